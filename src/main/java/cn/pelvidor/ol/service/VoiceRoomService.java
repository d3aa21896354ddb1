/*
 * Runs a foreground service for a voice room: it parses the room description passed in the start
 * intent, joins the room through TRTCCloud, counts call time once per second and offers a floating
 * view that leads back to VoiceRoomActivity. The room id, the two participant ids, the content
 * string, the TRTCCloud instance and the listener are static, so other classes read them through
 * static getters while the service lives. Custom messages and room events from TRTCCloud become
 * database rows and OnVoiceRoomListener calls. Leaving, a remote user leaving, or any SDK error
 * stops the service, and onDestroy then stops the timer, exits the room and releases the shared
 * TRTCCloud.
 */
package cn.pelvidor.ol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.http.websocket.TreeHoleWSHelper;
import cn.pelvidor.ol.listener.OnVoiceRoomListener;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;
import cn.pelvidor.ol.ui.presenter.VoiceRoomPresenter;
import cn.pelvidor.ol.utils.HyUtil;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.ToastUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.qcloud.tim.uikit.component.VoiceFloatingView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音房间的服务
 */
public class VoiceRoomService extends Service {

    /**
     * Set on the first onStartCommand so enterRoom runs once per service lifetime; later start
     * commands only refresh the intent data. Cleared in onDestroy.
     */
    public static boolean isRunService;
    public static String mContent; // 传递的数据
    /**
     * Created in initIntentData and set to null in exitVoiceRoom, so getTRTCCloud returns null
     * before the first start and after destruction.
     */
    private static TRTCCloud mTRTCCloud; //语音通话

    private static int mRoomId; // 房间 Id
    private static String mFromHiId; //匹配方 id
    private static String mToHiId; // 被匹配方 id

    public static String ACTION_LOCATION_CHANNEL_ID = "voice_room_channel";

    public static int ACTION_LOCATION_NOTIFY_ID = 100001;

    static String TAG = "VoiceRoomService";

    /**
     * Seconds elapsed since showTimeCount reset it; incremented on the timer thread and formatted
     * by getShowTime.
     */
    private int mTimeCount; // 时长
    /**
     * Runs the ticking runnable on mTimeHandlerThread, keeping the one-second loop off the main
     * thread.
     */
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;
    private Runnable mTimeRunnable;
    private VoiceFloatingView mVoiceFloatingView;
    private static OnVoiceRoomListener mOnVoiceRoomListener;
    /**
     * Created in onCreate on the main thread, so time strings sent from the timer thread reach the
     * listener on the main thread.
     */
    private UpdateHandler mUpdateHandler;

    /**
     * Passes the room JSON as the "content" extra. On Android O and later the service starts as a
     * foreground service, and the platform then requires startForeground soon after, which
     * onCreate does first.
     */
    public static void startService(Context context, String str) {
        Intent intent = new Intent(context, VoiceRoomService.class);
        intent.putExtra("content", str);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static TRTCCloud getTRTCCloud() {
        return mTRTCCloud;
    }

    public static void setOnVoiceRoomListener(OnVoiceRoomListener listener) {
        mOnVoiceRoomListener = listener;
    }


    /**
     * Below Android O nothing is done, so there the service runs as an ordinary started service.
     * The channel has vibration and sound turned off, and the notification carries only a small
     * icon.
     */
    public void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(ACTION_LOCATION_CHANNEL_ID, "语音聊天室", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            manger.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, ACTION_LOCATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_voice_room_floting)
                    .build();
            startForeground(ACTION_LOCATION_NOTIFY_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is only ever used in started form.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
        mTimeHandlerThread = new HandlerThread("voice_chat_time");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
        // Must exist before showTimeCount, whose runnable sends each tick to it.
        mUpdateHandler = new UpdateHandler(this);
        initFloating();
        // The timer starts when the service is created, not when the room is entered.
        showTimeCount();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command overwrites the static room data, even while the service is already
        // running.
        initIntentData(intent);
        if (mOnVoiceRoomListener != null) {
            mOnVoiceRoomListener.initServiceComplete(this);
        }
        // Joins the room only on the first start; repeated startService calls do not enter again.
        if (!isRunService) {
            isRunService = true;
            enterRoom();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initFloating() {
        mVoiceFloatingView = new VoiceFloatingView(this, "#303153", "#8F8CA0", "#FEFDFE", R.mipmap.ic_voice_room_floting);
        mVoiceFloatingView.setOnClickListener(view -> {
            // 跳转到语音聊天室
            VoiceRoomActivity.starActivity(VoiceRoomService.this, mContent);
            mVoiceFloatingView.dismiss();
        });
    }

    private void initIntentData(Intent intent) {
        // A null intent leaves the previous static data in place.
        if (intent == null) {
            return;
        }
        try {
            mContent = intent.getStringExtra("content");
            LogUtil.i(TAG, mContent);
            JSONObject object = new JSONObject(mContent);
            mFromHiId = object.optString("fromHiid");
            mToHiId = object.optString("toHiid");
            // "room" is read as a string and converted to int; for example "123" gives 123.
            mRoomId = Integer.parseInt(object.optString("room"));
            // The shared instance and its listener are set up once; later commands reuse them.
            if (mTRTCCloud == null) {
                mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
                mTRTCCloud.setListener(new TRTCCloudImplListener());
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 进入语音房间
     */
    protected void enterRoom() {
        // With no TRTCCloud, such as when the intent was null or the JSON failed to parse before
        // it was created, the service stops itself instead of joining.
        if (mTRTCCloud == null) {
            stopSelf();
            return;
        }
        // The app id comes from a string resource and the user signature from the stored
        // login_code; if the id is 0 or the code is empty, the service stops instead of joining.
        int appID = Integer.valueOf(HyUtil.getKeyString(R.string.im_app_id));
        String code = MMKVUtil.getString("login_code");
        if (appID == 0 || TextUtils.isEmpty(code)) {
            Log.i(TAG, "app id 或是 code 为null");
            stopSelf();
            return;
        }
        // The room id is saved in MMKV under "room_id" before joining.
        MMKVUtil.set("room_id", mRoomId);
        final TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = appID;
        params.userId = UserInfoUtil.getHiId();
        params.strRoomId = mRoomId + "";
        params.userSig = code;
        // 音质与应用场景
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    /**
     * 退出语音房间
     */
    private void exitVoiceRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
            // Detaching the listener before the shared instance is destroyed keeps room callbacks
            // from reaching a service that is shutting down.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * 腾讯回调
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        public TRTCCloudImplListener() {
            super();
        }

        // 收到消息
        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            // The payload bytes are decoded with the platform default charset and parsed as JSON.
            String result = new String(message);
            try {
                LogUtil.i(TAG, "onRecvCustomCmdMsg-->+" + cmdID + "   " + result + "   " + userId);
                JSONObject jsonObject = new JSONObject(result);
                // Type 10 sets the "public_identity" flag in MMKV; type 9 stores a fixed notice
                // row with item type 1; type 6 is stored through saveMsgToDB. The listener
                // receives every type, with a null entity for anything other than 9 and 6.
                int type = jsonObject.optInt("type");
                VoiceRoomMsgEntity msgEntity = null;
                if (type == 10) {
                    MMKVUtil.set("public_identity", true);
                } else if (type == 9) {
                    msgEntity = new VoiceRoomMsgEntity();
                    msgEntity.setContent("对方已同意加好友");
                    msgEntity.setItemType(1);
                    DaoHelper.getVoiceRoomMsgDao().insert(msgEntity);
                } else if (type == 6) {
                    // The avatar stays empty unless user info is loaded and public_identity is
                    // set; then it is the from-avatar when the sender is the from-user, otherwise
                    // the to-avatar.
                    String avatar = "";
                    if (VoiceRoomPresenter.mUserInfoEntity != null) {
                        if(MMKVUtil.getBool("public_identity")){
                            avatar = TextUtils.equals(VoiceRoomPresenter.mUserInfoEntity.getFromId(), userId) ?
                                VoiceRoomPresenter.mUserInfoEntity.getFromHeadImg() :
                                VoiceRoomPresenter.mUserInfoEntity.getToHeadImg();
                        }
                    }
                    // false marks the message as received, so saveMsgToDB puts the sender id and
                    // avatar into the from-fields.
                    msgEntity = saveMsgToDB(result, avatar, userId, false);
                }
                if (mOnVoiceRoomListener != null) {
                    mOnVoiceRoomListener.receiveMsg(type, msgEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            LogUtil.i(TAG, "onEnterRoom" + result);
            if (mOnVoiceRoomListener != null) {
                mOnVoiceRoomListener.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            Log.i(TAG, "onExitRoom userId " + reason);
            // Any room exit stops the service and asks the listener to close its screen.
            stopSelf();
            if (mOnVoiceRoomListener != null) {
                mOnVoiceRoomListener.finishActivity();
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.i(TAG, "onRemoteUserEnterRoom userId " + userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            //语音房间退出
            Log.i(TAG, "onRemoteUserLeaveRoom userId " + userId);
            // The other user leaving ends the session the same way as leaving oneself.
            stopSelf();
            if (mOnVoiceRoomListener != null) {
                mOnVoiceRoomListener.finishActivity();
            }
        }

        /**
         * 错误回调
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         * @param extInfo 扩展信息字段，个别错误码可能会带额外的信息帮助定位问题
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extInfo) {
            Log.e(TAG, "sdk callback onError");
            // Every SDK error is treated as a failed entry: a toast, the service stops, and the
            // listener closes its screen.
            ToastUtil.show("进房间失败，请重新匹配");
            stopSelf();
            if (mOnVoiceRoomListener != null) {
                mOnVoiceRoomListener.finishActivity();
            }
        }
    }

    /**
     * 显示浮窗
     */
    public void showFloat() {
        // Shows the float with the current elapsed time; later ticks go only to the listener
        // through updateChatTime, not to the float.
        mVoiceFloatingView.show();
        mVoiceFloatingView.setUpdateTime(getShowTime(mTimeCount));
    }

    /**
     * 对方的用户 iD
     */
    public static String getOppositeUserId() {
        // Returns whichever stored id is not the local user: if mFromHiId is the local user,
        // mToHiId is returned. For example, from A and to B with local user B gives A.
        if (!TextUtils.equals(mFromHiId, UserInfoUtil.getHiId())) {
            return mFromHiId;
        }
        return mToHiId;
    }

    public static String getFromHiId() {
        return mFromHiId;
    }

    public static String getToHiId() {
        return mToHiId;
    }

    public static int getRoomId() {
        return mRoomId;
    }

    /**
     * 语音聊天时长开始
     */
    public void showTimeCount() {
        // Makes repeated calls do nothing while the timer is already running.
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        // The first "00:00" goes to the listener at once, on the calling thread.
        updateChatTime(getShowTime(mTimeCount));
        if (mTimeRunnable == null) {
            // Each run increments the count on the timer thread, hands the formatted time to
            // mUpdateHandler, and schedules itself again one second later.
            mTimeRunnable = () -> {
                mTimeCount++;
                Message message = Message.obtain();
                message.obj = getShowTime(mTimeCount);
                mUpdateHandler.sendMessage(message);
                mTimeHandler.postDelayed(mTimeRunnable, 1000);
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    public void updateChatTime(String time) {
        if (mOnVoiceRoomListener != null) {
            mOnVoiceRoomListener.updateTime(time);
        }
    }

    /**
     * Minutes are not capped at 59: 75 seconds gives "01:15", and 3725 gives "62:05".
     */
    private String getShowTime(int time) {
        int min = time / 60;
        int second = time % 60;
        return String.format("%02d:%02d", min, second);
    }

    /**
     * 关闭时长
     */
    private void stopTimeCount() {
        if (mTimeHandler != null) {
            // Removing the callback stops it from being scheduled again; quitting the thread then
            // ends its looper.
            mTimeHandler.removeCallbacks(mTimeRunnable);
        }
        mTimeRunnable = null;
        if (mTimeHandlerThread != null) {
            mTimeHandlerThread.quit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimeCount();
        // Reset so that the next start enters a room again.
        isRunService = false;
        mContent = null;
        VoiceRoomPresenter.clearRoomData();
        // Releases the shared TRTCCloud, so the next start creates a new one in initIntentData.
        exitVoiceRoom();
        TreeHoleWSHelper.getInstance().stopConnect();
        if (mVoiceFloatingView != null) {
            mVoiceFloatingView.dismiss();
        }
    }

    /**
     * 保存消息库
     */
    public static VoiceRoomMsgEntity saveMsgToDB(String json, String avatar, String userId, boolean isSelf) {
        // Parses the whole JSON into an entity with Gson; any entity whose type is not 6 is not
        // stored, and the method returns null.
        final VoiceRoomMsgEntity bean = GsonUtils.fromJson(json, VoiceRoomMsgEntity.class);
        if (bean.getType() != 6) {
            return null;
        }
        // isSelf true sets "self_gift" and fills the to-fields with the given user id and avatar;
        // false sets "opposite_gift" and fills the from-fields.
        if (isSelf) {
            MMKVUtil.set("self_gift", true);
            bean.setToId(userId);
            bean.setToAvatar(avatar);
        } else {
            MMKVUtil.set("opposite_gift", true);
            bean.setFromId(userId);
            bean.setFromAvatar(avatar);
        }
        if (bean.getType() == 6) {
            bean.setItemType(2);
        } else {
            bean.setItemType(1);
        }
        bean.setIsSelf(isSelf);
        // The row is inserted before it is returned, so the caller gets the stored entity.
        DaoHelper.getVoiceRoomMsgDao().insert(bean);
        return bean;
    }

    /**
     * Holds the service through a WeakReference so queued time messages do not keep a destroyed
     * service alive; if it has been collected, the message is dropped.
     */
    static class UpdateHandler extends Handler {
        WeakReference<VoiceRoomService> mActivityReference;
        UpdateHandler(VoiceRoomService serviceActivity) {
            mActivityReference= new WeakReference<>(serviceActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VoiceRoomService activity = mActivityReference.get();
            if (activity != null) {
                activity.updateChatTime((String) msg.obj);
            }
        }
    }

}
