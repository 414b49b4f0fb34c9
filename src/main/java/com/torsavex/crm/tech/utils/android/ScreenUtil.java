/*
 * Returns the width and height in pixels that the display metrics of a context's resources report,
 * reading the metrics again on each call.
 */
package com.torsavex.crm.tech.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the given context's display, in px.
 */
public final class ScreenUtil {

    /**
     * The private constructor leaves only the static methods.
     */
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
