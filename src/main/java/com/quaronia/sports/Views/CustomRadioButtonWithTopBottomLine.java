/*
 * A RadioButton that draws a bar under its text, centred on the view's bottom edge. The bar is in
 * the accent colour when checked and transparent otherwise. It spans the measured width of the
 * text and is placed left, centred or right to match the gravity.
 */
package com.quaronia.sports.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;

public class CustomRadioButtonWithTopBottomLine extends RadioButton {

    private Context mContext;
    public int LinePaddingDp = 2;
    /**
     * Pixel form of LinePaddingDp, recomputed by init and setLinePaddingDp.
     */
    private int LinePaddingPx;

    public CustomRadioButtonWithTopBottomLine(Context context) {
        super(context);
        init(context);
    }

    public CustomRadioButtonWithTopBottomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRadioButtonWithTopBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CustomRadioButtonWithTopBottomLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LinePaddingPx = ScreenUtil.dip2px(context, LinePaddingDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width is the pixel width of the current text, so the bar is as long as the text rather
        // than the view.
        float width = getPaint().measureText(getText().toString());
        float height = (float) Math.ceil(getPaint().descent() - getPaint().ascent());

        if (isChecked()) {
            getPaint().setColor(this.getResources().getColor(R.color.colorAccent));
        } else {
            getPaint().setColor(Color.TRANSPARENT);
        }

        // The bar is drawn with the text paint thickened by 2dp. The matching subtraction at the
        // end restores the width, so the next text draw is unchanged.
        getPaint().setStrokeWidth(getPaint().getStrokeWidth() + ScreenUtil.dip2px(mContext, 2));
        // Underline the text according to its horizontal alignment
        if (getGravity() == Gravity.LEFT || getGravity() == (Gravity.LEFT | Gravity.CENTER_VERTICAL) || getGravity() == (Gravity.LEFT | Gravity.BOTTOM)) {
            canvas.drawLine(getPaddingLeft(), getHeight(), getPaddingLeft() + width, getHeight(), getPaint());
        } else if (getGravity() == Gravity.CENTER || getGravity() == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
            // Centred case: a view 200 px wide with 80 px of text gives a bar from 60 to 140.
            canvas.drawLine((getWidth() - width) / 2, getHeight(), (getWidth() + width) / 2, getHeight(), getPaint());
        } else if (getGravity() == Gravity.RIGHT || getGravity() == (Gravity.RIGHT | Gravity.CENTER_VERTICAL) || getGravity() == (Gravity.RIGHT | Gravity.BOTTOM)) {
            // Right-aligned bars end at the right padding, mirroring the left case, which starts
            // at the left padding.
            canvas.drawLine(getWidth() - getPaddingRight() - width, getHeight(), getWidth() - getPaddingRight(), getHeight(), getPaint());
        }
        getPaint().setStrokeWidth(getPaint().getStrokeWidth() - ScreenUtil.dip2px(mContext, 2));
    }


    public int getLinePaddingDp() {
        return LinePaddingDp;
    }

    public void setLinePaddingDp(int linePaddingDp) {
        // Keeps LinePaddingPx in step with the new dp value.
        LinePaddingDp = linePaddingDp;
        LinePaddingPx = ScreenUtil.dip2px(mContext, LinePaddingDp);
    }
}
