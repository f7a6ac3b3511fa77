/*
 * Fetches one page of a member's cards and hands it to the view, or signals the end of the data
 * when the page is empty. The request follows the same chain as the other presenters: APIService
 * from RetrofitUtil, the defaultSchedulers transform, and an RxObserver whose subscription is
 * registered with addDisposable.
 */
package com.quaronia.sports.tan.modules.my.presenter;

import com.quaronia.sports.tan.common.data.MemberCardData;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.my.contract.MemberCardContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MemberCardPresenter extends BasePresenterImpl<MemberCardContract.View> implements MemberCardContract.Presenter {

    @Override
    public void getMemberCardList(String mid, String page) {
        try {
            RetrofitUtil.getInstance().get(APIService.class)
                    .getMemberCardList(mid, page)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new RxObserver<List<MemberCardData>>(mView.getContext()) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        protected void _onNext(List<MemberCardData> memberCardList) {
                            // A zero-size list maps to noMore, so a caller paging forward knows to
                            // stop.
                            if (memberCardList.size()>0){
                                mView.getMemberCardList(memberCardList);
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

}
