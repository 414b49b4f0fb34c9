/*
 * Classifies a color as dark when its weighted red, green and blue brightness is below 127 on a 0
 * to 255 scale.
 */
package com.cylavik.im.main.utils.systembar;

import android.graphics.Color;

public class ColorUtils {
    public static boolean isDarkColor(int color) {
        return calculateLuminance(color) < 127;
    }

    public static int calculateLuminance(int color) {
        int blue = Color.blue(color);
        int green = Color.green(color);
        int red = Color.red(color);
        // The weights sum to 128, so the shift by 7 divides by 128: white gives 255 and black
        // gives 0.
        return (blue * 15 + green * 75 + red * 38) >> 7;
    }
}
