/*
 * Turns BaseResponse<T> emissions into two subclass callbacks, _onNext for data and _onError for a
 * message string. When enabled, onSubscribe shows a loading tip dialog, and onNext, onError and
 * onComplete each close it. A response whose success field is "1" passes its record count to the
 * optional total hook and then its result to _onNext. Any other response, and any stream error,
 * ends in _onError with text for the user.
 */
package com.quaronia.sports.tan.common.utils.retrofit;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.mvp.base.BaseResponse;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class RxObserver<T> implements Observer<BaseResponse<T>> {
    private Context mContext;
    private QMUITipDialog tipDialog;
    /**
     * Defaults to true, so the one-argument constructor shows the loading dialog.
     */
    private boolean isShowDialog = true;

    public RxObserver(Context context) {
        mContext = context;
    }

    public RxObserver(Context context, boolean isShowDialog) {
        mContext = context;
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (isShowDialog) {
            this.tipDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载")
                    .create();
            tipDialog.show();
        }
    }

    @Override
    public void onNext(@NonNull BaseResponse<T> t) {
        closeDialog();
        if (t.getSuccess().equals("1")) {
            // Runs before _onNext, so a subclass overriding total has the record count before it
            // handles the page of results.
            total(t.getRecordCount());
            _onNext(t.getResult());
        } else {
            _onError(t.getReason());
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        closeDialog();
        LogUtils.i("请求服务器数据失败",e.getMessage());
        // Checked first because the later branches call contains on the message, which a null
        // message cannot support.
        if (StrUtils.isEmptyOrNull(e.getMessage())) {
            _onError("未知错误,请稍后重试");
        }else if (!NetworkUtils.isConnected()) {
            _onError("网络未连接,请检查网络之后重试");
        } else if (e.getMessage().contains("timed out") || e.getMessage().contains("timeout")) {
            _onError("请求超时");
        } else if (e.getMessage().contains("500")) {
            _onError("服务器内部错误");
        } else {
            _onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        closeDialog();
    }

    private void closeDialog() {
        if (isShowDialog) {
            if (tipDialog != null) {
                tipDialog.dismiss();
                // Clearing the field makes a second call harmless, as when onComplete follows
                // onNext.
                tipDialog = null;
            }
        }
    }

    /**
     * 响应体中的数据解析完成
     *
     * @param t 解析完成后的数据
     */
    protected abstract void _onNext(T t);

    /**
     * 响应异常时的操作
     *
     * @param errMsg 错误信息
     */
    protected abstract void _onError(String errMsg);

    /**
     * 总条数
     * @param total 总条数
     */
    public void total(int total){}
}
