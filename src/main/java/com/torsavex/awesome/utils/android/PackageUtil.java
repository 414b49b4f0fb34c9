/*
 * Queries and installs packages through a context taken once from UtilsConfiguration when the
 * class loads, so that context must be available before any static member is first used. Target
 * SDK, version code and version name come from the package manager entry for the app's own
 * package, while isPackageInstalled checks another package by name. createInstallIntent and
 * installApk share setApkDataAndType, which wraps a file path in a FileProvider content URI with
 * the APK MIME type. A debug flag is only stored and read back.
 */
package com.torsavex.awesome.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.io.File;

public class PackageUtil {
    /**
     * Plain static flag that is written by setDebug and read by getDebug.
     */
    private static boolean debug;
    private static final Context context;
    private static int targetSdkVersion;

    static {
        context = UtilsConfiguration.getInstance().getContext();
        // -1 marks the target SDK as not yet read.
        targetSdkVersion = -1;
    }

    /**
     * Reads the value once and caches it. If the lookup fails it stays -1, so the next call
     * retries. PermissionUtil compares this value against API 23, and -1 sends it down the pre-23
     * path.
     */
    public static int getTargetSdkVersion() {
        if (targetSdkVersion < 0) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                //Ignore
            }
        }
        return targetSdkVersion;
    }

    /**
     * Returns -1 when the package manager is missing or the app's own package is not found.
     */
    public static int getVersionCode() {
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("PackageUtil", e.getMessage(), e);
            }
        }
        return versionCode;
    }

    /**
     * Returns null under the same failures as getVersionCode.
     */
    public static String getVersionName() {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("PackageUtil", e.getMessage(), e);
            }
        }
        return versionName;
    }

    /**
     * Only builds the intent and leaves starting it to the caller; it does not check whether the
     * file exists.
     */
    public static Intent createInstallIntent(Context context, String authorities, String path) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        setApkDataAndType(context, intent, authorities, path);
        return intent;
    }

    public static boolean installApk(Context context, String authorities, String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // A null or empty path, a missing file, a directory or a zero-length file all return false
        // without starting anything.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            setApkDataAndType(context, intent, authorities, path);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        // Any installed package resolves without throwing. A NameNotFoundException is logged and
        // turns the result false.
        boolean installed = true;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", e.getMessage(), e);
            installed = false;
        }
        return installed;
    }

    public static boolean getDebug() {
        return debug;
    }

    private static void setApkDataAndType(Context context, Intent intent, String authorities, String path) {
        // NEW_TASK lets a non-activity context start the intent, and the read grant lets the
        // receiving installer open the content URI. getUriForFile throws IllegalArgumentException
        // if authorities does not match a declared FileProvider or if the file lies outside that
        // provider's configured paths.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, authorities, new File(path)), "application/vnd.android.package-archive");
    }


    public static void setDebug(boolean debug) {
        PackageUtil.debug = debug;
    }
}
