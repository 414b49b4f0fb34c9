/*
 * Wraps another RecyclerView adapter and shows extra header views before its items and footer
 * views after them. Positions fall into three ranges: [0, headerCount) are headers, the next
 * innerCount positions belong to the inner adapter shifted by headerCount, and the rest are
 * footers. Each header or footer view is stored under its own view type key, counting up from
 * 100000 or 200000, and onCreateViewHolder finds the view again by that key. Header and footer
 * rows take the full width in grid and staggered layouts. Adding or removing a header or footer
 * calls no notify method.
 */
package com.torsavex.galaxy.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example 2 headers, 5 inner items and 1 footer give 8 rows.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt reads by index, and keys stay in ascending order, so header n gets the n-th
            // smallest key; with no removals position 1 gives 100001.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers and 5 inner items, position 7 maps to footer index 0 and so to key
            // 200000.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        } else {
            // Inner view types must not fall on a header or footer key, or onCreateViewHolder
            // would return a header or footer view for them.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    // 头部View对应的viewType从100000开始...
    private static final int HEADER_ADAPTER_VIEW_TYPE_START = 100000;
    // 尾部View对应的viewType从200000开始...
    private static final int FOOTER_ADAPTER_VIEW_TYPE_START = 200000;

    private RecyclerView.Adapter innerAdapter;

    // 头部View的集合
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    // 尾部View的集合
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    /**
     * 添加尾部的View
     * @param view 要添加的View
     */
    public void addFooterView(View view) {
        // 加上需要预留的位置
        footerViews.put(footerViews.size() == 0 ? FOOTER_ADAPTER_VIEW_TYPE_START : footerViews.keyAt(footerViews.size() - 1) + 1, view);
    }

    /**
     * 添加头部的View
     * @param view 要添加的View
     */
    public void addHeaderView(View view) {
        // 加上需要预留的位置
        headerViews.put(headerViews.size() == 0 ? HEADER_ADAPTER_VIEW_TYPE_START : headerViews.keyAt(headerViews.size() - 1) + 1, view);
    }

    /**
     * 获取尾部的个数
     */
    public int getFooterCount() {
        // The counts are the sizes of the sparse arrays, so they change as soon as a view is added
        // or removed, without any notify call.
        return footerViews.size();
    }

    /**
     * 获取头部的个数
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * 是否包含某个尾部View
     */
    public boolean containsFooterView(View view) {
        return footerViews.indexOfValue(view) >= 0;
    }

    /**
     * 是否包含某个头部View
     */
    public boolean containsHeaderView(View view) {
        return headerViews.indexOfValue(view) >= 0;
    }

    /**
     * 判断某个位置是不是尾部
     */
    public boolean isFooterPosition(int position) {
        // Assumes the position is not a header; every position from headerCount plus innerCount
        // upward, even past getItemCount, counts as a footer.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    /**
     * 判断某个位置是不是头部
     */
    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public void removeHeaderView(View view) {
        // indexOfValue compares views by reference. The keys of the remaining views stay
        // unchanged, and the next add uses the last key plus one, so a key is used again only if
        // the last view was the one removed.
        int index = headerViews.indexOfValue(view);
        if (index >= 0) {
            headerViews.removeAt(index);
        }
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOfValue(view);
        if (index >= 0) {
            footerViews.removeAt(index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        // On a GridLayoutManager, header and footer rows take the whole span count; other rows
        // keep the previous lookup's size, or 1 when there was none.
        WrapperUtils.attachSpanSizeCallback(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);

                //这里可以判断是否是HeaderView或者FooterView
                if (headerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                }

                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }

                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The inner adapter gets the call first; after that, header and footer holders are set to
        // full span for staggered layouts, using their layout position.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        //头部和尾部的位置占满整行
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap fixed views, so there is nothing to bind for them.
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        // The inner adapter sees its own positions, for example position 3 with 2 headers becomes
        // inner position 1.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types that are not header or footer keys go to the inner adapter, which creates
        // holders of its own kind.
        if (headerViews.get(viewType) != null) {
            return ViewHolder.wrap(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder.wrap(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }
}
