package cn.pelvidor.ol.commonimpl;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 * 程序在后台时未读数变化，更新推送角标
 */
public class OffLineMessageUnreadCount implements ConversationManagerKit.MessageUnreadWatcher {
    /**
     * Watched only while the app is in the background; each new total is passed to the push SDK,
     * as appDoBackground does when the app leaves the foreground.
     */
    @Override
    public void updateUnread(int count) {
        V2TIMManager.getOfflinePushManager().doBackground(count, null);
    }
}
