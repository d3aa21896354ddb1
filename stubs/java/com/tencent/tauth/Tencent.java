package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for QQ connect's Tencent (com.tencent.tauth, not published). Login and share need the QQ
 * app and Tencent's sign-in service, which are not here: every request answers through its
 * IUiListener with an error (QQ not installed) or, for a result handed back, a cancel. Nothing ever
 * signs in or completes, and there is no session.
 */
public class Tencent {

    /**
     * The SDK's code for "QQ is not installed".
     */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Always false here, whatever is on the device, unlike the SDK, which checks whether the QQ
     * app is installed.
     */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * No QQ activity ever returns a result here, so whatever is handed back is reported as cancelled.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
