// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of one user; its messages are kept here, newest last.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String showName;
    String faceUrl;
    boolean pinned;
    int recvOpt;
    String draftText;
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        V2TIMManager.Store.Group group = groupID == null ? null : V2TIMManager.STORE.groups.get(groupID);
        return group == null ? null : group.info.groupType;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getDraftText() {
        return draftText;
    }

    public int getUnreadCount() {
        int count = 0;
        for (V2TIMMessage message : messages) {
            if (!message.self && !message.read) {
                count++;
            }
        }
        return count;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return new ArrayList<>(atInfoList);
    }
}
