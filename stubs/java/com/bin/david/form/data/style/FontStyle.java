// Stand-in for the SmartTable library's FontStyle, written for this project: text size and colour
// of table text; the size falls back to the shared default.
package com.bin.david.form.data.style;

public class FontStyle {
    private static int defaultTextSize = 30;
    private int textColor = 0xFF333333;

    public static void setDefaultTextSize(int size) {
        defaultTextSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextSize() {
        return defaultTextSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
