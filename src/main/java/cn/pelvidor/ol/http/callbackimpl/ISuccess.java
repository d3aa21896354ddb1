package cn.pelvidor.ol.http.callbackimpl;

/**
 * 请求成功回调
 */
public interface ISuccess<T> {
    //成功回调
    void onSuccess(T result);
}
