/*
 * Sends a share-state update to the server through the Retrofit APIService and reports the outcome
 * to the attached view: the returned string goes to shareSuccess, and an error code goes to fail.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.BannerWebContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class BannerWebPresenter extends BasePresenterImpl<BannerWebContract.View> implements BannerWebContract.Presenter {
    @Override
    public void updateState(String aid, String mid, String shareType) {
        // mView must already be set when this runs, because its context is read to build the
        // observer before the request is made.
        RetrofitUtil.getInstance().get(APIService.class)
                .updateState(aid, mid, shareType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The RxObserver base handling runs first, and then the subscription is
                        // handed to addDisposable from BasePresenterImpl.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String state) {
                        mView.shareSuccess(state);
                    }

                    @Override
                    protected void _onError(String code) {
                        mView.fail(code);
                    }
                });
    }
}
