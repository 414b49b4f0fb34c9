/*
 * Fills a grid with staff app entries, each cell showing an icon loaded by Glide and the app name.
 * The entries are copied once into the inherited mData at construction. getView binds one cell per
 * position, using a ViewHolder cached in the view tag.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.BaseAdapter;
import com.cylavik.im.model.remote.bean.StaffAppBean;

import java.util.List;

public class StaffAppGridAdapter extends BaseAdapter<StaffAppBean> {

    public StaffAppGridAdapter(List<StaffAppBean> data) {
        if(data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view when the position is past the end of mData or there is no parent to
        // inflate against.
        if(mData == null || mData.size() <= position || parent == null) {
            return null;
        }

        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff_app, null);
            holder.iconView = convertView.findViewById(R.id.staff_app_icon);
            holder.nameView = convertView.findViewById(R.id.staff_app_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StaffAppBean data = mData.get(position);
        final String iconUrl = data.icon;
        // Only icon values starting with http are loaded. Anything else cancels any Glide load
        // still bound to the recycled ImageView, so an earlier request cannot overwrite the empty
        // image set next.
        if (!CommonUtils.getInstance().isEmptyString(iconUrl) && iconUrl.startsWith("http")) {

            Glide.with(parent.getContext())
                    .asBitmap()
                    .load(iconUrl)
                    .into(holder.iconView);

        } else {
            Glide.with(parent.getContext()).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.empty_image);
        }
        final String appName = data.appName;
        if (!TextUtils.isEmpty(appName)) {
            holder.nameView.setText(appName);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
