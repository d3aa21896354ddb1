// Stand-in for the class of the same name in TUIKit's bundled call module (served nowhere; the real one runs on TRTC):
// a plain stand-in: calls are signalled as IM custom messages over the in-memory IM service, with no audio.
package com.tencent.liteav.model;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One-to-one calls: dialing, accepting, rejecting, cancelling, hanging up and "busy" are sent to
 * the other side as call signals (CallModel) and reported to the listeners; an incoming call opens
 * the callee's call screen.
 */
public class TRTCAVCallImpl implements ITRTCAVCall {
    private static TRTCAVCallImpl sInstance;

    private final Context mContext;
    private final List<TRTCAVCallListener> mListeners = new ArrayList<>();
    private String mCallId;
    private String mPeer;
    private int mCallType;
    private boolean mInCall;

    private TRTCAVCallImpl(Context context) {
        mContext = context.getApplicationContext();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                CallModel model = CallModel.convert2VideoCallData(msg);
                // Group messages are skipped, so this stub handles only one-to-one calls. The real
                // module also places and takes group calls.
                if (model != null && msg.getGroupID() == null) {
                    onSignal(model);
                }
            }
        });
    }

    public static synchronized ITRTCAVCall sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCAVCallImpl(context);
        }
        return sInstance;
    }

    @Override
    public void addListener(TRTCAVCallListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(TRTCAVCallListener listener) {
        mListeners.remove(listener);
    }

    /**
     * This stub has no timer, so a call rings until one side acts, and onCallingTimeout and
     * onNoResp are never fired. The real module gives up on an unanswered call after a timeout and
     * reports it through those callbacks.
     */
    @Override
    public void call(String userId, int type) {
        if (mCallId != null) {
            return;
        }
        mCallId = UUID.randomUUID().toString();
        mPeer = userId;
        mCallType = type;
        send(CallModel.VIDEO_CALL_ACTION_DIALING, userId, mCallId);
    }

    @Override
    public void accept() {
        if (mCallId == null || mInCall) {
            return;
        }
        mInCall = true;
        send(CallModel.VIDEO_CALL_ACTION_ACCEPT, mPeer, mCallId);
        for (TRTCAVCallListener listener : listeners()) {
            listener.onUserEnter(mPeer);
        }
    }

    @Override
    public void reject() {
        if (mCallId == null) {
            return;
        }
        send(CallModel.VIDEO_CALL_ACTION_REJECT, mPeer, mCallId);
        clear();
    }

    /** Hangs up a call in progress, or cancels one still ringing. */
    @Override
    public void hangup() {
        if (mCallId == null) {
            return;
        }
        send(mInCall ? CallModel.VIDEO_CALL_ACTION_HANGUP : CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL, mPeer, mCallId);
        clear();
    }

    private void onSignal(CallModel model) {
        if (model.action == CallModel.VIDEO_CALL_ACTION_DIALING) {
            if (mCallId != null) {
                send(CallModel.VIDEO_CALL_ACTION_LINE_BUSY, model.sender, model.callId);
                return;
            }
            mCallId = model.callId;
            mPeer = model.sender;
            mCallType = model.callType;
            for (TRTCAVCallListener listener : listeners()) {
                listener.onInvited(model.sender, model.invitedList, false, model.callType);
            }
            TRTCAudioCallActivity.UserModel sponsor = new TRTCAudioCallActivity.UserModel();
            sponsor.userId = model.sender;
            TRTCAudioCallActivity.startBeingCall(mContext, sponsor, new ArrayList<>());
            return;
        }
        if (mCallId == null || !mCallId.equals(model.callId)) {
            return;
        }
        String sender = model.sender;
        switch (model.action) {
            case CallModel.VIDEO_CALL_ACTION_ACCEPT:
                mInCall = true;
                for (TRTCAVCallListener listener : listeners()) {
                    listener.onUserEnter(sender);
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_REJECT:
                clear();
                for (TRTCAVCallListener listener : listeners()) {
                    listener.onReject(sender);
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_LINE_BUSY:
                clear();
                for (TRTCAVCallListener listener : listeners()) {
                    listener.onLineBusy(sender);
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL:
                clear();
                for (TRTCAVCallListener listener : listeners()) {
                    listener.onCallingCancel();
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_HANGUP:
                clear();
                for (TRTCAVCallListener listener : listeners()) {
                    listener.onUserLeave(sender);
                    listener.onCallEnd();
                }
                break;
            default:
                break;
        }
    }

    private List<TRTCAVCallListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    private void send(int action, String userId, String callId) {
        CallModel model = new CallModel();
        model.callId = callId;
        model.callType = mCallType;
        model.action = action;
        model.invitedList = Collections.singletonList(userId);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(model.toBytes()),
                userId, null, 0, false, null, null);
    }

    private void clear() {
        mCallId = null;
        mPeer = null;
        mInCall = false;
    }
}
