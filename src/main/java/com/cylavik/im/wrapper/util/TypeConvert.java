/*
 * Static string-to-number conversions that return 0 instead of throwing on bad input, plus
 * identity passthroughs for long and String.
 */
package com.cylavik.im.wrapper.util;

import com.tencent.mars.xlog.Log;

public class TypeConvert {
    private static final String logTag = TypeConvert.class.getSimpleName();
    public static int parseInt(String text) {
        try {
            // Null, non-numeric text such as "12a", or a value outside int range all print a stack
            // trace and yield 0.
            return Integer.parseInt(text);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public static long identityLong(long value){
        return value;
    }

    public static long parseLong(String text) throws NumberFormatException {

        // Null, blank text, "null" in any letter case and exactly "unknown" map to 0 without
        // logging. Other bad text such as "abc" reaches the catch and is logged.
        if (text == null
                || "".equals(text.trim())
                || "null".equalsIgnoreCase(text)
                || "unknown".equals(text)) {
            return 0L;
        } else {
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.printErrStackTrace(logTag, e, "");
                return 0L;
            }

        }
    }

    public static String longToString(long value){
        return String.valueOf(value);
    }

    public static String identityString(String value){
        return value;
    }
}
