// Stand-in for the SuperTextView library's row view, written for this project: one row with a
// left label (android:text in the layout), a centre text and a right text.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final TextView center, right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        add(0).setText(a.getText(0));
        a.recycle();
        center = add(1);
        center.setPadding(pad, 0, pad, 0);
        right = add(0);
    }

    private TextView add(float weight) {
        TextView v = new TextView(getContext());
        addView(v, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return v;
    }

    public String getCenterString() {
        return center.getText().toString();
    }

    public void setCenterString(String text) {
        center.setText(text);
    }

    public void setRightString(String text) {
        right.setText(text);
    }
}
