/*
 * Sends trainer-authentication requests through the shared Retrofit API and routes each reply back
 * to the attached view. Both methods follow one pattern: build the call, apply the default
 * schedulers, subscribe with an RxObserver built from the view's context, and hand its Disposable
 * to the base presenter. A result then goes to a success callback, and any error message goes to
 * fail. A view must be attached before either method is called, because mView is read while the
 * request is being built.
 */
package com.quaronia.sports.tan.modules.trainer.presenter;

import com.quaronia.sports.tan.common.utils.ImageUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.trainer.contract.AuthTrainerContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AuthTrainerPresenter extends BasePresenterImpl<AuthTrainerContract.View> implements AuthTrainerContract.Presenter {
    /**
     * Encodes the local file at path as Base64 and posts it to the upload endpoint. Path and type
     * are only echoed back with the returned URL, so the view can tell which picture the upload
     * was for.
     */
    public void updateImg(final String path, final int type) {
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .uploadImg("http://admin.sports.example:8890/Common/uploadImg", ImageUtils.imageToBase64(path))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Calls the parent first, then hands the Disposable to the base
                        // presenter's addDisposable.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.uploadHeadSuccess(s,path,type);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Submits the form map as it is, so the keys and values are whatever the view collected; the
     * raw reply string goes to authTrainerSuccess.
     */
    public void authTrainer(Map<String, String> map) {
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .authTrainer(map)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.authTrainerSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }
}
