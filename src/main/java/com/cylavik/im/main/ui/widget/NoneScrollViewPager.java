/*
 * A ViewPager whose swipe paging can be switched off and on at runtime through a flag.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoneScrollViewPager extends ViewPager {
    /**
     * Starts false, so swiping stays disabled until setCanScroll(true) is called.
     */
    private boolean mCanScroll;

    public boolean isCanScroll() {
        return mCanScroll;
    }

    public void setCanScroll(boolean mCanScroll) {
        this.mCanScroll = mCanScroll;
    }

    public NoneScrollViewPager(Context context) {
        this(context, null);
    }

    public NoneScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Interception and the pager's own touch handling are gated, so children still get touches and code can still change pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mCanScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches are reported as unhandled and so pass back up to the parent
        // views.
        return mCanScroll && super.onTouchEvent(event);
    }
}
