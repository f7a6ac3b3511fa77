/*
 * Defines the contract for the recharge screen. The presenter reads the balance, starts a WeChat
 * recharge and queries its state. It also lists venues, fetches the recharge amounts offered by
 * one venue, and sends a card recharge. Each result reaches its own view callback, with fail for
 * errors.
 */
package com.quaronia.sports.tan.modules.my.contract;

import com.quaronia.sports.Beans.RechargeData;
import com.quaronia.sports.tan.common.data.ActivityRechargeData;
import com.quaronia.sports.tan.common.data.RechargeVenueData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;

public class RechargeContract {
    public interface View extends BaseView {

        /**
         * RechargeData is imported from com.quaronia.sports.Beans, unlike the other data types here,
         * which come from tan.common.data.
         */
        void getBalance(RechargeData data);

        void getState(String state);

        void getVenueList(List<RechargeVenueData> list);

        void getVenueMoney(List<ActivityRechargeData> list);

        void fail(String msg);

        void getWeChatRecharge(WeChatData data);

    }

    public interface Presenter extends BasePresenter<View> {
        void getBalance(String mid);

        void payWeChatRecharge(String mid, String money);

        void queryState(String mid);

        /**
         * Takes no arguments, unlike the other presenter calls, which all need an id.
         */
        void getVenueList();

        void getVenueMoney(String vid);

        void wxCard(String vid, String mid, String money, String value);
    }
}
