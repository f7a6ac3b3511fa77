// Stand-in for the SmartTable library's cell background format, written for this project: picks
// the fill colour of each content cell.
package com.bin.david.form.data.format.bg;

public abstract class BaseCellBackgroundFormat<T> {
    public abstract int getBackGroundColor(T t);
}
