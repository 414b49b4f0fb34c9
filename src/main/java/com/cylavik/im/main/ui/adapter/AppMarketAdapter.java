/*
 * Lists app-center entries in a RecyclerView where each Workspace3Apps item picks its own row kind
 * through getViewType: 0 is an app row, 1 a no-permission hint and 2 the end-of-list footer.
 * onCreateViewHolder inflates the layout for that kind, and onBindViewHolder casts the holder and
 * calls the matching bind method for the same position. App rows load the icon, show either an
 * added tag or an add button by status, and hand the tapped app to the AppMarketClickListener.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import java.util.List;

/**
 * 应用中心Adapter
 */
public class AppMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Workspace3Apps> apps;
    /**
     * May be null, in which case tapping the add button does nothing.
     */
    private AppMarketClickListener clickListener;
    //应用图标
    private int imageSize = 0;

    public AppMarketAdapter(Context context, List<Workspace3Apps> apps, AppMarketClickListener clickListener) {
        this.context = context;
        this.apps = apps;
        this.clickListener = clickListener;

        // Icon target size, 55 dp in pixels, used as both width and height when loading.
        imageSize = ScreenUtil.getInstance().dpToPx(55);
    }

    /**
     * 点击添加App响应Listener
     */
    public interface AppMarketClickListener {
        void onAddApp(Workspace3Apps app);
    }


    /**
     * Holds an app row's views; rightButtonLayout wraps both the added tag and the add button so
     * both can be hidden at once.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView appImage; // 应用图标
        public TextView appNameText; // 应用名称
        public TextView addedText; // 已添加标签
        public TextView descText; // 应用描述
        public TextView addText; // 点击添加标签
        public RelativeLayout rightButtonLayout; // Add-Button/Added-Tag 整体
        public View divider; //分割线

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            appImage = rootView.findViewById(R.id.app_img);
            appNameText = rootView.findViewById(R.id.app_name_tv);
            addedText = rootView.findViewById(R.id.added_tv);
            descText = rootView.findViewById(R.id.desc_tv);
            addText = rootView.findViewById(R.id.add_tv);
            rightButtonLayout = rootView.findViewById(R.id.right_btn_layout);
            divider = rootView.findViewById(R.id.divider);
        }
    }

    /**
     * 无权限提示ViewHolder
     */
    public class NoPermissionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView hintText;

        public NoPermissionViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            hintText = rootView.findViewById(R.id.no_permission_tv);
        }
    }

    /**
     * 加载全部数据ViewHolder
     */
    public class LoadMoreFinishViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView hintText;

        public LoadMoreFinishViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            hintText = rootView.findViewById(R.id.load_more_finish_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list getItemCount is 0, so -1 reaches only callers who ask
        // directly.
        if (null == apps || apps.isEmpty()) {
            return -1;
        }
        Workspace3Apps workspace3Apps = apps.get(position);
        // The type comes from the data, so whoever builds apps decides where hint and footer rows
        // appear.
        return workspace3Apps.getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Maps each type number to its layout and holder; onBindViewHolder casts using the same
        // numbers, so the two switches must change together.
        switch(viewType) {
            case 0:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.app_market_list_item,parent,false);
                return new ItemViewHolder(itemView);
            case 1:
                View nopermissionView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.app_market_list_no_permission_item,parent,false);
                return new NoPermissionViewHolder(nopermissionView);
            case 2:
                View loadMoreFinishView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.app_market_list_load_more_no_data_item,parent,false);
                return new LoadMoreFinishViewHolder(loadMoreFinishView);
            default:
                break;
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on the holder having been created for the type this position reports
        // now.
        switch (getItemViewType(position)) {
            case 0:
                bindItem((ItemViewHolder)holder,position);
                break;
            case 1:
                bindNoPermission((NoPermissionViewHolder)holder,position);

                break;
            case 2:
                bindLoadMoreFinish((LoadMoreFinishViewHolder) holder, position);
                break;
            default:
                break;

        }
    }


    @Override
    public int getItemCount() {
        return null == apps ? 0 : apps.size();
    }

    private void bindItem(ItemViewHolder itemHolder, int position) {

        // 获取应用信息
        final Workspace3Apps app = apps.get(position);
        // URLs that do not start with "http" (a prefix https also matches) count as missing.
        String imgUrl = app.getIconUrl();
        if(CommonUtils.getInstance().isEmptyString(imgUrl) || !imgUrl.startsWith("http")){
            // Clearing cancels any Glide load still pending for this recycled view, so it cannot
            // later overwrite the default icon.
            Glide.with(context).clear(itemHolder.appImage);
            itemHolder.appImage.setImageResource(R.drawable.ic_app_market_default);
        }else{
            // Loads at imageSize in both dimensions, passing the default drawable as well.
            ImageManager.loadAvatar(
                    context,
                    imgUrl,
                    itemHolder.appImage,
                    imageSize,
                    imageSize,
                    R.drawable.ic_app_market_default,
                    null
            );
        }

        // 应用名称
        itemHolder.appNameText.setText(app.getAppName());
        itemHolder.descText.setText(app.getIntroduce());
        // Tag/Button 二选一显示
        if(app.getStatus()==0){ // 已添加，显示Tag
            itemHolder.addedText.setVisibility(View.VISIBLE);
            itemHolder.addText.setVisibility(View.GONE);
            itemHolder.rightButtonLayout.setVisibility(View.VISIBLE);
        }else if(app.getStatus()==1){ // 未添加，显示Button
            itemHolder.addedText.setVisibility(View.GONE);
            itemHolder.addText.setVisibility(View.VISIBLE);
            itemHolder.rightButtonLayout.setVisibility(View.VISIBLE);
        }else{
            // Any status other than 0 or 1 hides both labels and their container.
            itemHolder.addedText.setVisibility(View.GONE);
            itemHolder.addText.setVisibility(View.GONE);
            itemHolder.rightButtonLayout.setVisibility(View.GONE);
        }

        // 是否显示分割线
        boolean showDivider = app.isShowDivider();
        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
        // either way.
        itemHolder.divider.setVisibility(showDivider?View.VISIBLE:View.INVISIBLE);
        // 添加
        itemHolder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onAddApp(app);
                }
            }
        });
    }

    /**
     * Hint and footer rows show fixed string resources and take nothing from their item.
     */
    private void bindNoPermission(NoPermissionViewHolder holder, int position) {
        holder.hintText.setText(R.string.no_permission_apps);
    }

    private void bindLoadMoreFinish(LoadMoreFinishViewHolder holder, int position) {
        holder.hintText.setText(R.string.app_market_no_data_footer);
    }

}
