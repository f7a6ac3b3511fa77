/*
 * Settings screen that toggles the push preference stored in UserConstant, opens the feedback,
 * about and change-password screens, clears application data and logs the user out. Clicks on the
 * rows and on the switch all go through onClick, which dispatches by view id.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.FileTool;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.LNHActivity;

public class SettingsActivity extends LNHActivity {

    RelativeLayout rlayout_title;

    TextView text_push_title;
    TextView text_push;
    TextView text_feedback;
    TextView text_aboutus;
    TextView text_clearcache;
    RelativeLayout rlayout_out;
    RelativeLayout rlayout_modpwd;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_push_title = (TextView) findViewById(R.id.text_push_title);
        text_push = (TextView) findViewById(R.id.text_push);
        text_feedback = (TextView) findViewById(R.id.text_feedback);
        text_aboutus = (TextView) findViewById(R.id.text_aboutus);
        text_clearcache = (TextView) findViewById(R.id.text_clearcache);
        rlayout_out = (RelativeLayout) findViewById(R.id.rlayout_out);
        rlayout_modpwd = (RelativeLayout) findViewById(R.id.rlayout_modpwd);

        findViewById(R.id.text_push).setOnClickListener(this);
        findViewById(R.id.rlayout_1).setOnClickListener(this);
        findViewById(R.id.rlayout_2).setOnClickListener(this);
        findViewById(R.id.rlayout_3).setOnClickListener(this);
        findViewById(R.id.rlayout_out).setOnClickListener(this);
        findViewById(R.id.rlayout_modpwd).setOnClickListener(this);



    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_title.setText("设置");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        // The switch picture is drawn from the stored preference each time the screen opens.
        boolean push = UserConstant.getPushState(this);
        text_push.setBackgroundResource(push ? R.drawable.switcher_on : R.drawable.switcher_off);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // rlayout_1 to rlayout_3 map to feedback, about us and cache clearing, in that order.
            case R.id.rlayout_1:
                feedback();
                break;
            case R.id.rlayout_2:
                aboutus();
                break;
            case R.id.rlayout_3:
                clearcache();
                break;
            case R.id.text_push:
                push();
                break;
            case R.id.rlayout_modpwd:
                modpwd();
                break;
            case R.id.rlayout_out:
                logout();
                break;
        }
    }

    /**
     * 是否接收推送
     */
    public void push(){
        // Reads the stored value rather than the picture, flips it, saves it and then redraws, so
        // the switch shows what was saved.
        boolean push = UserConstant.getPushState(this);
        push = !push;
        UserConstant.setPushState(this,push);
        text_push.setBackgroundResource(push ? R.drawable.switcher_on : R.drawable.switcher_off);
    }

    /**
     * 跳转到意见反馈
     */
    public void feedback(){
        startActivity(new Intent(this,FeedBackActivity.class));
    }

    /**
     * 跳转到关于我们
     */
    public void aboutus(){
        startActivity(new Intent(this,AboutUsActivity.class));
    }

    /**
     * 清理缓存
     */
    public void clearcache(){
        // The toast is shown right after FileTool.cleanApplicationData returns.
        FileTool.cleanApplicationData(this);
        showToast("清理完毕");
    }

    /**
     * 退出账号
     */
    public void logout(){
        // Stored user data is cleared before the login screen starts; the logout broadcast then
        // lets receivers registered for that action react, and super.onBackPressed closes this
        // screen.
        UserConstant.clear(this);
        startActivity(new Intent(this, LoginActivity.class));
        showToast("已退出账号，请重新登录");
        sendBroadcast(new Intent("com.aidong.logout"));
        super.onBackPressed();
    }

    /**
     * 修改密码
     */
    public void modpwd(){
        startActivity(new Intent(this,ModPwdActivity.class));
    }
}
