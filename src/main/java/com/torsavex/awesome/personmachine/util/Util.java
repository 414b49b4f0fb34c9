/*
 * Small helpers: screen width from display metrics, a debug logger that writes only in the TEST
 * environment, and a reflection lookup of a running activity through ActivityThread's hidden
 * activity records.
 */
package com.torsavex.awesome.personmachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torsavex.awesome.network.EnvironmentConfig;

import java.lang.reflect.Field;
import java.util.Map;

public class Util {
    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 通过反射 ActivityThread 获取当前未暂停的 Activity
     */
    public static Activity getCurrentActivity() throws Exception {
        // Reads the private framework fields mActivities, paused and activity by name; any missing
        // class, field or method throws out of this method to the caller.
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
        // Returns the first record whose paused flag is false, in the map's iteration order; null
        // when every activity is paused or none exist.
        for(Object activityRecord:activities.values()){
            Class<?> activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if(!pausedField.getBoolean(activityRecord)){
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                return activity;
            }
        }
        return null;
    }

    public static void logDebug(String message, String content){
        // The first argument serves as the log tag; outside TEST nothing is logged.
        if (EnvironmentConfig.currentEnvironment == EnvironmentConfig.Environment.TEST) {
            Log.d(message, content);
        }
    }
}
