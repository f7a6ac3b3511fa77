/*
 * Static helpers: a click throttle whose timestamp is shared by every caller in the process, and a
 * router that turns a banner ad into an Activity launch.
 */
package com.quaronia.sports.Tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.activity.InviteFriendsActivity;

public class AppTool {


    /**
     * 上次点击时间，用于判断是否快速点击
     */
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 600 ms of the last accepted click returns true and leaves lastClickTime
        // unchanged. For example, after an accepted click at 1000, a click at 1500 is fast, and a
        // click at 1700 is accepted and becomes the new base.
        if (time - lastClickTime < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }




    /**
     * Banner页跳转操作设置
     */
    public static void bannerConnect(Activity activity, AdBean.AdListBean bannerBean) {
        if (bannerBean == null || activity == null)
            return;
        /**  连接类型（0,网址） */

        int type = Integer.parseInt(bannerBean.getAdvType());
        // advType must be numeric text or parseInt throws. Only type 0 acts: it launches
        // InviteFriendsActivity with the ad URL under the "URL" extra when the URL is non-empty,
        // and any other type does nothing.
        switch (type) {
            case 0 :
                    if (bannerBean.getAdvUrl() != null && !TextUtils.isEmpty(bannerBean.getAdvUrl())) {
                        activity.startActivity(new Intent(activity, InviteFriendsActivity.class).putExtra("URL", bannerBean.getAdvUrl()));
                    }
                break;

        }
    }
}
