// Stand-in for the SmartTable library's TableData, written for this project: the columns of row
// objects a SmartTable shows (data[column][row]), their titles, formats and the cell listener.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.format.sequence.BaseSequenceFormat;
import com.bin.david.form.data.format.sequence.ISequenceFormat;

public class TableData<T> {
    public interface OnItemClickListener<T> {
        void onClick(Column column, String value, T t, int col, int row);
    }

    public final String tableName;
    public final String[] titles;
    public final T[][] data;
    public final TextDrawFormat<T> drawFormat;
    public IFormat<T> format;
    public ISequenceFormat xSequenceFormat, ySequenceFormat;
    public OnItemClickListener<T> onItemClickListener;

    protected TableData(String tableName, String[] titles, T[][] data, TextDrawFormat<T> drawFormat) {
        this.tableName = tableName;
        this.titles = titles;
        this.data = data;
        this.drawFormat = drawFormat;
        // One shared format numbers both headers 1, 2, 3 here; by default the library letters the
        // column headers (A, B, C) and numbers only the row headers.
        xSequenceFormat = ySequenceFormat = new BaseSequenceFormat() {
            @Override
            public String format(Integer position) {
                return String.valueOf(position);
            }
        };
    }

    public void setXSequenceFormat(ISequenceFormat format) {
        xSequenceFormat = format;
    }

    public void setYSequenceFormat(ISequenceFormat format) {
        ySequenceFormat = format;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }
}
