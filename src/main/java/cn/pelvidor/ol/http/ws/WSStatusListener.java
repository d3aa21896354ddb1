package cn.pelvidor.ol.http.ws;

import okhttp3.Response;

import okio.ByteString;

/**
 * WebSocket 状态回调; every method does nothing by default, so a listener overrides only what it needs.
 */
public abstract class WSStatusListener {
    public void onOpen(Response response) {
    }

    /**
     * Text frames arrive here; binary frames arrive in the ByteString overload.
     */
    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
