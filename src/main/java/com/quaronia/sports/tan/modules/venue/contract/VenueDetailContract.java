/*
 * Pairs the venue detail screen with its presenter. getVenueData answers with VenueDetailBean,
 * collection for an item id, type and mid answers through getCollectionState, and either may end
 * in fail.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.Beans.VenueDetailBean;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class VenueDetailContract {


    public interface Presenter extends BasePresenter<View> {
        void getVenueData(String vid, String mid);

        void collection(String itemId, String itemType, String mid);
    }

    public interface View extends BaseView {

        void getVenueData(VenueDetailBean data);

        void getCollectionState(String msg);

        void fail(String error);

    }


}
