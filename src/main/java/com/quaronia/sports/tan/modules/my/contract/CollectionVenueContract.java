/*
 * Defines the contract for a paged list of collected venues. The presenter fetches pages and
 * removes entries. Results come back through the view's list, no-more, delete-success and failure
 * callbacks.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.quaronia.sports.tan.common.data.CollectionVenueData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class CollectionVenueContract {
    public interface View extends BaseView {

        void getVenueList(List<CollectionVenueData> list);

        void noMore();

        void deleteSuccess();

        void fail(String error);
    }

    public interface Presenter extends BasePresenter<View> {
        void getVenueList(String uid, String type, int page);

        /**
         * ids is a comma-joined id list; the venue fragment passes type "1".
         */
        void removeVenue(String mid, String ids, String type);
    }
}
