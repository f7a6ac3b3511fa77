package com.quaronia.sports.tan.common.data;

import java.util.Locale;

/**
 * One row title of the booking table: a time of day in hours (8.5 is half past eight) and its text.
 */
public class VenueTimeData {
    private double time;
    private String title;

    public VenueTimeData(double time, String title) {
        this.time = time;
        this.title = title;
    }

    /**
     * 8.0 gives "08:00", 21.5 gives "21:30".
     */
    public static String getTimeTitle(double time) {
        int minutes = (int) Math.round(time * 60);
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public double getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
