package com.quaronia.sports.Tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * App version and installing a downloaded update.
 */
public class SystemUtil {

    /**
     * The versionName of this app, e.g. "1.0"; "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the APK to the system installer (asking for the install permission where needed).
     */
    public static void installNewApp(String apkPath, Context context) {
        AndPermission.with(context)
                .install()
                .file(new File(apkPath))
                .start();
    }
}
