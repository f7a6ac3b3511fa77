// Stand-in for the ZrcListView library's SimpleHeader (zrc.widget), written for this project: the refresh indicator row.
package zrc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleHeader extends LinearLayout {
    final ProgressBar bar;
    final TextView text;

    public SimpleHeader(Context c) {
        super(c);
        setGravity(Gravity.CENTER);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        addView(bar = new ProgressBar(c, null, android.R.attr.progressBarStyleSmall));
        addView(text = new TextView(c));
        text.setPadding(p, 0, 0, 0);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setCircleColor(int color) {
        bar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
