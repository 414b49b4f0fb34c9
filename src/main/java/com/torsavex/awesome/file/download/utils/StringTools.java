/*
 * String helpers for GMT HTTP dates, empty and digit-only checks, and file path checks.
 */
package com.torsavex.awesome.file.download.utils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringTools {

    /**
     * Makes a new formatter on each call. The English locale keeps day and month names in English
     * whatever the device language is.
     */
    public static String formatGmtDate(Date date) {
        final String GMT_TIMEZONE = "GMT";
        final String GMT_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
        DateFormat gmtDateFormat = new SimpleDateFormat(GMT_DATE_FORMAT, Locale.ENGLISH);
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        return gmtDateFormat.format(date);
    }

    public static boolean isEmpty(String content) {
        return content == null || content.length() <= 0;
    }

    /**
     * 判断是否是合法的文件路径
     *
     * @param path
     * @return
     */
    public static boolean isValidFilePath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }

        int index = path.lastIndexOf(File.separator);
        if (index == 0 || index == -1) {
            return false;
        }

        //只能指定文件，不能指定路径
        if ((index + 1) == path.length()) {
            return false;
        }

        //判断是否是个文件夹
        File file = new File(path);
        if (file.isDirectory()) {
            return false;
        }

        //判断文件夹是否存在
        String parent = path.substring(0, index);
        file = new File(parent);
        if (!file.isDirectory()) {
            return false;
        }

        return true;
    }

    public static boolean isNumeric(String content) {
        if (isEmpty(content)) {
            return false;
        }

        // The '*' would match "", but the isEmpty check above rejects that first; only ASCII
        // digits match, with no sign or decimal point.
        String regex = "^[0-9]*$";
        return content.matches(regex);
    }
}
