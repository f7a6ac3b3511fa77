package com.quaronia.sports.tan.common.utils.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fun: Rx 线程切换
 */
public class TransformUtils {

    /**
     * Work on the io scheduler, results on the main thread. Callers name T after what they read:
     * the payload of a BaseResponse (TransformUtils.&lt;String&gt;defaultSchedulers() on an
     * Observable&lt;BaseResponse&lt;String&gt;&gt;) or the item itself (&lt;Long&gt; on an interval), so
     * the transformer is raw and fits either.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer defaultSchedulers() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
