package cn.pelvidor.ol.servers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's own HTTP API server (the endpoints of http/apiservice/*Service.java), also
 * a small Aliyun OSS object store (PutObject/GetObject, path or host style), the game line lookup, the
 * tree-hole websocket upgrade and a file host serving uploaded images and game packages. In-memory state. Answers in the
 * ResultEntity envelope {success, code, message, data}; code 4002 = token expired, 4001 = logged out
 * (token unknown or replaced by a newer login); form/GET parameters must carry a valid "sign".
 */
public class Api extends Dispatcher {
    static final Gson GSON = new Gson();
    final String base, fileBase;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();   // live token -> hiid
    final Map<String, String> expired = new ConcurrentHashMap<>();  // expired token -> hiid
    final Map<String, byte[]> files = new ConcurrentHashMap<>();    // uploaded images and OSS objects
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    final Social social;
    final Letters letters;
    final Goods goods;
    final TreeHole treeHole;
    Lobby lobby;
    String latestVersion = "1.0.0";

    interface Route {
        Object run(User me, JsonObject body) throws Fail;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        String hiid, nickname, headImg = "", phone, uniqueID, deviceToken;
        int sex, level = 1, score, charm, gold = 100, silver = 100, freeMatches = 3;
        final Map<String, String> requests = new LinkedHashMap<>(); // incoming friend requests: hiid -> wording
        final List<String> friends = new ArrayList<>(), blacklist = new ArrayList<>();
        final Map<Integer, Integer> gifts = new TreeMap<>(), gameProps = new TreeMap<>(); // pid -> number held
    }

    Api(String base, String fileBase) {
        this.base = base;
        this.fileBase = fileBase;
        social = new Social(this);
        letters = new Letters(this);
        goods = new Goods(this);
        treeHole = new TreeHole(this);
        on("app/upload/image", (me, b) -> b.getAsJsonArray("files").get(0).getAsString());
        on("app/batch/upload/image", (me, b) -> b.get("files"));
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Signs a user in as the app's own login would (done by the RN side): returns a new token; older tokens of the user now answer 4001. */
    public synchronized String login(String hiid, String nickname, int sex, String phone) {
        com.tencent.imsdk.v2.V2TIMUserFullInfo profile = new com.tencent.imsdk.v2.V2TIMUserFullInfo();
        if (!users.containsKey(hiid)) {   // a new user: new-message notice, sound and vibration on
            profile.setCustomInfo(new java.util.HashMap<>());
            for (String key : new String[]{"notice", "voice", "shock"}) {
                profile.getCustomInfo().put(key, "1".getBytes());
            }
        }
        User u = users.computeIfAbsent(hiid, k -> new User());
        u.hiid = hiid;
        u.nickname = nickname;
        u.sex = sex;
        u.phone = phone;
        u.uniqueID = "u" + hiid;
        profile.setNickname(nickname);
        com.tencent.imsdk.v2.V2TIMManager.as(hiid).setSelfInfo(profile, null);  // the IM account the server imports
        tokens.values().removeIf(hiid::equals);
        String token = "t" + ids.incrementAndGet() + hiid;
        tokens.put(token, hiid);
        return token;
    }

    /** Test-facing: the bodies of the moments published (app/add/moment), oldest first. */
    public synchronized List<JsonObject> moments() {
        List<JsonObject> l = new ArrayList<>();
        letters.moments.forEach(p -> l.add(p.moment));
        return l;
    }

    /** Test-facing: whether the user waits to be matched in the tree hole. */
    public synchronized boolean matching(String hiid) {
        return treeHole.waiting.containsKey(hiid);
    }

    /** Marks a token expired: requests with it get 4002 until the client uses the refreshed one. */
    public String expire(String token) {
        String hiid = tokens.remove(token);
        expired.put(token, hiid);
        String fresh = "t" + ids.incrementAndGet() + hiid;
        tokens.put(fresh, hiid);
        return fresh;
    }

    /** Publishes a new app version: the update check offers it and its APK is served at files/app-{version}.apk. */
    public void release(String version, byte[] apk) {
        files.put("files/app-" + version + ".apk", apk);
        latestVersion = version;
    }

    /** Publishes a new version of a game: the game list offers it and its new package is served. */
    public void releaseGame(int gid, String version) {
        goods.game(this, gid, (String) goods.games.get(gid).get("name"), version);
    }

    /** The file host (uploaded images, game packages, APKs), apart from the API so downloads skip RequestInterceptor. */
    Dispatcher fileHost() {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest req) {
                byte[] b = files.get(req.getPath().substring(1));
                return b == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(b));
            }
        };
    }

    @Override
    public MockResponse dispatch(RecordedRequest req) {
        String path = req.getPath().substring(1), route = path.split("\\?")[0];
        try {
            if (route.equals("treehole")) {
                return new MockResponse().withWebSocketUpgrade(treeHole.socket());
            }
            if (route.startsWith("game/line")) {
                checkSign(HttpUrl.get(base + path).encodedQuery(), 2);
                return new MockResponse().setBody(GSON.toJson(lobby.lines(decode(decode(HttpUrl.get(base + path).queryParameter("uniqueID"))))));
            }
            if (!route.startsWith("app/")) {
                return oss(req, route);
            }
            String type = req.getHeader("Content-Type");
            byte[] raw = req.getBody().readByteArray();
            String body = new String(raw, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                checkSign(body, 1);
            }
            Route r = routes.get(route);
            if (r == null) {
                return new MockResponse().setResponseCode(404);
            }
            User me = null;
            if (!route.equals("app/common/get/enbale/new/version")) {
                String token = req.getHeader("x-authorize-token");
                if (token != null && expired.containsKey(token)) {
                    throw new Fail(4002, "token过期");
                }
                me = token == null ? null : users.get(tokens.getOrDefault(token, ""));
                if (me == null) {
                    throw new Fail(4001, "请重新登录");
                }
            }
            JsonObject json = new JsonObject();
            if (type != null && type.startsWith("multipart/")) {
                json.add("files", GSON.toJsonTree(upload(type, raw)));
            } else if (body.startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
            if (route.equals("app/common/get/enbale/new/version")) {
                json.addProperty("version", req.getHeader("version"));
            }
            Object data;
            synchronized (this) {
                data = r.run(me, json);
            }
            return envelope(true, 200, "success", data);
        } catch (Fail f) {
            return envelope(false, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(false, 500, String.valueOf(e), null);
        }
    }

    static MockResponse envelope(boolean ok, int code, String msg, Object data) {
        Map<String, Object> m = map("success", ok, "code", code, "message", msg, "data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(m));
    }

    /** The sign the interceptor adds: MD5 hex of the sorted k=v&... string of decoded values, then three byte swaps. */
    static void checkSign(String query, int decodes) throws Fail {
        if (query == null || query.isEmpty()) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        String sign = null;
        for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            String v = p.length > 1 ? p[1] : "";
            for (int i = 0; i < decodes; i++) {
                v = decode(v);
            }
            if (p[0].equals("sign")) {
                sign = v;
            } else {
                params.putIfAbsent(p[0], v);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            char[] c = hex.toString().toCharArray();
            for (int[] s : new int[][]{{1, 13}, {5, 17}, {7, 23}}) {
                char t = c[s[0]];
                c[s[0]] = c[s[1]];
                c[s[1]] = t;
            }
            if (!new String(c).equals(sign)) {
                throw new Fail(4003, "签名错误");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Keeps every multipart part named "file" and returns the URLs it is served back at. */
    List<String> upload(String type, byte[] raw) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String key = "img/" + ids.incrementAndGet() + "-" + name.replaceAll("[^\\w.]", "_");
            files.put(key, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            urls.add(fileBase + key);
        }
        return urls;
    }

    /** Aliyun OSS PutObject / GetObject: the object is keyed by host and path, so path style and host style both work. */
    MockResponse oss(RecordedRequest req, String route) throws Fail {
        // The host is part of the key, so an object put path style is not found host style, though
        // Aliyun OSS maps both styles to the same bucket and key.
        String key = "oss/" + req.getHeader("Host") + "/" + route;
        // Any method but PUT reads the object, DELETE included, which in Aliyun OSS removes it
        // instead.
        if (req.getMethod().equals("PUT")) {
            byte[] b = req.getBody().readByteArray();
            files.put(key, b);
            return new MockResponse().setHeader("ETag", "\"" + okio.ByteString.of(b).md5().hex().toUpperCase() + "\"")
                    .setHeader("x-oss-request-id", "r" + ids.incrementAndGet());
        }
        byte[] b = files.get(key);
        if (b == null) {
            // This error body lacks the RequestId and HostId elements that Aliyun OSS includes in
            // its error responses.
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/xml")
                    .setHeader("x-oss-request-id", "r" + ids.incrementAndGet())
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>");
        }
        return new MockResponse().setHeader("Content-Type", "application/octet-stream").setHeader("x-oss-request-id", "r" + ids.incrementAndGet())
                .setBody(new okio.Buffer().write(b));
    }

    // ---- helpers shared by the areas ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    User user(String hiid) throws Fail {
        User u = hiid == null ? null : users.get(hiid);
        if (u == null) {
            throw new Fail(2001, "用户不存在");
        }
        return u;
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject b, String key, int def) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static List<String> strs(JsonObject b, String key) {
        List<String> l = new ArrayList<>();
        JsonElement e = b.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> l.add(x.getAsString()));
        } else if (e != null && !e.isJsonNull()) {
            l.add(e.getAsString());
        }
        return l;
    }

    Map<String, Object> brief(User u) {
        return map("hiid", u.hiid, "nickname", u.nickname, "headImg", u.headImg, "sex", u.sex);
    }

    List<Object> briefs(Iterable<String> hiids) {
        List<Object> l = new ArrayList<>();
        for (String h : hiids) {
            l.add(brief(users.get(h)));
        }
        return l;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
