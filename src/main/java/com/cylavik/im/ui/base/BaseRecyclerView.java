/*
 * Ties a recycler view's scroll state to a shared scrolling flag and refreshes IRefresh views
 * among the attached children once motion stops. The listener is added with addOnScrollListener,
 * so other scroll listeners sit alongside it and get their callbacks directly.
 */
package com.cylavik.im.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.ui.base.iscroll.IRefresh;
import com.cylavik.im.ui.base.iscroll.IScrollable;
import com.cylavik.im.ui.base.iscroll.IScrollableHelper;

public class BaseRecyclerView extends RecyclerView {

    private static final int REFRESH_DELAY = 100;

    /**
     * Looked up from the context and looked up again on each state change until one is found.
     * Until then, this listener does nothing.
     */
    private IScrollable mScrollable;

    public BaseRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (null == mScrollable) {
                    mScrollable = IScrollableHelper.getScrollable(getContext());
                }

                if (null != mScrollable) {
                    // SETTLING, the state after a fling or during an animated scroll, marks
                    // scrolling and cancels a pending refresh. Dragging or idle clears a set flag
                    // and posts the refresh again, so it runs once, 100 ms after motion stops
                    // following a settle.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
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
            }
        });
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Only children currently attached to this view are visited. The walk goes down into
            // nested groups and calls refresh on each IRefresh view.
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
