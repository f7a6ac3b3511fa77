// Stand-in for the PickerView library's picker base, written for this project: a bottom dialog
// with a cancel/confirm bar, a divider line and a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    private final Dialog dialog;
    private final LinearLayout wheels;
    private final float textPx, lineSpacing;
    private final int textColor;

    BasePickerView(Context context, int dividerColor, int textSizeSp, int textColor, float lineSpacing) {
        this.textColor = textColor;
        this.lineSpacing = lineSpacing;
        textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics());
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "取消", v -> dialog.dismiss()), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button(context, "确定", v -> {
            dialog.dismiss();
            onConfirm(v);
        }));
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, -1, 2);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, String text, View.OnClickListener click) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setPadding(40, 30, 40, 30);
        b.setOnClickListener(click);
        return b;
    }

    NumberPicker wheel(String label) {
        Context c = wheels.getContext();
        LinearLayout cell = new LinearLayout(c);
        cell.setGravity(Gravity.CENTER);
        NumberPicker p = new NumberPicker(c);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker gains setTextSize and setTextColor only in API 29, so on older devices the
        // chosen size and centre colour are not applied, unlike the library's own wheel, which
        // draws them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextSize(textPx);
            p.setTextColor(textColor);
        }
        cell.addView(p, -2, (int) (3 * textPx * (1 + lineSpacing)));
        TextView l = new TextView(c);
        l.setText(label);
        cell.addView(l);
        wheels.addView(cell, new LinearLayout.LayoutParams(0, -2, 1));
        return p;
    }

    abstract void onConfirm(View confirm);

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
