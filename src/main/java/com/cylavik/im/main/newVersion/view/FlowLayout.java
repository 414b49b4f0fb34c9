/*
 * Arranges child views left to right and wraps them onto a new row when the next child would pass
 * the available width. onMeasure measures each visible child, works out one row height and the
 * total height, and keeps that row height in the lineHeight field. onLayout reuses that field to
 * step down each row, so it depends on a measure pass having run first. Children marked GONE take
 * no space in either pass.
 */
package com.cylavik.im.main.newVersion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.main.R;

public class FlowLayout extends ViewGroup {


    /**
     * Gap in pixels added after each child on a row.
     */
    private int mHorizontalSpacing = 16;//每个item横向间距
    /**
     * Added to each child's measured height when the row height is worked out, so it acts as the
     * gap between rows.
     */
    private int mVerticalSpacing = 18;//每个item纵向间距


    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Attributes are read by index into the FlowLayout styleable array, with defaults
            // equal to the field initialisers, so missing attributes leave 16 and 18 pixels.
            mHorizontalSpacing = a.getDimensionPixelSize(0, 16);
            mVerticalSpacing = a.getDimensionPixelSize(3, 18);
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always handed back.
            a.recycle();
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any non-null params are accepted, so plain ViewGroup.LayoutParams are enough.
        return p != null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();


        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // Every row moves down by the same lineHeight from the last measure pass, not by
                // the height of that row.
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += lineHeight;
                }
                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                xPos += childWidth + mHorizontalSpacing;
            }
        }
    }

    /**
     * Written at the end of onMeasure and read by onLayout: the tallest visible child's height
     * plus mVerticalSpacing.
     */
    int lineHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width comes from the width spec, so an unspecified width is rejected with an
        // AssertionError.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            throw new AssertionError();
        }

        // 当前FlowLayout的宽度
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // 当前FlowLayout的建议高度
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int childCount = getChildCount();
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        int childHeightMeasureSpec;
        // Under an AT_MOST height, children are capped at the available height; otherwise, EXACTLY
        // included, they are measured with no height limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        //每行的行高
        int lineHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // 测量每一个child的宽和高
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                // 当前子控件的宽
                int childWidth = child.getMeasuredWidth();
                // A running maximum over all children so far, not reset per row. Example: content
                // width 300, spacings 16 and 18, three children 120 wide and 40 tall give
                // lineHeight 58; x goes 0, 136, then 272 + 120 passes 300, so the third wraps to y
                // 58, and an unspecified height becomes 58 + 58 = 116.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + mVerticalSpacing);

                // 超出宽度则换行
                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    yPos += lineHeight;
                }

                xPos += childWidth + mHorizontalSpacing;
            }
        }
        this.lineHeight = lineHeight;

        // Unspecified height takes the content height, at-most takes the smaller of content and
        // limit, and exact keeps the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = yPos + lineHeight + getPaddingBottom();
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(yPos + lineHeight + getPaddingBottom(), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Width is always the full spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are carried over from the given params.
        return new LayoutParams(p.width, p.height);
    }


}
