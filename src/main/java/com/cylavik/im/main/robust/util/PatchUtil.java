/*
 * Two static helpers for the patch code: a file copy and a lookup of the running app's version
 * code.
 */
package com.cylavik.im.main.robust.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cylavik.im.main.app.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchUtil {
    public static void copyFile(String oldPatch, String nowPatch) throws IOException {
        File oldPatchFile = new File(oldPatch);
        // A missing source throws RuntimeException, not the declared IOException, so callers that
        // catch only IOException will not see it.
        if (!oldPatchFile.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }

        File nowPatchFile = new File(nowPatch);
        //目标文件的父目录不存在时先创建
        if (!nowPatchFile.getParentFile().exists()) {
            // The mkdirs result is not checked. If creation fails, opening the output stream below
            // throws.
            nowPatchFile.getParentFile().mkdirs();
        }

        // Try-with-resources closes both streams even when a read or write throws. An existing
        // target is overwritten, and the copy runs in 1024-byte chunks until read returns -1.
        try (InputStream inputStream = new FileInputStream(oldPatchFile);
             OutputStream outputStream = new FileOutputStream(nowPatchFile);) {
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
            }
        }
    }

    public static int getAppVersionCode() {
        PackageManager packageManager = MainApplication.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns 0 when the package lookup fails, and callers then use 0 as the version in
            // preference keys and reports.
            return 0;
        }
    }
}
