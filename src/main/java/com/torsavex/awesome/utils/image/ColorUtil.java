/*
 * Estimates the perceived brightness of an ARGB color as a weighted sum of red, green and blue
 * with weights 38, 75 and 15 out of 128, ignoring alpha, which gives 0..255; a brightness of 50 or
 * less counts as dark.
 */
package com.torsavex.awesome.utils.image;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtil {
    public ColorUtil() {
    }

    public static boolean isDarkColor(@ColorInt int color) {
        return !isBrighterThan(color, 50);
    }

    public static boolean isBrighterThan(@ColorInt int color, int brightness) {
        return getBrightness(color) > brightness;
    }

    public static int getBrightness(@ColorInt int color) {
        int b = Color.blue(color) * 15;
        int g = Color.green(color) * 75;
        int r = Color.red(color) * 38;
        // Addition binds tighter than the shift, so the whole sum is divided by 128; pure white
        // gives 255 and pure red gives 75.
        return b + g + r >> 7;
    }
}
