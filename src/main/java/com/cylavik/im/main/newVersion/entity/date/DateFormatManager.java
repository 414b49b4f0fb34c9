/*
 * Formats and parses dates with three fixed patterns, using default-locale SimpleDateFormat
 * instances held per thread. Each private getter lazily creates the formatter for its pattern and
 * stores it in a ThreadLocal. Each public caller removes that entry right after use, so a fresh
 * formatter is built on every call. The offset helpers shift a Calendar first and then format the
 * result with the yyyy-MM-dd pattern.
 */
package com.cylavik.im.main.newVersion.entity.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间类辅助
 */
public class DateFormatManager {

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_1 = "MM-dd HH:mm";
    private static final String DATE_FORMAT_2 = "yyyy-MM-dd";
    private static final ThreadLocal<DateFormat> THREAD_LOCAL = new ThreadLocal<>();
    private static final ThreadLocal<DateFormat> THREAD_LOCAL_1 = new ThreadLocal<>();
    private static final ThreadLocal<DateFormat> THREAD_LOCAL_2 = new ThreadLocal<>();

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Parses a month-day-hour-minute string. The pattern has no year, so the result does not carry
     * the current year. On a ParseException it prints the stack trace and returns null.
     */
    public static Date getDate1(String date) {
        Date mDate = null;
        try {
            mDate = getDateFormat1().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the formatter is cleared whether or not parsing
        // succeeded.
        THREAD_LOCAL_1.remove();
        return mDate;
    }

    private static DateFormat getDateFormat() {
        DateFormat dateFormat = THREAD_LOCAL.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
            THREAD_LOCAL.set(dateFormat);
        }
        return dateFormat;
    }

    private static DateFormat getDateFormat1() {
        DateFormat dateFormat = THREAD_LOCAL_1.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_1, Locale.getDefault());
            THREAD_LOCAL_1.set(dateFormat);
        }
        return dateFormat;
    }

    private static DateFormat getDateFormat2() {
        DateFormat dateFormat = THREAD_LOCAL_2.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
            THREAD_LOCAL_2.set(dateFormat);
        }
        return dateFormat;
    }

    private static String getDateTime(Date date) {
        String rs = "";
        // Returns the empty string for null before touching the formatter, so nothing is created
        // or removed in that case.
        if (date == null) {
            return rs;
        }
        rs = getDateFormat().format(date);
        THREAD_LOCAL.remove();
        return rs;
    }

    public static String getDateTime1() {
        String rs = getDateFormat1().format(new Date());
        THREAD_LOCAL_1.remove();
        return rs;
    }

    public static String getDateTime2() {
        return getDateTime2(new Date());
    }

    public static String getDateTime2AfterDay(int daysLater){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysLater);
        return getDateTime2(calendar.getTime());
    }

    public static String getDateTime2BeforeWeek(int daysEarly){
        Calendar calendar = Calendar.getInstance();
        // Shifts back by whole weeks, not days: an argument of 2 gives the date 14 days earlier.
        calendar.add(Calendar.WEEK_OF_MONTH, -daysEarly);
        return getDateTime2(calendar.getTime());
    }


    public static String getDefaultTime() {
        return getDateTime(new Date());
    }

    public static String getDateTime2(Date date) {
        String rs = getDateFormat2().format(date);
        THREAD_LOCAL_2.remove();
        return rs;
    }

    public static String getDateTime2(int daysEarly) {
        // Negates the argument, so 3 gives the date three days before today and a negative value
        // moves forward.
        return getDateTime2AfterDay(-daysEarly);
    }

    /**
     * @param n 多少个月前一天开始算
     */
    public static String getNMonthAgoDate(int n) {
        Calendar c = Calendar.getInstance();
        // Goes back n months, then forward one day. From day 15 of a month with n = 2, this yields
        // day 16 two months earlier. If the earlier month is shorter, Calendar first clamps the
        // day to that month's last day.
        c.add(Calendar.MONTH, -n);
        c.add(Calendar.DATE, 1);
        return DateFormatManager.getDateTime2(c.getTime());
    }
}
