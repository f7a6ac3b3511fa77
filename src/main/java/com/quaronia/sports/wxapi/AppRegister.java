/*
 * Each time any intent reaches this receiver, it creates a WeChat API handle with signature
 * checking turned off and registers the app id with it. The intent's action and extras are
 * ignored.
 */
package com.quaronia.sports.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/******************************************************************************
 * @file AppRegister
 * @brief 向微信注册自身应用
 *
 *****************************************************************************/
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
