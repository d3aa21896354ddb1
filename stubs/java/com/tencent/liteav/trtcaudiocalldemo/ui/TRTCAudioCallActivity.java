// Stand-in for the class of the same name in TUIKit's bundled call module (served nowhere; the real one runs on TRTC):
// a plain stand-in: calls are signalled as IM custom messages over the in-memory IM service, with no audio.
package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.model.ITRTCAVCall;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.model.TRTCAVCallListener;
import com.tencent.qcloud.tim.uikit.service.AudioService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The call screen, built in code: the caller sees "calling" and can hang up; the callee can accept
 * or reject; once the other side is in, either can hang up. The screen closes when the call ends.
 * It runs with the app's AudioService, which counts the call time; leaving the screen by "back"
 * during a call shows the service's floating view instead (a tap on it reopens this screen).
 */
public class TRTCAudioCallActivity extends Activity {
    public static boolean isMainCall;
    public static List<UserModel> mContactList;
    public static UserModel mBeingCallUserModel;
    public static List<UserModel> mOtherInvitingUserModel;

    private ITRTCAVCall mCall;
    private TextView mStatus;
    private Button mAccept;
    private Button mReject;
    private Button mHangup;
    private AudioService mService;
    private boolean mMinimised;

    public static class UserModel implements Serializable {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    public static void startCallSomeone(Context context, List<UserModel> contactList) {
        isMainCall = true;
        mContactList = contactList;
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startBeingCall(Context context, UserModel beingCallUserModel, List<UserModel> otherInvitingUserModel) {
        isMainCall = false;
        mBeingCallUserModel = beingCallUserModel;
        mOtherInvitingUserModel = otherInvitingUserModel;
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final TRTCAVCallListener mListener = new TRTCAVCallListener() {
        @Override
        public void onError(int code, String msg) {
            finish();
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }

        @Override
        public void onUserEnter(String userId) {
            mStatus.setText("通话中 " + userId);
            mAccept.setVisibility(Button.GONE);
            mReject.setVisibility(Button.GONE);
            mHangup.setVisibility(Button.VISIBLE);
        }

        @Override
        public void onUserLeave(String userId) {
            finish();
        }

        @Override
        public void onReject(String userId) {
            finish();
        }

        @Override
        public void onNoResp(String userId) {
            finish();
        }

        @Override
        public void onLineBusy(String userId) {
            finish();
        }

        @Override
        public void onCallingCancel() {
            finish();
        }

        @Override
        public void onCallingTimeout() {
            finish();
        }

        @Override
        public void onCallEnd() {
            finish();
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        }
    };

    private final AudioService.OnAudioCallListener mServiceListener = new AudioService.OnAudioCallListener() {
        @Override
        public void serviceCreated(AudioService service) {
            mService = service;
            if (AudioService.isCalling) {
                service.showTimeCount();
            }
        }

        @Override
        public void onUserEnter(String userId) {
            mService.showTimeCount();
        }

        @Override
        public void updateTime(String time) {
            runOnUiThread(() -> mStatus.setText("通话中 " + time));
        }

        @Override
        public void finishActivity() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has only a status line and accept, reject and hang-up buttons. The real
        // screen also offers mute and hands-free controls and shows the users' avatars.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        mStatus = new TextView(this);
        mAccept = new Button(this);
        mAccept.setText("接听");
        mReject = new Button(this);
        mReject.setText("拒绝");
        mHangup = new Button(this);
        mHangup.setText("挂断");
        root.addView(mStatus);
        root.addView(mAccept);
        root.addView(mReject);
        root.addView(mHangup);
        setContentView(root);

        mCall = TRTCAVCallImpl.sharedInstance(this);
        mCall.addListener(mListener);
        AudioService.setOnAudioCallListener(mServiceListener);
        AudioService.startService(this);
        mAccept.setOnClickListener(v -> mCall.accept());
        mReject.setOnClickListener(v -> {
            mCall.reject();
            finish();
        });
        mHangup.setOnClickListener(v -> {
            mCall.hangup();
            finish();
        });
        if (isMainCall && mContactList != null && !mContactList.isEmpty()) {
            // Only the first contact is dialled, and any others in the list are left out. The real
            // screen invites every user in the list, as a group call when there is more than one.
            UserModel user = mContactList.get(0);
            mStatus.setText("正在呼叫 " + (user.userName != null ? user.userName : user.userId));
            mAccept.setVisibility(Button.GONE);
            mReject.setVisibility(Button.GONE);
            mCall.call(user.userId, ITRTCAVCall.TYPE_AUDIO_CALL);
        } else if (!isMainCall && mBeingCallUserModel != null) {
            mStatus.setText(mBeingCallUserModel.userId + " 邀请你语音通话");
            mHangup.setVisibility(Button.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (AudioService.isCalling && mService != null) {
            mMinimised = true;
            AudioService.setOnAudioCallListener(null);
            mService.showFloat();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mCall.removeListener(mListener);
        if (!mMinimised) {
            AudioService.stopService(this);
        }
        super.onDestroy();
    }
}
