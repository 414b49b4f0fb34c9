/*
 * Converts dp to pixels and reads the screen size and status bar height. The last two are cached
 * in static fields, so every caller in the process shares them after the first successful read.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    // -1 表示尚未读取
    private static int STATUS_BAR_HEIGHT = -1;

    private static final float SCALE_VALUE = 0.5F;

    /**
     * Cached screen size. It stays at (0,0) until a positive measurement is stored, and every
     * caller receives this same mutable Point instance.
     */
    private static final Point SCREEN_SIZE = new Point();

    public static int dip2px(Context context, float dipValue) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * metrics.density + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static Point getScreenSize(Context context) {

        // Once both dimensions are nonzero the cached value is returned, and later rotations or
        // display changes do not refresh it.
        if (SCREEN_SIZE.x != 0 && SCREEN_SIZE.y != 0) {
            return SCREEN_SIZE;
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metric = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metric);
                int width = metric.widthPixels;
                int height = metric.heightPixels;
                int sw = width * height;
                // A measurement is stored only if its area is positive and it is larger in at
                // least one dimension than the cached value.
                if (sw > 0 && (width > SCREEN_SIZE.x || height > SCREEN_SIZE.y)) {
                    SCREEN_SIZE.set(width, height);
                }
            }

        }

        return SCREEN_SIZE;
    }

    public static int getStatusBarHeight(Context context) {
        // If the framework dimen cannot be found, the field stays -1, so every call retries the
        // lookup and returns -1.
        if (STATUS_BAR_HEIGHT == -1) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                //不同尺寸手机状体烂高度不同
                STATUS_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
            }
        }
        return STATUS_BAR_HEIGHT;
    }
}
