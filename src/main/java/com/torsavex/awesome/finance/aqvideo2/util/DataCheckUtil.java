/*
 * Null-tolerant helpers: one parses a string to an int and returns 0 for null or unparsable input,
 * the other treats a null list as empty.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import java.util.List;

public class DataCheckUtil {

    public static int stringToInt(String value) {
        int intValue = 0;
        try {
            intValue = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    /**
     * 判断List是否为空
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}
