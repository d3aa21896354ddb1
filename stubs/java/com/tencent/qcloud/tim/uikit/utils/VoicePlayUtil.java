// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.utils;

import android.media.MediaPlayer;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

/** Short sounds from res/raw (tuikit_*). */
public class VoicePlayUtil {
    public static void newMessage() {
        play(R.raw.tuikit_new_message);
    }

    public static void openTreasureBox() {
        play(R.raw.tuikit_open_treasure_box);
    }

    public static void scanQRPlay() {
        play(R.raw.tuikit_scan_qr);
    }

    private static void play(int resId) {
        if (TUIKit.getAppContext() == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(TUIKit.getAppContext(), resId);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
