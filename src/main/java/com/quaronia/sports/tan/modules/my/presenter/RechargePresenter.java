/*
 * Presenter for the recharge screen. Each public method sends one request through the APIService
 * that RetrofitUtil's singleton returns, applies TransformUtils.defaultSchedulers, and subscribes
 * an RxObserver built on the view's context. The Disposable of each subscription goes to the
 * inherited addDisposable. A successful item is forwarded to one matching mView callback, and an
 * error message goes to mView.fail. The methods share no state except mView, so they can be called
 * in any order, but mView must be set before a call because it is read when the observer is built.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.quaronia.sports.Beans.RechargeData;
import com.quaronia.sports.tan.common.data.ActivityRechargeData;
import com.quaronia.sports.tan.common.data.RechargeVenueData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.RechargeContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Presenter for a RechargeContract.View. All six methods follow one pattern, so a change to error
 * or disposal handling has to be repeated in each of them.
 */
public class RechargePresenter extends BasePresenterImpl<RechargeContract.View> implements RechargeContract.Presenter {
    @Override
    public void getBalance(String mid) {
        // Fetches the balance for member id mid and hands the RechargeData item as-is to
        // mView.getBalance.
        RetrofitUtil.getInstance().get(APIService.class)
                .getBalance(mid)
                .compose(TransformUtils.<RechargeData>defaultSchedulers())
                .subscribe(new RxObserver<RechargeData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // super.onSubscribe runs first so RxObserver's own handling is kept. The
                        // Disposable is then passed to the base class's addDisposable, the same
                        // way in every method here.
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(RechargeData string) {
                        mView.getBalance(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        // The view gets errors only as the message string that RxObserver passes
                        // to _onError, and nothing here retries the request.
                        mView.fail(errorMsg);
                    }
                });
    }

    @Override
    public void payWeChatRecharge(String mid, String money) {
        // Sends mid and money unchanged as strings, so any formatting or range check on the amount
        // must happen before this call. The WeChatData reply goes to mView.getWeChatRecharge.
        RetrofitUtil.getInstance().get(APIService.class)
                .payWechatRecharge(mid,money)
                .compose(TransformUtils.<WeChatData>defaultSchedulers())
                .subscribe(new RxObserver<WeChatData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(WeChatData string) {
                        mView.getWeChatRecharge(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        mView.fail(errorMsg);
                    }
                });
    }

    @Override
    public void queryState(String mid) {
        // The reply is a raw String that is forwarded untouched to mView.getState, so parsing it
        // is the view's job.
        RetrofitUtil.getInstance().get(APIService.class)
                .queryState(mid)
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String string) {
                        mView.getState(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        mView.fail(errorMsg);
                    }
                });
    }

    @Override
    public void getVenueList() {
        // Takes no arguments and passes the whole List<RechargeVenueData> to mView.getVenueList,
        // including an empty list if one arrives.
        RetrofitUtil.getInstance().get(APIService.class)
                .adQueryVenue()
                .compose(TransformUtils.<List<RechargeVenueData>>defaultSchedulers())
                .subscribe(new RxObserver<List<RechargeVenueData>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<RechargeVenueData> string) {
                        mView.getVenueList(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        mView.fail(errorMsg);
                    }
                });
    }

    @Override
    public void getVenueMoney(String vid) {
        // Looks up List<ActivityRechargeData> for venue id vid and forwards it to
        // mView.getVenueMoney.
        RetrofitUtil.getInstance().get(APIService.class)
                .getVenueMoney(vid)
                .compose(TransformUtils.<List<ActivityRechargeData>>defaultSchedulers())
                .subscribe(new RxObserver<List<ActivityRechargeData>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<ActivityRechargeData> string) {
                        mView.getVenueMoney(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        mView.fail(errorMsg);
                    }
                });
    }

    @Override
    public void wxCard(String vid, String mid, String money, String value) {
        // Sends vid, mid, money and value to payWeChatCard in that order. The result goes to the
        // same mView.getWeChatRecharge callback that payWeChatRecharge uses, so the callback alone
        // does not tell the view which request a WeChatData came from.
        RetrofitUtil.getInstance().get(APIService.class)
                .payWeChatCard(vid,mid,money,value)
                .compose(TransformUtils.<WeChatData>defaultSchedulers())
                .subscribe(new RxObserver<WeChatData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(WeChatData string) {
                        mView.getWeChatRecharge(string);
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        mView.fail(errorMsg);
                    }
                });
    }
}
