/*
 * Shows status-bar notifications for incoming IM messages and call invitations, using one shared
 * instance built when the class loads. The constructor sets up the sound URIs and, on Android O
 * and later, the two notification channels. createNotify decodes the call data into the callModel
 * field and checks the "notice" preference before handing off to notify. notify reads that same
 * field to choose the call or message channel, builds the notification with a tap intent, and
 * posts it through notification(), which sets the flags and, before O, a 30-second fallback. The
 * handler's pending callbacks are shared state that notify and cancelTimeout both clear.
 */
package cn.pelvidor.ol.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.pelvidor.ol.MainActivity;
import cn.pelvidor.ol.MainApplication;
import cn.pelvidor.ol.R;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;

public class MessageNotification {

    /**
     * Android vibration patterns alternate off and on times in milliseconds: the call pattern
     * starts at once, vibrates 1000 ms and pauses 1000 ms, while the message pattern vibrates once
     * for 500 ms.
     */
    private static final String TAG = MessageNotification.class.getSimpleName();
    private static final int DIALING_DURATION = 30 * 1000;
    private static final long[] CALL_VIBRATION = {0, 1000, 1000};
    private static final long[] MSG_VIBRATION = {0, 500};
    /**
     * Each ID is posted with its channel string as the tag, so cancel(tag, id) has to pass the
     * same pair to match.
     */
    private static final int NOTIFICATION_ID_COMMON = 520;
    private static String NOTIFICATION_CHANNEL_COMMON = "tuikit_common_msg";
    private static final int NOTIFICATION_ID_CALL = 521;
    private static final String NOTIFICATION_CHANNEL_CALL = "tuikit_call_msg";
    /**
     * Created eagerly, so the constructor runs at class load: new Handler() binds to that thread's
     * Looper, and MainApplication.getInstance() must already return a context.
     */
    private static MessageNotification sNotification = new MessageNotification();

    private Handler mHandler;
    private Context   mContext;
    private String msgChannelId;
    private CallModel callModel;
    private Uri mAudioUri;
    private Uri mCallUri;
    private NotificationManager mManager;
    private Notification.Builder mBuilder;
    private NotificationCompat.Builder mCompatBuilder;

    private MessageNotification() {
        mHandler = new Handler();
        mContext = MainApplication.getInstance();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager the URIs stay null and no channels exist; notify, cancelAudioNotify
        // and createNotificationChannel check for this and return.
        if (mManager == null) {
            LogUtil.e(TAG, "get NotificationManager failed");
            return;
        }
        mAudioUri = Uri.parse("android.resource://cn.pelvidor.ol/" + R.raw.fallen);
        mCallUri = Uri.parse("android.resource://cn.pelvidor.ol/" + R.raw.phone_ring);
        // Channel sound and vibration are fixed by the system once a channel exists, so editing
        // these settings does not change a channel already on the device.
        createNotificationChannel(true);
        createNotificationChannel(false);
    }

    public static MessageNotification getInstance() {
        return sNotification;
    }

    /**
     * 创建通知通道
     *
     * @param isCall 是否音视频通话消息
     */
    private void createNotificationChannel(boolean isCall) {
        if (mManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isCall) {
                NotificationChannel callChannel = new NotificationChannel(NOTIFICATION_CHANNEL_CALL, "音频消息通知", NotificationManager.IMPORTANCE_HIGH);
                callChannel.setDescription("当程序处于后台时新的来电消息会通过通知栏提醒用户");
                callChannel.enableVibration(true);
                callChannel.setVibrationPattern(CALL_VIBRATION);
                callChannel.setSound(mCallUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mManager.createNotificationChannel(callChannel);
            } else {
                NotificationChannel msgChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_COMMON, "消息通知", NotificationManager.IMPORTANCE_HIGH);
                msgChannel.setDescription("当程序处于后台时新消息会通过通知栏提醒用户");
                msgChannel.enableVibration(true);
                msgChannel.setVibrationPattern(MSG_VIBRATION);
                msgChannel.setSound(mAudioUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mManager.createNotificationChannel(msgChannel);
            }
        }
    }

    /**
     * 创建接听消息通知
     *
     * @param message 消息实体
     */
    public void createNotify(V2TIMMessage message) {
        // The decoded call data is stored in a field because notify reads it later; calling notify
        // directly reuses whatever the last createNotify left there.
        callModel = CallModel.convert2VideoCallData(message);
        // When the "notice" setting is off, only messages whose call action is 1 still get a
        // notification; everything else is dropped, including messages that carry no call data.
        if (!MMKVUtil.getBool("notice")) {
            if(callModel == null || callModel.action != 1){
                return;
            }
        }
        notify(message);
    }

    /**
     * 创建接听消息通知
     *
     * @param message 消息实体
     */
    public void notify(V2TIMMessage message) {

        if (mManager == null) {
            return;
        }

        if(TUIKitUtils.ignoreNotification(message)){
            return;
        }

        // Removes any pending pre-O 30-second fallback from an earlier call, so it cannot fire
        // over the new notification.
        mHandler.removeCallbacksAndMessages(null);

        // Action 1 is treated as an incoming call; any other action, or no call data, goes to the
        // ordinary message channel and ID.
        boolean isDialing = callModel != null && callModel.action == 1;
        LogUtil.e(TAG, "isDialing: " + isDialing);
        String channelId;
        int id;
        if (isDialing) {
            channelId = NOTIFICATION_CHANNEL_CALL;
            id = NOTIFICATION_ID_CALL;
        } else {
            channelId = NOTIFICATION_CHANNEL_COMMON;
            id = NOTIFICATION_ID_COMMON;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isDialing) {
                mCompatBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_CALL);
            } else {
                mCompatBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_COMMON);
            }
            // Applies to both channels, so on O and later every notification is dismissed after
            // 30000 ms, not only call notifications.
            mCompatBuilder.setTimeoutAfter(DIALING_DURATION);
            mCompatBuilder.setTicker("收到一条新消息");
            mCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mCompatBuilder.setWhen(System.currentTimeMillis());
            mCompatBuilder.setContentTitle(getTitle(message));
            mCompatBuilder.setContentText(getDesc(message));
            Intent intent = getIntent(isDialing, message, callModel);
            // The request code comes from uptime cast to int, so successive notifications usually
            // get different PendingIntents and do not overwrite each other's chatInfo extra
            // through FLAG_UPDATE_CURRENT.
            mCompatBuilder.setContentIntent(PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            notification(mCompatBuilder.build(), channelId, id, isDialing);
        } else {
            mBuilder = new Notification.Builder(mContext);
            mBuilder.setTicker("收到一条新消息");
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setContentTitle(getTitle(message));
            mBuilder.setContentText(getDesc(message));
            Intent intent = getIntent(isDialing, message, callModel);
            mBuilder.setContentIntent(PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Before O there are no channels, so message sound and vibration are set on the
            // builder; call alerts are set later in notification().
            if (!isDialing) {
                mBuilder.setSound(mAudioUri);
                mBuilder.setVibrate(MSG_VIBRATION);
            }
            notification(mBuilder.build(), channelId, id, isDialing);
        }
    }


    private void notification(Notification notification, String channelId, int id, boolean isDialing) {
        if (isDialing) {
            // The assignment replaces all flags: INSISTENT keeps the alert repeating until the
            // notification is cancelled or opened, and AUTO_CANCEL removes it when tapped.
            notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                notification.vibrate = CALL_VIBRATION;
                // Before O nothing expires the call notification by itself, so after
                // DIALING_DURATION it is replaced by a one-time alert from the pre-O builder with
                // new text; notify, cancelTimeout or a later message removes this callback.
                mHandler.postDelayed(() -> {
                    mManager.cancel(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL);
                    mBuilder.setContentText("通话失去响应");
                    Notification newNotification = mBuilder.build();
                    newNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                    newNotification.defaults = Notification.DEFAULT_ALL;
                    mManager.notify(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL, newNotification);
                }, DIALING_DURATION);
            }
        } else {
            // A new ordinary message removes any call notification that is still showing.
            mManager.cancel(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL);
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // On O and later the channel supplies sound and vibration, so the defaults are set
                // only on older systems.
                notification.defaults = Notification.DEFAULT_ALL;
            }
        }
        mManager.notify(channelId, id, notification);
    }

    private Intent getIntent(boolean isDialing, V2TIMMessage message, CallModel callModel) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A call opens MainActivity with the CallModel under the "chatInfo" key; a message opens
        // ChatActivity with a ChatInfo under the same key.
        if (isDialing) {
            intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("chatInfo",callModel);
        } else {
            ChatInfo chatInfo = new ChatInfo();
            // A non-empty group ID makes it a group chat; otherwise the sender's user ID opens a
            // one-to-one chat.
            if (!TextUtils.isEmpty(message.getGroupID())) {
                chatInfo.setId(message.getGroupID());
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            } else {
                chatInfo.setId(message.getUserID());
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            }
            chatInfo.setChatName(getTitle(message));
            intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
        }
        return intent;
    }

    /**
     * Returns an empty string when the message has no offline push info; when the push text is
     * empty it uses the extra of the built message info.
     */
    private CharSequence getDesc(V2TIMMessage message) {
        String desc = "";
        V2TIMOfflinePushInfo info = message.getOfflinePushInfo();
        if (info != null) {
            desc = info.getDesc();
            if (TextUtils.isEmpty(desc)) {
                desc = MessageInfoUtil.createMessageInfo(message).getExtra().toString();
            }
        }
        return desc;
    }

    /**
     * Order tried: the push title, then for one-to-one chats the friend remark, nickname and user
     * ID, and for groups the group ID. It returns empty when there is no push info.
     */
    private String getTitle(V2TIMMessage message) {
        String title = "";
        V2TIMOfflinePushInfo info = message.getOfflinePushInfo();
        if (info != null) {
            title = info.getTitle();
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(message.getGroupID())) {
                    if (!TextUtils.isEmpty(message.getFriendRemark())) {
                        title = message.getFriendRemark();
                    } else if (!TextUtils.isEmpty(message.getNickName())) {
                        title = message.getNickName();
                    } else {
                        title = message.getUserID();
                    }
                } else {
                    title = message.getGroupID();
                }
            }
        }
        return title;
    }


    /**
     * Stops only the pending pre-O fallback; a call notification already showing stays until
     * cancelAudioNotify.
     */
    public void cancelTimeout() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void cancelAudioNotify() {
        if (mManager == null) {
            return;
        }
        mManager.cancel(NOTIFICATION_CHANNEL_CALL, NOTIFICATION_ID_CALL);
    }

}
