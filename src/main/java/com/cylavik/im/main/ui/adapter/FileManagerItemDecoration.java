/*
 * Adds spacing around the cells of a grid RecyclerView so that the outer edges and the gaps
 * between cells come out equal. The gap along the scroll direction is four fifths of the spacing
 * argument, and the gap across it is the full spacing.
 */
package com.cylavik.im.main.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FileManagerItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalGap;
    private int horizontalGap;
    private int dividerSpacing;
    private int spacing;
    private boolean includeEdge;

    public FileManagerItemDecoration(int dividerSpacing, int spacing, boolean includeEdge) {
        this.dividerSpacing = dividerSpacing;
        this.spacing = spacing;
        // Integer arithmetic: a spacing of 30 gives 24, and a spacing of 7 gives 5.
        verticalGap = spacing * 4 / 5;
        horizontalGap = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts assume a GridLayoutManager with grid layout params. Any other layout manager
        // throws ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();

        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Only the first span group gets a top gap, while every group gets a bottom gap, so
            // each gap between rows is one verticalGap rather than two.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = verticalGap;
            }
            outRect.bottom = verticalGap;
            if (lp.getSpanSize() == spanCount) {
                //item占据了横跨全部列
                outRect.left = horizontalGap;
                outRect.right = horizontalGap;
            } else {
                // Left shrinks and right grows across columns, so each cell gives up the same
                // width. With 3 spans and a gap of 30, column 0 gets 30 and 10, column 1 gets 20
                // and 20, and column 2 gets 10 and 30. The edges are 30, and each inner gap is 10
                // plus 20.
                float left = (spanCount - lp.getSpanIndex()) / (float) spanCount * horizontalGap;
                outRect.left = (int) left;
                outRect.right = (int) ((float) horizontalGap * (spanCount + 1) / spanCount - outRect.left);
            }
        } else {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.left = horizontalGap;
            }
            outRect.right = horizontalGap;
            if (lp.getSpanSize() == spanCount) {
                //item占据了横跨全部列
                outRect.top = verticalGap;
                outRect.bottom = verticalGap;
            } else {
                float top = (spanCount - lp.getSpanIndex()) / (float) spanCount * verticalGap;
                outRect.top = (int) top;
                outRect.bottom = (int) ((float) verticalGap * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }

}
