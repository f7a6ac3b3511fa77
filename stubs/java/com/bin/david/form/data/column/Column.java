// Stand-in for the SmartTable library's Column, written for this project: identifies the column
// of a tapped cell (one instance per column of the shown table).
package com.bin.david.form.data.column;

public class Column<T> {
}
