// Stand-in for the WeBank SDK's logger (no registry serves it): hands on to android.util.Log.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {

    private static final String DEFAULT_TAG = "WLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
