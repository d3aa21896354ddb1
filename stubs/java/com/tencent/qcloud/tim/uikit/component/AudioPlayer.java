// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/** Plays one voice message at a time. */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();
    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void startPlay(String path) {
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> stopPlay());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
