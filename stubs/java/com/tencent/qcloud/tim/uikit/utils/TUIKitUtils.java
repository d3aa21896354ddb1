// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIKitUtils {
    /** No notification for the user's own messages. */
    public static boolean ignoreNotification(V2TIMMessage message) {
        return message == null || message.isSelf()
                || (message.getSender() != null && message.getSender().equals(V2TIMManager.getInstance().getLoginUser()));
    }
}
