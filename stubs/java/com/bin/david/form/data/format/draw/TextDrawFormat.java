// Stand-in for the SmartTable library's TextDrawFormat, written for this project: draws a cell's
// text centred in its rectangle.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextDrawFormat<T> {
    public void draw(Canvas canvas, String text, Rect rect, Paint paint) {
        canvas.drawText(text == null ? "" : text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
