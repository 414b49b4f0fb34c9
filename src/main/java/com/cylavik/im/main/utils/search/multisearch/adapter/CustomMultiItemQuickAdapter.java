/*
 * Adds a collapseAll operation to the library's multi-item adapter. It removes the visible sub
 * items of every expanded item from the adapter data and marks those items collapsed, then redraws
 * the whole list.
 */
package com.cylavik.im.main.utils.search.multisearch.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public CustomMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    // Removes the sub items of the first expanded item and repeats until none is expanded.
    private List<T> collapseFirstExpanded(List<T> items) {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (isExpandable(item)) {
                IExpandable expandable = (IExpandable) item;
                if (expandable.isExpanded()) {
                    // Expanded items with no sub items are left as they are and stay expanded.
                    if (expandable.getSubItems() == null || expandable.getSubItems().size() <= 0) {
                        continue;
                    }
                    List<T> adapterItems = new ArrayList<>();
                    // Sub items are assumed to sit directly after their parent, so i + subSize
                    // indexes the last one. For example, with i=2, subSize=3 and size 10, rows
                    // 0..2 and 6..9 are kept.
                    List<T> firstList = items.subList(0, i + 1);
                    int subSize = expandable.getSubItems().size();
                    if (items.size() > (i + subSize)) {
                        List<T> secondList = items.subList(i + subSize + 1, items.size());
                        adapterItems.addAll(firstList);
                        adapterItems.addAll(secondList);
                    } else {
                        adapterItems.addAll(firstList);
                    }
                    expandable.setExpanded(false);
                    // The new list is scanned again from the start, and each call collapses one
                    // item.
                    return collapseFirstExpanded(adapterItems);
                }
            }
        }

        return items;
    }

    public void collapseAll() {
        List<T> items = collapseFirstExpanded(mData);

        // Replacement happens only when something was collapsed (a new list came back). Because
        // that list is a fresh copy, clearing mData first does not empty it.
        if (items != null && items.size() > 0 && items != mData) {
            mData.clear();
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }
}
