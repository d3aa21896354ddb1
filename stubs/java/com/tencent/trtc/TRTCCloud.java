package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TRTC/LiteAV SDK's TRTCCloud (com.tencent.trtc). The real engine is native code
 * talking to Tencent's cloud, which can't run here. This one keeps rooms in memory, shared by every
 * client in the process (as every device shares Tencent's cloud), with no audio: entering reports
 * onEnterRoom (elapsed ms), members are told of each other entering and leaving, and custom messages
 * reach the other members; callbacks arrive on the main thread. The audio calls only record state.
 * Test-facing, as V2TIMManager.as: TRTCCloud.as(userID) is another client (another phone) that
 * enters a room with its own params; TRTCCloud.reset() empties every room.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;
    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static final Map<String, TRTCCloud> OTHERS = new HashMap<>();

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
            sInstance.leave();
        }
        sInstance = null;
    }

    /** Test-facing: another client (userID's phone), kept until reset. */
    public static synchronized TRTCCloud as(String userID) {
        TRTCCloud client = OTHERS.get(userID);
        if (client == null) {
            client = new TRTCCloud(null);
            OTHERS.put(userID, client);
        }
        return client;
    }

    /** Test-facing: every client leaves its room silently, and the other clients are dropped. */
    public static synchronized void reset() {
        for (List<TRTCCloud> members : ROOMS.values()) {
            for (TRTCCloud member : members) {
                member.mRoomParams = null;
            }
        }
        ROOMS.clear();
        OTHERS.clear();
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        leave();
        mRoomParams = params;
        List<TRTCCloud> others;
        synchronized (TRTCCloud.class) {
            List<TRTCCloud> members = ROOMS.computeIfAbsent(roomKey(params), k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        post(() -> {
            if (mListener != null && mRoomParams == params) {
                mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
        for (TRTCCloud other : others) {
            String otherId = other.mRoomParams.userId;
            other.post(() -> other.mListener.onRemoteUserEnterRoom(params.userId));
            post(() -> mListener.onRemoteUserEnterRoom(otherId));
        }
    }

    public void exitRoom() {
        if (leave()) {
            post(() -> mListener.onExitRoom(0));
        }
    }

    /** Leaves the room, telling the others; false when in none. */
    private boolean leave() {
        TRTCCloudDef.TRTCParams params = mRoomParams;
        if (params == null) {
            return false;
        }
        mRoomParams = null;
        for (TRTCCloud other : members(params, true)) {
            other.post(() -> other.mListener.onRemoteUserLeaveRoom(params.userId, 0));
        }
        return true;
    }

    private List<TRTCCloud> members(TRTCCloudDef.TRTCParams params, boolean remove) {
        synchronized (TRTCCloud.class) {
            List<TRTCCloud> members = ROOMS.get(roomKey(params));
            if (members == null) {
                return new ArrayList<>();
            }
            if (remove) {
                members.remove(this);
            }
            List<TRTCCloud> others = new ArrayList<>(members);
            others.remove(this);
            return others;
        }
    }

    private static String roomKey(TRTCCloudDef.TRTCParams params) {
        return params.sdkAppId + "/" + (params.strRoomId == null || params.strRoomId.isEmpty() ? params.roomId : params.strRoomId);
    }

    /** Runs a callback on the main thread, if a listener is set by then. */
    private void post(Runnable callback) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                callback.run();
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

    /**
     * This does nothing here, so onUserVoiceVolume is never called, unlike the SDK, which reports
     * volumes every intervalMs once enabled.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    /**
     * Returns false outside a room, as the SDK does; in a room the message reaches every other member.
     */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        TRTCCloudDef.TRTCParams params = mRoomParams;
        if (params == null) {
            return false;
        }
        int seq = ++mCustomCmdSeq;
        byte[] copy = data.clone();
        for (TRTCCloud other : members(params, false)) {
            other.post(() -> other.mListener.onRecvCustomCmdMsg(params.userId, cmdID, seq, copy));
        }
        return true;
    }
}
