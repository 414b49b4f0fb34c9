/*
 * Checks that the context currently holds every given permission. It returns false at the first
 * permission that is not granted; an empty list returns true.
 */
package com.torsavex.awesome.camera.utils.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

public class PermissionUtils {

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
