package com.quaronia.sports.tan.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Fun: 需要运行时权限的操作
 */
public class PermissionUtils {

    /**
     * Asks for CALL_PHONE, then calls the number. When the permission was denied for good, the
     * dialog that leads to the permission settings is shown.
     */
    public static void callPhone(final Activity activity, final String phone) {
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.CALL_PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            DialogUtils.openSetting(activity, false);
                        }
                    }
                })
                .start();
    }
}
