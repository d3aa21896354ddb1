// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Vibrator;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class VibrateUtil {
    /** One 50 ms buzz. */
    public static void vibrate50() {
        if (TUIKit.getAppContext() == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) TUIKit.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }
}
