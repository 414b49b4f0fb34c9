/*
 * Reports whether the build manufacturer equals a fixed name. Before that, it logs the value
 * Rom.getProp returns for a version-name property.
 */
package com.torsavex.awesome.growing.partner.util;

import android.os.Build;
import android.util.Log;

public class Miui {

    public static boolean isMiui() {
        Log.d("float_view", " Miui  : " + getMiuiVersionName());
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    private static String getMiuiVersionName() {
        return Rom.getProp("ro.miui.ui.version.name");
    }
}
