package com.quaronia.sports.tan.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;

/**
 * Holds the view between attachView and detachView, and the requests started for it: detaching
 * disposes them, so no answer reaches a closed screen.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        mView = null;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Creates the presenter named by the second type argument of the owner's direct superclass,
     * e.g. VenueDetailPresenter for {@code extends MVPBaseActivity<VenueDetailContract.View,
     * VenueDetailPresenter>}. The presenter needs a public no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    static <P> P create(Object owner) {
        try {
            ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
            return ((Class<P>) type.getActualTypeArguments()[1]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + owner.getClass().getName(), e);
        }
    }
}
