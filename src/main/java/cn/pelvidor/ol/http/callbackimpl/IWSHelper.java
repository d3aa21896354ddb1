/*
 * Contract for an OkHttp WebSocket helper: connect by URL, close, send text or bytes with a
 * boolean result, and read or set an int connection status.
 */
package cn.pelvidor.ol.http.callbackimpl;

import okhttp3.WebSocket;

import okio.ByteString;

public interface IWSHelper {
    /**
     * 连接websocket
     */
    void startConnect(String wsUrl);

    /**
     * 关闭socket
     */
    void stopConnect();

    /**
     * 发送消息
     */
    boolean sendMessage(String text);
    boolean sendMessage(ByteString bytes);

    /**
     * 连接是否打开
     */
    boolean isWsConnected();

    /**
     * 获取socket
     */
    WebSocket getWebSocket();

    /**
     * 获取socket状态
     */
    int getCurrentStatus();

    /**
     * 设置socket状态
     */
    void setCurrentStatus(int currentStatus);
}
