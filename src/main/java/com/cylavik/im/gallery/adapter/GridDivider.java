package com.cylavik.im.gallery.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are treated as four columns wide, whatever layout manager the parent uses.
 */
@SuppressWarnings("unused")
public class GridDivider extends RecyclerView.ItemDecoration {

    private int dividerSize = 1;

    public GridDivider(Context context, int dividerSize) {
        this(context);
        this.dividerSize = dividerSize;
    }

    public GridDivider(Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs);
        ta.recycle();
    }

    public final int[] attrs = new int[]{
            android.R.attr.listDivider
    };

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        // Column of the item within a row of four, e.g. position 7 gives 7 % 4 = 3, the last column.
        int i = index % 4;
        // The last column of the four gets no right offset
        if (i == 3) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            // Every other cell gets the divider on its right and bottom.
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }

}
