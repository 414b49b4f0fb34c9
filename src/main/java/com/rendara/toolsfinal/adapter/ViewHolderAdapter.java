/*
 * Base ListView adapter over a caller-supplied list that recycles row views. A holder is created
 * only when no view is recycled and is stored in the row view's tag. Every row, new or recycled,
 * is then bound through the subclass. The list is kept by reference, so getDatas exposes the same
 * list the adapter reads.
 */
package com.rendara.toolsfinal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<VH extends ViewHolderAdapter.ViewHolder, T> extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<T> mList;

    public ViewHolderAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A fresh row gets its holder stored as the tag, so later recycled views skip creation.
        if (convertView == null) {
            holder = onCreateViewHolder(parent, position);
            holder.view.setTag(holder);
        } else {
            // Assumes that any recycled view came from this adapter and carries a holder tag.
            holder = (VH) convertView.getTag();
        }

        onBindViewHolder(holder, position);
        return holder.view;
    }

    public View inflate(int layout, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params; the ListView attaches
        // the row itself.
        return mInflater.inflate(layout, parent, false);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(VH holder, int position);

    public List<T> getDatas() {
        return mList;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public static class ViewHolder {
        View view;

        public ViewHolder(View isView) {
            view = isView;
        }
    }
}
