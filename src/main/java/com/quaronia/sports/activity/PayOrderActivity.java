/*
 * Confirms payment for one order. It shows the price passed in the launching intent, and when pay
 * is tapped it checks the entered password with a login request before sending the payment
 * request. The two requests are chained, so payOrder is sent only after login succeeds. The
 * loading window stays open across both requests until one of them finishes or fails. A successful
 * payment refreshes the user info, returns RESULT_OK and goes back, while error code -1 from the
 * payment offers a recharge dialog.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.modules.my.activity.RechargeActivity;

public class PayOrderActivity extends LNHActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pay;
    }

    private String price="";
    private String bid="";
    private String type="";
    @Override
    protected void handleIntent(Intent intent) {
        // Reads three string extras from the activity's own intent. The extras bundle must be
        // present or this throws. A missing key leaves its field null, so the price label would
        // read "null元".
        price=getIntent().getExtras().getString("price");
        bid=getIntent().getExtras().getString("bid");
        type=getIntent().getExtras().getString("type");
    }

    /**
     * 老标题
     */
    RelativeLayout rlayout_title;

    TextView text_num;
    EditText edit;
    TextView text_pay;

    @Override
    protected void initViews() {
        rlayout_title=(RelativeLayout)findViewById(R.id.rlayout_title);
        text_num=(TextView)findViewById(R.id.text_num);
        edit=(EditText)findViewById(R.id.edit);
        text_pay=(TextView)findViewById(R.id.text_pay);
        findViewById(R.id.text_pay).setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);

        style_normal_text_title.setText("确认支付");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);

        text_num.setText(price+"元");


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_pay:
                pay();
                break;

        }
    }
    private boolean needFinish() {
        // True only when extras exist and lack the finish key. With no extras at all it returns
        // false.
        return getIntent().getExtras() != null && !getIntent().getExtras().containsKey("com.aidong.book.finish");
    }


    public void pay(){

        // When StringUtil.isNull reports the field empty, a prompt is shown and no request is
        // made.
        if (StringUtil.isNull(edit)){
            showToast("请输入密码以确认支付");
        }else{
            loadingWindow.show();
            // The password is sent as the MD5 of the typed text, paired with the first element of
            // the stored login info. The loading window is left open here so it also covers the
            // payment request.
            HttpUtil.getInstance().loadData(HttpConstants.login(UserConstant.getUserLoginInfo(this)[0], StringUtil.md5(edit.getText().toString())),new HttpResultImp<String>(){
                @Override
                public void result(String data) {
                    HttpUtil.getInstance().loadData(HttpConstants.payOrder(myUserInfo.getUid(),bid,type),new HttpResultImp<String>(){
                        @Override
                        public void result(String data) {
                            loadingWindow.dismiss();
                            showToast("支付成功");
                            HttpConstants.updateUserInfo(getApplicationContext());
                            setResult(RESULT_OK);
                            onBackPressed();
                        }

                        @Override
                        public void error(int errorCode) {
                            super.error(errorCode);
                            loadingWindow.dismiss();
                            // Only code -1 opens the recharge prompt, whose right button starts
                            // RechargeActivity. Any other code just closes the loading window.
                            if (errorCode==-1){
                                WindowMessage windowMessage1 = new WindowMessage(text_pay);
                                windowMessage1.setText("余额不足，是否进行充值", "提示", "取消", "确定");
                                windowMessage1.setRightClickLinstener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        RechargeActivity.startActivity(getContext());
                                    }
                                });
                                windowMessage1.show();
                            }
                        }
                    });
                }

                @Override
                public void error(int errorCode) {
                    super.error(errorCode);
                    loadingWindow.dismiss();
                }
            });
        }
    }
}
