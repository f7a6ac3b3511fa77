/*
 * Drives the trainer-profile edit screen: it loads a trainer's details, uploads images, saves
 * edited fields and adds or deletes album images through the shared Retrofit API. Every method
 * builds its call, applies the default schedulers, and subscribes with an RxObserver tied to the
 * view's context, registering the Disposable with the base presenter. Results go to a matching
 * view callback, and any failure message goes to fail. No state is kept between calls, so requests
 * may overlap and their callbacks arrive independently.
 */
package com.quaronia.sports.tan.modules.trainer.presenter;

import com.quaronia.sports.tan.common.data.TrainerDetailData;
import com.quaronia.sports.tan.common.utils.ImageUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.trainer.contract.UpdateTrainerContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class UpdateTrainerPresenter extends BasePresenterImpl<UpdateTrainerContract.View> implements UpdateTrainerContract.Presenter {
    /**
     * 加载教练详情
     *
     * @param userId
     * @param trainerId
     */
    public void loadTrainerData(String userId, String trainerId) {
        // Requests the detail using both ids and hands the parsed TrainerDetailData straight to
        // getTrainerDetailData. Nothing is cached here, so each call is a fresh request.
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .getTrainerDetail(userId, trainerId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<TrainerDetailData>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Parent handling comes first, then the subscription is given to
                        // addDisposable; every request in this class uses the same order.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(TrainerDetailData data) {
                        mView.getTrainerDetailData(data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * Same upload as on the authentication screen: the file at path is Base64-encoded before
     * sending. Path and type travel back unchanged with the returned URL, so a type of 2 from the
     * caller comes back as 2 in uploadHeadSuccess.
     */
    public void updateImg(final String path, final int type) {
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .uploadImg("http://admin.sports.example:8890/Common/uploadImg", ImageUtils.imageToBase64(path))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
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
     * 修改详情
     * @param map
     */
    public void updateTrainerData(Map<String, String> map) {
        // Sends the edited fields as a map and passes the server's reply string to
        // updateInfoSuccess.
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .updateTrainerDetail(map)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.updateInfoSuccess(s);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * 增加相册
     *
     * @param userId
     * @param trainerId
     * @param image
     */
    public void addAlbum(String userId, String trainerId, String image) {
        // Sends the image value as given, together with both ids. On success the reply string is
        // dropped and only updateInfo is called.
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .addTrainerAlbum(userId, trainerId, image)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.updateInfo();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * 删除相册
     *
     * @param trainer_id
     * @param album_id
     */
    public void deleteAlbum(String trainer_id, String album_id) {
        // Removes one album entry by trainer id and album id. Like addAlbum, it ends in
        // updateInfo, so the view handles both kinds of album change through one callback.
        RetrofitUtil.getInstance()
                .get(APIService.class)
                .deleteTrainerAlbum(trainer_id, album_id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        mView.updateInfo();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }


}
