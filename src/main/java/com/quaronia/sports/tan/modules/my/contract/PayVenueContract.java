/*
 * Defines the contract for paying a venue order. The presenter loads the order, lists coupons,
 * applies a coupon and fetches the amount due. It also runs a remaining-time countdown and starts
 * either a WeChat or a platform payment. Outcomes reach the view as order data, coupons, amount,
 * WeChat pay info, success, overtime or failure.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.allen.library.SuperTextView;
import com.quaronia.sports.tan.common.data.PayVenueOrderData;
import com.quaronia.sports.tan.common.data.VenueCouponData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class PayVenueContract {
    public interface View extends BaseView {

        void getCouponList(List<VenueCouponData> list);

        void getOrderDetail(PayVenueOrderData data);

        void fail(String message);

        void getWeChatPayInfo(WeChatData weChatPayInfo);

        void paySuccess();

        void getMoney(String money);

        void orderOvertime();
    }

    public interface Presenter extends BasePresenter<View> {
        void loadOrderDetail(String orderFormId);

        /**
         * Takes the text view itself, so the presenter writes the remaining time straight into
         * that widget up to endTime.
         */
        void countDown(SuperTextView tvSurplusTime, long endTime);

        void getCouponList(String method, String slipNumber);

        void getMoney(String slipNumber, String payMethod);

        void useCoupon(String slipNumber, String serialNumber);

        void wechatPay(String userid, String slipNumber, String payMethod);

        /**
         * psd is the extra field the platform payment takes on top of those of wechatPay.
         */
        void platformPay(String userid, String slipNumber, String psd, String payMethod);
    }
}
