/*
 * Pairs the person screen with its presenter: getUserInfo by id answers with UserInfoData or fail.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class PersonContract {


    public interface Presenter extends BasePresenter<View> {
        void getUserInfo(String id);
    }

    public interface View extends BaseView {

        void getUserInfo(UserInfoData data);

        void fail(String error);
    }

}
