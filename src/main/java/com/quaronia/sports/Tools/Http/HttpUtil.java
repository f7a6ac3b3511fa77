/*
 * Wraps OkHttpUtils as one shared entry point for form requests, file uploads and downloads. The
 * public loadData and uploadFile overloads wrap a RequestBean and an HttpResultImp in an
 * HttpCallBack. The private request and uploadFile methods send that callback and route the
 * library's callbacks to successEnd or errorEnd. successEnd can unwrap a JSON envelope, parses the
 * payload with fastjson, and reports either to result or to one of HttpResultImp's error codes.
 * downFile fetches an APK behind a progress notification and installs it only if its signatures
 * match the running app. initConfig installs the client with timeouts that later calls use.
 */
package com.quaronia.sports.Tools.Http;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.SystemUtil;
import com.quaronia.sports.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class HttpUtil {


    /**
     * Created eagerly when the class loads; with the private constructor, getInstance hands out
     * this one object every time.
     */
    private static HttpUtil ourInstance = new HttpUtil();

    public static HttpUtil getInstance() {
        return ourInstance;
    }

    private HttpUtil() {

    }

    /**
     * Replaces OkHttpUtils' shared client with one that gives up after 15000 ms when connecting or
     * between reads, so call it once before any request.
     */
    public void initConfig(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);


    }

    /**
     * Calls startThread on the caller's thread before anything is sent. It then uses GET when the
     * bean's method equals GET, and a POST form for any other method. In both branches a failure
     * goes to errorEnd and a body delivered to onResponse goes to successEnd.
     */
    private void request(final HttpImp httpImp) {
        httpImp.startThread();
        if (httpImp.getRequestBean().getMethod().equals(RequestBean.Method.GET)) {
            ((GetBuilder) OkHttpUtils.get()
                    .url(httpImp.getRequestBean().getUrl()))
                    .params(httpImp.getRequestBean().getParams())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.e(getClass(), "Exception", id, e.getMessage());
                            httpImp.errorEnd(e);

                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // For GET the params are encoded into the URL, so logging
                            // request.url() already shows them.
                            LogUtil.e(getClass(), "url", request.url());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            httpImp.successEnd(response);
                        }
                    });

        } else {
            ((PostFormBuilder) OkHttpUtils.post()
                    .url(httpImp.getRequestBean().getUrl()))
                    .params(httpImp.getRequestBean().getParams())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.e(getClass(), "Exception", id, e.getMessage());
                            httpImp.errorEnd(e);

                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // A form body doesn't appear in the URL, so the bean's own params
                            // string is appended to the log line.
                            LogUtil.e(getClass(), "url", request.url() + httpImp.getRequestBean().getParamsString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            httpImp.successEnd(response);
                        }
                    });
        }
    }

    /**
     * Follows the same flow as the POST branch of request, except that each file entry from the
     * bean becomes a multipart part alongside the plain params.
     */
    private void uploadFile(final HttpImp httpImp) {

        httpImp.startThread();

        PostFormBuilder postFileBuilder = ((PostFormBuilder) OkHttpUtils.post()
                .url(httpImp.getRequestBean().getUrl()))
                .params(httpImp.getRequestBean().getParams());

        for (RequestBean.addFile file : httpImp.getRequestBean().getFileParams()) {
            // Each entry supplies the form field name, the file name sent to the server, and the
            // File whose bytes are uploaded.
            postFileBuilder.addFile(file.getName(), file.getFileName(), file.getFile());
        }
        postFileBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(getClass(), "Exception", id, e.getMessage());
                        httpImp.errorEnd(e);

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        LogUtil.e(getClass(), "url", request.url() + httpImp.getRequestBean().getParamsString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        httpImp.successEnd(response);
                    }
                });
    }

    public void uploadFile(RequestBean requestBean, HttpResultImp<String> resultImp) {

        // Passing no TypeReference means the unwrapped payload comes back as a raw String.
        uploadFile(requestBean, null, true, resultImp);

    }

    public <T> void uploadFile(final RequestBean requestBean, final TypeReference<T> type, final boolean decode, final HttpResultImp<T> resultImp) {
        // The request is sent only when there is no listener or the listener's dealParams returns
        // true. A false result drops the call silently, with no error callback.
        if (resultImp == null || resultImp != null && resultImp.dealParams()) {
            uploadFile(new HttpCallBack() {
                @Override
                public RequestBean getRequestBean() {
                    return requestBean;
                }

                @Override
                public void startThread() {
                    super.startThread();
                }

                @Override
                public void successEnd(String obj) {
                    // Any exception in here lands in the catch and becomes ERROR_UNKNOW. That
                    // includes a JSONException from a missing status key and a fastjson parse
                    // failure.
                    try {
                        LogUtil.e(getClass(), "request", obj);
                        if (obj == null) {
                            if (resultImp != null) {
                                resultImp.error(HttpResultImp.ERROR_HTTP);
                            }
                        } else {
                            if (decode) {
                                JSONObject jsonObject = new JSONObject(obj);
                                // Upload envelope: status "1" means success. Otherwise msg (or
                                // data when there is no msg) is shown as a toast and the listener
                                // gets ERROR_DATA. For example, {"status":"0","msg":"full"} toasts
                                // full and stops here.
                                if (!jsonObject.getString("status").equals("1")) {
                                    if (jsonObject.has("msg")) {
                                        ToastUtil.showToast(jsonObject.getString("msg"));
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("data"));
                                    }
                                    if (resultImp != null) {
                                        resultImp.error(HttpResultImp.ERROR_DATA);
                                    }
                                    return;
                                }
                                // On success the payload is data, falling back to msg. For
                                // example, {"status":"1","data":{"id":3}} leaves obj as the text
                                // {"id":3} for the parse below.
                                if (jsonObject.has("data")) {
                                    obj = jsonObject.getString("data");
                                } else {
                                    obj = jsonObject.getString("msg");
                                }
                            }
                            if (resultImp != null) {
                                // With a type, the text is parsed by fastjson. Without one, the
                                // String itself is handed over as T, so a null type only fits
                                // HttpResultImp<String>.
                                if (type != null) {
                                    resultImp.result((T) JSON.parseObject(obj, type));
                                } else {
                                    resultImp.result((T) obj);
                                }
                            }
                        }

                    } catch (Exception e) {
                        if (resultImp != null) {
                            resultImp.error(HttpResultImp.ERROR_UNKNOW);
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorEnd(Exception e) {
                    // Network failures map to ERROR_HTTP; the exception itself never reaches the
                    // listener.
                    if (resultImp != null) {
                        resultImp.error(HttpResultImp.ERROR_HTTP);
                    }
                    super.errorEnd(e);
                }
            });
        }
    }

    /**
     * Same pipeline as uploadFile, but it goes through request and uses a different envelope
     * (success, reason, result). It also takes an optional pull-to-refresh frame to stop.
     */
    public <T> void loadData(final RequestBean requestBean, final TypeReference<T> type, final boolean decode, final PtrFrameLayout ptrFrameLayout, final HttpResultImp<T> resultImp) {
        if (resultImp == null || resultImp != null && resultImp.dealParams()) {
            request(new HttpCallBack() {
                @Override
                public RequestBean getRequestBean() {
                    return requestBean;
                }

                @Override
                public void startThread() {
                    super.startThread();
                }

                @Override
                public void successEnd(String obj) {
                    try {
                        LogUtil.w(getClass(), "request", obj);
                        // The refresh indicator stops before parsing, so it ends even when the
                        // body turns out to be bad.
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.refreshComplete();
                        }
                        if (obj == null) {
                            if (resultImp != null) {
                                resultImp.error(HttpResultImp.ERROR_HTTP);
                            }
                        } else {
                            if (decode) {
                                JSONObject jsonObject = new JSONObject(obj);
                                // Envelope check: success must equal "1". Otherwise reason (or
                                // result when there is no reason) is toasted and ERROR_DATA
                                // reported. For example, {"success":"0","reason":"expired"} toasts
                                // expired and returns.
                                if (!jsonObject.getString("success").equals("1")) {
                                    if (jsonObject.has("reason")) {
                                        ToastUtil.showToast(jsonObject.getString("reason"));
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("result"));
                                    }
                                    if (resultImp != null) {
                                        resultImp.error(HttpResultImp.ERROR_DATA);
                                    }
                                    return;
                                }
                                // The payload is result, or reason when result is absent.
                                if (jsonObject.has("result")) {
                                    obj = jsonObject.getString("result");
                                } else {
                                    obj = jsonObject.getString("reason");
                                }
                            }
                            if (resultImp != null) {
                                if (type != null) {
                                    resultImp.result(JSON.parseObject(obj, type));
                                } else {
                                    resultImp.result((T) obj);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Unlike uploadFile, a parse failure here also shows a generic error toast
                        // before reporting ERROR_UNKNOW.
                        ToastUtil.showToast("解析网络数据出错");
                        if (resultImp != null) {
                            resultImp.error(HttpResultImp.ERROR_UNKNOW);
                        }
                        e.printStackTrace();

                    }
                }

                @Override
                public void errorEnd(Exception e) {
                    if (resultImp != null) {
                        resultImp.error(HttpResultImp.ERROR_HTTP);
                    }
                    // Stopping the frame on network failure too keeps it from spinning after a
                    // failed request.
                    if (ptrFrameLayout != null) {
                        ptrFrameLayout.refreshComplete();
                    }
                    super.errorEnd(e);
                }
            });
        }
    }

    public <T> void loadData(RequestBean requestBean, TypeReference<T> type, HttpResultImp<T> resultImp) {
        // Decodes the envelope and has no refresh frame to stop.
        loadData(requestBean, type, true, null, resultImp);
    }


    public <T> void loadData(RequestBean requestBean, TypeReference<T> type, boolean decode, HttpResultImp<T> resultImp) {
        // Lets the caller skip envelope decoding, for endpoints that return the payload directly.
        loadData(requestBean, type, decode, null, resultImp);
    }

    public <T> void loadData(RequestBean requestBean, TypeReference<T> type, PtrFrameLayout ptrFrameLayout, HttpResultImp<T> resultImp) {
        // Decodes the envelope and stops the given refresh frame when the request finishes.
        loadData(requestBean, type, true, ptrFrameLayout, resultImp);
    }

    public void loadData(RequestBean requestBean, HttpResultImp<String> resultImp) {
        // Decodes the envelope and returns the payload as a String.
        loadData(requestBean, null, resultImp);
    }

    /**
     * Downloads into update.apk in the app's external cache directory. Progress appears in
     * notification id 100, which is cancelled on both failure and completion.
     */
    public void downFile(String url, final Context context) {
        final String destPath = context.getExternalCacheDir().toString();

        String destFileName = "update.apk";

        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(destPath, destFileName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(getClass(), "Exception", id, e.getMessage());
                        manager.cancel(100);
                        ToastUtil.showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Installs only when the APK's package name and signer set match the
                        // running app; otherwise the downloaded file is deleted.
                        if (isSignedLikeInstalledApp(context, response.getPath())) {
                            SystemUtil.installNewApp(response.getPath(), context);
                        } else {
                            response.delete();
                        }
                        manager.cancel(100);

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtil.e(getClass(), "total", total, "progress", progress);
                        super.inProgress(progress, total, id);
                        // Progress notifications are built only on API 17 and up; below that the
                        // download runs with no notification.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Notification.Builder builder = new Notification.Builder(context);
                            builder.setSmallIcon(R.mipmap.ic_launcher);
                            builder.setTicker("下载更新");
                            builder.setContentTitle(context.getApplicationContext().getResources().getString(R.string.app_name));
                            // progress is a 0..1 fraction, so 0.375 gives (int) 37.5 = 37, shown
                            // as 37%.
                            builder.setProgress(100, (int) (progress * 100), false);
                            builder.setContentText((int) (progress * 100) + "%");
                            builder.setWhen(System.currentTimeMillis());
                            Notification notification = builder.build();
                            manager.notify(100, notification);
                        }
                    }
                }
                );
    }

    /**
     * Reads the signatures inside the APK file and those of the installed package with the same
     * name, then compares them as sets, so order and duplicates don't matter. Missing info, an
     * unsigned or differently named archive, or any exception yields false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Saves url to saveDir/desFileName. The outcome is only logged; no callback reaches the
     * caller.
     */
    public void downloadPicture(String url, final String saveDir, final String desFileName) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(saveDir, desFileName)
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(getClass(), "下载失败", saveDir + desFileName);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        LogUtil.e(getClass(), "下载完成", saveDir + desFileName);
                    }

                });
    }


}
