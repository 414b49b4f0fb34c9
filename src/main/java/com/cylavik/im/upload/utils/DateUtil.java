/*
 * Formats a millisecond timestamp with the given pattern in the device's default locale and time
 * zone, building a new SimpleDateFormat on each call.
 */
package com.cylavik.im.upload.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：毫秒时间戳按给定格式（如 "HH:mm MM-dd"）转成本地时间文本
 */
public class DateUtil {

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String getFormatTime(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }
}
