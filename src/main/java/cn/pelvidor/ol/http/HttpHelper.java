/*
 * Builds one Retrofit instance over a custom OkHttp client and exposes it through a lazily created
 * shared helper. The helper creates API interfaces, forwards token refresh notices to the request
 * interceptor, and issues raw download calls on the same client.
 */
package cn.pelvidor.ol.http;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.http.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    private static final int TIME_OUT = 20;
    private Retrofit mRetrofit;
    private RequestInterceptor mRequestInterceptor;
    private OkHttpClient mOkHttpClient;

    public HttpHelper() {
        initRetrofit();
    }

    /**
     * The holder class is only initialized on the first call, so the shared helper and its client
     * are built lazily and once, with thread safety coming from class initialization.
     */
    public static HttpHelper getInstance() {
        return InnerHttp.httpHelper;
    }

    private void initRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(URLConst.baseHyUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .client(mOkHttpClient = okHttpClient())
                .build();
    }

    private OkHttpClient okHttpClient() {
        mRequestInterceptor = new RequestInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(mRequestInterceptor);
        return builder.build();
    }

    public <T> T create(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    public void tokenRefreshSuccess(int position) {
        mRequestInterceptor.tokenRefreshSuccess(position);
    }

    /**
     * Goes through the same client, so the interceptor and the 20-second timeouts apply. The
     * callback runs on an OkHttp worker thread.
     */
    public void downloadFile(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    private static class InnerHttp {
        public static final HttpHelper httpHelper = new HttpHelper();
    }
}
