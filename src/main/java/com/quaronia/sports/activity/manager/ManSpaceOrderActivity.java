/*
 * Pays for a coach booking order whose id arrives as the "slipNumber" intent extra. initDatas
 * loads the order into the header views, registers the WeChat API and starts a ten-minute
 * countdown shown in tv_space_order_time; onDestroy cancels the countdown. The user picks balance
 * or WeChat with two checkboxes that setCheck keeps mutually exclusive. A voucher can be picked
 * from a bottom sheet, and the choice is posted to the server before its name is shown. Paying by
 * balance opens playDialog, whose confirm callback runs requestPro. Paying by WeChat fetches
 * signed prepay fields from the server and hands a PayReq to the WeChat client.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.RechargeWx;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.Dialog.AlterDialog;
import com.quaronia.sports.Views.Dialog.BottomSheetDialog;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.OrderDetailBean;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.base.VoucherListBean;
import com.quaronia.sports.interfaces.ViewOnClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 预约订单支付
 */
public class ManSpaceOrderActivity extends LNHActivity implements ViewOnClickListener {

    private TextView tv_space_order_time, tv_space_order_name, tv_space_order_content;
    private TextView tv_space_order_userinfo, tv_space_order_price, tv_space_order_coupon;
    private LinearLayout linlay_space_order_coupon;
    private LinearLayout linlay_space_order_user_money, linlay_space_order_user_weixin;
    private CheckBox cb_space_order_user_money, cb_space_order_user_weixin;
    private Button btn_space_order_jump;
    private TextView order_money_balance;
    private String orderFormId;
    private BottomSheetDialog bottomSheetDialog;
    private MyCount myCount;
    /**
     * Bottom-sheet position of the voucher currently flagged selected (week == 1). It starts at 0,
     * so the first pick clears the flag on item 0 even if that item was never selected.
     */
    private int index_coupon = 0;
    /**
     * Stays null until loadDetail succeeds; the WeChat branch does nothing while it is null.
     */
    private OrderDetailBean orderDetail = null;
    /**
     * Built in initDatas with this as its listener, so its confirm button reaches onViewClicked
     * with the entered text as msg.
     */
    private AlterDialog playDialog = null;
    //微信支付
    public IWXAPI msgApi;
    private String tradeno = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_space_order;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // getStringExtra returns null if the extra is absent, and that null would then be passed
        // to every request that uses orderFormId.
        orderFormId = intent.getStringExtra("slipNumber");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("在线支付");
        initMenu();
        tv_space_order_time = (TextView) findViewById(R.id.tv_space_order_time);
        tv_space_order_name = (TextView) findViewById(R.id.tv_space_order_name);
        tv_space_order_content = (TextView) findViewById(R.id.tv_space_order_content);
        tv_space_order_userinfo = (TextView) findViewById(R.id.tv_space_order_userinfo);
        tv_space_order_price = (TextView) findViewById(R.id.tv_space_order_price);
        //优惠券
        linlay_space_order_coupon = (LinearLayout) findViewById(R.id.linlay_space_order_coupon);
        tv_space_order_coupon = (TextView) findViewById(R.id.tv_space_order_coupon);

        linlay_space_order_user_money = (LinearLayout) findViewById(R.id.linlay_space_order_user_money);
        cb_space_order_user_money = (CheckBox) findViewById(R.id.cb_space_order_user_money);
        linlay_space_order_user_weixin = (LinearLayout) findViewById(R.id.linlay_space_order_user_weixin);
        cb_space_order_user_weixin = (CheckBox) findViewById(R.id.cb_space_order_user_weixin);
        btn_space_order_jump = (Button) findViewById(R.id.btn_space_order_jump);

        order_money_balance = (TextView) findViewById(R.id.order_money_balance);

        // All four clickable views share this activity's onClick and are told apart by view id.
        linlay_space_order_coupon.setOnClickListener(this);
        linlay_space_order_user_money.setOnClickListener(this);
        linlay_space_order_user_weixin.setOnClickListener(this);
        btn_space_order_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Starts the order request, registers the WeChat API and starts the timer without waiting
        // for the response.
        loadDetail(orderFormId);
        //微信支付
        msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        //初始化10分钟定时器
        myCount = new MyCount(10 * 60 * 1000, 1000);
        myCount.start();
        // This activity serves as both the context and the ViewOnClickListener for the dialog.
        playDialog = new AlterDialog(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_space_order_coupon:// 使用优惠券
                getVoucherList();
                break;

            case R.id.linlay_space_order_user_money:// 使用账户余额
                // Tapping the whole row selects its checkbox through setCheck, which keeps the two
                // choices exclusive.
                setCheck(cb_space_order_user_money);
                break;

            case R.id.linlay_space_order_user_weixin:// 使用微信支付
                setCheck(cb_space_order_user_weixin);
                break;

            case R.id.btn_space_order_jump:
                // 确认支付
                if (cb_space_order_user_money.isChecked()) {// 账户余额支付
                    playDialog.show();
                } else if (cb_space_order_user_weixin.isChecked()) {// 微信支付
                    if (orderDetail != null) {
                        // 微信支付所需的最低客户端 API 版本
                        boolean isPaySupported = (msgApi.getWXAppSupportAPI() >= 570425345);
                        if (isPaySupported) {
                            // The order id is sent as targmessage together with type "2", so the
                            // server builds prepay data for this order.
                            rechargeWx(UserConstant.getUserid(getActivity()), orderFormId, "2");//2 微信支付
                        } else {
                            showToast("请升级微信版本!");
                        }
                    }
                } else {
                    showToast("请选择支付方式!");
                }
                break;
        }
    }

    // 选择支付方式
    public void setCheck(CheckBox check) {
        // Clears both boxes before checking the chosen one. Tapping an already selected row
        // therefore leaves it selected and never unchecks both.
        cb_space_order_user_money.setChecked(false);
        cb_space_order_user_weixin.setChecked(false);
        check.setChecked(true);
    }

    /**
     * The sheet and its adapter are built only on the first call, bound to that call's list; later
     * calls just show the existing sheet again.
     */
    private void initBottomSheet(final List<VoucherListBean> voucherListBean) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(
                    getContext(), "店铺优惠券",
                    new QuickAdapter<VoucherListBean>(getContext(), voucherListBean, R.layout.view_cell_item) {
                        @Override
                        public void convert(ViewHolder viewHolder, VoucherListBean item, int position, int selector) {
                            viewHolder.setText(R.id.tv_view_cell_leftview, item.getName());
                            // Every bind first resets the right drawable to the unchecked icon, so
                            // a recycled row does not keep a checked icon from another voucher.
                            ViewUtil.setTextDrawable(ManSpaceOrderActivity.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_n, 0);
                            if (item.getWeek() == 1) {
                                ViewUtil.setTextDrawable(ManSpaceOrderActivity.this.getContext(), (TextView) viewHolder.getView(R.id.tv_view_cell_rightview), 0, 0, R.drawable.ic_alipay_check_box_p, 0);
                            }
                        }
                    }, "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheetDialog != null)
                        bottomSheetDialog.cancel();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Moves the single selection flag. Example: after picking item 2, picking item
                    // 0 sets item 2's week to 0, sets index_coupon to 0 and sets item 0's week to
                    // 1.
                    voucherListBean.get(index_coupon).setWeek(0);
                    index_coupon = position;
                    voucherListBean.get(position).setWeek(1);
                    bottomSheetDialog.notifyDataSetChanged();
                    // The coupon label changes only when this request succeeds; the sheet closes
                    // right away either way.
                    orderCoupon(UserConstant.getUserid(getActivity()), orderFormId, voucherListBean.get(position).getSerialNumber(), voucherListBean.get(position).getName());
                    if (bottomSheetDialog != null)
                        bottomSheetDialog.cancel();
                }
            });
        }
        bottomSheetDialog.show();
    }

    @Override
    public void transmitView(View view, Object msg) {

    }

    @Override
    public void onViewClicked(int widgetId, Object msg, int[] num) {
        switch (widgetId){
            case R.id.manager_shopping_pay_dialog_sure_view:
                // The dialog closes before the request is sent. msg holds the text from the dialog
                // and is passed to requestPro as the password.
                playDialog.dismiss();
                requestPro(UserConstant.getUserid(getActivity()), orderFormId, msg.toString());
                break;
            default:
                break;
        }
    }

    /**
     * The loading window is shown here and dismissed in both callbacks. An error also leaves the
     * screen, because there is no order to pay.
     */
    private void loadDetail(final String slipNumber) {
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.coachOrder(slipNumber),
                new TypeReference<OrderDetailBean>() {
                }, new HttpResultImp<OrderDetailBean>() {

                    @Override
                    public void result(OrderDetailBean bean) {
                        orderDetail = bean;
                        loadingWindow.dismiss();
                        tv_space_order_name.setText("预约辅练 " + bean.getCoachName());
                        tv_space_order_content.setText(bean.getVenueName());
                        tv_space_order_userinfo.setText(bean.getBuyerName() + " " + bean.getBuyerMobile());
                        // Price text is built as "￥" + price + "元", so a price of 30 displays as
                        // "￥30元".
                        tv_space_order_price.setText("￥" + bean.getPrice() + "元");
                        order_money_balance.setText(bean.getBalance());
                    }

                    @Override
                    public void error(int errorcode) {
                        loadingWindow.dismiss();
                        showToast("未知错误");
                        // The activity is closed before HttpResultImp's default error handling
                        // runs.
                        ManSpaceOrderActivity.this.onBackPressed();
                        super.error(errorcode);
                    }
                });
    }

    /**
     * A failed voucher fetch leaves the payment screen entirely, just like a failed order load.
     */
    private void getVoucherList() {
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.getVoucherList(orderFormId)
                , new TypeReference<List<VoucherListBean>>() {
                }, new HttpResultImp<List<VoucherListBean>>() {
                    @Override
                    public void result(List<VoucherListBean> bean) {
                        loadingWindow.dismiss();
                        initBottomSheet(bean);
                    }

                    @Override
                    public void error(int errorcode) {
                        loadingWindow.dismiss();
                        showToast("未知错误");
                        ManSpaceOrderActivity.this.onBackPressed();
                        super.error(errorcode);
                    }
                });
    }

    // 预约购买支付
    private void requestPro(String mid, String slipNumber, String psw) {
        // On success the screen is closed. There is no error override, so failures use
        // HttpResultImp's default handling and the screen stays open.
        HttpUtil.getInstance().loadData(HttpConstants.coachBuy(mid, slipNumber, psw),
                new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        finish();
                        ManSpaceOrderActivity.this.onBackPressed();
                    }
                });
    }

    /**
     * couponname is final so the success callback can show it.
     */
    private void orderCoupon(String id, String slipNumber, String couponid, final String couponname) {
        HttpUtil.getInstance().loadData(HttpConstants.orderCoupon(id, slipNumber, couponid)
                , new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        tv_space_order_coupon.setText(couponname);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to the views after the activity is
        // destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     *  支付倒计时
     */
    class MyCount extends CountDownTimer {

        /**
         * Values are in milliseconds, as CountDownTimer expects.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the label changes when time runs out; the payment controls stay as they were.
            tv_space_order_time.setText("订单超时,已经取消");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes come from integer division and seconds from the remainder. Example: 125000
            // ms gives 125000 / 60000 = 2 and (125000 % 60000) / 1000 = 5, shown as "2分5秒" with no
            // zero padding.
            tv_space_order_time.setText(String.format("剩余支付时间:%s分%s秒"
                    , String.valueOf(millisUntilFinished / (1000 * 60))
                    , String.valueOf((millisUntilFinished % (1000 * 60) / 1000))));
        }
    }

    /**
     *  微信充值
     */
    public void rechargeWx(String userId, String targmessage, String type) {
        // Requests prepay parameters for the given order and payment type, then builds a PayReq
        // from the server's JSON. Only the error callback dismisses the loading window.
        HttpUtil.getInstance()
                .loadData(HttpConstants.wxPay(userId, targmessage, type),
                        null, false, new HttpResultImp<String>() {
                            @Override
                            public void result(String s) {
                                try {
                                    // Renames the "package" key so fastjson maps it to
                                    // RechargeWx's packageValue property. The replace affects
                                    // every occurrence of that substring anywhere in the body, not
                                    // just the key.
                                    s = s.replace("package", "packageValue");
                                    RechargeWx rechargeWx = JSON.parseObject(s, RechargeWx.class);
                                    // Each PayReq field is copied directly from the parsed
                                    // response, including the server's sign, with no local
                                    // computation.
                                    PayReq req = new PayReq();
                                    req.appId = rechargeWx.getAppid();
                                    req.partnerId = rechargeWx.getPartnerid();
                                    req.prepayId = rechargeWx.getPrepayid();
                                    req.packageValue = rechargeWx.getPackageValue();
                                    req.nonceStr = rechargeWx.getNoncestr();
                                    req.timeStamp = rechargeWx.getTimestamp();// 时间戳
                                    req.sign = rechargeWx.getSign();
                                    // sendReq only hands the request to the WeChat client, and the
                                    // payment result arrives elsewhere. A parse failure is logged
                                    // and reported to the user.
                                    msgApi.sendReq(req);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Covers both JSON parse failures and null fields that make
                                    // the copy throw.
                                    showToast("支付失败");
                                }
                            }

                            @Override
                            public void error(int errorcode) {
                                super.error(errorcode);
                                // The loading window is dismissed after the base error handling
                                // has run.
                                loadingWindow.dismiss();//失败方法
                            }
                        });
    }
}
