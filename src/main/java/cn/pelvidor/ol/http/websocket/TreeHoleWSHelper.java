/*
 * Singleton connection to the URL from URLConst. Every outgoing message is JSON keyed by
 * businessKey: 0 for heartbeat, 10000 for login, 20000 for the room notice. When the socket opens,
 * a login carrying the user's token is sent, then a pool is started that sends a heartbeat every
 * minute. Incoming text is parsed, and only login replies are acted on, by logging. The heartbeat
 * pool is shut down when a close event arrives.
 */
package cn.pelvidor.ol.http.websocket;

import cn.pelvidor.ol.consts.URLConst;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeHoleWSHelper extends BaseWebSocket {
   private ScheduledThreadPoolExecutor mTimerPool;
   /**
    * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
    * initialization runs only once.
    */
   private static class InstanceHelper {
      private static final TreeHoleWSHelper INSTANCE = new TreeHoleWSHelper();
   }
   private final static String TAG = "TreeHoleWSHelper";
   public static TreeHoleWSHelper getInstance() {
      return TreeHoleWSHelper.InstanceHelper.INSTANCE;
   }
   public void startConnect() {
      this.startConnect(URLConst.treeHoleWSUrl());
   }
   private void createTimer() {
      //每隔1分钟发送一次心跳包维持连接
      if (mTimerPool == null || mTimerPool.isShutdown()) {
         mTimerPool = new ScheduledThreadPoolExecutor(3);
         // 1 * 1000 * 60 = 60000 ms, so the first heartbeat goes out one minute after open, then
         // one each minute.
         mTimerPool.scheduleAtFixedRate(this::run,
                 1 * 1000 * 60, 1 * 1000 * 60, TimeUnit.MILLISECONDS);
      }
   }
   private void closeTimer() {
      if (mTimerPool != null) {
         mTimerPool.shutdown();
         // Nulled after shutdown so the next createTimer builds a fresh pool.
         mTimerPool =null;
      }
   }
   //发送心跳
   public void run() {
      try {
         JSONObject jsonObject = new JSONObject();
         jsonObject.put("businessKey", 0);
         jsonObject.put("content", "ping");
         sendMsg(jsonObject.toString());
         LogUtil.i(TAG, "发送心跳消息-->" + jsonObject.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
   // 登录服务器
   public void login() {
      try {
         JSONObject jsonObject = new JSONObject();
         jsonObject.put("businessKey", 10000);
         jsonObject.put("token", UserInfoUtil.getToken());
         sendMsg(jsonObject.toString());
         LogUtil.i(TAG, "发送登录消息-->" + jsonObject.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
   //发消息通知对方进入房间
   public boolean enterRoom(String toHiid,String content) {
      boolean isSend=false;
      try {
         JSONObject jsonObj = new JSONObject();
         jsonObj.put("businessKey", 20000);
         jsonObj.put("type", 2);
         jsonObj.put("content", content);
         jsonObj.put("fromHiid", UserInfoUtil.getHiId());
         jsonObj.put("toHiid", toHiid);
         LogUtil.i(TAG, "房主发送消息通知对方进入房间-->" + jsonObj.toString());
         isSend= sendMsg(jsonObj.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return isSend;
   }
   @Override
   public void onOpen(Response response) {
      super.onOpen(response);
      // Login is sent first, and the heartbeat timer starts after it.
      login();
      createTimer();
   }
   @Override
   public void onMessage(String text) {
      super.onMessage(text);
      try {
         // Text that is not a JSON object throws JSONException, which is caught below.
         JSONObject jsonObject =new JSONObject(text);
         // optInt gives 0 when the key is missing, so such messages match no case. For example,
         // {"businessKey":10000,"code":1} logs "登录成功".
         int businessKey = jsonObject.optInt("businessKey");
         switch (businessKey) {
            case 10000:    //用户登录
               int code = jsonObject.optInt("code");
               if (code == 1)
                  LogUtil.i(TAG, "登录成功");
               break;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
   @Override
   public void onClosed(int code, String reason) {
      super.onClosed(code, reason);
      // Reached both from OkHttp's close callback and from stopConnect's direct call when close
      // returned false.
      closeTimer();
   }
   @Override
   public void onFailure(Throwable t, @Nullable Response response) {
      super.onFailure(t, response);
   }
}
