/*
 * Presenter contract for binding to a view with attachView and releasing it with detachView.
 */
package com.quaronia.sports.tan.mvp;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
