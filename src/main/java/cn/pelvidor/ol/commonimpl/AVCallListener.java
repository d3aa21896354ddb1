/*
 * Receives audio and video call events from the TRTC call component; only invitations and
 * cancellations do anything. onInvited records a pending call in MMKV only while the
 * "chatAppBackground" flag is true; ActivityLifecycleRegister writes that flag when the push
 * manager confirms the switch to background. onCallingCancel clears the pending call and cancels
 * the audio notification. Every other callback has an empty body.
 */
package cn.pelvidor.ol.commonimpl;

import android.util.Log;

import cn.pelvidor.ol.notify.MessageNotification;
import cn.pelvidor.ol.utils.MMKVUtil;

import com.tencent.liteav.model.TRTCAVCallListener;

import java.util.List;
import java.util.Map;

public class AVCallListener implements TRTCAVCallListener {
    static String TAG = "AVCallListener";

    @Override
    public void onInvited(String sponsor, List<String> inviteeList, boolean isFromGroup, int callType) {
        // An invitation received while the app is in the foreground leaves "chatCallInvite"
        // unchanged.
        boolean chatAppBackground = MMKVUtil.getBool("chatAppBackground");
        if (chatAppBackground) {
            //进入邀请
            MMKVUtil.set("chatCallInvite", true);

        }
    }

    @Override
    public void onGroupCallInviteeListUpdate(List<String> userList) {

    }

    @Override
    public void onCallingCancel() {
        Log.i(TAG, "onCallingCancel: ");
        // Cleared on every cancel, whether or not an invitation was recorded.
        MMKVUtil.set("chatCallInvite",false);
        MessageNotification.getInstance().cancelAudioNotify();
    }

    @Override
    public void onCallingTimeout() {

    }

    @Override
    public void onCallEnd() {
    }

    @Override
    public void onUserEnter(String userId) {

    }

    @Override
    public void onUserLeave(String userId) {

    }

    @Override
    public void onReject(String userId) {

    }

    @Override
    public void onNoResp(String userId) {

    }

    @Override
    public void onLineBusy(String userId) {

    }

    @Override
    public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {

    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> volumeMap) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {

    }
}
