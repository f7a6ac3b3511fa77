/*
 * Loads a user's collected trainers page by page and removes collected entries, passing each
 * result to the contract view. Both requests use the APIService obtained from RetrofitUtil and
 * pass through TransformUtils.defaultSchedulers. Each is consumed by an RxObserver built on the
 * view's context, and every subscription is handed to addDisposable so the base presenter keeps
 * it. Errors reach the view only as a message, through fail.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.quaronia.sports.tan.common.data.CollectionTrainerData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.CollectionTrainerContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CollectionTrainerPresenter extends BasePresenterImpl<CollectionTrainerContract.View> implements CollectionTrainerContract.Presenter {

    /**
     * The int page is turned into text by concatenation, so 3 goes out as "3". The try block
     * covers only exceptions thrown while the chain is built and subscribed; later failures arrive
     * through _onError.
     */
    @Override
    public void getTrainerList(String uid, String type, int page) {
        try {
            RetrofitUtil.getInstance().get(APIService.class)
                    .getCollectionTrainerList(uid, type, "" + page)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new RxObserver<List<CollectionTrainerData>>(mView.getContext()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void _onNext(List<CollectionTrainerData> collectionTrainerData) {
                            // An empty page is reported as noMore instead of as an empty list, so
                            // the view can stop paging. A non-empty page first has every item's
                            // check flag cleared, so entries reach the view unselected.
                            if (collectionTrainerData.size() >0){
                                for (int i = 0;i<collectionTrainerData.size();i++){
                                    collectionTrainerData.get(i).setCheck(false);
                                }
                                mView.getTrainerList(collectionTrainerData);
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
     * mid, ids and type are forwarded unchanged. The response body is ignored and only the success
     * signal reaches the view.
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
