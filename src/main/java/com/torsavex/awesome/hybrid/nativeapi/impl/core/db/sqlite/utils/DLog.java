/*
 * Writes Android info and error log entries through android.util.Log, controlled by the static
 * enabled flag. Calls with an empty tag are dropped before the flag is checked, and so are info
 * calls with an empty message.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.utils;

import android.text.TextUtils;
import android.util.Log;

public class DLog {

    /**
     * Public and mutable, so any caller can switch all logging off at runtime.
     */
    public static boolean enabled = true;

    public static void logInfo(String tag, String msg) {
        if (hasEmptyArg(tag, msg)) {
            return;
        }
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, Throwable ex) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (enabled) {
            Log.e(tag, ex.getMessage(), ex);
        }
    }

    private static boolean hasEmptyArg(String tag, String msg) {
        return TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg);
    }
}
