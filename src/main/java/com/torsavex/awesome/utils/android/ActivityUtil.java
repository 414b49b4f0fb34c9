/*
 * Switches an activity to translucent by reflection: it reads the activity's options, finds a
 * nested listener type by name, then invokes convertToTranslucent with a null listener and those
 * options. Every exception or error is swallowed, so callers cannot tell whether it worked.
 */
package com.torsavex.awesome.utils.android;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public class ActivityUtil {
    public static void makeActivityTranslucent(Activity activity) {
        convertToTranslucentReflectively(activity);
    }

    private static void convertToTranslucentReflectively(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod(
                    "getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);
            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : classes) {
                // When several nested classes match, the last one wins; when none does, the method
                // lookup below fails and is caught silently.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            method = Activity.class.getDeclaredMethod(
                    "convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }
}
