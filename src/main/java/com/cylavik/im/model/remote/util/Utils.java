/*
 * Static helpers: one reports whether any given string is null or empty, and one looks up the
 * app's own version name through the package manager.
 */
package com.cylavik.im.model.remote.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

public class Utils {
    private static final String TAG = "Utils";

    // 但凡有一个为空，返回true
    public static boolean isAnyEmpty(String ... strings) {
        // An empty argument list counts as empty. Examples: isAnyEmpty() is true, isAnyEmpty("a",
        // "") is true and isAnyEmpty("a", "b") is false.
        if (strings.length == 0) {
            return true;
        }

        for (String str : strings) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }

        return false;
    }

    // 获取版本号 eg.1.12.1
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            // If the package cannot be found, the error is logged and the result is null, so
            // callers must handle null.
            return null;
        }
    }
}
