/*
 * Defines the contract for a paged list of collected trainers. The presenter loads pages and
 * deletes chosen entries. It answers through the view's list, no-more, failure and delete-success
 * callbacks.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.quaronia.sports.tan.common.data.CollectionTrainerData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class CollectionTrainerContract {
    public interface View extends BaseView {

        void getTrainerList(List<CollectionTrainerData> list);

        void fail(String error);

        void noMore();

        void deleteSuccess();

    }

    public interface Presenter extends BasePresenter<View> {
        void getTrainerList(String uid, String type, int page);

        /**
         * ids carries one or more entry ids joined by commas; the trainer fragment passes type
         * "7".
         */
        void removeVenue(String mid, String ids, String type);
    }
}
