// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {
    private final V2TIMManager owner;
    final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    /** A group text message that mentions the given users (V2TIMGroupAtInfo.AT_ALL_TAG for all). */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        if (atUserList != null) {
            message.groupAtUserList = new ArrayList<>(atUserList);
        }
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data;
        message.customElem.description = description;
        message.customElem.extension = extension;
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /**
     * Sends to one user (receiver) or to a group (groupID). The sender keeps its own copy; each
     * receiver gets a copy in its conversation and its message listeners hear of it. A receiver
     * who blacklisted the sender gets nothing and the send fails.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        // priority and onlineUserOnly are ignored here, so every message is stored and delivered.
        // In the real SDK an onlineUserOnly message reaches only receivers who are online and is
        // kept in no history.
        if (!owner.checkLogin(callback)) {
            return null;
        }
        V2TIMManager.Store store = V2TIMManager.STORE;
        String me = owner.loginUser;
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (!toGroup && (receiver == null || receiver.isEmpty())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver");
            return null;
        }
        V2TIMManager.Store.Group group = toGroup ? store.groups.get(groupID) : null;
        if (toGroup && (group == null || !group.members.containsKey(me))) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "not a group member");
            return null;
        }
        V2TIMUserFullInfo profile = store.user(me);
        message.seq = store.nextSeq();
        message.msgID = me + "-" + message.seq;
        message.timestamp = V2TIMManager.now();
        message.sender = me;
        message.nickName = profile.nickName;
        message.faceUrl = profile.faceUrl;
        message.self = true;
        message.read = true;
        message.offlinePushInfo = offlinePushInfo != null ? offlinePushInfo : new V2TIMOfflinePushInfo();
        if (toGroup) {
            message.groupID = groupID;
            message.userID = null;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            store.deliver(me, V2TIMConversation.V2TIM_GROUP, groupID, message, false);
            for (String member : new ArrayList<>(group.members.keySet())) {
                Integer opt = group.recvOpts.get(member);
                // 1 = do not receive group messages
                if (member.equals(me) || (opt != null && opt == 1)) {
                    continue;
                }
                V2TIMMessage copy = received(message);
                int atType = (message.groupAtUserList.contains(member) ? V2TIMGroupAtInfo.V2TIM_AT_ME : 0)
                        | (message.groupAtUserList.contains(V2TIMGroupAtInfo.AT_ALL_TAG) ? V2TIMGroupAtInfo.V2TIM_AT_ALL : 0);
                if (atType != 0) {
                    V2TIMGroupAtInfo atInfo = new V2TIMGroupAtInfo();
                    atInfo.seq = message.seq;
                    atInfo.atType = atType;
                    store.atInfo(member, groupID).add(atInfo);
                }
                store.deliver(member, V2TIMConversation.V2TIM_GROUP, groupID, copy, true);
            }
        } else {
            message.userID = receiver;
            message.groupID = null;
            if (store.blacksOf(receiver).contains(me)) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                store.deliver(me, V2TIMConversation.V2TIM_C2C, receiver, message, false);
                V2TIMManager.fail(callback, V2TIMManager.ERR_IN_BLACKLIST, "blocked by the receiver");
                return message.msgID;
            }
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            store.deliver(me, V2TIMConversation.V2TIM_C2C, receiver, message, false);
            V2TIMMessage copy = received(message);
            copy.userID = me;
            store.deliver(receiver, V2TIMConversation.V2TIM_C2C, me, copy, true);
        }
        // This stub never calls the callback's onProgress. The real SDK reports upload progress
        // through it for media messages such as images.
        V2TIMManager.succeed(callback, message);
        return message.msgID;
    }

    /**
     * Server side (IM's server API, a group system notification): a custom message from the system
     * ("@TIM#SYSTEM") that only the given members find in their chat of the group.
     */
    public static void sendGroupSystemNotification(String groupID, List<String> members, byte[] data) {
        // The real SDK has no such method. A group system notification sent through the server API
        // reaches members through the group listener's onReceiveRESTCustomData rather than as a
        // message stored in the group chat.
        V2TIMManager.Store store = V2TIMManager.STORE;
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data);
        message.seq = store.nextSeq();
        message.msgID = "@TIM#SYSTEM-" + message.seq;
        message.timestamp = V2TIMManager.now();
        message.sender = "@TIM#SYSTEM";
        message.groupID = groupID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        message.offlinePushInfo = new V2TIMOfflinePushInfo();
        for (String member : members) {
            store.deliver(member, V2TIMConversation.V2TIM_GROUP, groupID, message.copy(), true);
        }
    }

    private static V2TIMMessage received(V2TIMMessage message) {
        V2TIMMessage copy = message.copy();
        copy.self = false;
        copy.read = false;
        return copy;
    }

    /** Messages older than lastMsg (or the newest ones), newest first, at most count. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.Store.conversationID(V2TIMConversation.V2TIM_C2C, userID), count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.Store.conversationID(V2TIMConversation.V2TIM_GROUP, groupID), count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.STORE.conversationsOf(owner.loginUser).get(conversationID);
        List<V2TIMMessage> list = new ArrayList<>();
        if (conversation != null) {
            for (V2TIMMessage message : conversation.messages) {
                if (lastMsg == null || message.seq < lastMsg.seq) {
                    list.add(message);
                }
            }
        }
        Collections.reverse(list);
        if (list.size() > count) {
            list = new ArrayList<>(list.subList(0, count));
        }
        V2TIMManager.succeed(callback, list);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMManager.Store.conversationID(V2TIMConversation.V2TIM_C2C, userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMManager.Store.conversationID(V2TIMConversation.V2TIM_GROUP, groupID), callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.STORE.conversationsOf(owner.loginUser).get(conversationID);
        if (conversation != null && conversation.getUnreadCount() > 0) {
            for (V2TIMMessage message : conversation.messages) {
                message.read = true;
            }
            conversation.atInfoList.clear();
            owner.conversationManager.notifyChanged(Collections.singletonList(conversation), false);
        }
        V2TIMManager.succeed(callback);
    }

    /** Puts a message into the user's own copy of a one-to-one conversation, sent by nobody else. */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        if (!owner.checkLogin(callback)) {
            return null;
        }
        V2TIMManager.Store store = V2TIMManager.STORE;
        message.seq = store.nextSeq();
        message.msgID = owner.loginUser + "-" + message.seq;
        message.timestamp = V2TIMManager.now();
        message.sender = sender;
        message.userID = userID;
        message.self = owner.loginUser.equals(sender);
        message.read = true;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        message.offlinePushInfo = new V2TIMOfflinePushInfo();
        store.deliver(owner.loginUser, V2TIMConversation.V2TIM_C2C, userID, message, false);
        V2TIMManager.succeed(callback, message);
        return message.msgID;
    }

    /**
     * In the real SDK this removes only the local copy, which cloud roaming can bring back, while
     * deleteMessages also deletes it from the cloud. This stub has one shared store, so both calls
     * do the same removal.
     */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        deleteMessages(Collections.singletonList(message), callback);
    }

    /** Deletes the messages from this user's conversations (the other party keeps its copies). */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMConversation> changed = new ArrayList<>();
        for (Map.Entry<String, V2TIMConversation> entry : V2TIMManager.STORE.conversationsOf(owner.loginUser).entrySet()) {
            V2TIMConversation conversation = entry.getValue();
            for (Iterator<V2TIMMessage> it = conversation.messages.iterator(); it.hasNext(); ) {
                V2TIMMessage stored = it.next();
                for (V2TIMMessage message : messages) {
                    if (stored.msgID != null && stored.msgID.equals(message.msgID)) {
                        it.remove();
                        message.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                        if (!changed.contains(conversation)) {
                            changed.add(conversation);
                        }
                        break;
                    }
                }
            }
        }
        if (!changed.isEmpty()) {
            owner.conversationManager.notifyChanged(changed, false);
        }
        V2TIMManager.succeed(callback);
    }
}
