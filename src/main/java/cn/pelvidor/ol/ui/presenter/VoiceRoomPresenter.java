/*
 * Connects the voice room screen (IVoiceRoomView) to the running VoiceRoomService. It reads the
 * two user ids and the room id from the service's static getters, fetches profile data for the
 * pair and pushes it to the view. It toggles the mic and the audio route on the service's TRTC
 * cloud instance, and it relays service callbacks (room entered, timer, messages) back to the
 * view. initIntentData must run before requestInfo or getOppositeUserId, since both read the ids
 * it copies. isSmallWindow decides whether onDestroy stops the service: smallWindow sets it so the
 * service can keep showing a float, and confirming the exit dialog clears it.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.pelvidor.ol.db.DaoHelper;
import cn.pelvidor.ol.dialog.HintDialog;
import cn.pelvidor.ol.dialog.TreeHoleDialog;
import cn.pelvidor.ol.entities.MsgEventEntity;
import cn.pelvidor.ol.entities.OppositeUserInfoEntity;
import cn.pelvidor.ol.entities.VoiceRoomMsgEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.TreeHoleLoader;
import cn.pelvidor.ol.listener.OnVoiceRoomListener;
import cn.pelvidor.ol.service.VoiceRoomService;
import cn.pelvidor.ol.ui.activity.GiftPlayActivity;
import cn.pelvidor.ol.ui.activity.InformUserActivity;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.treehole.VoiceRoomActivity;
import cn.pelvidor.ol.ui.iview.IVoiceRoomView;
import cn.pelvidor.ol.utils.LogUtil;
import cn.pelvidor.ol.utils.MMKVUtil;
import cn.pelvidor.ol.utils.UserInfoUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.trtc.TRTCCloudDef;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceRoomPresenter implements OnVoiceRoomListener {

    private static final String TAG = "VoiceRoomPresenter";

    //房间号退出
    public static final int ERROR_ROOM_ID_EXIT = -1301;

    private IVoiceRoomView mView;

    private VoiceRoomService mService;

    private String mFromHiId;//从哪里来的

    private String mToHiId;//到哪去

    /**
     * Static, so every presenter shares it; it is null until a requestInfo call succeeds, and
     * receiveMsg reads it for message id 10.
     */
    public static OppositeUserInfoEntity mUserInfoEntity;

    private int mRoomId;//房间号

    /**
     * When true, onDestroy leaves the service running; it is set by smallWindow and cleared by the
     * exit dialog's confirm.
     */
    private boolean isSmallWindow;

    public VoiceRoomPresenter(IVoiceRoomView view) {
        mView = view;
        isSmallWindow = false;
    }

    /**
     * Copies the ids from the service's static state and then requests profile info, so the
     * service must already hold the room data.
     */
    public void initIntentData() {
        mFromHiId = VoiceRoomService.getFromHiId();
        mToHiId = VoiceRoomService.getToHiId();
        mRoomId = VoiceRoomService.getRoomId();
        requestInfo();
    }

    /**
     * Returns whichever id is not the current user's: with from "A" and to "B", user "A" gets "B"
     * and user "B" gets "A"; a user matching neither id gets the from id.
     */
    public String getOppositeUserId() {
        return !TextUtils.equals(mFromHiId, UserInfoUtil.getHiId()) ? mFromHiId : mToHiId;
    }

    /**
     * check true mutes local audio and false unmutes it; nothing happens, not even a toast, while
     * the service has no TRTC cloud instance.
     */
    public void updateMic(boolean check) {
        if (VoiceRoomService.getTRTCCloud() != null) {
            VoiceRoomService.getTRTCCloud().muteLocalAudio(check);
            if (check) {
                ToastUtils.showLong("您已关闭麦克风");
            } else {
                ToastUtils.showLong("您已开启麦克风");
            }
        }
    }

    /**
     * check true routes audio to the speaker and false to the earpiece; this is a no-op without a
     * TRTC cloud instance.
     */
    public void updateHandFree(boolean check) {
        if (VoiceRoomService.getTRTCCloud() != null) {
            if (check) {
                VoiceRoomService.getTRTCCloud().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
                ToastUtils.showLong("您已开启扬声器");
            } else {
                VoiceRoomService.getTRTCCloud().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
                ToastUtils.showLong("您已关闭扬声器");
            }
        }
    }

    public void hangup() {
        backDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled: the "content" extra is sent over TRTC as
        // custom command 10 with the reliable and ordered flags set, stored in the database, and
        // then passed to receiveMsg so the sender's own message also appears in the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String msg = data.getStringExtra("content");
            VoiceRoomService.getTRTCCloud().sendCustomCmdMsg(10, msg.getBytes(), true, true);
            VoiceRoomMsgEntity entity = VoiceRoomService.saveMsgToDB(msg, UserInfoUtil.getAvatar(), UserInfoUtil.getHiId(), true);
            receiveMsg(entity.getType(), entity);
        }
    }

    /**
     * The back key opens the exit dialog and returns false; every other key returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backDialog();
                return false;
        }
        return true;
    }

    public void backDialog() {
        TreeHoleDialog.get(mView.getActivity())
                .setContent("不再撩一会会儿了吗?")
                .setConfirmListener(dialog -> {
                    // Clearing the flag before finishing makes onDestroy stop the service.
                    isSmallWindow = false;
                    mView.finishActivity();
                })
                .display();
    }

    /**
     * 获取对方信息
     */
    public void requestInfo() {
        // Request body carrying both ids; if building it throws, the error is printed and no
        // request is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("fromHiid", mFromHiId);
            json.put("toHiid", mToHiId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        new TreeHoleLoader().oppositeUserInfo(json.toString())
                .subscribe(new ResultObserver<OppositeUserInfoEntity>() {
                    @Override
                    public void onSuccess(OppositeUserInfoEntity entity) {
                        // The ids are stamped onto the response before it reaches the view, and
                        // the same entity feeds both setSelfInfo and setOppositeInfo.
                        entity.setFromId(mFromHiId);
                        entity.setToId(mToHiId);
                        mView.setSelfInfo(entity);
                        mView.setOppositeInfo(entity);
                        mUserInfoEntity = entity;
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // Failure is only logged, so the view and mUserInfoEntity keep their
                        // previous values.
                        LogUtil.e(TAG, code + "   " + error);
                    }
                });
    }


    public void onDestroy() {
        // The service is stopped only if initServiceComplete has delivered it and the screen is
        // not being closed for the small window.
        if (!isSmallWindow && null != mService) {
            mService.stopSelf();
        }
    }

    /**
     * Static, so it can run without a presenter: it deletes every stored voice room message and
     * removes the listed MMKV keys.
     */
    public static void clearRoomData() {
        DaoHelper.getVoiceRoomMsgDao().deleteAll();
        MMKVUtil.remove("self_gift", "opposite_gift",
                "public_identity", "add_friend", "room_id");
    }

    @Override
    public void initServiceComplete(VoiceRoomService mService) {
        // The service reference is kept for onDestroy and for showFloat in startActivity, so both
        // depend on this callback having arrived.
        this.mService = mService;
        mView.initServiceComplete();
    }

    @Override
    public void onEnterRoom(long result) {
        // Only the user whose id matches mFromHiId posts MsgEventEntity(7) on the EventBus.
        if (TextUtils.equals(UserInfoUtil.getHiId(), mFromHiId)) {
            EventBus.getDefault().post(new MsgEventEntity(7));
        }
    }

    @Override
    public void finishActivity() {
        mView.finishActivity();
    }

    @Override
    public void updateTime(String time) {
        mView.updateChatTime(time);
    }

    @Override
    public void receiveMsg(int messageId, VoiceRoomMsgEntity entity) {
        // Id 10, the command id used when sending text in onActivityResult, refreshes the opposite
        // info from the static entity. Id 6 with a non-empty animation url opens GiftPlayActivity
        // with that url. Any non-null entity is then appended and the list scrolled to the bottom.
        if (messageId == 10) {
            mView.setOppositeInfo(mUserInfoEntity);
        } else if (messageId == 6) {
            if (ObjectUtils.isNotEmpty(entity.getAnimationUrl())) {
                GiftPlayActivity.startActivity(mView.getActivity(), entity.getAnimationUrl());
            }
        }
        if (entity != null) {
            mView.addItem(entity);
            mView.smoothScrollBottom();
        }
    }

    public void smallWindow(VoiceRoomActivity baseActivity, int type) {
        LogUtil.i("TAG", "smallWindow=" + type);
        // The flag is set before the permission check. On API 23 and above without overlay
        // permission, a dialog offers the overlay settings page for this package and the screen
        // stays open. Otherwise startActivity moves to the target screen.
        isSmallWindow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean b = Settings.canDrawOverlays(baseActivity);

            if (!b) {
                HintDialog.get(mView.getActivity())
                        .setContent("请开启超爱玩悬浮权限")
                        .setConfirmListener(dialog -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + mView.getActivity().getPackageName()));
                            mView.getActivity().startActivity(intent);
                        })
                        .display();
            } else {
                startActivity(type);
            }
        } else {
            startActivity(type);
        }
    }

    private void startActivity(int type) {
        LogUtil.i("TAG", "startActivity=" + type);
        // Type 2 opens the report screen for the opposite user and type 3 opens ProfileActivity;
        // any other type opens nothing. In every case the service then shows its float and this
        // screen finishes, so mService must already be set.
        if (type == 2) {
            InformUserActivity.startActivity(mView.getActivity(), getOppositeUserId());
        } else if (type == 3) {
            ProfileActivity.startActivity(mView.getActivity());
        }
        mService.showFloat();
        mView.finishActivity();
    }
}
