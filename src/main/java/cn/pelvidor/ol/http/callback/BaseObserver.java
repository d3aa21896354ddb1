/*
 * Base RxJava observer that routes transport problems into IFailure's onFailure: -1 when there is
 * no network at subscribe time, and -2 with the exception message on errors.
 */
package cn.pelvidor.ol.http.callback;

import cn.pelvidor.ol.http.callbackimpl.IFailure;

import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>, IFailure {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (!NetworkUtils.isConnected()) {
            // This only reports; d is not disposed, so the request still runs.
            onFailure(-1, "网络错误");
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        onFailure(-2, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
