// Stand-in for the SmartTable library's DensityUtils, written for this project: sp to pixels.
package com.bin.david.form.utils;

import android.content.Context;

public final class DensityUtils {
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
