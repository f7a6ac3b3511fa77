package com.quaronia.sports.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaronia.sports.tan.common.api.Constant;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat with the result of a payment. The result goes to the pay screens as
 * BaseEvent(1, errCode): 0 success, -1 failure, -2 cancelled; a success is also broadcast to the older screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new BaseEvent(1, resp.errCode));
            // The older recharge screen (activity.RechargeActivity) listens for this broadcast.
            if (resp.errCode == 0) sendBroadcast(new Intent("com.aidong.sports.wxpay"));
        }
        finish();
    }
}
