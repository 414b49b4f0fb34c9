/*
 * Shows a horizontal row of dots for paging, with the dot at currentIndex drawn using the current
 * drawable and every other dot using the default one. The drawables, dot size and margin are read
 * from XML attributes when the view is built. Callers set the count with setSize() and then call
 * setCurrentIndex() or initIndicator(), which remove all child views and rebuild the dots.
 * Changing the size or drawables alone does not redraw anything.
 */
package com.cylavik.im.main.newVersion.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ScreenUtil;

/**
 * 小圆点指示器: 当前位置的默认位置是置为第一个
 */
public class IndicatorView extends LinearLayout {

    // 小圆点的宽高,使用单位 px
    private int dotWidth;
    /**
     * Dot height in px; it defaults to 5dp, the same as the width.
     */
    private int dotheight;

    // 默认的drawable
    private Drawable defaultDrawable;
    // 当前的drawable
    private Drawable currentDrawable;

    // 总数
    private int size;

    // 当前Index
    private int currentIndex;

    // 当前小圆点间距
    private int dotMargin;

    @SuppressLint("NewApi")
    public IndicatorView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @SuppressLint("NewApi")
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Reads the styleable attributes. A missing drawable attribute falls back to the built-in dot
     * drawables, and missing dimensions fall back to 5dp × 5dp with an 8dp margin. The TypedArray
     * is recycled once everything has been read.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.IndicatorView);
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.IndicatorView_current_drawable)) {
                currentDrawable = typedArray
                        .getDrawable(R.styleable.IndicatorView_current_drawable);
            } else {
                currentDrawable = context.getResources().getDrawable(
                        R.drawable.home_top_bg_dot_current);
            }
            if (typedArray.hasValue(R.styleable.IndicatorView_default_drawable)) {
                defaultDrawable = typedArray
                        .getDrawable(R.styleable.IndicatorView_default_drawable);
            } else {
                defaultDrawable = context.getResources().getDrawable(
                        R.drawable.home_top_bg_dot_default);
            }
            dotWidth = (int) typedArray.getDimension(
                    R.styleable.IndicatorView_dot_width, ScreenUtil.getInstance().dpToPx(5));
            dotheight = (int) typedArray.getDimension(
                    R.styleable.IndicatorView_dot_height, ScreenUtil.getInstance().dpToPx(5));
            dotMargin = (int) typedArray.getDimension(
                    R.styleable.IndicatorView_dot_margin, ScreenUtil.getInstance().dpToPx(8));
            typedArray.recycle();
        }
    }


    public Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }

    public int getSize() {
        return size;
    }

    /**
     * Rebuilds every dot from size and currentIndex. A size of 0 or 1 leaves the row empty.
     */
    public void initIndicator() {
        //总数小于或者等于1.直接返回，不初始化创建点的数量
        this.removeAllViews();
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dotWidth, dotheight);
            // The margin is applied to both sides, so neighbouring dots sit 2 × dotMargin apart,
            // which is 16dp by default.
            layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
            view.setLayoutParams(layoutParams);
            if (i == currentIndex) {
                // The same Drawable instance is set as the background of every non-current dot,
                // and likewise for the current one.
                view.setBackground(currentDrawable);
            } else {
                view.setBackground(defaultDrawable);
            }
            this.addView(view);
        }

    }

    /**
     * Only stores the new drawable; dots already on screen keep the old one until the next
     * rebuild.
     */
    public void setCurrentDrawableRes(int currentDrawable) {
        this.currentDrawable = getContext().getResources().getDrawable(
                currentDrawable);
    }

    /**
     * 设置当前的index
     */
    public void setCurrentIndex(int currentIndex) {
        // When the index is unchanged, the dots are rebuilt only if the child count no longer
        // matches size, for example after setSize(). Otherwise the call does nothing.
        if (currentIndex == this.currentIndex) {
            if (this.getChildCount() != this.size) {
                initIndicator();
            }
            return;
        }
        // Only the upper end is clamped. For example, with size 3, an index of 5 becomes 2.
        this.currentIndex = currentIndex > size - 1 ? size - 1 : currentIndex;
        initIndicator();
    }

    public void setDefaultDrawableRes(int defaultDrawable) {
        this.defaultDrawable = getContext().getResources().getDrawable(
                defaultDrawable);
    }

    /**
     * 设置指示器的个数
     */
    public void setSize(int size) {
        // This does not rebuild the dots; call setCurrentIndex() or initIndicator() afterwards.
        this.size = size;
    }
}
