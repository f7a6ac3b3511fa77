// Part of the stand-in replacement of the app's backend (see StubServer): helpers (辅练) and their orders, courses bought, my courses.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.ok;

final class Helpers {
    private Helpers() {}

    /** Helper order states: waiting for the helper, cancelled, paid. */
    private static final String WAITING = "0", CANCELLED = "3", PAID = "4";

    /**
     * Tables: coachOrders {id, slipNumber, coachId, mid, orderId (the field order's slip), venueName, orderTime, hours,
     * perPrice, tip, remark, money (due), serialNumber, voucherMoney, status, isComment, gmtCreate}; courseOrders {id, slipNumber, mid, cid,
     * name, mobile, payMethod, price, payStatus, gmtCreate}; a course's students {mid, name, mobile}; helperApplications.
     */
    static void routes(StubServer s) {
        // --- helpers: booking against one of my field orders
        s.on("coach/calculate", q -> ok(money(perPrice(coach(s, q.s("coachId"))) * hours(s, fieldOrder(s, q.s("orderId"), null)))));
        s.on("coach/order", q -> {
            JSONObject m = s.member(q.s("mid")), c = coach(s, q.s("coachId")), field = fieldOrder(s, q.s("orderId"), m);
            if (field.getIntValue("payStatus") < 1) throw new StubServer.Fail("请先支付场地订单");
            JSONObject view = Venues.orderView(s, field);
            int id = s.nextId("coachOrders");
            JSONObject o = new JSONObject(new LinkedHashMap<>()).fluentPut("id", id).fluentPut("slipNumber", slip("8", id))
                    .fluentPut("coachId", c.getString("id")).fluentPut("mid", m.getString("id")).fluentPut("orderId", field.getString("slipNumber"))
                    .fluentPut("venueName", view.getString("orderName")).fluentPut("orderTime", view.getString("orderDate") + " " + view.getString("orderTime"))
                    .fluentPut("hours", hours(s, field)).fluentPut("perPrice", perPrice(c)).fluentPut("tip", 0).fluentPut("remark", "")
                    .fluentPut("serialNumber", "").fluentPut("voucherMoney", "0").fluentPut("status", WAITING).fluentPut("isComment", "0").fluentPut("gmtCreate", StubServer.now());
            reprice(o);
            s.table("coachOrders").add(o);
            return ok(o.getString("slipNumber"));
        });
        s.on("coach/orderDetail", q -> {
            JSONObject o = coachOrder(s, q.s("slipNumber")), m = s.member(o.getString("mid"));
            return ok(orderView(s, o).fluentPut("statusString", statusString(o.getString("status"))).fluentPut("perPrice", o.getString("perPrice"))
                    .fluentPut("buyerName", m.getString("nickname")).fluentPut("buyerMobile", m.getString("mobile"))
                    .fluentPut("balance", m.getString("money")).fluentPut("payEndTime", "").fluentPut("replyEndTime", ""));
        });
        s.on("coach/orderList", q -> {
            String mid = s.member(q.s("mid")).getString("id");
            List<JSONObject> rows = s.rows("coachOrders", o -> mid.equals(o.getString("mid")));
            Collections.reverse(rows);
            return StubServer.list(q, rows, o -> orderView(s, o));
        });
        s.on("coach/cancelOrder", q -> {
            JSONObject o = myCoachOrder(s, q);
            if (!WAITING.equals(o.getString("status"))) throw new StubServer.Fail("订单无法取消");
            o.put("status", CANCELLED);
            return ok("订单已取消");
        });
        s.on("coach/reOrder", q -> {
            JSONObject o = myCoachOrder(s, q);
            if (PAID.equals(o.getString("status"))) throw new StubServer.Fail("订单已支付");
            o.fluentPut("tip", StubServer.num(q.s("tip"), 0)).fluentPut("remark", q.s("remark")).put("status", WAITING);
            reprice(o);
            return ok("已重新预约");
        });
        s.on("field/userVoucher", q -> {
            JSONObject o = myCoachOrder(s, q);
            JSONObject v = s.find("vouchers", "serialNumber", q.s("serialNumber"));
            if (v == null || !o.getString("mid").equals(v.getString("mid")) || !"0".equals(v.getString("isUse"))
                    || v.getString("limitTime").compareTo(StubServer.now()) < 0) throw new StubServer.Fail("优惠券不可用");
            if (gross(o) < v.getDoubleValue("minAmount")) throw new StubServer.Fail("未达到优惠券使用金额");
            o.fluentPut("serialNumber", v.getString("serialNumber")).put("voucherMoney", v.getString("money"));
            reprice(o);
            return ok("使用成功");
        });
        s.on("coach/buy", q -> {
            JSONObject o = myCoachOrder(s, q), m = s.member(o.getString("mid"));
            if (PAID.equals(o.getString("status"))) throw new StubServer.Fail("订单已支付");
            checkPassword(m, q.s("pwd"));
            m.put("money", money(debit(m.getString("money"), o.getString("money"))));
            JSONObject v = s.find("vouchers", "serialNumber", o.getString("serialNumber"));
            if (v != null) v.put("isUse", "1");
            o.put("status", PAID);
            return ok("支付成功");
        });
        s.on("member/verify", q -> {
            JSONObject m = s.member(q.s("mid"));
            JSONObject a = StubServer.pick(new JSONObject(new LinkedHashMap<>(q.params)), "cardNo", "truename", "vardPic", "handPic", "lifePic", "price", "skill", "experience", "content");
            s.table("helperApplications").add(a.fluentPut("id", s.nextId("helperApplications")).fluentPut("mid", m.getString("id"))
                    .fluentPut("status", "0").fluentPut("addTime", StubServer.now()));
            return ok("申请已提交，请等待审核");
        });

        // --- coaches and their courses as a member sees them
        s.on("trainer/detail", q -> {
            JSONObject t = trainer(s, q.s("id"));
            return ok(StubServer.pick(t, "id", "mid", "image", "name", "mobile", "jobTitle", "height", "weight", "period", "type",
                    "trainerType", "description", "prize", "star", "albumList").fluentPut("isFavorite",
                    Social.isFavorite(s, q.s("mid"), "7", t.getString("id")) ? "1" : "0"));
        });
        s.on("trainer/courseList", q -> {
            String tid = trainer(s, q.s("tid")).getString("id");
            JSONArray children = new JSONArray(), adults = new JSONArray();
            for (JSONObject c : s.rows("courses", c -> tid.equals(c.getString("tid")) && !"1".equals(c.getString("isDeleted")))) {
                ("1".equals(c.getString("type")) ? children : adults).add(StubServer.copy(c, "students", "albumList"));
            }
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("childrenList", children).fluentPut("adultList", adults));
        });
        s.on("trainer/courseDetail", q -> {
            JSONObject c = course(s, q.s("id")), t = trainer(s, c.getString("tid"));
            return ok(StubServer.copy(c, "students", "tid", "type", "gmtCreate", "gmtModify", "isDeleted")
                    .fluentPut("venueName", venueName(s, c)).fluentPut("mobile", t.getString("mobile")).fluentPut("mid", t.getString("mid"))
                    .fluentPut("isApply", student(c, q.s("mid")) != null ? "1" : "0"));
        });
        s.on("trainer/studentList", q -> {
            JSONArray out = new JSONArray();
            for (Object o : course(s, q.s("cid")).getJSONArray("students")) {
                JSONObject st = (JSONObject) o, m = s.find("members", "id", st.getString("mid"));
                out.add(StubServer.pick(st, "name", "mobile").fluentPut("image", m == null ? "" : m.getString("avatar")));
            }
            return ok(out);
        });

        // --- buying a course: balance "1", WeChat "2" (stays unpaid), member card "3", helper wages "4"
        s.on("trainer/preOrderDetail", q -> {
            JSONObject c = course(s, q.s("cid")), m = s.member(q.s("mid")), card = card(s, m, c);
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("name", c.getString("name")).fluentPut("price", c.getString("price"))
                    .fluentPut("venue", venueName(s, c)).fluentPut("balance", m.getString("money"))
                    .fluentPut("memberShip", card == null ? "0.00" : card.getString("money")).fluentPut("salary", m.getString("salary")));
        });
        s.on("trainer/buy", q -> {
            JSONObject c = course(s, q.s("cid")), m = s.member(q.s("mid"));
            String method = q.s("payMethod");
            if (!method.matches("[1-4]")) throw new StubServer.Fail("请选择支付方式!");
            if (student(c, m.getString("id")) != null) throw new StubServer.Fail("您已购买该课程");
            if (!"2".equals(method)) {
                checkPassword(m, q.s("pwd"));
                JSONObject purse = "3".equals(method) ? card(s, m, c) : m;
                String key = "4".equals(method) ? "salary" : "money";
                if (purse == null) throw new StubServer.Fail("您没有该场馆的会员卡");
                purse.put(key, money(debit(purse.getString(key), c.getString("price"))));
                c.getJSONArray("students").add(new JSONObject(new LinkedHashMap<>()).fluentPut("mid", m.getString("id"))
                        .fluentPut("name", q.s("name")).fluentPut("mobile", q.s("mobile")));
            }
            int id = s.nextId("courseOrders");
            JSONObject o = new JSONObject(new LinkedHashMap<>()).fluentPut("id", id).fluentPut("slipNumber", slip("9", id))
                    .fluentPut("mid", m.getString("id")).fluentPut("cid", c.getString("id")).fluentPut("name", q.s("name"))
                    .fluentPut("mobile", q.s("mobile")).fluentPut("payMethod", method).fluentPut("price", c.getString("price"))
                    .fluentPut("payStatus", "2".equals(method) ? 0 : 1).fluentPut("gmtCreate", StubServer.now());
            s.table("courseOrders").add(o);
            return ok(o.getString("slipNumber"));
        });
        s.on("trainer/wxpay", q -> {
            JSONObject o = courseOrder(s, q.s("slipNumber"));
            if (o.getIntValue("payStatus") != 0) throw new StubServer.Fail("订单已支付");
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepay id is made here from the slip number, and the sign is an upper-case MD5
            // of the slip number and timestamp, with no call to WeChat Pay. In WeChat Pay, the
            // prepay id comes from its unified order API, and the app's payment request is signed
            // over all of its parameters with the merchant key. So these values start no real
            // payment, and this route leaves payStatus at 0.
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("appid", "WX_APP_ID_PLACEHOLDER").fluentPut("partnerid", "1900000109")
                    .fluentPut("prepayid", "wx" + o.getString("slipNumber")).fluentPut("package", "Sign=WXPay").fluentPut("packageValue", "Sign=WXPay")
                    .fluentPut("noncestr", StubServer.md5(stamp).substring(0, 16)).fluentPut("timestamp", stamp)
                    .fluentPut("sign", StubServer.md5(o.getString("slipNumber") + stamp).toUpperCase()));
        });
        s.on("trainer/orderDetail", q -> {
            JSONObject c = course(s, courseOrder(s, q.s("slipNumber")).getString("cid"));
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("name", c.getString("name")).fluentPut("price", c.getString("price"))
                    .fluentPut("venue", venueName(s, c)));
        });
        s.on("trainer/orderList", q -> {
            String mid = s.member(q.s("mid")).getString("id");
            List<JSONObject> rows = s.rows("courseOrders", o -> mid.equals(o.getString("mid")) && s.find("courses", "id", o.getString("cid")) != null);
            Collections.reverse(rows);
            return StubServer.list(q, rows, o -> {
                JSONObject c = s.find("courses", "id", o.getString("cid")), t = s.find("trainers", "id", c.getString("tid"));
                return StubServer.pick(c, "id", "tid", "name", "image", "price", "startTime")
                        .fluentPut("trainerName", t == null ? "" : t.getString("name")).fluentPut("gmtCreate", o.getString("gmtCreate"))
                        .fluentPut("payStatus", o.getIntValue("payStatus"));
            });
        });
    }

    private static JSONObject coach(StubServer s, String id) {
        JSONObject c = s.find("coaches", "id", id);
        if (c == null) throw new StubServer.Fail("辅练不存在");
        return c;
    }

    private static JSONObject trainer(StubServer s, String id) {
        JSONObject t = s.find("trainers", "id", id);
        if (t == null) throw new StubServer.Fail("教练不存在");
        return t;
    }

    private static JSONObject course(StubServer s, String id) {
        JSONObject c = s.find("courses", "id", id);
        if (c == null || "1".equals(c.getString("isDeleted"))) throw new StubServer.Fail("课程不存在");
        return c;
    }

    /** A helper order as my order list shows it; its detail adds the rest. */
    private static JSONObject orderView(StubServer s, JSONObject o) {
        JSONObject c = s.find("coaches", "id", o.getString("coachId"));
        return StubServer.pick(o, "id", "slipNumber", "status", "venueName", "orderTime").fluentPut("price", o.getString("money"))
                .fluentPut("coachName", c == null ? "" : c.getString("truename")).fluentPut("name", "预约辅练");
    }

    private static JSONObject coachOrder(StubServer s, String slip) {
        JSONObject o = s.find("coachOrders", "slipNumber", slip);
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    private static JSONObject myCoachOrder(StubServer s, StubServer.Req q) {
        JSONObject o = coachOrder(s, q.s("slipNumber"));
        if (!o.getString("mid").equals(s.member(q.s("mid")).getString("id"))) throw new StubServer.Fail("订单不存在");
        return o;
    }

    private static JSONObject courseOrder(StubServer s, String slip) {
        JSONObject o = s.find("courseOrders", "slipNumber", slip);
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    /** One of the member's field orders (any member's when m is null), by slip number. */
    private static JSONObject fieldOrder(StubServer s, String slip, JSONObject m) {
        JSONObject o = s.find("orders", "slipNumber", slip);
        if (o == null || m != null && !m.getString("id").equals(o.getString("mid"))) throw new StubServer.Fail("请选择辅练场馆");
        return o;
    }

    /** The hours a field order covers: its distinct time slots (courts booked side by side count once). */
    private static double hours(StubServer s, JSONObject field) {
        Set<String> slots = new HashSet<>();
        for (Object f : field.getJSONArray("fpids")) slots.add(String.valueOf(f).split("_")[3]);
        return slots.size() * (Venues.venue(s, field.getString("vid")).getIntValue("isHalf") == 0 ? 1 : 0.5);
    }

    private static int perPrice(JSONObject coach) {
        return (int) Double.parseDouble(coach.getString("price"));
    }

    /** price = (hourly price + tip) x hours, less the voucher in use. */
    private static void reprice(JSONObject o) {
        o.put("money", money(Math.max(0, gross(o) - o.getDoubleValue("voucherMoney"))));
    }

    private static double gross(JSONObject o) {
        return (o.getIntValue("perPrice") + o.getIntValue("tip")) * o.getDoubleValue("hours");
    }

    private static JSONObject student(JSONObject course, String mid) {
        for (Object o : course.getJSONArray("students")) if (mid.equals(((JSONObject) o).getString("mid"))) return (JSONObject) o;
        return null;
    }

    /** The member's card for the course's venue, or null. */
    private static JSONObject card(StubServer s, JSONObject m, JSONObject course) {
        List<JSONObject> cards = s.rows("memberCards", k -> m.getString("id").equals(k.getString("mid")) && course.getString("vid").equals(k.getString("vid")));
        return cards.isEmpty() ? null : cards.get(0);
    }

    private static String venueName(StubServer s, JSONObject course) {
        JSONObject v = s.find("venues", "id", course.getString("vid"));
        return v == null ? "" : v.getString("name");
    }

    private static void checkPassword(JSONObject m, String pwd) {
        if (!StubServer.pwdMatches(m.getString("password"), pwd)) throw new StubServer.Fail("支付密码错误");
    }

    private static double debit(String purse, String price) {
        double left = Double.parseDouble(purse) - Double.parseDouble(price);
        if (left < 0) throw new StubServer.Fail("余额不足");
        return left;
    }

    private static String statusString(String status) {
        return WAITING.equals(status) ? "等待辅练接单" : CANCELLED.equals(status) ? "已取消" : PAID.equals(status) ? "已支付" : "辅练已接单";
    }

    private static String money(double v) { return String.format("%.2f", v); }

    /** All digits: the time, the kind (8 helper order, 9 course order) and the row id. */
    private static String slip(String kind, int id) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + kind + String.format("%04d", id);
    }
}
