package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the TRTC/LiteAV SDK's TRTCCloud (com.tencent.trtc). The real engine is native code
 * talking to Tencent's cloud, which can't run here. This one keeps a local room with no audio and
 * no network: enterRoom reports onEnterRoom (elapsed ms) on the main thread, nobody else is ever
 * in the room, custom messages reach no one, and the audio calls only record their state.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mRoomParams;
    private boolean isLocalAudioStarted;
    private boolean isLocalAudioMuted;
    private int mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int mCustomCmdSeq;

    private TRTCCloud(Context context) {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance.mRoomParams = null;
        }
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mRoomParams = params;
        mMainHandler.post(() -> {
            if (mListener != null && mRoomParams == params) {
                mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        if (mRoomParams == null) {
            return;
        }
        mRoomParams = null;
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onExitRoom(0);
            }
        });
    }

    public void startLocalAudio() {
        isLocalAudioStarted = true;
    }

    public void startLocalAudio(int quality) {
        isLocalAudioStarted = true;
    }

    public void stopLocalAudio() {
        isLocalAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        isLocalAudioMuted = mute;
    }

    public void setAudioRoute(int route) {
        mAudioRoute = route;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    /**
     * Returns false outside a room, as the SDK does; in a room the message is counted and reaches no one.
     */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        if (mRoomParams == null) {
            return false;
        }
        mCustomCmdSeq++;
        return true;
    }
}
