/*
 * Payment screen where the user picks one of two options, kept mutually exclusive by setCheck, and
 * then confirms. Confirming shows a toast and opens TrainerHelperOrderResultActivity without
 * sending any request. initDatas is empty, so the order text views keep what the layout gives
 * them.
 */
package com.quaronia.sports.activity.trainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.base.LNHActivity;

public class TrainerHelperOrderActivity extends LNHActivity {
    private TextView tv_trainer_helper_order_name;
    private TextView tv_trainer_helper_order_content;
    private TextView tv_trainer_helper_order_userinfo;
    private TextView tv_trainer_helper_order_price;
    private LinearLayout linlay_trainer_helper_order_user_money;
    private CheckBox cb_trainer_helper_order_user_money;
    private LinearLayout linlay_trainer_helper_order_user_weixin;
    private CheckBox cb_trainer_helper_order_user_weixin;
    private Button btn_trainer_helper_order_jump;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_order;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("在线支付");
        initMenu();
        tv_trainer_helper_order_name = (TextView) findViewById(R.id.tv_trainer_helper_order_name);
        tv_trainer_helper_order_content = (TextView) findViewById(R.id.tv_trainer_helper_order_content);
        tv_trainer_helper_order_userinfo = (TextView) findViewById(R.id.tv_trainer_helper_order_userinfo);
        tv_trainer_helper_order_price = (TextView) findViewById(R.id.tv_trainer_helper_order_price);
        linlay_trainer_helper_order_user_money = (LinearLayout) findViewById(R.id.linlay_trainer_helper_order_user_money);
        cb_trainer_helper_order_user_money = (CheckBox) findViewById(R.id.cb_trainer_helper_order_user_money);
        linlay_trainer_helper_order_user_weixin = (LinearLayout) findViewById(R.id.linlay_trainer_helper_order_user_weixin);
        cb_trainer_helper_order_user_weixin = (CheckBox) findViewById(R.id.cb_trainer_helper_order_user_weixin);
        btn_trainer_helper_order_jump = (Button) findViewById(R.id.btn_trainer_helper_order_jump);
        // The whole row takes the tap, not just the box, and each tap goes through setCheck.
        linlay_trainer_helper_order_user_money.setOnClickListener(this);
        linlay_trainer_helper_order_user_weixin.setOnClickListener(this);
        btn_trainer_helper_order_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class still sees every click before the ids here
        // are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_trainer_helper_order_user_money:
                setCheck(cb_trainer_helper_order_user_money);
                break;
            case R.id.linlay_trainer_helper_order_user_weixin:
                setCheck(cb_trainer_helper_order_user_weixin);
                break;
            case R.id.btn_trainer_helper_order_jump:
                showToast("正在开发中");
                // The result screen opens while the toast is still on screen.
                UiUtil.startUi(getActivity(),TrainerHelperOrderResultActivity.class);
                break;
        }
    }
    /**
     * Clears both boxes and then checks the given one, so exactly one option is selected after any
     * tap, and tapping the selected row keeps it selected.
     */
    public void setCheck(CheckBox check) {
        cb_trainer_helper_order_user_money.setChecked(false);
        cb_trainer_helper_order_user_weixin.setChecked(false);
        check.setChecked(true);

    }
}
