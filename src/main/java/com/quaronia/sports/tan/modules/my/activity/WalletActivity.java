/*
 * Shows the wallet menu and routes each of its four entries from a single click handler. Coupon,
 * recharge and member card each open their own screen. The wages entry only shows a
 * not-yet-available toast. The screen loads no data and ignores all events.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.manager.ManMoneyDiscountActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.quaronia.sports.tan.mvp.base.BaseTitleActivity;

/**
 * 我的钱包Activity
 */
public class WalletActivity extends BaseTitleActivity {
    /**
     * 启动Activity
     * @param context
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.my_wallet_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        qmuiTopBar.setTitle("我的钱包");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @OnClick({R.id.tv_recharge, R.id.tv_card,R.id.tv_coupon,R.id.tv_wages})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //优惠券
            case R.id.tv_coupon:
                // Passes this activity and the coupon screen class to UiUtil.startUi, unlike the
                // other entries, which use their target's static startActivity.
                UiUtil.startUi(WalletActivity.this, ManMoneyDiscountActivity.class);
                break;
            case R.id.tv_recharge:
                // Opens the recharge screen; its balance and amounts load there on open.
                RechargeActivity.startActivity(getContext());
                break;
            case R.id.tv_card:
                MemberCardActivity.startActivity(getContext());
                break;
            case R.id.tv_wages:
                // No screen opens for wages; the tap only shows a toast.
                showToast("正在开发，请耐心等待！");
                break;
        }
    }
}
