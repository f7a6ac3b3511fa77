/*
 * Loads a user's collected venues in pages and deletes collected entries, reporting outcomes to
 * the venue contract view. Each request is built from RetrofitUtil's APIService and given
 * TransformUtils.defaultSchedulers. It is subscribed with an RxObserver on the view's context, and
 * its Disposable is registered through addDisposable. Failures come back as a message string
 * passed to fail.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.quaronia.sports.tan.common.data.CollectionVenueData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.CollectionVenueContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CollectionVenuePresenter extends BasePresenterImpl<CollectionVenueContract.View> implements CollectionVenueContract.Presenter {

    /**
     * page is sent as text, so 2 goes out as "2". The surrounding try catches only errors raised
     * synchronously while the call chain is assembled and subscribed.
     */
    @Override
    public void getVenueList(String uid, String type, int page) {
        try {
            RetrofitUtil.getInstance().get(APIService.class)
                    .getCollectionVenueList(uid, type, "" + page)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new RxObserver<List<CollectionVenueData>>(mView.getContext()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void _onNext(List<CollectionVenueData> collectionVenueData) {
                            // Every venue's check flag is set to false before delivery, so none
                            // shows as selected. A page with zero items triggers noMore instead,
                            // marking the end of the list.
                            if (collectionVenueData.size() > 0){
                                for (int i = 0;i<collectionVenueData.size();i++){
                                    collectionVenueData.get(i).setCheck(false);
                                }
                                mView.getVenueList(collectionVenueData);
                            }else {
                                mView.noMore();
                            }

                        }

                        @Override
                        protected void _onError(String message) {
                            mView.fail(message);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * On any successful response this calls deleteSuccess without reading the returned object.
     * There is no try block here, so a synchronous failure propagates to the caller.
     */
    @Override
    public void removeVenue(String mid, String ids, String type) {
        RetrofitUtil.getInstance().get(APIService.class)
                .removeCollection(mid, ids, type)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<Object>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(Object o) {
                        mView.deleteSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }
                });
    }

}
