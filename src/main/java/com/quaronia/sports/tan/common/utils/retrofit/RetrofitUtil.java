/*
 * Builds one Retrofit client lazily and hands out service proxies from it. getInstance makes the
 * instance under the class lock, so concurrent first calls build only one. get turns an API
 * interface into a proxy whose calls go through the shared OkHttp client, with 15 s connect and
 * read timeouts, Gson conversion and the RxJava 2 call adapter.
 */
package com.quaronia.sports.tan.common.utils.retrofit;

import com.quaronia.sports.Constants.HttpConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fun: Retrofit 单例。The base URL is the server root (HttpConstants.getHOST() without its
 * "interface/"), since the APIService paths start with "interface/".
 */
public class RetrofitUtil {

    private static RetrofitUtil instance;
    private final Retrofit retrofit;

    private RetrofitUtil() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        String host = HttpConstants.getHOST();
        // The last 10 characters, the length of "interface/", are cut off without checking what
        // they are: a 30-character host keeps its first 20, and a host under 10 characters throws
        // StringIndexOutOfBoundsException.
        retrofit = new Retrofit.Builder()
                .baseUrl(host.substring(0, host.length() - "interface/".length()))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public <T> T get(Class<T> service) {
        return retrofit.create(service);
    }
}
