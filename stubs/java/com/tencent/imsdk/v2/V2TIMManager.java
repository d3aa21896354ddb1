// Stand-in for the Tencent IM SDK's V2TIMManager (the real SDK is native and needs Tencent's cloud).
// An in-memory IM service with real behaviour: users and profiles, friends, friend applications,
// blacklists, groups with owners/members/join applications, per-user conversations with unread
// counts and pinning, and text/image/custom messages delivered to the other party.
//
// STORE is static: every client in the process shares it, as every device shares Tencent's cloud.
// getInstance() (and the static get*Manager()) is the app's own client.
// Test-facing API, so that a test, an example or a server replacement can act as another user:
//   V2TIMManager.as(userID)  - a client logged in as userID on the same store; use its public
//                              fields messageManager, conversationManager, friendshipManager and
//                              groupManager (same methods as the app's managers), e.g.
//                              V2TIMManager.as("u2").messageManager.sendMessage(
//                                  V2TIMManager.getMessageManager().createTextMessage("hi"),
//                                  "u1", null, 0, false, null, null);
//   V2TIMManager.reset()     - logs every client out and empties the store.
// Callbacks and listener events are delivered synchronously on the calling thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_IN_BLACKLIST = 20007;

    static final Store STORE = new Store();
    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final Map<String, V2TIMManager> sOthers = new HashMap<>();

    String loginUser;
    public final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    public final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    public final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    public final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager(this);

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sInstance.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return sInstance.conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return sInstance.friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return sInstance.groupManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return sInstance.offlinePushManager;
    }

    /** Test-facing: another client, logged in as userID, on the same store. */
    public static synchronized V2TIMManager as(String userID) {
        V2TIMManager client = sOthers.get(userID);
        if (client == null) {
            client = new V2TIMManager();
            client.loginUser = userID;
            STORE.user(userID);
            sOthers.put(userID, client);
        }
        return client;
    }

    /** Test-facing: logs every client out and empties the store. */
    public static synchronized void reset() {
        sOthers.clear();
        sInstance.loginUser = null;
        STORE.clear();
    }

    /** Any non-empty user id and sig sign in; the sig is not checked (no cloud to check it). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        STORE.user(userID);
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        // Only LOGINED or LOGOUT ever comes back here, because login completes within the call;
        // the real SDK can also report V2TIM_STATUS_LOGINING while a login is still in progress.
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (!checkLogin(callback)) {
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            list.add(STORE.user(id).copy());
        }
        succeed(callback, list);
    }

    /** Sets the fields given (non-null); custom info is merged key by key. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        V2TIMUserFullInfo me = STORE.user(loginUser);
        if (info.nickName != null) {
            me.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            me.faceUrl = info.faceUrl;
        }
        if (info.selfSignature != null) {
            me.selfSignature = info.selfSignature;
        }
        if (info.customInfo != null) {
            me.customInfo.putAll(info.customInfo);
        }
        succeed(callback);
    }

    /** Joins at once where anyone may join; where the owner must approve, files a join application. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        Store.Group group = STORE.groups.get(groupID);
        if (group == null) {
            fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        if (group.members.containsKey(loginUser)) {
            succeed(callback);
            return;
        }
        int opt = group.info.getGroupAddOpt();
        if (opt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            fail(callback, ERR_NO_PERMISSION, "group forbids joining");
            return;
        }
        if (opt == V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY) {
            group.addMember(loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        } else {
            V2TIMGroupApplication application = new V2TIMGroupApplication();
            V2TIMUserFullInfo me = STORE.user(loginUser);
            application.groupID = groupID;
            application.fromUser = loginUser;
            application.fromUserNickName = me.nickName;
            application.fromUserFaceUrl = me.faceUrl;
            application.requestMsg = message;
            application.addTime = now();
            application.type = V2TIMGroupApplication.V2TIM_GROUP_JOIN_APPLICATION_NEED_APPROVED_BY_ADMIN;
            group.applications.add(application);
        }
        succeed(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        Store.Group group = STORE.groups.get(groupID);
        if (group == null || !group.members.containsKey(loginUser)) {
            fail(callback, ERR_NO_PERMISSION, "not a group member");
            return;
        }
        if (loginUser.equals(group.info.owner)) {
            // as in the IM service's public groups, the owner can only leave after handing the group on
            fail(callback, ERR_OWNER_CANNOT_QUIT, "the group owner cannot quit");
            return;
        }
        group.members.remove(loginUser);
        succeed(callback);
    }

    /** Only the owner may dismiss a group; it is gone for every member. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        if (!checkLogin(callback)) {
            return;
        }
        Store.Group group = STORE.groups.get(groupID);
        if (group == null || !loginUser.equals(group.info.owner)) {
            fail(callback, ERR_NO_PERMISSION, "only the group owner can dismiss it");
            return;
        }
        STORE.groups.remove(groupID);
        succeed(callback);
    }

    boolean checkLogin(V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    boolean checkLogin(V2TIMValueCallback<?> callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    /** Every client currently logged in as userID (the app's and the test-facing ones). */
    static List<V2TIMManager> clientsOf(String userID) {
        List<V2TIMManager> list = new ArrayList<>();
        if (userID == null) {
            return list;
        }
        if (userID.equals(sInstance.loginUser)) {
            list.add(sInstance);
        }
        synchronized (V2TIMManager.class) {
            for (V2TIMManager client : sOthers.values()) {
                if (userID.equals(client.loginUser)) {
                    list.add(client);
                }
            }
        }
        return list;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    /** The shared in-memory state (the "cloud"). */
    static final class Store {
        final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
        final Map<String, Set<String>> friends = new HashMap<>();
        final Map<String, Set<String>> blacks = new HashMap<>();
        final Map<String, List<V2TIMFriendApplication>> applications = new HashMap<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
        /** Friend remarks, keyed "owner/friend". */
        final Map<String, String> remarks = new HashMap<>();
        long lastSeq;
        int lastGroup;

        synchronized void clear() {
            users.clear();
            friends.clear();
            blacks.clear();
            applications.clear();
            groups.clear();
            conversations.clear();
            remarks.clear();
        }

        V2TIMUserFullInfo user(String userID) {
            V2TIMUserFullInfo info = users.get(userID);
            if (info == null) {
                info = new V2TIMUserFullInfo(userID);
                users.put(userID, info);
            }
            return info;
        }

        Set<String> friendsOf(String userID) {
            Set<String> set = friends.get(userID);
            if (set == null) {
                set = new HashSet<>();
                friends.put(userID, set);
            }
            return set;
        }

        Set<String> blacksOf(String userID) {
            Set<String> set = blacks.get(userID);
            if (set == null) {
                set = new HashSet<>();
                blacks.put(userID, set);
            }
            return set;
        }

        List<V2TIMFriendApplication> applicationsOf(String userID) {
            List<V2TIMFriendApplication> list = applications.get(userID);
            if (list == null) {
                list = new ArrayList<>();
                applications.put(userID, list);
            }
            return list;
        }

        Map<String, V2TIMConversation> conversationsOf(String userID) {
            Map<String, V2TIMConversation> map = conversations.get(userID);
            if (map == null) {
                map = new LinkedHashMap<>();
                conversations.put(userID, map);
            }
            return map;
        }

        static String conversationID(int type, String peer) {
            return (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + peer;
        }

        /** Finds a conversation by its id, or by the bare user/group id. */
        V2TIMConversation findConversation(String owner, String id) {
            Map<String, V2TIMConversation> map = conversationsOf(owner);
            V2TIMConversation conversation = map.get(id);
            if (conversation == null) {
                conversation = map.get("c2c_" + id);
            }
            if (conversation == null) {
                conversation = map.get("group_" + id);
            }
            return conversation;
        }

        /** The mentions waiting in owner's conversation of a group (the conversation is made if new). */
        List<V2TIMGroupAtInfo> atInfo(String owner, String groupID) {
            Map<String, V2TIMConversation> map = conversationsOf(owner);
            String id = conversationID(V2TIMConversation.V2TIM_GROUP, groupID);
            V2TIMConversation conversation = map.get(id);
            if (conversation == null) {
                conversation = new V2TIMConversation();
                conversation.conversationID = id;
                conversation.type = V2TIMConversation.V2TIM_GROUP;
                conversation.groupID = groupID;
                map.put(id, conversation);
            }
            return conversation.atInfoList;
        }

        V2TIMFriendInfo friendInfo(String userID) {
            return friendInfo(null, userID);
        }

        /** The friend as owner sees it: with owner's remark of that friend. */
        V2TIMFriendInfo friendInfo(String owner, String userID) {
            V2TIMFriendInfo info = new V2TIMFriendInfo();
            info.userID = userID;
            info.friendRemark = remarks.get(owner + "/" + userID);
            info.userProfile = user(userID).copy();
            return info;
        }

        /**
         * Adds a message copy to owner's conversation with peer, and tells owner's clients: the
         * conversation listener (new or changed) and, when received, the message listeners.
         */
        void deliver(String owner, int type, String peer, V2TIMMessage copy, boolean received) {
            Map<String, V2TIMConversation> map = conversationsOf(owner);
            String id = conversationID(type, peer);
            V2TIMConversation conversation = map.get(id);
            boolean isNew = conversation == null || conversation.messages.isEmpty();
            if (conversation == null) {
                conversation = new V2TIMConversation();
                conversation.conversationID = id;
                conversation.type = type;
                if (type == V2TIMConversation.V2TIM_GROUP) {
                    conversation.groupID = peer;
                } else {
                    conversation.userID = peer;
                }
                map.put(id, conversation);
            }
            refreshShow(conversation);
            conversation.messages.add(copy);
            List<V2TIMConversation> changed = new ArrayList<>();
            changed.add(conversation);
            for (V2TIMManager client : clientsOf(owner)) {
                if (received) {
                    for (V2TIMAdvancedMsgListener listener : new ArrayList<>(client.messageManager.listeners)) {
                        listener.onRecvNewMessage(copy);
                    }
                }
                client.conversationManager.notifyChanged(changed, isNew);
            }
        }

        void refreshShow(V2TIMConversation conversation) {
            if (conversation.type == V2TIMConversation.V2TIM_GROUP) {
                Group group = groups.get(conversation.groupID);
                if (group != null) {
                    conversation.showName = group.info.groupName;
                    conversation.faceUrl = group.info.faceUrl;
                }
            } else {
                V2TIMUserFullInfo info = user(conversation.userID);
                conversation.showName = info.nickName != null && !info.nickName.isEmpty() ? info.nickName : info.userID;
                conversation.faceUrl = info.faceUrl;
            }
        }

        synchronized long nextSeq() {
            return ++lastSeq;
        }

        synchronized String nextGroupID() {
            return "@TGS#" + (++lastGroup);
        }

        static final class Group {
            final V2TIMGroupInfo info = new V2TIMGroupInfo();
            final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
            final Map<String, Integer> recvOpts = new HashMap<>();
            final List<V2TIMGroupApplication> applications = new ArrayList<>();

            void addMember(String userID, int role) {
                V2TIMGroupMemberFullInfo member = new V2TIMGroupMemberFullInfo();
                member.userID = userID;
                member.role = role;
                member.joinTime = now();
                members.put(userID, member);
            }

            /** Member info with the member's current profile. */
            V2TIMGroupMemberFullInfo member(String userID) {
                V2TIMGroupMemberFullInfo member = members.get(userID);
                V2TIMUserFullInfo profile = STORE.user(userID);
                member.nickName = profile.nickName;
                member.faceUrl = profile.faceUrl;
                return member;
            }

            /** The group info as userID sees it (own role and receive option). */
            V2TIMGroupInfo infoFor(String userID) {
                V2TIMGroupInfo copy = new V2TIMGroupInfo();
                copy.groupID = info.groupID;
                copy.groupType = info.groupType;
                copy.groupName = info.groupName;
                copy.faceUrl = info.faceUrl;
                copy.notification = info.notification;
                copy.introduction = info.introduction;
                copy.owner = info.owner;
                copy.groupAddOpt = info.groupAddOpt;
                copy.createTime = info.createTime;
                copy.memberCount = members.size();
                V2TIMGroupMemberFullInfo member = members.get(userID);
                copy.role = member == null ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_UNDEFINED : member.role;
                Integer opt = recvOpts.get(userID);
                copy.recvOpt = opt == null ? 0 : opt;
                return copy;
            }
        }
    }
}
