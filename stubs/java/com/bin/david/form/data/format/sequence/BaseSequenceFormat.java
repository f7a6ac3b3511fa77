// Stand-in for the SmartTable library's BaseSequenceFormat, written for this project: draws the
// header text format(position + 1) centred in its rectangle with the table's paint.
package com.bin.david.form.data.format.sequence;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public abstract class BaseSequenceFormat implements ISequenceFormat {
    @Override
    public void draw(Canvas canvas, int position, Rect rect, TableConfig config) {
        Paint p = config.getPaint();
        canvas.drawText(format(position + 1), rect.centerX(), rect.centerY() - (p.descent() + p.ascent()) / 2, p);
    }
}
