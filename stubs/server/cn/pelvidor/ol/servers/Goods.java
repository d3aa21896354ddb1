/*
 * Seeds an in-memory catalog of gifts, game props and two games, and registers HTTP handlers on
 * Api that list, buy and give them against the user's gold and silver balances. Giving a gift
 * first spends the sender's held stock of it, and charges the price times the count only when that
 * stock is short. The receiver then gains charm, the sender gains score, and each gift is logged
 * in given. The constructor also builds a small deflated protobuf animation and one zip per game
 * and puts them in api.files.
 */
package cn.pelvidor.ol.servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the server side of the gift, prop, balance, game-list, share, device and version
 * endpoints (ChatService, GameService, PlazaService, CommonService; part of the replacement of the
 * app's HTTP API, see Api). Gifts and props are bought from the gold/silver balances.
 */
class Goods {
    // pid -> {did, name, type, buyType (1 gold, 2 silver), goldBalance/silverBalance (price), toCharm, fromScore}
    final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>(), props = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> games = new LinkedHashMap<>();
    final List<Map<String, Object>> given = new ArrayList<>();

    Goods(Api api) {
        gift(gifts, 1, "玫瑰", 2, 10, 1);
        gift(gifts, 2, "棒棒糖", 1, 5, 5);
        gift(gifts, 3, "城堡", 1, 100, 100);
        gift(props, 101, "加时卡", 2, 20, 0);
        gift(props, 102, "透视镜", 1, 10, 0);
        game(api, 1, "狼人杀", "1.0.1");
        game(api, 26, "谁是卧底", "1.0.0");   // ids GameJoin.getGameDir tells apart
        api.files.put("files/gift.svga", svga());
        for (Map<String, Object> g : gifts.values()) {
            g.put("animationUrl", api.fileBase + "files/gift.svga");
        }

        api.on("app/get/reward/gifts/prop", (me, b) -> list(gifts, me.gifts, false));
        api.on("app/get/moment/reward/gifts", (me, b) -> list(gifts, me.gifts, false));
        api.on("app/get/buy/reward/gifts/prop", (me, b) -> list(gifts, me.gifts, true));
        api.on("app/give/gifts", (me, b) -> {
            Api.User to = api.user(Api.str(b, "hiid"));
            give(api, me, to, Api.num(b, "pid", 0), Api.num(b, "num", 1));
            if (b.has("data")) {   // the gift message (custom type 6) the receiver's chat plays
                Social.send(me.hiid, Api.str(b, "data"), to.hiid, null);
            }
            return "true";
        });
        api.on("app/moment/reward", (me, b) -> {
            for (Letters.Post p : api.letters.moments) {
                if (p.id == Api.num(b, "mid", 0)) {
                    return give(api, me, api.users.get(p.hiid), Api.num(b, "pid", 0), Api.num(b, "num", 1));
                }
            }
            throw new Api.Fail(2030, "动态已删除");
        });
        api.on("app/get/game/prop", (me, b) -> list(props, me.gameProps, false));
        api.on("app/get/self/game/prop", (me, b) -> list(props, me.gameProps, true));
        api.on("app/buy/game/prop", (me, b) -> {
            int pid = Api.num(b, "pid", 0), num = Api.num(b, "num", 1);
            pay(me, item(props, pid), num);
            me.gameProps.merge(pid, num, Integer::sum);
            return "true";
        });
        api.on("app/game/list", (me, b) -> new ArrayList<>(games.values()));
        api.on("app/finish/share", (me, b) -> {
            me.score += 10;
            me.silver += 10;
            return "true";
        });
        api.on("app/bind/device", (me, b) -> {
            me.deviceToken = Api.str(b, "deviceToken");
            return "true";
        });
        api.on("app/common/get/enbale/new/version", (me, b) -> Api.map("version", api.latestVersion,
                "state", newer(api.latestVersion, Api.str(b, "version")), "forceUpdate", 1, "title", "发现新版本",
                "updateItemTitle", "更新内容", "content", "修复已知问题", "url", api.fileBase + "files/app-" + api.latestVersion + ".apk"));
    }

    static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), c = (current == null ? "0" : current).split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < c.length ? Integer.parseInt(c[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    static void gift(Map<Integer, Map<String, Object>> into, int did, String name, int buyType, int price, int charm) {
        into.put(did, Api.map("did", did, "name", name, "type", 1, "buyType", buyType, "goldBalance", buyType == 1 ? price : 0,
                "silverBalance", buyType == 2 ? price : 0, "toCharm", charm, "fromScore", charm, "toScore", 0, "remark", name, "propImg", ""));
    }

    /** A tiny real SVGA 2.x movie (zlib'd protobuf MovieEntity): 100x100, 4 frames at 20 fps, one sprite fading in. */
    static byte[] svga() {
        ByteArrayOutputStream movie = new ByteArrayOutputStream(), sprite = new ByteArrayOutputStream();
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        params.write(floats(100, 100), 0, 10);
        params.write(new byte[]{0x18, 20, 0x20, 4}, 0, 4);             // fps 20, 4 frames
        proto(movie, 2, params.toByteArray());
        proto(sprite, 1, "gift".getBytes());
        for (int i = 1; i <= 4; i++) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(floats(i / 4f), 0, 5);                        // alpha
            proto(frame, 2, floats(0, 0, 100, 100));                  // layout
            proto(sprite, 2, frame.toByteArray());
        }
        proto(movie, 4, sprite.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream zip = new java.util.zip.DeflaterOutputStream(out)) {
            zip.write(movie.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A length-delimited protobuf field (values under 128 bytes). */
    static void proto(ByteArrayOutputStream out, int field, byte[] value) {
        out.write(field << 3 | 2);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    /** Protobuf float fields 1..n. */
    static byte[] floats(float... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(5 * values.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < values.length; i++) {
            b.put((byte) ((i + 1) << 3 | 5)).putFloat(values[i]);
        }
        return b.array();
    }

    /** A game, with its package zip (a Cocos jsb-default build folder) served at files/game{gid}.zip. */
    void game(Api api, int gid, String name, String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("jsb-default/"));
            zip.putNextEntry(new ZipEntry("jsb-default/main.js"));
            zip.write(("// " + name + " " + version + "\n").getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        api.files.put("files/game" + gid + ".zip", bytes.toByteArray());
        games.put(gid, Api.map("id", (long) gid, "gid", gid, "kid", "g" + gid, "name", name, "version", version, "remark", name,
                "url", api.fileBase + "files/game" + gid + ".zip", "logoImg", "", "backImg", "", "screenFlag", true,
                "column_01", "1000", "column_02", "0", "keySecret", ""));
    }

    static List<Object> list(Map<Integer, Map<String, Object>> catalog, Map<Integer, Integer> held, boolean heldOnly) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, Object>> e : catalog.entrySet()) {
            int n = held.getOrDefault(e.getKey(), 0);
            if (!heldOnly || n > 0) {
                Map<String, Object> m = new LinkedHashMap<>(e.getValue());
                m.put("num", n);
                l.add(m);
            }
        }
        return l;
    }

    static Map<String, Object> item(Map<Integer, Map<String, Object>> catalog, int pid) throws Api.Fail {
        Map<String, Object> m = catalog.get(pid);
        if (m == null) {
            throw new Api.Fail(2012, "道具不存在");
        }
        return m;
    }

    static void pay(Api.User me, Map<String, Object> item, int num) throws Api.Fail {
        int gold = (Integer) item.get("goldBalance") * num, silver = (Integer) item.get("silverBalance") * num;
        if (me.gold < gold || me.silver < silver) {
            throw new Api.Fail(2010, "余额不足");
        }
        me.gold -= gold;
        me.silver -= silver;
    }

    String give(Api api, Api.User me, Api.User to, int pid, int num) throws Api.Fail {
        Map<String, Object> item = item(gifts, pid);
        int held = me.gifts.getOrDefault(pid, 0);
        if (held >= num) {
            me.gifts.put(pid, held - num);
        } else {
            pay(me, item, num);
        }
        to.charm += (Integer) item.get("toCharm") * num;
        me.score += (Integer) item.get("fromScore") * num;
        given.add(Api.map("from", me.hiid, "to", to.hiid, "pid", pid, "num", num));
        return "true";
    }
}
