/*
 * Supplies the venue detail screen through two independent server calls. getVenueData loads a
 * VenueDetailBean for a venue id and member id, and collection sends an item id, item type and
 * member id and gets back a state string. Both register their subscriptions with addDisposable and
 * report errors to fail, and success values go straight to the view with no checks.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.Beans.VenueDetailBean;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.VenueDetailContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class VenueDetailPresenter extends BasePresenterImpl<VenueDetailContract.View> implements VenueDetailContract.Presenter {
    @Override
    public void getVenueData(String vid, String mid) {
        // Unlike the booking presenter's method of the same name, this one calls getVenueDetail
        // and takes a member id rather than a date.
        RetrofitUtil.getInstance().get(APIService.class)
                .getVenueDetail(vid, mid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<VenueDetailBean>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(VenueDetailBean venueDetailBean) {
                        mView.getVenueData(venueDetailBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    @Override
    public void collection(String itemId, String itemType, String mid) {
        // The returned state string is passed to getCollectionState as is, and the view decides
        // how to read it.
        RetrofitUtil.getInstance().get(APIService.class)
                .collection(itemId, itemType, mid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String state) {
                        mView.getCollectionState(state);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }
}
