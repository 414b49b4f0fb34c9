/*
 * A WebView that acts as a nested-scrolling child, with every NestedScrollingChild2 call passed to
 * a NestedScrollingChildHelper. onTouchEvent starts a vertical touch-type nested scroll on down,
 * offers each move's delta to the parent before and after its own share, and ends the nested
 * scroll on up, on cancel or when a second pointer lands. A ParentScrollY callback set by the
 * parent reports the parent's offset; while that offset is non-zero, the web content gets at most
 * one move per gesture, so only the parent moves. The helper must exist before any of these calls,
 * which is why every constructor runs initHelper.
 */
package com.cylavik.im.main.newVersion.view.apprival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends MarkWebView implements NestedScrollingChild2 {

    private NestedScrollingChildHelper mChildHelper;
    private boolean recordTouch;//父布局已滚动时是否已把一次移动事件交给webview
    private int mLastMotionY;
    /**
     * Total window shift reported by the parent during the current gesture; reset on down.
     */
    private int mNestedYOffset;
    /**
     * Filled by the helper with how far this view moved in the window during a dispatch.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private ParentScrollY parentScrollY;


    public NestedWebView(Context context) {
        super(context);
        initHelper();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // setNestedScrollingEnabled passes its call to the helper, so the helper must be assigned
        // before it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy whose coordinates are shifted by the parent's movement before it is handed to the
        // WebView; the original event keeps the raw y used for deltas.
        MotionEvent vtev = MotionEvent.obtain(event);
        boolean result = false;

        int actionMasked = MotionEventCompat.getActionMasked(event);
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            recordTouch = false;
            this.mNestedYOffset = 0;
        }

        int y = (int) event.getY();
        event.offsetLocation(0.0F, (float) this.mNestedYOffset);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                this.mLastMotionY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                result = super.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up: last y 500 and current y 480 give 20, so the
                // content should scroll down by 20.
                int deltaY = this.mLastMotionY - y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset, ViewCompat.TYPE_TOUCH)) {
                    // Whatever the parent took is removed; if ApprovalLinearLayout consumes all
                    // 20, deltaY becomes 0.
                    deltaY -= mScrollConsumed[1];
                    vtev.offsetLocation(0.0F, (float) this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                }

                // The next delta is measured from the current y, adjusted for how far the view
                // itself moved, so the parent's motion is not counted as finger motion.
                this.mLastMotionY = y - this.mScrollOffset[1];
                int oldY = getScrollY();
                // Only the lower bound of 0 is enforced. An offset of 10 with a delta of -30 gives
                // newScrollY 0, dyConsumed -10 and dyUnconsumed -20, and these are reported to the
                // parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (this.dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, this.mScrollOffset, ViewCompat.TYPE_TOUCH)) {
                    this.mLastMotionY -= this.mScrollOffset[1];
                    vtev.offsetLocation(0.0F, (float) this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                }

                // While the parent is offset, the first move still reaches the WebView, and later
                // moves are swallowed but reported as handled, so the page holds still while the
                // panel moves.
                if (parentScrollY != null && parentScrollY.getScrollY() != 0) {
                    vtev.offsetLocation(0, 0);
                    if (!recordTouch) {
                        super.onTouchEvent(vtev);
                        recordTouch = true;
                    }
                    result = true;
                } else {
                    result = super.onTouchEvent(vtev);
                }
                vtev.recycle();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // getActionMasked is used, so a second finger landing reaches this case and ends the
            // nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP: {
                // Reset here as well as on down, so the next gesture again passes one move
                // through.
                recordTouch = false;
                stopNestedScroll();
                if (parentScrollY != null && parentScrollY.getScrollY() != 0) {
                    vtev.offsetLocation(0, 0);
                }
                result = super.onTouchEvent(vtev);
                break;
            }
        }
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return this.mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return this.mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        this.mChildHelper.stopNestedScroll(type);
    }

    public void setParentScrollY(ParentScrollY scrollY) {
        this.parentScrollY = scrollY;
    }

    /**
     * Lets the child read the parent's scroll offset without a reference to the parent class;
     * ApprovalLinearLayout supplies its getScrollY.
     */
    interface ParentScrollY {
        int getScrollY();
    }
}
