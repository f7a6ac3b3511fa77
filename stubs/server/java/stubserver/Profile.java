// Part of the stand-in replacement of the app's backend (see StubServer): mall, favourites list, my profile and regions.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

import static stubserver.StubServer.ok;

final class Profile {
    private Profile() {}

    /** Tables: products (with albumList [{pic}] and skuList), cities {code, regionName, parent}, members' albumList [{id, url}]. */
    static void routes(StubServer s) {
        // The app declares skuList as a list of strings: each SKU goes as its JSON text.
        s.on("product/detail", q -> {
            JSONObject p = s.find("products", "id", q.s("id"));
            if (p == null || "1".equals(p.getString("isDeleted"))) throw new StubServer.Fail("商品不存在");
            JSONArray skus = new JSONArray();
            for (Object sku : p.getJSONArray("skuList")) skus.add(JSON.toJSONString(sku));
            return ok(StubServer.copy(p, "skuList").fluentPut("skuList", skus));
        });
        // code "1" (or none) asks for the provinces, a province's code for its cities.
        s.on("region/list", q -> {
            String code = "1".equals(q.s("code")) ? "" : q.s("code");
            return StubServer.list(q, s.rows("cities", c -> code.equals(c.getString("parent") == null ? "" : c.getString("parent"))),
                    c -> StubServer.pick(c, "code", "regionName"));
        });
        s.on("member/update", q -> {
            JSONObject m = s.member(q.s("mid"));
            String[] keys = {"nickName", "signature", "image", "sex", "birthday", "province"};
            String[] reasons = {"请输入姓名", "请输入签名", "请选择头像", "请选择性别", "请选择生日", "请选择城市"};
            for (int i = 0; i < keys.length; i++) if (q.s(keys[i]).isEmpty()) throw new StubServer.Fail(reasons[i]);
            JSONObject province = s.find("cities", "code", q.s("province")), city = s.find("cities", "code", q.s("city"));
            if (province == null || (!q.s("city").isEmpty() && city == null)) throw new StubServer.Fail("请选择城市");
            m.fluentPut("avatar", q.s("image")).fluentPut("nickname", q.s("nickName")).fluentPut("sex", "1".equals(q.s("sex")) ? "男" : "女")
                    .fluentPut("province", q.s("province")).fluentPut("city", q.s("city")).fluentPut("signature", q.s("signature"))
                    .fluentPut("birthday", q.s("birthday"))
                    .fluentPut("location", province.getString("regionName") + (city == null ? "" : " " + city.getString("regionName")));
            return ok("修改成功");
        });
        s.on("album/add", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (q.s("image").isEmpty()) throw new StubServer.Fail("请选择图片");
            JSONArray album = m.getJSONArray("albumList");
            int id = 0;
            for (Object a : album) id = Math.max(id, ((JSONObject) a).getIntValue("id"));
            album.add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", id + 1).fluentPut("url", q.s("image")));
            return ok(s.memberView(m));
        });
        s.on("album/delete", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (!m.getJSONArray("albumList").removeIf(a -> q.s("albumId").equals(((JSONObject) a).getString("id"))))
                throw new StubServer.Fail("图片不存在");
            return ok(s.memberView(m));
        });
    }
}
