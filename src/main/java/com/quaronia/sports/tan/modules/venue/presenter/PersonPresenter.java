/*
 * Fetches one user's profile by id through the Retrofit APIService and passes the UserInfoData
 * result to the view's getUserInfo, or passes the error message to fail.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.PersonContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

public class PersonPresenter extends BasePresenterImpl<PersonContract.View> implements PersonContract.Presenter {

    @Override
    public void getUserInfo(String id) {
        // The id goes to the service unchanged, and the view's context is read here, so mView must
        // already be set and non-null.
        RetrofitUtil.getInstance().get(APIService.class)
                .getUserInfo(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<UserInfoData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(UserInfoData data) {
                        // The result is forwarded without a null or content check.
                        mView.getUserInfo(data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }
}
