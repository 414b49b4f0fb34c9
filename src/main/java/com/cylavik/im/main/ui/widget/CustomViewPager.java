/*
 * A ViewPager whose swiping can be switched off with setScanScroll. When it is off, the pager
 * neither intercepts nor consumes touches, so they reach its children, while setCurrentItem still
 * changes pages from code.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    //表示能否滚动
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enabled, ViewPager itself decides whether to take the gesture from its
        // children.
        if (isCanScroll == false) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When enabled, the event is always reported as consumed, whatever the base class
        // returned.
        if (isCanScroll == false) {
            return false;
        } else {
            super.onTouchEvent(ev);
            return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Takes effect on the next touch event; the default is true.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void setCurrentItem(int item) {

        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
