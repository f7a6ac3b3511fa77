/*
 * Pairs a view and presenter for trainer authentication: the presenter uploads an image or submits
 * form fields, then answers through a success callback or fail.
 */
package com.quaronia.sports.tan.modules.trainer.contract;

import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.Map;

public class AuthTrainerContract {
    public interface View extends BaseView {
        void authTrainerSuccess(String result);
        void uploadHeadSuccess(String url,String path,int type);
        void fail(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        void updateImg(String path, int type);

        void authTrainer(Map<String, String> map);
    }
}
