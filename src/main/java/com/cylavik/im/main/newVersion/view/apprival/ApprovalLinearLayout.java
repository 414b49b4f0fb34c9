/*
 * A vertical container that slides between a closed offset of 0 and an open offset equal to the
 * handle's top, and acts as the nested-scrolling parent of the embedded NestedWebView. Drags
 * inside the web view reach onNestedPreScroll, which takes over the motion and moves this layout
 * while it sits between the ends, or while it is closed and the page can no longer scroll down.
 * Every dispatched touch passes through checkTouchEvent, and on release a delayed onStop snaps the
 * layout to 0 or to the handle top based on direction and distance. The handle and the two text
 * views animate the same open and close, and isOpen, isScrolling and isBtnClick are shared by all
 * these paths. onFinishInflate must run before any of them because it looks up the child views.
 */
package com.cylavik.im.main.newVersion.view.apprival;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.cylavik.im.main.R;

public class ApprovalLinearLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * Its top is the full open scroll offset, and every clamp and snap target uses
     * handle.getTop(), so moving the handle in the layout changes how far the panel travels.
     */
    private View handle;
    private View historyArrow;
    NestedWebView approvingWebView;
    private View historyTextView;
    private View discussTextView;
    /**
     * True for 300 ms after a tap on the handle or a text view, so onStop does not snap back while
     * the tap's animation runs.
     */
    private boolean isBtnClick = false;
    /**
     * Set by taps and by mSmoothScrollTo, and cleared when the offset reaches 0 or the handle top,
     * or 300 ms after a tap; onStop does not snap while it is true.
     */
    private boolean isScrolling;//是否正在滚动
    private boolean isTouching;//是否正在触摸
    /**
     * onScrollChanged updates it only when the offset lands exactly on 0 (closed) or on the handle
     * top (open); offsets in between keep the last value.
     */
    private boolean isOpen;//底部悬浮栏是否在打开状态
    /**
     * True when the last scroll change lowered the offset, that is, the layout moved toward
     * closed.
     */
    private boolean isScrollDown;//是否是向下滚动
    private int touchType;//嵌套滚动类型

    /**
     * Listener shared by the tap animations; each frame moves the layout to the animated offset.
     */
    private ValueAnimator.AnimatorUpdateListener animation = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int s = (int) animation.getAnimatedValue();
            scrollTo(0, s);
        }
    };

    public ApprovalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ApprovalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ApprovalLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    /**
     * 检查webview是否还能向下滚动
     */
    private boolean canScrollUp() {
        // Direction 1 asks whether the web content can still move toward its end; false means the
        // page is at its bottom, which lets onNestedPreScroll start pulling this layout up.
        return approvingWebView.canScrollVertically(1);
    }

    /**
     * 检查是否应该回滚
     */
    private void checkSmoothScrollBack() {
        if (isOpen) {
            mSmoothScrollTo(handle.getTop());
        } else {
            mSmoothScrollTo(0);
        }
    }

    /**
     * 记录是否在touching，抬起或取消时延迟检查回弹
     */
    private void checkTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // This method runs from dispatchTouchEvent, onInterceptTouchEvent and
                // onTouchEvent, so one release can arrive several times; removing the callback
                // first keeps a single onStop pending, 20 ms after the last one.
                removeCallbacks(onStop);
                postDelayed(onStop, 20);
                break;
        }
    }

    /**
     * 根据打开状态校正滚动位置
     */
    public void checkScrollToPage() {
        // Jumps without animation; it runs around layout so that a moved handle cannot leave the
        // offset stranded between the ends.
        if (isOpen) {
            if (getScrollY() != handle.getTop()) {
                setScrollY(handle.getTop());
            }
        } else {
            if (getScrollY() != 0) {
                setScrollY(0);
            }
        }
    }

    /**
     * 计算滚动后的位置，限制在0到handle顶部之间
     */
    private int getNeedScrollY(int dy) {
        // Clamps the proposed offset to the range 0 to handle top. With a handle top of 120 and an
        // offset of 100, dy 50 gives 120 and dy -150 gives 0.
        int scroll = getScrollY() + dy;
        if (scroll <= 0) {
            scroll = 0;
        } else if (scroll >= handle.getTop()) {
            scroll = handle.getTop();
        }
        return scroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        checkTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(R.id.handle_view);
        approvingWebView = (NestedWebView) findViewById(R.id.approvingWebView);
        // The web view reads this layout's offset through this callback to decide whether to keep
        // feeding moves to the web content.
        approvingWebView.setParentScrollY(this::getScrollY);

        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the panel: from offset 0 it animates open to the handle top over
                // 250 ms, and from any other offset it animates closed. isOpen is set before the
                // animation, so the listener hears the target state.
                isScrolling = true;
                isBtnClick = true;
                if (getScrollY() == 0) {
                    isOpen = true;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, handle.getTop());
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                } else {
                    isOpen = false;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(handle.getTop(), 0);
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                }
                if (onHandleChangeListener != null) {
                    onHandleChangeListener.onHandleToggled(isOpen);
                }
                // 300 ms outlasts the 250 ms animation; until then onStop ignores releases.
                ApprovalLinearLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScrolling = false;
                        isBtnClick = false;
                    }
                }, 300);
            }
        });

        historyTextView = findViewById(R.id.approval_history_text);
        historyTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history tap is reported first in every case. If the layout is already opened
                // past 0, the listener only hears the current state again and nothing animates.
                if (onHandleChangeListener != null) {
                    onHandleChangeListener.onHandleChange(1);//历史审批
                }
                if (getScrollY() > 0) {
                    if (onHandleChangeListener != null) {
                        onHandleChangeListener.onHandleToggled(isOpen);
                    }
                    return;
                }

                isScrolling = true;
                isBtnClick = true;
                if (getScrollY() == 0) {
                    isOpen = true;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, handle.getTop());
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                } else {
                    isOpen = false;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(handle.getTop(), 0);
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                }
                if (onHandleChangeListener != null) {
                    onHandleChangeListener.onHandleToggled(isOpen);
                }
                ApprovalLinearLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScrolling = false;
                        isBtnClick = false;
                    }
                }, 300);
            }
        });

        discussTextView = findViewById(R.id.approval_discuss_text);
        discussTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true return from onHandleChange(2) means the listener handled the discuss tap
                // itself, so no toggling happens.
                if (onHandleChangeListener != null && onHandleChangeListener.onHandleChange(2)) {//跳转到讨论
                    return;
                }
                if (getScrollY() > 0) {
                    if (onHandleChangeListener != null) {
                        onHandleChangeListener.onHandleToggled(isOpen);
                    }
                    return;
                }

                isScrolling = true;
                isBtnClick = true;
                if (getScrollY() == 0) {
                    isOpen = true;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, handle.getTop());
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                } else {
                    isOpen = false;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(handle.getTop(), 0);
                    valueAnimator.addUpdateListener(animation);
                    valueAnimator.setDuration(250);
                    valueAnimator.start();
                }
                if (onHandleChangeListener != null) {
                    onHandleChangeListener.onHandleToggled(isOpen);
                }
                ApprovalLinearLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScrolling = false;
                        isBtnClick = false;
                    }
                }, 300);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Called both before and after super.onLayout, so the offset is pinned to 0 or to the
        // handle top against both the old and the new child positions.
        checkScrollToPage();
        super.onLayout(changed, l, t, r, b);
        checkScrollToPage();
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Touch drags move the layout directly; the else branch covers non-touch scroll types.
        touchType = type;
        if (type == ViewCompat.TYPE_TOUCH) {
            // When open, all of dy is taken as long as the layout is not exactly at the handle
            // top. Once it is at the top, dy goes back to the web view.
            if (isOpen) {
                if (getScrollY() != handle.getTop()) {
                    consumed[1] = dy;//自己处理
                    scrollTo(0, getNeedScrollY(dy));
                }
            } else {
                // When closed, dy is taken if the page is at its bottom or the layout is already
                // offset. For example, with the page at its bottom and offset 0, dy 30 moves the
                // layout to 30, and a later dy -30 brings it back to 0.
                if (!canScrollUp() || getScrollY() != 0) {//没滚动到最顶部
                    consumed[1] = dy;
                    scrollTo(0, getNeedScrollY(dy));
                }
            }
        } else {
            // Non-touch scrolls are consumed while the layout sits between its ends, but they do
            // not move it.
            if (isOpen) {
                if (getScrollY() != handle.getTop()) {
                    consumed[1] = dy;//自己处理
                }
            } else if (getScrollY() != 0) {
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        // Reaching either end ends any scroll in progress, which lets onStop act on the next
        // release.
        if (scrollY == 0 || scrollY == handle.getTop()) {
            isScrolling = false;
        }

        if (scrollY < oldScrollY) {
            isScrollDown = true;
        } else {
            isScrollDown = false;
        }

        if (scrollY == 0) {
            isOpen = false;
        } else if (scrollY == handle.getTop()) {
            isOpen = true;
        }

        // Fires on every change that did not lower the offset while a finger is down, because
        // isScrollDown is false both for upward moves and for equal offsets.
        if (!isScrollDown && isTouching && onBottomToUpListener != null) {
            onBottomToUpListener.onBottomToUp();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll with a vertical component, from touch or non-touch sources.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public interface OnBottomToUpListener {
        void onBottomToUp();
    }

    public interface OnHandleChangeListener {
        void onHandleToggled(boolean open);

        /**
         * The return value is read only for the discuss tap (type 2), where true stops the toggle.
         */
        boolean onHandleChange(Integer type);
    }

    private OnBottomToUpListener onBottomToUpListener;

    public void setOnBottomToUpListener(OnBottomToUpListener onBottomToUpListener) {
        this.onBottomToUpListener = onBottomToUpListener;
    }

    private OnHandleChangeListener onHandleChangeListener;

    public void setOnHandleChangeListener(OnHandleChangeListener onHandleChangeListener) {
        this.onHandleChangeListener = onHandleChangeListener;
    }

    /**
     * Does nothing when the layout is already at toY, so isScrolling keeps its value. Otherwise it
     * animates with its own listener.
     */
    private void mSmoothScrollTo(int toY, long duration) {
        int oldY = getScrollY();
        if (toY == oldY) {
            return;
        }
        isScrolling = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(oldY, toY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int s = (int) animation.getAnimatedValue();
                scrollTo(0, s);
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void mSmoothScrollTo(int toY) {
        mSmoothScrollTo(toY, 250);
    }

    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            // One quarter of this layout's height, despite the name; a height of 1000 gives 250.
            int halfY = getHeight() / 4;
            // Taps and running animations own the position, so no snapping happens then.
            if (isScrolling) return;
            if (isBtnClick) return;
            if (isScrollDown) {
                // A downward release closes the panel unless the offset is at least three quarters
                // of the height. With a height of 1000, downLimit is 750, so an offset of 600
                // animates to 0 and the listener hears false if the panel was open.
                int downLimit = getHeight() - halfY;
                if (getScrollY() < downLimit) {
                    mSmoothScrollTo(0);
                    if (isOpen && onHandleChangeListener != null) {
                        onHandleChangeListener.onHandleToggled(false);
                    }
                    isOpen = false;
                } else {//否则回滚
                    checkSmoothScrollBack();
                }
            } else {
                // An upward release opens the panel once the offset passes a quarter of the
                // height. With a height of 1000, an offset of 300 animates to the handle top, and
                // isOpen turns true later in onScrollChanged when the top is reached.
                if (getScrollY() > halfY) {
                    mSmoothScrollTo(handle.getTop());
                    if (!isOpen && onHandleChangeListener != null) {
                        onHandleChangeListener.onHandleToggled(true);
                    }
                } else {
                    checkSmoothScrollBack();
                }
            }
        }
    };
}
