// Stand-in for QMUI 1.x's QMUITipDialog (com.qmuiteam.qmui), written for this project: a small loading / tip dialog.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    QMUITipDialog(Context c) {
        super(c);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        private final Context c;
        private int iconType;
        private String tipWord;

        public Builder(Context c) {
            this.c = c;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog d = new QMUITipDialog(c);
            float dp = c.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding((int) (24 * dp), (int) (20 * dp), (int) (24 * dp), (int) (20 * dp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(12 * dp);
            box.setBackground(bg);
            // Only the loading spinner is drawn; QMUI also shows success, failure and info icons
            // for its other icon types, which here give the tip text alone.
            if (iconType == ICON_TYPE_LOADING) box.addView(new ProgressBar(c));
            if (tipWord != null) {
                TextView t = new TextView(c);
                t.setText(tipWord);
                t.setTextColor(Color.WHITE);
                t.setPadding(0, (int) (8 * dp), 0, 0);
                box.addView(t);
            }
            d.setContentView(box);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return d;
        }
    }
}
