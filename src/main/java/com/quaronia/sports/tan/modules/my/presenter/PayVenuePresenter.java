/*
 * Drives the venue-order payment screen: loading the order, running the pay-by countdown, listing
 * and applying coupons, switching payment method, and paying through wechatPay or through
 * platformPay with a password. Every method except countDown issues one APIService request through
 * RetrofitUtil. Each such request applies TransformUtils.defaultSchedulers, subscribes with an
 * RxObserver bound to the view's context and registers the Disposable with addDisposable.
 * countDown instead runs a local one-second timer that writes straight into the passed
 * SuperTextView and calls orderOvertime on the view when time runs out. Request errors become fail
 * messages.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.allen.library.SuperTextView;
import com.quaronia.sports.tan.common.data.PayVenueOrderData;
import com.quaronia.sports.tan.common.data.VenueCouponData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.common.utils.DateUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.PayVenueContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PayVenuePresenter extends BasePresenterImpl<PayVenueContract.View> implements PayVenueContract.Presenter {

    /**
     * The order is fetched by orderFormId, and the PayVenueOrderData is passed to the view
     * unchanged.
     */
    @Override
    public void loadOrderDetail(String orderFormId) {
        RetrofitUtil.getInstance().get(APIService.class)
                .getVenueOrderDetail(orderFormId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<PayVenueOrderData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(PayVenueOrderData payVenueOrderData) {
                        mView.getOrderDetail(payVenueOrderData);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * endTime is compared with DateUtils.getTimeNow() divided by 1000, so it must be given in that
     * same scaled unit. If the deadline has already passed, the view gets only the expired text
     * and orderOvertime is not called. When now equals endTime, count is 0 and the timer still
     * runs once.
     */
    @Override
    public void countDown(SuperTextView tvSurplusTime, long endTime) {
        long timeNow = DateUtils.getTimeNow()/1000;

        if (timeNow>endTime){
            tvSurplusTime.setCenterString("订单超时,已经取消");
        }else {
            // count is the number of units left, so an endTime 150 after now gives count 150.
            // take(count+1) lets ticks 0 through 150 through, and the map turns them into 150 down
            // to 0, so the last display reads zero before completion.
            final int count = (int) (endTime-timeNow);
            Observable.interval(0,1, TimeUnit.SECONDS)
                    .take(count+1)
                    .compose(TransformUtils.defaultSchedulers())
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(@NonNull Long aLong) throws Exception {
                            return count-aLong;
                        }
                    })
                    .subscribe(new Observer<Long>() {
                        // This plain Observer does not extend RxObserver, so there is no super
                        // call. The timer's Disposable is still registered through addDisposable,
                        // like the network calls.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            // The remaining value is split into minutes and seconds: 150 gives
                            // minute "2" and second "30". Seconds are not zero-padded, so 65 shows
                            // as 1 and 5.
                            String minute = String.valueOf(aLong/60);
                            String second = String.valueOf(aLong%60);
                            tvSurplusTime.setCenterString(String.format("该场地为您保留%s分%s秒逾时订单自动失效，请尽快完成支付。",minute,second));
                        }

                        // A timer error only prints its stack trace. The text keeps its last value
                        // and orderOvertime is not called.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                        }

                        // Completion follows the zero tick. It replaces the countdown with the
                        // expired text and tells the view the order lapsed.
                        @Override
                        public void onComplete() {
                            tvSurplusTime.setCenterString("订单超时,已经取消");
                            mView.orderOvertime();
                        }
                    });
        }

    }

    /**
     * The full list returned for method and slipNumber reaches the view, even when it is empty; no
     * size check is made.
     */
    @Override
    public void getCouponList(String method, String slipNumber) {
        RetrofitUtil.getInstance().get(APIService.class)
                .getCouponList(method, slipNumber)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<List<VenueCouponData>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<VenueCouponData> venueCouponDataList) {
                        mView.getCouponList(venueCouponDataList);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Switching the method for slipNumber answers with a string that goes to getMoney, the same
     * callback useCoupon feeds. Both therefore refresh one value on the view.
     */
    @Override
    public void getMoney(String slipNumber, String payMethod) {
        RetrofitUtil.getInstance().get(APIService.class)
                .changePayMethod(slipNumber, payMethod)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.getMoney(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Applying coupon serialNumber to slipNumber also ends in getMoney, so the view updates the
     * same value whether a coupon or the payment method changed.
     */
    @Override
    public void useCoupon(String slipNumber, String serialNumber) {
        RetrofitUtil.getInstance().get(APIService.class)
                .useCoupon(slipNumber, serialNumber)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.getMoney(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * The WeChatData reply is handed to getWeChatPayInfo unchanged; this presenter does nothing
     * further with it.
     */
    @Override
    public void wechatPay(String userid, String slipNumber, String payMethod) {
        RetrofitUtil.getInstance().get(APIService.class)
                .wechatPay(userid, slipNumber, payMethod)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<WeChatData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(WeChatData weChatData) {
                        mView.getWeChatPayInfo(weChatData);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * psd is sent along with userid, slipNumber and payMethod. The string returned on success is
     * ignored, and paySuccess is the only signal.
     */
    @Override
    public void platformPay(String userid, String slipNumber, String psd,String payMethod) {
        RetrofitUtil.getInstance().get(APIService.class)
                .payMoney(userid, slipNumber, psd,payMethod)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.paySuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

}
