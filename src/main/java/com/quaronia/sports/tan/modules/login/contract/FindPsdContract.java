/*
 * Pairs the password-reset presenter with its view: the presenter sends the SMS code and submits
 * the reset, and the view receives either success or a failure message.
 */
package com.quaronia.sports.tan.modules.login.contract;

import android.widget.TextView;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class FindPsdContract {
    public interface Presenter extends BasePresenter<View> {
        void sendSms(String phone, TextView tvCode);

        void findPsd(String phone, String code, String psd);
    }

    public interface View extends BaseView {
        void updatePsdSuccess();
        void fail(String msg);
    }
}
