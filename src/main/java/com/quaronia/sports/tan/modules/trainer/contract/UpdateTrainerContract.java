/*
 * Pairs a view and presenter for editing a trainer's profile: loading details, uploading images,
 * saving fields and adding or deleting album images, each answered by a view callback or fail.
 */
package com.quaronia.sports.tan.modules.trainer.contract;

import com.quaronia.sports.tan.common.data.TrainerDetailData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.Map;

public class UpdateTrainerContract {

    public interface  View extends BaseView {
        void updateInfoSuccess(String message);
        void uploadHeadSuccess(String url,String path,int type);
        void getTrainerDetailData(TrainerDetailData data);
        void fail(String msg);
        /**
         * Album add and delete both end here, and the server's reply is not passed on.
         */
        void updateInfo();
    }

    public interface Presenter extends BasePresenter<View> {
        void loadTrainerData(String userId, String trainerId);

        void updateImg(String path, int type);

        void updateTrainerData(Map<String, String> map);

        void addAlbum(String userId, String trainerId, String image);

        void deleteAlbum(String trainer_id, String album_id);
    }

}
