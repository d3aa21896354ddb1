// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversationManager {
    private final V2TIMManager owner;
    private V2TIMConversationListener listener;

    V2TIMConversationManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    void notifyChanged(List<V2TIMConversation> list, boolean isNew) {
        if (listener == null) {
            return;
        }
        if (isNew) {
            listener.onNewConversation(list);
        } else {
            listener.onConversationChanged(list);
        }
    }

    /** The user's conversations, newest message first, count from position nextSeq. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>(V2TIMManager.STORE.conversationsOf(owner.loginUser).values());
        for (V2TIMConversation conversation : all) {
            V2TIMManager.STORE.refreshShow(conversation);
        }
        Collections.sort(all, (a, b) -> Long.compare(time(b), time(a)));
        // Here nextSeq is simply an index into the list as sorted on this call, and the returned
        // nextSeq is the end index, so paging stays consistent only while no conversation is added
        // or reordered between calls; the Tencent SDK's nextSeq is instead a cursor taken from the
        // previous result, starting at 0.
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult();
        result.conversationList = new ArrayList<>(all.subList(from, to));
        result.nextSeq = to;
        result.finished = to >= all.size();
        V2TIMManager.succeed(callback, result);
    }

    private static long time(V2TIMConversation conversation) {
        V2TIMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.seq;
    }

    /** Takes a conversation id ("c2c_x", "group_x") or a bare user/group id; null when there is none. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.STORE.findConversation(owner.loginUser, conversationID);
        if (conversation != null) {
            V2TIMManager.STORE.refreshShow(conversation);
        }
        V2TIMManager.succeed(callback, conversation);
    }

    /** Deletes the conversation and its messages for this user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.STORE.findConversation(owner.loginUser, conversationID);
        if (conversation != null) {
            V2TIMManager.STORE.conversationsOf(owner.loginUser).remove(conversation.conversationID);
        }
        V2TIMManager.succeed(callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMConversation conversation = V2TIMManager.STORE.findConversation(owner.loginUser, conversationID);
        if (conversation == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no such conversation");
            return;
        }
        conversation.pinned = isPinned;
        notifyChanged(Collections.singletonList(conversation), false);
        V2TIMManager.succeed(callback);
    }
}
