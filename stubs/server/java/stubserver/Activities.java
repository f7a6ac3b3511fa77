// Part of the stand-in replacement of the app's backend (see StubServer): activities, clubs and messages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.ok;

/**
 * Tables: activities {..., mid (organiser), signups: [member id]}; clubs {..., mid (owner), status "1" open /
 * "0" under review, members: [member id]}; messages {id, toMid, itemType (1 booking, 2 activity, 3 helper,
 * 4 club, 5 trainer), itemId, avatar, sysMessage, detail ("text date time": the app shows its second word),
 * sourceMessage, isRead, addTime}, and for a club join request also fromMid, mobile, content and state
 * ("0" pending, "1" agreed, "2" refused).
 */
final class Activities {
    private Activities() {}

    static void routes(StubServer s) {
        s.on("tag/list", q -> ok(s.table("tags")));
        s.on("activity/detail", q -> ok(s.activityView(activity(s, q.s("id")))));
        s.on("activity/join", q -> {
            JSONObject m = s.member(q.s("mid")), a = activity(s, q.s("aid"));
            JSONArray signups = a.getJSONArray("signups");
            if (signups.contains(m.getIntValue("id"))) throw new Fail("您已报名该活动");
            if (signups.size() >= StubServer.num(a.getString("limitNum"), Integer.MAX_VALUE)) throw new Fail("报名人数已满");
            signups.add(m.getIntValue("id"));
            message(s, a.getString("mid"), 2, a.getString("id"), m, "活动报名", m.getString("nickname") + "报名了" + a.getString("title"));
            return ok(signups.size());
        });
        s.on("activity/add", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (q.s("title").isEmpty()) throw new Fail("请输入活动标题");
            // The venue and time come from one of my field orders.
            String slip = q.s("slipNumber");
            JSONObject order = s.find("orders", "slipNumber", slip);
            if (order == null) order = s.find("orders", "id", slip);
            if (slip.isEmpty() || order == null || !m.getString("id").equals(order.getString("mid"))) throw new Fail("请选择活动场馆");
            JSONObject v = s.find("venues", "id", order.getString("vid")), booked = Venues.orderView(s, order);
            JSONObject a = new JSONObject(new LinkedHashMap<>());
            a.fluentPut("id", s.nextId("activities")).fluentPut("mid", m.getIntValue("id")).fluentPut("cid", "")
                    .fluentPut("vid", v.get("id")).fluentPut("title", q.s("title")).fluentPut("pic", v.getString("pic"))
                    .fluentPut("dateString", booked.getString("orderDate") + " " + booked.getString("orderTime"))
                    .fluentPut("address", v.getString("address"))
                    .fluentPut("area", v.getString("name") + " " + booked.getString("fieldName"))
                    .fluentPut("addTime", StubServer.now()).fluentPut("lat", v.get("lat")).fluentPut("lng", v.get("lng"))
                    .fluentPut("tagList", tags(s, q.s("tagIds"))).fluentPut("viewNum", "0")
                    .fluentPut("limitNum", String.valueOf(StubServer.num(q.s("limitNum"), 0)))
                    .fluentPut("dealLine", q.s("dealLine")).fluentPut("slipNumber", slip)
                    .fluentPut("content", q.s("content")).fluentPut("signups", new JSONArray());
            s.table("activities").add(0, a);
            return ok(a.getIntValue("id"));
        });

        s.on("club/detail", q -> ok(s.clubView(club(s, q.s("id")))));
        s.on("club/add", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (q.s("name").isEmpty()) throw new Fail("请输入俱乐部名称");
            if (q.s("logo").isEmpty()) throw new Fail("请选择图片");
            JSONObject c = new JSONObject(new LinkedHashMap<>());
            c.fluentPut("id", s.nextId("clubs")).fluentPut("status", "0").fluentPut("mid", m.getIntValue("id"))
                    .fluentPut("name", q.s("name")).fluentPut("logo", q.s("logo")).fluentPut("content", q.s("content"))
                    .fluentPut("brief", q.s("brief")).fluentPut("tagList", tags(s, q.s("tagIds"))).fluentPut("viewNum", "0")
                    .fluentPut("members", new JSONArray(Collections.singletonList(m.getIntValue("id"))));
            s.table("clubs").add(c);
            return ok(c.getIntValue("id"));
        });
        // A join request goes to the club's owner as a message, answered with message/agree or message/refuse.
        s.on("club/join", q -> {
            JSONObject m = s.member(q.s("mid")), c = club(s, q.s("cid"));
            String mid = m.getString("id"), cid = c.getString("id");
            if (c.getJSONArray("members").contains(m.getIntValue("id"))) throw new Fail("您已是该俱乐部成员");
            if (!s.rows("messages", x -> mid.equals(x.getString("fromMid")) && cid.equals(x.getString("itemId"))
                    && "0".equals(x.getString("state"))).isEmpty()) throw new Fail("您已申请加入，请等待管理员审核");
            message(s, c.getString("mid"), 4, cid, m, "俱乐部申请", m.getString("nickname") + "申请加入" + c.getString("name"))
                    .fluentPut("fromMid", m.getIntValue("id")).fluentPut("mobile", q.s("mobile"))
                    .fluentPut("content", q.s("content")).fluentPut("state", "0");
            return ok(0);
        });
        // The club's members when a club id is sent (ClubMenberActivity sends its cid), else all members.
        s.on("member/list", q -> {
            String cid = q.first("cid", "id");
            JSONArray ids = cid.isEmpty() ? null : club(s, cid).getJSONArray("members");
            return StubServer.list(q, s.rows("members", m -> ids == null || ids.contains(m.getIntValue("id"))),
                    m -> StubServer.pick(m, "avatar", "nickname", "signature").fluentPut("uid", m.getString("id")));
        });

        // My messages, newest first, of one type or all; once listed they count as read.
        s.on("message/list", q -> {
            String mid = s.member(q.s("toMid")).getString("id"), type = q.s("itemType");
            List<JSONObject> rows = s.rows("messages", x -> mid.equals(x.getString("toMid"))
                    && (type.isEmpty() || type.equals(x.getString("itemType"))));
            Collections.reverse(rows);
            JSONObject out = StubServer.list(q, rows, x -> StubServer.pick(x, "id", "itemType", "itemId", "avatar",
                    "sysMessage", "detail", "sourceMessage", "isRead", "addTime"));
            for (JSONObject x : rows) x.put("isRead", "1");
            return out;
        });
        s.on("message/delete", q -> {
            JSONObject x = myMessage(s, q.s("mid"), q.s("messageId"));
            s.table("messages").remove(x);
            return ok("删除成功");
        });
        s.on("message/agree", q -> ok(answer(s, myMessage(s, q.s("mid"), q.s("messageId")), true)));
        s.on("message/refuse", q -> ok(answer(s, myMessage(s, q.s("mid"), q.s("messageId")), false)));
    }

    /** Agrees to or refuses a pending club join request, and tells the requester. */
    private static String answer(StubServer s, JSONObject x, boolean agree) {
        if (!"0".equals(x.getString("state"))) throw new Fail("该消息无需处理");
        JSONObject c = club(s, x.getString("itemId")), from = s.member(x.getString("fromMid"));
        if (agree && !c.getJSONArray("members").contains(from.getIntValue("id"))) c.getJSONArray("members").add(from.getIntValue("id"));
        x.put("state", agree ? "1" : "2");
        JSONObject owner = s.member(x.getString("toMid"));
        message(s, from.getString("id"), 4, c.getString("id"), owner, "俱乐部消息",
                (agree ? "您已加入" : "您加入的申请未通过：") + c.getString("name"));
        return agree ? "已同意" : "已拒绝";
    }

    private static JSONObject myMessage(StubServer s, String mid, String id) {
        s.member(mid);
        JSONObject x = s.find("messages", "id", id);
        if (x == null || !mid.equals(x.getString("toMid"))) throw new Fail("消息不存在");
        return x;
    }

    /** Adds an unread message from member "from" to member "to"; its detail ends with the date and time. */
    static JSONObject message(StubServer s, String to, int itemType, String itemId, JSONObject from, String title, String text) {
        String now = StubServer.now();
        JSONObject x = new JSONObject(new LinkedHashMap<>());
        x.fluentPut("id", s.nextId("messages")).fluentPut("toMid", StubServer.num(to, 0)).fluentPut("itemType", itemType)
                .fluentPut("itemId", StubServer.num(itemId, 0)).fluentPut("avatar", from.getString("avatar"))
                .fluentPut("sysMessage", title).fluentPut("detail", text + " " + now)
                .fluentPut("sourceMessage", from.getString("nickname")).fluentPut("isRead", "0").fluentPut("addTime", now);
        s.table("messages").add(x);
        return x;
    }

    private static JSONObject activity(StubServer s, String id) {
        JSONObject a = s.find("activities", "id", id);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    private static JSONObject club(StubServer s, String id) {
        JSONObject c = s.find("clubs", "id", id);
        if (c == null) throw new Fail("俱乐部不存在");
        return c;
    }

    /** The names of the tags whose ids are listed ("3,7,"). */
    private static JSONArray tags(StubServer s, String ids) {
        JSONArray out = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject t = id.trim().isEmpty() ? null : s.find("tags", "id", id.trim());
            if (t != null) out.add(t.getString("name"));
        }
        return out;
    }
}
