package cn.pelvidor.ol.http.callbackimpl;

/**
 * 请求业务出错回调
 */
public interface IFailure<T> {
    //错误回调
    void onFailure(int code, String e);
}
