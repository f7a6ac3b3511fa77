/*
 * Collects a text comment and a star rating for the order passed in the serializable extra
 * "orderDetailBean" and submits them when the submit view is tapped. The request carries the user
 * id, the order's id, a status chosen from the order, the text and the rating. On success the
 * screen shows the returned message and closes.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.OrderDetailBean;

public class EvaluateActivity extends LNHActivity{

    private EditText evaluate_et;
    private TextView evaluate_submit;
    private RatingBar evaluate_rb;
    private OrderDetailBean orderDetailBean;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_manager_evaluate;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderDetailBean = (OrderDetailBean) intent.getSerializableExtra("orderDetailBean");
    }

    @Override
    protected void initViews() {

        initTitleWithBack("评论");
        evaluate_et = (EditText) findViewById(R.id.evaluate_et);
        evaluate_rb = (RatingBar) findViewById(R.id.evaluate_rb);
        evaluate_submit = (TextView) findViewById(R.id.evaluate_submit);
        evaluate_submit.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()) {

            case R.id.evaluate_submit:

                // Empty text only raises a toast, and nothing is sent.
                if(evaluate_et.getText().length() <= 0) {

                    showToast("请输入评论内容");
                }else {

                    // An order with a null status is submitted with status "1"; any other order is
                    // submitted with "3".
                    if(orderDetailBean.getStatus() == null) {
                        addComment("1");
                    }else {

                        addComment("3");
                    }
                }
                break;
        }
    }

    private void addComment(String status) {
        // The rating is cut to a whole number before it is sent as text, so 3.5 stars becomes "3".
        HttpUtil.getInstance().loadData(HttpConstants.addComment(UserConstant.getUserid(getActivity()),orderDetailBean.getId(),status,evaluate_et.getText().toString(),(int)evaluate_rb.getRating()+""), new HttpResultImp<String>() {
            @Override
            public void result(String s) {

                // Shows the string the server returned, then closes the screen.
                showToast(s);
                finish();
            }
        });
    }
}
