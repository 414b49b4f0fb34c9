/*
 * Classifies colors as dark when their weighted RGB luminance, from 0 to 255, falls below 127.
 */
package com.cylavik.im.gallery.systembar;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

public class ColorUtils {
    public static boolean isDark(@ColorInt int color) {
        return luminance(color) < 127;
    }

    @IntRange(
            from = 0L,
            to = 255L
    )
    public static int luminance(@ColorInt int color) {
        int blue = Color.blue(color);
        int green = Color.green(color);
        int red = Color.red(color);
        // The weights 38, 75 and 15 sum to 128, so the right shift by 7 divides by 128; white
        // gives 255*128>>7 = 255.
        return red * 38 + green * 75 + blue * 15 >> 7;
    }
}
