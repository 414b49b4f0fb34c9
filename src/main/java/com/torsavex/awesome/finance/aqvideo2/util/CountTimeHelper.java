/*
 * Shows the elapsed time in a TextView, refreshed every second on the main thread. start records
 * the start time and posts this Runnable. Each run shows the whole seconds since then and posts
 * itself again, until stop removes it or the view is detached.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.torsavex.awesome.finance.aqvideo.utils.TimeUtil;

/**
 * 计时器
 */
public class CountTimeHelper implements Runnable {
    private long startTime;
    private TextView textView;
    private Handler handler = new Handler(Looper.getMainLooper());

    public CountTimeHelper(TextView textView) {
        this.textView = textView;
    }

    public void start() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        startTime = System.currentTimeMillis();
        handler.postDelayed(this, 1000);
    }

    public void stop() {
        try {
            if (handler != null) {
                handler.removeCallbacks(this);
            }
            // Dropping the handler makes a later start create a fresh one.
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        long value = (System.currentTimeMillis() - startTime) / 1000;
        // Once the view is gone or detached, the loop ends without posting again.
        if (textView == null || !textView.isAttachedToWindow()) {
            return;
        }
        textView.setText(TimeUtil.formatTimeByValue(value));
        handler.postDelayed(this, 1000);
    }
}
