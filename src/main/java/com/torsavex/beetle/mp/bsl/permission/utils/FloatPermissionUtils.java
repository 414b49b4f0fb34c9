/*
 * Reports whether the app may draw overlay windows by delegating to SettingsCompat.canDrawOverlays
 * with the given context.
 */
package com.torsavex.beetle.mp.bsl.permission.utils;

import android.content.Context;

import ezy.assist.compat.SettingsCompat;

public class FloatPermissionUtils {

    public static boolean hasFloatPermission(Context context) {
        return SettingsCompat.canDrawOverlays(context);
    }

    public interface FloatPmisClickListener {
    }
}
