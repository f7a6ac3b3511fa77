/*
 * Pairs the banner web screen with its presenter: updateState takes aid, mid and a share type, and
 * the view gets shareSuccess or fail.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class BannerWebContract {


    public interface Presenter extends BasePresenter<View> {
        void updateState(String aid, String mid, String shareType);
    }

    public interface View extends BaseView {

        void shareSuccess(String msg);

        void fail(String error);
    }

}
