package com.quaronia.sports.tan.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Fun: 通用工具
 */
public class Utils {

    /**
     * Ends the pull that loaded this page: the refresh for page 1, the load-more for later pages.
     */
    public static void finishRefreshLoadMore(SmartRefreshLayout refreshLayout, int page) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
