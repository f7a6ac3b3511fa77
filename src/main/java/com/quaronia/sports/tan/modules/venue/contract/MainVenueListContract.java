/*
 * Pairs the venue list screen with its presenter. getBanner answers with ad data, getVenueList
 * answers with a page of venues for a page number and mid, and noMore or fail can end a request.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.Beans.AdBean;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class MainVenueListContract {


    public interface Presenter extends BasePresenter<View> {
        void getVenueList(String page, String mid);

        void getBanner();
    }

    public interface View extends BaseView {

        void getBannerData(List<AdBean> data);

        void getVenueList(List<VenueBean> data);

        void fail(String error);

        void noMore();

    }

}
