/*
 * Checks runtime permissions for a context through AndroidX PermissionChecker.
 */
package com.torsavex.awesome.finance.aqvideo2.permission;

import android.content.Context;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {

    /**
     * Returns false at the first permission not granted, including app-op denials; with no
     * permissions passed the loop is skipped and it returns true.
     */
    public static boolean selfPermissionGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
