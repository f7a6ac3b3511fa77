// Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    public static void i(Object... contents) {
        StringBuilder b = new StringBuilder();
        for (Object o : contents) b.append(b.length() > 0 ? " " : "").append(o);
        Log.i("LogUtils", b.toString());
    }
}
