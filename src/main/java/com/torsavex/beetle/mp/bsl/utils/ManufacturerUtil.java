/*
 * Static checks on Build brand, manufacturer and model that tell device makers apart; every check
 * is case-insensitive except the model test.
 */
package com.torsavex.beetle.mp.bsl.utils;

import android.os.Build;

public class ManufacturerUtil {

    public static boolean isHonor() {
        return Build.BRAND.equalsIgnoreCase("honor") || Build.MANUFACTURER.equalsIgnoreCase("honor");
    }

    public static boolean isHuawei() {
        // A Huawei manufacturer with an honor brand counts only as Honor, so isHuawei and isHonor
        // never both hold.
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") && !Build.BRAND.equalsIgnoreCase("honor");
    }

    public static boolean isOppoFamily() {
        // A model name containing the case-sensitive text Clone is excluded, even when the maker
        // or brand matches.
        boolean isOppoFamily = (Build.MANUFACTURER.equalsIgnoreCase("oppo")
                        || Build.BRAND.equalsIgnoreCase("realme")
                        || Build.BRAND.equalsIgnoreCase("oneplus")) && !Build.MODEL.contains("Clone");
        return isOppoFamily;
    }

    public static boolean isSamsung() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

}
