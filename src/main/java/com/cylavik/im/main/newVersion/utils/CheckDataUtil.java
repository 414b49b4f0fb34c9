/*
 * Exposes a static checkData entry point that takes a Context and, as written, returns without
 * doing anything.
 */
package com.cylavik.im.main.newVersion.utils;

import android.content.Context;

public class CheckDataUtil {
    public static void checkData(Context context) {
    }
}
