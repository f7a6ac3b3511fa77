// Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class BarUtils {
    /**
     * isDecor is ignored and the alpha just tints the window's status bar; the library uses
     * isDecor to choose whether its fake bar view goes in the decor or the content view.
     */
    public static void setStatusBarAlpha(Activity activity, int alpha, boolean isDecor) {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View d = w.getDecorView();
        d.setSystemUiVisibility(d.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}
