/*
 * Collects a refund amount for one booking and submits it to one of two refund endpoints.
 * handleIntent reads the booking id and its kind from the launching intent, refund checks the
 * typed amount, and a successful reply sets RESULT_OK before closing so the caller can tell the
 * refund was requested.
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
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

public class RefundActivity extends LNHActivity {

    RelativeLayout rlayout_title;
    TextView text_item_title;
    EditText text_num;
    TextView text_pay;

    /**
     * Booking id and kind; type 1 selects the refundSpaceBook request, any other value
     * refundPeiLianBook.
     */
    private String bid = "";
    private int type = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_refund;
    }

    @Override
    protected void handleIntent(Intent intent) {
        bid = getIntent().getExtras().getString("bid");
        type = getIntent().getExtras().getInt("type", 1);
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_item_title = (TextView) findViewById(R.id.text_item_title);
        text_num = (EditText) findViewById(R.id.text_num);
        text_pay = (TextView) findViewById(R.id.text_pay);

        findViewById(R.id.text_pay).setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("申请退款");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_pay:
                refund();
                break;
            default:
                break;
        }
    }

    /**
     * The amount must be a whole number: "12.5" or "abc" parse to the default -1 and are rejected,
     * as is a literal "-1", while "0" goes on to the server.
     */
    public void refund() {
        if (StringUtil.isNull(text_num)) {
            showToast("请输入申请退款金额");
        } else if (-1 == StringUtil.str2int(text_num.getText().toString(), -1)) {
            showToast("请输入申请退款金额");
        } else {
            loadingWindow.show();
            // One callback serves both endpoints, so success and error behave the same whatever
            // the booking type.
            HttpResultImp<String> httpResultImp = new HttpResultImp<String>() {
                @Override
                public void result(String response) {
                    loadingWindow.dismiss();
                    showToast("已申请退款");
                    // RESULT_OK is set before onBackPressed so the result reaches the activity
                    // that started this one.
                    setResult(RESULT_OK);
                    onBackPressed();
                }

                @Override
                public void error(int error) {
                    super.error(error);

                    loadingWindow.dismiss();
                }
            };
            if (type == 1) {
                HttpUtil.getInstance().loadData(HttpConstants.refundSpaceBook(myUserInfo.getUid(), bid, text_num.getText().toString()), httpResultImp);
            } else {
                HttpUtil.getInstance().loadData(HttpConstants.refundPeiLianBook(myUserInfo.getUid(), bid, text_num.getText().toString()), httpResultImp);

            }


        }
    }


}
