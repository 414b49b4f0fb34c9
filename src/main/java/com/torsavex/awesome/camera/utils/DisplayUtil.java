/*
 * Converts dp to pixels using the application's display density. It also reads the system status
 * bar height once and keeps it in a static field shared by all callers.
 */
package com.torsavex.awesome.camera.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /**
     * 状态栏的高度
     */
    private static int statusBarHeight = -1;


    public static int dp2px(Context context, float dpValue) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    // 获取状态栏的高度，适用于大多数手机
    public static int getStatusBarHeight(Context context) {
        // A missing resource leaves -1 in the cache, so the lookup runs again on the next call
        // instead of being cached.
        if (statusBarHeight == -1) {
            int statusBarHeight1 = -1;
            //获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight1 = context.getResources().
                        getDimensionPixelSize(resourceId);
            }
            statusBarHeight = statusBarHeight1;
        }
        return statusBarHeight;
    }
}
