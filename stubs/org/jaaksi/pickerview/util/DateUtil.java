// Stand-in for pickerview's DateUtil: days between the calendar days of two times.
package org.jaaksi.pickerview.util;

import java.util.Calendar;

public class DateUtil {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** Calendar days from eDate's day to sDate's day (positive when sDate is later). */
    public static int getDayOffset(long sDate, long eDate) {
        return (int) Math.round((startOfDay(sDate) - startOfDay(eDate)) / (double) ONE_DAY);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
