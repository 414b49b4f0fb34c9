/*
 * Screen helpers that read display metrics from resources.
 */
package com.torsavex.beetle.mp.bsl.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.torsavex.galaxy.common.base.Common;

public class ScreenUtils {
    public static int dpToPx(int dp) {
        // Scales by density and truncates toward zero: 3 dp at density 2.75 gives 8.25, returned
        // as 8.
        return (int) (dp * Common.getInstance().getApplicationContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
