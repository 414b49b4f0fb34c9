/*
 * Keeps list items in mData and answers count, item and id from it, using the position as the id.
 * Subclasses build the rows. setData copies the given items, so later changes to the caller's list
 * are not seen, and null empties the adapter.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mData, for grids whose rows subclasses build in getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mData = new ArrayList<>();

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
