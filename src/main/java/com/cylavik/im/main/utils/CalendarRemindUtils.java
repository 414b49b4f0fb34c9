/*
 * Adds an event with an alert reminder to the device calendar through the CalendarContract
 * provider. addReminderEvent first gets a calendar id from getOrCreateCalendarId, which reads the
 * first calendar row. When none exists, it inserts a local calendar account as a sync adapter and
 * reads again. The event and then a reminder row tied to the new event id are inserted, and false
 * is returned at the first step that fails.
 */
package com.cylavik.im.main.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.cylavik.im.baselib.account.AccountCacheInfo;

import java.util.TimeZone;

public class CalendarRemindUtils {

    //创建事件账户
    private static long createCalendarAccount(Context context) {
        // The new calendar uses the default time zone and owner access, and is named from the
        // cached user and account names.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        String accountName = AccountCacheInfo.getUserName() + "@company.example";
        value.put(CalendarContract.Calendars.NAME, AccountCacheInfo.getUserName());
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "company.example");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, AccountCacheInfo.getAccountName());
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, android.graphics.Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // The provider only lets a sync adapter insert calendars, so the URI marks the caller as
        // one and repeats the account name and type, which must match the inserted values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "company.example")
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // -1 signals a failed insert, and otherwise the new row id is parsed from the returned
        // URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Returns -1 when no calendar exists and creating one fails. After a successful create it
     * queries again rather than using the returned id.
     */
    private int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            long res = createCalendarAccount(context);
            if (res >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private int queryCalendarId(Context context) {
        // With no selection, the query lists every calendar on the device.
        Cursor l_cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null,
                null, null, null);
        if (l_cursor == null) {
            return -1;
        }
        try {
            if (l_cursor.getCount() > 0) {
                l_cursor.moveToFirst();
                // The first row's id is used whichever account owns it, so any existing calendar
                // is chosen over creating a new one.
                return l_cursor.getInt(l_cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            l_cursor.close();
        }
        // Reached when the cursor has no rows.
        return -1;

    }

    private static class CalendarRemindUtilsHolder{
        private static final CalendarRemindUtils instance = new CalendarRemindUtils();

        static CalendarRemindUtils getInstance() {
            return instance;
        }
    }

    public static CalendarRemindUtils getInstance() {
        return CalendarRemindUtilsHolder.getInstance();
    }

    public boolean addReminderEvent(Context context, String title, String location, String description, long begin, long end, int adTime) {
        if (context == null) {
            return false;
        }
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return false;
        }
        // 创建事件
        ContentValues event = new ContentValues();
        // The event goes into the calendar found or created above.
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.EVENT_LOCATION, location);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, begin);
        event.put(CalendarContract.Events.DTEND, end);
        // 提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 这个是时区，必须有
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        //添加事件
        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // A null URI means the provider rejected the event, and no reminder is added.
        if (newEvent == null) {
            return false;
        }
        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder is linked through the id parsed from the new event's URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前提醒的分钟数（adTime 以秒计）
        values.put(CalendarContract.Reminders.MINUTES, adTime / 60);
        // METHOD_ALERT raises an on-device alert. With adTime in seconds, 900 gives a 15-minute
        // lead, and anything under 60 gives 0, an alert at the start time.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        // True only when both the event and its reminder were inserted.
        return uri != null;
    }

}
