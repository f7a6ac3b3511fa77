// Part of the stand-in replacement of the app's backend (see StubServer): the old action API: helpers (陪练), events and clubs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.OldVenues.has;
import static stubserver.OldVenues.page;
import static stubserver.StubServer.ok;

/**
 * The old screens' helpers are the "coaches" rows (old list type "1" = the new types 2 and 3, "2" = the
 * new type 1; an application waits with status "0"), their bookings "coachOrders" rows with the old
 * "state" (12 waiting for the helper, 10 to pay, 11 paid, 30 done, 31 commented, 21 cancelled, 23
 * refunded) and "check" (the helper's answer: 0, 1 accepted, 2 refused). Events are "activities" (a
 * club's events carry its "cid"), clubs "clubs" (a join request is a message to the owner, as club/join makes it).
 */
final class OldEvents {
    private OldEvents() {}

    static void routes(StubServer s) {
        // --- helpers (陪练)
        s.act("coach_list", q -> {
            String type = q.s("type"), kw = q.s("keyword");
            return page(q, s.rows("coaches", c -> !"0".equals(c.getString("status"))
                    && (type.isEmpty() || type.equals(oldType(c)))
                    && (kw.isEmpty() || c.getString("truename").contains(kw) || c.getString("skill").contains(kw))),
                    c -> coachView(s, c, q.s("uid")));
        });
        s.act("coach_detail", q -> {
            JSONObject c = row(s, "coaches", q.s("cid"), "该辅练不存在");
            JSONObject m = s.find("members", "id", c.getString("mid"));
            JSONArray photos = new JSONArray();
            for (String k : new String[]{"avatar", "lifePic"}) {
                if (!str(c, k).isEmpty()) photos.add(new JSONObject().fluentPut("pic", c.getString(k)));
            }
            return ok(coachView(s, c, q.s("uid")).fluentPut("gender", c.getString("gender"))
                    .fluentPut("age", m == null ? "" : m.getString("birthday")).fluentPut("content", c.getString("content"))
                    .fluentPut("is_verify", "0".equals(c.getString("status")) ? "0" : "1")
                    .fluentPut("district_name", districts(s, str(c, "did"))).fluentPut("photo_list", photos));
        });
        s.act("book_coach", q -> {
            JSONObject m = s.member(q.s("uid"));
            JSONObject c = row(s, "coaches", q.s("cid"), "该辅练不存在");
            if (s.find("venues", "id", q.s("vid")) == null) throw new StubServer.Fail("请选择辅练地点");
            long from = time(q.s("start_time"), "请选择辅练时间"), to = time(q.s("end_time"), "请选择辅练时间");
            if (to <= from) throw new StubServer.Fail("请勿选择比开始时间更早或相同的时间");
            long hours = (to - from + 3599999) / 3600000;
            JSONObject o = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("coachOrders"))
                    .fluentPut("mid", m.get("id")).fluentPut("coachId", c.get("id")).fluentPut("vid", q.s("vid"))
                    .fluentPut("startTime", format(from)).fluentPut("endTime", format(to))
                    .fluentPut("money", String.valueOf(StubServer.num(c.getString("price"), 0) * hours))
                    .fluentPut("state", "12").fluentPut("check", "0").fluentPut("isComment", "0").fluentPut("addTime", StubServer.now());
            s.table("coachOrders").add(o);
            return ok(o.get("id"));
        });
        s.act("my_coach_book_list", q -> {
            String uid = q.s("uid"), state = q.s("state");
            s.member(uid);
            return page(q, s.rows("coachOrders", o -> uid.equals(o.getString("mid")) && o.containsKey("state")
                    && (state.isEmpty() || state.equals(state(o)))), o -> orderView(s, o));
        });
        s.act("coach_book_detail", q -> ok(orderView(s, myOrder(s, q))));
        s.act("cancel_coach_book", q -> {
            JSONObject o = myOrder(s, q);
            if (!"10".equals(o.getString("state")) && !"11".equals(o.getString("state")) && !"12".equals(o.getString("state"))) {
                throw new StubServer.Fail("该订单无法取消");
            }
            if ("11".equals(o.getString("state"))) credit(s, o, o.getString("money"));
            o.put("state", "21");
            return ok("已取消订单");
        });
        s.act("confirm_coach_book", q -> {
            JSONObject o = myOrder(s, q);
            if (!"11".equals(o.getString("state"))) throw new StubServer.Fail("订单未付款，无法确认");
            o.put("state", "30");
            return ok("已确认订单");
        });
        s.act("refund_coach_book", q -> {
            JSONObject o = myOrder(s, q);
            if (!"11".equals(o.getString("state"))) throw new StubServer.Fail("该订单无法退款");
            double money = parse(q.s("refund_money"));
            if (!(money > 0) || money > Double.parseDouble(o.getString("money"))) throw new StubServer.Fail("退款金额不能超过订单金额");
            credit(s, o, q.s("refund_money"));
            o.fluentPut("state", "23").put("refundMoney", q.s("refund_money"));
            return ok("退款成功");
        });
        // One bid, or the order list's selection "3,5,".
        s.act("del_coach_book", q -> {
            List<JSONObject> orders = new ArrayList<>();
            for (String bid : q.s("bid").split(",")) {
                JSONObject o = myOrder(s, q.s("uid"), bid);
                if (!"21".equals(o.getString("state")) && !"23".equals(o.getString("state")) && !"31".equals(state(o))) {
                    throw new StubServer.Fail("该订单无法删除");
                }
                orders.add(o);
            }
            s.table("coachOrders").removeAll(orders);
            return ok("删除成功");
        });
        // The helper's side: "0" all bookings made to me, "1" those I accepted.
        s.act("my_coach_book", q -> {
            String uid = q.s("uid");
            boolean accepted = "1".equals(q.s("type"));
            s.member(uid);
            return page(q, s.rows("coachOrders", o -> {
                JSONObject c = s.find("coaches", "id", o.getString("coachId"));
                return c != null && uid.equals(c.getString("mid")) && o.containsKey("check") && (!accepted || "1".equals(o.getString("check")));
            }), o -> new JSONObject(new LinkedHashMap<>()).fluentPut("bid", o.getString("id")).fluentPut("book_user", user(s, o.get("mid")))
                    .fluentPut("venue", venue(s.find("venues", "id", o.getString("vid")))).fluentPut("start_time", o.getString("startTime"))
                    .fluentPut("end_time", o.getString("endTime").substring(11)).fluentPut("money", o.getString("money"))
                    .fluentPut("check", o.getString("check")));
        });
        s.act("deal_coach_book", q -> {
            JSONObject o = row(s, "coachOrders", q.s("bid"), "订单不存在");
            JSONObject c = s.find("coaches", "id", o.getString("coachId"));
            if (c == null || !q.s("uid").equals(c.getString("mid"))) throw new StubServer.Fail("无权处理该预约");
            if (!"0".equals(o.getString("check")) || !"12".equals(o.getString("state"))) throw new StubServer.Fail("该预约已处理");
            String check = q.s("check");
            if (!"1".equals(check) && !"2".equals(check)) throw new StubServer.Fail("参数错误");
            o.fluentPut("check", check).put("state", "1".equals(check) ? "10" : "21");
            return ok("1".equals(check) ? "已接受" : "已拒绝");
        });
        // Multipart: a new application waits for review (status "0"); an existing helper edits the record.
        s.act("apply_coach", q -> {
            JSONObject m = s.member(q.s("uid"));
            if (q.s("truename").isEmpty()) throw new StubServer.Fail("请填写真实姓名");
            if (q.s("card_no").isEmpty()) throw new StubServer.Fail("请填写身份证号码");
            if (!q.files.containsKey("card_pic[]") || !q.files.containsKey("card_pic[]#2")) throw new StubServer.Fail("请上传身份证正反面照片");
            JSONObject c = s.find("coaches", "mid", m.getString("id"));
            if (c == null) {
                c = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("coaches")).fluentPut("type", "2").fluentPut("mid", m.get("id"))
                        .fluentPut("status", "0").fluentPut("avatar", m.getString("avatar")).fluentPut("gender", "女".equals(m.getString("sex")) ? "0" : "1")
                        .fluentPut("star", 0).fluentPut("trainTimes", "0").fluentPut("coachTime", "").fluentPut("venueName", "").fluentPut("refuseReason", "");
                s.table("coaches").add(c);
            }
            c.fluentPut("truename", q.s("truename")).fluentPut("cardNo", q.s("card_no")).fluentPut("skill", q.s("skill").isEmpty() ? str(c, "skill") : q.s("skill"))
                    .fluentPut("experience", q.s("experience")).fluentPut("price", q.s("price")).fluentPut("content", q.s("content"))
                    .put("did", q.s("did"));
            c.put("cardPics", new JSONArray().fluentAdd(s.saveImage(q.files.get("card_pic[]"))).fluentAdd(s.saveImage(q.files.get("card_pic[]#2"))));
            String[][] photos = {{"avatar", "avatar"}, {"hand_pic", "handPic"}, {"life_pic", "lifePic"}};
            for (String[] p : photos) if (q.files.containsKey(p[0])) c.put(p[1], s.saveImage(q.files.get(p[0])));
            return ok("申请已提交");
        });
        s.act("cancel_my_coach_apply", q -> {
            JSONObject c = s.find("coaches", "mid", s.member(q.s("uid")).getString("id"));
            if (c == null) throw new StubServer.Fail("您还不是辅练");
            s.table("coaches").remove(c);
            return ok("辅练资格已取消");
        });

        // --- events
        s.act("activity_list", q -> {
            String club = q.s("cid");
            List<JSONObject> rows = s.rows("activities", a -> club.isEmpty() || club.equals(a.getString("cid")));
            if ("time".equals(q.s("sort"))) rows.sort(Comparator.comparing((JSONObject a) -> String.join(" ", when(a))));
            return page(q, rows, a -> eventView(s, a, q));
        });
        // "0" the events I joined, "1" those I created.
        s.act("my_activity", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            boolean created = "1".equals(q.s("type"));
            return page(q, s.rows("activities", a -> created ? uid.equals(a.getString("mid"))
                    : !uid.equals(a.getString("mid")) && has(a.getJSONArray("signups"), uid)), a -> eventView(s, a, q));
        });
        s.act("activity_detail", q -> {
            JSONObject a = row(s, "activities", q.s("aid"), "活动不存在");
            String uid = q.s("uid");
            return ok(eventView(s, a, q).fluentPut("content", a.getString("content")).fluentPut("sign_num", a.getString("limitNum"))
                    .fluentPut("is_collect", Social.isFavorite(s, uid, "2", a.getString("id")) ? "1" : "0")
                    .fluentPut("is_finish", open(a) ? "1" : "0").fluentPut("is_sign", has(a.getJSONArray("signups"), uid) ? "0" : "1")
                    .fluentPut("sign_list", users(s, a.getJSONArray("signups"))));
        });
        s.act("activity_sign", q -> {
            JSONObject m = s.member(q.s("uid"));
            JSONObject a = row(s, "activities", q.s("aid"), "活动不存在");
            if (has(a.getJSONArray("signups"), m.getString("id"))) throw new StubServer.Fail("您已报名该活动");
            if (!open(a)) throw new StubServer.Fail("活动已结束");
            if (a.getJSONArray("signups").size() >= StubServer.num(a.getString("limitNum"), Integer.MAX_VALUE)) {
                throw new StubServer.Fail("报名人数已满");
            }
            a.getJSONArray("signups").add(m.get("id"));
            return ok("报名成功");
        });
        s.act("quit_activity", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            JSONObject a = row(s, "activities", q.s("aid"), "活动不存在");
            if (!a.getJSONArray("signups").removeIf(x -> uid.equals(String.valueOf(x)))) throw new StubServer.Fail("您未报名该活动");
            return ok("已取消报名");
        });
        // By its creator, or by the owner of its club (管理活动).
        s.act("del_activity", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            JSONObject a = row(s, "activities", q.s("aid"), "活动不存在");
            JSONObject club = s.find("clubs", "id", a.getString("cid"));
            if (!uid.equals(a.getString("mid")) && (club == null || !uid.equals(club.getString("mid")))) {
                throw new StubServer.Fail("只有创建者可以删除活动");
            }
            s.table("activities").remove(a);
            return ok("删除成功");
        });
        // aid 0: a new event at the venue given as "address" (its id), from start_date to end_date; its creator signs up.
        s.act("edit_activity", q -> {
            JSONObject m = s.member(q.s("uid"));
            if (q.s("title").isEmpty()) throw new StubServer.Fail("请填写活动名称");
            JSONObject v = s.find("venues", "id", q.s("address"));
            if (v == null) throw new StubServer.Fail("请选择活动场馆");
            long from = time(q.s("start_date"), "请选择活动时间"), to = time(q.s("end_date"), "请选择活动时间");
            if (to <= from) throw new StubServer.Fail("请勿选择比开始时间更早或相同的时间");
            if (StubServer.num(q.s("sign_num"), 0) <= 0) throw new StubServer.Fail("请填写活动人数");
            JSONObject club = s.find("clubs", "id", q.s("cid"));
            if (club != null && !m.getString("id").equals(club.getString("mid"))) throw new StubServer.Fail("俱乐部创建者才可发布活动");
            JSONObject a = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("activities")).fluentPut("mid", m.get("id"));
            if (club != null) a.put("cid", club.get("id"));
            a.fluentPut("vid", v.get("id")).fluentPut("tid", q.s("tid")).fluentPut("title", q.s("title")).fluentPut("pic", v.getString("pic"))
                    .fluentPut("dateString", format(from) + "-" + format(to).substring(11)).fluentPut("address", v.getString("address"))
                    .fluentPut("area", v.getString("name")).fluentPut("addTime", StubServer.now()).fluentPut("lat", v.get("lat"))
                    .fluentPut("lng", v.get("lng")).fluentPut("tagList", new JSONArray()).fluentPut("viewNum", "0")
                    .fluentPut("limitNum", q.s("sign_num")).fluentPut("content", q.s("content"))
                    .put("signups", new JSONArray().fluentAdd(m.get("id")));
            s.table("activities").add(a);
            return ok(a.get("id"));
        });

        // --- clubs
        s.act("club_list", q -> page(q, s.rows("clubs", c -> "1".equals(c.getString("status"))), c -> clubView(s, c, q.s("uid"))));
        // "0" the clubs I joined, "1" those I created.
        s.act("my_club", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            boolean created = "1".equals(q.s("type"));
            return page(q, s.rows("clubs", c -> created ? uid.equals(c.getString("mid"))
                    : !uid.equals(c.getString("mid")) && has(c.getJSONArray("members"), uid)), c -> clubView(s, c, uid));
        });
        s.act("club_detail", q -> {
            JSONObject c = row(s, "clubs", q.s("cid"), "俱乐部不存在");
            return ok(clubView(s, c, q.s("uid")).fluentPut("user", user(s, c.get("mid"))).fluentPut("member_list", users(s, c.getJSONArray("members"))));
        });
        s.act("club_member", q -> {
            JSONObject c = row(s, "clubs", q.s("cid"), "俱乐部不存在");
            JSONArray list = users(s, c.getJSONArray("members"));
            for (Object u : list) ((JSONObject) u).put("role", ((JSONObject) u).getString("uid").equals(c.getString("mid")) ? "1" : "0");
            return ok(new JSONObject().fluentPut("list", list));
        });
        // Multipart when the logo file comes along (it is required for a new club).
        s.act("add_club", q -> {
            JSONObject m = s.member(q.s("uid"));
            if (!q.files.containsKey("logo")) throw new StubServer.Fail("请选择俱乐部LOGO");
            if (q.s("name").isEmpty()) throw new StubServer.Fail("请输入俱乐部名称");
            if (q.s("content").isEmpty()) throw new StubServer.Fail("请输入俱乐部介绍");
            JSONObject c = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("clubs")).fluentPut("status", "1")
                    .fluentPut("mid", m.get("id")).fluentPut("name", q.s("name")).fluentPut("logo", s.saveImage(q.files.get("logo")))
                    .fluentPut("content", q.s("content")).fluentPut("brief", "").fluentPut("tagList", new JSONArray()).fluentPut("viewNum", "0")
                    .fluentPut("members", new JSONArray().fluentAdd(m.get("id")));
            s.table("clubs").add(c);
            return ok(c.get("id"));
        });
        s.act("mod_club", q -> {
            JSONObject c = ownClub(s, q);
            if (q.s("name").isEmpty()) throw new StubServer.Fail("请输入俱乐部名称");
            if (q.s("content").isEmpty()) throw new StubServer.Fail("请输入俱乐部介绍");
            c.fluentPut("name", q.s("name")).put("content", q.s("content"));
            if (q.files.containsKey("logo")) c.put("logo", s.saveImage(q.files.get("logo")));
            return ok("保存成功");
        });
        s.act("del_club", q -> {
            s.table("clubs").remove(ownClub(s, q));
            return ok("俱乐部已解散");
        });
        // A join request is the owner's message, as club/join sends it (answered by message/agree), with the old
        // message keys (type 41, cid, aid = the member, result) that MyMessageActivity's check_join_club answers.
        s.act("join_club", q -> {
            JSONObject m = s.member(q.s("uid"));
            JSONObject c = row(s, "clubs", q.s("cid"), "俱乐部不存在");
            if (has(c.getJSONArray("members"), m.getString("id"))) throw new StubServer.Fail("您已是俱乐部成员");
            if (!requests(s, c, m.getString("id")).isEmpty()) throw new StubServer.Fail("已申请加入，请等待审核");
            Activities.message(s, c.getString("mid"), 4, c.getString("id"), m, "俱乐部申请", m.getString("nickname") + "申请加入" + c.getString("name"))
                    .fluentPut("fromMid", m.get("id")).fluentPut("mobile", m.getString("mobile")).fluentPut("content", "").fluentPut("state", "0")
                    .fluentPut("type", "41").fluentPut("cid", c.getString("id")).fluentPut("aid", m.getString("id")).put("result", "0");
            return ok("已申请加入俱乐部，请等待审核");
        });
        // Leaves the club, or withdraws the request.
        s.act("quit_club", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            JSONObject c = row(s, "clubs", q.s("cid"), "俱乐部不存在");
            if (uid.equals(c.getString("mid"))) throw new StubServer.Fail("创建者不能退出俱乐部");
            List<JSONObject> asked = requests(s, c, uid);
            if (!c.getJSONArray("members").removeIf(x -> uid.equals(String.valueOf(x))) && asked.isEmpty()) {
                throw new StubServer.Fail("您不是俱乐部成员");
            }
            s.table("messages").removeAll(asked);
            return ok("已退出俱乐部");
        });
        s.act("del_club_member", q -> {
            JSONObject c = ownClub(s, q);
            String mid = q.s("mid");
            if (mid.equals(c.getString("mid"))) throw new StubServer.Fail("不能移除创建者");
            if (!c.getJSONArray("members").removeIf(x -> mid.equals(String.valueOf(x)))) throw new StubServer.Fail("该用户不是俱乐部成员");
            return ok("已移除");
        });
    }

    private static JSONObject row(StubServer s, String table, String id, String missing) {
        JSONObject r = s.find(table, "id", id);
        if (r == null) throw new StubServer.Fail(missing);
        return r;
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    /** MemberBean: the member of the id (blank when the store has no such member). */
    private static JSONObject user(StubServer s, Object id) {
        JSONObject m = s.find("members", "id", String.valueOf(id));
        return new JSONObject(new LinkedHashMap<>()).fluentPut("uid", String.valueOf(id))
                .fluentPut("avatar", m == null ? "" : m.getString("avatar")).fluentPut("nickname", m == null ? "" : m.getString("nickname"))
                .fluentPut("signature", m == null ? "" : m.getString("signature"));
    }

    private static JSONArray users(StubServer s, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) out.add(user(s, id));
        return out;
    }

    private static JSONObject venue(JSONObject v) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        if (v != null) o.fluentPut("vid", v.getString("id")).fluentPut("name", v.getString("name")).fluentPut("address", v.getString("address"))
                .fluentPut("lat", v.getString("lat")).fluentPut("lng", v.getString("lng")).fluentPut("pic", v.getString("pic"));
        return o;
    }

    /** "2018-5-20 9:00" or "2018-05-20 09:00" (the app's wheels do not pad). */
    private static long time(String text, String missing) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:m");
            f.setLenient(false);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw new StubServer.Fail(missing);
        }
    }

    private static String format(long time) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time); }

    // --- helpers

    private static String oldType(JSONObject c) { return "1".equals(c.getString("type")) ? "2" : "1"; }

    private static JSONObject coachView(StubServer s, JSONObject c, String uid) {
        // The phone: the member's, else that of the trainer profile of the same member.
        JSONObject m = s.find("members", "id", c.getString("mid")), t = s.find("trainers", "mid", c.getString("mid"));
        return new JSONObject(new LinkedHashMap<>()).fluentPut("cid", c.getString("id")).fluentPut("type", oldType(c))
                .fluentPut("avatar", c.getString("avatar")).fluentPut("nickname", c.getString("truename")).fluentPut("truename", c.getString("truename"))
                .fluentPut("skill", c.getString("skill")).fluentPut("experience", c.getString("experience")).fluentPut("price", c.getString("price"))
                .fluentPut("star", c.getString("star")).fluentPut("train_times", c.getString("trainTimes"))
                .fluentPut("tel", m != null ? m.getString("mobile") : t != null ? t.getString("mobile") : "")
                .fluentPut("is_collect", Social.isFavorite(s, uid, "3", c.getString("id")) ? "1" : "0");
    }

    /** The district names of a comma-separated id list (the "districts" table). */
    private static JSONArray districts(StubServer s, String ids) {
        JSONArray names = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject d = s.find("districts", "id", id);
            if (d != null) names.add(d.getString("name"));
        }
        return names;
    }

    /** 30 with a comment shows as 31. */
    private static String state(JSONObject o) {
        return "30".equals(o.getString("state")) && "1".equals(o.getString("isComment")) ? "31" : o.getString("state");
    }

    private static JSONObject myOrder(StubServer s, StubServer.Req q) { return myOrder(s, q.s("uid"), q.s("bid")); }

    private static JSONObject myOrder(StubServer s, String uid, String bid) {
        JSONObject o = s.find("coachOrders", "id", bid);
        if (o == null || !uid.equals(o.getString("mid"))) throw new StubServer.Fail("订单不存在");
        return o;
    }

    private static void credit(StubServer s, JSONObject order, String money) {
        JSONObject m = s.member(order.getString("mid"));
        m.put("money", String.format("%.2f", Double.parseDouble(m.getString("money")) + Double.parseDouble(money)));
    }

    private static JSONObject orderView(StubServer s, JSONObject o) {
        JSONObject c = s.find("coaches", "id", o.getString("coachId"));
        String star = "";
        if ("1".equals(o.getString("isComment"))) {
            for (JSONObject x : s.rows("comments", x -> "3".equals(x.getString("type")) && o.getString("coachId").equals(x.getString("aid"))
                    && o.getString("mid").equals(x.getString("mid")))) star = x.getString("star");
        }
        String[] start = o.getString("startTime").split(" ");
        return new JSONObject(new LinkedHashMap<>()).fluentPut("bid", o.getString("id")).fluentPut("cid", o.getString("coachId"))
                .fluentPut("state", state(o)).fluentPut("money", o.getString("money")).fluentPut("price", o.getString("money"))
                .fluentPut("vid", o.getString("vid")).fluentPut("add_time", o.getString("addTime"))
                .fluentPut("coach", new JSONObject(new LinkedHashMap<>()).fluentPut("uid", c == null ? "" : c.getString("mid"))
                        .fluentPut("avatar", c == null ? "" : c.getString("avatar")).fluentPut("nickname", c == null ? "" : c.getString("truename")))
                .fluentPut("venue", venue(s.find("venues", "id", o.getString("vid"))))
                .fluentPut("time", new JSONArray().fluentAdd(new JSONObject().fluentPut("today", start[0]).fluentPut("time", start[1]).fluentPut("num", "")))
                .fluentPut("comment", new JSONObject().fluentPut("star", star));
    }

    // --- events and clubs

    /** The day ("yyyy-MM-dd") and start ("HH:mm", "" when unknown) of an event's "dateString": "2030-06-01 14:00-17:00" here, "2018年05月12日 9-11" from activity/add. */
    private static String[] when(JSONObject a) {
        Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})\\D*\\s+(\\d{1,2})(?::(\\d{2}))?").matcher(a.getString("dateString"));
        if (!m.find()) return new String[]{a.getString("dateString"), ""};
        return new String[]{String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))),
                String.format("%02d:%s", Integer.parseInt(m.group(4)), m.group(5) == null ? "00" : m.group(5))};
    }

    private static JSONObject eventView(StubServer s, JSONObject a, StubServer.Req q) {
        String[] when = when(a);
        JSONObject club = s.find("clubs", "id", a.getString("cid"));
        JSONObject v = s.find("venues", "id", a.getString("vid"));
        JSONObject venue = venue(v);
        if (v == null) venue.fluentPut("name", a.getString("area")).put("address", a.getString("address"));
        return new JSONObject(new LinkedHashMap<>()).fluentPut("aid", a.getString("id")).fluentPut("cid", club == null ? "-1" : club.getString("id"))
                .fluentPut("title", a.getString("title")).fluentPut("pic", a.getString("pic")).fluentPut("start_date", (when[0] + " " + when[1]).trim())
                .fluentPut("distance", distance(a, q)).fluentPut("view_num", a.getString("viewNum"))
                .fluentPut("total_sign_num", String.valueOf(a.getJSONArray("signups").size()))
                .fluentPut("time", new JSONArray().fluentAdd(new JSONObject().fluentPut("today", when[0]).fluentPut("time", when[1])))
                .fluentPut("user", user(s, a.get("mid"))).fluentPut("venue", venue)
                .fluentPut("club", new JSONObject().fluentPut("cid", club == null ? "" : club.getString("id")).fluentPut("name", club == null ? "" : club.getString("name")));
    }

    /** Open until it starts. */
    private static boolean open(JSONObject a) {
        String[] when = when(a);
        return when[1].isEmpty() || time(when[0] + " " + when[1], "活动时间有误") > System.currentTimeMillis();
    }

    /** From the caller's lat/lng, as "1.2km" ("" when either is unknown). */
    private static String distance(JSONObject a, StubServer.Req q) {
        double lat = parse(q.s("lat")), lng = parse(q.s("lng")), lat2 = parse(a.getString("lat")), lng2 = parse(a.getString("lng"));
        if (Double.isNaN(lat + lng + lat2 + lng2)) return "";
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format("%.1fkm", 12742 * Math.asin(Math.sqrt(h)));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** The member's pending join requests to the club (message/agree answers "state", check_join_club "result"). */
    private static List<JSONObject> requests(StubServer s, JSONObject c, String uid) {
        return s.rows("messages", x -> "4".equals(x.getString("itemType")) && c.getString("id").equals(x.getString("itemId"))
                && uid.equals(x.getString("fromMid")) && "0".equals(x.getString("state"))
                && !"1".equals(x.getString("result")) && !"2".equals(x.getString("result")));
    }

    private static JSONObject clubView(StubServer s, JSONObject c, String uid) {
        boolean member = has(c.getJSONArray("members"), uid);
        String role = uid.equals(c.getString("mid")) ? "1" : member || !requests(s, c, uid).isEmpty() ? "0" : "-1";
        return new JSONObject(new LinkedHashMap<>()).fluentPut("cid", c.getString("id")).fluentPut("name", c.getString("name"))
                .fluentPut("logo", c.getString("logo")).fluentPut("content", c.getString("content"))
                .fluentPut("follower_num", String.valueOf(c.getJSONArray("members").size() - (has(c.getJSONArray("members"), c.getString("mid")) ? 1 : 0)))
                .fluentPut("role", role).fluentPut("is_join", member ? "1" : "0");
    }

    private static JSONObject ownClub(StubServer s, StubServer.Req q) {
        JSONObject c = row(s, "clubs", q.s("cid"), "俱乐部不存在");
        if (!s.member(q.s("uid")).getString("id").equals(c.getString("mid"))) throw new StubServer.Fail("只有俱乐部创建者可以操作");
        return c;
    }
}
