/*
 * Password-change form with three fields: old password, new password and confirmation. submit
 * checks the fields in order and stops at the first problem with a toast. When all checks pass it
 * sends MD5 hashes of the old and new passwords, never the plain text. On success it stores the
 * new hash with the saved login account and leaves the screen.
 */
package com.quaronia.sports.activity;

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
import com.quaronia.sports.base.LNHActivity;

public class ModPwdActivity extends LNHActivity {
    RelativeLayout rlayout_title;
    RelativeLayout rlayout_1;
    TextView text_1_title;
    EditText edit_1;
    RelativeLayout rlayout_2;
    TextView text_2_title;
    EditText edit_2;
    RelativeLayout rlayout_3;
    TextView text_3_title;
    EditText edit_3;
    TextView text_submit;

    public ModPwdActivity() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modpwd;
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout_1 = (RelativeLayout) findViewById(R.id.rlayout_1);
        text_1_title = (TextView) findViewById(R.id.text_1_title);
        edit_1 = (EditText) findViewById(R.id.edit_1);
        rlayout_2 = (RelativeLayout) findViewById(R.id.rlayout_2);
        text_2_title = (TextView) findViewById(R.id.text_2_title);
        edit_2 = (EditText) findViewById(R.id.edit_2);
        rlayout_3 = (RelativeLayout) findViewById(R.id.rlayout_3);
        text_3_title = (TextView) findViewById(R.id.text_3_title);
        edit_3 = (EditText) findViewById(R.id.edit_3);
        text_submit = (TextView) findViewById(R.id.text_submit);
        // The activity itself handles the click, and onClick sends the submit id to submit().
        findViewById(R.id.text_submit).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);

        style_normal_text_title.setText("修改密码");
    }


    @Override
    public void onClick(View v) {
        // Passes the click to the base class before checking for the submit id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit: {
                submit();
            }
            break;
        }
    }

    public void submit() {
        // Checks run in order: old empty, new empty, confirm empty, then a mismatch. Only the
        // first failing check shows its toast. For example, new "abc" with confirm "abd" passes
        // the empty checks and fails the exact, case-sensitive comparison.
        if (StringUtil.isNull(edit_1)) {
            showToast("请输入旧密码");
        } else if (StringUtil.isNull(edit_2)) {
            showToast("请输入新密码");
        } else if (StringUtil.isNull(edit_3)) {
            showToast("请输入确认密码");
        } else if (!edit_3.getText().toString().equals(edit_2.getText().toString())) {
            showToast("2次输入的新密码不一样，请检查");
        } else {
            loadingWindow.show();
            // loadingWindow stays visible until the server answers.
            HttpUtil.getInstance().loadData(HttpConstants.modPwd(myUserInfo.getUid(), StringUtil.md5(edit_1.getText().toString()), StringUtil.md5(edit_2.getText().toString())), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                    loadingWindow.dismiss();
                    showToast("修改成功");
                    // Reads the new-password field again when the response arrives, and saves its
                    // hash with the account already stored, so the saved login matches the new
                    // password.
                    UserConstant.saveUserLoginInfo(getActivity(), UserConstant.getUserLoginAccount(getActivity()), StringUtil.md5(edit_2.getText().toString()));
                    onBackPressed();
                }

                @Override
                public void error(int errorCode) {
                    // On error the loading window is only dismissed, and the form keeps its input
                    // for another try.
                    loadingWindow.dismiss();
                }
            });
        }
    }
}
