/*
 * Feeds the main venue screen with two separate server calls: a paged venue list and the home
 * banner ads. Each composes TransformUtils.defaultSchedulers, registers its subscription with
 * addDisposable and sends errors to the view's fail method. The two differ on empty results. An
 * empty venue page calls noMore, while an empty banner list is dropped and the view gets no
 * callback.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.MainVenueListContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MainVenueListPresenter extends BasePresenterImpl<MainVenueListContract.View> implements MainVenueListContract.Presenter {
    @Override
    public void getVenueList(String page, String mid) {
        // The service method takes mid before page, the reverse of this method's parameter order,
        // so the arguments are swapped on the way through.
        RetrofitUtil.getInstance().get(APIService.class)
                .getVenueList(mid, page)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<List<VenueBean>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<VenueBean> venueBeans) {
                        // For example, a page request that returns zero venues calls noMore
                        // instead of calling getVenueList with an empty list.
                        if (venueBeans.size() > 0) {
                            mView.getVenueList(venueBeans);
                        } else {
                            mView.noMore();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    @Override
    public void getBanner() {
        RetrofitUtil.getInstance().get(APIService.class)
                .getHomeBanner()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<List<AdBean>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<AdBean> adBeans) {
                        // There is no else branch, so zero ads produce no view callback at all.
                        if (adBeans.size() > 0) {
                            mView.getBannerData(adBeans);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }
}
