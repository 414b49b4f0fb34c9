/*
 * Null-tolerant string checks. parseBoolean reads on/off values that arrive as text.
 */
package com.cylavik.im.main.newVersion.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 接口中的开关值："true"或"1"为开，其余（含null）为关
     */
    public static boolean parseBoolean(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String value = str.trim();
        // " TRUE " and "1" give true; "yes", "0" and "10" give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
