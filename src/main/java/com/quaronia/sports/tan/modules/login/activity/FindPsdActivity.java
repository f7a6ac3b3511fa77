/*
 * Lets a user reset or change a password using a phone number, an SMS code and a new password. The
 * launch extra "type" picks the mode: "0" means recovery, and any other value means change. Clicks
 * are checked here and then passed to FindPsdPresenter, which calls back updatePsdSuccess or fail.
 * The send-code TextView is handed to the presenter so the presenter can run the countdown on it.
 */
package com.quaronia.sports.tan.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.modules.login.contract.FindPsdContract;
import com.quaronia.sports.tan.modules.login.presenter.FindPsdPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;

public class FindPsdActivity extends MVPBaseTitleActivity<FindPsdContract.View, FindPsdPresenter> implements FindPsdContract.View {

    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    private String type;

    /**
     * This is the only place that sets the "type" extra, which initView and updatePsdSuccess call
     * equals on, so t must not be null.
     */
    public static void startActivity(Context mActivity, String t){
        Intent intent =new Intent(mActivity, FindPsdActivity.class);
        intent.putExtra("type", t);
        mActivity.startActivity(intent);
    }

    @Override protected int bindLayout() {
        return R.layout.login_findpsd_activity;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
    }

    @Override protected void onEventComing(BaseEvent eventCenter) {
    }

    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle(type.equals("0")?"找回密码":"修改密码");
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and breaks without sending a
     * request. Sending a code needs only a valid phone number; submitting also needs a non-empty
     * password and then a non-empty code.
     */
    @OnClick({R.id.tv_send_code, R.id.tv_submit}) public void onViewClicked(View view) {
        String phone = edPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_send_code:
                if (!RegexUtils.isMobileExact(phone)){ showToast("请输入正确手机号"); break; }
                mPresenter.sendSms(phone, tvSendCode);
                break;
            case R.id.tv_submit:
                String psd = edPsd.getText().toString().trim();
                String code = edCode.getText().toString().trim();
                if (!RegexUtils.isMobileExact(phone)){ showToast("请输入正确手机号"); break; }
                if (StrUtils.isEmptyOrNull(psd)){ showToast("请输入密码"); break; }
                if (StrUtils.isEmptyOrNull(code)){ showToast("请输入验证码"); break; }
                mPresenter.findPsd(phone, code, psd);
                break;
        }
    }

    @Override public void updatePsdSuccess() {
        showToast("重置成功，请登录");
        // In recovery mode the screen just closes. Otherwise MainActivity is opened through
        // startUiWithClearTop before LoginActivity, so the login screen is launched last and ends
        // up on top.
        if(type.equals("0")){
            finish();
        }else{
            UserConstant.setUserid(getContext());
            UiUtil.startUiWithClearTop(this, MainActivity.class);
            UiUtil.startUi(this, LoginActivity.class);
        }
    }

    @Override public void fail(String msg) {
        showToast(msg);
    }
}
