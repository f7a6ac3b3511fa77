// Stand-in for QMUI 1.x's QMUITopBar (com.qmuiteam.qmui), written for this project: a title bar with left and right button slots.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final LinearLayout left, right;
    private final TextView title;
    private final Paint divider = new Paint();
    private boolean dividerOn = true;

    /**
     * QMUI's own topbar attributes in XML are not read here; only plain View attributes reach
     * super, and white is used when no background is given.
     */
    public QMUITopBar(Context c, AttributeSet a) {
        super(c, a);
        setMinimumHeight(dp(48));
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        divider.setColor(0xFFDDDDDD);
        left = side(c, ALIGN_PARENT_LEFT);
        right = side(c, ALIGN_PARENT_RIGHT);
        title = new TextView(c);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private LinearLayout side(Context c, int rule) {
        LinearLayout l = new LinearLayout(c);
        l.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(-2, -1);
        lp.addRule(rule);
        addView(l, lp);
        return l;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerOn) canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), divider);
    }

    public TextView setTitle(String text) {
        title.setText(text);
        return title;
    }

    public void setBackgroundDividerEnabled(boolean enabled) {
        dividerOn = enabled;
        invalidate();
    }

    /**
     * The button gets no view id, whereas QMUI gives the back button a fixed id of its own.
     */
    public ImageButton addLeftBackImageButton() {
        Path p = new Path();
        p.moveTo(15, 4);
        p.lineTo(7, 12);
        p.lineTo(15, 20);
        ShapeDrawable d = new ShapeDrawable(new PathShape(p, 24, 24));
        d.getPaint().setStyle(Paint.Style.STROKE);
        d.getPaint().setStrokeWidth(2);
        d.getPaint().setColor(Color.BLACK);
        d.setIntrinsicWidth(dp(24));
        d.setIntrinsicHeight(dp(24));
        ImageButton b = new ImageButton(getContext());
        b.setImageDrawable(d);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setContentDescription("返回");
        left.addView(b, new LinearLayout.LayoutParams(dp(48), -1));
        return b;
    }

    public Button addRightTextButton(String text, int id) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setAllCaps(false);
        b.setBackgroundColor(Color.TRANSPARENT);
        addRightView(b, id);
        return b;
    }

    public void addRightView(View v, int id) {
        v.setId(id);
        right.addView(v, new LinearLayout.LayoutParams(-2, -1));
    }
}
