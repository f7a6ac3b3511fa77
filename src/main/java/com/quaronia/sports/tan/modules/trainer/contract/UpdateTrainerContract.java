package com.quaronia.sports.tan.modules.trainer.contract;

import com.quaronia.sports.tan.common.data.TrainerDetailData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class UpdateTrainerContract {

    public interface  View extends BaseView {
        void updateInfoSuccess(String message);
        void uploadHeadSuccess(String url,String path,int type);
        void getTrainerDetailData(TrainerDetailData data);
        void fail(String msg);
        void updateInfo();
    }

    public interface Presenter extends BasePresenter<View> {

    }

}
