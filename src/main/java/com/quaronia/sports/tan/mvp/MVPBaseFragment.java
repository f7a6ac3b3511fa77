package com.quaronia.sports.tan.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaronia.sports.tan.mvp.base.BaseFragment;

/**
 * BaseFragment with a presenter: it is created and attached in onCreate, so it exists before
 * initView runs, and detached in onDestroy.
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = BasePresenterImpl.create(this);
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
