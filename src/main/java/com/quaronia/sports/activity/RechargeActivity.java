/*
 * Lets the user top up their balance through WeChat Pay or request a withdrawal to a bank card,
 * switching between the two forms with a pair of tabs. A recharge checks and trims the typed
 * amount, asks the server for a payment order, hands the signed fields to the WeChat open SDK and
 * keeps the order number in tradeno. When a broadcast with the action registered in initDatas
 * arrives, the receiver asks the server to check that order and then reloads the user info. The
 * balance label is filled from myUserInfo in initDatas and again whenever reloadUserInfoDisplay is
 * called.
 */
package com.quaronia.sports.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaronia.sports.Beans.RechargeWx;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RechargeActivity extends LNHActivity {

    /**
     * Selects the visible form: 0 is recharge (llayout_in), 1 is withdrawal (llayout_out); tab1
     * and tab2 keep it in step with the tab styling.
     */
    private int flag = 0;//0充值1取现

    RelativeLayout rlayout_title;
    TextView text_line1;
    RelativeLayout rlayout_yu_e;
    TextView text_now;
    TextView text_price;
    TextView text_line2;
    LinearLayout llayout_in;
    TextView text_item_title;
    EditText edit_a;
    TextView text_pay;

    LinearLayout llayout_out;
    EditText edit_name;
    EditText edit_card;
    EditText edit_bank;
    EditText edit_num;
    TextView text_out;

    IWXAPI msgApi;
    /**
     * Order number of the latest recharge; it stays empty until a server reply has been parsed,
     * and it is the value the broadcast receiver asks the server to check.
     */
    private String tradeno = "";

    /**
     * Refreshes the balance label from the cached user info, in the same format initDatas uses.
     */
    @Override
    public void reloadUserInfoDisplay() {
        text_price.setText("￥" + myUserInfo.getMoney());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_line1 = (TextView) findViewById(R.id.text_line1);
        rlayout_yu_e = (RelativeLayout) findViewById(R.id.rlayout_yu_e);
        text_now = (TextView) findViewById(R.id.text_now);
        text_price = (TextView) findViewById(R.id.text_price);
        text_line2 = (TextView) findViewById(R.id.text_line2);
        llayout_in = (LinearLayout) findViewById(R.id.llayout_in);
        text_item_title = (TextView) findViewById(R.id.text_item_title);
        edit_a = (EditText) findViewById(R.id.edit_a);
        text_pay = (TextView) findViewById(R.id.text_pay);

        llayout_out = (LinearLayout) findViewById(R.id.llayout_out);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_bank = (EditText) findViewById(R.id.edit_bank);
        edit_num = (EditText) findViewById(R.id.edit_num);
        text_out = (TextView) findViewById(R.id.text_out);

        findViewById(R.id.text_back_tab).setOnClickListener(this);

        findViewById(R.id.text_tab1).setOnClickListener(this);
        findViewById(R.id.text_tab2).setOnClickListener(this);

        findViewById(R.id.text_pay).setOnClickListener(this);
        findViewById(R.id.text_out).setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(1);

        style_tab_text_tab1.setText("充值");
        style_tab_text_tab2.setText("提现");

        style_tab_text_back.setVisibility(View.VISIBLE);
        style_tab_img_edit.setVisibility(View.GONE);

        text_price.setText("￥" + myUserInfo.getMoney());

        // The receiver is registered before any recharge can start, so the payment-result
        // broadcast can trigger the order check; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter("com.aidong.sports.wxpay"));
        // The SDK instance is created and registered once here and reused by every recharge
        // request.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_pay://充值
                recharge();
                break;
            case R.id.text_out://提现
                output();
                break;
            case R.id.text_back_tab:
                tabBack();
                break;
            case R.id.text_tab1:
                tab1();
                break;
            case R.id.text_tab2:
                tab2();
                break;
            default:
                break;
        }
    }

    public void tabBack() {
        onBackPressed();
    }

    /**
     * Shows the recharge form; the flag guard makes a tap on the tab that is already active do
     * nothing.
     */
    public void tab1() {
        if (flag != 0) {
            flag = 0;
            style_tab_text_tab1.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.red_0));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left_selected);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right);

            llayout_in.setVisibility(View.VISIBLE);
            llayout_out.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the withdrawal form and swaps the tab colors and backgrounds the other way round.
     */
    public void tab2() {
        if (flag != 1) {
            flag = 1;
            style_tab_text_tab1.setTextColor(Color.parseColor("#f15a7a"));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right_selected);

            llayout_in.setVisibility(View.GONE);
            llayout_out.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the typed amount, cuts it to at most two decimals, then requests a payment order for
     * it. Text that does not parse gives the default -1 and fails the minimum check, as does
     * 0.005, while 0.01 passes.
     */
    public void recharge() {
        String s = edit_a.getText().toString();
        if (StringUtil.isNull(s)) {
            showToast("请输入金额");
            return;
        }
        if (0.009 > StringUtil.str2float(s, -1.0F)) {
            showToast("请输入正确的金额，最少为0.01元");
            return;
        }
        // A trailing point is removed, so "12." is sent as "12".
        if (s.endsWith(".")) {
            s = s.replace(".", "");
        }
        // Trims to two decimals and writes the result back to the field with the cursor at its
        // end. For "3.456" the point is at index 1, 5 - 1 = 4 > 2, so it becomes "3.45"; "3.4"
        // gives 3 - 1 = 2 and is kept.
        if (s.contains(".")) {
            int index = s.indexOf(".");
            // keep at most two decimal places
            if (s.length() - index > 2) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            edit_a.setText(s);
            edit_a.setSelection(s.length());
        }

        // Both result and error dismiss the loading window, so every reply path closes it.
        loadingWindow.show();
        final String price = s;
        HttpUtil.getInstance().loadData(HttpConstants.rechargeWx(myUserInfo.getUid(), price), null, false, new HttpResultImp<String>() {
            @Override
            public void result(String response) {
                loadingWindow.dismiss();
                try {
                    // The reply's package key is renamed before parsing because package is a Java
                    // keyword and cannot be a property name, so the bean exposes it as
                    // packageValue; the replace changes every occurrence of that text in the
                    // reply.
                    String json = response.replace("package", "packageValue");
                    RechargeWx wx = JSON.parseObject(json, RechargeWx.class);
                    PayReq req = new PayReq();
                    req.appId = wx.getAppid();
                    req.partnerId = wx.getPartnerid();
                    req.prepayId = wx.getPrepayid();
                    req.packageValue = wx.getPackageValue();
                    req.nonceStr = wx.getNoncestr();
                    req.timeStamp = wx.getTimestamp();
                    req.sign = wx.getSign();
                    msgApi.sendReq(req);

                    // The order number is saved only after the request has been handed to the SDK,
                    // so the receiver can check this order later.
                    tradeno = wx.getOut_trade_no();

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("支付失败，请重试");
                }

            }

            @Override
            public void error(int error) {
                super.error(error);
                loadingWindow.dismiss();
            }
        });


    }

    /**
     * Checks that name, card number, bank and amount are all non-empty, in that order, stopping at
     * the first empty one. The amount is sent as typed, without the numeric checks that recharge
     * applies. On success the screen closes.
     */
    public void output() {//提现
        String temp = edit_name.getText().toString();
        if (StringUtil.isNull(temp)) {
            showToast("请输入姓名");
            return;
        }
        String temp1 = edit_card.getText().toString();
        if (StringUtil.isNull(temp1)) {
            showToast("请输入卡号");
            return;
        }
        String temp2 = edit_bank.getText().toString();
        if (StringUtil.isNull(temp2)) {
            showToast("请输入开户行");
            return;
        }

        String temp3 = edit_num.getText().toString();
        if (StringUtil.isNull(temp3)) {
            showToast("请输入提现金额");
            return;
        }

        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.cash(myUserInfo.getUid(), temp, temp3, temp2, temp2, temp1), new HttpResultImp<String>() {
            @Override
            public void result(String response) {
                loadingWindow.dismiss();
                showToast("提现成功");
                onBackPressed();
            }

            @Override
            public void error(int error) {
                super.error(error);
                loadingWindow.dismiss();
            }
        });

    }

    /**
     * Handles the payment broadcast by asking the server to verify order tradeno and, once it
     * answers, refreshing the stored user info; no error callback is overridden here.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HttpUtil.getInstance().loadData(HttpConstants.checkCharge(tradeno), new HttpResultImp<String>() {
                @Override
                public void result(String response) {
                    HttpConstants.updateUserInfo(getActivity());
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDatas; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }
}
