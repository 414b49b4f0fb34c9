/*
 * Thin wrapper over xlog's Log: each long-named method and its one-letter twin pass tag and
 * message unchanged to the same xlog level.
 */
package com.cylavik.im.push.utils;

import com.tencent.mars.xlog.Log;

/**
 * Log of the push module, written through xlog under the caller's tag.
 */
public class PushLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
