package cn.pelvidor.ol.servers;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server side of FriendService and ChatService (part of the replacement of the
 * app's HTTP API, see Api): friends and friend requests, contacts lookup, blacklist, groups, messages
 * and group notices passed on through IM, complaints and gifts given to other users. Friend requests,
 * friendships and blacklists are mirrored into the IM stand-in (V2TIMManager.as), as the real server
 * does through IM's server API.
 */
class Social {
    final Map<String, List<String>> groups = new LinkedHashMap<>();  // groupId -> members, owner first
    final List<JsonObject> complaints = new ArrayList<>();

    Social(Api api) {
        api.on("app/get/online/user", (me, b) -> {
            List<Object> l = new ArrayList<>();
            for (String h : new ArrayList<>(api.tokens.values())) {
                if (!h.equals(me.hiid) && !me.friends.contains(h) && !me.blacklist.contains(h) && l.size() < 20) {
                    l.add(api.brief(api.users.get(h)));
                }
            }
            return l;
        });
        api.on("app/search/friend", (me, b) -> {
            String key = Api.str(b, "key");
            for (Api.User u : api.users.values()) {
                if (u.hiid.equals(key) || u.nickname.equals(key) || key.equals(u.phone)) {
                    return Api.map("hiid", u.hiid);
                }
            }
            throw new Api.Fail(2001, "没搜索到用户");
        });
        api.on("app/add/friend", (me, b) -> request(api, me, api.user(Api.str(b, "hiid")), Api.str(b, "addWording")));
        api.on("app/game/add/friend", (me, b) -> {
            for (Api.User u : api.users.values()) {
                if (u.uniqueID.equals(Api.str(b, "userId")) || u.hiid.equals(Api.str(b, "userId"))) {
                    request(api, me, u, Api.str(b, "addWording"));
                    return Api.map("hiid", u.hiid);
                }
            }
            throw new Api.Fail(2001, "用户不存在");
        });
        api.on("app/check/friend", (me, b) -> {
            Api.User from = api.user(Api.str(b, "hiid"));
            if (me.requests.remove(from.hiid) == null && !me.friends.contains(from.hiid)) {
                throw new Api.Fail(2030, "好友申请已删除");
            }
            befriend(me, from);
            return "true";
        });
        api.on("app/get/friend/list", (me, b) -> api.briefs(me.friends));
        api.on("app/get/user/index/info", (me, b) -> {
            Map<String, Object> m = api.brief(me);
            m.putAll(Api.map("charmValue", me.charm, "goldBalance", me.gold, "silverBalance", me.silver, "score", me.score,
                    "level", me.level, "nextLevel", me.level + 1, "nextCountLevel", Math.max(0, me.level * 100 - me.score)));
            return m;
        });
        api.on("app/get/mobile/contacts", (me, b) -> {
            List<Object> l = new ArrayList<>();
            for (String phone : Api.strs(b, "phones")) {
                Api.User found = null;
                for (Api.User u : api.users.values()) {
                    found = phone.equals(u.phone) ? u : found;
                }
                Map<String, Object> m = Api.map("phone", phone, "registerFlag", found != null,
                        "friendFlag", found != null && me.friends.contains(found.hiid));
                if (found != null) {
                    m.putAll(api.brief(found));
                }
                l.add(m);
            }
            return l;
        });
        api.on("app/delete/friend", (me, b) -> {
            Api.User u = api.user(Api.str(b, "hiid"));
            me.friends.remove(u.hiid);
            u.friends.remove(me.hiid);
            im(() -> V2TIMManager.as(me.hiid).friendshipManager.deleteFromFriendList(java.util.Collections.singletonList(u.hiid), 2, null));
            return "true";
        });
        api.on("app/add/blacklist", (me, b) -> {
            Api.User u = api.user(Api.str(b, "hiid"));
            if (!me.blacklist.contains(u.hiid)) {
                me.blacklist.add(u.hiid);
            }
            im(() -> V2TIMManager.as(me.hiid).friendshipManager.addToBlackList(java.util.Collections.singletonList(u.hiid), null));
            return "true";
        });
        api.on("app/del/blacklist", (me, b) -> {
            String hiid = api.user(Api.str(b, "hiid")).hiid;
            im(() -> V2TIMManager.as(me.hiid).friendshipManager.deleteFromBlackList(java.util.Collections.singletonList(hiid), null));
            return me.blacklist.remove(hiid) ? "true" : fail(2002, "不在黑名单中");
        });
        api.on("app/send/message", (me, b) -> {
            boolean c2c = b.has("toHiid");   // to each user (or group) of toHiid, or with toId to that group
            for (String to : Api.strs(b, c2c ? "toHiid" : "toId")) {
                send(me.hiid, Api.str(b, "data"), c2c ? to : null, c2c ? null : to);
            }
            return "true";
        });
        api.on("app/add/user/complaint", (me, b) -> complain(me, b));
        api.on("app/add/complaint", (me, b) -> complain(me, b));
        api.on("app/create/group", (me, b) -> {
            int owned = 0;
            for (List<String> g : groups.values()) {
                owned += g.get(0).equals(me.hiid) ? 1 : 0;
            }
            return owned < 5 ? "true" : fail(2003, "最多创建5个群");
        });
        api.on("app/add/group/member", (me, b) -> {
            List<String> g = groups.computeIfAbsent(Api.str(b, "groupId"), k -> new ArrayList<>(java.util.Collections.singleton(me.hiid)));
            for (String h : Api.strs(b, "hiids")) {
                if (!g.contains(api.user(h).hiid)) {
                    g.add(h);
                }
            }
            im(() -> V2TIMManager.as(me.hiid).groupManager.inviteUserToGroup(Api.str(b, "groupId"), Api.strs(b, "hiids"), null));
            return "true";
        });
        api.on("app/send/group/system/notification", (me, b) -> {
            String groupId = Api.str(b, "groupId");
            byte[] content = Api.str(b, "content").getBytes(StandardCharsets.UTF_8);
            im(() -> V2TIMManager.as(me.hiid).groupManager.getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> groups) {   // to the owner, in the group's chat
                    V2TIMMessageManager.sendGroupSystemNotification(groupId, Collections.singletonList(groups.get(0).getGroupInfo().getOwner()), content);
                }

                @Override
                public void onError(int code, String desc) {
                }
            }));
            return "true";
        });
    }

    /** A custom message from a user, as IM's server API sends it for the app's server: to a user or to a group. */
    static void send(String from, String data, String user, String group) {
        im(() -> {
            V2TIMMessageManager messages = V2TIMManager.as(from).messageManager;
            String[] to = {user, group};
            if (user != null) {   // as the real server does, an id of toHiid that is a group goes to that group
                V2TIMManager.as(from).groupManager.getGroupsInfo(Collections.singletonList(user), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> found) {
                        if (found.get(0).getResultCode() == 0) {
                            to[0] = null;
                            to[1] = user;
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
            messages.sendMessage(messages.createCustomMessage(data.getBytes(StandardCharsets.UTF_8)), to[0], to[1], 0, false, null, null);
        });
    }

    static String fail(int code, String msg) throws Api.Fail {
        throw new Api.Fail(code, msg);
    }

    String complain(Api.User me, JsonObject b) {
        b.addProperty("from", me.hiid);
        complaints.add(b);
        return "true";
    }

    static String request(Api api, Api.User me, Api.User to, String wording) throws Api.Fail {
        if (to.blacklist.contains(me.hiid) || to == me) {
            throw new Api.Fail(2004, "无法添加该用户");
        }
        if (to.requests.containsKey(me.hiid)) {
            throw new Api.Fail(2029, "已发送过好友申请");
        }
        if (me.requests.remove(to.hiid) != null) {
            befriend(me, to);
        } else if (!me.friends.contains(to.hiid)) {
            to.requests.put(me.hiid, wording);
            V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(to.hiid);
            application.setAddWording(wording);
            im(() -> V2TIMManager.as(me.hiid).friendshipManager.addFriend(application, null));
        }
        return "true";
    }

    static void befriend(Api.User a, Api.User b) {
        if (!a.friends.contains(b.hiid)) {
            a.friends.add(b.hiid);
            b.friends.add(a.hiid);
            im(() -> imBefriend(a.hiid, b.hiid));
        }
    }

    /** a accepts b's IM application (filed anew if there is none). */
    static void imBefriend(String a, String b) {
        V2TIMManager.as(b).friendshipManager.addFriend(new V2TIMFriendAddApplication(a), null);
        V2TIMManager.as(a).friendshipManager.getFriendApplicationList(new V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(com.tencent.imsdk.v2.V2TIMFriendApplicationResult result) {
                for (V2TIMFriendApplication application : result.getFriendApplicationList()) {
                    if (application.getUserID().equals(b)) {
                        V2TIMManager.as(a).friendshipManager.acceptFriendApplication(application, 1, null);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** IM's server API: its events reach the app's IM client on the app's main thread, as the SDK delivers them. */
    static void im(Runnable call) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(call);
    }
}
