/*
 * Converts dp and sp to pixels and reports the screen size, using the display metrics of the
 * application instance.
 */
package com.cylavik.im.main.newVersion.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.cylavik.im.main.app.MainApplication;

/**
 * 设备像素值工具类
 */

public class DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {

        final float scale = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /***
     * sp转px
     */
    public static int spToPx(float spValue) {
        final float fontScale = MainApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * 获取屏幕显示参数，context 为空时返回默认值
     */
    @NonNull
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context != null) {
            return context.getApplicationContext().getResources().getDisplayMetrics();
        }
        // Without a context, a fresh DisplayMetrics is returned. Its width and height fields are
        // zero, so both screen-size getters then return 0.
        return new DisplayMetrics();
    }

    /**
     * 获取屏幕高度
     * @return  屏幕高度
     */
    public static int getScreenHeight() {
        return getDisplayMetrics(MainApplication.getInstance()).heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        return getDisplayMetrics(MainApplication.getInstance()).widthPixels;
    }


}
