/*
 * Answers whether the app may draw overlay windows. On API 26 exactly, the answer comes from
 * adding and then removing a real window. On every other level it comes from
 * Settings.canDrawOverlays, which isOverlayAllowed uses on all levels.
 */
package com.torsavex.awesome.growing.partner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class PermissionUtil {

    public static boolean isOverlayAllowed(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Checks the overlay permission by actually adding and removing a window.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean checkOverlayByWindow(final Context context) {
        // A null WindowManager yields false, as does any exception from getting the service or
        // from adding or removing the view.
        boolean result = true;
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                final View view = new View(context);
                final WindowManager.LayoutParams params;
                // The overlay type follows the running level: TYPE_APPLICATION_OVERLAY from API 26
                // and TYPE_SYSTEM_ALERT below it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The window is zero-sized, transparent, non-touchable and non-focusable, so
                    // the probe is not seen and takes no input.
                    params = new WindowManager.LayoutParams(0, 0,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);
                } else {
                    params = new WindowManager.LayoutParams(0, 0,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);
                }
                view.setLayoutParams(params);
                windowManager.addView(view, params);
                // The window is removed right after it is added, so the probe leaves nothing on
                // screen.
                windowManager.removeView(view);
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
            Log.e("float_view", "hasPermissionForO e:" + e.toString());
        }

        return result;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasOverlayPermission(final Context context) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            return checkOverlayByWindow(context);
        } else {
            return Settings.canDrawOverlays(context);
        }
    }
}
