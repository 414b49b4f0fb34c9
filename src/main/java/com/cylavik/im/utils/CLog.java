/*
 * Wraps android.util.Log so debug and error messages are written only when the app's
 * ApplicationInfo carries FLAG_DEBUGGABLE; init must run first, since until then the flag stays
 * false and nothing is logged.
 */
package com.cylavik.im.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class CLog {
    private static boolean debugEnabled;

    public static void init(Context context){
        debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String tag, String msg){
        if (!debugEnabled){
            return;
        }
        Log.d(tag,msg);
    }

    public static void error(String tag, String msg){
        if (!debugEnabled){
            return;
        }
        Log.e(tag,msg);
    }
}
