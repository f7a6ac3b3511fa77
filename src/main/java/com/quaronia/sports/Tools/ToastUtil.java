/*
 * Shows short toasts through one shared static Toast, which is created on the first call and
 * reused after that, instead of building a new Toast for each message.
 */
package com.quaronia.sports.Tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quaronia.sports.base.LNHApplication;

public class ToastUtil {
    /**
     * Stays null until a showToast call has a non-null context. It is built from the application
     * context, so it holds no Activity.
     */
    public static Toast mToast = null;

    private ToastUtil() {
    }

    public static void showToast(String msg) {
        showToast(LNHApplication.getInstance(), msg, Gravity.CENTER);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER);
    }

    public static void showToast(Context context, String msg, int location) {
        // Text that StringUtil.isNull rejects shows nothing. The context matters only while no
        // Toast exists yet.
        if (!StringUtil.isNull(msg)) {
            if (mToast == null) {
                // 没有可用的Toast且无法创建时不显示
                if (context == null) {
                    return;
                }
                mToast = Toast.makeText(context.getApplicationContext(), msg,
                        Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
            }
            // Gravity is set on every call because setGravity does nothing until mToast exists.
            setGravity(location);// 设置toast的重心
            mToast.show();
        }
    }

    /**
     * Toast 消失
     */
    public static void cancel() {
        if (mToast != null) {
            // mToast stays set, so the next showToast reuses this same instance.
            mToast.cancel();
        }
    }

    /**
     * 设置Toast显示位置
     *
     * @param location
     * @category {@link Gravity}
     */
    public static void setGravity(int location) {
        if (mToast != null) {
            mToast.setGravity(location, 0, 0);
        }
    }

}
