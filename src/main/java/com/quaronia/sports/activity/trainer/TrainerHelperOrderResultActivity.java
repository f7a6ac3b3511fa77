/*
 * Payment result screen whose title-bar action and bottom button both return to the main screen
 * through UiUtil.startUi2Main with index 3. initDatas is empty, so the result text views keep what
 * the layout gives them.
 */
package com.quaronia.sports.activity.trainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.base.LNHActivity;

public class TrainerHelperOrderResultActivity extends LNHActivity {

    private TextView tv_trainer_helper_order_result_name;
    private TextView tv_trainer_helper_order_result_space;
    private TextView tv_trainer_helper_order_result_date;
    private TextView tv_trainer_helper_order_result_price;
    private Button btn_trainer_helper_order_result_jump;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_order_result;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("支付结果");
        // The right title view becomes a text action with this activity as its click handler,
        // which is why onClick matches R.id.rightview.
        rightview.setText("完成");
        rightview.setOnClickListener(this);
        initMenu();
        tv_trainer_helper_order_result_name = (TextView) findViewById(R.id.tv_trainer_helper_order_result_name);
        tv_trainer_helper_order_result_space = (TextView) findViewById(R.id.tv_trainer_helper_order_result_space);
        tv_trainer_helper_order_result_date = (TextView) findViewById(R.id.tv_trainer_helper_order_result_date);
        tv_trainer_helper_order_result_price = (TextView) findViewById(R.id.tv_trainer_helper_order_result_price);
        btn_trainer_helper_order_result_jump = (Button) findViewById(R.id.btn_trainer_helper_order_result_jump);
        btn_trainer_helper_order_result_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both ids share one branch through case fall-through, so either tap leads to the same
            // navigation.
            case R.id.rightview:
            case R.id.btn_trainer_helper_order_result_jump:
                UiUtil.startUi2Main(getActivity(), 3);
                break;
        }
    }
}
