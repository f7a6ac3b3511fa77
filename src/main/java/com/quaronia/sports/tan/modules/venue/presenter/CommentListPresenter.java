/*
 * Loads comments using a caller-built parameter map and routes the result to the view. A non-empty
 * list goes to getCommentData, an empty list triggers noMore and errors go to fail. The total
 * count reported through the observer's total callback goes to getCommentTotal.
 */
package com.quaronia.sports.tan.modules.venue.presenter;

import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.venue.contract.CommentListContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class CommentListPresenter extends BasePresenterImpl<CommentListContract.View> implements CommentListContract.Presenter {
    @Override
    public void getCommentList(Map<String, String> map) {
        // The map is forwarded as is, so the caller sets the paging and filter keys.
        RetrofitUtil.getInstance().get(APIService.class)
                .getCommentData(map)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new RxObserver<List<CommonData>>(mView.getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void _onNext(List<CommonData> commonData) {
                        // An empty list is read as the end of the data rather than as an error,
                        // while a null list would throw here.
                        if (commonData.size() > 0) {
                            mView.getCommentData(commonData);
                        } else {
                            mView.noMore();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.fail(message);
                    }

                    @Override
                    public void total(int total) {
                        // The base total handling runs before the count is passed to the view.
                        super.total(total);
                        mView.getCommentTotal(total);
                    }
                });
    }
}
