/*
 * Manages one OkHttp WebSocket connection and tracks it with an integer status: -1 not connected,
 * 0 connecting, 1 open. startConnect stores the URL, and buildConnect opens a socket only when the
 * network is up and the status is neither 0 nor 1. initWebSocket builds the shared client once,
 * cancels the client's pending calls and creates the socket under a lock. BaseWebSocketListener
 * receives OkHttp's callbacks, updates mWebSocket and the status, and then calls the on* methods
 * here. Subclasses override those methods, which also pass events to an optional WSStatusListener.
 */
package cn.pelvidor.ol.http.websocket;

import android.os.Handler;
import android.os.Looper;

import cn.pelvidor.ol.http.ws.WSStatusListener;
import cn.pelvidor.ol.utils.LogUtil;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public abstract class BaseWebSocket {
   static String TAG ="BaseWebSocket";
   /**
    * Starts at -1 so the first buildConnect opens a socket. The listener sets it to 1 on open and
    * back to -1 on close or failure.
    */
   private int mCurrentStatus = -1;
   /**
    * Package-private so the listener can store the opened socket and compare closing or failing
    * sockets against the current one.
    */
   WebSocket mWebSocket;
   /**
    * Bound to the main looper. The listener posts callbacks through it, and stopConnect clears its
    * queue.
    */
   Handler wsMainHandler;
   private WebSocketListener mWebSocketListener;
   private OkHttpClient mOkHttpClient;
   private Lock mLock ;
   private Request mRequest;
   private WSStatusListener mWSStatusListener;
   private String mUrl;
   public BaseWebSocket() {
      wsMainHandler =new Handler(Looper.getMainLooper());
      mWebSocketListener =new BaseWebSocketListener(this);
      mLock = new ReentrantLock();
   }
   private void initWebSocket() {
      // The client is built once and reused for every reconnect.
      if (mOkHttpClient == null) {
         mOkHttpClient = new OkHttpClient.Builder()
                 .retryOnConnectionFailure(false)
                 .connectTimeout(1, TimeUnit.MINUTES)
                 .writeTimeout(1, TimeUnit.MINUTES)
                 .readTimeout(1, TimeUnit.MINUTES)
                 .build();
      }
      LogUtil.i(TAG, "建立长连接地址-->" + mUrl);
      mRequest = new Request.Builder().url(mUrl).build();
      // Cancels calls still queued or running on this client's dispatcher, such as an earlier
      // socket's handshake, before the new socket is requested.
      mOkHttpClient.dispatcher().cancelAll();
      try {
         mLock.lockInterruptibly();
         try {
            // Returns at once. mWebSocket holds the pending socket, and sendMsg fails until the
            // handshake has finished and the status is 1.
            mWebSocket = mOkHttpClient.newWebSocket(mRequest, mWebSocketListener);
         } finally {
            mLock.unlock();
         }
      } catch (InterruptedException e) {
         e.printStackTrace();
         // Back to -1 so a later buildConnect can try again instead of staying stuck at
         // "connecting".
         setCurrentStatus(-1);
         LogUtil.e(TAG, "长连接连接异常---->" + e.getMessage());
      }
   }
   public WebSocket getWebSocket(){
      return mWebSocket;
   }
   public void startConnect(String url) {
      mUrl =url;
      buildConnect();
   }
   public void setWsStatusListener(WSStatusListener listener) {
      this.mWSStatusListener = listener;
   }
   public void stopConnect() {
      // A status of -1 means there is nothing to stop.
      if (mCurrentStatus == -1)
         return;
      // With status 0 the handshake has not finished, so cancel drops the socket at once instead
      // of starting a close handshake.
      if (mWebSocket != null && getCurrentStatus() == 0) {
         mWebSocket.cancel();
      } else if (mWebSocket != null) {
         boolean isClosed = mWebSocket.close(1000, "normal close");
         // close returns false when the socket is already closing or has failed. onClosed is then
         // called here directly, so subclasses still get a close event.
         if (!isClosed) {
            onClosed(1001, "abnormal close");
         }//else 的处理交给WebSocketListener的onClosed()回调里
      }
      // Reset at once rather than waiting for OkHttp's onClosed. The listener only resets it again
      // for the current socket.
      setCurrentStatus(-1);
      //释放资源
      wsMainHandler.removeCallbacksAndMessages(null);
   }
   /**
    * Synchronized so two concurrent callers cannot both see -1 and open two sockets.
    * getCurrentStatus and setCurrentStatus re-enter the same monitor.
    */
   private synchronized void buildConnect() {
      //手机处于断网状态 没有必要进行长连接
      if (!NetworkUtils.isConnected()) {
         setCurrentStatus(-1);
         return;
      }
      // For example, status 1 falls into the empty case and nothing happens. Status -1 becomes 0,
      // and then initWebSocket runs.
      switch (getCurrentStatus()) {
         case 0://正在连接
         case 1://连接成功
            break;
         default:
            setCurrentStatus(0); //改为正在连接
            initWebSocket();
            break;
      }
   }
   public synchronized int getCurrentStatus() {
      return mCurrentStatus;
   }
   public synchronized void setCurrentStatus(int currentStatus) {
      this.mCurrentStatus = currentStatus;
   }
   public boolean sendMsg(Object msg) {
      boolean sendCmd = false;
      // Sends only while the status is 1. Any type other than String or ByteString leaves sendCmd
      // false.
      if (mWebSocket != null && mCurrentStatus == 1) {
         if (msg instanceof String) {
            sendCmd = mWebSocket.send((String) msg);
         } else if (msg instanceof ByteString) {
            sendCmd = mWebSocket.send((ByteString) msg);
         }
         LogUtil.i(TAG, sendCmd ? "消息发成功 " : "消息发失败 ");
      } else {
         LogUtil.i(TAG, "连接断开 不能发送消息");
      }
      return sendCmd;
   }
   /**
    * These hooks are called on the main thread by the listener, and subclasses override them and
    * call super. The same applies to the hooks below.
    */
   public void onOpen(Response response) {
      if (mWSStatusListener != null)
         mWSStatusListener.onOpen(response);
   }
   public void onMessage(String text) {
      if (mWSStatusListener != null)
         mWSStatusListener.onMessage(text);
   }
   public void onMessage(ByteString bytes) {
      if (mWSStatusListener != null)
         mWSStatusListener.onMessage(bytes);
   }
   public void onClosing(int code, String reason) {
      if (mWSStatusListener != null)
         mWSStatusListener.onClosing(code, reason);
   }
   public void onClosed(int code, String reason) {
      if (mWSStatusListener != null)
         mWSStatusListener.onClosed(code, reason);
   }
   public void onFailure(Throwable t, @Nullable Response response) {
      if (mWSStatusListener != null)
         mWSStatusListener.onFailure(t, response);
   }
}
