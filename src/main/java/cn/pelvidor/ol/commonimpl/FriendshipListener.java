/*
 * Reacts to friend deletions reported by the IM friendship listener; the other callbacks have
 * empty bodies. onDelFriends deletes the local conversation of the first removed ID and closes the
 * chat screen if it is on top and open for that ID.
 */
package cn.pelvidor.ol.commonimpl;

import android.app.Activity;
import android.text.TextUtils;

import cn.pelvidor.ol.ui.activity.ChatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class FriendshipListener implements TIMFriendshipListener {
    @Override
    public void onAddFriends(List<String> users) {

    }

    @Override
    public void onDelFriends(List<String> identifiers) {

        if (ObjectUtils.isNotEmpty(identifiers)) {
            // Only the first identifier is handled; any further IDs in the same callback keep
            // their conversations.
            String id = identifiers.get(0);
            ConversationManagerKit.getInstance().deleteConversation(id, false);
            Activity topActivity = ActivityUtils.getTopActivity();
            // Matches by simple class name and the static ChatActivity.mChatId, so only a top
            // ChatActivity open on the deleted ID is finished.
            if (topActivity != null && topActivity.getClass().getSimpleName().equals("ChatActivity") && TextUtils.equals(id, ChatActivity.mChatId)) {
                topActivity.finish();
            }
        }
    }

    @Override
    public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {

    }

    @Override
    public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {

    }
}
