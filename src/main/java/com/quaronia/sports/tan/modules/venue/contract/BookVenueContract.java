/*
 * Pairs the venue booking screen with its presenter. getVenueData for a venue and date answers
 * with VenueListData, getOrderForm answers with an order id through getOrderId, and either may end
 * in fail.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.tan.common.data.VenueListData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class BookVenueContract {


    public interface Presenter extends BasePresenter<View> {
        void getVenueData(String vid, String date);

        void getOrderForm(String userid, String id, String time);
    }

    public interface View extends BaseView {

        void getVenueData(VenueListData data);

        void getOrderId(String id);

        void fail(String error);
    }


}
