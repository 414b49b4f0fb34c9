/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the default locale and time
 * zone. It returns an empty string if the pattern is null or invalid.
 */
package com.cylavik.im.main.newVersion.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatTime(long time, String pattern) {
        String str = "";
        try {
            Date date = new Date(time);

            SimpleDateFormat dateformat = new SimpleDateFormat(pattern);

            str = dateformat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
