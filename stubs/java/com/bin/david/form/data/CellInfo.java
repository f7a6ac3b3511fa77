// Stand-in for the SmartTable library's CellInfo, written for this project: the cell a format is
// asked about, with its row object.
package com.bin.david.form.data;

public class CellInfo<T> {
    public T data;
}
