/*
 * Receives OkHttp's WebSocket callbacks on OkHttp's threads for the owning BaseWebSocket. Each
 * callback logs the event and updates the owner's socket or status where needed. It then hands the
 * event to the owner's matching method on the main thread, posting through the owner's handler
 * when called from another thread.
 */
package cn.pelvidor.ol.http.websocket;

import android.os.Looper;

import cn.pelvidor.ol.utils.LogUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.jetbrains.annotations.Nullable;

class BaseWebSocketListener extends WebSocketListener {
   /**
    * Set once in the constructor, which BaseWebSocket calls with itself.
    */
   final BaseWebSocket owner;
   BaseWebSocketListener(BaseWebSocket webSocket){
      this.owner =webSocket;
   }
   @Override
   public void onOpen(WebSocket webSocket, Response response) {
      super.onOpen(webSocket, response);
      LogUtil.i(BaseWebSocket.TAG, "建立成功-->" + response.toString());
      // The socket is stored before the status becomes 1, so sendMsg never sees status 1 with an
      // older socket.
      owner.mWebSocket = webSocket;
      owner.setCurrentStatus(1); //已连接状态
      // Owner and subclass code must run on the main looper. From any other thread the call is
      // posted instead of made directly.
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner.onOpen(response));
      } else {
         owner.onOpen(response);
      }
   }
   @Override
   public void onMessage(WebSocket webSocket, String text) {
      super.onMessage(webSocket, text);
      LogUtil.i(BaseWebSocket.TAG, "收到消息 onMessage text-->" + text);
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner.onMessage(text));
      } else {
         owner. onMessage(text);
      }
   }
   @Override
   public void onMessage(WebSocket webSocket, ByteString bytes) {
      super.onMessage(webSocket, bytes);
      LogUtil.i(BaseWebSocket.TAG, "收到消息 onMessage bytes-->" + bytes);
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner. onMessage(bytes));
      } else {
         owner. onMessage(bytes);
      }
   }
   @Override
   public void onClosing(WebSocket webSocket, int code, String reason) {
      super.onClosing(webSocket, code, reason);
      LogUtil.i(BaseWebSocket.TAG, "关闭连接中 onClosing-->" + code + "  " + reason);
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner. onClosing(code, reason));
      } else {
         owner. onClosing(code, reason);
      }
   }
   @Override
   public void onClosed(WebSocket webSocket, int code, String reason) {
      super.onClosed(webSocket, code, reason);
      LogUtil.i(BaseWebSocket.TAG, "关闭连接 onClosed-->" + code + "  " + reason);
      // Only the current socket resets the status. Suppose an older socket closes after a new
      // connect has set status 0. Resetting then would let buildConnect open a second socket.
      if (webSocket == owner.mWebSocket) {
         owner.setCurrentStatus(-1);
      }
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner. onClosed(code, reason));
      } else {
         owner. onClosed(code, reason);
      }
   }
   /**
    * The status is reset to -1 here after a failure of the current socket, so buildConnect can
    * connect again.
    */
   @Override
   public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
      super.onFailure(webSocket, t, response);
      LogUtil.i(BaseWebSocket.TAG, "长连接失败-->" );
      // Uses the same current-socket check as onClosed.
      if (webSocket == owner.mWebSocket) {
         owner.setCurrentStatus(-1);
      }
      if (Looper.myLooper() != Looper.getMainLooper()) {
         owner.wsMainHandler.post(() -> owner. onFailure(t, response));
      } else {
         owner. onFailure(t, response);
      }
   }
}
