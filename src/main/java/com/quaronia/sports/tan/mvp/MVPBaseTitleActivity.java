package com.quaronia.sports.tan.mvp;

import android.os.Bundle;

import com.quaronia.sports.tan.mvp.base.BaseTitleActivity;

/**
 * BaseTitleActivity with a presenter, wired as in MVPBaseActivity: initView (which subclasses
 * call first) creates and attaches it, onDestroy detaches it.
 */
public abstract class MVPBaseTitleActivity<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseTitleActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = BasePresenterImpl.create(this);
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
