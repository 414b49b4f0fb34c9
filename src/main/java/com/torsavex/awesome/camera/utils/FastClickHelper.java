package com.torsavex.awesome.camera.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click counts only when the last counted one is at least
 * MIN_INTERVAL_MS old.
 */
public class FastClickHelper {

    private static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime;

    public boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
