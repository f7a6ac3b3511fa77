// Stand-in for the SmartTable library's IFormat, written for this project: turns a value into the
// text a cell shows.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
