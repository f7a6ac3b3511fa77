// Stand-in for the PickerView library's OptionsPickerView, written for this project: a first wheel
// and a linked second wheel (the sub-list of the first wheel's item); items show their toString().
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker first, second;
    private List<List<T>> subItems;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int dividerColor, int textColor,
                             int textSize, float lineSpacing) {
        super(context, dividerColor, textSize, textColor, lineSpacing);
        this.listener = listener;
        first = wheel("");
        second = wheel("");
        first.setOnValueChangedListener((p, oldVal, newVal) -> fill(second, subItems == null ? null : subItems.get(newVal)));
    }

    private static void fill(NumberPicker p, List<?> items) {
        String[] s = new String[Math.max(1, items == null ? 0 : items.size())];
        Arrays.fill(s, "");
        for (int i = 0; items != null && i < items.size(); i++) s[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(s.length - 1);
        p.setDisplayedValues(s);
        p.setValue(0);
    }

    public void setPicker(List<T> items, List<List<T>> subItems) {
        this.subItems = subItems;
        fill(first, items);
        ((View) second.getParent()).setVisibility(subItems == null ? View.GONE : View.VISIBLE);
        fill(second, subItems == null || subItems.isEmpty() ? null : subItems.get(0));
    }

    @Override
    void onConfirm(View confirm) {
        listener.onOptionsSelect(first.getValue(), second.getValue(), 0, confirm);
    }
}
