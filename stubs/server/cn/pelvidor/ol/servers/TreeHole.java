package cn.pelvidor.ol.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the tree-hole matching server: the websocket (http/websocket/TreeHoleWSHelper:
 * businessKey 10000 login by token, 0 heartbeat, 20000 match messages) and the TreeHoleService
 * endpoints. Users asking to match wait; two waiting users that suit each other are paired into a
 * room and both told over the socket; "peer entered the room" messages are relayed.
 */
class TreeHole {
    final Api api;
    final Map<String, WebSocket> online = new ConcurrentHashMap<>();   // hiid -> socket
    final Map<String, Boolean> waiting = new LinkedHashMap<>();        // hiid -> wants a girl
    int rooms = 100;
    static final int MATCH_PRICE = 6;

    TreeHole(Api api) {
        this.api = api;
        api.on("app/match/tree/hole/num", (me, b) -> me.freeMatches);
        api.on("app/match/tree/hole", (me, b) -> {
            if (!online.containsKey(me.hiid)) {
                throw new Api.Fail(2013, "请先连接匹配服务");
            }
            if (!waiting.containsKey(me.hiid)) {
                if (me.freeMatches <= 0 && me.gold < MATCH_PRICE) {
                    throw new Api.Fail(2010, "余额不足");
                }
                waiting.put(me.hiid, b.has("sex") && b.get("sex").getAsBoolean());
            }
            for (String other : waiting.keySet()) {
                Api.User o = api.users.get(other);
                if (o != me && (o.sex != 0) == waiting.get(me.hiid) && (me.sex != 0) == waiting.get(other)) {
                    pair(o, me);
                    break;
                }
            }
            return "true";
        });
        api.on("app/accept/tree/hole/invite", (me, b) -> {
            Api.User inviter = api.users.get(String.valueOf(Api.str(b, "uid")));
            if (inviter == null || !waiting.containsKey(inviter.hiid) || !online.containsKey(me.hiid)) {
                return "false";
            }
            pair(inviter, me);
            return "true";
        });
        api.on("app/get/tree/hole/userinfo", (me, b) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String side : new String[]{"from", "to"}) {
                Api.User u = api.user(Api.str(b, side + "Hiid"));
                m.putAll(Api.map(side + "Id", u.hiid, side + "Nickname", u.nickname, side + "HeadImg", u.headImg,
                        side + "Sex", u.sex, side + "Age", "", side + "Address", ""));
            }
            m.put("randomHeadImg", "");
            return m;
        });
    }

    /** The first user (the one who waited longer) is fromHiid and opens the room. */
    void pair(Api.User from, Api.User to) {
        waiting.remove(from.hiid);
        waiting.remove(to.hiid);
        String content = Api.GSON.toJson(Api.map("fromHiid", from.hiid, "toHiid", to.hiid, "room", String.valueOf(++rooms)));
        for (Api.User u : new Api.User[]{from, to}) {
            if (u.freeMatches > 0) {
                u.freeMatches--;
            } else {
                u.gold -= MATCH_PRICE;
            }
            online.get(u.hiid).send(Api.GSON.toJson(Api.map("businessKey", 20000, "type", 1, "content", content)));
        }
    }

    WebSocketListener socket() {
        return new WebSocketListener() {
            String hiid;

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject m = JsonParser.parseString(text).getAsJsonObject();
                int key = Api.num(m, "businessKey", -1);
                if (key == 10000) {
                    hiid = api.tokens.get(String.valueOf(Api.str(m, "token")));
                    if (hiid != null) {
                        online.put(hiid, ws);
                    }
                    ws.send(Api.GSON.toJson(Api.map("businessKey", 10000, "code", hiid != null ? 1 : 0)));
                } else if (key == 0) {
                    ws.send(Api.GSON.toJson(Api.map("businessKey", 0, "content", "pong")));
                } else if (key == 20000 && hiid != null && hiid.equals(Api.str(m, "fromHiid"))) {
                    WebSocket peer = online.get(String.valueOf(Api.str(m, "toHiid")));
                    if (peer != null) {
                        peer.send(text);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                leave(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                leave(ws);
            }

            void leave(WebSocket ws) {
                if (hiid != null && online.remove(hiid, ws)) {
                    synchronized (api) {
                        waiting.remove(hiid);
                    }
                }
            }
        };
    }
}
