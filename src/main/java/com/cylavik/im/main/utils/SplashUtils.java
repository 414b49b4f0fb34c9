/*
 * Caches a launch image on disk and keeps its URL and jump link in the "config_file" preferences.
 * updateSplash compares the stored URL with the new one, deletes the old file when the URL has
 * changed, stores the new URL and starts downloadSplash. downloadSplash fetches the image with
 * OkHttp on a pool thread into getSplashDir, under a name that getCacheFileName derives from the
 * URL. isSplashReady and isSplashCached report ready only once that file exists, so after a URL
 * change there is no image until the background download finishes.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.remote.http.OkHttpHelper;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.tencent.mars.xlog.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动图 工具类
 */
public class SplashUtils {

    private static final String TAG = SplashUtils.class.getSimpleName();

    public static boolean showing = false;

    /**
     * 删除已缓存的启动图
     * */
    public static void deleteCachedSplash(String splashDir, String splashImageUrl) {
        if(CommonUtils.getInstance().isEmptyString(splashDir) || CommonUtils.getInstance().isEmptyString(splashImageUrl)) {
            return;
        }

        // Uses the same getCacheFileName mapping as the download, so the file removed is the one
        // that URL was saved under.
        File splashImageFile = new File(splashDir, getCacheFileName(splashImageUrl));
        if(splashImageFile.exists()) {
            splashImageFile.delete();
        }
    }

    /**
     * 获取启动图缓存目录
     * */
    public static String getSplashDir() {
        return MainApplication.getInstance().getFilePath() + File.separator + "splash";
    }

    /**
     * 获取启动图图片的名称
     * */
    public static String getCacheFileName(String splashImageUrl) {
        // Example: a non-empty URL becomes its MD5 string, and if Md5 returns an empty result the
        // URL's hashCode in decimal is used instead. An empty URL gives an empty name, and every
        // caller here checks for an empty URL before building a path.
        String imageName = "";
        if(!CommonUtils.getInstance().isEmptyString(splashImageUrl)) {
            imageName = Md5.md5(splashImageUrl);
            if(CommonUtils.getInstance().isEmptyString(imageName)) {
                imageName = String.valueOf(splashImageUrl.hashCode());
            }
        }
        return imageName;
    }

    /**
     * 启动图是否已经准备好
     * */
    public static boolean isSplashReady() {
        // Reads the URL that updateSplash saved. An empty value means no launch image has been
        // configured.
        String splashImageUrl = PreferenceManager.getInstance().getString(
                "config_file", "splash_url");

        boolean ready = true;
        if(CommonUtils.getInstance().isEmptyString(splashImageUrl)) {
            ready = false;
        } else {
            File splashImageFile = new File(getSplashDir(), getCacheFileName(splashImageUrl));
            if(!splashImageFile.exists()) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * 更新启动图和跳转链接
     * */
    public static void updateSplash(String oldSplashImageUrl, final String newSplashImageUrl, final String jumpUrl) {
        // Three cases: with no stored URL, the new one is stored and downloaded; with a different
        // URL, the old cached file is deleted first; with the same URL, it is downloaded only if
        // its file is missing. The jump URL is written in every case.
        if(CommonUtils.getInstance().isEmptyString(oldSplashImageUrl)) {
            PreferenceManager.getInstance().putString(
                    "config_file", "splash_url", newSplashImageUrl);
            downloadSplash(getSplashDir(), newSplashImageUrl);
        } else if(!oldSplashImageUrl.equals(newSplashImageUrl)) {
            deleteCachedSplash(getSplashDir(), oldSplashImageUrl);
            PreferenceManager.getInstance().putString(
                    "config_file", "splash_url", newSplashImageUrl);
            downloadSplash(getSplashDir(), newSplashImageUrl);
        } else {
            if(!isSplashCached(getSplashDir(), newSplashImageUrl)) {
                downloadSplash(getSplashDir(), newSplashImageUrl);
            }
        }

        PreferenceManager.getInstance().putString(
                "config_file", "jump_url", jumpUrl);
    }

    /**
     * 下载启动图
     * */
    public static void downloadSplash(final String splashDir, final String splashImageUrl) {
        if(CommonUtils.getInstance().isEmptyString(splashDir) || CommonUtils.getInstance().isEmptyString(splashImageUrl)) {
            return;
        }

        // Network and disk work run on a pool thread, so this method returns before the file
        // exists.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String cacheSplashImagePath = splashDir + File.separator + SplashUtils.getCacheFileName(splashImageUrl);
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    Request request = new Request.Builder()
                            .url(splashImageUrl)
                            .build();
                    Response response =OkHttpHelper.getInstance().getClient().newCall(request).execute();
                    // A non-2xx response is closed and dropped without creating the directory or
                    // any file.
                    if(!response.isSuccessful()) {
                        response.close();
                        return;
                    }

                    File dirFile = new File(splashDir);
                    if(!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    int len = 0;
                    // contentLength is -1 when the server sends no length. In that case the size
                    // check below is skipped and whatever arrived is kept.
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(cacheSplashImagePath);
                    byte[] buf = new byte[1024];

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }

                    File splashImageFile = new File(cacheSplashImagePath);
                    // Example: a body declared as 5000 bytes that stops at 3000 leaves a 3000-byte
                    // file, which is deleted so that isSplashCached does not report a partial
                    // image.
                    if(splashImageFile.exists() && total >= 0 && splashImageFile.length() != total) {
                        //下载的文件不完整，删除
                        splashImageFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure during the download or the write removes the partial file, so a
                    // later call starts again from nothing.
                    File splashImageFile = new File(cacheSplashImagePath);
                    if(splashImageFile.exists()) {
                        //下载的文件不完整，删除
                        splashImageFile.delete();
                    }
                    Log.printErrStackTrace(TAG, e, "");
                } finally {
                    // Runs on success, on early return and on failure. Either stream may still be
                    // null if the failure happened before it was opened.
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
        });
    }
    /**
     * 判断启动图是否已经缓存
     * */
    public static boolean isSplashCached(String splashDir, String splashImageUrl) {
        if(CommonUtils.getInstance().isEmptyString(splashDir) || CommonUtils.getInstance().isEmptyString(splashImageUrl)) {
            return false;
        }

        File splashImageFile = new File(splashDir, getCacheFileName(splashImageUrl));
        if(splashImageFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates to doClose, which ignores null and logs an IOException from close instead of
     * rethrowing it.
     */
    private static void closeQuietly(Closeable closeable) {
        doClose(closeable);
    }

    private static void doClose(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

}
