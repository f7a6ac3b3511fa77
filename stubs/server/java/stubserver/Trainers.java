// Part of the stand-in replacement of the app's backend (see StubServer): coach certification and the coach's own profile, courses and albums.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

import static stubserver.StubServer.ok;

final class Trainers {
    private Trainers() {}

    /**
     * Tables: trainers {id, mid, status ("0" applied, "1" certified), profile fields, albumList};
     * courses {id, tid, vid, type ("1" children, "2" adult), ..., isDeleted, students, albumList}.
     * A member's trainerStatus is 3 until he applies, 0 while the application waits, 1 once certified.
     */
    static void routes(StubServer s) {
        s.on("trainer/verify", q -> {
            JSONObject m = s.member(q.s("mid"));
            if (s.find("trainers", "mid", m.getString("id")) != null) throw new StubServer.Fail("您已提交过教练认证");
            JSONObject t = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("trainers"))
                    .fluentPut("mid", m.getIntValue("id")).fluentPut("status", "0").fluentPut("star", 0);
            for (String k : new String[]{"image", "name", "mobile", "jobTitle", "type", "height", "weight", "period",
                    "description", "prize", "idCard", "idImage", "idBgImage", "idHandImage"}) t.put(k, q.s(k));
            t.put("trainerType", sport(q.s("type")));
            JSONArray prizes = new JSONArray();
            for (String url : q.s("prizeList").split(",")) if (!url.trim().isEmpty()) prizes.add(url.trim());
            t.fluentPut("prizeList", prizes).fluentPut("albumList", new JSONArray()).fluentPut("addTime", StubServer.now());
            s.table("trainers").add(t);
            m.put("trainerStatus", 0);
            return ok("认证申请已提交，请等待审核");
        });
        s.on("trainer/update", q -> {
            JSONObject t = trainer(s, q.s("tid"));
            for (String k : new String[]{"image", "name", "mobile", "jobTitle", "type", "height", "weight", "period",
                    "description", "prize"}) t.put(k, q.s(k));
            t.put("trainerType", sport(q.s("type")));
            return ok("修改成功");
        });
        s.on("trainer/addCourse", q -> {
            JSONObject t = trainer(s, q.s("tid"));
            if (s.find("venues", "id", q.s("vid")) == null) throw new StubServer.Fail("请选择上课地点");
            JSONObject c = new JSONObject(new LinkedHashMap<>()).fluentPut("id", s.nextId("courses"))
                    .fluentPut("tid", t.getIntValue("id")).fluentPut("vid", Integer.parseInt(q.s("vid")))
                    .fluentPut("type", q.s("type"));
            for (String k : new String[]{"name", "image", "price", "count", "duration", "startTime", "description"}) c.put(k, q.s(k));
            c.fluentPut("gmtCreate", StubServer.now()).fluentPut("gmtModify", StubServer.now()).fluentPut("isDeleted", "0")
                    .fluentPut("students", new JSONArray()).fluentPut("albumList", new JSONArray());
            s.table("courses").add(c);
            return ok("添加课程成功");
        });
        s.on("trainer/deleteCourse", q -> {
            JSONObject c = course(s, q.s("cid"));
            if (!q.s("tid").equals(c.getString("tid"))) throw new StubServer.Fail("只能删除自己的课程");
            c.fluentPut("isDeleted", "1").fluentPut("gmtModify", StubServer.now());
            return ok("删除课程成功");
        });
        // Albums of a trainer (itemType "7") or a course ("8"); album ids are unique over both.
        s.on("album/addAlbum", q -> {
            JSONObject item = "8".equals(q.s("itemType")) ? course(s, q.s("itemId")) : trainer(s, q.s("itemId"));
            if (q.s("image").isEmpty()) throw new StubServer.Fail("请选择图片");
            int id = 0;
            for (String table : new String[]{"trainers", "courses"})
                for (JSONObject row : s.rows(table, r -> r.getJSONArray("albumList") != null))
                    for (Object a : row.getJSONArray("albumList")) id = Math.max(id, ((JSONObject) a).getIntValue("id"));
            item.getJSONArray("albumList").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", id + 1).fluentPut("url", q.s("image")));
            return ok("添加成功");
        });
        s.on("album/deleteAlbum", q -> {
            String itemId = q.s("itemId"), albumId = q.s("albumId");
            for (String table : new String[]{"trainers", "courses"}) {
                JSONObject row = s.find(table, "id", itemId);
                if (row != null && row.getJSONArray("albumList").removeIf(a -> albumId.equals(((JSONObject) a).getString("id"))))
                    return ok("删除成功");
            }
            throw new StubServer.Fail("图片不存在");
        });
    }

    private static String sport(String type) {
        return "1".equals(type) ? "羽毛球" : "2".equals(type) ? "网球" : "";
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
}
