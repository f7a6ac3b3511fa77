/*
 * Defines the contract for loading member cards page by page. The view receives a card list, an
 * end-of-data signal or an error message.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.quaronia.sports.tan.common.data.MemberCardData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class MemberCardContract {
    public interface View extends BaseView {

        void getMemberCardList(List<MemberCardData> list);

        void noMore();

        void fail(String error);
    }

    public interface Presenter extends BasePresenter<View> {
        /**
         * page is passed as a String here, unlike the int page of the collection contracts.
         */
        void getMemberCardList(String mid, String page);
    }
}
