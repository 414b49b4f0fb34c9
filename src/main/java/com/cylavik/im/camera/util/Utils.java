package com.cylavik.im.camera.util;

import android.content.Context;

/**
 * 相机页用的尺寸换算
 */
public class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
