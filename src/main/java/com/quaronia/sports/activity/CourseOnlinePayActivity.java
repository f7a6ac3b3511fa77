/*
 * Takes payment for one course: it loads the course's price details, checks the buyer's name and
 * phone, and sends a pay request with the chosen payment method. The four payment rows act as one
 * radio group through setCheck. Methods "1", "3" and "4" first go through a confirm dialog whose
 * result comes back in onViewClicked. Method "2" pays straight away and then fetches WeChat prepay
 * data in requestCourseWx. The slip number returned by the pay request is kept in a static field
 * and handed to the result screen, either right after the request or when an EventBus event with
 * code 1 reports success.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.RegexUtils;
import com.quaronia.sports.Beans.CoursePayBean;
import com.quaronia.sports.Beans.RechargeWx;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Views.Dialog.AlterDialog;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.interfaces.ViewOnClickListener;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseOnlinePayActivity extends LNHActivity implements ViewOnClickListener{

    /**
     * Static, so its value outlives this screen; it is overwritten by each successful
     * requestCoursePay and read when the result screen is opened, both in that method and in
     * onEventMainThread.
     */
    public static String slipNumber = null;
    private TextView tv_course_online_type, tv_course_online_price, tv_course_online_address, tv_course_online_memberShip, tv_course_online_salary, tv_course_online_balance, tv_course_online_coach_name, tv_course_online_period;
    private CheckBox cb_course_online_user_weixin, cb_course_online_user_vip, cb_course_online_user_fulian, cb_course_online_user_money, cb_course_online_read_notice;
    private RelativeLayout linlay_course_online_user_weixin, linlay_course_online_user_vip, linlay_course_online_fulian_money, linlay_course_online_user_money;
    private Button btn_course_online_jump;
    private EditText et_change_coach_data_name, et_change_coach_data_phone;
    /**
     * Only created on the method "2" path in requestCoursePay, just before requestCourseWx uses it
     * to send the PayReq.
     */
    public IWXAPI msgApi;
    /**
     * Created in initDatas with this activity as its listener, so its confirm click comes back
     * through onViewClicked.
     */
    private AlterDialog playDialog = null;

    /**
     * name and phone are refilled by isWriteMsg on every pay button press, and each pay request
     * reads them from there; cid comes from the launching intent.
     */
    private String name, phone, cid;
    /**
     * Stays null until loadDetail succeeds; the WeChat branch of requestCoursePay does nothing
     * while it is null.
     */
    private CoursePayBean bean;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_course_online_pay;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Course id used both for the detail request and for every pay request; nothing here
        // checks it for null.
        cid = intent.getStringExtra("cid");
    }

    @Override
    protected void initViews() {
        // Registration is what lets onEventMainThread receive pay result events; onDestroy removes
        // it again.
        EventBus.getDefault().register(this);
        initTitleWithBack("课程费用在线支付");
        et_change_coach_data_name = (EditText) findViewById(R.id.et_change_coach_data_name);
        et_change_coach_data_phone = (EditText) findViewById(R.id.et_change_coach_data_phone);
        tv_course_online_type = (TextView) findViewById(R.id.tv_course_online_type);
        tv_course_online_price = (TextView) findViewById(R.id.tv_course_online_price);
        tv_course_online_address = (TextView) findViewById(R.id.tv_course_online_address);
        linlay_course_online_user_weixin = (RelativeLayout) findViewById(R.id.linlay_course_online_user_weixin);
        cb_course_online_user_weixin = (CheckBox) findViewById(R.id.cb_course_online_user_weixin);
        linlay_course_online_user_vip = (RelativeLayout) findViewById(R.id.linlay_course_online_user_vip);
        cb_course_online_user_vip = (CheckBox) findViewById(R.id.cb_course_online_user_vip);
        linlay_course_online_fulian_money = (RelativeLayout) findViewById(R.id.linlay_course_online_fulian_money);
        cb_course_online_user_fulian = (CheckBox) findViewById(R.id.cb_course_online_user_fulian);
        linlay_course_online_user_money = (RelativeLayout) findViewById(R.id.linlay_course_online_user_money);
        cb_course_online_user_money = (CheckBox) findViewById(R.id.cb_course_online_user_money);
        tv_course_online_memberShip = (TextView) findViewById(R.id.tv_course_online_memberShip);
        tv_course_online_salary = (TextView) findViewById(R.id.tv_course_online_salary);
        tv_course_online_balance = (TextView) findViewById(R.id.tv_course_online_balance);
        cb_course_online_read_notice = (CheckBox) findViewById(R.id.cb_course_online_read_notice);
        btn_course_online_jump = (Button) findViewById(R.id.btn_course_online_jump);

        linlay_course_online_user_weixin.setOnClickListener(this);
        linlay_course_online_user_vip.setOnClickListener(this);
        linlay_course_online_fulian_money.setOnClickListener(this);
        linlay_course_online_user_money.setOnClickListener(this);
        // WeChat is the payment method selected by default when the screen opens.
        setCheck(cb_course_online_user_weixin);

        btn_course_online_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadDetail();
        playDialog = new AlterDialog(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_course_online_user_weixin:
                setCheck(cb_course_online_user_weixin);
                break;
            case R.id.linlay_course_online_user_vip:
                setCheck(cb_course_online_user_vip);
                break;
            case R.id.linlay_course_online_fulian_money:
                setCheck(cb_course_online_user_fulian);
                break;
            case R.id.linlay_course_online_user_money:
                setCheck(cb_course_online_user_money);
                break;
            case R.id.btn_course_online_jump:
                // isWriteMsg shows its own toast and returns false on bad input, so nothing is
                // sent until both fields pass.
                if (isWriteMsg()) {
                    if (cb_course_online_user_money.isChecked()) {
                        // The money, vip and fulian choices only open the confirm dialog here;
                        // their request is sent later from onViewClicked, where the dialog's value
                        // is passed on as the pwd argument. The WeChat choice sends method "2"
                        // with no pwd right away.
                        playDialog.show();
                    } else if (cb_course_online_user_weixin.isChecked()) {
//                        微信支付
                        requestCoursePay(UserConstant.getUserid(getActivity()), cid, "2", name, phone, null);
//                        微信支付

                    } else if (cb_course_online_user_vip.isChecked()) {
                        playDialog.show();
                    } else if (cb_course_online_user_fulian.isChecked()) {
                        playDialog.show();
                    } else {
                        showToast("请选择支付方式!");
                    }
                }
                break;
        }
    }

    /**
     * Unchecks all four boxes and then checks the given one, so one box ends up checked. For
     * example, tapping the vip row leaves only cb_course_online_user_vip checked, and the pay
     * button then takes the vip branch.
     */
    public void setCheck(CheckBox cb) {
        cb_course_online_user_weixin.setChecked(false);
        cb_course_online_user_vip.setChecked(false);
        cb_course_online_user_fulian.setChecked(false);
        cb_course_online_user_money.setChecked(false);
        cb.setChecked(true);
    }

    @Override
    public void transmitView(View view, Object msg) {

    }

    @Override
    public void onViewClicked(int viewId, Object obj, int[] animations) {
        switch (viewId) {
            // Checks each box in turn and sends method "1" for money, "3" for vip and "4" for
            // fulian. Because setCheck leaves only one box checked, just one of these requests
            // goes out. If WeChat is checked, none of them runs.
            case R.id.manager_shopping_pay_dialog_sure_view:
//                确认支付
                playDialog.dismiss();
                if (cb_course_online_user_money.isChecked()) {
                    requestCoursePay(UserConstant.getUserid(getActivity()), cid, "1", name, phone, obj.toString());
                }
                if (cb_course_online_user_vip.isChecked()) {
                    requestCoursePay(UserConstant.getUserid(getActivity()), cid, "3", name, phone, obj.toString());
                }
                if (cb_course_online_user_fulian.isChecked()) {
                    requestCoursePay(UserConstant.getUserid(getActivity()), cid, "4", name, phone, obj.toString());
                }
//                确认支付
                break;
        }
    }

    private void loadDetail() {
        // The detail URL is built from cid and the current user id. On success the bean is stored
        // before setData reads it. On error the user sees a toast and the screen is left.
        HttpUtil.getInstance().loadData(HttpConstants.getCoursePayDetail(cid, UserConstant.getUserid(getContext())), new TypeReference<CoursePayBean>() {
        }, new HttpResultImp<CoursePayBean>() {
            @Override
            public void result(CoursePayBean bean) {
                CourseOnlinePayActivity.this.bean = bean;
                setData();
            }

            @Override
            public void error(int e) {
                CourseOnlinePayActivity.this.showToast("未知错误");
                CourseOnlinePayActivity.this.onBackPressed();
                super.error(e);
            }
        });
    }

    /**
     * Reads bean without a null check; it is only called from loadDetail's success callback, after
     * bean has been set.
     */
    private void setData() {
        tv_course_online_type.setText("课程: " + bean.getName());
        tv_course_online_price.setText("价格: " + bean.getPrice());
        tv_course_online_address.setText("场馆: " + bean.getVenue());
        tv_course_online_memberShip.setText(bean.getMemberShip());
        tv_course_online_salary.setText(bean.getSalary());
        tv_course_online_balance.setText(bean.getBalance());
    }

    /**
     * payMethod is final because the callback below reads it to choose the next step. pwd is null
     * for method "2" and carries the dialog's value for the other three methods.
     */
    private void requestCoursePay(String mid, String cid, final String payMethod, String name, String mobile, String pwd) {
        HttpUtil.getInstance().loadData(HttpConstants.requestCoursePay(mid, cid, payMethod, name, mobile, pwd), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // The server's reply string is taken as the order's slip number and used to query
                // the payment result.
                slipNumber = s;

                // Methods "1", "3" and "4" are settled by this request alone, so the flow moves on
                // to the result screen and closes this one. For "2" the WeChat prepay is asked for
                // this order, and the screen stays open and waits for the WeChat SDK result event.
                if (payMethod.equals("1") || payMethod.equals("3") || payMethod.equals("4")) {
                    CourseOnlinePayActivity.this.startActivity(new Intent(CourseOnlinePayActivity.this.getActivity(), CourseOnlinePayResultActivity.class)
                            .putExtra("slipNumber", slipNumber));
                    CourseOnlinePayActivity.this.onBackPressed();
                } else if (bean != null) {
                    // The API object is created and registered with the same app id before any
                    // request is sent through it.
                    msgApi = WXAPIFactory.createWXAPI(CourseOnlinePayActivity.this, "WX_APP_ID_PLACEHOLDER", true);
                    msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
                    // The installed WeChat app's supported API level is compared against a fixed
                    // minimum. Below it, the user sees an upgrade toast and no prepay data is
                    // fetched.
                    boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
                    if (!isPaySupported) {
                        showToast("请升级微信版本!");
                        return;
                    }
                    requestCourseWx(slipNumber);
                }
            }
        });
    }

    /**
     * 第三方支付微信支付
     */
    public void requestCourseWx(String slipNumber) {
        // Fetches the prepay fields for this slip number and copies each one, unchanged, into a
        // PayReq that msgApi sends. The error override only defers to HttpResultImp.
        HttpUtil.getInstance().loadData(HttpConstants.requestCourseWx(slipNumber), new TypeReference<RechargeWx>() {
        }, new HttpResultImp<RechargeWx>() {
            @Override
            public void result(RechargeWx wx) {
                // Any exception while building or sending the request ends in a failure toast
                // instead of crashing the screen.
                try {
                    PayReq request = new PayReq();
                    request.appId = wx.getAppid();
                    request.partnerId = wx.getPartnerid();
                    request.prepayId = wx.getPrepayid();
                    request.packageValue = wx.getPackageValue();
                    request.nonceStr = wx.getNoncestr();
                    request.timeStamp = wx.getTimestamp();
                    request.sign = wx.getSign();
                    msgApi.sendReq(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("支付失败");
                }
            }

            @Override
            public void error(int e) {
                super.error(e);
            }
        });
    }

    /**
     * Returns true only when the name is non-empty and the phone passes RegexUtils.isMobileExact.
     * For example, an empty name stops at the first toast whatever the phone is, while a filled
     * name with phone "12345" stops at the phone toast. The name check is on length only, so a
     * name of spaces passes.
     */
    private boolean isWriteMsg() {
        boolean write = false;
        name = et_change_coach_data_name.getText().toString();
        phone = et_change_coach_data_phone.getText().toString();
        if (name.length() <= 0) {
            showToast("请填写您的姓名");
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("请填写正确的电话号码");
        } else {
            write = true;
        }
        return write;
    }

    /**
     * Only event code 1 is handled, and its data is cast to int. 0 opens the result screen with
     * the stored slipNumber and closes this one. -1 and -2 only show a toast, so the screen stays
     * open and the user can pay again. Any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventCode()) {
//            微信支付
            case 1:
                int payCode = (int) event.getData();
                if (payCode == 0) {
                    showToast("支付成功");
                    startActivity(new Intent(getContext(), CourseOnlinePayResultActivity.class).putExtra("slipNumber", slipNumber));
                    finish();
                } else if (payCode == -1) {
                    showToast("支付失败");
                } else if (payCode == -2) {
                    showToast("取消支付");
                }
                break;
//            微信支付
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus no longer delivers events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
