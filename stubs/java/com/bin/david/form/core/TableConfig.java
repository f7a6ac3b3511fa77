// Stand-in for the SmartTable library's TableConfig, written for this project: the paint, styles,
// paddings and switches a SmartTable draws with.
package com.bin.david.form.core;

import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

public class TableConfig {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;
    boolean showTableTitle = true, showColumnTitle = true, fixedXSequence, fixedYSequence;
    LineStyle contentGridStyle = new LineStyle(), sequenceGridStyle = new LineStyle();
    FontStyle contentStyle = new FontStyle();
    int verticalPadding = 10, sequenceVerticalPadding = 10;

    public Paint getPaint() {
        return paint;
    }

    /**
     * Always 1 in this stub; the library's config reports the table's current zoom, which changes
     * when zooming is enabled.
     */
    public float getZoom() {
        return 1f;
    }

    public void setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> format) {
        contentCellBackgroundFormat = format;
    }

    public void setShowTableTitle(boolean show) {
        showTableTitle = show;
    }

    public void setShowColumnTitle(boolean show) {
        showColumnTitle = show;
    }

    public void setFixedXSequence(boolean fixed) {
        fixedXSequence = fixed;
    }

    public void setFixedYSequence(boolean fixed) {
        fixedYSequence = fixed;
    }

    public void setContentGridStyle(LineStyle style) {
        contentGridStyle = style;
    }

    public void setSequenceGridStyle(LineStyle style) {
        sequenceGridStyle = style;
    }

    public void setContentStyle(FontStyle style) {
        contentStyle = style;
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
    }

    public void setSequenceVerticalPadding(int padding) {
        sequenceVerticalPadding = padding;
    }
}
