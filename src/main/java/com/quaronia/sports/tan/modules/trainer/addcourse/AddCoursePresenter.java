/*
 * Runs the two network calls behind the add-course screen through the shared Retrofit APIService:
 * a base64 image upload and a course submission. Each call applies
 * TransformUtils.defaultSchedulers and registers its Disposable through addDisposable. Each call
 * reports back to mView, either through the matching success callback or through fail with the
 * error message.
 */
package com.quaronia.sports.tan.modules.trainer.addcourse;

import com.quaronia.sports.tan.common.utils.ImageUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AddCoursePresenter extends BasePresenterImpl<AddCourseContract.View> implements AddCourseContract.Presenter {


    public void updateImg(String path, int type) {
        // The file at path is read and base64-encoded by ImageUtils, then posted to a fixed upload
        // address rather than the service's base URL.
        RetrofitUtil.getInstance().get(APIService.class)
                .uploadImg("http://admin.upload-host.example:8890/Common/uploadImg", ImageUtils.imageToBase64(path))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Each subscription is handed to the base presenter through addDisposable,
                        // in addition to RxObserver's own onSubscribe handling.
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        // The original local path and type are passed back with the server's
                        // string. This lets the view preview the local file and store the returned
                        // value.
                        mView.uploadHeadSuccess(s, path, type);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

    /**
     * The map is forwarded unchanged; all validation happens in the activity before this call.
     */
    public void addCourse(Map<String, String> map) {
        RetrofitUtil.getInstance().get(APIService.class)
                .addCourse(map)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<String>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(String s) {
                        // The response body is ignored, so any successful response counts as an
                        // added course.
                        mView.addCourseSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Network and server errors both arrive here as a message string, which
                        // the view shows as a toast.
                        mView.fail(message);
                    }
                });
    }

}
