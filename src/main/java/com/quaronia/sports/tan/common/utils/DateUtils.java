/*
 * Formats a Date as year-month-day and reads the current time in milliseconds.
 */
package com.quaronia.sports.tan.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fun: 日期工具
 */
public class DateUtils {

    /**
     * e.g. "2018-05-12".
     */
    public static String dateToYMD(Date date) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe, so
        // one shared instance could mix up results from concurrent calls.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Current time in milliseconds.
     */
    public static long getTimeNow() {
        // Wall-clock time, so it can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
