/*
 * Screen measurement helpers. The screen size and status bar height are cached in static fields
 * after the first successful lookup and shared by all later callers. dip2px converts
 * density-independent pixels using the application's display density.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 */
public class DisplayUtil {

    private static final float SCALE_VALUE = 0.5f;
    private static final Point SCREEN_SIZE = new Point();
    private static int STATUS_BAR_HEIGHT;

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕尺寸
     */
    public static Point getScreenSize(Context context) {
        // The cache is used only once both dimensions are non-zero. Callers receive the shared
        // Point itself, so changing it changes the cached value.
        if (SCREEN_SIZE.x != 0 && SCREEN_SIZE.y != 0) {
            return SCREEN_SIZE;
        }

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display d = wm.getDefaultDisplay();
            if (d != null) {
                d.getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                // A product of zero means a missing dimension, and such a reading is not stored.
                if (width * height > 0) {
                    if (width > SCREEN_SIZE.x || height > SCREEN_SIZE.y) {
                        SCREEN_SIZE.set(width, height);
                    }
                }
            }
        }

        return SCREEN_SIZE;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int)(dpValue * scale + SCALE_VALUE);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // A non-positive value means the height has not been found yet, so the lookup repeats on
        // each call. If the dimen resource never resolves, 0 is returned.
        if (STATUS_BAR_HEIGHT <= 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return STATUS_BAR_HEIGHT;
    }
}
