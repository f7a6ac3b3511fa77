// Stand-in for the PickerView library's TimePickerView, written for this project: year to second
// wheels (as the type flags ask) kept inside the date range; confirm hands the date over.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start, end, cur = Calendar.getInstance();
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          int dividerColor, int textSize, Calendar start, Calendar end) {
        // The centre text colour and line spacing are fixed here, unlike the library's
        // TimePickerBuilder, which lets callers set both.
        super(context, dividerColor, textSize, 0xFF2A2A2A, 1.6f);
        this.listener = listener;
        this.start = start;
        this.end = end;
        for (int i = 0; i < 6; i++) {
            final int f = FIELDS[i];
            NumberPicker p = pickers[i] = wheel(labels[i]);
            ((View) p.getParent()).setVisibility(type[i] ? View.VISIBLE : View.GONE);
            if (f == Calendar.MONTH) p.setFormatter(v -> String.valueOf(v + 1));
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                set(f, newVal);
                refresh();
            });
        }
        refresh();
    }

    private void set(int f, int v) {
        int day = cur.get(Calendar.DAY_OF_MONTH);
        if (f == Calendar.DAY_OF_MONTH) {
            cur.set(f, v);
            return;
        }
        cur.set(Calendar.DAY_OF_MONTH, 1);
        cur.set(f, v);
        cur.set(Calendar.DAY_OF_MONTH, Math.min(day, cur.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void refresh() {
        boolean low = true, high = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int min = low ? start.get(f) : cur.getActualMinimum(f), max = high ? end.get(f) : cur.getActualMaximum(f);
            set(f, Math.max(min, Math.min(max, cur.get(f))));
            low &= cur.get(f) == start.get(f);
            high &= cur.get(f) == end.get(f);
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(cur.get(f));
        }
    }

    @Override
    void onConfirm(View confirm) {
        listener.onTimeSelect(cur.getTime(), confirm);
    }
}
