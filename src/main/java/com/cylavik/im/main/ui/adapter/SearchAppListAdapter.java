/*
 * Shows app menu search results in a RecyclerView, choosing the row kind from each entry's id: -1
 * gives an empty-state row, -2 a tips row, and any other id an app row with a name, logo and
 * divider. Clicks on app rows and on the tips text go to the single listener set through
 * setAppClickListener, with a boolean telling the two apart. onBindViewHolder recomputes the view
 * type to cast the holder, so getItemViewType and onCreateViewHolder must keep the same type
 * numbers.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.utils.ScreenUtil;

import java.util.List;

public class SearchAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Menu> menus;
    private Context context;
    private String query;

    /**
     * Position whose divider is hidden; with lastPosition 4, only row 4 shows no divider.
     */
    private int lastPosition;
    /**
     * Converted to pixels once when the adapter is built and used as both the width and height of
     * every logo.
     */
    private int logoSize = ScreenUtil.getInstance().dp2px(36); //the size of logo

    private OnAppClickListener appClickListener;


    public SearchAppListAdapter(Context context, List<Menu> menus, String query, int lastPosition) {
        this.context = context;
        this.menus = menus;
        this.query = query;
        this.lastPosition = lastPosition;
    }

    /**
     * Binds nothing; the empty-state layout is shown exactly as inflated.
     */
    private void bindEmptyView(EmptyViewHolder viewHolder, int position) {


    }


    private void bindAppView(ViewHolder viewHolder, int position) {

        final Menu menu = menus.get(position);
        viewHolder.appName.setText(menu.getName());

        viewHolder.divider.setVisibility(position == lastPosition ? View.GONE : View.VISIBLE);

        // The default app icon serves as the placeholder while the logo loads or when it is not
        // available.
        ImageManager.loadImageWithPlaceholders(context, menu.getLogoUrl(), viewHolder.appImage, logoSize, logoSize, R.drawable.ic_default_app);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appClickListener != null) {
                    // The flag is false for app rows and the clicked menu is passed; a click with
                    // no listener set is ignored.
                    appClickListener.onAppClicked(false, menu);
                }
            }
        });

    }

    private void bindTipsView(TipsViewHolder viewHolder, int position) {


        viewHolder.tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appClickListener != null) {
                    // The tips click passes true and a null menu, so the listener must not read
                    // the menu when the flag is true.
                    appClickListener.onAppClicked(true, null);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With no data, type 0 is returned without touching the list.
        if (menus == null || menus.isEmpty()) return 0;

        Menu menu = menus.get(position);
        // Ids -1 and -2 mark the non-app rows; every other id, including 0, is an app row.
        if (menu.getId() == -1) {
            return 1;
        } else if (menu.getId() == -2) {
            return 2;
        }
        return 0;
    }


    public void setAppClickListener(OnAppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindAppView((ViewHolder) holder, position);
                break;
            case 1:
                bindEmptyView((EmptyViewHolder) holder, position);
                break;
            case 2:
                bindTipsView((TipsViewHolder) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_app, parent, false));
            case 1:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_app_empty, parent, false));
            case 2:
                return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_app_tips, parent, false));
            default:
                return null;
        }


    }


    /**
     * Holds the app row's views, looked up once by id so that binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView appImage;
        public TextView appName;
        public View divider;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            appImage = view.findViewById(R.id.app_img);
            appName = view.findViewById(R.id.app_name_tv);
            divider = view.findViewById(R.id.divider);
        }

    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public EmptyViewHolder(View view) {
            super(view);
            rootView = view;
        }
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tipsText;


        public TipsViewHolder(View view) {
            super(view);
            rootView = view;
            // Only this text view receives the click handler; the rest of the tips row does
            // nothing when tapped.
            tipsText = view.findViewById(R.id.secretary_tv);
        }
    }

    /**
     * tips is true only for clicks on the tips row, and then menu is null; for app rows it is
     * false and menu is the clicked entry.
     */
    public interface OnAppClickListener {
        void onAppClicked(boolean tips, Menu menu);
    }
}
