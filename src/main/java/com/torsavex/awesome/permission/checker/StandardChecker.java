package com.torsavex.awesome.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.torsavex.awesome.permission.runtime.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * 根据权限检查接口，给出当前运行时权限的检测结果
 */
public final class StandardChecker implements PermissionChecker {

    @Override
    public boolean isGroupGranted(Context context, Permission.PermissionGroup group) {
        // A null group or null permission list counts as not granted.
        if (group == null || group.permissions == null) {
            return false;
        }

        // The group counts as granted when any single permission passes both the manifest check
        // and the app-op check. Permissions without an op are skipped, so they never grant the
        // group on their own, and an empty group is not granted.
        boolean booleanValue = false;
        AppOpsManager appManager = null;
        for (String permission : group.permissions) {
            int check = context.checkPermission(permission, Process.myPid(), Process.myUid());
            if (check == PackageManager.PERMISSION_DENIED) {
                continue;
            }

            // Get the app op of the runtime permission.
            String op = AppOpsManager.permissionToOp(permission);
            // Run time permissions have op values, and other permissions don't have op values, returning null directly.
            // 运行时权限才有op值，其它权限则没有，返回null就行。
            if (TextUtils.isEmpty(op)) {
                continue;
            }

            // Test use op permission
            if (appManager == null) {
                // Fetched lazily, at most once, and only when some permission has an op.
                appManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            int result = appManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts here, unlike isGrantedList, which also accepts
            // MODE_FOREGROUND.
            if (result == AppOpsManager.MODE_ALLOWED) {
                booleanValue = true;
                break;
            }
        }

        return booleanValue;
    }

    /**
     * Check if permission is granted.
     *
     * @param context    context.
     * @param permission those permissions.
     * @return true, all permissions was granted, or else any permission was not granted.
     */
    @Override
    public boolean isGranted(Context context, String... permission) {
        // The varargs are passed on as a fixed-size list view.
        return isGrantedList(context, Arrays.asList(permission));
    }

    public boolean isGrantedList(Context context, List<String> permissionList) {
        // Every permission must pass, and the first denial ends the loop. An empty list returns
        // true.
        boolean hasPermission = true;

        AppOpsManager appManager = null;
        for (String permission : permissionList) {
            int checkResult = context.checkPermission(permission, Process.myPid(), Process.myUid());
            if (checkResult == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
            String op = AppOpsManager.permissionToOp(permission);
            // Run time permissions have op values, and other permissions don't have op values, returning null directly.
            // 运行时权限才有op值，其它权限则没有，返回null就行。
            if (TextUtils.isEmpty(op)) {
                // A permission without an app op is judged by checkPermission alone.
                continue;
            }

            // Test use op permission
            if (appManager == null) {
                appManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            int result = appManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            switch (result) {
                // MODE_ALLOWED, MODE_FOREGROUND and 5 count as granted. Any other mode, such as
                // MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT, denies.
                case AppOpsManager.MODE_ALLOWED:
                case AppOpsManager.MODE_FOREGROUND:
                case 5:
                    break;
                default:
                    hasPermission = false;
                    break;
            }

            // The break inside the switch only leaves the switch, so this check is what ends the
            // loop.
            if (!hasPermission) {
                break;
            }
        }

        return hasPermission;
    }
}
