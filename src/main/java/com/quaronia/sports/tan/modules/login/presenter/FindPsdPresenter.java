/*
 * Runs the password-reset requests for FindPsdContract.View over Retrofit and RxJava. sendSms asks
 * for an SMS code and, on success, starts a 60-second countdown on the send-code view. findPsd
 * submits the phone, code and new password and reports back through updatePsdSuccess. Errors reach
 * the view's fail method as text, and each subscription is passed to addDisposable, inherited from
 * BasePresenterImpl.
 */
package com.quaronia.sports.tan.modules.login.presenter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.utils.ViewUtils;
import com.quaronia.sports.tan.common.utils.retrofit.APIService;
import com.quaronia.sports.tan.common.utils.retrofit.RetrofitUtil;
import com.quaronia.sports.tan.common.utils.retrofit.RxObserver;
import com.quaronia.sports.tan.common.utils.retrofit.TransformUtils;
import com.quaronia.sports.tan.modules.login.contract.FindPsdContract;
import com.quaronia.sports.tan.mvp.BasePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FindPsdPresenter extends BasePresenterImpl<FindPsdContract.View> implements FindPsdContract.Presenter {

    public void sendSms(final String phone, final TextView tvCode) {
        // The service is called with a full URL rather than a relative path. Results arrive in
        // _onNext, and failures arrive as a message string in _onError.
        RetrofitUtil.getInstance().get(APIService.class).sendSms("http://admin.sms.example:8890/Common/SendSms", phone).compose(TransformUtils.<String>defaultSchedulers()).subscribe(new RxObserver<String>(mView.getContext()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void _onNext(String response) {
                // The success text goes through fail, which the view shows as a toast. The
                // countdown starts only after the server has answered.
                mView.fail("发送成功");
                countDown(tvCode);
            }

            @Override
            protected void _onError(String message) {
                mView.fail(message);
            }
        });
    }

    public void findPsd(String phone, String code, String psd) {
        // The service takes the password before the code, which is the reverse of this method's
        // parameter order.
        RetrofitUtil.getInstance().get(APIService.class).findPsd(phone, psd, code).compose(TransformUtils.<String>defaultSchedulers()).subscribe(new RxObserver<String>(mView.getContext()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void _onNext(String response) {
                mView.updatePsdSuccess();
            }

            @Override
            protected void _onError(String message) {
                mView.fail(message);
            }
        });
    }

    /**
     * interval(0, 1s) emits 0, 1, 2 and so on, starting at once, and take(61) stops after 60. map
     * turns these into 60 down to 0, so the label reads 60秒 through 0秒 over about a minute before
     * onComplete.
     */
    public void countDown(final TextView tvCode) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .compose(TransformUtils.<Long>defaultSchedulers())
                .map(new Function<Long, Long>() {
                    @Override public Long apply(@NonNull Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public void accept(@NonNull Disposable disposable) throws Exception {
                        // ViewUtils.disableId is applied on subscribe, before the first tick;
                        // enableId in onComplete is the matching step that undoes it.
                        ViewUtils.disableId(tvCode);
                    }
                })
                .subscribe(new Observer<Long>() {
                               @Override public void onSubscribe(@NonNull Disposable d) {
                                   addDisposable(d);
                               }

                               @Override public void onNext(@NonNull Long aLong) {
                                   tvCode.setTextColor(ContextCompat.getColor(mView.getContext(), R.color.text3));
                                   tvCode.setText(String.format(Locale.CHINA, "%d秒", aLong));
                               }

                               // On error the view keeps its last count and stays disabled,
                               // because only onComplete calls enableId.
                               @Override public void onError(@NonNull Throwable e) {
                                   e.printStackTrace();
                               }

                               @Override public void onComplete() {
                                   // After the 0 tick the label offers a resend and the view is
                                   // enabled again.
                                   tvCode.setText("重新发送");
                                   tvCode.setTextColor(ContextCompat.getColor(mView.getContext(), R.color.text3));
                                   ViewUtils.enableId(tvCode);
                               }
                           }
                );
    }
}
