/*
 * Works out download directories and file names and checks encryption-level strings for Android
 * downloads. A single lazily created instance serves every call. getDownloadDir chooses between
 * the public Downloads folder, the app's external cache, and internal storage, and falls back to
 * getSdcardPath when the system gives no public folder.
 */
package com.torsavex.awesome.file.download.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Description  common utils
 */

public class CommonUtils {
    /**
     * The holder class is loaded only on the first getInstance call, and class loading creates the
     * instance once without explicit locking.
     */
    private static class CommonUtilsHolder{
        public static final CommonUtils instance = new CommonUtils();
    }

    public static CommonUtils getInstance(){
        return CommonUtilsHolder.instance;
    }

    private CommonUtils(){}

    /**
     * Returns the "download" directory inside the application specific
     * external cache directory.
     *
     * @param context
     * @return the download directory path
     */
    public String getExternalDownloadDir(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context is null, please ensure the context instance.");
        }
        return context.getExternalCacheDir() + File.separator + "download";
    }

    /**
     * 根据发布范围获取下载目录：2 为公共下载目录，1 为外部缓存目录，其他为应用内部目录
     */
    public String getDownloadDir(Context context, int releaseScope) {
        if (context == null) {
            throw new IllegalArgumentException("The context is null, please ensure the context instance.");
        }

        // Example: with scope 2 and a package name of com.x, the result is the public Downloads
        // path followed by "/com.x", so each app gets its own subfolder.
        if (releaseScope == 2) {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (downloads == null) {
                // Used only when the system returns no public Downloads directory, and then builds
                // the path from getSdcardPath.
                downloads = new File(this.getSdcardPath() + File.separator + Environment.DIRECTORY_DOWNLOADS);
            }
            return downloads.getPath() + File.separator + context.getPackageName();
        }

        if (releaseScope == 1) {
            return this.getExternalDownloadDir(context);
        }
        // Any scope other than 1 or 2, including the 0 that getDefaultDownloadDir passes, lands
        // here in internal app storage.
        return context.getFilesDir() + File.separator + "download";
    }

    /**
     * 获取url中的文件名
     *
     * @return
     */
    public String getFileName(String url) {
        if(isEmpty(url)) {
            return "";
        }

        return url.substring(url.lastIndexOf("/") + 1);
    }

    public String getDefaultDownloadDir(Context context) {
        return this.getDownloadDir(context, 0);
    }

    public String getSdcardPath() {
        // If external storage is not mounted, or checking it throws, the result stays the literal
        // "/sdcard".
        String filePath = File.separator + "sdcard";
        String downloadPath = filePath;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadPath;
    }

    public boolean isKsPrivate(String encryptLevel) {
        if (this.isEmpty(encryptLevel)){
            return false;
        }
        // Only an exact, case-sensitive match counts.
        return "ks-private".equals(encryptLevel);
    }

    /**
     * Returns true if string is null, empty, blank or "null".
     *
     * @param str
     *            the string to be examined
     * @return true if str is null, empty, blank or "null"
     */
    public boolean isEmpty(String str) {
        // The null check comes first, so trim() is never called on null; "NULL" and "Null" also
        // count as empty.
        return TextUtils.isEmpty(str) || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    public boolean isSpectrePrivate(String encryptLevel) {
        if (this.isEmpty(encryptLevel)){
            return false;
        }
        return "spectre-private".equals(encryptLevel);
    }
}
