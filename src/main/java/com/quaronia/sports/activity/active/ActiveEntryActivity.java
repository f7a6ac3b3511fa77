/*
 * Sign-up form opened with an "id" and a "type" extra. It collects a phone number and a
 * self-introduction and refuses empty fields. Type "1" then sends a club join request, type "2"
 * sends an activity sign-up, and on success it shows a fixed message and closes.
 */
package com.quaronia.sports.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;

public class ActiveEntryActivity extends LNHActivity {
    private String id;
    private EditText et_active_entry_mobile;
    private EditText et_active_entry_info;
    private TextView btn_active_entry_jump;
    private String phone;
    /**
     * Self-introduction text from the second field; despite its name, it is not an Android
     * Context.
     */
    private String context;
    /**
     * Chooses the request: "1" is a club join, "2" is an activity sign-up, and any other value
     * sends nothing.
     */
    private String type;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_active_entry;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("报名");
        initMenu();
        et_active_entry_mobile = (EditText)findViewById(R.id.et_active_entry_mobile);
        et_active_entry_info = (EditText)findViewById(R.id.et_active_entry_info);
        btn_active_entry_jump= (TextView)findViewById(R.id.btn_active_entry_jump);
        // This only sets a phone keyboard; the number is checked for being non-empty, not for its
        // format.
        et_active_entry_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        btn_active_entry_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_active_entry_jump:
                 phone = et_active_entry_mobile.getText().toString();
                 context = et_active_entry_info.getText().toString();
                // The phone field is checked before the self-introduction, so only one
                // missing-field toast shows per tap.
                if (phone.length() <= 0) {
                    showToast("请输入电话号码");
                } else if (context.length() <= 0) {
                    showToast("请输入自我介绍");
                } else {
                    if (type.equals("1")) {
                        joinClub();
                    } else if (type.equals("2")) {
                        applyActivity();
                    }
                }
                break;
        }
    }

    private void applyActivity() {
        // The server's answer string is ignored; the toast text is fixed, and finish returns to
        // the screen that opened the form.
        HttpUtil.getInstance().loadData(HttpConstants.applyActivity(UserConstant.getUserid(getActivity()), id, phone, context), new TypeReference<String>() {
        }, new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast("活动报名成功");
                finish();
            }
        });
    }

    private void joinClub() {
        HttpUtil.getInstance().loadData(HttpConstants.clubJoin(UserConstant.getUserid(getActivity()), id, phone, context), new TypeReference<String>() {
        }, new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // The toast tells the user the join must still be approved by an administrator.
                showToast("加入俱乐部成功，请等待管理员审核");
                finish();
            }
        });
    }
}
