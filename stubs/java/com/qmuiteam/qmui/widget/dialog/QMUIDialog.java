// Stand-in for QMUI 1.x's QMUIDialog (com.qmuiteam.qmui), written for this project: a message dialog with action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    QMUIDialog(Context c) {
        super(c);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder {
        private final Context c;
        private String title, message;
        private final List<String> names = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

        public MessageDialogBuilder(Context c) {
            this.c = c;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(String name, QMUIDialogAction.ActionListener l) {
            names.add(name);
            listeners.add(l);
            return this;
        }

        public QMUIDialog create() {
            QMUIDialog d = new QMUIDialog(c);
            int p = (int) (20 * c.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(p, p, p, p / 2);
            box.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView t = new TextView(c);
                t.setText(title);
                t.setTextSize(18);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setTextColor(Color.BLACK);
                box.addView(t);
            }
            if (message != null) {
                TextView m = new TextView(c);
                m.setText(message);
                m.setPadding(0, p / 2, 0, p / 2);
                box.addView(m);
            }
            LinearLayout row = new LinearLayout(c);
            row.setGravity(Gravity.END);
            for (int i = 0; i < names.size(); i++) {
                final int index = i;
                Button b = new Button(c);
                b.setText(names.get(i));
                b.setBackgroundColor(Color.TRANSPARENT);
                b.setOnClickListener(v -> {
                    if (listeners.get(index) != null) listeners.get(index).onClick(d, index);
                });
                row.addView(b);
            }
            box.addView(row);
            d.setContentView(box);
            return d;
        }
    }
}
