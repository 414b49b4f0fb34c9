/*
 * Finds the current Application by reflection on the framework's hidden ActivityThread, for
 * statistics code that has no Context passed in.
 */
package com.cylavik.im.statistics.utils;

import android.app.Application;
import android.content.Context;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;

/**
 * 统计模块取全局 Context：未传入时取当前进程的 Application
 */
public class Utils {

    private Utils() {
    }

    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            Log.printErrStackTrace("StatisticsUtils", e, "getContext");
            // Any reflection failure is logged and gives null, so callers must handle a missing
            // context.
            return null;
        }
    }
}
