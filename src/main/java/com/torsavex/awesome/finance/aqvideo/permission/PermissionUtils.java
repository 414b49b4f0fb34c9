/*
 * Checks whether every given permission is currently granted to the context, and stops at the
 * first one that is not.
 */
package com.torsavex.awesome.finance.aqvideo.permission;

import android.content.Context;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {
    public static boolean selfPermissionGranted(Context context, String... permissions) {
        // Starts true, so an empty permissions list reports granted.
        boolean result = true;
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission)
                    != PermissionChecker.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }
}
