/*
 * Runs a repeating task on the main thread that moves the pager one page forward and wraps past
 * the last page. setAutoScroll starts or stops the schedule. A press cancels the task, and a
 * release or cancel starts a full interval again. Detaching cancels it. Every path removes the
 * pending task before posting, so at most one is queued.
 */
package com.cylavik.im.main.newVersion.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that moves to the next page every few seconds while auto scroll is on; a touch
 * pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // The task stops rescheduling itself when auto scroll is off, when there is no
            // adapter, or when there are fewer than two pages. A later setAutoScroll(true) or
            // touch release restarts it.
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                // With 3 pages the order is 0, 1, 2, 0, and each move scrolls smoothly.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removing first keeps repeated calls from stacking several timers.
        handler.removeCallbacks(scrollTask);
        if (autoScroll) {
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press leaves autoScroll unchanged, so scrolling resumes on release when it is
            // still on.
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending task stops page moves from running for a detached view.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
