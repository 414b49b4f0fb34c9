package com.torsavex.awesome.growing2.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.lang.reflect.Method;

/**
 * Platform and app names for the tracks' common fields.
 */
public final class TrackUtil {

    private TrackUtil() {
    }

    /**
     * True on HarmonyOS, whose system class BuildEx reports the OS brand "harmony".
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The platform the tracks of this app id come from.
     */
    public static String getPlatform(int appId) {
        return isHarmonyOs() ? "harmony" : "android";
    }

    /**
     * The app's label; the app id as text when there is no context yet.
     */
    public static String getAppName(int appId) {
        Context context = UtilsConfiguration.getInstance().getContext();
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        }
        return String.valueOf(appId);
    }
}
