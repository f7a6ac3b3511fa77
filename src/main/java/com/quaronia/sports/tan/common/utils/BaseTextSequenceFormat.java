/*
 * Base class for a table's row-number column: subclasses supply format, and draw writes that label
 * centred in the row's rect using the table's shared paint.
 */
package com.quaronia.sports.tan.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.format.sequence.ISequenceFormat;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Fun: 表格格式化
 */
public abstract class BaseTextSequenceFormat implements ISequenceFormat {
    @Override
    public void draw(Canvas c, int row, Rect rect, TableConfig tableConfig) {
        Paint paint = tableConfig.getPaint();
        float oldSize = paint.getTextSize();
        // Zoom is capped at 1, so labels shrink when zoomed out but never grow: zoom 0.5 halves
        // the size, while zoom 2 keeps it unchanged.
        paint.setTextSize(oldSize * (tableConfig.getZoom() > 1 ? 1 : tableConfig.getZoom()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Rows arrive zero-based, so row 0 is labelled with format(1).
        c.drawText(format(row + 1), rect.centerX(),
                rect.centerY() + paint.descent() + paint.ascent() + SizeUtils.dp2px(2), paint);
    }
}
