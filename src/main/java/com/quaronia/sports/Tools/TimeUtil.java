/*
 * Formats and parses millisecond timestamps with caller-supplied SimpleDateFormat patterns, and
 * maps days of the week to Chinese labels. Each method builds its own SimpleDateFormat, so calls
 * share no formatter, and all of them use the device's default time zone and locale.
 */
package com.quaronia.sports.Tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * 获取当前系统时间
     *
     * @param times yyyy-MM-dd HH:mm
     * @return
     */
    public static String getCurrentData(String times) {

        long currentTime = System.currentTimeMillis();
        // An invalid pattern throws IllegalArgumentException here, before any formatting happens.
        SimpleDateFormat sdf = new SimpleDateFormat(times);
        Date date = new Date(currentTime);
        return sdf.format(date);
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    public static Long getCurrentLongTime() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前星期
     *
     * @return
     */
    public static String getCurrentWeek() {
        Calendar cal = Calendar.getInstance();
        String time = "";
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so every value matches a case and the
        // empty default is not reached.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                time = "星期日";
                break;
            case Calendar.MONDAY:
                time = "星期一";
                break;
            case Calendar.TUESDAY:
                time = "星期二";
                break;
            case Calendar.WEDNESDAY:
                time = "星期三";
                break;
            case Calendar.THURSDAY:
                time = "星期四";
                break;
            case Calendar.FRIDAY:
                time = "星期五";
                break;
            case Calendar.SATURDAY:
                time = "星期六";
                break;
            default:
                break;
        }

        return time;

    }

    /**
     * 获取星期
     *
     * @param i
     * @return
     */
    public static String getWeekday(int i) {
        String weekday = "";
        // Index 0 is Sunday, but Calendar.DAY_OF_WEEK puts Sunday at 1, so a Calendar value needs
        // one subtracted before it is passed here. Any value outside 0 to 6 yields an empty
        // string.
        switch (i) {
            case 0:
                weekday = "周日";
                break;
            case 1:
                weekday = "周一";
                break;
            case 2:
                weekday = "周二";
                break;
            case 3:
                weekday = "周三";
                break;
            case 4:
                weekday = "周四";
                break;
            case 5:
                weekday = "周五";
                break;
            case 6:
                weekday = "周六";
                break;
            default:
                break;
        }
        return weekday;
    }

    /**
     * 根据传入的时间戳对进行格式化
     *
     * @param time
     * @param times yyyy-MM-dd HH:mm
     * @return
     */
    public static String getTime(String times, long time) {
        String data = null;
        SimpleDateFormat sdf = new SimpleDateFormat(times);
        // time is milliseconds since the epoch. For example, pattern HH:mm with 90061000 ms (1
        // day, 1 h, 1 min, 1 s) gives 01:01 when the default zone is UTC.
        Date date = new Date(time);
        data = sdf.format(date);
        return data;
    }

    /**
     * 根据传入的时间戳对进行格式化
     *
     * @param time
     * @param times yyyy-MM-dd HH:mm
     * @return
     */
    public static String getTime(String times, String time) {
        String data = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(times);
            // Long.valueOf throws for null or non-numeric text, and a bad pattern throws one line
            // above. Both are caught, so the caller gets null instead of an exception.
            Date date = new Date(Long.valueOf(time));
            data = sdf.format(date);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 根据时间格式串转为long型的毫秒数
     *
     * @param formatDate
     * @param str
     * @return long ms
     * @throws ParseException
     */
    public static long getLongTime(String formatDate, String str)
            throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
        // parse is lenient and reads only a leading match, so trailing text is ignored.
        // ParseException comes only when the start of str does not fit the pattern. A value from
        // getTime round-trips only to the pattern's precision; for example, yyyy-MM-dd HH:mm drops
        // seconds and milliseconds.
        Date dateTemp = sdf.parse(str);
        return dateTemp.getTime();
    }
}
