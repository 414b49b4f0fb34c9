/*
 * Draws a divider between RecyclerView items in a vertical or horizontal list. The drawable comes
 * from the theme's listDivider attribute. getItemOffsets reserves a gap after each item, at the
 * bottom for vertical lists and at the right for horizontal ones, equal to the divider's intrinsic
 * size. onDraw then paints the divider into that gap for every child on screen. Both rely on the
 * orientation that setOrientation validates.
 */
package com.cylavik.im.main.newVersion.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The attribute array holds one entry, so index 0 in the constructor reads
     * android.R.attr.listDivider.
     */
    private static final int[] attrs = new int[]{android.R.attr.listDivider};
    private int orientation;
    private Drawable divider;


    public DividerItemDecoration(Context context, int orientation) {
        TypedArray array = context.obtainStyledAttributes(attrs);
        divider = array.getDrawable(0);
        array.recycle();
        // Orientation is set through the validating setter, so an invalid value fails in the
        // constructor with IllegalArgumentException.
        setOrientation(orientation);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts after the child's right margin and spans the parent's height
            // inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and spans the parent's width
            // inside its padding. For example, a child bottom of 200, a margin of 8 and an
            // intrinsic height of 2 give bounds from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The reserved space must match what drawVertical and drawHorizontal paint, or dividers
        // would overlap items or leave gaps.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager.VERTICAL and HORIZONTAL are accepted.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
