/*
 * Keeps star letters, their comments and plaza moments in memory, and answers the HTTP handlers
 * registered on Api for them. Matching picks a random letter written by someone else who is not on
 * the user's blacklist. Each match counts against the limit of five per user held in matched. A
 * reply to a reply is stored under the top comment, so detail nests comments two levels deep. A
 * moment that names an unknown circle creates it with a fresh id from api.ids and raises its
 * count, which hot sorts by.
 */
package cn.pelvidor.ol.servers;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server side of KuoLieService and PlazaService (part of the replacement of the
 * app's HTTP API, see Api): star moments (letters) with matching, likes and nested comments; moments
 * with circle topics.
 */
class Letters {
    static class Post {
        int id, parentId, mid;
        String hiid, content, createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final Set<String> likes = new HashSet<>();
        JsonObject moment;
    }

    final Map<Integer, Post> letters = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
    final List<Post> moments = new ArrayList<>();
    final Map<Integer, Map<String, Object>> circles = new LinkedHashMap<>(); // cid -> {cid, name, num}
    final Map<String, Integer> matched = new LinkedHashMap<>();               // hiid -> letters matched today
    static final int MATCHES_PER_DAY = 5;

    Letters(Api api) {
        api.on("app/match/num", (me, b) -> Api.map("count", MATCHES_PER_DAY, "num", matched.getOrDefault(me.hiid, 0)));
        api.on("app/match/star/moment", (me, b) -> {
            int used = matched.getOrDefault(me.hiid, 0);
            if (used >= MATCHES_PER_DAY) {
                throw new Api.Fail(2005, "今日扩列次数已用完");
            }
            List<Post> others = new ArrayList<>();
            for (Post p : letters.values()) {
                if (!p.hiid.equals(me.hiid) && !me.blacklist.contains(p.hiid)) {
                    others.add(p);
                }
            }
            if (others.isEmpty()) {
                throw new Api.Fail(2006, "暂时没有新的吐槽");
            }
            matched.put(me.hiid, used + 1);
            return detail(api, me, others.get(new java.util.Random().nextInt(others.size())));
        });
        api.on("app/add/star/moment", (me, b) -> String.valueOf(add(api, letters, me, 0, 0, Api.str(b, "content")).id));
        api.on("app/get/star/moment/list", (me, b) -> {
            List<Object> mine = new ArrayList<>();
            for (Post p : letters.values()) {
                if (p.hiid.equals(me.hiid)) {
                    mine.add(0, Api.map("mid", p.id, "content", p.content, "createTime", p.createTime));
                }
            }
            return Api.page(mine, Api.num(b, "page", 1), 10);
        });
        api.on("app/delete/star/moment", (me, b) -> {
            for (String mid : Api.strs(b, "mids")) {
                Post p = letters.get(Integer.valueOf(mid));
                if (p != null && p.hiid.equals(me.hiid)) {
                    letters.remove(p.id);
                    comments.values().removeIf(c -> c.mid == p.id);
                }
            }
            return "true";
        });
        api.on("app/add/star/momentlike", (me, b) -> target(b).likes.add(me.hiid) ? "true" : Social.fail(2007, "已点赞"));
        api.on("app/delete/star/momentlike", (me, b) -> target(b).likes.remove(me.hiid) ? "true" : Social.fail(2008, "未点赞"));
        api.on("app/add/star/comment", (me, b) -> {
            Post letter = letter(b);
            int parent = Api.num(b, "cid", 0);
            if (parent > 0 && comments.containsKey(parent) && comments.get(parent).parentId > 0) {
                parent = comments.get(parent).parentId;   // replies hang under the top comment
            }
            return String.valueOf(add(api, comments, me, letter.id, parent, Api.str(b, "content")).id);
        });
        api.on("app/delete/star/comment", (me, b) -> {
            Post c = comments.get(Api.num(b, "cid", 0));
            if (c == null || !(c.hiid.equals(me.hiid) || letters.get(c.mid).hiid.equals(me.hiid))) {
                throw new Api.Fail(2009, "评论不存在");
            }
            comments.values().removeIf(x -> x.id == c.id || x.parentId == c.id);
            return "true";
        });
        api.on("app/get/detail/star/moment", (me, b) -> detail(api, me, letter(b)));

        api.on("app/add/moment", (me, b) -> {
            Post p = add(api, null, me, 0, 0, Api.str(b, "content"));
            p.moment = b;
            if (b.has("circles")) {
                for (com.google.gson.JsonElement e : b.getAsJsonArray("circles")) {
                    JsonObject c = e.getAsJsonObject();
                    int cid = Api.num(c, "cid", 0);
                    Map<String, Object> circle = circles.get(cid);
                    if (circle == null) {
                        cid = api.ids.incrementAndGet();
                        circles.put(cid, circle = Api.map("cid", cid, "name", Api.str(c, "name"), "num", 0));
                    }
                    circle.put("num", (Integer) circle.get("num") + 1);
                    c.addProperty("cid", cid);
                }
            }
            moments.add(p);
            return Api.map("id", p.id);
        });
        api.on("app/get/default/circle", (me, b) -> {
            for (int i = moments.size() - 1; i >= 0; i--) {
                if (moments.get(i).hiid.equals(me.hiid) && moments.get(i).moment.has("circles")) {
                    List<Object> l = new ArrayList<>();
                    moments.get(i).moment.getAsJsonArray("circles").forEach(c -> l.add(circles.get(c.getAsJsonObject().get("cid").getAsInt())));
                    return l;
                }
            }
            return hot();
        });
        api.on("app/get/hot/circle", (me, b) -> hot());
        api.on("app/search/circle", (me, b) -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : circles.values()) {
                if (((String) c.get("name")).contains(Api.str(b, "name"))) {
                    l.add(c);
                }
            }
            return l;
        });
    }

    List<Map<String, Object>> hot() {
        List<Map<String, Object>> l = new ArrayList<>(circles.values());
        l.sort((x, y) -> (Integer) y.get("num") - (Integer) x.get("num"));
        return Api.page(l, 1, 10);
    }

    Post add(Api api, Map<Integer, Post> into, Api.User me, int mid, int parent, String content) throws Api.Fail {
        if (content == null || content.trim().isEmpty()) {
            throw new Api.Fail(2011, "内容不能为空");
        }
        Post p = new Post();
        p.id = api.ids.incrementAndGet();
        p.hiid = me.hiid;
        p.mid = mid;
        p.parentId = parent;
        p.content = content;
        if (into != null) {
            into.put(p.id, p);
        }
        return p;
    }

    Post letter(JsonObject b) throws Api.Fail {
        Post p = letters.get(Api.num(b, "mid", 0));
        if (p == null) {
            throw new Api.Fail(2030, "吐槽已删除");
        }
        return p;
    }

    Post target(JsonObject b) throws Api.Fail {
        Post letter = letter(b);
        Post c = comments.get(Api.num(b, "cid", 0));
        return c != null && c.mid == letter.id ? c : letter;
    }

    Map<String, Object> detail(Api api, Api.User me, Post p) {
        Map<String, Object> m = view(api, me, p);
        List<Object> top = new ArrayList<>();
        int count = 0;
        for (Post c : comments.values()) {
            if (c.mid == p.id && c.parentId == 0) {
                Map<String, Object> cm = view(api, me, c);
                List<Object> children = new ArrayList<>();
                for (Post r : comments.values()) {
                    if (r.parentId == c.id) {
                        children.add(view(api, me, r));
                    }
                }
                cm.put("comments", children);
                cm.put("childCount", children.size());
                top.add(cm);
                count += 1 + children.size();
            }
        }
        m.put("comments", top);
        m.put("commentCount", count);
        return m;
    }

    Map<String, Object> view(Api api, Api.User me, Post p) {
        Map<String, Object> m = api.brief(api.users.get(p.hiid));
        m.putAll(Api.map("mid", p.mid > 0 ? p.mid : p.id, "cid", p.mid > 0 ? p.id : 0, "parentId", p.parentId, "content", p.content,
                "createTime", p.createTime, "likeCount", p.likes.size(), "likeCountFlag", p.likes.contains(me.hiid)));
        return m;
    }
}
