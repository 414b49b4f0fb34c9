/*
 * Helpers for the gallery screens: duration and size formatting, grid column width, display
 * metrics, launching an external video player, and reading the status bar height. Every method is
 * static and independent. Failures are logged instead of thrown, and the caller gets a fallback
 * value such as 0 seconds or -1.
 */
package com.cylavik.im.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.tencent.mars.xlog.Log;

import java.io.File;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Turns milliseconds into "m:ss", or "h:m:ss" when an hour or more. Seconds are rounded and
     * zero-padded, but minutes are not. For example, 65000 gives "1:05", and 3725400 becomes 3725
     * s and then "1:2:05".
     */
    public static String formatDuration(int duration) {
        StringBuffer sb = new StringBuffer();
        int time = 0;
        try {
            time = Math.round(Float.parseFloat(duration + "") / 1000);//四舍五入
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        int hours = time / 3600;
        int minutes = (time % 3600) / 60;
        int seconds = time % 60;

        if (hours > 0) {//格式化时间
            sb.append(hours);
            sb.append(":");
            sb.append(minutes);
            sb.append(":");
            if (seconds >= 10) {
                sb.append(seconds);
            } else {
                sb.append("0");//补0
                sb.append(seconds);
            }
        } else {
            sb.append(minutes);
            sb.append(":");
            if (seconds >= 10) {
                sb.append(seconds);
            } else {
                sb.append("0");//补0
                sb.append(seconds);
            }
        }
        return sb.toString();
    }

    public static float bytesToMegabytes(long sizeByte) {
        // Divides by 1024 twice, so the value is in binary megabytes, 1,048,576 bytes each.
        float sizeMegabytes = (float) sizeByte / 1024 / 1024;
        return sizeMegabytes;
    }

    public static int getColumnWidth(Activity activity) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        // 单位DPI 160dp = 1英寸 = 160dpi;
        int dp = activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().densityDpi;
        if (dp < 4) {
            dp = 4;// 最少列表现在4
        }
        // 2dp gap between columns
        int size = (int) (activity.getResources().getDisplayMetrics().density * 2) * (dp - 1);

        return (w - size) / dp;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * True only above 300 binary megabytes; exactly 300 MB is not large.
     */
    public static boolean isLargeFile(long mFileLength) {
        return bytesToMegabytes(mFileLength) > 300f;
    }

    public static void openVideoPlayer(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority is the app's package name, so a provider must be declared
            // with that authority. Otherwise this throws and the catch below just logs it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);

            // NEW_TASK lets a non-activity Context start the player.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "video/*");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i(TAG, "launchSystemPlayer exception " + e.getMessage());
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Stays -1 when neither lookup succeeds.
        int statusHeight = -1;
        // Looks up the system "status_bar_height" dimen first. The reflection path is used only
        // when that identifier is not found.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        //存在状态栏
        if (resourceId > 0) {
            statusHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        } else {
            //通过反射获取状态栏高度
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                String heightStr = clazz.getField("status_bar_height").get(object).toString();
                int height = Integer.parseInt(heightStr);
                statusHeight = Resources.getSystem().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return statusHeight;
    }

    /**
     * Uses only the reflection lookup on the internal dimen class, and returns -1 if it fails.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            String heightStr = clazz.getField("status_bar_height").get(object).toString();
            int height = Integer.parseInt(heightStr);
            statusHeight = Resources.getSystem().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return statusHeight;
    }
}
