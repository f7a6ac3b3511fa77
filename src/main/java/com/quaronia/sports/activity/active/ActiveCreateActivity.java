/*
 * Collects the fields for a new activity and submits them to the server. Opening the screen
 * requests the tag list, and the tag row is enabled once that list arrives. The deadline and tags
 * are picked in bottom dialogs. The venue is chosen on a separate screen that returns its result
 * through onActivityResult. The submit button checks each field in a fixed order, and only when
 * every check passes does it send the request and close the screen.
 */
package com.quaronia.sports.activity.active;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.TagBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.Dialog.BottomLabelDialog;
import com.quaronia.sports.Views.Dialog.BottomOneWheelDialog;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.base.LNHActivity;

import java.util.List;

public class ActiveCreateActivity extends LNHActivity{

    private EditText et_active_create_title;
    private EditText et_active_create_num;
    private LinearLayout linlay_active_create_date;
    private TextView tv_active_create_date;
    private LinearLayout linlay_active_create_label;
    private TextView tv_active_create_label;
    private LinearLayout linlay_active_create_space;
    private TextView tv_active_create_space;
    private EditText et_active_create_content;
    private TextView btn_active_create_submit_jump;

    /**
     * Filled by the tag-list request in initDatas; the label dialog is only constructed once this
     * is non-null.
     */
    private List<TagBean> beanList;
    private BottomLabelDialog bottomLabelDialog;
    private BottomOneWheelDialog bottomOneWheelDialog;
    /**
     * Request code passed when starting the venue screen and matched again in onActivityResult.
     */
    private static final int EVENT_SPACE = 0;


    private String title;
    private String limitNum;
    /**
     * Holds the number of hours as a string; it stays null until the deadline wheel is changed,
     * and the submit check relies on that null.
     */
    private String dealLine;
    /**
     * tagsId is a comma-joined list of tag ids with a trailing comma, so empty means no tag
     * chosen. slipNumber is the venue id returned by the venue screen.
     */
    private String tagsId="",slipNumber, conten,tid="";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_active_create;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("创建活动");
        initMenu();
        et_active_create_title = (EditText) findViewById(R.id.et_active_create_title);
        et_active_create_num = (EditText) findViewById(R.id.et_active_create_num);
        linlay_active_create_date = (LinearLayout) findViewById(R.id.linlay_active_create_date);
        tv_active_create_date = (TextView) findViewById(R.id.tv_active_create_date);
        linlay_active_create_label = (LinearLayout) findViewById(R.id.linlay_active_create_label);
        tv_active_create_label = (TextView) findViewById(R.id.tv_active_create_label);
        linlay_active_create_space = (LinearLayout) findViewById(R.id.linlay_active_create_space);
        tv_active_create_space = (TextView) findViewById(R.id.tv_active_create_space);
        et_active_create_content = (EditText) findViewById(R.id.et_active_create_content);
        btn_active_create_submit_jump = (TextView) findViewById(R.id.btn_active_create_submit_jump);
        // The activity itself is the listener, so these clicks all arrive in onClick below.
        linlay_active_create_date.setOnClickListener(this);
        linlay_active_create_label.setOnClickListener(this);
        linlay_active_create_space.setOnClickListener(this);
        btn_active_create_submit_jump.setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The callback keeps the list for the label dialog and enables the label row.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_TAG_LIST), new TypeReference<List<TagBean>>() {
        }, new HttpResultImp<List<TagBean>>() {
            @Override
            public void result(List<TagBean> beans) {
                beanList = (beans);
                linlay_active_create_label.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.linlay_active_create_date:
                showTimeDialog();
                break;
            case R.id.linlay_active_create_label:
                // Cleared before showing so that the dialog's cancel callback rebuilds the ids
                // from the current selection instead of appending to ids from an earlier opening.
                tagsId = "";
                showLabelDialog();
                break;
            case R.id.linlay_active_create_space:
                UiUtil.startUiForResult(getActivity(), ActiveSpaceActivity.class, EVENT_SPACE);
                break;
            case R.id.btn_active_create_submit_jump:
                title = et_active_create_title.getText().toString();
                limitNum=et_active_create_num.getText().toString();
                conten=et_active_create_content.getText().toString();

                // The checks run in this order and only the first missing field is reported. The
                // empty-string checks on title, count and content use the text already read above.
                if (title.length()<=0){
                    showToast("请输入活动标题");
                }else if (limitNum.length()<=0){
                    showToast("请输入活动人数");
                } else if (dealLine==null){
                    showToast("请选择报名时间");
                }else if (tagsId.length()<=0){
                    showToast("请选择活动标签");
                }else if (slipNumber==null||slipNumber.length()<=0){
                    showToast("请选择活动场馆");
                }else if (conten.length()<=0){
                    showToast("请输入活动内容");
                }else {
                    // Submits the request and then closes this screen.
                    addActivity();
                    finish();
                }
                break;
        }
    }

    private void showLabelDialog() {
        // The dialog is built only once and then reused, so selections made in earlier openings
        // stay in it.
        if (bottomLabelDialog==null&&beanList!=null){
            bottomLabelDialog=new BottomLabelDialog(getContext(), "活动标签", beanList, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Runs when the dialog is cancelled. It shows the selection count, then
                    // appends each selected id followed by a comma; selecting ids 3 and 7 gives
                    // "3,7,".
                    tv_active_create_label.setText("已选择"+bottomLabelDialog.getSelectLabels().size()+"个标签");
                    for (int i=0;i<bottomLabelDialog.getSelectLabels().size();i++){
                        tagsId += bottomLabelDialog.getSelectLabels().get(i).getId().toString()+",";
                    }
                }
            });
        }
        bottomLabelDialog.show();
    }

    private void showTimeDialog() {
        if (bottomOneWheelDialog==null){
            // There are 18 entries, and wheel index i stands for i+1 hours.
            final String[] stringList = {"1 小时", "2 小时", "3 小时", "4 小时", "5 小时", "6 小时", "7 小时",
                    "8 小时", "9 小时", "10 小时", "11 小时", "12 小时", "13 小时", "14 小时", "15 小时", "16 小时", "17 小时", "18 小时"};
            bottomOneWheelDialog=new BottomOneWheelDialog(getContext(), "报名截止时间", "活动开始前", stringList, new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // deadline is the number of hours before the activity starts
                    dealLine=""+(newValue+1);
                    // For example, wheel index 0 sets dealLine to "1" and shows "活动开始前 1 小时";
                    // index 17 sets "18".
                    tv_active_create_date.setText("活动开始前 "+stringList[newValue]);
                }
            });
        }
        bottomOneWheelDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode",requestCode,"resultCode",resultCode,"data",data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier venue choice remains.
        if (resultCode== RESULT_OK){
            switch (requestCode){
                case EVENT_SPACE:
                    // Reads the "id" extra as the venue id sent on submit, and the "data" extra as
                    // the text shown in the row.
                    slipNumber=data.getStringExtra("id");
                    tv_active_create_space.setText(data.getStringExtra("data"));
                    ViewUtil.setTextDrawable(getContext(),tv_active_create_space,0,0,0,0);
                    break;
            }
        }
    }

    private void addActivity() {
        // Sends the user id with the collected title, count, deadline hours, tag ids, venue id and
        // content; the server's string reply is shown as a toast.
        HttpUtil.getInstance().loadData(
                HttpConstants.addActivity(UserConstant.getUserid(getActivity()),title,limitNum,dealLine,tagsId,slipNumber,conten),
                new TypeReference<String>() {},
                new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        showToast(s);
                    }
                });
    }

}
