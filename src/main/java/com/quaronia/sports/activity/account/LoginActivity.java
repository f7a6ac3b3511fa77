/*
 * Runs the phone-and-password login screen. initViews binds the form, fills the phone field with
 * the saved account and routes clicks through onClick to login, the password-reset screen or
 * registration. login checks the input and sends the login request through the Retrofit
 * APIService. On success the RxObserver callbacks save the phone and user id under the "INFO"
 * preferences, save the account with an MD5 of the password, refresh the shared user info and
 * replace the back stack with MainActivity.
 */
package com.quaronia.sports.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.quaronia.sports.Beans.UserBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.login.activity.FindPsdActivity;

import io.reactivex.disposables.Disposable;

public class LoginActivity extends LNHActivity {
  RelativeLayout rlayout_title;
  TextView text_ph;
  EditText edit_phone;
  EditText edit_npwd;
  TextView text_submit;
  TextView text_forget;
  TextView text_register;
  @Override
  protected int getLayoutRes(){
    return R.layout.login_layout;
  }

  @Override
  protected void initViews(){
    initOldTitle(2);
    rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
    text_ph = (TextView) findViewById(R.id.text_ph);
    edit_phone = (EditText) findViewById(R.id.edit_phone);
    edit_npwd = (EditText) findViewById(R.id.edit_npwd);
    text_submit = (TextView) findViewById(R.id.text_submit);
    text_forget = (TextView) findViewById(R.id.text_forget);
    text_register = (TextView) findViewById(R.id.text_register);

    style_normal_text_title.setText("登录");
    style_normal_text_back.setVisibility(View.VISIBLE);
    style_normal_text_r1.setVisibility(View.GONE);
    style_normal_text_r2.setVisibility(View.GONE);
    text_register.setOnClickListener(this);
    text_forget.setOnClickListener(this);
    text_submit.setOnClickListener(this);


    // Prefills the last saved account and puts the cursor after it, so an 11-digit number leaves
    // the cursor at index 11.
    edit_phone.setText(UserConstant.getUserLoginAccount(getContext()));
    edit_phone.setSelection(edit_phone.getText().length());

  }

  @Override
  protected void initDatas(@Nullable Bundle savedInstanceState){

  }

  @Override
  public void onClick(View v){
    // Base-class click handling runs first; ids not listed in the switch get no further action
    // here.
    super.onClick(v);
    switch(v.getId()){
    case R.id.text_submit:
      login();
      break;
    case R.id.text_forget:
      findbackpwd();
      break;
    case R.id.text_register:
      register();
      break;
    }
  }


  public void register(){
    startActivity(new Intent(this, RegisterActivity.class));
  }

  public void findbackpwd(){
    FindPsdActivity.startActivity(getContext(),"0");
  }

  public void login(){

    // Both values are trimmed, so surrounding spaces never reach validation, the request or the
    // MD5 hash.
    final String phone = edit_phone.getText().toString().trim();
    final String psd = edit_npwd.getText().toString().trim();

    // Only the first failing check shows a toast: with a bad phone and an empty password, only the
    // phone message appears.
    if(!RegexUtils.isMobileExact(phone)){

      showToast("请输入正确的手机号");

    }else if(StringUtils.isEmpty(psd)){

      showToast("请输入密码");

    }else{

      // The request is only built after both checks pass; compose applies the TransformUtils
      // schedulers before RxObserver receives the result.
      RetrofitUtil.getInstance().get(APIService.class).login(phone,psd).compose(TransformUtils.<UserBean>defaultSchedulers()).subscribe(new RxObserver<UserBean>(getContext()) {
        @Override
        public void onSubscribe(Disposable d) {
          super.onSubscribe(d);
          // The phone is stored when the request is subscribed, before any response, so it stays
          // saved even if login then fails.
          SPUtils.getInstance("INFO").put("phone",phone);
        }

        @Override
        protected void _onNext(UserBean userBean) {
          // The id is stored as a string, so an id of 42 is saved as "42".
          SPUtils.getInstance("INFO").put("id",userBean.getId()+"");
          // The older screens read the account and the saved profile.
          UserConstant.saveUserLoginInfo(getContext(),phone,StringUtil.md5(psd));
          HttpConstants.updateUserInfo(getApplicationContext());
          // MainActivity is started with the stack cleared, and finish also closes this screen.
          UiUtil.startUiWithClearTop(getActivity(),MainActivity.class);
          finish();

        }

        @Override
        protected void _onError(String message) {
          // The error text from RxObserver is shown to the user as it is.
          showToast(message);

        }
      });

    }

  }


}
