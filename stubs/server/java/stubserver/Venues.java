// Part of the stand-in replacement of the app's backend (see StubServer): venues, field booking and payment, my orders.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import static stubserver.StubServer.ok;

final class Venues {
    private Venues() {}

    /** An unpaid order holds its slots this long (seconds). */
    static final long HOLD_SECONDS = 15 * 60;

    /**
     * Field orders, table "orders": {id, mid, vid, slipNumber, date ("yyyy-MM-dd"), fpids (slot ids
     * "vid_date_court_slot", court and slot being indexes into the venue's courts and timeSlots), money
     * (the slots' total), payMethod, serialNumber (applied voucher), payMoney (paid), payStatus (0 unpaid,
     * 1 paid; a paid order whose day is over reads as 2), isComment, endTime (epoch seconds, pay deadline),
     * gmtCreate, code}. An order holds its slots while paid, or unpaid before its endTime.
     */
    static void routes(StubServer s) {
        s.on("venue/detail", q -> {
            JSONObject v = venue(s, q.s("id"));
            JSONObject o = s.venueView(v);
            String id = v.getString("id"), viewer = q.s("userId");
            o.put("isFavorite", !viewer.isEmpty() && Social.isFavorite(s, viewer, "1", id) ? "1" : "0");
            List<JSONObject> comments = s.rows("comments", c -> "1".equals(c.getString("type")) && id.equals(c.getString("aid")));
            JSONObject c = comments.isEmpty() ? null : comments.get(comments.size() - 1);
            JSONObject m = c == null ? null : s.find("members", "id", c.getString("mid"));
            o.put("commentOne", c == null ? null : StubServer.pick(c, "mid", "content", "star", "addTime")
                    .fluentPut("avatar", m == null ? "" : m.getString("avatar"))
                    .fluentPut("nickName", m == null ? "" : m.getString("nickname")));
            o.put("albumList", v.getJSONArray("albumList"));
            return ok(o);
        });
        s.on("field/list", q -> {
            JSONObject v = venue(s, q.s("vid"));
            String date = q.s("date");
            JSONArray courts = v.getJSONArray("courts"), slots = v.getJSONArray("timeSlots");
            JSONArray list = new JSONArray();
            for (int c = 0; c < courts.size(); c++) {
                JSONArray times = new JSONArray();
                for (int t = 0; t < slots.size(); t++) {
                    JSONObject slot = slots.getJSONObject(t);
                    String fpid = v.getString("id") + "_" + date + "_" + c + "_" + t;
                    JSONObject holder = holder(s, fpid);
                    String state = holder == null ? (past(date, slot.getDoubleValue("time")) ? "4" : "0")
                            : holder.getIntValue("payStatus") == 0 ? "1" : "2";
                    times.add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", fpid).fluentPut("time", slot.getDouble("time"))
                            .fluentPut("price", slot.getDouble("price")).fluentPut("isReserved", state)
                            .fluentPut("mid", holder == null ? "" : holder.getString("mid")));
                }
                list.add(new JSONObject(new LinkedHashMap<>()).fluentPut("name", courts.getString(c)).fluentPut("time_list", times));
            }
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("isHalf", v.getIntValue("isHalf")).fluentPut("list", list));
        });
        s.on("field/order", q -> {
            String mid = q.s("mid");
            s.member(mid);
            List<String> fpids = q.s("fpids").isEmpty() ? new ArrayList<>() : Arrays.asList(q.s("fpids").split(","));
            if (fpids.isEmpty()) throw new StubServer.Fail("最少选中一个场馆");
            if (fpids.size() > 12) throw new StubServer.Fail("最多只能同时预定12个场次");
            String[] first = fpids.get(0).split("_");
            JSONObject v = venue(s, first[0]);
            // The member's earlier unpaid holds on this venue and day are merged into the new order.
            s.table("orders").removeIf(o -> mid.equals(((JSONObject) o).getString("mid")) && first[0].equals(((JSONObject) o).getString("vid"))
                    && first[1].equals(((JSONObject) o).getString("date")) && ((JSONObject) o).getIntValue("payStatus") == 0);
            double money = 0;
            for (String fpid : fpids) {
                String[] p = fpid.split("_");
                if (p.length != 4 || !p[0].equals(first[0]) || !p[1].equals(first[1])) throw new StubServer.Fail("场次不存在");
                JSONObject slot = slot(v, p);
                if (holder(s, fpid) != null || past(p[1], slot.getDoubleValue("time"))) throw new StubServer.Fail("所选场次已被预订");
                money += slot.getDoubleValue("price");
            }
            int id = s.nextId("orders");
            String slip = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id);
            s.table("orders").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", id).fluentPut("mid", mid)
                    .fluentPut("vid", v.getString("id")).fluentPut("slipNumber", slip).fluentPut("date", first[1])
                    .fluentPut("fpids", new JSONArray(new ArrayList<>(fpids))).fluentPut("money", String.format("%.2f", money))
                    .fluentPut("payMethod", "2").fluentPut("serialNumber", "").fluentPut("payMoney", "")
                    .fluentPut("payStatus", 0).fluentPut("isComment", "0")
                    .fluentPut("endTime", System.currentTimeMillis() / 1000 + HOLD_SECONDS)
                    .fluentPut("gmtCreate", StubServer.now()).fluentPut("code", slip.substring(slip.length() - 8)));
            return ok(slip);
        });
        s.on("field/orderDetail", q -> {
            JSONObject o = order(s, q.s("slipNumber"));
            JSONObject v = venue(s, o.getString("vid")), m = s.member(o.getString("mid")), card = card(s, o);
            JSONObject d = orderView(s, o);
            d.put("money", due(s, o, o.getString("payMethod")));
            d.put("balance", m.getString("money"));
            d.put("memberShip", card == null ? "0.00" : card.getString("money"));
            d.put("isVip", card == null ? 0 : 1);
            d.put("isearly", early(s, o));
            d.put("name", m.getString("nickname"));
            d.put("mobile", m.getString("mobile"));
            d.put("venueName", v.getString("name"));
            d.put("address", v.getString("address"));
            d.put("lat", v.getDoubleValue("lat"));
            d.put("lng", v.getDoubleValue("lng"));
            d.put("image", s.root() + "img/qr.png");
            return ok(d);
        });
        s.on("field/orderList", q -> {
            String mid = q.s("mid");
            s.member(mid);
            List<JSONObject> rows = s.rows("orders", o -> mid.equals(o.getString("mid")));
            java.util.Collections.reverse(rows);
            return StubServer.list(q, rows, o -> orderView(s, o));
        });
        s.on("field/deleteOrder", q -> {
            String mid = q.s("mid"), id = q.s("id");
            s.member(mid);
            JSONObject o = s.find("orders", "id", id);
            if (o == null || !mid.equals(o.getString("mid"))) throw new StubServer.Fail("订单不存在");
            if (o.getIntValue("payStatus") == 1) throw new StubServer.Fail("已支付的订单不能删除");
            s.table("orders").remove(o);
            return ok("删除成功");
        });
        s.on("field/changePayMethod", q -> {
            JSONObject o = unpaid(s, q.s("slipNumber"));
            o.put("payMethod", q.s("payMethod"));
            return ok(due(s, o, q.s("payMethod")));
        });
        // voucher/list: "own" lists all my vouchers; with a slip number, my unused vouchers that the order's amount reaches.
        s.on("voucher/list", q -> {
            if ("own".equals(q.s("method"))) {
                String mid = q.s("mid");
                s.member(mid);
                return StubServer.list(q, s.rows("vouchers", c -> mid.equals(c.getString("mid"))), c -> StubServer.copy(c)
                        .fluentPut("isPassed", c.getString("limitTime").compareTo(StubServer.now()) < 0 ? "1" : "0"));
            }
            JSONObject o = s.find("orders", "slipNumber", q.s("slipNumber"));
            if (o == null) o = s.find("coachOrders", "slipNumber", q.s("slipNumber"));
            if (o == null) throw new StubServer.Fail("订单不存在");
            String mid = o.getString("mid");
            double money = o.getDoubleValue("money");
            return StubServer.list(q, s.rows("vouchers", c -> mid.equals(c.getString("mid")) && "0".equals(c.getString("isUse"))
                    && c.getString("limitTime").compareTo(StubServer.now()) >= 0 && c.getDoubleValue("minAmount") <= money),
                    c -> StubServer.pick(c, "serialNumber", "name", "money", "limitTime"));
        });
        s.on("voucher/use", q -> {
            JSONObject o = unpaid(s, q.s("slipNumber"));
            String serial = q.s("serialNumber");
            if (!serial.isEmpty()) {
                JSONObject c = s.find("vouchers", "serialNumber", serial);
                if (c == null || !o.getString("mid").equals(c.getString("mid")) || !"0".equals(c.getString("isUse"))
                        || c.getString("limitTime").compareTo(StubServer.now()) < 0) throw new StubServer.Fail("优惠券不可用");
                if (c.getDoubleValue("minAmount") > o.getDoubleValue("money")) throw new StubServer.Fail("订单金额未满足优惠券使用条件");
            }
            o.put("serialNumber", serial);
            return ok(due(s, o, o.getString("payMethod")));
        });
        // Balance, member card or morning privilege, with the login password; WeChat goes through field/wxpay.
        s.on("field/buy", q -> {
            JSONObject m = s.member(q.s("mid")), o = unpaid(s, q.s("slipNumber"));
            String method = q.s("payMethod");
            if (!m.getString("id").equals(o.getString("mid"))) throw new StubServer.Fail("订单不存在");
            if (q.s("pwd").isEmpty()) throw new StubServer.Fail("请输入支付密码");
            if (!StubServer.pwdMatches(m.getString("password"), q.s("pwd"))) throw new StubServer.Fail("支付密码错误");
            double money = Double.parseDouble(due(s, o, method));
            JSONObject card = card(s, o);
            if ("1".equals(method)) {
                if (m.getDoubleValue("money") < money) throw new StubServer.Fail("账户余额不足");
                m.put("money", String.format("%.2f", m.getDoubleValue("money") - money));
            } else if ("3".equals(method)) {
                if (card == null) throw new StubServer.Fail("您没有该场馆的会员卡");
                if (card.getDoubleValue("money") < money) throw new StubServer.Fail("会员卡余额不足");
                card.put("money", String.format("%.2f", card.getDoubleValue("money") - money));
            } else if ("7".equals(method)) {
                if (!"1".equals(early(s, o))) throw new StubServer.Fail("当前不满足晨练条件");
            } else throw new StubServer.Fail("请选择支付方式");
            if (!"3".equals(method) && !"7".equals(method) && !o.getString("serialNumber").isEmpty())
                s.find("vouchers", "serialNumber", o.getString("serialNumber")).put("isUse", "1");
            else o.put("serialNumber", "");
            o.fluentPut("payMethod", method).fluentPut("payMoney", String.format("%.2f", money)).fluentPut("payStatus", 1);
            return ok("支付成功");
        });
        // A prepay for WeChat: the order stays unpaid (no payment notice reaches this replacement). The keys go both in
        // "result" (PayVenueActivity) and at the top level (ManSpaceOrderActivity reads the raw body, for a helper order).
        s.on("field/wxpay", q -> {
            String slip = q.s("slipNumber");
            if (s.find("orders", "slipNumber", slip) == null && s.find("coachOrders", "slipNumber", slip) == null)
                throw new StubServer.Fail("订单不存在");
            s.member(q.s("mid"));
            // Unlike WeChat Pay, which issues prepay ids through its unified-order call, this stub
            // builds the prepay id locally from the slip number. Its sign is an MD5 of the JSON
            // text with no merchant key, whereas WeChat signs the fields sorted by name as
            // key=value pairs with the merchant key appended.
            JSONObject pay = new JSONObject(new LinkedHashMap<>()).fluentPut("appid", "YOUR_WECHAT_APP_ID").fluentPut("partnerid", "1000000001")
                    .fluentPut("prepayid", "wx" + slip).fluentPut("package", "Sign=WXPay").fluentPut("packageX", "Sign=WXPay")
                    .fluentPut("noncestr", StubServer.md5(slip + System.nanoTime()).substring(0, 16))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", StubServer.md5(pay.toJSONString()).toUpperCase());
            JSONObject out = ok(pay);
            for (String k : pay.keySet()) if (!"packageX".equals(k)) out.put(k, pay.get(k));
            return out;
        });
    }

    /** The order by slip number, unpaid and within its pay time. */
    static JSONObject unpaid(StubServer s, String slipNumber) {
        JSONObject o = order(s, slipNumber);
        if (o.getIntValue("payStatus") != 0) throw new StubServer.Fail("订单已支付");
        if (o.getLongValue("endTime") < System.currentTimeMillis() / 1000) throw new StubServer.Fail("订单已超时");
        return o;
    }

    /** An order as the order list, the pay screen and the result screens read it. */
    static JSONObject orderView(StubServer s, JSONObject o) {
        JSONObject v = venue(s, o.getString("vid"));
        TreeSet<String> courts = new TreeSet<>();
        double start = Double.MAX_VALUE, end = 0, step = v.getIntValue("isHalf") == 0 ? 1 : 0.5;
        StringBuilder detail = new StringBuilder();
        for (Object f : o.getJSONArray("fpids")) {
            String[] p = String.valueOf(f).split("_");
            JSONObject slot = slot(v, p);
            String court = v.getJSONArray("courts").getString(Integer.parseInt(p[2]));
            double t = slot.getDoubleValue("time");
            courts.add(court);
            start = Math.min(start, t);
            end = Math.max(end, t + step);
            detail.append(detail.length() > 0 ? "\n" : "").append(court).append(" ").append(hour(t)).append("-").append(hour(t + step));
        }
        String date = o.getString("date");
        int status = o.getIntValue("payStatus");
        if (status == 1 && date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) status = 2;
        return new JSONObject(new LinkedHashMap<>()).fluentPut("id", o.getString("id")).fluentPut("slipNumber", o.getString("slipNumber"))
                .fluentPut("vid", o.getString("vid")).fluentPut("orderName", v.getString("name")).fluentPut("image", v.getString("pic"))
                .fluentPut("fieldName", String.join(",", courts))
                .fluentPut("orderDate", date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8, 10) + "日")
                .fluentPut("orderTime", hour(start) + "-" + hour(end)).fluentPut("orderDetail", detail.toString())
                .fluentPut("money", o.getIntValue("payStatus") == 0 ? o.getString("money") : o.getString("payMoney"))
                .fluentPut("gmtCreate", o.getString("gmtCreate")).fluentPut("payStatus", status)
                .fluentPut("isComment", o.getString("isComment")).fluentPut("endTime", o.getLongValue("endTime"))
                .fluentPut("code", o.getString("code"));
    }

    /** The amount due under the pay method: the privilege is free; a voucher lowers the others but the member card. */
    static String due(StubServer s, JSONObject o, String method) {
        if ("7".equals(method)) return "0.00";
        double money = o.getDoubleValue("money");
        JSONObject voucher = o.getString("serialNumber").isEmpty() || "3".equals(method) ? null
                : s.find("vouchers", "serialNumber", o.getString("serialNumber"));
        if (voucher != null) money = Math.max(0, money - voucher.getDoubleValue("money"));
        return String.format("%.2f", money);
    }

    /** The member's card for the order's venue, or null. */
    static JSONObject card(StubServer s, JSONObject o) {
        List<JSONObject> cards = s.rows("memberCards", c -> o.getString("mid").equals(c.getString("mid")) && o.getString("vid").equals(c.getString("vid")));
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** Morning privilege: "" without a card that has it; "1" when every slot starts before noon, else "0". */
    static String early(StubServer s, JSONObject o) {
        JSONObject card = card(s, o);
        if (card == null || !"1".equals(card.getString("isMorningexercises"))) return "";
        JSONObject v = venue(s, o.getString("vid"));
        for (Object f : o.getJSONArray("fpids")) if (slot(v, String.valueOf(f).split("_")).getDoubleValue("time") >= 12) return "0";
        return "1";
    }

    /** The order that holds the slot now, or null. */
    static JSONObject holder(StubServer s, String fpid) {
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> r = s.rows("orders", o -> o.getJSONArray("fpids").contains(fpid)
                && (o.getIntValue("payStatus") > 0 || o.getLongValue("endTime") > now));
        return r.isEmpty() ? null : r.get(0);
    }

    static JSONObject venue(StubServer s, String id) {
        JSONObject v = s.find("venues", "id", id);
        if (v == null) throw new StubServer.Fail("场馆不存在");
        return v;
    }

    static JSONObject order(StubServer s, String slipNumber) {
        JSONObject o = s.find("orders", "slipNumber", slipNumber);
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    private static JSONObject slot(JSONObject v, String[] p) {
        try {
            v.getJSONArray("courts").getString(Integer.parseInt(p[2]));
            return v.getJSONArray("timeSlots").getJSONObject(Integer.parseInt(p[3]));
        } catch (RuntimeException e) {
            throw new StubServer.Fail("场次不存在");
        }
    }

    /** Whether the slot on that day ("yyyy-MM-dd") has already begun. */
    private static boolean past(String date, double time) {
        String slot = date + String.format(" %02d:%02d", (int) time, (int) Math.round(time % 1 * 60));
        return slot.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0;
    }

    /** 9.0 reads "9", 18.5 reads "18:30". */
    private static String hour(double t) {
        return t % 1 == 0 ? String.valueOf((int) t) : String.format("%d:%02d", (int) t, (int) Math.round(t % 1 * 60));
    }
}
