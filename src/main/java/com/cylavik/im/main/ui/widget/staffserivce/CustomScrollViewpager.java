/*
 * Sizes the pager to the height of its current page, like wrap_content: onMeasure asks the adapter
 * for the current item's view, measures it with no height limit, and passes the taller of that
 * height and the default height to the base measure as an exact size.
 */
package com.cylavik.im.main.ui.widget.staffserivce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.ui.adapter.CustomViewPagerAdapter;

/**
 * ViewPager实现的内容，类似wrap_content的效果。
 */

public class CustomScrollViewpager extends ViewPager {
    private boolean canScroll = true;
    private int mDefaultHeight = 0;//默认高度

    public CustomScrollViewpager(Context context) {
        super(context);
    }

    public CustomScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mDefaultHeight;
        // Only a CustomViewPagerAdapter can supply the page view; with any other adapter, or none,
        // the incoming height spec is used unchanged and the default height is ignored.
        View child = getAdapter() instanceof CustomViewPagerAdapter ? ((CustomViewPagerAdapter) getAdapter()).getView(getCurrentItem()) : null;
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            // Example: default 200 and page 150 gives 200, while page 320 gives 320.
            height = h > mDefaultHeight ? h : mDefaultHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setDefaultHeight(int defaultHeight) {
        mDefaultHeight = defaultHeight;
    }
}
