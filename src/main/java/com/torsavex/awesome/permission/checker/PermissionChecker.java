/*
 * Checks grant state, either for a permission group or for one or more permission names.
 */
package com.torsavex.awesome.permission.checker;

import android.content.Context;

import com.torsavex.awesome.permission.runtime.Permission;

/**
 * 权限检测接口
 */
public interface PermissionChecker {
    boolean isGroupGranted(Context context, Permission.PermissionGroup group);

    boolean isGranted(Context context, String... permission);
}
