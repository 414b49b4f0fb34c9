/*
 * Helpers for calls: a connectivity check, call-timer text, the overlay (float window) permission
 * check and request, and a member-limit toast.
 */
package com.cylavik.im.rtc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.cylavik.im.rtc.R;

import java.util.Locale;

/**
 * 通话用的工具方法：网络状态、时长格式化、悬浮窗权限
 */
public class CommUtil {

    private CommUtil() {
    }

    /**
     * A null context, a missing service or no active network all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 通话计时，秒 -> mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatTime(int seconds) {
        // Negative input is clamped, so it prints as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 125 seconds
        // has no hour and gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    public static String formatCallTime(int seconds) {
        return formatTime(seconds);
    }

    /**
     * 通话消息里的时长(秒)
     */
    public static String formatDuration(int seconds) {
        return formatTime(seconds);
    }

    public static boolean hasFloatPermission(Context context) {
        // Before Android 6.0 overlays need no runtime grant, so the check always passes there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    public static void requestFloatPermission(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Opens the system overlay settings for this package. The result is not tracked here, so
        // callers must check hasFloatPermission again afterwards.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.lbl_know_tips, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMemberLimitTip(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.lbl_call_max_num_tips, Toast.LENGTH_SHORT).show();
        }
    }
}
