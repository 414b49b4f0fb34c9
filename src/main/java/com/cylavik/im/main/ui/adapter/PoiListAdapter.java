/*
 * Lists Baidu map PoiInfo results, each row showing a name and an address plus a check image that
 * is visible only on the selected position. Rows are recycled through a ViewHolder kept in the
 * view's tag. setSelectedPos moves the mark and redraws the list.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cylavik.im.main.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private List<PoiInfo> mPois;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first entry is marked until setSelectedPos is called.
     */
    private int mSelectedPos = 0;

    public PoiListAdapter(Context context, List<PoiInfo> pois) {
        mContext = context;
        mPois = pois;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPois == null ? 0 : mPois.size();
    }

    @Override
    public Object getItem(int i) {
        return mPois == null ? null : mPois.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // An empty list or an out-of-range position gives a null row instead of an exception.
        if (null == mPois || mPois.isEmpty() || mPois.size() <= position) {
            return null;
        }
        PoiInfo poiInfo = mPois.get(position);

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.list_item_poi_list, null);
            holder.nameText = (TextView) view.findViewById(R.id.poi_name_tv);
            holder.addressText = (TextView) view.findViewById(R.id.poi_address_tv);
            holder.selectedImage = (ImageView) view.findViewById(R.id.selected_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.nameText.setText(poiInfo.name);
        holder.addressText.setText(poiInfo.address);
        // The else branch is needed because a recycled row may still show an earlier mark;
        // INVISIBLE keeps the image's space, so the text does not shift.
        if (position == mSelectedPos) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * 设置当前勾选项
     */
    public void setSelectedPos(int position) {
        // There is no bounds check; a position outside the list, e.g. -1, simply leaves no row
        // marked.
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's three child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView nameText;
        TextView addressText;
        ImageView selectedImage;
    }

}
