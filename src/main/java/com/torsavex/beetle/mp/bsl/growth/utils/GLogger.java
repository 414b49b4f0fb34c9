/*
 * Static helpers that write debug, warning and error lines to the Android log under the tag
 * "growth". The error helper logs the throwable's string form as the message, followed by its
 * stack trace.
 */
package com.torsavex.beetle.mp.bsl.growth.utils;

import android.util.Log;

/**
 * Log of the growth ids (MSA OAID, channel).
 */
public final class GLogger {

    private static final String TAG = "growth";

    private GLogger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
