package com.quaronia.sports.Tools;

import android.widget.TextView;

import com.quaronia.sports.base.LNHApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * String checks and conversions, and distances from the user's position
 * (LNHApplication.lat/lng).
 */
public class StringUtil {

    /**
     * True for null, blank text and the text "null". A TextView (EditText) is judged by its text,
     * any other object by its toString().
     */
    public static boolean isNull(Object o) {
        if (o instanceof TextView) {
            o = ((TextView) o).getText();
        }
        if (o == null) {
            return true;
        }
        String s = o.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * The value as an int, or def when it is not one (e.g. null, "", "abc").
     */
    public static int str2int(Object value, int def) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float str2float(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18-character resident ID number whose last character matches its check digit.
     */
    public static boolean vId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * Sorts the labels by length, shortest first when asc, so tag rows pack evenly.
     */
    public static void sortList(String[] labels, final boolean asc) {
        Arrays.sort(labels, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return asc ? a.length() - b.length() : b.length() - a.length();
            }
        });
    }

    /**
     * Distance in km from the user's position to the point; 0 when the point is unknown.
     */
    public static double getLocationDistance(String lat, String lng) {
        double toLat, toLng;
        try {
            toLat = Double.parseDouble(lat);
            toLng = Double.parseDouble(lng);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
        double radLat1 = Math.toRadians(LNHApplication.lat), radLat2 = Math.toRadians(toLat);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(toLng - LNHApplication.lng) / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
    }

    /**
     * The distance as text: "850m" below one km, else "3.2km".
     */
    public static String getLocationWithLatLng(String lat, String lng) {
        double km = getLocationDistance(lat, lng);
        return km < 1 ? (int) (km * 1000) + "m" : String.format("%.1fkm", km);
    }
}
