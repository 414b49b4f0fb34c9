/*
 * Writes to the Android log under one tag. Each debug or info call reads the cache's config again,
 * so only errors are written before init sets a config or while its debug flag is off.
 */
package com.torsavex.awesome.rncache.utils;

import android.util.Log;

import com.torsavex.awesome.rncache.Config;
import com.torsavex.awesome.rncache.WVCache;

/**
 * Log of the offline cache. Debug and info lines are written only when the cache's config has
 * debug on; errors always are.
 */
public final class WvCacheLog {
    private static final String TAG = "WVCache";

    private WvCacheLog() {
    }

    private static boolean enabled() {
        Config config = WVCache.getInstance().getConfig();
        return config != null && config.isDebug();
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is, so a percent sign in a plain message is
        // not read as a format spec; with arguments it goes through String.format.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void log(String message) {
        if (enabled()) {
            Log.d(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (enabled()) {
            Log.d(TAG, message);
        }
    }

    public static void logInfo(String message) {
        if (enabled()) {
            Log.i(TAG, message);
        }
    }

    public static void info(String format, Object... args) {
        if (enabled()) {
            Log.i(TAG, format(format, args));
        }
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }
}
