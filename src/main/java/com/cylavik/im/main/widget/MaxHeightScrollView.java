/*
 * ScrollView whose height never goes above a set maximum. The maximum is read from the
 * MaxHeightScrollView styleable, with DensityUtil.dpToPx(200.0F) as the default. The shorter
 * constructors pass their arguments on to the three-argument one.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Index 0 is the first attribute in the styleable, and the value is in pixels.
        this.maxHeight = array.getDimensionPixelSize(0, DensityUtil.dpToPx(200.0F));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Replaces the parent's height constraint with AT_MOST maxHeight, so the view shrinks
            // to fit its content, up to the cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally makes sure super.onMeasure runs, which a View must do to set its measured
            // size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
