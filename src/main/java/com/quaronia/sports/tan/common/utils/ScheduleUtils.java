/*
 * Writes a booking into the device calendar with a reminder. addSchedule first reads the id of the
 * first calendar, then inserts the event with its parsed start and end, and then inserts a
 * reminder on the event's new id. Each step needs the result of the one before it, and any failure
 * returns early or lands in the catch, so a failed call writes nothing further.
 */
package com.quaronia.sports.tan.common.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fun: 把预订写入系统日历，提前一小时提醒
 */
public class ScheduleUtils {

    /**
     * start and end read "yyyy-MM-dd H:mm", e.g. "2018-05-12 9:00". The event goes into the first
     * calendar of the device; when there is none, or the calendar permission is missing, nothing
     * is written.
     */
    public static void addSchedule(Context context, String start, String end, String title, String description) {
        try {
            // Capital H with a single letter accepts one- or two-digit hours, so both "9:00" and
            // "19:00" parse; the times are read in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA);
            long calendarId;
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                // With no cursor or no rows there is no calendar to write to, so the method ends
                // without inserting anything.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                // Column 0 is _ID, the only column asked for in the projection.
                calendarId = cursor.getLong(0);
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            // parse throws ParseException when the text does not match, e.g. "2018/05/12 9:00";
            // the catch below then ends the call before any insert happens.
            event.put(CalendarContract.Events.DTSTART, format.parse(start.trim()).getTime());
            event.put(CalendarContract.Events.DTEND, format.parse(end.trim()).getTime());
            // Set to 1 so the calendar alerts for the reminder added below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider requires a time zone on a non-recurring event; the device's
            // default is used, the same zone the dates were parsed in.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // Throws SecurityException without the write-calendar permission; the catch below
            // absorbs it.
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A null URI means no event was created, so there is no id to attach a reminder to.
            if (eventUri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            // parseId reads the numeric last path segment of the new event's URI, e.g. 42 from
            // ".../events/42".
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // 60 minutes: a booking starting at 9:00 alerts at 8:00.
            reminder.put(CalendarContract.Reminders.MINUTES, 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
