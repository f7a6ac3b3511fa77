/*
 * Drives a venue-order payment screen: given an order id from the launching intent, it asks the
 * presenter for the order details and coupons, builds the list of payment methods, and keeps the
 * chosen method in payType. Choosing a method or a coupon asks the presenter to recompute the
 * amount shown. Pressing pay either requests WeChat parameters and hands them to the WeChat SDK,
 * or opens a password dialog whose input goes to the presenter for the balance, membership-card or
 * morning-privilege methods. Success arrives through paySuccess or through event code 1 carrying
 * the WeChat result; both post event code 2, open the order result screen and close this one.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Views.Dialog.AlterDialog;
import com.quaronia.sports.activity.space.SpaceOrderResultActivity;
import com.quaronia.sports.interfaces.ViewOnClickListener;
import com.quaronia.sports.tan.common.data.PayData;
import com.quaronia.sports.tan.common.data.PayVenueOrderData;
import com.quaronia.sports.tan.common.data.VenueCouponData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.common.utils.DateUtils;
import com.quaronia.sports.tan.modules.my.adapter.PayAdapter;
import com.quaronia.sports.tan.modules.my.contract.PayVenueContract;
import com.quaronia.sports.tan.modules.my.presenter.PayVenuePresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayVenueActivity extends MVPBaseTitleActivity<PayVenueContract.View, PayVenuePresenter> implements PayVenueContract.View {
    @BindView(R.id.tv_surplus_time)
    SuperTextView tvSurplusTime;
    @BindView(R.id.tv_price)
    SuperTextView tvPrice;
    @BindView(R.id.tv_date)
    SuperTextView tvDate;
    @BindView(R.id.tv_time)
    SuperTextView tvTime;
    @BindView(R.id.tv_venue)
    SuperTextView tvVenue;
    @BindView(R.id.tv_coupon)
    SuperTextView tvCoupon;
    @BindView(R.id.recycle_wap)
    RecyclerView recycleWap;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    private PayAdapter payAdapter;

    /**
     * Built once in initView; its callback reads payType at confirm time, so it pays with
     * whichever method is selected when the password is entered.
     */
    private AlterDialog playDialog;//支付密码输入dialog

    /**
     * Set only by the coupon sheet; while true, tapping the membership-card method is refused.
     */
    private boolean isUseCoupon = false;//是否使用优惠券
    /**
     * Holds the selected method's type code ("1" balance, "2" WeChat, "3" membership card, "7"
     * morning privilege, per the codes used below); getOrderDetail switches it to "7" when the
     * order qualifies.
     */
    private String payType = "2";//微信支付

    private String orderFormId;//订单号
    /**
     * Starts empty in initView and is replaced wholesale by getCouponList; each entry's check flag
     * marks the coupon currently applied.
     */
    private List<VenueCouponData> couponList;

    /**
     * The order id travels under the "orderFormId" extra, which getBundleExtras reads back.
     */
    public static void startActivity(Context context, String orderFormId) {
        Intent intent = new Intent(context, PayVenueActivity.class);
        intent.putExtra("orderFormId", orderFormId);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.my_order_pay_venue_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        orderFormId = extras.getString("orderFormId");
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Code 1 carries the WeChat pay result as an int: 0 success, -1 failure, -2 cancelled; any
        // other value shows nothing.
        switch (event.getEventCode()) {
            case 1://微信支付结果
                int payCode = (int) event.getData();
                if (payCode == 0) {//支付成功
                    showToast("支付成功");
                    EventBus.getDefault().post(new BaseEvent(2));
                    startActivity(new Intent(getContext(), SpaceOrderResultActivity.class).putExtra("orderFormId", orderFormId));
                    finish();
                } else if (payCode == -1) {//支付失败
                    showToast("支付失败");
                } else if (payCode == -2) {//取消支付
                    showToast("取消支付");
                }
                break;
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("在线支付");
        // Starts both the detail and coupon loads; their results come back later through
        // getOrderDetail and getCouponList.
        mPresenter.loadOrderDetail(orderFormId);
        couponList = new ArrayList<>();
        mPresenter.getCouponList("order", orderFormId);

        recycleWap.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; getOrderDetail fills it once the order arrives.
        payAdapter = new PayAdapter(null);
        recycleWap.setAdapter(payAdapter);

        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PayData> list = adapter.getData();
                // Membership card and coupon are exclusive, and the morning privilege can be
                // chosen only when the adapter's morning flag was set from the order; a rejected
                // tap leaves the selection and payType unchanged.
                if (isUseCoupon && list.get(position).getPayway().equals("会员卡支付")) {
                    showToast("优惠券和会员卡支付不能同时使用");
                } else if (!payAdapter.isUseMorning() && list.get(position).getPayway().equals("晨练特权")) {
                    showToast("当前不满足晨练条件");
                } else {
                    // Single-select: clear every item, check the tapped one, then ask the
                    // presenter for the amount under the new method.
                    for (PayData data : list) {
                        data.setCheck(false);
                    }
                    list.get(position).setCheck(true);
                    payType = list.get(position).getType();
                    adapter.notifyDataSetChanged();
                    mPresenter.getMoney(orderFormId, payType);
                }
            }
        });

        //设置支付密码输入dialog
        playDialog = new AlterDialog(this, new ViewOnClickListener() {
            @Override
            public void transmitView(View view, Object msg) {

            }

            @Override
            public void onViewClicked(int widgetId, Object msg, int[] num) {
                playDialog.dismiss();
                // msg holds the entered password; WeChat ("2") has no case because it never opens
                // this dialog.
                switch (payType) {
                    case "1": //账户余额支付
                        mPresenter.platformPay(UserConstant.getUserid(getContext()), orderFormId, msg.toString(), "1");
                        break;
                    case "3": //会员卡支付
                        mPresenter.platformPay(UserConstant.getUserid(getContext()), orderFormId, msg.toString(), "3");
                        break;
                    case "7": //晨练特权
                        mPresenter.platformPay(UserConstant.getUserid(getContext()), orderFormId, msg.toString(), "7");
                        break;
                }
            }
        });
    }

    /**
     * 订单详情
     *
     * @param data 实体数据
     */
    @Override
    public void getOrderDetail(PayVenueOrderData data) {
        // Converts now to seconds to compare with the order's end time; an order already past its
        // end time closes the screen before anything is filled in.
        long nowTime = DateUtils.getTimeNow() / 1000;
        if (nowTime > data.getEndTime()) {
            finish();
            return;
        }
        tvPrice.setCenterString(data.getMoney());
        tvDate.setCenterString(data.getOrderDate());
        tvTime.setCenterString(data.getOrderTime());
        tvVenue.setCenterString(data.getOrderName());

        payAdapter.setAccountBalance(data.getBalance());
        payAdapter.setMemberBalance(data.getMemberShip());
        // The presenter counts down on tvSurplusTime toward the same end time.
        mPresenter.countDown(tvSurplusTime, data.getEndTime());

        List<PayData> payDataList = new ArrayList<>();
        // WeChat is pre-checked when the order's morning flag is empty or "0". With flag "1"
        // WeChat starts unchecked, the morning privilege row is checked instead and payType
        // becomes "7".
        payDataList.add(new PayData(R.mipmap.my_pay_wechat_icon, "微信支付", "2", StringUtils.isEmpty(data.getIsearly()) || data.getIsearly().equals("0")));
        // The membership-card method is offered only when getIsVip returns 1.
        if (data.getIsVip() == 1)
            payDataList.add(new PayData(R.mipmap.my_pay_member_icon, "会员卡支付", "3", false));
        payDataList.add(new PayData(R.mipmap.my_pay_balance_icon, "账户余额", "1", false));
        // The morning row appears for any non-empty flag, even "0", but the adapter allows
        // selecting it only when the flag is "1".
        if (!StringUtils.isEmpty(data.getIsearly())) {
            payDataList.add(new PayData(R.mipmap.my_pay_member_icon, "晨练特权", "7", data.getIsearly().equals("1")));
            if (data.getIsearly().equals("1")) payType = "7";
            payAdapter.setUseMorning(data.getIsearly().equals("1"));
        }
        payAdapter.setNewData(payDataList);

        // Fetches the amount for the initially selected method, so a pre-selected morning
        // privilege is reflected in the total.
        mPresenter.getMoney(orderFormId, payType);
    }

    @Override
    public void getCouponList(List<VenueCouponData> venueCouponDataList) {
        couponList = venueCouponDataList;
    }

    /**
     * Wired by the view binding through debounced click listeners.
     */
    @OnClick({R.id.tv_coupon, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coupon:
                // Coupon choice is refused while the membership card is selected, mirroring the
                // check in the item click listener.
                if (payType.equals("3")) {
                    showToast("优惠券和会员卡支付不能同时使用");
                } else {
                    couponDialog();
                }
                break;
            case R.id.btn_pay:
                // Types 1, 3 and 7 need a password and go through playDialog; type 2 asks the
                // presenter for WeChat parameters directly; any other value does nothing.
                switch (payType) {
                    case "7": //晨练特权
                        playDialog.show();
                        break;
                    case "3": //会员卡支付
                        playDialog.show();
                        break;
                    case "2": //微信支付
                        mPresenter.wechatPay(UserConstant.getUserid(getContext()), orderFormId, payType);
                        break;
                    case "1": //帐户余额支付
                        playDialog.show();
                        break;
                }
                break;
        }
    }

    /**
     * 优惠券对话框
     */
    public void couponDialog() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext(), true);
        // Row 0 is "no coupon", so coupon i sits at sheet row i + 1; e.g. coupon index 2 is row 3,
        // and a previously checked coupon is shown as checked.
        builder.setTitle("店铺优惠券")
                .addItem("不使用优惠卷");
        for (int i = 0; i < couponList.size(); i++) {
            builder.addItem(couponList.get(i).getName());
            if (couponList.get(i).isCheck())
                builder.setCheckedIndex(i + 1);
        }

        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // Clears every check flag first, then marks only the chosen coupon, so at most one
                // stays checked.
                for (int i = 0; i < couponList.size(); i++) {
                    couponList.get(i).setCheck(false);
                }
                if (position == 0) {
                    isUseCoupon = false;
                    tvCoupon.setCenterString("");
                    // Passes an empty serial number when the "no coupon" row is chosen.
                    mPresenter.useCoupon(orderFormId, "");
                } else {
                    isUseCoupon = true;
                    tvCoupon.setCenterString(couponList.get(position - 1).getName());
                    // position - 1 maps the sheet row back to the coupon index.
                    mPresenter.useCoupon(orderFormId, couponList.get(position - 1).getSerialNumber());
                    couponList.get(position - 1).setCheck(true);
                }
            }
        });
        builder.build().show();
    }

    /**
     * 动态更新金额
     *
     * @param money 金额
     */
    @Override
    public void getMoney(String money) {
        tvOrderMoney.setText(money);
    }

    /**
     * 发起微信支付
     *
     * @param weChatData 微信支付参数
     */
    @Override
    public void getWeChatPayInfo(WeChatData weChatData) {
        // The SDK client is created and registered with the app id before sending; the PayReq
        // fields are copied one-to-one from the WeChatData supplied by the presenter. The outcome
        // comes back later as event code 1 in onEventComing.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = weChatData.getAppid();
        request.partnerId = weChatData.getPartnerid();
        request.prepayId = weChatData.getPrepayid();
        request.packageValue = weChatData.getPackageX();
        request.nonceStr = weChatData.getNoncestr();
        request.timeStamp = weChatData.getTimestamp();
        request.sign = weChatData.getSign();
        wxApi.sendReq(request);
    }

    /**
     * 支付成功
     */
    @Override
    public void paySuccess() {
        // Same sequence as the success branch of onEventComing.
        showToast("支付成功");
        EventBus.getDefault().post(new BaseEvent(2));
        startActivity(new Intent(getContext(), SpaceOrderResultActivity.class).putExtra("orderFormId", orderFormId));
        finish();
    }

    @Override
    public void orderOvertime() {
        finish();
        showToast("订单超时，已关闭界面");
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }
}
