// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the logged-in user's conversation list (pinned first, then newest message first) up to date
 * from the IM service, and tells the unread watchers the unread total whenever it changes.
 */
public class ConversationManagerKit {
    private static final String TAG = ConversationManagerKit.class.getSimpleName();
    private static final ConversationManagerKit sInstance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private int mUnreadTotal;

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                onRefreshConversation(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                onRefreshConversation(conversationList);
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return sInstance;
    }

    /** Loads all conversations; the callback gets the ConversationProvider. */
    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> list = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    list.add(convert(conversation));
                }
                sort(list);
                mProvider.setDataSource(list);
                updateUnreadTotal();
                if (callBack != null) {
                    callBack.onSuccess(mProvider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        });
    }

    private void onRefreshConversation(List<V2TIMConversation> conversations) {
        List<ConversationInfo> list = mProvider.getDataSource();
        for (V2TIMConversation conversation : conversations) {
            ConversationInfo info = convert(conversation);
            int index = indexOf(info.getId());
            if (index >= 0) {
                list.set(index, info);
            } else {
                list.add(info);
            }
        }
        sort(list);
        mProvider.updateAdapter();
        updateUnreadTotal();
    }

    private static ConversationInfo convert(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setConversationId(conversation.getConversationID());
        info.setType(conversation.getType());
        info.setGroup(group);
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(conversation.getShowName());
        List<Object> icons = new ArrayList<>();
        if (conversation.getFaceUrl() != null) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(conversation.isPinned());
        if (conversation.getLastMessage() != null) {
            info.setLastMessage(MessageInfoUtil.createMessageInfo(conversation.getLastMessage()));
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        return info;
    }

    private static void sort(List<ConversationInfo> list) {
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
    }

    private int indexOf(String id) {
        List<ConversationInfo> list = mProvider.getDataSource();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isTopConversation(String id) {
        int index = indexOf(id);
        return index >= 0 && mProvider.getDataSource().get(index).isTop();
    }

    public void setConversationTop(String id, boolean isTop) {
        int index = indexOf(id);
        if (index < 0) {
            return;
        }
        ConversationInfo info = mProvider.getDataSource().get(index);
        V2TIMManager.getConversationManager().pinConversation(info.getConversationId(), isTop, null);
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        deleteConversation(conversation.getId(), conversation.isGroup());
    }

    public void deleteConversation(String id, boolean isGroup) {
        String conversationID = (isGroup ? "group_" : "c2c_") + id;
        V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                int index = indexOf(id);
                if (index >= 0) {
                    mProvider.getDataSource().remove(index);
                    mProvider.updateAdapter();
                    updateUnreadTotal();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** Forgets the list, as on logout. */
    public void destroyConversation() {
        mProvider.setDataSource(new ArrayList<>());
        updateUnreadTotal();
    }

    public int getUnreadTotal() {
        return mUnreadTotal;
    }

    private void updateUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : mProvider.getDataSource()) {
            total += info.getUnRead();
        }
        mUnreadTotal = total;
        for (MessageUnreadWatcher watcher : new ArrayList<>(mUnreadWatchers)) {
            watcher.updateUnread(total);
        }
    }

    /** A watcher hears the current total at once, then every change. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
            watcher.updateUnread(mUnreadTotal);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher == null) {
            mUnreadWatchers.clear();
        } else {
            mUnreadWatchers.remove(watcher);
        }
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
