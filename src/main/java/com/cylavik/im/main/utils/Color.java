/*
 * Resolves a color resource id to its color value through ResourcesCompat, with no theme applied.
 */
package com.cylavik.im.main.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

public class Color {

    public static int getColor(Context context, @ColorRes int id) {
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }
}
