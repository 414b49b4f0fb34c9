/*
 * Supplies the rows of a drawer list from the drawer_items string array resource, giving each row
 * its text, a fixed icon for the first four positions and a highlight for one selected position.
 * The list asks getCount and getView for rows. setSelectedPos changes the highlighted index and
 * asks the list to redraw, so every visible row recomputes its background.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;

public class DrawerItemAdapter extends BaseAdapter {

    private static final String TAG = "DrawerItemAdapter";

    private Context mContext;
    private String[] mItems;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row. It starts at the first row and is not checked against
     * getCount.
     */
    private int mSelectedPos = 0;

    public DrawerItemAdapter(Context context) {
        mContext = context;
        mItems = mContext.getResources().getStringArray(R.array.drawer_items);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string when the resource array is missing. A position outside the array
        // still throws.
        return mItems == null ? "" : mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated only when the list has none to recycle. Its child views are
        // looked up once and kept in a ViewHolder stored as the view's tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mItems[position]);
        if (position == 0) {
            viewHolder.icon.setImageResource(R.drawable.icon_type_pic);
        } else if (position == 1) {
            viewHolder.icon.setImageResource(R.drawable.icon_type_video);
        } else if (position == 2) {
            viewHolder.icon.setImageResource(R.drawable.icon_type_audio);
        } else if (position == 3) {
            viewHolder.icon.setImageResource(R.drawable.icon_type_other);
        }

        // Both branches set a colour because a recycled view may still carry the highlight of the
        // row it showed before.
        if (mSelectedPos == position) {
            convertView.setBackgroundColor(Color.parseColor("#e2e2e2"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
