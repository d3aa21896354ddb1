/*
 * Tracks an audio call from a foreground service: it registers a listener on the shared call
 * object, counts call seconds on a background thread and stops itself when the call ends, fails,
 * is rejected or cancelled, or the other user leaves. A static OnAudioCallListener set by a screen
 * gets the service instance in onStartCommand, user-enter events, the elapsed time and a finish
 * request. When no listener is set, each second's time goes through UpdateHandler to a floating
 * view instead. Tapping that view reopens the call screen from static fields of
 * TRTCAudioCallActivity, which onDestroy clears along with the static flags isServiceRun and
 * isCalling.
 */
package com.tencent.qcloud.tim.uikit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.VoiceFloatingView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class AudioService extends Service {

    private VoiceFloatingView mVoiceFloatingView;
    private ITRTCAVCall mITRTCAVCall;
    private int mTimeCount;
    private HandlerThread mTimeHandlerThread;
    private Handler mTimeHandler;
    private Runnable mTimeRunnable;
    private MyTRTCAVCallListener mAVCallListener;
    private UpdateHandler mUpdateHandler;

    public static String ACTION_LOCATION_CHANNEL_ID = "audio_service_channel";
    public static String AUDIO_SERVICE_NAME = "com.tencent.qcloud.tim.uikit.service.AudioService";
    public static int ACTION_LOCATION_NOTIFY_ID = 10000;

    public static boolean isServiceRun = false;
    public static boolean isCalling = false;
    private static OnAudioCallListener mCallListener;
    static String TAG = "AudioService";

    /**
     * On Android 8.0 and later the service is started as a foreground service, so it must call
     * startForeground soon after; onCreate does this first. Below 8.0 startForeground() does
     * nothing and the service runs as a plain started service.
     */
    public static void startService(Context context) {
        Intent intentService = new Intent(context, AudioService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intentService);
        } else {
            context.startService(intentService);
        }
    }

    public static void stopService(Context context) {
        Intent intentService = new Intent(context, AudioService.class);
        context.stopService(intentService);
    }

    /**
     * The listener is static, so only one exists at a time and a later call replaces it; with
     * null, timer ticks go to the floating view instead.
     */
    public static void setOnAudioCallListener(OnAudioCallListener listener) {
        mCallListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
        initFloat();
        mITRTCAVCall = TRTCAVCallImpl.sharedInstance(this);
        // 监听会话回调
        mAVCallListener = new MyTRTCAVCallListener();
        mITRTCAVCall.addListener(mAVCallListener);
        Log.i(TAG, "onCreate 服务");
        // Ticks run on their own thread, while mUpdateHandler is built here on the main thread, so
        // its messages are handled where the floating view may be touched.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
        mUpdateHandler = new UpdateHandler(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the instance through
        // OnAudioCallListener.serviceCreated instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start request, not only the first, so serviceCreated may be delivered
        // more than once to the same listener.
        if (mCallListener != null) {
            mCallListener.serviceCreated(this);
        }
        isServiceRun = true;
        Log.i(TAG, "onStartCommand 服务");
        return super.onStartCommand(intent, flags, startId);
    }

    public void startForeground() {
        //设置service为前台服务，提高优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel has sound and vibration off, so the required notification stays silent.
            NotificationChannel notificationChannel =
                    new NotificationChannel(ACTION_LOCATION_CHANNEL_ID, "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);

            // A foreground service needs a notification; this one carries only the small icon that
            // Android requires and uses the silent channel created above.
            Notification notification = new NotificationCompat.Builder(this, ACTION_LOCATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_chat_float_call)
                    .build();
            startForeground(ACTION_LOCATION_NOTIFY_ID, notification);
        }
    }

    private void initFloat() {
        mVoiceFloatingView = new VoiceFloatingView(this);
        mVoiceFloatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A caller reopens the outgoing-call screen with the saved contact list; a callee
                // reopens the incoming screen with the saved caller and other-invitee models.
                // Either way the float is then hidden.
                if (TRTCAudioCallActivity.isMainCall) {
                    TRTCAudioCallActivity.startCallSomeone(AudioService.this, TRTCAudioCallActivity.mContactList);
                } else {
                    Log.i("TAG", "3--");
                    TRTCAudioCallActivity.startBeingCall(AudioService.this, TRTCAudioCallActivity.mBeingCallUserModel,
                            TRTCAudioCallActivity.mOtherInvitingUserModel);
                }
                mVoiceFloatingView.dismiss();
            }
        });
    }

    public ITRTCAVCall getITRTCAVCall() {
        return mITRTCAVCall;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy---->通话服务停止");
        // Clears the static call data that the float's click handler reads.
        TRTCAudioCallActivity.mContactList = null;
        TRTCAudioCallActivity.mBeingCallUserModel = null;
        TRTCAudioCallActivity.mOtherInvitingUserModel = null;
        isServiceRun = false;
        isCalling = false;
        // The tick is removed before its thread is quit, so no further tick is posted to it.
        stopTimeCount();
        if (mITRTCAVCall != null) {
            mITRTCAVCall.removeListener(mAVCallListener);
        }
        if (mVoiceFloatingView != null) {
            mVoiceFloatingView.dismiss();
            mVoiceFloatingView = null;
        }
        if (mTimeHandlerThread != null) {
            mTimeHandlerThread.quit();
        }
        // Queued time updates are dropped because handleMessage would reach the floating view,
        // which was set to null above.
        if (mUpdateHandler != null) {
            mUpdateHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the current count at once, for example 75 seconds as "01:15", rather than waiting for
     * the next tick.
     */
    public void showFloat() {
        mVoiceFloatingView.show();
        mVoiceFloatingView.setUpdateTime(getShowTime(mTimeCount));
    }

    /**
     * While a runnable exists, repeat calls do nothing; only stopTimeCount, called from onDestroy,
     * clears it. A start resets the count and reports "00:00" right away.
     */
    public void showTimeCount() {
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        if (mCallListener != null) {
            mCallListener.updateTime(getShowTime(mTimeCount));
        }
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // This runs on the time-count thread, so a listener's updateTime is called off
                    // the main thread. Only the floating-view path is moved to the main thread,
                    // through mUpdateHandler.
                    mTimeCount++;
                    if (mCallListener != null) {
                        mCallListener.updateTime(getShowTime(mTimeCount));
                    } else if (mVoiceFloatingView != null) {
                        Message message = Message.obtain();
                        message.obj = getShowTime(mTimeCount);
                        mUpdateHandler.sendMessage(message);
                    }
                    // Each tick reposts itself one second later, which keeps the count going until
                    // stopTimeCount removes it.
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    private void stopTimeCount() {
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacks(mTimeRunnable);
        }
        // Clearing the runnable lets a later showTimeCount start again from zero.
        mTimeRunnable = null;
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives "02:05". Minutes do not roll into hours,
     * and %02d only sets a minimum width, so 6000 gives "100:00".
     */
    private String getShowTime(int time) {
        int min = time / 60;
        int sec = time % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * stopSelf only requests the stop, so onDestroy runs later; the listener is asked to finish
     * its screen right away.
     */
    public void closeService() {
        stopSelf();
        if (mCallListener != null) {
            mCallListener.finishActivity();
        }
    }

    /**
     * Events that end the call (error, user leaving, reject, cancel, call end) close the service.
     * No-answer, busy and timeout events only log here.
     */
    class MyTRTCAVCallListener implements TRTCAVCallListener {

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "onError sdk内部发生了错误--" + errorCode + "  " + errorMsg);
            closeService();
        }

        @Override
        public void onInvited(String sender, List<String> inviteeList, boolean isFromGroup, int callType) {
            Log.i(TAG, "onInvited 被邀请通话回调--");
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userList) {
            Log.i(TAG, "onGroupCallInviteeListUpdate 正在IM群组通话时，如果其他与会者邀请他人--");
        }

        @Override
        public void onUserEnter(String userId) {
            Log.i(TAG, "onUserEnter 如果有用户同意进入通话，那么会收到此回调-->" + userId);
            // Set on the first user who joins and reset only in onDestroy.
            isCalling = true;
            if (mCallListener != null) {
                mCallListener.onUserEnter(userId);
            }

        }

        @Override
        public void onUserLeave(String userId) {
            Log.i(TAG, "onUserLeave 如果有用户同意离开通话，那么会收到此回调-->" + userId);
            closeService();
        }

        @Override
        public void onReject(String userId) {
            Log.i(TAG, "onReject 收到拒绝回调-->" + userId);
            closeService();
        }

        @Override
        public void onNoResp(String userId) {
            Log.i(TAG, "onNoResp 只有发起方会收到无人应答的回调-->" + userId);
        }

        @Override
        public void onLineBusy(String userId) {
            Log.i(TAG, "onLineBusy 邀请方忙线-->" + userId);
        }

        @Override
        public void onCallingCancel() {
            Log.i(TAG, "onCallingCancel 作为被邀请方会收到，收到该回调说明本次通话被取消了");
            closeService();
        }

        @Override
        public void onCallingTimeout() {
            Log.i(TAG, "onCallingTimeout 作为被邀请方会收到，收到该回调说明本次通话超时未应答");
        }

        @Override
        public void onCallEnd() {
            Log.i(TAG, "onCallEnd 收到该回调说明本次通话结束了");
            closeService();
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isVideoAvailable) {
            Log.i(TAG, "onUserAudioAvailable 远端用户开启/关闭了摄像头");
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
            Log.i(TAG, "onUserVideoAvailable 远端用户开启/关闭了麦克风");
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        }
    }

    /**
     * Lets a call screen receive the service instance, join events, formatted "mm:ss" time and a
     * request to close itself.
     */
    public interface OnAudioCallListener {
        void serviceCreated(AudioService service);

        void onUserEnter(String userId);

        void updateTime(String time);

        void finishActivity();

    }

    /**
     * Holds the service weakly, so a pending message does not keep a stopped service in memory; if
     * it is gone, the message is ignored.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<AudioService> mActivityReference;

        UpdateHandler(AudioService activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AudioService activity = mActivityReference.get();
            if (activity != null) {
                // The payload is the String made by getShowTime in the tick runnable.
                String value = (String) msg.obj;
                activity.mVoiceFloatingView.setUpdateTime(value);
            }
        }
    }
}
