/*
 * Runs the registration screen. The user asks for an SMS verification code, which on success
 * starts a 60-second countdown that disables the send button. submit sends the registration
 * request; if it succeeds, login at once signs in with the same phone and password through
 * HttpUtil, saves the account and profile, and opens MainActivity. Each time the screen resumes, a
 * Baidu LocationClient asks for a single location fix and keeps the coordinates in fields. The
 * countdown's Disposable is kept in a field so onDestroy can stop it.
 */
package com.quaronia.sports.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.utils.ViewUtils;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends LNHActivity {
  RelativeLayout rlayout_title;
  TextView text_ph;
  EditText edit_phone;
  EditText edit_code;
  TextView text_sendcode;
  EditText edit_npwd;
  TextView text_submit;

  @Override
  protected int getLayoutRes() {
    return R.layout.register_layout;
  }

  @Override
  protected void initViews(){
    initMenu();
    initOldTitle(2);
    style_normal_text_title.setText("注册");
    style_normal_text_r1.setVisibility(View.GONE);
    style_normal_text_r2.setVisibility(View.GONE);
    rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
    text_ph = (TextView) findViewById(R.id.text_ph);
    edit_phone = (EditText) findViewById(R.id.edit_phone);
    edit_code = (EditText) findViewById(R.id.edit_code);
    text_sendcode = (TextView) findViewById(R.id.text_sendcode);
    text_sendcode.setOnClickListener(this);
    edit_npwd = (EditText) findViewById(R.id.edit_npwd);
    text_submit = (TextView) findViewById(R.id.text_submit);
    text_submit.setOnClickListener(this);
  }

  @Override
  protected void initDatas(@Nullable Bundle savedInstanceState){
    // onResume calls client.start(), so the client has to be created here before the screen first
    // resumes.
    initLocation();
  }

  @Override
  public void onClick(View v){
    super.onClick(v);
    switch(v.getId()){
    case R.id.text_submit:
      submit();
      break;
    case R.id.text_sendcode:
      sendCode();
      break;
    }
  }


  public void sendCode(){
    // An empty field is checked before the number format, and the countdown starts only from the
    // success callback, after the code has been sent.
    if(StringUtil.isNull(edit_phone)){
      showToast("请输入手机号");
    }else if(!StringUtil.isMobile(edit_phone.getText().toString())){
      showToast("请输入正确的手机号");
    }else{
      HttpUtil.getInstance().loadData(HttpConstants.getVerCode(edit_phone.getText().toString()),new HttpResultImp<String>() {
        @Override
        public void result(String data){
          countDown();
          showToast("发送成功");

        }
      });
    }
  }


  public void submit(){
    // The request URL is built from the current field values before dealParams runs; the phone and
    // code are not trimmed, but the password is.
    HttpUtil.getInstance().loadData(HttpConstants.register(edit_phone.getText().toString(),edit_code.getText().toString(),edit_npwd.getText().toString().trim()),new HttpResultImp<String>() {
      @Override
      public boolean dealParams(){
        // The checks run in order: phone, code, password, then phone format. Only the first
        // failure shows a toast, and true is returned only when all four pass.
        boolean type = false;
        if(StringUtil.isNull(edit_phone)){
          showToast("请输入手机号");
        }else if(StringUtil.isNull(edit_code)){
          showToast("请输入验证码");
        }else if(StringUtil.isNull(edit_npwd)){
          showToast("请输入密码");
        }else if(!StringUtil.isMobile(edit_phone.getText().toString())){
          showToast("请输入正确的手机号");
        }else{
          type = true;
        }
        return type;
      }

      @Override
      public void result(String data){
        // Registration success leads straight into login with the same phone and trimmed password.
        login(edit_phone.getText().toString(),edit_npwd.getText().toString().trim());
      }

      @Override
      public void error(int errorCode){
        super.error(errorCode);
        showToast("注册失败!");
      }
    });
  }


  public void login(final String phone,final String pwd){
    HttpUtil.getInstance().loadData(HttpConstants.login(phone,pwd),new HttpResultImp<String>() {
      @Override
      public boolean dealParams(){
        boolean type = false;
        if(StringUtil.isNull(phone)){
          showToast("请输入手机号");
        }else if(StringUtil.isNull(pwd)){
          showToast("请输入密码");
        }else if(!StringUtil.isMobile(phone)){
          showToast("请输入正确的手机号");
        }else{
          type = true;
          // The account is saved during validation, so it is already stored before the login
          // response arrives.
          UserConstant.saveUserLoginAccount(getContext(), phone);

        }
        return type;
      }

      @Override
      public void result(String data){
        // The login response body is stored as the user id and, with the account, as the older screens' profile.
        UserConstant.setUserid(getActivity(), data);
        UserConstant.saveUserLoginInfo(getActivity(), phone, StringUtil.md5(pwd));
        UserConstant.saveUserSimpleInfo(getActivity(), data);
        // Opening MainActivity with the stack cleared comes first; onBackPressed then closes this
        // screen, and the success toast is shown last.
        UiUtil.startUiWithClearTop(getActivity(), MainActivity.class);
        onBackPressed();
        showToast("登录成功!");
      }

      @Override
      public void error(int errorCode){
        super.error(errorCode);
        showToast("登录失败!");
      }
    });
  }

  private LocationClient client;
  /**
   * The coordinates stay 0 until a fix counts as successful, and gpsSuccess is reset on every
   * resume.
   */
  private boolean gpsSuccess = false;
  private double lat = 0;
  private double lng = 0;

  private void initLocation(){
    client = new LocationClient(this);// 声明LocationClient类
    client.registerLocationListener(listener);
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度

    option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
    int span = 0;
    option.setScanSpan(span);// 设置发起定位请求的间隔，int类型，单位ms
    option.setIsNeedAddress(true);// 设置需要地址信息
    option.setOpenGps(true);// 设置使用gps
    option.setLocationNotify(true);// 设置当gps有效时按照1S1次频率输出GPS结果
    client.setLocOption(option);
  }

  @Override
  protected void onResume(){
    super.onResume();
    // Location is requested again on every resume and stopped in onPause.
    client.start();
    gpsSuccess = false;

  }

  @Override
  protected void onPause(){
    super.onPause();
    client.stop();

  }

  private BDLocationListener listener = new BDLocationListener() {
    @Override
    public void onReceiveLocation(BDLocation location){
      String address = "定位失败";
      // GPS, network and offline fixes count as success; any other type counts as failure.
      if(location.getLocType() == BDLocation.TypeGpsLocation){
        address = location.getCity();
        gpsSuccess = true;
      }else if(location.getLocType() == BDLocation.TypeNetWorkLocation){
        address = location.getCity();
        gpsSuccess = true;
      }else if(location.getLocType() == BDLocation.TypeOffLineLocation){
        address = location.getCity();
        gpsSuccess = true;
      }else{
        address = "定位失败";
        gpsSuccess = false;
      }
      // A success with an empty city still counts as failure, so the coordinates are kept only
      // when a city name was returned.
      if(StringUtil.isNull(address)){
        gpsSuccess = false;
      }
      if(gpsSuccess){
        lat = location.getLatitude();
        lng = location.getLongitude();
      }
      // The client stops after the first callback, whatever the result, so each resume yields at
      // most one fix.
      client.stop();

    }
  };


  /**
   * Set in onSubscribe and disposed in onDestroy, so the countdown never updates views after the
   * activity is destroyed.
   */
  private Disposable countDownDisposable;

  @Override
  protected void onDestroy(){
    if(countDownDisposable != null){
      countDownDisposable.dispose();
    }
    super.onDestroy();
  }

  public void countDown(){
    // interval starts at once and take(61) emits 0 to 60; map turns these into 60 down to 0. For
    // example, the tick with value 2 shows 58 seconds remaining.
    Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .take(61)
        .compose(TransformUtils.<Long>defaultSchedulers())
        .map(new Function<Long, Long>() {// 将已过秒数转换成剩余秒数
          @Override
          public Long apply(@NonNull Long aLong) throws Exception {
            return 60 - aLong;
          }
        })
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(@NonNull Disposable disposable) throws Exception {
            // The send button is disabled as the countdown subscribes, so it cannot be tapped
            // while the countdown runs.
            ViewUtils.disableId(text_sendcode);
          }
        })
        .subscribe(new Observer<Long>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {
            countDownDisposable = d;
          }

          @Override
          public void onNext(@NonNull Long aLong) {
            text_sendcode.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            text_sendcode.setText(String.format(Locale.CHINA,"%d秒",aLong));

          }

          @Override
          public void onError(@NonNull Throwable e) {
            e.printStackTrace();

          }

          @Override
          public void onComplete() {
            // Completion comes right after the 0 tick; the button's text is restored and it is
            // enabled again.
            text_sendcode.setText("重新发送");
            text_sendcode.setTextColor(ContextCompat.getColor(getContext(), R.color.text3));
            ViewUtils.enableId(text_sendcode);
          }
        });
  }


}
