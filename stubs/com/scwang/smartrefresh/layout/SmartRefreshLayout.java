// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.x, not served): a layout holding a
// content view with an optional header above and footer below it. Pulling down at the top of the
// content past the header's height starts a refresh, pulling up at the bottom starts a load; the
// listeners are called, the header/footer hear of each state, and finishRefresh/finishLoadMore
// move everything back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;
    private long mLastOpenTime;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnablePureScrollMode = false;
    private boolean mEnableFooterFollowWhenLoadFinished = false;
    private boolean mNoMoreData = false;
    private float mFooterTriggerRate = 1f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private final Paint mHeaderBackgroundPaint = new Paint();
    private int mHeaderBackgroundColor;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            mHeaderBackgroundColor = backgroundColor;
            mHeaderBackgroundPaint.setColor(backgroundColor);
            invalidate();
            return this;
        }

        @Override
        public RefreshKernel requestRemeasureHeightForHeader() {
            mHeaderInitialized = false;
            requestLayout();
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the library, which adds its default header and footer when none is given, this
        // stub takes only children that already implement RefreshHeader or RefreshFooter, so with
        // neither the pull runs with no header or footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        int measuredContentHeight = 0;
        int measuredContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            if (child == mContent) {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                measuredContentHeight = child.getMeasuredHeight();
                measuredContentWidth = child.getMeasuredWidth();
            } else {
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(Math.max(contentHeight, 0), MeasureSpec.AT_MOST);
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0), MeasureSpec.EXACTLY), childHeightSpec);
            }
        }
        setMeasuredDimension(
                resolveSize(measuredContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(measuredContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            mHeaderHeight = header.getMeasuredHeight();
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
            if (!mHeaderInitialized) {
                mHeaderInitialized = true;
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            mFooterHeight = footer.getMeasuredHeight();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
            if (!mFooterInitialized) {
                mFooterInitialized = true;
                mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
            }
        }
        applySpinner();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSpinner > 0 && mHeaderBackgroundColor != 0) {
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + mSpinner, mHeaderBackgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    // <editor-fold desc="dragging">

    /** Idle, or in the middle of a pull. */
    private boolean isIdleOrPulling() {
        return mState == RefreshState.None || mState == RefreshState.PullDownToRefresh
                || mState == RefreshState.ReleaseToRefresh || mState == RefreshState.PullUpToLoad
                || mState == RefreshState.ReleaseToLoad;
    }

    private boolean canPullDown() {
        return isIdleOrPulling() && (mEnableRefresh || mEnablePureScrollMode)
                && (mContent == null || !mContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return isIdleOrPulling() && (mEnableLoadMore || mEnablePureScrollMode)
                && (mContent == null || !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                // Pulls are caught only through this intercept and canScrollVertically; the
                // library also takes part in nested scrolling, which this stub does not do.
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                int spinner = (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                if (spinner > 0 && !canPullDown()) {
                    spinner = 0;
                } else if (spinner < 0 && !canPullUp()) {
                    spinner = 0;
                }
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                onRelease();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        if (spinner > 0) {
            // The pull is clamped in a straight line at 2.5 times the header height; the library
            // instead damps the offset more and more as it nears that limit.
            int max = (int) (Math.max(mHeaderHeight, 1) * MAX_DRAG_RATE);
            mSpinner = Math.min(spinner, max);
            if (!mEnablePureScrollMode && mRefreshHeader != null) {
                mRefreshHeader.onMoving(isDragging, mSpinner * 1f / Math.max(mHeaderHeight, 1), mSpinner, mHeaderHeight, max);
            }
            if (isDragging && !mEnablePureScrollMode) {
                setStateDragging(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (spinner < 0) {
            int max = (int) (Math.max(mFooterHeight, 1) * MAX_DRAG_RATE);
            mSpinner = Math.max(spinner, -max);
            if (!mEnablePureScrollMode && mRefreshFooter != null) {
                mRefreshFooter.onMoving(isDragging, -mSpinner * 1f / Math.max(mFooterHeight, 1), -mSpinner, mFooterHeight, max);
            }
            if (isDragging && !mEnablePureScrollMode && !mNoMoreData) {
                setStateDragging(-mSpinner >= mFooterHeight * mFooterTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        } else {
            mSpinner = 0;
            if (isDragging && mState != RefreshState.None) {
                notifyStateChanged(RefreshState.None);
            }
        }
        applySpinner();
    }

    private void setStateDragging(RefreshState state) {
        if (mState != state) {
            notifyStateChanged(state);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (mState != RefreshState.None) {
                notifyStateChanged(RefreshState.None);
            }
            moveSpinner(0, false);
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, header and footer included, is moved by the same offset whatever the
            // header's getSpinnerStyle returns; the library reads that style and places a
            // FixedBehind or Scale header differently.
            getChildAt(i).setTranslationY(mSpinner);
        }
        invalidate();
    }

    // </editor-fold>

    // <editor-fold desc="states">

    private void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    private void startRefresh() {
        mLastOpenTime = System.currentTimeMillis();
        moveSpinner(mHeaderHeight, false);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLastOpenTime = System.currentTimeMillis();
        moveSpinner(-mFooterHeight, false);
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
            mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    private void finish(final RefreshState working, final RefreshState finishing, final RefreshInternal part,
                        final boolean success, final boolean noMoreData, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != working) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                notifyStateChanged(finishing);
                int back = part != null ? part.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyStateChanged(RefreshState.None);
                        // The offset goes straight back to zero in one step; the library animates
                        // the header or footer back over time, and it also animates into the
                        // refreshing position in startRefresh.
                        moveSpinner(0, false);
                        if (noMoreData) {
                            setNoMoreData(true);
                        }
                    }
                }, Math.max(back, 0));
            }
        }, Math.max(delayed, 0));
    }

    private int defaultDelay() {
        return (int) Math.min(Math.max(0, 300 - (System.currentTimeMillis() - mLastOpenTime)), 300);
    }

    // </editor-fold>

    // <editor-fold desc="RefreshLayout">

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        mEnablePureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        // The flag is stored but never read in this stub, while the library uses it to keep the
        // footer in view beneath the content once there is no more data.
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mRefreshHeader, true, false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, mRefreshHeader, success, false, defaultDelay());
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        finish(RefreshState.Loading, RefreshState.LoadFinish, mRefreshFooter, true, false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finish(RefreshState.Loading, RefreshState.LoadFinish, mRefreshFooter, success, false, defaultDelay());
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finish(RefreshState.Loading, RefreshState.LoadFinish, mRefreshFooter, true, true, defaultDelay());
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (mState != RefreshState.None) {
            notifyStateChanged(RefreshState.None);
        }
        moveSpinner(0, false);
        return this;
    }

    // </editor-fold>
}
