package com.torsavex.awesome.finance.aqvideo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    /**
     * 格式化时间
     *
     * @param timeValue 秒数
     * @return 返回 "%02d:%02d" 格式的 分:秒
     */
    public static String formatTimeByValue(long timeValue) {
        // Minutes are not capped at 59, so 3725 seconds gives 62:05.
        long minutes = timeValue / 60;
        long seconds = timeValue % 60;

        return String.format(Locale.CHINA, "%02d:%02d",
                minutes, seconds);
    }


    /**
     * 把当前的事件转化为字符串
     *
     * @param pattern 形如:yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String getCurrentTimeByPattern(String pattern) {
        return TimeUtil.getTimeByPattern(new Date(), pattern);
    }

    /**
     * 把一个时刻转为字符串
     *
     * @param date    Date
     * @param pattern 形如:yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String getTimeByPattern(Date date, String pattern) {
        String time;
        try {
            // A null or invalid pattern throws here, and the method then returns null.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            time = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            time = null;
        }
        return time;
    }
}
