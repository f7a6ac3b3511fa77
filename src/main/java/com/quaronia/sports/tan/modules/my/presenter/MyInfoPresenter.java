/*
 * Reads and edits a user's profile: fetching it, saving field changes, uploading an image, and
 * adding or removing album pictures. Every call builds a request on RetrofitUtil's APIService,
 * applies TransformUtils.defaultSchedulers and subscribes with an RxObserver tied to the view's
 * context, registering the Disposable through addDisposable. Fetch, add-album and delete-album all
 * answer with a full UserInfoData and share the view's getUserInfo callback, so the view redraws
 * from whichever response arrives. Errors from any call are reported as a message to fail.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.common.utils.ImageUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.MyInfoContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyInfoPresenter extends BasePresenterImpl<MyInfoContract.View> implements MyInfoContract.Presenter {

    /**
     * id is forwarded as is, and the returned UserInfoData goes straight to the view unchanged.
     */
    @Override
    public void getUserInfo(String id) {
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
                    protected void _onNext(UserInfoData userInfoData) {
                        mView.getUserInfo(userInfoData);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * The map's keys and values are sent as given, so callers choose which fields change. The
     * string the server returns is ignored, and only updateSuccess is signalled.
     */
    @Override
    public void updateInfo(Map<String, String> map) {
        RetrofitUtil.getInstance().get(APIService.class)
                .updateUserInfo(map)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.updateSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    @Override
    public void updateImg(String path,int type) {
        RetrofitUtil.getInstance().get(APIService.class)
                .uploadImg("http://admin.backend.example:8890/Common/uploadImg",ImageUtils.imageToBase64(path))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String imgUrl) {
                        mView.uploadHeadSuccess(imgUrl,path,type);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Adding an album image returns the refreshed profile, which is handed to getUserInfo just
     * like a plain fetch.
     */
    @Override
    public void addAlbum(String mid, String image) {
        RetrofitUtil.getInstance().get(APIService.class)
                .addAlbum(mid, image)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<UserInfoData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(UserInfoData userInfoData) {
                        mView.getUserInfo(userInfoData);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Deletes the image identified by imageId for mid. The reply is again a UserInfoData routed
     * through getUserInfo, so there is no separate delete callback.
     */
    @Override
    public void deteleAlbum(String mid, String imageId) {
        RetrofitUtil.getInstance().get(APIService.class)
                .deleteAlbum(mid, imageId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<UserInfoData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(UserInfoData userInfoData) {
                        mView.getUserInfo(userInfoData);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

}
