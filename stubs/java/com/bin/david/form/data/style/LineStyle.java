// Stand-in for the SmartTable library's LineStyle, written for this project: width of the grid
// lines, drawn in the shared default line colour.
package com.bin.david.form.data.style;

public class LineStyle {
    private static int defaultLineColor = 0xFFDDDDDD;
    private int width = 2;

    public static void setDefaultLineColor(int color) {
        defaultLineColor = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return defaultLineColor;
    }
}
