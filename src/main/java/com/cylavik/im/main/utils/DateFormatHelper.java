/*
 * Turns epoch-millisecond timestamps into short display strings for chat-style lists, choosing a
 * format by how far the timestamp lies from the current local date. The public relative formatters
 * compare the year, month and day-of-month fields of "now" and of the target, then hand off to the
 * private pattern formatters. Each formatter builds its own SimpleDateFormat per call, so no
 * formatter instance is shared between calls. The week check and weekday naming serve only the
 * date-only relative formatter.
 */
package com.cylavik.im.main.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatHelper {

    private static String formatMonthDay(long startTime) {
        // Yields zero-padded month and day, for example "03/07".
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = sdf.format(netDate);
        return format;
    }

    /**
     * 如果是昨天,显示'昨天',如果是今天,显示时分,本周内显示周几,往年显示'年/月/日',其它日期,显示'月/日'
     *
     * @param startTime
     * @return
     */
    public static String formatRelativeDate(long startTime) {
        Calendar now = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(startTime);

        // Each offset is a plain field difference, not elapsed time, so 23:59 on one day and 00:01
        // on the next give dayOff 1.
        int yearOff = now.get(Calendar.YEAR) - targetTime.get(Calendar.YEAR);
        int monthOff = now.get(Calendar.MONTH) - targetTime.get(Calendar.MONTH);
        int dayOff = now.get(Calendar.DATE) - targetTime.get(Calendar.DATE);
        String msg;
        // Checks run year, month, day in that order; a target in a later year gives a negative
        // yearOff and falls through to the month and day tests.
        if (yearOff > 0) {
            msg = formatYearMonthDay(startTime);
        } else if (monthOff > 0) {
            msg = formatMonthDay(startTime);
        } else if (dayOff > 1) {
            if (isSameWeek(startTime)) {
                msg = getWeekdayName(new Date(startTime));
            } else {
                msg = formatMonthDay(startTime);
            }
        } else if (dayOff == 1) {
            msg = "昨天";
        } else if (dayOff == 0) {
            msg = formatHourMinute(startTime);
        } else {
            msg = formatMonthDay(startTime);
        }
        return msg;
    }

    private static String formatYearMonthDay(long startTime) {
        // Used only when the target's year is earlier, for example "2019/03/07" style output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = sdf.format(netDate);
        return format;
    }

    public static String formatDateTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = sdf.format(netDate);
        return format;
    }

    private static String formatMonthDayTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = sdf.format(netDate);
        return format;
    }

    /**
     * 如果是昨天，则显示“昨天”和时间，比如“昨天 09:53”；
     * 如果是今天，只显示时间，比如“00:07”；
     * 往年的日期，显示yyyy/MM/dd HH:mm格式
     * 其他日期，MM-dd HH:mm
     *
     * @param startTime
     * @return
     */
    public static String formatRelativeDateTime(long startTime) {
        Calendar now = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(startTime);
        // Same field-difference cascade as formatRelativeDate, but every branch includes the time
        // and no weekday name is used.
        int yearOff = now.get(Calendar.YEAR) - targetTime.get(Calendar.YEAR);
        int monthOff = now.get(Calendar.MONTH) - targetTime.get(Calendar.MONTH);
        int dayOff = now.get(Calendar.DATE) - targetTime.get(Calendar.DATE);
        String msg;
        if (yearOff > 0) {
            msg = formatYearDateTime(startTime);
        } else if (monthOff > 0) {
            msg = formatMonthDayTime(startTime);
        } else if (dayOff > 1) {
            msg = formatMonthDayTime(startTime);
        } else if (dayOff == 1) {
            msg = formatYesterdayTime(startTime);
        } else if (dayOff == 0) {
            msg = formatHourMinute(startTime);
        } else {
            msg = formatMonthDayTime(startTime);
        }
        return msg;
    }

    private static String formatTodayTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date netDate = new Date(startTime);
        // The literal prefix and a space come before the time, giving "今天 00:07".
        String format = "今天 " + sdf.format(netDate);
        return format;
    }


    /**
     * 如果是昨天，则显示“昨天”和时间，比如“昨天 09:53”；
     * 如果是今天，显示“今天”和时间，“今天 00:07”；
     * 往年的日期，显示yyyy/MM/dd HH:mm格式
     * 其他日期，MM-dd HH:mm
     *
     * @param startTime
     * @return
     */
    public static String formatRelativeDateTimeWithToday(long startTime) {
        Calendar now = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(startTime);
        int yearOff = now.get(Calendar.YEAR) - targetTime.get(Calendar.YEAR);
        int monthOff = now.get(Calendar.MONTH) - targetTime.get(Calendar.MONTH);
        int dayOff = now.get(Calendar.DATE) - targetTime.get(Calendar.DATE);
        String msg;
        if (yearOff > 0) {
            msg = formatYearDateTime(startTime);
        } else if (monthOff > 0) {
            msg = formatMonthDayTime(startTime);
        } else if (dayOff > 1) {
            msg = formatMonthDayTime(startTime);
        } else if (dayOff == 1) {
            msg = formatYesterdayTime(startTime);
        } else if (dayOff == 0) {
            // Differs from formatRelativeDateTime only here, where today also gets the "今天"
            // prefix.
            msg = formatTodayTime(startTime);
        } else {
            msg = formatMonthDayTime(startTime);
        }
        return msg;
    }

    /**
     * 12:11
     *
     * @param gmtTime
     * @return
     */
    private static String formatHourMinute(long gmtTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date netDate = new Date(gmtTime);
        String format = sdf.format(netDate);
        return format;
    }


    public static String getWeekdayName(Date date) {
        // Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from SUNDAY (1) to
        // SATURDAY (7).
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Subtracting one maps 1..7 onto indexes 0..6; Wednesday (4) gives index 3, "周三".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        // Prints the chosen name to standard output as well as returning it.
        System.out.println(weekDays[w]);
        return weekDays[w];

    }


    private static String formatYearDateTime(long startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = sdf.format(netDate);
        return format;
    }

    private static String formatYesterdayTime(long startTime) {
        // 24-hour pattern, so 21:53 stays "21:53" after the prefix.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date netDate = new Date(startTime);
        String format = "昨天 " + sdf.format(netDate);
        return format;
    }


    public static boolean isSameWeek(long milliseconds) {

        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Must be set before the first get so WEEK_OF_YEAR is computed with weeks starting on
        // Monday; a Sunday then belongs to the week before the following Monday.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int curWeek = c.get(Calendar.WEEK_OF_YEAR);
        // Reuses the same calendar so both week numbers share the Monday rule and locale; only
        // WEEK_OF_YEAR is compared, not the year.
        c.setTime(new Date(milliseconds));
        int nowWeek = c.get(Calendar.WEEK_OF_YEAR);
        if (curWeek != nowWeek) {
            return false;
        } else {
            return true;
        }
    }

}
