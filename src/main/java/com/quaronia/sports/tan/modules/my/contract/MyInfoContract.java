/*
 * Defines the contract for the profile screen. The presenter loads user info, saves edited fields
 * from a map, uploads images and adds or deletes album images. The view gets the loaded data,
 * upload and update confirmations, or a failure message.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.Map;

public class MyInfoContract  {
    public interface View extends BaseView {

        void getUserInfo(UserInfoData userInfoData);

        void fail(String message);

        /**
         * Receives both the uploaded url and the local path, plus the int passed to the view.
         */
        void uploadHeadSuccess(String url, String path,int what);//返回url

        void updateSuccess();

    }

    public interface Presenter extends BasePresenter<View> {
        void getUserInfo(String id);

        void updateInfo(Map<String, String> map);

        void updateImg(String path, int type);

        void addAlbum(String mid, String image);

        void deteleAlbum(String mid, String imageId);
    }
}
