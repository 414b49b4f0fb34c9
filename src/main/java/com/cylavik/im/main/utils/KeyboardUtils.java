package com.cylavik.im.main.utils;

import android.content.Context;
import android.util.TypedValue;

public class KeyboardUtils {

    /**
     * 16dp at density 2.0 gives 32px. A null context gives 0.
     */
    public static float dpToPx(Context context, float dp) {
        return context != null
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics()) : 0.0F;
    }
}
