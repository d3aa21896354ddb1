/*
 * Manages a single WebSocket connection whose status has three values (-1 closed, 0 connecting, 1
 * open), read and written through synchronized accessors. startConnect rewrites the host:port
 * address into a ws URL and opens a socket only from status -1. A listener stores the socket on
 * open, resets the status on close or failure, and relays events to the registered
 * WSStatusListener on the main thread. A scheduled pool calls GameRoom.room() every ten seconds;
 * it starts when connecting from status -1 and stopConnect shuts it down. isManualClose, set by
 * stopConnect, makes a late onOpen close its socket. It also silences failure callbacks and,
 * unless isChangeLine is set, close callbacks.
 */
package cn.pelvidor.ol.http;

import android.os.Handler;
import android.os.Looper;

import cn.pelvidor.ol.game.GameRoom;
import cn.pelvidor.ol.http.callbackimpl.IWSHelper;
import cn.pelvidor.ol.http.ws.WSStatusListener;
import cn.pelvidor.ol.utils.LogUtil;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WSHelper implements IWSHelper {
    private static final int RECONNECT_INTERVAL = 10 * 1000;    //定时任务间隔
    private static final long RECONNECT_MAX_TIME = 2 * 60 * 1000;
    static String TAG = "WSHelper";
    private static WSHelper mWSHelper = new WSHelper();
    /**
     * These static flags are shared across the app. isChangeLine alters onClosed so that a close
     * is still reported and the room info request is skipped.
     */
    public static boolean isPlayGame, isChangeLine = false;

    private WebSocket mWebSocket;
    private OkHttpClient mOkHttpClient;
    private Request mRequest;

    //-1未连接 0正在连接 1已连接
    private int mCurrentStatus = -1;
    private boolean isNeedReconnect = true;
    private boolean isManualClose = false;//是否手动关闭WebSocket
    private WSStatusListener wsStatusListener;
    private String mUrl;

    /**
     * OkHttp delivers listener events on its own threads; this handler moves them to the main
     * thread.
     */
    private Handler wsMainHandler = new Handler(Looper.getMainLooper());
    private int reconnectCount = 3;//重连次数
    private ScheduledThreadPoolExecutor mTimerPool;
    /**
     * Held only around newWebSocket, so that two connects cannot enqueue their handshakes at the
     * same time.
     */
    private Lock mLock = new ReentrantLock();

    public static WSHelper getInstance() {
        return mWSHelper;
    }

    private void initWebSocket() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)//错误重连
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();
        }

        // Only the first two colon-separated parts are used, and the port is lowered by 2000; for
        // example, "host:9000" becomes "host:7000". A non-numeric port throws
        // NumberFormatException.
        if (mUrl.contains(":")) {
            String[] ss = mUrl.split(":");
            int i = Integer.valueOf(ss[1]);
            i = i - 2000;
            mUrl = ss[0] + ":" + i;
        }
        // The prefix is added to the field itself. startConnect assigns a fresh address before
        // each call, so the prefix is not added twice.
        mUrl = "ws://" + mUrl;

        LogUtil.i(TAG, "建立长连接地址-->" + mUrl);
        mRequest = new Request.Builder().url(mUrl).build();
        //清除请求
        mOkHttpClient.dispatcher().cancelAll();
        try {
            mLock.lockInterruptibly();
            try {
                // The returned socket is not kept here; mWebSocket is only assigned in onOpen,
                // once the handshake succeeds.
                mOkHttpClient.newWebSocket(mRequest, mWebSocketListener);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "连接异常---》");
        }
    }

    @Override
    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    public void setWsStatusListener(WSStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == 1;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    @Override
    public void startConnect(String url) {
        mUrl = url;
        isManualClose = false;
        // The timer is only created on a start from the closed state. Calling again while
        // connecting or open just reaches buildConnect, which then opens nothing.
        if (getCurrentStatus() == -1) {
            createTimer();
        }
        buildConnect();
    }

    @Override
    public void stopConnect() {
        isManualClose = true;
        disconnect();
        closeTimer();
    }

    /**
     * 重试次数重置为0,只有当连接成功或者主动断开时候调用
     */
    private void cancelReconnect() {
        reconnectCount = 0;
    }

    private void connected() {
        cancelReconnect();
    }

    /**
     * Does nothing when the status is already closed. Otherwise it sends a close frame with code
     * 1000. If OkHttp refuses it because the socket is already closing or closed, the listener is
     * told of an abnormal close with code 1001. The status drops to -1 either way.
     */
    private void disconnect() {
        if (mCurrentStatus == -1) {
            return;
        }
        cancelReconnect();

        if (this.mWebSocket != null) {
            boolean isClosed = mWebSocket.close(1000, "normal close");
            if (!isClosed) {
                if (wsStatusListener != null) {
                    wsStatusListener.onClosed(1001, "abnormal close");
                }
            }
        }
        setCurrentStatus(-1);
    }

    private WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            LogUtil.i(TAG, "建立成功-->" + response.toString());
            // A socket that opens after stopConnect is closed at once and never stored.
            if (isManualClose) {
                webSocket.close(1000, "normal close");
                return;
            }
            mWebSocket = webSocket;
            setCurrentStatus(1);
            connected();
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onOpen(response));
                } else {
                    wsStatusListener.onOpen(response);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LogUtil.i(TAG, "收到消息 onMessage-->" + text);
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onMessage(text));
                } else {
                    wsStatusListener.onMessage(text);
                }
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            LogUtil.i(TAG, "收到消息 onMessage1-->" + bytes);
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onMessage(bytes));
                } else {
                    wsStatusListener.onMessage(bytes);
                }
            }

        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            LogUtil.i(TAG, "关闭连接中 onClosing-->" + code + "  " + reason);
            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onClosing(code, reason));
                } else {
                    wsStatusListener.onClosing(code, reason);
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtil.i(TAG, "关闭连接 onClosed-->" + code + "  " + reason);
            // Only the current open socket resets the status, so a close from a replaced socket
            // cannot mark a newer connection closed.
            if (webSocket == mWebSocket && getCurrentStatus() == 1) {
                setCurrentStatus(-1);
            }
            // After stopConnect the close is swallowed unless a line change is in progress.
            // Outside a line change, room info is requested before the listener is told.
            if (isManualClose && !isChangeLine) {
                return;
            }
            if (!isChangeLine) {
                GameRoom.requestLineRoomInfo(null);
            }

            if (wsStatusListener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    wsMainHandler.post(() -> wsStatusListener.onClosed(code, reason));
                } else {
                    wsStatusListener.onClosed(code, reason);
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogUtil.i(TAG, "建立长连接失败-->");
            // Failure always resets the status so the next buildConnect can try again, even when
            // the callback itself is suppressed.
            setCurrentStatus(-1);
            if (isManualClose || wsStatusListener == null) {
                return;
            }
            if (Looper.myLooper() != Looper.getMainLooper()) {
                wsMainHandler.post(() -> wsStatusListener.onFailure(t, response));
            } else {
                wsStatusListener.onFailure(t, response);
            }
        }
    };

    private synchronized void buildConnect() {
        // Without a network, the status is forced to -1 and nothing is opened, so later attempts
        // start from the closed state.
        if (!NetworkUtils.isConnected()) {
            setCurrentStatus(-1);
            return;
        }
        // Status 0 or 1 means a connection is pending or live, so only -1 proceeds. The status is
        // set to 0 before initWebSocket to block a second concurrent build.
        switch (getCurrentStatus()) {
            case 1:
            case 0:
                break;
            default:
                setCurrentStatus(0);
                initWebSocket();
        }
    }

    @Override
    public boolean sendMessage(String msg) {
        return send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    private boolean send(Object msg) {
        boolean isSend = false;
        // Messages are dropped with a false result unless the socket is stored and open. Objects
        // other than String or ByteString also return false.
        if (mWebSocket != null && mCurrentStatus == 1) {
            if (msg instanceof String) {
                isSend = mWebSocket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = mWebSocket.send(((ByteString) msg));
            }
            LogUtil.i(TAG, isSend ? "消息发成功 " : "消息发失败 ");

        } else {
            LogUtil.i(TAG, "连接断开 不能发送消息");
        }
        return isSend;
    }

    private void createTimer() {
        // A pool is only created when none exists or the old one was shut down, so repeated starts
        // do not stack timers.
        if (mTimerPool == null || mTimerPool.isShutdown()) {
            mTimerPool = new ScheduledThreadPoolExecutor(3);
            // The first run comes 10 seconds after creation, then one every 10 seconds until
            // closeTimer shuts the pool down.
            mTimerPool.scheduleAtFixedRate(new TimerRunnable(), RECONNECT_INTERVAL, RECONNECT_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    private void closeTimer() {
        if (mTimerPool != null) {
            mTimerPool.shutdown();
            mTimerPool = null;
        }
    }

    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            GameRoom.room();
        }
    }

}
