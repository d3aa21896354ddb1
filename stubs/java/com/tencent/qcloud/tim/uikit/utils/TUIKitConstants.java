// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Environment;

public class TUIKitConstants {
    public static final String IMAGE_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tuikit/image/download/";
}
