// Stand-in for the PickerView library's TimePickerBuilder, written for this project: collects the
// time picker's settings and builds a TimePickerView (range 1900-2100 unless set).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private int dividerColor = 0xFFD5D5D5, textSize = 18;
    private Calendar start, end;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        textSize = size;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerView build() {
        Calendar s = start, e = end;
        if (s == null) (s = Calendar.getInstance()).set(1900, 0, 1, 0, 0, 0);
        if (e == null) (e = Calendar.getInstance()).set(2100, 11, 31, 23, 59, 59);
        return new TimePickerView(context, listener, type, labels, dividerColor, textSize, s, e);
    }
}
