/*
 * Shows the outcome of a course payment. It reads the slip number from the launching intent,
 * fetches the payment result for that slip, and fills in the course, price and venue labels. Its
 * two buttons open the notice screen and the order list.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoursePayResultBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.activity.manager.ManOrderActivity;
import com.quaronia.sports.base.LNHActivity;

public class CourseOnlinePayResultActivity extends LNHActivity {

    private TextView tv_course_pay_result_type, tv_course_pay_result_price, tv_course_pay_result_address;
    private RelativeLayout rl_course_pay_result_notice;
    private Button btn_course_pay_result_jump;
    private String slipNumber;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_course_pay_result;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // May be null if the intent has no "slipNumber" extra; it is passed to the result request
        // as it is.
        slipNumber = intent.getStringExtra("slipNumber");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("支付结果");
        tv_course_pay_result_type = (TextView) findViewById(R.id.tv_course_pay_result_type);
        tv_course_pay_result_price = (TextView) findViewById(R.id.tv_course_pay_result_price);
        tv_course_pay_result_address = (TextView) findViewById(R.id.tv_course_pay_result_address);
        rl_course_pay_result_notice = (RelativeLayout) findViewById(R.id.rl_course_pay_result_notice);
        btn_course_pay_result_jump = (Button) findViewById(R.id.btn_course_pay_result_jump);

        // Both views share this activity as their listener, and onClick tells them apart by view
        // id.
        rl_course_pay_result_notice.setOnClickListener(this);
        btn_course_pay_result_jump.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_course_pay_result_notice:
                // Opens the notice screen with a "type" extra of 0.
                startActivity(new Intent(getActivity(), NoticeActivity.class)
                        .putExtra("type",0));
                break;
            case R.id.btn_course_pay_result_jump:
                startActivity(new Intent(getActivity(), ManOrderActivity.class));
                break;
        }
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The request URL is built from slipNumber alone. Only the success callback is overridden,
        // so a failed request leaves the labels unfilled and its handling to HttpResultImp.
        HttpUtil.getInstance().loadData(HttpConstants.requestCoursePayResult(slipNumber), new TypeReference<CoursePayResultBean>() {
                },
                new HttpResultImp<CoursePayResultBean>() {
                    @Override
                    public void result(CoursePayResultBean bean) {
                        // Each label gets a fixed prefix followed by the bean's value, in the same
                        // format the pay screen uses.
                        tv_course_pay_result_type.setText("课程: " + bean.getName());
                        tv_course_pay_result_price.setText("价格: " + bean.getPrice());
                        tv_course_pay_result_address.setText("场馆: " + bean.getVenue());
                    }
                });
    }
}
