/*
 * Reports whether a call on the shared instance came within 500 ms of the previous call.
 */
package com.torsavex.awesome.permission.util;

/**
 * 双击检测类
 */

public class ViewClickDoubleChecker {
    static ViewClickDoubleChecker instance;

    private static final int CHECK_DELAY = 500;
    private long lastClickTime;

    public static ViewClickDoubleChecker getInstance() {
        synchronized (ViewClickDoubleChecker.class) {
            if (instance == null) {
                instance = new ViewClickDoubleChecker();
            }
        }
        return instance;
    }


    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Every call resets lastClickTime, so calls 300 ms apart return false, true, true; the
        // first call compares against 0 and returns false.
        boolean flag = Math.abs(currentTime - lastClickTime) < CHECK_DELAY;
        lastClickTime = currentTime;
        return flag;
    }


}
