/*
 * Converts dp to pixels using a context's display metrics, and reads and writes string values in
 * the app-private imagelib preferences file.
 */
package com.cylavik.im.image.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class PhotoUtils {
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        int px = (int) (dp * (displayMetrics.density) + 0.5F);
        return px;
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences("imagelib", Context.MODE_PRIVATE);
        // A key that was never stored reads as the empty string.
        return preference.getString(key, "");
    }

    public static void putPreference(Context context, String key, String value) {
        SharedPreferences preference = context.getSharedPreferences("imagelib", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        preference.edit().putString(key, value).commit();
    }

}
