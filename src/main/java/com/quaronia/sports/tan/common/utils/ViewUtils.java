package com.quaronia.sports.tan.common.utils;

import android.widget.TextView;

/**
 * Fun: 控件状态，e.g. the "send code" text while its countdown runs.
 */
public class ViewUtils {

    public static void enableId(TextView textView) {
        textView.setEnabled(true);
        textView.setClickable(true);
    }

    public static void disableId(TextView textView) {
        textView.setEnabled(false);
        textView.setClickable(false);
    }
}
