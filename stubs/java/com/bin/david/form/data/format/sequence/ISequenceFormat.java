// Stand-in for the SmartTable library's ISequenceFormat, written for this project: names and draws
// one header of the X (column) or Y (row) sequence; position is 0-based, format() gets it 1-based.
package com.bin.david.form.data.format.sequence;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.format.IFormat;

public interface ISequenceFormat extends IFormat<Integer> {
    void draw(Canvas canvas, int position, Rect rect, TableConfig config);
}
