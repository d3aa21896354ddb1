// Stand-in for the Tencent IM SDK class of the same name (the real SDK is native and needs Tencent's cloud):
// part of the in-memory IM service described in V2TIMManager.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Friends are two-way: an application (addFriend) waits in both users' application lists until
 * the receiver accepts it; deleting a friend removes the friendship on both sides.
 */
public class V2TIMFriendshipManager {
    /**
     * Friends here are made only by accepting an application. In the Tencent SDK, the other user's
     * add-friend permission setting can instead make the friendship at once, or refuse the request
     * outright.
     */
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    private final V2TIMManager owner;
    private V2TIMFriendshipListener listener;

    V2TIMFriendshipManager(V2TIMManager owner) {
        this.owner = owner;
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
    }

    private static List<V2TIMFriendshipListener> listenersOf(String userID) {
        List<V2TIMFriendshipListener> list = new ArrayList<>();
        for (V2TIMManager client : V2TIMManager.clientsOf(userID)) {
            if (client.friendshipManager.listener != null) {
                list.add(client.friendshipManager.listener);
            }
        }
        return list;
    }

    /** The v1 listener of the app's own client (TIMUserConfig.setFriendshipListener). */
    private static TIMFriendshipListener v1ListenerOf(String userID) {
        if (userID.equals(V2TIMManager.getInstance().loginUser) && TIMManager.getInstance().getUserConfig() != null) {
            return TIMManager.getInstance().getUserConfig().getFriendshipListener();
        }
        return null;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String id : V2TIMManager.STORE.friendsOf(owner.loginUser)) {
            list.add(V2TIMManager.STORE.friendInfo(owner.loginUser, id));
        }
        V2TIMManager.succeed(callback, list);
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store store = V2TIMManager.STORE;
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMFriendInfoResult result = new V2TIMFriendInfoResult();
            result.friendInfo = store.friendInfo(owner.loginUser, id);
            boolean mine = store.friendsOf(owner.loginUser).contains(id);
            boolean theirs = store.friendsOf(id).contains(owner.loginUser);
            result.relation = (mine ? V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST : 0)
                    | (theirs ? V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST : 0);
            list.add(result);
        }
        V2TIMManager.succeed(callback, list);
    }

    /** Files a friend application with the other user (who hears of it through its listener). */
    /** Sets the remark the logged-in user gives a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.STORE.remarks.put(owner.loginUser + "/" + info.userID, info.friendRemark);
        V2TIMManager.succeed(callback);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        V2TIMManager.Store store = V2TIMManager.STORE;
        String me = owner.loginUser;
        String other = application.userID;
        if (store.blacksOf(other).contains(me)) {
            V2TIMManager.fail(callback, 30515, "in the other user's blacklist");
            return;
        }
        if (store.friendsOf(me).contains(other)) {
            V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(other, 0, "already friends"));
            return;
        }
        removeApplication(me, other);
        removeApplication(other, me);
        V2TIMFriendApplication sent = application(other, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT, application);
        V2TIMFriendApplication received = application(me, V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN, application);
        store.applicationsOf(me).add(sent);
        store.applicationsOf(other).add(received);
        for (V2TIMFriendshipListener l : listenersOf(other)) {
            l.onFriendApplicationListAdded(new ArrayList<>(Collections.singletonList(received)));
        }
        V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(other, 0, "pending"));
    }

    private static V2TIMFriendApplication application(String userID, int type, V2TIMFriendAddApplication from) {
        V2TIMUserFullInfo profile = V2TIMManager.STORE.user(userID);
        V2TIMFriendApplication application = new V2TIMFriendApplication();
        application.userID = userID;
        application.nickname = profile.nickName;
        application.faceUrl = profile.faceUrl;
        application.addTime = V2TIMManager.now();
        application.addWording = from.addWording;
        application.addSource = from.addSource;
        application.type = type;
        return application;
    }

    /** Removes owner's application with userID; true when there was one. */
    private static boolean removeApplication(String owner, String userID) {
        boolean removed = false;
        for (Iterator<V2TIMFriendApplication> it = V2TIMManager.STORE.applicationsOf(owner).iterator(); it.hasNext(); ) {
            if (it.next().userID.equals(userID)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            for (V2TIMFriendshipListener l : listenersOf(owner)) {
                l.onFriendApplicationListDeleted(new ArrayList<>(Collections.singletonList(userID)));
            }
        }
        return removed;
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        // unreadCount here is simply the number of incoming applications, because nothing ever
        // marks one as read. In the SDK it counts only unread applications, and
        // setFriendApplicationRead clears it.
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        result.friendApplicationList = new ArrayList<>(V2TIMManager.STORE.applicationsOf(owner.loginUser));
        for (V2TIMFriendApplication application : result.friendApplicationList) {
            if (application.type == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN) {
                result.unreadCount++;
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    /** Accepts an application that came in: both users become friends. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        String me = owner.loginUser;
        String other = application.userID;
        if (!removeApplication(me, other)) {
            V2TIMManager.fail(callback, 30614, "no such friend application");
            return;
        }
        removeApplication(other, me);
        // responseType is ignored, so both users always become each other's friends. In the SDK,
        // V2TIM_FRIEND_ACCEPT_AGREE makes only a one-way friendship, and
        // V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD makes a two-way one.
        befriend(me, other);
        befriend(other, me);
        V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(other, 0, ""));
    }

    private static void befriend(String userID, String friend) {
        V2TIMManager.STORE.friendsOf(userID).add(friend);
        for (V2TIMFriendshipListener l : listenersOf(userID)) {
            l.onFriendListAdded(new ArrayList<>(Collections.singletonList(V2TIMManager.STORE.friendInfo(friend))));
        }
        TIMFriendshipListener v1 = v1ListenerOf(userID);
        if (v1 != null) {
            v1.onAddFriends(new ArrayList<>(Collections.singletonList(friend)));
        }
    }

    /** Refusing and deleting both drop the application from this user's list. */
    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        removeApplication(owner.loginUser, application.userID);
        V2TIMManager.succeed(callback);
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            unfriend(owner.loginUser, id);
            if (deleteType == V2TIM_FRIEND_TYPE_BOTH) {
                unfriend(id, owner.loginUser);
            }
            results.add(new V2TIMFriendOperationResult(id, 0, ""));
        }
        V2TIMManager.succeed(callback, results);
    }

    private static void unfriend(String userID, String friend) {
        if (!V2TIMManager.STORE.friendsOf(userID).remove(friend)) {
            return;
        }
        for (V2TIMFriendshipListener l : listenersOf(userID)) {
            l.onFriendListDeleted(new ArrayList<>(Collections.singletonList(friend)));
        }
        TIMFriendshipListener v1 = v1ListenerOf(userID);
        if (v1 != null) {
            v1.onDelFriends(new ArrayList<>(Collections.singletonList(friend)));
        }
    }

    /** Blacklisting also ends the friendship, on both sides. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        for (String id : userIDList) {
            if (V2TIMManager.STORE.blacksOf(owner.loginUser).add(id)) {
                added.add(V2TIMManager.STORE.friendInfo(id));
            }
            unfriend(owner.loginUser, id);
            unfriend(id, owner.loginUser);
            results.add(new V2TIMFriendOperationResult(id, 0, ""));
        }
        if (listener != null && !added.isEmpty()) {
            listener.onBlackListAdd(added);
        }
        V2TIMManager.succeed(callback, results);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMManager.STORE.blacksOf(owner.loginUser).remove(id);
            results.add(new V2TIMFriendOperationResult(id, 0, ""));
        }
        if (listener != null) {
            listener.onBlackListDeleted(new ArrayList<>(userIDList));
        }
        V2TIMManager.succeed(callback, results);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!owner.checkLogin(callback)) {
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String id : V2TIMManager.STORE.blacksOf(owner.loginUser)) {
            list.add(V2TIMManager.STORE.friendInfo(id));
        }
        V2TIMManager.succeed(callback, list);
    }
}
