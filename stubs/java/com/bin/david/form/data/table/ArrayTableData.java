// Stand-in for the SmartTable library's ArrayTableData, written for this project: table data built
// from a two-dimensional array, one inner array per column.
package com.bin.david.form.data.table;

import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;

public class ArrayTableData<T> extends TableData<T> {
    private ArrayTableData(String tableName, String[] titles, T[][] data, TextDrawFormat<T> drawFormat) {
        super(tableName, titles, data, drawFormat);
    }

    public static <T> ArrayTableData<T> create(String tableName, String[] titles, T[][] data, TextDrawFormat<T> drawFormat) {
        return new ArrayTableData<>(tableName, titles, data, drawFormat);
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }
}
