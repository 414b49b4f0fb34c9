/*
 * A NestedScrollView that hands each scroll position change to one optional listener before the
 * base class sees it; when the listener returns true, the base handling is skipped. The
 * constructors chain to the three-argument one, which reads the system touch slop.
 */
package com.cylavik.im.main.ui.widget.staffserivce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class ScrollInterceptScrollView extends NestedScrollView {

    private int mTouchSlop;
    private int downX;
    private int downY;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }



    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private IOnScollChangedListener mScrollLisnter;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll offset has already moved when this runs, so returning true does not stop the
        // scroll; it only keeps the base class from handling the change.
        if(mScrollLisnter != null && mScrollLisnter.onScrollChanged(l, t, oldl, oldt)){
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Passing null removes the listener, after which every change goes to the base class.
     */
    public void setOnScrollListener(IOnScollChangedListener listener){
        this.mScrollLisnter = listener;
    }

    public interface IOnScollChangedListener{
        boolean onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }
}
