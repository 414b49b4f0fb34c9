/*
 * Adds a scroll listener to the RecyclerView when constructed, and reports scroll direction and
 * reaching the top to a listener that can be set or replaced at any time. Visible positions come
 * from the layout manager. LinearLayoutManager, and GridLayoutManager since it extends it, answers
 * directly. A staggered grid is reduced across its spans. Any other manager gives NO_POSITION.
 * isAtBottom compares the last visible position with the adapter's item count.
 */
package com.torsavex.galaxy.common.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reads a RecyclerView's visible range and tells a listener when it scrolls up, down or reaches the
 * top.
 */
public class RecyclerViewHelper {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private ScrollStateListener mScrollStateListener;

    public RecyclerViewHelper(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Scroll events are always received, but with no listener they are dropped.
                if (mScrollStateListener == null) {
                    return;
                }
                // A positive dy shows later items and is reported as onScrollDown. A dy of 0
                // reports neither direction.
                if (dy > 0) {
                    mScrollStateListener.onScrollDown();
                } else if (dy < 0) {
                    mScrollStateListener.onScrollUp();
                }
                // Checked on every scroll event, so onTop can fire many times, and in the same
                // event as onScrollUp.
                if (!view.canScrollVertically(-1)) {
                    mScrollStateListener.onTop();
                }
            }
        });
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        mScrollStateListener = listener;
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one position per span, and a span with no visible item gives NO_POSITION,
            // which is skipped. For example, {NO_POSITION, 4, 3} gives 3.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = RecyclerView.NO_POSITION;
            for (int p : positions) {
                if (p != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || p < min)) {
                    min = p;
                }
            }
            return min;
        }
        return RecyclerView.NO_POSITION;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                // NO_POSITION is -1, below any real position, so the maximum needs no special
                // case: {-1, 7, 8} gives 8.
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * True when the last item of the adapter is visible.
     */
    public boolean isAtBottom() {
        int last = getLastVisiblePosition();
        // With 10 items the bottom is reached when last >= 9. When last is NO_POSITION, as in an
        // empty list, the result is false.
        return last != RecyclerView.NO_POSITION && last >= mAdapter.getItemCount() - 1;
    }

    public interface ScrollStateListener {
        /**
         * Each default does nothing, so a listener overrides only the events it needs.
         */
        default void onTop() {
        }

        default void onScrollDown() {
        }

        default void onScrollUp() {
        }
    }
}
