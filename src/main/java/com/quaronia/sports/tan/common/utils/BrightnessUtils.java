package com.quaronia.sports.tan.common.utils;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.quaronia.sports.base.LNHApplication;

/**
 * Fun: 屏幕亮度 (0..255)
 */
public class BrightnessUtils {

    /**
     * The system screen brightness, 0..255 (255 when it cannot be read).
     */
    public static int getBrightness() {
        return Settings.System.getInt(LNHApplication.getInstance().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets this window's brightness only, leaving the system setting alone.
     */
    public static void setWindowBrightness(Window window, int brightness) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }
}
