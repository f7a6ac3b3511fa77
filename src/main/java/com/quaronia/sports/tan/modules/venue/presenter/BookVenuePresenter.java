/*
 * Backs the venue booking screen with two independent server calls through the Retrofit
 * APIService: getVenueData loads booking data for one venue and date, and getOrderForm creates an
 * order and returns its id. Both follow the same pattern. Each composes
 * TransformUtils.defaultSchedulers, registers its subscription with addDisposable, passes the
 * success value straight to one view method and sends any error to fail. The calls share no state,
 * so they may run in either order.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.tan.common.data.VenueListData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.BookVenueContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class BookVenuePresenter extends BasePresenterImpl<BookVenueContract.View> implements BookVenueContract.Presenter {
    @Override
    public void getVenueData(String vid, String date) {
        // The date string is passed through unchanged, with no format check done here.
        RetrofitUtil.getInstance().get(APIService.class)
                .getVenueData(vid, date)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<VenueListData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(VenueListData venueData) {
                        mView.getVenueData(venueData);
                    }

                    @Override
                    protected void _onError(String code) {
                        mView.fail(code);
                    }
                });
    }

    @Override
    public void getOrderForm(String userid, String id, String time) {
        // Order creation sends userid, id and time in that order, and the returned string is
        // handed to getOrderId as is, with no empty check.
        RetrofitUtil.getInstance().get(APIService.class)
                .getOrderForm(userid, id, time)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String orderId) {
                        mView.getOrderId(orderId);
                    }

                    @Override
                    protected void _onError(String code) {
                        mView.fail(code);
                    }
                });
    }
}
