// Part of the stand-in replacement of the app's backend (see StubServer): the old action API: venue search, old booking, orders, refund, recharge and withdrawal, profile and messages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import static stubserver.StubServer.ok;

final class OldVenues {
    private OldVenues() {}

    /**
     * Old actions: the member is "uid"; paged lists are {page, total_page, list}. Tables: districts {id, name, pic}
     * (a venue is in a district when its address names it); oldRecharges {out_trade_no, mid, money, paid, credited};
     * withdrawals; messages carry an old "type" (and "cid", "aid", "result") where the itemType alone can't tell it.
     */
    static void routes(StubServer s) {
        s.act("district_list", q -> page(q, s.rows("districts", d -> true), d -> new JSONObject(new LinkedHashMap<>())
                .fluentPut("id", d.getString("id")).fluentPut("name", d.getString("name")).fluentPut("pic", d.getString("pic"))
                .fluentPut("venue_num", String.valueOf(s.rows("venues", v -> v.getString("address").contains(d.getString("name"))).size()))));
        s.act("venue_list", q -> {
            JSONObject d = q.s("did").isEmpty() ? null : s.find("districts", "id", q.s("did"));
            if (!q.s("did").isEmpty() && d == null) throw new StubServer.Fail("区域不存在");
            String kw = q.s("keyword");
            return page(q, s.rows("venues", v -> (d == null || v.getString("address").contains(d.getString("name")))
                    && (kw.isEmpty() || v.getString("name").contains(kw) || v.getString("address").contains(kw))), v -> venue(s, q, v));
        });
        s.act("venue_detail", q -> {
            JSONObject v = s.find("venues", "id", q.s("vid"));
            if (v == null) throw new StubServer.Fail("场馆不存在");
            return ok(venue(s, q, v).fluentPut("market_price", s.venueView(v).getString("price"))
                    .fluentPut("material", v.getString("material")).fluentPut("star", v.getString("star"))
                    .fluentPut("service", "").fluentPut("park", "").fluentPut("seat", "").fluentPut("square", "")
                    .fluentPut("content", "<p>" + v.getString("content") + "</p><p>" + v.getString("prompt") + "</p>"));
        });

        // --- profile
        s.act("area_list", q -> {
            String parent = q.s("parent_id").isEmpty() || "0".equals(q.s("parent_id")) ? "" : q.s("parent_id");
            JSONArray list = new JSONArray();
            for (JSONObject c : s.rows("cities", c -> parent.equals(c.getString("parent") == null ? "" : c.getString("parent"))))
                list.add(new JSONObject().fluentPut("areaid", c.getString("code")).fluentPut("name", c.getString("regionName")));
            return ok(new JSONObject().fluentPut("list", list));
        });
        s.act("user_info", q -> ok(s.loginView(s.member(q.first("mid", "uid")))));
        s.act("mod_user_info", q -> {
            JSONObject m = s.member(q.s("uid"));
            if (!q.s("nickname").isEmpty()) m.put("nickname", q.s("nickname"));
            if (!q.s("gender").isEmpty()) m.put("sex", "1".equals(q.s("gender")) ? "男" : "女");
            if (!q.s("signature").isEmpty()) m.put("signature", q.s("signature"));
            if (!q.s("birthday").isEmpty()) {
                // The age wheel sends an age: keep the month and day, move the year.
                int age = StubServer.num(q.s("birthday"), -1);
                if (age < 0) throw new StubServer.Fail("年龄不正确");
                String b = m.getString("birthday");
                m.put("birthday", (Calendar.getInstance().get(Calendar.YEAR) - age) + (b != null && b.length() == 10 ? b.substring(4) : "-01-01"));
            }
            if (!q.s("city_id").isEmpty()) {
                JSONObject c = s.find("cities", "code", q.s("city_id"));
                if (c == null) throw new StubServer.Fail("城市不存在");
                m.put("province", c.getString("parent") == null ? c.getString("code") : c.getString("parent"));
                m.put("city", c.getString("parent") == null ? "" : c.getString("code"));
                m.put("location", c.getString("regionName"));
            }
            for (String key : q.files.keySet()) {
                String url = s.saveImage(q.files.get(key));
                if ("avatar".equals(key)) m.put("avatar", url);
                else m.getJSONArray("albumList").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", albumId(s)).fluentPut("url", url));
            }
            return ok("修改成功");
        });

        // --- messages
        s.act("my_msg", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            List<JSONObject> rows = s.rows("messages", m -> uid.equals(m.getString("toMid")));
            Collections.reverse(rows);
            return page(q, rows, m -> new JSONObject(new LinkedHashMap<>()).fluentPut("sid", m.getString("id"))
                    .fluentPut("type", m.containsKey("type") ? m.getString("type") : OLD_TYPES[Math.min(m.getIntValue("itemType"), 5)])
                    .fluentPut("content", m.getString("sysMessage") + "：" + m.getString("detail")).fluentPut("add_time", m.getString("addTime"))
                    .fluentPut("aid", m.containsKey("aid") ? m.getString("aid") : m.getString("itemId"))
                    .fluentPut("cid", m.containsKey("cid") ? m.getString("cid") : "").fluentPut("result", m.containsKey("result") ? m.getString("result") : "0"));
        });
        s.act("del_my_msg", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            if (!s.table("messages").removeIf(m -> q.s("sid").equals(((JSONObject) m).getString("id")) && uid.equals(((JSONObject) m).getString("toMid"))))
                throw new StubServer.Fail("消息不存在");
            return ok("删除成功");
        });
        s.act("check_join_club", q -> {
            String uid = s.member(q.s("uid")).getString("id");
            JSONObject c = s.find("clubs", "id", q.s("cid"));
            if (c == null) throw new StubServer.Fail("俱乐部不存在");
            if (!uid.equals(c.getString("mid"))) throw new StubServer.Fail("只有创建者可以审核");
            // A request waits in the club's "applicants" (join_club) or as a type 41 message.
            List<JSONObject> asks = s.rows("messages", m -> "41".equals(m.getString("type")) && uid.equals(m.getString("toMid"))
                    && q.s("cid").equals(m.getString("cid")) && q.s("mid").equals(m.getString("aid")) && "0".equals(m.getString("result")));
            JSONArray applicants = c.getJSONArray("applicants");
            if (asks.isEmpty() && !has(applicants, q.s("mid"))) throw new StubServer.Fail("申请不存在或已处理");
            if (!"1".equals(q.s("check")) && !"2".equals(q.s("check"))) throw new StubServer.Fail("参数错误");
            for (JSONObject m : asks) m.put("result", q.s("check"));
            if (applicants != null) applicants.removeIf(x -> q.s("mid").equals(String.valueOf(x)));
            if ("1".equals(q.s("check")) && !has(c.getJSONArray("members"), q.s("mid"))) c.getJSONArray("members").add(StubServer.num(q.s("mid"), 0));
            return ok("操作成功");
        });

        // --- old venue orders: the "orders" rows (Venues), bid = id; "state" holds a cancel (21) or a refund request (22)
        s.act("venue_book", q -> {
            StubServer.Req r = new StubServer.Req("POST", "/interface/field/order.htm");
            r.params.put("mid", s.member(q.s("uid")).getString("id"));
            r.params.put("fpids", q.s("tids"));
            JSONObject out = s.call(r);
            return "1".equals(out.getString("success")) ? ok(s.find("orders", "slipNumber", out.getString("result")).getIntValue("id")) : out;
        });
        s.act("my_venue_book_list", q -> {
            // state "11" (unused) holds 11 and 12.
            String uid = s.member(q.s("uid")).getString("id"), want = q.s("state");
            List<JSONObject> rows = s.rows("orders", o -> uid.equals(o.getString("mid"))
                    && (want.isEmpty() || want.equals(state(o)) || "11".equals(want) && "12".equals(state(o))));
            Collections.reverse(rows);
            return page(q, rows, o -> order(s, o));
        });
        s.act("venue_book_detail", q -> ok(order(s, myOrder(s, q, q.s("bid")))));
        s.act("cancel_venue_book", q -> {
            JSONObject o = myOrder(s, q, q.s("bid"));
            if (!"10".equals(state(o)) && !"12".equals(state(o))) throw new StubServer.Fail("该订单不能取消");
            o.fluentPut("state", "21").fluentPut("payStatus", 0).fluentPut("endTime", 0);
            return ok("已取消订单");
        });
        s.act("refund_venue_book", q -> {
            JSONObject o = myOrder(s, q, q.s("bid"));
            if (!"11".equals(state(o))) throw new StubServer.Fail("该订单不能退款");
            double money = amount(q.s("refund_money"), "请输入申请退款金额");
            if (money > o.getDoubleValue("payMoney")) throw new StubServer.Fail("退款金额不能超过订单金额");
            o.fluentPut("state", "22").fluentPut("refundMoney", String.format("%.2f", money));
            return ok("已申请退款");
        });
        s.act("del_venue_book", q -> {
            List<JSONObject> rows = new java.util.ArrayList<>();
            for (String bid : q.s("bid").split(",")) {
                if (bid.isEmpty()) continue;
                JSONObject o = myOrder(s, q, bid);
                if ("11".equals(state(o)) || "12".equals(state(o))) throw new StubServer.Fail("未消费的订单不可删除");
                if ("22".equals(state(o))) throw new StubServer.Fail("退款中的订单不可删除");
                rows.add(o);
            }
            if (rows.isEmpty()) throw new StubServer.Fail("请选择订单");
            s.table("orders").removeAll(rows);
            return ok("订单已删除");
        });
        // type "1" a venue order, "2" a helper order (OldEvents' "coachOrders", state 10 to pay).
        s.act("balance_pay", q -> {
            JSONObject m = s.member(q.s("uid"));
            JSONObject o = "2".equals(q.s("type")) ? s.find("coachOrders", "id", q.s("bid")) : myOrder(s, q, q.s("bid"));
            if (o == null || !m.getString("id").equals(o.getString("mid"))) throw new StubServer.Fail("订单不存在");
            if ("2".equals(q.s("type")) ? !"10".equals(o.getString("state")) : !"10".equals(state(o))) throw new StubServer.Fail("订单不能支付");
            double money = Double.parseDouble("2".equals(q.s("type")) ? o.getString("money") : Venues.due(s, o, "1"));
            if (m.getDoubleValue("money") < money) throw new StubServer.Fail("余额不足");
            m.put("money", String.format("%.2f", m.getDoubleValue("money") - money));
            if ("2".equals(q.s("type"))) o.put("state", "11");
            else {
                if (!o.getString("serialNumber").isEmpty()) s.find("vouchers", "serialNumber", o.getString("serialNumber")).put("isUse", "1");
                o.fluentPut("payMethod", "1").fluentPut("payMoney", String.format("%.2f", money)).fluentPut("payStatus", 1);
            }
            return ok("支付成功");
        });

        // --- old recharge (WeChat, stays unpaid until a test marks it paid) and withdrawal
        s.on("/pay/weixin/recharge.php", q -> {
            JSONObject m = s.member(q.s("uid"));
            double money = amount(q.s("money"), "请输入正确的金额");
            String no = String.valueOf(System.currentTimeMillis()) + s.nextId("oldRecharges");
            s.table("oldRecharges").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("oldRecharges"))
                    .fluentPut("out_trade_no", no).fluentPut("mid", m.getString("id")).fluentPut("money", String.format("%.2f", money))
                    .fluentPut("paid", "0").fluentPut("credited", "0").fluentPut("addTime", StubServer.now()));
            // The payment fields are made here and not by WeChat Pay. In this stub, prepayid is
            // "wx" plus the trade number, and sign is the MD5 of "sign" plus that number. In
            // WeChat Pay's APP payment, the prepay id comes from WeChat's unified-order call, and
            // sign is computed over the returned parameters with the merchant's key.
            return new JSONObject(new LinkedHashMap<>()).fluentPut("appid", "YOUR_WX_APP_ID").fluentPut("partnerid", "1900000109")
                    .fluentPut("prepayid", "wx" + no).fluentPut("package", "Sign=WXPay").fluentPut("noncestr", StubServer.md5(no).substring(0, 16))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", StubServer.md5("sign" + no))
                    .fluentPut("out_trade_no", no);
        });
        s.act("check_recharge", q -> {
            JSONObject r = s.find("oldRecharges", "out_trade_no", q.s("out_trade_no"));
            if (r == null) throw new StubServer.Fail("充值订单不存在");
            if (!"1".equals(r.getString("paid"))) throw new StubServer.Fail("充值尚未完成");
            if (!"1".equals(r.getString("credited"))) {
                JSONObject m = s.member(r.getString("mid"));
                m.put("money", String.format("%.2f", m.getDoubleValue("money") + r.getDoubleValue("money")));
                r.put("credited", "1");
            }
            return ok("充值成功");
        });
        s.act("withdraw_cash", q -> {
            JSONObject m = s.member(q.s("uid"));
            if (q.s("truename").isEmpty()) throw new StubServer.Fail("请输入姓名");
            if (q.s("card").isEmpty()) throw new StubServer.Fail("请输入卡号");
            if (q.s("bank").isEmpty()) throw new StubServer.Fail("请输入开户行");
            double money = amount(q.s("money"), "请输入正确的提现金额");
            if (money > m.getDoubleValue("money")) throw new StubServer.Fail("余额不足");
            m.put("money", String.format("%.2f", m.getDoubleValue("money") - money));
            s.table("withdrawals").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("withdrawals")).fluentPut("mid", m.getString("id"))
                    .fluentPut("truename", q.s("truename")).fluentPut("bank", q.s("bank")).fluentPut("card", q.s("card"))
                    .fluentPut("money", String.format("%.2f", money)).fluentPut("addTime", StubServer.now()));
            return ok("提现申请已提交");
        });
    }

    /** message itemType (0 none, 1 booking, 2 activity, 3 helper, 4 club, 5 trainer) as the old type code. */
    private static final String[] OLD_TYPES = {"51", "1", "32", "11", "31", "11"};

    /** A positive amount with at most two decimals, or the refusal. */
    static double amount(String text, String reason) {
        try {
            double v = Double.parseDouble(text);
            if (v >= 0.01) return Math.round(v * 100) / 100.0;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Fail(reason);
    }

    /** Whether the list of member ids holds the id (compared as text). */
    static boolean has(JSONArray ids, String id) {
        if (ids != null) for (Object x : ids) if (String.valueOf(x).equals(id)) return true;
        return false;
    }

    private static int albumId(StubServer s) {
        int max = 0;
        for (Object m : s.table("members")) for (Object a : ((JSONObject) m).getJSONArray("albumList")) max = Math.max(max, ((JSONObject) a).getIntValue("id"));
        return max + 1;
    }

    /** {page, total_page, list}: the "page" (default 1) of "page_size" (default 10) rows; no page sent: all rows. */
    static JSONObject page(StubServer.Req q, List<JSONObject> rows, Function<JSONObject, JSONObject> view) {
        int size = q.s("page").isEmpty() ? Math.max(1, rows.size()) : Math.max(1, StubServer.num(q.s("page_size"), 10));
        int page = Math.max(1, StubServer.num(q.s("page"), 1)), from = Math.min(rows.size(), (page - 1) * size);
        JSONArray list = new JSONArray();
        for (JSONObject r : rows.subList(from, Math.min(rows.size(), from + size))) list.add(view.apply(r));
        return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("page", page)
                .fluentPut("total_page", Math.max(1, (rows.size() + size - 1) / size)).fluentPut("list", list));
    }

    private static JSONObject myOrder(StubServer s, StubServer.Req q, String bid) {
        JSONObject o = s.find("orders", "id", bid);
        if (o == null || !s.member(q.s("uid")).getString("id").equals(o.getString("mid"))) throw new StubServer.Fail("订单不存在");
        return o;
    }

    /**
     * The old state of a field order: 10 unpaid (21 once its hold ran out), 11 paid and unused (refund), 12 paid with
     * nothing to refund (the privilege: cancel), 30 its day is over (31 commented), or the stored 21 / 22.
     */
    static String state(JSONObject o) {
        if (o.containsKey("state")) return o.getString("state");
        if (o.getIntValue("payStatus") == 0) return o.getLongValue("endTime") > System.currentTimeMillis() / 1000 ? "10" : "21";
        if (o.getString("date").compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0)
            return "1".equals(o.getString("isComment")) ? "31" : "30";
        return o.getDoubleValue("payMoney") > 0 ? "11" : "12";
    }

    /** SpaceOrder: a field order as the old screens read it. */
    static JSONObject order(StubServer s, JSONObject o) {
        JSONObject v = Venues.venue(s, o.getString("vid"));
        JSONArray times = new JSONArray();
        for (Object f : o.getJSONArray("fpids")) {
            String[] p = String.valueOf(f).split("_");
            JSONObject slot = v.getJSONArray("timeSlots").getJSONObject(Integer.parseInt(p[3]));
            double t = slot.getDoubleValue("time");
            times.add(new JSONObject(new LinkedHashMap<>()).fluentPut("tid", f).fluentPut("today", p[1])
                    .fluentPut("time", String.format("%02d:%02d", (int) t, Math.round(t % 1 * 60)))
                    .fluentPut("num", String.valueOf(Integer.parseInt(p[2]) + 1)).fluentPut("price", String.format("%.2f", slot.getDoubleValue("price"))));
        }
        String star = "";
        for (JSONObject c : s.rows("comments", c -> "1".equals(c.getString("type")) && o.getString("vid").equals(c.getString("aid"))
                && o.getString("mid").equals(c.getString("mid")))) star = c.getString("star");
        String price = o.getIntValue("payStatus") == 0 ? o.getString("money") : o.getString("payMoney");
        return new JSONObject(new LinkedHashMap<>()).fluentPut("bid", o.getString("id")).fluentPut("vid", o.getString("vid"))
                .fluentPut("tids", String.join(",", o.getJSONArray("fpids").toJavaList(String.class))).fluentPut("price", price)
                .fluentPut("money", price).fluentPut("state", state(o)).fluentPut("add_time", o.getString("gmtCreate"))
                .fluentPut("venue", new JSONObject(new LinkedHashMap<>()).fluentPut("vid", v.getString("id")).fluentPut("name", v.getString("name"))
                        .fluentPut("pic", v.getString("pic")).fluentPut("lat", v.getString("lat")).fluentPut("lng", v.getString("lng"))
                        .fluentPut("address", v.getString("address")).fluentPut("tel", s.obj("settings").getString("servicePhone")))
                .fluentPut("book_time_list", times).fluentPut("comment", new JSONObject().fluentPut("star", star));
    }

    /** SpaceList.Space: the venue as the old lists read it. */
    static JSONObject venue(StubServer s, StubServer.Req q, JSONObject v) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("vid", v.getString("id")).fluentPut("name", v.getString("name"))
                .fluentPut("pic", v.getString("pic")).fluentPut("address", v.getString("address"))
                .fluentPut("price", s.venueView(v).getString("price")).fluentPut("tel", s.obj("settings").getString("servicePhone"))
                .fluentPut("lat", v.getString("lat")).fluentPut("lng", v.getString("lng"))
                .fluentPut("is_collect", Social.isFavorite(s, q.s("uid"), "1", v.getString("id")) ? "1" : "0");
    }
}
