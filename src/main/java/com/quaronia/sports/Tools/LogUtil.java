package com.quaronia.sports.Tools;

import android.util.Log;

/**
 * Logs its arguments joined by blanks, e.g. e(getClass(), "url", url). A Class argument prints
 * as its simple name.
 */
public class LogUtil {

    private static final String TAG = "sports";

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    public static void w(Object... msg) {
        Log.w(TAG, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o instanceof Class ? ((Class<?>) o).getSimpleName() : String.valueOf(o));
        }
        return sb.toString();
    }
}
