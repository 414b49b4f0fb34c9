/*
 * Checks the app's runtime permissions against the context that UtilsConfiguration holds when the
 * class loads, and lists which permissions of a given set are not granted.
 */
package com.torsavex.awesome.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.core.content.PermissionChecker;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.util.Collections;
import java.util.Set;

/**
 * check  permission
 */
public final class PermissionUtil {
    @NonNull
    private static final Context context;

    static {
        context = UtilsConfiguration.getInstance().getContext();
    }

    /**
     * Apps targeting API 23 or later use Context.checkSelfPermission. Older targets, including an
     * unreadable target of -1, use PermissionChecker, which also consults app ops.
     */
    public static boolean hasPermission( String permission) {
        return ((PackageUtil.getTargetSdkVersion() >= Build.VERSION_CODES.M) ?
                context.checkSelfPermission(permission) :
                PermissionChecker.checkSelfPermission(context, permission))
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Null or empty input yields an empty set. Duplicates collapse, so a denied permission asked
     * for twice is returned once. When every permission is granted, the shared empty set is
     * returned instead of the empty ArraySet.
     */
    public static Set<String> getDeniedPermissions(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Collections.emptySet();
        }
        Set<String> permissionSet = new ArraySet<>();
        boolean isAdded = false;
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                permissionSet.add(permission);
                isAdded = true;
            }
        }
        return !isAdded ? Collections.<String>emptySet() : permissionSet;
    }
}
