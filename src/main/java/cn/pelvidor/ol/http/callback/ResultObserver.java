/*
 * Unwraps the ResultEntity envelope. On success it passes getData to onSuccess. Code 4001 calls
 * IntentUtil.main and HyUtil.logoutRN without notifying the subclass, and any other code goes to
 * onFailure with the server's message.
 */
package cn.pelvidor.ol.http.callback;

import cn.pelvidor.ol.entities.ResultEntity;
import cn.pelvidor.ol.http.callbackimpl.ISuccess;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.IntentUtil;

import io.reactivex.rxjava3.annotations.NonNull;

public abstract class ResultObserver<T> extends BaseObserver<ResultEntity<T>> implements ISuccess<T> {
    @Override
    public void onNext(@NonNull ResultEntity<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.getData());
        } else {
            if (result.getCode() == 4001) {
                IntentUtil.main();
                HyUtil.logoutRN();
            } else {
                onFailure(result.getCode(), result.getMessage());
            }
        }
    }
}
