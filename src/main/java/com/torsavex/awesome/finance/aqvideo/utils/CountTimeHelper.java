/*
 * Shows the time elapsed since start() in a TextView as minutes:seconds, refreshing once a second
 * on the main thread. The helper posts itself to a main-looper Handler, and each run re-posts only
 * while the view is still attached. The loop therefore ends by itself once the view leaves its
 * window, and stop() cancels any pending post.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 功能：用来计时，每秒刷新已用时长
 */

public class CountTimeHelper implements Runnable {

    private Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private TextView textView;

    public CountTimeHelper(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        long time = (System.currentTimeMillis() - startTime) / 1000;
        if (textView != null && textView.isAttachedToWindow()) {
            textView.setText(TimeUtil.formatTimeByValue(time));
            handler.postDelayed(this, 1000);
        }
    }

    public void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        startTime = System.currentTimeMillis();
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        try {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            // With the handler set to null, a later start() builds a fresh one.
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
