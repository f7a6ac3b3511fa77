// Part of the stand-in replacement of the app's backend (see StubServer): comments, favourites and
// item albums, shared by every area (new paths and the old actions).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static stubserver.StubServer.ok;

final class Social {
    private Social() {}

    /** Tables: comments {id, type, aid, mid, content, star, addTime}; favorites {id, mid, type, aid, addTime}. */
    static void routes(StubServer s) {
        s.on("comment/list", q -> {
            String type = commentType(q.s("type")), aid = q.s("aid");
            List<JSONObject> rows = s.rows("comments", c -> (type.isEmpty() || type.equals(commentType(c.getString("type"))))
                    && (aid.isEmpty() || aid.equals(c.getString("aid"))));
            Collections.reverse(rows);
            return StubServer.list(q, rows, c -> {
                JSONObject m = s.find("members", "id", c.getString("mid"));
                return StubServer.pick(c, "mid", "content", "star", "addTime")
                        .fluentPut("avatar", m == null ? "" : m.getString("avatar"))
                        .fluentPut("nickName", m == null ? "" : m.getString("nickname"));
            });
        });
        // Page comments come without a star; an order's comment (type 1 field order, 3 helper order) has one
        // and is attached to the order's venue or helper.
        s.on("comment/add", q -> ok(addComment(s, q.s("mid"), commentType(q.s("type")), q.s("aid"), q.s("content"), q.s("star"))));
        s.on("favorite/add", q -> {
            s.member(q.s("mid"));
            return ok(toggle(s, q.s("mid"), q.s("itemType"), q.s("itemId")) ? "1" : "0");
        });
        s.on("favorite/list", q -> {
            String mid = q.s("mid"), type = q.s("itemType");
            s.member(mid);
            String table = "7".equals(type) ? "trainers" : "venues";
            return StubServer.list(q, s.rows("favorites", f -> mid.equals(f.getString("mid")) && type.equals(f.getString("type"))
                    && s.find(table, "id", f.getString("aid")) != null), f -> {
                JSONObject item = s.find(table, "id", f.getString("aid"));
                return "7".equals(type) ? StubServer.pick(item, "id", "name", "image", "jobTitle", "trainerType", "period", "star")
                        : StubServer.pick(s.venueView(item), "id", "name", "pic", "price", "commentNum", "orderNum", "lat", "lng");
            });
        });
        s.on("favorite/delete", q -> {
            String mid = q.s("mid"), type = q.s("itemType");
            s.member(mid);
            List<String> ids = java.util.Arrays.asList(q.s("itemIds").split(","));
            s.table("favorites").removeIf(f -> mid.equals(((JSONObject) f).getString("mid"))
                    && type.equals(((JSONObject) f).getString("type")) && ids.contains(((JSONObject) f).getString("aid")));
            return ok("删除成功");
        });
        s.on("album/list", q -> {
            // itemType "2" (coach) and "0" (helper) with a member id: the member's album.
            JSONObject m = s.find("members", "id", q.s("itemId"));
            return ok(m == null ? new JSONArray() : m.getJSONArray("albumList"));
        });

        // Old actions: the logged-in member is "uid"; comment and favourite type 1 venue, 2 event, 3 or 4 helper.
        s.act("collect", q -> {
            s.member(q.s("uid"));
            if (!isFavorite(s, q.s("uid"), oldType(q.s("type")), q.s("aid"))) toggle(s, q.s("uid"), oldType(q.s("type")), q.s("aid"));
            return ok("收藏成功");
        });
        s.act("del_my_collection", q -> {
            s.member(q.s("uid"));
            if (isFavorite(s, q.s("uid"), oldType(q.s("type")), q.s("aid"))) toggle(s, q.s("uid"), oldType(q.s("type")), q.s("aid"));
            return ok("取消收藏成功");
        });
        s.act("comment_list", q -> {
            String type = oldType(q.s("type")), aid = q.s("aid");
            List<JSONObject> rows = s.rows("comments", c -> type.equals(commentType(c.getString("type"))) && aid.equals(c.getString("aid")));
            Collections.reverse(rows);
            JSONArray list = StubServer.list(q, rows, c -> {
                JSONObject m = s.find("members", "id", c.getString("mid"));
                return new JSONObject(new LinkedHashMap<>()).fluentPut("cid", c.getString("id")).fluentPut("content", c.getString("content"))
                        .fluentPut("star", c.getString("star")).fluentPut("add_time", c.getString("addTime"))
                        .fluentPut("user", new JSONObject().fluentPut("avatar", m == null ? "" : m.getString("avatar"))
                                .fluentPut("nickname", m == null ? "" : m.getString("nickname")));
            }).getJSONArray("result");
            return ok(new JSONObject().fluentPut("list", list));
        });
        s.act("comment", q -> ok(addComment(s, q.s("uid"), oldType(q.s("type")), q.s("aid"), q.s("content"), q.s("star"))));
    }

    /** Whether the member has favourited the item: for the detail views' "isFavorite". */
    static boolean isFavorite(StubServer s, String mid, String type, String aid) {
        return !s.rows("favorites", f -> mid.equals(f.getString("mid")) && type.equals(f.getString("type")) && aid.equals(f.getString("aid"))).isEmpty();
    }

    /** Flips the favourite; true when it is now on. */
    private static boolean toggle(StubServer s, String mid, String type, String aid) {
        if (aid.isEmpty()) throw new StubServer.Fail("参数错误");
        if (s.table("favorites").removeIf(f -> mid.equals(((JSONObject) f).getString("mid"))
                && type.equals(((JSONObject) f).getString("type")) && aid.equals(((JSONObject) f).getString("aid")))) return false;
        s.table("favorites").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("favorites")).fluentPut("mid", mid)
                .fluentPut("type", type).fluentPut("aid", aid).fluentPut("addTime", StubServer.now()));
        return true;
    }

    private static String addComment(StubServer s, String mid, String type, String aid, String content, String star) {
        s.member(mid);
        if (content.isEmpty()) throw new StubServer.Fail("请输入评论内容");
        if (aid.isEmpty()) throw new StubServer.Fail("参数错误");
        if (!star.isEmpty() && ("1".equals(type) || "3".equals(type))) {
            // An order's comment: field orders ("orders", vid) and helper orders ("coachOrders", coachId).
            JSONObject order = s.find("1".equals(type) ? "orders" : "coachOrders", "id", aid);
            if (order == null) throw new StubServer.Fail("订单不存在");
            order.put("isComment", "1");
            aid = order.getString("1".equals(type) ? "vid" : "coachId");
        }
        s.table("comments").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("comments")).fluentPut("type", type)
                .fluentPut("aid", aid).fluentPut("mid", mid).fluentPut("content", content)
                .fluentPut("star", StubServer.num(star, 5)).fluentPut("addTime", StubServer.now()));
        return "评论成功";
    }

    /** Coach comments come as type "0" (TrainerDetail) and "3" (helper pages): one namespace. */
    private static String commentType(String type) { return "0".equals(type) ? "3" : type; }

    /** Old API types: 1 venue, 2 event, 3 or 4 helper. */
    private static String oldType(String type) { return "4".equals(type) ? "3" : type; }
}
