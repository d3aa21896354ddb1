/*
 * Gives in-app alerts for new IM messages and is registered only while the app is in the
 * foreground. For each message, chatNotify plays a sound or vibrates according to stored settings
 * unless the message is silenced or muted. taskCompleteSnackBar then handles custom messages from
 * one fixed sender. Type 7 unwinds open activities and shows a task snackbar. Type 8 deletes stale
 * messages and otherwise shows one dialog, skipped during games, voice rooms or matching. mDialog
 * persists across messages to block duplicate dialogs.
 */
package cn.pelvidor.ol.commonimpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.pelvidor.ol.dialog.BaseDialog;
import cn.pelvidor.ol.dialog.TaSecretDialog;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.snackbar.HomeTaskSnackBar;
import cn.pelvidor.ol.ui.activity.ChatActivity;
import cn.pelvidor.ol.ui.activity.treehole.MatchingPersonActivity;
import cn.pelvidor.ol.ui.presenter.MatchingPersonPresenter;
import cn.pelvidor.ol.utils.DateTimeUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.utils.VibrateUtil;
import com.tencent.qcloud.tim.uikit.utils.VoicePlayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序在前台时的消息提醒
 * 7 = 游戏拉取通知
 * 8 = 追他秘密
 */
public class MsgAudioHintListener extends IMEventListener {
    static String TAG = "MsgAudioHintListener";
    /**
     * The last dialog shown; while it is still showing, further type 8 messages do not open
     * another.
     */
    private BaseDialog mDialog;

    @Override
    public void onNewMessage(V2TIMMessage msg) {
        // The base handling runs before the alerts.
        super.onNewMessage(msg);
        chatNotify(msg);
        taskCompleteSnackBar(msg);
    }

    /**
     * 当前聊天状态提示
     */
    private void chatNotify(V2TIMMessage msg) {
        // With no top activity the silencing check is skipped and only the stored settings decide.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            String activityName = topActivity.getClass().getSimpleName();
            Log.i(TAG, "栈顶activityName-->" + activityName);
            Log.i(TAG, "UserID-->" + msg.getUserID());
            Log.i(TAG, "groupID-->" + msg.getGroupID());
            Log.i(TAG, "Sender-->" + msg.getSender());
            Log.i(TAG, "getHiId-->" + UserInfoUtil.getHiId());

            // Silenced: a message of the chat open on top (its user or group ID), or one sent by
            // the current user.
            if (activityName.equals("ChatActivity") && (TextUtils.equals(msg.getUserID(), ChatActivity.mChatId) || TextUtils.equals(msg.getGroupID(), ChatActivity.mChatId)) || TextUtils.equals(UserInfoUtil.getHiId(), msg.getSender())) {
                //代表正在本次聊天页面
                return;
            }

        }
        // Reached when the message is not silenced; the starting flags come from the "shock" and
        // "voice" settings.
        boolean isVibrate = MMKVUtil.getBool("shock");
        boolean isVoice = MMKVUtil.getBool("voice");
        String notiList = MMKVUtil.getString("notiList");
        String groupList = MMKVUtil.getString("groupN");

        String notiID;
        // Private messages carry a user ID; otherwise the group ID is used as the key for the mute
        // lists.
        if (!TextUtils.isEmpty(msg.getUserID())) {
            notiID = msg.getUserID();
        } else {
            notiID = msg.getGroupID();
        }
        // Muted when the ID appears anywhere inside either stored list string; muting turns off
        // both sound and vibration.
        if ((ObjectUtils.isNotEmpty(notiList) && notiList.contains(notiID)) || (ObjectUtils.isNotEmpty(groupList) && groupList.contains(notiID))) {
            isVibrate = false;
            isVoice = false;
        }

        Log.i(TAG, "收到信息播放声音 震动 消息isVibrate=" + isVibrate + "--" + "isVoice=" + isVoice);
        //播放声音
        if (isVoice) {
            VoicePlayUtil.newMessage();
        }
        //震动
        if (isVibrate) {
            VibrateUtil.vibrate50();
        }

    }

    private void taskCompleteSnackBar(V2TIMMessage msg) {
        // Only custom elements are handled; every other message type is ignored.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Custom messages from any other sender are ignored.
            if (!TextUtils.equals(msg.getSender(), "clj-4444444")) {
                return;
            }
            V2TIMCustomElem elem = msg.getCustomElem();
            // The payload bytes are decoded with the platform default charset and parsed as JSON
            // into MessageCustom.
            String data = new String(elem.getData());
            Log.i(TAG, "taskCompletePopup: " + data);
            MessageCustom messageCustom = GsonUtils.fromJson(data, MessageCustom.class);
            // Stops when parsing yields nothing usable.
            if (ObjectUtils.isEmpty(messageCustom)) {
                return;
            }
            //  返回已打开Activity的列表
            List<Activity> list = ActivityUtils.getActivityList();
            if (ObjectUtils.isEmpty(list)) {
                return;
            }

            if (messageCustom.type == 7) {
                //  任务通知
                //依次关闭页面，直到主页、个人页或充值页
                for (Activity activity : list) {
                    // Walks the list in the order ActivityUtils returns it, finishing each
                    // activity until the first main, profile or top-up screen; if none matches,
                    // every listed activity is finished.
                    String name = activity.getLocalClassName();
                    if (name.contains("MainActivity") || name.contains("ProfileActivity") || name.contains("TopUpActivity")) {
                        break;
                    }
                    activity.finish();
                }

                // The top activity is read again after the unwinding and used to host the
                // snackbar.
                Activity topActivity = ActivityUtils.getTopActivity();
                new HomeTaskSnackBar(topActivity,messageCustom);
            } else if (messageCustom.type == 8) {
                //追他的通知

                long currentTimeMillis = DateTimeUtil.getTimeStamp10();
                long timestamp = msg.getTimestamp();
                // E.g. a result of 1000 − 990 = 10 exceeds 8, so the message is deleted and no
                // dialog is shown.
                long difference = currentTimeMillis - timestamp;
                //大于8s的过期消息进行删除
                if (difference > 8) {
                    // The delete call has no callback, so its outcome is not observed.
                    List<V2TIMMessage> messageList = new ArrayList<>();
                    messageList.add(msg);
                    //删除过期数据
                    V2TIMManager.getMessageManager().deleteMessages(messageList, null);
                    return;
                }

                //在玩游戏、语音房或匹配中不弹
                for (Activity activity : list) {
                    String name = activity.getLocalClassName();
                    // The service and matching flags are static and checked on every iteration, so
                    // when either is set the method returns at the first activity.
                    if (name.contains("GameActivity") || name.contains("VoiceRoomActivity") || VoiceRoomService.isRunService || MatchingPersonPresenter.isMatching) {
                        return;
                    }
                }

                //防止多次弹出内容相同的弹框 已经弹出
                if (mDialog != null && mDialog.isShowing()) {
                    return;
                }
                Activity currentActivity = list.get(0);
                // The dialog is built on the first activity in the list; confirming opens
                // MatchingPersonActivity with 2 and the uid carried in the message.
                mDialog = TaSecretDialog.get(list.get(0))
                        .setMessage(messageCustom)
                        .setConfirmListener(dialog -> {
                            String uid =  messageCustom.getUid();
                            MatchingPersonActivity.starActivity(list.get(0),2, uid);
                        }).display();
            }

        }
    }
}
