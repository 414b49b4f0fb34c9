/*
 * Drives a shared scrolling flag and a delayed refresh of visible rows from the list's scroll
 * state, while passing every scroll callback on to a listener set by the caller. init installs the
 * internal listener through super.setOnScrollListener. The overridden setOnScrollListener only
 * stores the caller's listener, so callers can't displace the internal one.
 */
package com.cylavik.im.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cylavik.im.ui.base.iscroll.IRefresh;
import com.cylavik.im.ui.base.iscroll.IScrollable;
import com.cylavik.im.ui.base.iscroll.IScrollableHelper;

/**
 * Description: Basic list view
 * Reports flinging to the enclosing IScrollable and refreshes IRefresh
 * children once scrolling has settled.
 */
public class BaseListView extends AppCompatListView {

    private static final int REFRESH_DELAY = 100;

    /**
     * Looked up from the context on the first state change and looked up again on each later one
     * while it is still null. When none is found, the flag and refresh steps are skipped.
     */
    private IScrollable mScrollable;

    /**
     * The caller's listener. When it is null, no callbacks are forwarded.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public BaseListView(Context context) {
        super(context);
        init();
    }

    public void init() {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null == mScrollable) {
                    mScrollable = IScrollableHelper.getScrollable(getContext());
                }

                if (null != mScrollable) {
                    // A fling cancels any pending refresh and marks scrolling. Any other state
                    // acts only if the flag is set. Example: a fling sets the flag, then idle
                    // clears it and posts a refresh for 100 ms later, and a new fling within those
                    // 100 ms cancels it.
                    if (scrollState == SCROLL_STATE_FLING) {
                        removeCallbacks(refreshRunnable);
                        mScrollable.setIsScroll(true);
                    } else {
                        if (mScrollable.isScroll()) {
                            mScrollable.setIsScroll(false);
                            removeCallbacks(refreshRunnable);
                            postDelayed(refreshRunnable, REFRESH_DELAY);
                        }
                    }
                }

                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Walks each visible child depth-first and calls refresh on every IRefresh view,
            // nested ones and IRefresh containers included.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                refreshViewTree(getChildAt(i));
            }
        }

        private void refreshViewTree(View child) {
            if (null == child) {
                return;
            }

            if (child instanceof IRefresh) {
                IRefresh refresh = (IRefresh) child;
                refresh.refresh();
            }

            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View subChild = viewGroup.getChildAt(i);
                    refreshViewTree(subChild);
                }
            }
        }
    };
}
