/*
 * Adds even spacing around items of a RecyclerView laid out by a GridLayoutManager, in either
 * orientation. The first span group gets leading spacing and every item gets trailing spacing.
 * Cross-axis spacing is split by span index so that the outer edges and the gaps between columns
 * all come to one spacing value.
 */
package com.cylavik.im.main.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean includeEdge;
    private int padding;
    private int spacing;

    public GridSpacingItemDecoration(int padding, int spacing, boolean includeEdge) {
        this.padding = padding;
        this.spacing = spacing;
        verticalSpacing = spacing;
        horizontalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // only grid layouts get spacing
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // 判断是否在第一排
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
            if (params.getSpanSize() == spanCount) {
                // An item spanning the whole row gets full spacing on both sides.
                outRect.right = outRect.left = horizontalSpacing;
            } else {
                // Example with spanCount 3 and spacing 12: span index 0 gives left 12 and right 16
                // - 12 = 4, index 1 gives 8 and 8, and index 2 gives 4 and 12. Every column gap is
                // then 4 + 8 = 12 and both edges are 12; integer truncation can leave a pixel off
                // for other values.
                float avgWidth = spanCount - params.getSpanIndex();
                outRect.left = (int) ((avgWidth / spanCount) * horizontalSpacing);
                outRect.right = (int) ((float) horizontalSpacing * (spanCount + 1) / (float) spanCount - outRect.left);
            }
        } else {
            // 判断是否在第一排
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;
            if (params.getSpanSize() == spanCount) {
                outRect.top = outRect.bottom = verticalSpacing;
            } else {
                float avgHeight = spanCount - params.getSpanIndex();
                outRect.top = (int) ((avgHeight / spanCount) * verticalSpacing);
                outRect.bottom = (int) ((float) verticalSpacing * (spanCount + 1) / (float) spanCount - outRect.top);
            }
        }
    }
}
