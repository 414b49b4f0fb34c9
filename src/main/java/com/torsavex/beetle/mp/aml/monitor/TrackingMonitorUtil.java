package com.torsavex.beetle.mp.aml.monitor;

import java.lang.reflect.Method;
import java.util.TimeZone;

final class TrackingMonitorUtil {

    private TrackingMonitorUtil() {
    }

    /**
     * HarmonyOS reports its brand through com.huawei.system.BuildEx.getOsBrand().
     */
    static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The device time zone as an offset, e.g. "GMT+08:00".
     */
    static String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }
}
