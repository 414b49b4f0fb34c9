package com.cylavik.im.main.utils;

import android.content.Context;
import android.util.TypedValue;

public class KeyboardUtils {

    /**
     * Unit 1 is COMPLEX_UNIT_DIP: 16dp at density 2.0 gives 32px. A null context gives 0.
     */
    public static float dpToPx(Context context, float dp) {
        return context != null
                ? TypedValue.applyDimension(1, dp, context.getResources()
                .getDisplayMetrics()) : 0.0F;
    }
}
