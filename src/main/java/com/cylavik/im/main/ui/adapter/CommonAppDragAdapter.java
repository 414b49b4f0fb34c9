/*
 * Adapts a list of Workspace3Apps for a drag grid, drawing each entry as an icon, a name and a
 * corner button. In common-app mode the button shows a delete icon and a click is passed to the
 * listener's onDeleteApp; otherwise it shows an add icon and a click goes to onAddApp. The list is
 * changed through addApp, deleteApp and reOrder, and each ends with notifyDataSetChanged so the
 * grid redraws. The caller's list is kept by reference, so any change made through this adapter
 * also appears in the caller's list.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.dragGridView.DragAdapterInterface;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import java.util.ArrayList;
import java.util.List;

public class CommonAppDragAdapter extends BaseAdapter implements DragAdapterInterface {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Workspace3Apps> mApps;
    // true：常用应用模式，false：全部应用模式
    private boolean mIsCommonAppMode;
    private AddDeleteListner mAddDeleteListner;


    public CommonAppDragAdapter (Context context, List<Workspace3Apps> data, boolean isCommonAppMode, AddDeleteListner listner) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        // A null list is replaced with an empty one so that addApp and deleteApp can always change
        // it.
        mApps = data == null ? new ArrayList<>() : data;
        this.mIsCommonAppMode = isCommonAppMode;
        this.mAddDeleteListner = listner;
    }

    /**
     * Ignores an app that is already in the list, as judged by equals, but still notifies so the
     * grid redraws.
     */
    public void addApp(Workspace3Apps app) {
        if(!mApps.contains(app)) {
            mApps.add(app);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the app only when it is present; an app that is not found leaves the list as it was
     * but the grid still redraws.
     */
    public void deleteApp(Workspace3Apps app) {
        if(mApps.contains(app)) {
            mApps.remove(app);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApps == null ? 0 : mApps.size();
    }

    @Override
    public Object getItem(int i) {
        return mApps == null ? null : mApps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A position past the end of the list gives no view.
        if(mApps == null || mApps.isEmpty() || mApps.size() <= position) {
            return null;
        }
        final Workspace3Apps app = mApps.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_drag_common_app, null);
            viewHolder.appImg = (ImageView) convertView.findViewById(R.id.app_img);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name_tv);
            viewHolder.addDeleteImg = (ImageView) convertView.findViewById(R.id.add_delete_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joining an empty string turns a null name into the text "null".
        viewHolder.appName.setText(app.getAppName() + "");
        int isDelAble = app.getDeleteAble();
        // A deleteAble value of 1 hides the corner button; any other value shows it.
        if(isDelAble == 1) {
            viewHolder.addDeleteImg.setVisibility(View.GONE);
        }else {
            viewHolder.addDeleteImg.setVisibility(View.VISIBLE);
        }
        viewHolder.addDeleteImg.setImageResource(mIsCommonAppMode ? R.drawable.ic_console_app_delete : R.drawable.ic_app_center_add);

        // With no icon URL, any Glide load still pending on a reused view is cleared first so it
        // cannot overwrite the placeholder.
        if(!TextUtils.isEmpty(app.getIconUrl())) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.empty_image)
                    .centerCrop();
            Glide.with(mContext).asBitmap().load(app.getIconUrl()).apply(options).into(viewHolder.appImg);
        } else {
            Glide.with(mContext).clear(viewHolder.appImg);
            viewHolder.appImg.setImageResource(R.drawable.empty_image);
        }

        // A new listener is set on every bind and captures this position's app, so a reused view
        // reports the item it now shows.
        viewHolder.addDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsCommonAppMode) {
                    if(mAddDeleteListner != null) {
                        mAddDeleteListner.onDeleteApp(app);
                    }
                }else {
                    if(mAddDeleteListner != null) {
                        mAddDeleteListner.onAddApp(app);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView appImg;
        TextView appName;
        ImageView addDeleteImg;
    }

    @Override
    public void reOrder(int oldPosition, int newPosition) {
        // Removes the item at oldPosition and inserts it at newPosition, but only when newPosition
        // is below the current size. For example, with [A,B,C,D], reOrder(0,2) removes A to give
        // [B,C,D] and then inserts it at index 2 to give [B,C,A,D].
        if(newPosition < mApps.size()) {
            Workspace3Apps app = mApps.remove(oldPosition);
            mApps.add(newPosition, app);
            notifyDataSetChanged();
        }
    }

    /**
     * ========通知外界回调事件的方法=============
     */
    public interface AddDeleteListner{
        /**
         * Only reports the click; this adapter does not change the list when the callback fires.
         */
        void onAddApp(Workspace3Apps app);
        void onDeleteApp(Workspace3Apps app);
    }

}
