// Stand-in for the SmartTable library's table view, written for this project: draws a TableData's
// columns and rows as text cells, with the X sequence (column headers) on top and the Y sequence
// (row headers) on the left, scrolls by drag and reports a tapped cell to the table's listener.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;

/**
 * Scrolls only by drag and has no pinch zoom, whereas the library's SmartTable can also zoom once
 * setZoom is turned on; this stub has no setZoom.
 */
public class SmartTable<T> extends View {
    private static final int H_PAD = 20;
    private final TableConfig config = new TableConfig();
    private final FontStyle seqStyle = new FontStyle();
    private final Paint fill = new Paint();
    private final GestureDetector gestures;
    private TableData<T> table;
    private Column<T>[] columns;
    private int[] colW;
    private int leftW, headH, topH, rowH, rows, totalW, totalH;
    private float ox, oy;

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                ox = Math.max(0, Math.min(ox + dx, totalW - getWidth()));
                oy = Math.max(0, Math.min(oy + dy, totalH - getHeight()));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tap(e.getX(), e.getY());
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    @SuppressWarnings("unchecked")
    public void setTableData(TableData<T> data) {
        table = data;
        columns = new Column[data.data.length];
        for (int i = 0; i < columns.length; i++) columns[i] = new Column<>();
        ox = oy = 0;
        requestLayout();
        invalidate();
    }

    private String text(int c, int r) {
        T t = table.data[c][r];
        return table.format != null ? table.format.format(t) : String.valueOf(t);
    }

    private int size(int c) {
        return table.data[c] == null ? 0 : table.data[c].length;
    }

    private Paint font(FontStyle s) {
        Paint p = config.getPaint();
        p.setTextSize(s.getTextSize());
        p.setColor(s.getTextColor());
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    private static int textH(Paint p) {
        return (int) Math.ceil(p.descent() - p.ascent());
    }

    private void measureTable() {
        int n = table.data.length;
        colW = new int[n];
        rows = 0;
        Paint p = font(seqStyle);
        headH = textH(p) + 2 * config.sequenceVerticalPadding;
        for (int c = 0; c < n; c++) {
            colW[c] = (int) p.measureText(table.xSequenceFormat.format(c + 1));
            if (config.showColumnTitle) colW[c] = Math.max(colW[c], (int) p.measureText(table.titles[c]));
            rows = Math.max(rows, size(c));
        }
        leftW = 0;
        for (int r = 0; r < rows; r++) leftW = Math.max(leftW, (int) p.measureText(table.ySequenceFormat.format(r + 1)));
        leftW += 2 * H_PAD;
        p = font(config.contentStyle);
        rowH = textH(p) + 2 * config.verticalPadding;
        totalW = leftW;
        for (int c = 0; c < n; c++) {
            for (int r = 0; r < size(c); r++) {
                if (table.data[c][r] != null) colW[c] = Math.max(colW[c], (int) p.measureText(text(c, r)));
            }
            colW[c] += 2 * H_PAD;
            totalW += colW[c];
        }
        topH = headH * (1 + (config.showTableTitle ? 1 : 0) + (config.showColumnTitle ? 1 : 0));
        totalH = topH + rows * rowH;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (table == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        measureTable();
        setMeasuredDimension(resolveSize(totalW, widthSpec), resolveSize(totalH, heightSpec));
    }

    private static Rect rect(float x, float y, int w, int h) {
        return new Rect((int) x, (int) y, (int) x + w, (int) y + h);
    }

    private void cell(Canvas canvas, Rect r, LineStyle grid, int bg) {
        fill.setColor(grid.getColor());
        canvas.drawRect(r, fill);
        int w = grid.getWidth() / 2;
        fill.setColor(bg);
        canvas.drawRect(r.left + w, r.top + w, r.right - w, r.bottom - w, fill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (table == null || colW == null) return;
        float x0 = leftW - ox, y0 = topH - oy, x = x0;
        for (int c = 0; c < colW.length; x += colW[c++]) {
            for (int r = 0; r < size(c); r++) {
                T t = table.data[c][r];
                if (t == null) continue;
                Rect rect = rect(x, y0 + r * rowH, colW[c], rowH);
                CellInfo<T> info = new CellInfo<>();
                info.data = t;
                // The CellInfo given to the background format holds only the row object here; the
                // library's CellInfo also carries the cell's row and column index, its Column and
                // its text.
                cell(canvas, rect, config.contentGridStyle, config.contentCellBackgroundFormat == null
                        ? Color.WHITE : config.contentCellBackgroundFormat.getBackGroundColor(info));
                table.drawFormat.draw(canvas, text(c, r), rect, font(config.contentStyle));
            }
        }
        float top = config.fixedXSequence ? 0 : -oy, left = config.fixedYSequence ? 0 : -ox;
        for (int r = 0; r < rows; r++) {
            Rect rect = rect(left, y0 + r * rowH, leftW, rowH);
            cell(canvas, rect, config.sequenceGridStyle, Color.WHITE);
            font(seqStyle);
            table.ySequenceFormat.draw(canvas, r, rect, config);
        }
        float y = top;
        if (config.showTableTitle) {
            Rect rect = rect(left, y, totalW, headH);
            cell(canvas, rect, config.sequenceGridStyle, Color.WHITE);
            table.drawFormat.draw(canvas, table.tableName, rect, font(seqStyle));
            y += headH;
        }
        for (int row = config.showColumnTitle ? 0 : 1; row < 2; row++, y += headH) {
            x = x0;
            for (int c = 0; c < colW.length; x += colW[c++]) {
                Rect rect = rect(x, y, colW[c], headH);
                cell(canvas, rect, config.sequenceGridStyle, Color.WHITE);
                if (row == 0) table.drawFormat.draw(canvas, table.titles[c], rect, font(seqStyle));
                else {
                    font(seqStyle);
                    table.xSequenceFormat.draw(canvas, c, rect, config);
                }
            }
        }
        fill.setColor(Color.WHITE);
        canvas.drawRect(rect(left, top, leftW, topH), fill);
    }

    private boolean tap(float ex, float ey) {
        if (table == null || colW == null || table.onItemClickListener == null || ex < leftW || ey < topH) return false;
        float x = ex + ox - leftW;
        int r = (int) ((ey + oy - topH) / rowH);
        for (int c = 0; c < colW.length; x -= colW[c++]) {
            if (x < colW[c]) {
                if (r >= size(c) || table.data[c][r] == null) return false;
                // columns[c] is an empty Column made in setTableData, so the listener gets no
                // column name or values here, unlike the library, which passes the cell's own
                // Column.
                table.onItemClickListener.onClick(columns[c], text(c, r), table.data[c][r], c, r);
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
