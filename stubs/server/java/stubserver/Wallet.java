// Part of the stand-in replacement of the app's backend (see StubServer): wallet, recharge, member cards, vouchers, ads and sharing.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

/**
 * Wallet balance and WeChat recharge, venue cards unlocked by sharing an invite, member cards (the
 * vouchers are in Venues). A WeChat prepay is kept in "payments" unpaid: WeChat's payment notice
 * never comes here, so only {@link #paid} (called by tests, in WeChat's place) credits it.
 */
public final class Wallet {
    private Wallet() {}

    static void routes(StubServer s) {
        s.on("recharge/choice", q -> {
            JSONObject m = s.member(q.s("mid"));
            List<JSONObject> choices = s.rows("recharges", r -> true);
            choices.replaceAll(r -> pick(r, "money", "price", "value"));
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("money", money(m.getDoubleValue("money")))
                    .fluentPut("list", choices));
        });
        s.on("recharge/wxpay", q -> {
            JSONObject m = s.member(q.s("mid"));
            double amount = amount(q.s("money"));
            JSONObject choice = s.find("recharges", "value", q.s("money"));
            double bonus = choice == null ? 0 : choice.getDoubleValue("bonus");
            return ok(prepay(s, "recharge", m, "", amount, bonus));
        });

        s.on("ad/query_share_state", q -> ok(shared(s, s.member(q.s("mid"))) ? "1" : "0"));
        s.on("ad/update_share_state", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (ad(s, q.s("aid")) == null) throw new StubServer.Fail("广告不存在");
            s.table("shares").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("shares"))
                    .fluentPut("aid", q.s("aid")).fluentPut("mid", m.getString("id"))
                    .fluentPut("share_type", q.s("share_type")).fluentPut("addTime", StubServer.now()));
            return ok("1");
        });
        // The venues that sell cards, in the upper-case keys the app reads.
        s.on("ad/query_venue", q -> {
            List<JSONObject> venues = s.rows("venues", v -> s.find("venueCardRules", "VID", v.getString("id")) != null);
            venues.replaceAll(v -> {
                JSONObject o = s.venueView(v);
                return new JSONObject(new LinkedHashMap<>()).fluentPut("ID", v.getIntValue("id"))
                        .fluentPut("NAME", v.getString("name")).fluentPut("ADDRESS", v.getString("address"))
                        .fluentPut("PRICE", o.getString("price")).fluentPut("PIC", v.getString("pic"))
                        .fluentPut("LAT", v.getDoubleValue("lat")).fluentPut("LNG", v.getDoubleValue("lng"));
            });
            return ok(venues);
        });
        s.on("ad/query_venue_card_rule", q -> ok(s.rows("venueCardRules", r -> q.s("vid").equals(r.getString("VID")))));
        s.on("ad/venue_card_wxpay", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (!shared(s, m)) throw new StubServer.Fail("您还不具有充值权限");
            String vid = q.s("vid"), pay = q.s("money");
            List<JSONObject> rule = s.rows("venueCardRules", r -> vid.equals(r.getString("VID"))
                    && pay.equals(r.getString("money")) && q.s("value").equals(r.getString("value")));
            if (rule.isEmpty()) throw new StubServer.Fail("请选择充值金额");
            return ok(prepay(s, "venueCard", m, vid, amount(pay), rule.get(0).getDoubleValue("value")));
        });

        s.on("membership/list", q -> {
            String mid = s.member(q.s("mid")).getString("id");
            return list(q, s.rows("memberCards", c -> mid.equals(c.getString("mid"))),
                    c -> pick(c, "name", "nickName", "money", "privilege", "isMorningexercises", "expiredTime"));
        });
    }

    /**
     * WeChat's payment notice for the prepay: credits the wallet (recharge) or the member's card at
     * the venue (venue card, made when missing). A second notice changes nothing.
     */
    public static void paid(StubServer s, String prepayId) {
        synchronized (s.data()) {
            JSONObject p = s.find("payments", "prepayid", prepayId);
            if (p == null || "1".equals(p.getString("paid"))) return;
            p.put("paid", "1");
            JSONObject m = s.member(p.getString("mid"));
            double sum = p.getDoubleValue("money") + p.getDoubleValue("bonus");
            if ("recharge".equals(p.getString("kind"))) {
                m.put("money", money(m.getDoubleValue("money") + sum));
                return;
            }
            String vid = p.getString("vid");
            List<JSONObject> cards = s.rows("memberCards", c -> m.getString("id").equals(c.getString("mid")) && vid.equals(c.getString("vid")));
            if (!cards.isEmpty()) {
                cards.get(0).put("money", money(cards.get(0).getDoubleValue("money") + sum));
                return;
            }
            Calendar year = Calendar.getInstance();
            year.add(Calendar.YEAR, 1);
            s.table("memberCards").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("memberCards"))
                    .fluentPut("mid", m.getIntValue("id")).fluentPut("vid", Integer.parseInt(vid))
                    .fluentPut("name", s.find("venues", "id", vid).getString("name")).fluentPut("nickName", m.getString("nickname"))
                    .fluentPut("money", money(sum)).fluentPut("privilege", "").fluentPut("isMorningexercises", "0")
                    .fluentPut("expiredTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(year.getTime())));
        }
    }

    /** Stores an unpaid prepay and answers the PayReq fields (WeChatData reads "package"). */
    private static JSONObject prepay(StubServer s, String kind, JSONObject m, String vid, double amount, double bonus) {
        String id = "wx" + System.currentTimeMillis() + s.nextId("payments");
        s.table("payments").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("payments"))
                .fluentPut("prepayid", id).fluentPut("kind", kind).fluentPut("mid", m.getString("id")).fluentPut("vid", vid)
                .fluentPut("money", amount).fluentPut("bonus", bonus).fluentPut("paid", "0").fluentPut("addTime", StubServer.now()));
        JSONObject r = new JSONObject(new LinkedHashMap<>()).fluentPut("appid", "YOUR_WECHAT_APP_ID")
                .fluentPut("partnerid", "1900000109").fluentPut("prepayid", id).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", StubServer.md5(id).substring(0, 16))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Unlike WeChat Pay, which issues prepay ids itself, this stub makes the prepay id
        // locally. The sign is an MD5 of the fields in insertion order with no merchant key,
        // whereas WeChat signs the fields sorted by name with the merchant key appended.
        StringBuilder sign = new StringBuilder();
        for (String k : r.keySet()) sign.append(k).append('=').append(r.getString(k)).append('&');
        r.put("sign", StubServer.md5(sign.toString()).toUpperCase());
        r.put("packageX", "Sign=WXPay");
        return r;
    }

    private static boolean shared(StubServer s, JSONObject m) {
        return s.find("shares", "mid", m.getString("id")) != null;
    }

    private static JSONObject ad(StubServer s, String id) {
        for (JSONObject group : s.rows("ads", a -> true))
            for (Object ad : group.getJSONArray("adList"))
                if (id.equals(((JSONObject) ad).getString("id"))) return (JSONObject) ad;
        return null;
    }

    private static double amount(String money) {
        try {
            double d = Double.parseDouble(money);
            if (d > 0) return d;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Fail("请先选择充值金额");
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }
}
