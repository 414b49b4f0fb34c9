/*
 * Click listener that drops any click arriving sooner than an interval (2000 ms by default) after
 * the last accepted one. Accepted clicks are forwarded to onMultiClick.
 */
package com.torsavex.beetle.mp.cbl.common.base;

import android.view.View;

/**
 * <p><b>OnInterceptMultiClickListener</b></p>
 */
public abstract class OnInterceptMultiClickListener implements View.OnClickListener {

    /**
     * no multi click interval time
     */
    private int MIN_CLICK_DELAY_TIME = 2000;//milliseconds

    /**
     * Starts at 0, so the first click always passes because the current time far exceeds the
     * interval.
     */
    private long lastClickTime;

    public OnInterceptMultiClickListener() {
    }

    public OnInterceptMultiClickListener(int intervalTime) {
        MIN_CLICK_DELAY_TIME = intervalTime;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Example with the 2000 ms default: a click accepted at 10000 means one at 11500
        // (difference 1500) is dropped, and one at 12000 passes. Dropped clicks leave
        // lastClickTime unchanged.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    /**
     * user click
     *
     * @param view view
     */
    public abstract void onMultiClick(View view);
}
