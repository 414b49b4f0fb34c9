/*
 * Lets one child, the draggable view, be dragged inside this FrameLayout with a ViewDragHelper and
 * then snapped to the nearer left or right edge. Touch events go to the helper through
 * onInterceptTouchEvent and onTouchEvent, and the helper calls the Callback to capture, clamp and
 * release the view. During a drag every ancestor is told not to intercept and any
 * SwipeRefreshLayout ancestor is disabled. Release undoes both and starts a settle animation that
 * computeScroll drives frame by frame.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torsavex.galaxy.common.mvvm.R;

/**
 * 支持吸边效果的view
 *
 * <p>
 * 使用时只需要外面包裹这个layout，然后在 {@link #getDraggableView()} 返回拖拽的view（默认为id为go_top_btn_view的view）。
 *
 * <p>
 * 布局结构如下:<br/>
 * <pre>&lt;?xml version="1.0" encoding="utf-8"?&gt;
 * &lt;com.torsavex.galaxy.common.mvvm.view.widget.EdgeStickLayout xmlns:android="http://schemas.android.com/apk/res/android"
 *     android:id="@+id/recycler_parent_view"
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"&gt;
 *
 *     &lt;androidx.swiperefreshlayout.widget.SwipeRefreshLayout
 *         android:id="@+id/swipe_refresh_layout"
 *         android:layout_width="match_parent"
 *         android:layout_height="match_parent"&gt;
 *
 *         &lt;androidx.recyclerview.widget.RecyclerView
 *             android:id="@+id/recycler_view"
 *             android:layout_width="match_parent"
 *             android:layout_height="match_parent" /&gt;
 *
 *     &lt;/androidx.swiperefreshlayout.widget.SwipeRefreshLayout&gt;
 *
 *     &lt;TextView
 *         android:id="@+id/go_top_btn_view"
 *         android:layout_width="?attr/cs_size_54px"
 *         android:layout_height="?attr/cs_size_54px"
 *         android:layout_marginStart="?attr/cs_size_16px"
 *         android:gravity="center"
 *         android:text="TOP"
 *         android:background="#ff0000"
 *         android:textColor="#ffffff"
 *         android:textSize="?attr/cs_font_size_12px"
 *         android:visibility="gone" /&gt;
 *
 * &lt;/com.torsavex.galaxy.common.mvvm.view.widget.EdgeStickLayout&gt;
 * </pre>
 *
 */
public class EdgeStickLayout extends FrameLayout {

    /**
     * Only y is read back: it follows the view's top while dragging and is the settle target, so
     * the view keeps the height it was dropped at.
     */
    private Point mAutoBackOriginPos = new Point();
    private ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // If no view has the id, getDraggableView returns null and no child matches, so
            // nothing is captured.
            return getDraggableView() == child;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight();
            // With a height of 1920 and a 162-pixel view, top is kept between the top padding and
            // 1920 - 162 = 1758.
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - child.getWidth() - leftBound;
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets the helper start a drag even when the touched view is
            // clickable.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (capturedChild == getDraggableView()) {
                ViewParent view = capturedChild.getParent();
                // Walking up to the root keeps every ancestor from taking the gesture, and
                // disabling a refresh layout stops a downward drag from starting a refresh.
                while (view != null) {
                    view.requestDisallowInterceptTouchEvent(true);
                    if (view instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) view).setEnabled(false);
                    }
                    view = view.getParent();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == getDraggableView()) {
                mAutoBackOriginPos.y = top;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == getDraggableView()) {
                ViewParent view = releasedChild.getParent();
                while (view != null) {
                    // Restores interception and re-enables refresh layouts, so scrolling and
                    // pull-to-refresh work again after the drag.
                    view.requestDisallowInterceptTouchEvent(false);
                    if (view instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) view).setEnabled(true);
                    }
                    view = view.getParent();
                }
                // With a width of 1080 and a 162-pixel view, the threshold is (1080 - 162) / 2 =
                // 459, so a left of 500 settles at 918 and a left of 300 settles at 0.
                boolean toRight = getDraggableView().getLeft() >=
                    (getWidth() - getDraggableView().getWidth()) / 2;
                int finalLeft = toRight ? (getWidth() - getDraggableView().getWidth()) : 0;
                mDragHelper.settleCapturedViewAt(finalLeft, mAutoBackOriginPos.y);
                // settleCapturedViewAt only starts the animation; invalidate makes computeScroll
                // run to advance it.
                invalidate();
            }
        }
    };
    /**
     * Declared after mCallback because field initializers run in order, so the callback is already
     * set when passed here; a sensitivity of 2.0f halves the touch slop.
     */
    private ViewDragHelper mDragHelper = ViewDragHelper.create(this, 2.0f, mCallback);

    public EdgeStickLayout(Context context) {
        this(context, null);
    }

    public EdgeStickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step and returns true while the settle is running,
        // so invalidating keeps frames coming until it ends.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    protected View getDraggableView() {
        return findViewById(R.id.go_top_btn_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        View draggableView = getDraggableView();
        if (draggableView == null) {
            return;
        }
        // Gives the settle target the view's laid-out top before any drag has happened.
        mAutoBackOriginPos.x = draggableView.getLeft();
        mAutoBackOriginPos.y = draggableView.getTop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        // Returning true keeps this layout receiving the rest of the gesture after the down event.
        return true;
    }
}
