/*
 * Base for the loaders: it builds the service interface through HttpHelper once per loader and
 * wraps each call so the work runs on the IO scheduler and results arrive on the Android main
 * thread.
 */
package cn.pelvidor.ol.http.loader;

import cn.pelvidor.ol.http.HttpHelper;
import cn.pelvidor.ol.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseLoader<N> {

    private N mService;

    public BaseLoader(Class<N> service) {
        mService = HttpHelper.getInstance().create(service);
    }

    public N getService() {
        return mService;
    }

    /**
     * 统一线程处理
     */
    protected <T> Observable observe(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io()) //发送事件在 IO 线程
                .unsubscribeOn(Schedulers.io()) //取消订阅在 IO线程
                .observeOn(AndroidSchedulers.mainThread()); //订阅事件在主线程
    }

    /**
     * 统一 build body
     */
    protected RequestBody getRequestBody(String parameStr){
        // Every JSON body is logged in full before it is wrapped.
        LogUtil.i("Http", "请求参数--->" + parameStr);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), parameStr);
    }

}
