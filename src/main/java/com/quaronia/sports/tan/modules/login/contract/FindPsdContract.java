package com.quaronia.sports.tan.modules.login.contract;

import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

public class FindPsdContract {
    public interface Presenter extends BasePresenter<View> { }

    public interface View extends BaseView {
        void updatePsdSuccess();
        void fail(String msg);
    }
}
