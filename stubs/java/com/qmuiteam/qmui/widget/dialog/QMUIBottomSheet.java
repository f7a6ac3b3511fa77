// Stand-in for QMUI 1.x's QMUIBottomSheet (com.qmuiteam.qmui), written for this project: a bottom dialog with a list or a grid of items.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIBottomSheet extends Dialog {
    QMUIBottomSheet(Context c, View content) {
        super(c);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static TextView item(Context c, String text, int topIcon) {
        int p = (int) (14 * c.getResources().getDisplayMetrics().density);
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(16);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        t.setPadding(p, p, p, p);
        if (topIcon != 0) t.setCompoundDrawablesWithIntrinsicBounds(0, topIcon, 0, 0);
        return t;
    }

    public static class BottomListSheetBuilder {
        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }

        private final Context c;
        private final boolean markChecked;
        private String title;
        private int checked = -1;
        private final List<Object[]> items = new ArrayList<>();
        private OnSheetItemClickListener listener;

        public BottomListSheetBuilder(Context c) {
            this(c, false);
        }

        public BottomListSheetBuilder(Context c, boolean markChecked) {
            this.c = c;
            this.markChecked = markChecked;
        }

        public BottomListSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomListSheetBuilder addItem(String text) {
            return addItem(0, text, text);
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            return addItem(0, text, tag);
        }

        public BottomListSheetBuilder addItem(int image, String text, String tag) {
            items.add(new Object[]{image, text, tag});
            return this;
        }

        public BottomListSheetBuilder setCheckedIndex(int index) {
            checked = index;
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener l) {
            listener = l;
            return this;
        }

        public QMUIBottomSheet build() {
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(c);
            scroll.addView(box);
            QMUIBottomSheet sheet = new QMUIBottomSheet(c, scroll);
            if (title != null) {
                TextView t = item(c, title, 0);
                t.setTextColor(Color.GRAY);
                box.addView(t);
            }
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final String tag = (String) items.get(i)[2];
                TextView t = item(c, (String) items.get(i)[1], 0);
                int image = (Integer) items.get(i)[0];
                t.setCompoundDrawablesWithIntrinsicBounds(image, 0,
                        markChecked && i == checked ? android.R.drawable.checkbox_on_background : 0, 0);
                t.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(sheet, v, position, tag);
                });
                box.addView(t);
            }
            return sheet;
        }
    }

    public static class BottomGridSheetBuilder {
        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }

        private final Context c;
        private final LinearLayout row;
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context c) {
            this.c = c;
            row = new LinearLayout(c);
        }

        /**
         * style is ignored and every item joins one single row, whereas QMUI puts each item on the
         * first or second line according to it.
         */
        public BottomGridSheetBuilder addItem(int image, String text, int tag, int style) {
            TextView t = item(c, text, image);
            t.setTextSize(13);
            t.setTag(tag);
            row.addView(t, new LinearLayout.LayoutParams(0, -2, 1f));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener l) {
            listener = l;
            return this;
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet sheet = new QMUIBottomSheet(c, row);
            for (int i = 0; i < row.getChildCount(); i++)
                row.getChildAt(i).setOnClickListener(v -> {
                    if (listener != null) listener.onClick(sheet, v);
                });
            return sheet;
        }
    }
}
