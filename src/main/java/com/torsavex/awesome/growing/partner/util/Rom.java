package com.torsavex.awesome.growing.partner.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads ROM properties (vendor versions such as ro.miui.ui.version.name).
 */
public class Rom {

    /**
     * The system property's value, or null when it is not set or can't be read.
     */
    public static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            Log.e("float_view", "read property " + name + " failed", e);
            return null;
        }
    }
}
