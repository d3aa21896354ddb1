package com.tencent.tauth;

/**
 * Stand-in for QQ connect's IUiListener (com.tencent.tauth, not published): the result callbacks of
 * login and share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
