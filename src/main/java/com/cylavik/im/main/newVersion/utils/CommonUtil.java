/*
 * Collects app-wide helpers used by the UI layer. They clear WebView cookies and the cache
 * directory, read device, OS and app version data, resolve colors and drawables, check whether an
 * activity is alive, and configure a WebView's settings. The app version is cached in a static
 * field filled lazily from the package manager. It stays at the "versionUnknown" sentinel until a
 * lookup returns a non-empty name, so each getAppVersion call retries the lookup until one
 * succeeds.
 */
package com.cylavik.im.main.newVersion.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.cylavik.im.main.app.MainApplication;

import java.io.File;

public class CommonUtil {
    /**
     * Holds the sentinel "versionUnknown" until loadAppVersion stores a real version name.
     * isVersionUnresolved compares against this same literal.
     */
    private static String appVersion = "versionUnknown";

    public static void clearWebCache(Context context){
        try{
            // Creates the CookieSyncManager singleton before CookieManager is used. flush then
            // writes the cookie removal to persistent storage.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.flush();

            File cacheDir = context.getCacheDir();
            // Deletes what is inside the cache directory but leaves the directory itself. Any
            // exception is printed and swallowed, so the cache may be only partly cleared.
            if(null != cacheDir && cacheDir.exists() && cacheDir.isDirectory()){
                File[] files =  cacheDir.listFiles();
                for(File f : files){
                    deleteRecursively(f);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static @NonNull String getAppVersion(){
        loadAppVersion();
        return appVersion;
    }

    public static int getColorCompat(@NonNull Context context, @ColorRes int resId) {
        return ResourcesCompat.getColor(context.getResources(), resId, null);
    }

    public static @NonNull String getDeviceName() {
        // Joins brand and model with an underscore. For example, BRAND "x" and MODEL "y" give
        // "x_y".
        return Build.BRAND + "_" + Build.MODEL;
    }
    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int resId) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, null);
    }

    public static Spanned fromHtml(String text){
        Html.fromHtml(text);
        return Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY);
    }

     public static String getOsVersion(){
         return Build.VERSION.RELEASE;
     }

    public static int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }




    public static boolean isActivityAlive(Activity activity) {
        return !isActivityDestroyed(activity);
    }
    public static boolean isActivityDestroyed(@Nullable Activity activity) {
        // A null activity counts as destroyed, so isActivityAlive(null) returns false.
        return activity == null || activity.isFinishing()
                || activity.isDestroyed();
    }

    public static boolean isLocalPage(String target) {
        // A target counts as a local page only when PageIdentifyUtil maps it to an activity class.
        // ClickUtils skips local routes for which this is false.
        Class pageClass = PageIdentifyUtil.getPageClass(target);
        return pageClass != null;
    }

    private static  boolean isVersionUnresolved() {
        // True only while the sentinel is still stored and the application instance exists. The
        // lookup is therefore skipped before the application is created and once a real version
        // has been cached.
        return "versionUnknown".equals(appVersion) && MainApplication.getInstance() != null;
    }

    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static void loadAppVersion(){
        if (!isVersionUnresolved()) {
            return;
        }
        try {
            PackageInfo info = MainApplication.getInstance().getPackageManager()
                    .getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
            if(null!=info){
                // An empty versionName leaves the sentinel in place, so the next getAppVersion
                // call tries the lookup again.
                if(!StringUtil.isEmpty(info.versionName)){
                    appVersion = info.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "versionUnknown";

        }
    }



    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebSettings(WebSettings settings){
        // File access is allowed, but file URLs may not reach other file URLs or other origins.
        // LOAD_NO_CACHE makes every load come from the network.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        String userAgent = settings.getUserAgentString();
        // Appends the suffix to whatever agent string the settings hold now, so calling this twice
        // on the same settings object appends it twice.
        userAgent += NetUtil.userAgentSuffix;
        settings.setUserAgentString(userAgent);


        //强制重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //https 页面不加载 http 脚本等主动混合内容，图片等被动内容照常
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
