/*
 * Installs an APK in one of two ways. It installs silently through the vendor enterprise SDK when
 * RomManager reports that silent install is available. Otherwise it opens the system package
 * installer for the user to confirm. Silent installs attach a result-logging observer only on SDK
 * versions that support it. The installer path returns without action when the path is empty or
 * the file is missing, not a regular file, or empty.
 */
package com.torsavex.zeus.sdk.rom.mirom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver2;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torsavex.zeus.sdk.rom.RomManager;
import com.torsavex.zeus.sdk.rom.log.RomLog;

import java.io.File;

public class MiApplicationManager {

    public static void installApk(Context context, String apkAbsPath) {
        if (RomManager.getInstance().isSilentInstallAvailable(context)) {
            installSilently(apkAbsPath);
        } else {
            openPackageInstaller(context, apkAbsPath);
        }
    }

    private static void installSilently(String absolutePath) {
        // Older SDK versions lack the observer overload, so no install result is reported there.
        if (MiSdkVersion.supportsInstallObserver()) {
            com.miui.enterprise.sdk.a_2.a().a(absolutePath, 2, new MyPackageInstallObserver());
        } else {
            com.miui.enterprise.sdk.a_2.a().a(absolutePath, null, 0);
        }
    }

    @SuppressLint("WrongConstant")
    private static void openPackageInstaller(Context context, String apkPath) {
        Intent openApk = new Intent(Intent.ACTION_VIEW);
        // Invalid paths return silently; the caller gets no signal that nothing was launched.
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()
                || !apkFile.isFile()
                || apkFile.length() <= 0) {
            return;
        }
        // The authority, package name plus ".fileprovider", must match a FileProvider declared in
        // the manifest whose paths cover the APK, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file:// URI may not leave the app; the installer gets a content URI.
            openApk.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
            // Without this grant the installer cannot read the content URI.
            openApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            openApk.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        }
        // Required because the given context may not be an Activity.
        openApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openApk);
    }

    /**
     * Reports the install result only to the log; callers are not notified.
     */
    private static class MyPackageInstallObserver
            extends IPackageInstallObserver2.Stub {
        @Override
        public void onPackageInstalled(String packageName, int returnCode, String msg, Bundle extras) {
            RomLog.log("MiApplicationManager", "Install package:" + packageName + ", " +
                    "returnCode:" + returnCode + ", msg:" + msg);
        }

        @Override
        public void onUserActionRequired(Intent intent) {
        }
    }

    private static class MyPackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            RomLog.log("MiApplicationManager", "Delete package:" + packageName + ", " +
                    "returnCode:" + returnCode);
        }
    }
}
