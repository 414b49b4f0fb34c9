package com.cylavik.im.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mars.xlog.Log;

/**
 * ViewPager for zoomable pages: a multi-touch gesture that a PhotoView page ends can leave the
 * pager with a pointer index it no longer has ("pointerIndex out of range"); such events are
 * dropped instead of crashing the screen.
 */
public class ViewPagerFixed extends ViewPager {
    private static final String TAG = "ViewPagerFixed";

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        return false;
    }
}
