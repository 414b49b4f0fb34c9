/*
 * Dims or restores an activity's whole window through its layout alpha: fully opaque when light is
 * true, half transparent otherwise, and nothing happens for a null activity.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 功能：用来调节activity亮度
 */
public class ActivityScreenUtils {

    public static void setScreenLightDark(Activity activity, boolean light) {
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = light ? 1f : 0.5f;
            activity.getWindow().setAttributes(params);
        }
    }
}
