// Stand-in for BRVAH's BaseMultiItemQuickAdapter: a BaseQuickAdapter whose rows take their view
// type from MultiItemEntity.getItemType() and their layout from addItemType().
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        // A null item gives -404 here, unlike BRVAH, which falls back to its default view type.
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
