/*
 * Hosts a Cocos2d-x game inside the app and connects it to the rest of the app. startActivity
 * packs a room id and a GameListEntity into the intent. onCreate reads them, sets the orientation
 * and binds AppMessengerService before the Cocos base class starts, and each lifecycle callback is
 * also forwarded to the SDKWrapper singleton. Static methods called from JavaScript turn game
 * requests into typed Messages sent over the service Messenger, and notifyGameGift sends a result
 * back into the game's JavaScript. The Messenger, entity and activity are static so those static
 * bridge methods can reach them without an instance.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.GameListEntity;
import cn.pelvidor.ol.game.SDKWrapper;
import cn.pelvidor.ol.service.AppMessengerService;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.StatusBarUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {

    static String TAG = "GameActivity";
    private int mRoomId;
    /**
     * Overwritten by each GameActivity's initIntent; getDefaultPath and getGameKey read it, so it
     * must be set before they run.
     */
    public static GameListEntity mGameListEntity;
    public static GameActivity mActivity;
    /**
     * Set when AppMessengerService connects and cleared when it disconnects; sendGameData drops
     * messages while it is null.
     */
    private static Messenger mMessenger;

    /**
     * The extra keys must match the ones initIntent reads; gameListEntity travels as a
     * Serializable.
     */
    public static void startActivity(Activity activity, int gameRoomId, GameListEntity gameListEntity) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("gameRoomId", gameRoomId);
        intent.putExtra("gameListEntity", gameListEntity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mGameListEntity is already set when the Cocos base class
        // starts; getDefaultPath and getGameKey dereference it.
        initIntent();
        super.onCreate(savedInstanceState);
        mActivity = this;
        SDKWrapper.getInstance().init(this);
    }

    private void initIntent() {
        // A missing room id reads as 0; the entity is not null-checked, so an intent without
        // gameListEntity fails at the first log call.
        mRoomId = getIntent().getIntExtra("gameRoomId",0);
        mGameListEntity = (GameListEntity) getIntent().getSerializableExtra("gameListEntity");
        LogUtil.i(TAG,"游戏名称="+mGameListEntity.getName());
        LogUtil.i(TAG,"游戏路径="+mGameListEntity.getGamePath());
        // When getScreenFlag() is true no orientation is requested here.
        if (!mGameListEntity.getScreenFlag()) {
            // 设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 绑定游戏服务
        Intent appSerViceIntent = new Intent(this, AppMessengerService.class);
        // The connection fills mMessenger asynchronously, so sendGameData calls made before
        // onServiceConnected are dropped.
        bindService(appSerViceIntent,mAppSerViceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MobclickAgent.onResume(this);
        LogUtil.i(TAG,"onResume: 栈顶Activity "+ ActivityUtils.getTopActivity().getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * SDKWrapper is told before super here, as in onBackPressed, onConfigurationChanged and the
     * instance-state callbacks; onResume, onPause and onStop call it after super.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        // Message type 1 carries no Bundle and is sent only from here, before unbindService, while
        // the Messenger is still bound.
        sendGameData(1,null);
        unbindService(mAppSerViceConnection);
        // terminateProcess ends the app process; it runs only when the base class created
        // mGLSurfaceView.
        if (mGLSurfaceView != null) {
            Cocos2dxHelper.terminateProcess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super bypasses the base classes' key handling and marks
        // every key as not consumed.
        return false;
    }

    /**
     * 游戏地址
     */
    @Override
    protected String getDefaultPath() {
        return mGameListEntity.getGamePath();
    }

    /**
     * 游戏秘钥
     */
    @Override
    protected String getGameKey() {
        return mGameListEntity.getKeySecret();
    }

    /**
     * 获取状态栏高度
     */
    @Override
    protected int getStatusBarHeight() {
        return StatusBarUtil.getStatusBarHeight(this);
    }

    private ServiceConnection mAppSerViceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMessenger = new Messenger(service);
            LogUtil.i(TAG,"onServiceConnected=="+mMessenger);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMessenger = null;
            LogUtil.i(TAG,"onServiceDisconnected=="+mMessenger);
        }
    };

    /**
     * 往AppMessengerService发送游戏数据
     */
    private static void sendGameData(int type,String data) {
        try {
            // what is set to type; types 2, 3 and 4 come from inviteFriend, addFriend and
            // sendGiftToFriend.
            Message msg = Message.obtain(null, type);
            if (null != data) {
                Bundle bundle = new Bundle();
                // Only calls with a payload get a Bundle, holding the raw string under gameData.
                bundle.putString("gameData",data);
                msg.setData(bundle);
            }
            LogUtil.i(TAG,"sendGameData=="+ mMessenger);
            // 服务未连接或已断开时无法发送
            if (mMessenger == null) {
                return;
            }
            // send throws RemoteException if the service's process has died; it is caught and
            // printed below.
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调android 关闭
     */
    public static void back() {
        // Finishes whatever activity the utility reports as on top, not necessarily this one;
        // nothing happens when it reports none.
        if (ActivityUtils.getTopActivity() != null) {
            ActivityUtils.getTopActivity().finish();
            // 动画
            ActivityUtils.getTopActivity().overridePendingTransition(0, R.anim.anim_activity_right_out);
        }
    }

    /**
     * JS调android 邀请好友
     */
    public static void inviteFriend(String info) {
        LogUtil.i(TAG,"inviteFriend: "+info);
        try {
            // Malformed JSON throws before sendGameData, so nothing is sent; valid input is
            // forwarded as the original string under type 2.
            JSONObject jsonObject = new JSONObject(info);
            int type = jsonObject.optInt("type");
            sendGameData(2,info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调android 添加好友
     */
    public static void addFriend(String info) {
        LogUtil.i(TAG,"addFriend: "+info);
        sendGameData(3,info);
    }

    /**
     * JS调android 赠送礼物给好友
     */
    public static void sendGiftToFriend(String info) {
        LogUtil.i(TAG,"sendGiftToFriend: "+info);
        sendGameData(4,info);
    }

    /**
     * android 通知JS 赠送礼物结果
     */
    public static void notifyGameGift(String data) {
        // 转义后放入JS单引号字符串
        String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first so those added for quotes are not doubled: it's becomes
        // it\'s, giving AppCallback.sendGiftToFriendCB('it\'s'). The script is posted to the GL
        // thread, where the Cocos JavaScript bridge evaluates it.
        Cocos2dxHelper.runOnGLThread(()-> Cocos2dxJavascriptJavaBridge.evalString("AppCallback.sendGiftToFriendCB('"+escaped+"')"));
    }


}
