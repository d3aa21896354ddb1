/*
 * Implements the Tencent IUiListener callbacks by only logging each outcome through LogUtil.
 * Subclasses can override single callbacks and keep the logging for the rest.
 */
package cn.pelvidor.ol.http.callback.tencent;

import cn.pelvidor.ol.utils.LogUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseQQUiListener implements IUiListener {

    /**
     * Shared static tag that is not final, so reassigning it changes the tag for every instance.
     */
    static String TAG = "BaseQQUiListener";

    @Override
    public void onComplete(Object o) {
        LogUtil.i(TAG, "onComplete-->" + o);
    }

    @Override
    public void onError(UiError error) {
        LogUtil.i(TAG, "onError-->" + error.errorCode + "--" + error.errorDetail);
    }

    @Override
    public void onCancel() {
        LogUtil.i(TAG, "onCancel-->");
    }

    @Override
    public void onWarning(int i) {
        LogUtil.i(TAG, "onWarning-->" + i);
    }
}
