// Stand-in replacement of the app's backend server, for local runs and tests: it is not the real
// backend. Plain JDK HTTP server + fastjson; the state is seeded from stubs/server/data.json and kept
// in memory. Every answer is computed from that state and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The app's backend for local runs and tests. Routes on the request path only (host and port are
 * ignored, so proxy-form requests to the fixed hosts in the app arrive here too), with doubled
 * slashes collapsed. Answers envelope A ({@code success/reason/result}, plus the envelope B keys
 * {@code status/msg/data}, plus {@code recordCount/pageCount} for lists); business errors are HTTP 200
 * with success "0" and a reason. To add an endpoint, add one {@code on(...)} (or {@code act(...)} for
 * the old {@code action=} API) in {@link #routes()}.
 */
public class StubServer {
    /** A business error: answered with HTTP 200, success "0" and this reason. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public Fail(String reason) { super(reason); }
    }

    /** One request: the normalized path and its parameters (query, url-encoded form, multipart fields) and files. */
    public static class Req {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        Req(String method, String path) { this.method = method; this.path = path; }
        /** The parameter trimmed, "" when absent. */
        public String s(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
        /** The first non-empty parameter among the keys, "" when none. */
        public String first(String... keys) {
            for (String k : keys) if (!s(k).isEmpty()) return s(k);
            return "";
        }
    }

    /** An endpoint: answers the full envelope (see {@link #ok}, {@link #list}) or throws {@link Fail}. */
    public interface Api { JSONObject call(Req q) throws Exception; }

    static final long SMS_TTL_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final JSONObject state;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Api> actions = new HashMap<>();
    /** Image bytes by file name (served at /img/NAME): uploads, and the seed images once drawn. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private StubServer(HttpServer http, JSONObject state) {
        this.http = http;
        this.state = state;
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from the data file. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            String file = System.getProperty("stubserver.data", "stubs/server/data.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), UTF_8).replace("{root}", root);
            return new StubServer(http, JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String root() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The live state: tables as JSONArrays of JSONObjects, "settings", "sms" (phone -> {code, time}). */
    public JSONObject data() { return state; }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server running at " + s.root());
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints

    void on(String path, Api api) { routes.put(path.startsWith("/") ? path : "/interface/" + path + ".htm", api); }

    void act(String action, Api api) { actions.put(action, api); }

    /** Answers a request made inside the server (an old action that does what a newer path does). */
    JSONObject call(Req q) throws Exception { return routes.get(q.path).call(q); }

    private void routes() {
        // The old (G1) API: one address, the operation in the form field "action".
        on("/interface/api", q -> {
            Api a = actions.get(q.s("action"));
            if (a == null) throw new Fail("unknown action " + q.s("action"));
            return a.call(q);
        });

        // --- start screens
        on("ad/list", q -> ok(table("ads")));
        on("venue/list", q -> {
            String kw = q.first("name", "keyword");
            return list(q, rows("venues", v -> kw.isEmpty() || v.getString("name").contains(kw)
                    || v.getString("address").contains(kw)), this::venueView);
        });
        on("activity/list", q -> {
            // ClubDetailActivity sends aid=<club id> with type=4 for the club's activities; ManActiveActivity
            // sends mid with type 0 (those mid signed up for) or 1 (those mid created).
            String club = "4".equals(q.s("type")) ? q.s("aid") : q.s("cid");
            return list(q, rows("activities", a -> (club.isEmpty() || club.equals(a.getString("cid"))) && mine(q, a, "signups")), this::activityView);
        });
        // ManClubActivity sends mid with type 0 (the clubs mid joined) or 1 (those mid manages).
        on("club/list", q -> list(q, rows("clubs", c -> "1".equals(c.getString("status")) && mine(q, c, "members")), this::clubView));
        on("coach/list", q -> {
            String type = q.s("type");
            return list(q, rows("coaches", c -> type.isEmpty() || type.equals(c.getString("type"))), c -> c);
        });
        on("trainer/list", q -> list(q, rows("trainers", t -> "1".equals(t.getString("status"))),
                t -> pick(t, "id", "mid", "image", "name", "jobTitle", "trainerType", "period", "star")));
        on("category/list", q -> list(q, rows("categories", c -> true), c -> c));
        on("product/list", q -> {
            String cat = q.first("categoryId", "cid", "category");
            return list(q, rows("products", p -> !"1".equals(p.getString("isDownShelves"))
                    && (cat.isEmpty() || cat.equals(p.getString("categoryId")))), p -> copy(p, "skuList", "albumList"));
        });
        on("member/detail", q -> ok(memberView(member(q.s("id")))));

        // --- account
        on("member/login", q -> {
            String tel = q.s("tel"), pwd = q.s("pwd");
            if (tel.isEmpty()) throw new Fail("请输入手机号");
            if (pwd.isEmpty()) throw new Fail("请输入密码");
            JSONObject m = find("members", "mobile", tel);
            if (m == null) throw new Fail("该手机号未注册");
            if (!pwdMatches(m.getString("password"), pwd)) throw new Fail("密码错误");
            return ok(loginView(m));
        });
        on("/Common/SendSms", q -> {
            String phone = mobile(q.s("phone"));
            String code = String.format("%06d", random.nextInt(1_000_000));
            obj("sms").put(phone, new JSONObject().fluentPut("code", code).fluentPut("time", System.currentTimeMillis()));
            System.out.println("SMS code for " + phone + ": " + code);
            return ok("验证码已发送");
        });
        on("member/register", q -> {
            String tel = mobile(q.s("tel")), pwd = q.s("pwd");
            if (find("members", "mobile", tel) != null) throw new Fail("该手机号已注册");
            if (pwd.isEmpty()) throw new Fail("请输入密码");
            checkCode(tel, q.s("code"));
            JSONObject m = new JSONObject(new LinkedHashMap<>());
            m.fluentPut("id", nextId("members")).fluentPut("mobile", tel).fluentPut("password", pwd)
                    .fluentPut("nickname", "用户" + tel.substring(tel.length() - 4)).fluentPut("avatar", "")
                    .fluentPut("sex", "").fluentPut("birthday", "").fluentPut("province", "").fluentPut("city", "")
                    .fluentPut("location", "").fluentPut("signature", "").fluentPut("money", "0.00")
                    .fluentPut("salary", "0.00").fluentPut("trainerStatus", 3).fluentPut("albumList", new JSONArray())
                    .fluentPut("regTime", now());
            table("members").add(m);
            return ok("注册成功");
        });
        on("member/resetLoginPwd", q -> {
            String tel = mobile(q.s("tel")), pwd = q.s("pwd");
            JSONObject m = find("members", "mobile", tel);
            if (m == null) throw new Fail("该手机号未注册");
            if (pwd.isEmpty()) throw new Fail("请输入新密码");
            checkCode(tel, q.s("code"));
            m.put("password", pwd);
            return ok("密码已重置");
        });
        on("/interface/upgrade/terminalInfo.htm", q ->
                ok(new JSONObject().fluentPut("phone", obj("settings").getString("servicePhone"))));
        on("feedback/add", q -> {
            String content = q.s("content");
            if (content.isEmpty()) throw new Fail("请输入您要反馈的内容");
            if (!q.s("mid").isEmpty()) member(q.s("mid"));
            table("feedback").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", nextId("feedback"))
                    .fluentPut("mid", q.s("mid")).fluentPut("content", content).fluentPut("addTime", now()));
            return ok("感谢您的反馈");
        });
        act("mod_pwd", q -> {
            JSONObject m = member(q.s("uid"));
            String old = q.s("org_pwd"), pwd = q.s("new_pwd");
            if (old.isEmpty()) throw new Fail("请输入旧密码");
            if (pwd.isEmpty()) throw new Fail("请输入新密码");
            if (!pwdMatches(m.getString("password"), old)) throw new Fail("旧密码错误");
            m.put("password", pwd);
            return ok("修改成功");
        });
        act("service", q -> {
            JSONObject s = obj("settings");
            return ok(new JSONObject(new LinkedHashMap<>()).fluentPut("service_tel", s.getString("servicePhone"))
                    .fluentPut("android_url", s.getString("androidUrl")).fluentPut("content", s.getString("about")));
        });

        // --- uploads: a Base64 field "image" (url-encoded) or a multipart file; answers the image URL.
        on("/Common/uploadImg", q -> {
            byte[] img = q.files.isEmpty() ? null : q.files.values().iterator().next();
            if (img == null) {
                String b64 = q.s("image");
                if (b64.isEmpty()) throw new Fail("请选择图片");
                if (b64.startsWith("data:") && b64.contains(",")) b64 = b64.substring(b64.indexOf(',') + 1);
                try {
                    img = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
                } catch (IllegalArgumentException e) {
                    throw new Fail("图片数据无效");
                }
            }
            return ok(saveImage(img));
        });

        // The areas, one file each.
        Social.routes(this);
        Venues.routes(this);
        Wallet.routes(this);
        Helpers.routes(this);
        Trainers.routes(this);
        Activities.routes(this);
        Profile.routes(this);
        OldVenues.routes(this);
        OldEvents.routes(this);
    }

    // ------------------------------------------------------------------------------------------
    // Views: records as the app reads them, with the computed fields.

    JSONObject venueView(JSONObject v) {
        JSONObject o = copy(v, "courts", "timeSlots", "albumList", "isHalf");
        double min = Double.MAX_VALUE;
        for (Object s : v.getJSONArray("timeSlots")) min = Math.min(min, ((JSONObject) s).getDoubleValue("price"));
        if (min == Double.MAX_VALUE) min = 0;
        String id = v.getString("id");
        o.put("price", String.format("%.2f", min));
        o.put("unitPrice", String.valueOf((long) Math.ceil(min)));
        o.put("fieldNum", String.valueOf(v.getJSONArray("courts").size()));
        o.put("orderNum", String.valueOf(rows("orders", r -> id.equals(r.getString("vid"))).size()));
        o.put("commentNum", String.valueOf(rows("comments", c -> "1".equals(c.getString("type")) && id.equals(c.getString("aid"))).size()));
        return o;
    }

    /** With no mid sent, any row; with mid and type 1, the rows mid made; else those whose joined list holds mid. */
    private static boolean mine(Req q, JSONObject row, String joined) {
        String mid = q.s("mid");
        return mid.isEmpty() || ("1".equals(q.s("type")) ? mid.equals(row.getString("mid")) : row.getJSONArray(joined).contains(num(mid, 0)));
    }

    JSONObject activityView(JSONObject a) {
        JSONObject o = copy(a, "signups");
        JSONArray signups = a.getJSONArray("signups");
        o.put("signNum", String.valueOf(signups == null ? 0 : signups.size()));
        o.put("avatarList", avatars(signups));
        return o;
    }

    JSONObject clubView(JSONObject c) {
        JSONObject o = copy(c, "members", "status");
        JSONArray members = c.getJSONArray("members");
        o.put("memberNum", String.valueOf(members == null ? 0 : members.size()));
        o.put("avatarList", avatars(members));
        JSONObject owner = find("members", "id", c.getString("mid"));
        o.put("avatar", owner == null ? "" : owner.getString("avatar"));
        o.put("nickName", owner == null ? "" : owner.getString("nickname"));
        return o;
    }

    /** member/detail: the union of UserInfoBean and UserInfoData. */
    JSONObject memberView(JSONObject m) {
        JSONObject o = pick(m, "id", "avatar", "nickname", "sex", "location", "province", "city", "birthday",
                "signature", "mobile", "albumList", "trainerStatus");
        String id = m.getString("id");
        o.put("unreadMessage", rows("messages", x -> id.equals(x.getString("toMid")) && "0".equals(x.getString("isRead"))).size());
        return o;
    }

    /** member/login: "id" (all the current screens read), plus the legacy MyUserInfo keys. */
    JSONObject loginView(JSONObject m) {
        JSONObject o = pick(m, "id", "avatar", "mobile", "nickname", "birthday", "signature", "money");
        o.put("uid", m.getString("id"));
        o.put("gender", "女".equals(m.getString("sex")) ? "0" : "1");
        o.put("city_name", m.getString("location"));
        o.put("coach_check", find("trainers", "mid", m.getString("id")) != null ? "1" : "0");
        JSONArray photos = new JSONArray();
        for (Object a : m.getJSONArray("albumList")) photos.add(new JSONObject().fluentPut("pic", ((JSONObject) a).getString("url")));
        o.put("photo_list", photos);
        return o;
    }

    JSONArray avatars(JSONArray mids) {
        JSONArray out = new JSONArray();
        if (mids != null) for (Object mid : mids) {
            JSONObject m = find("members", "id", String.valueOf(mid));
            if (m != null && !m.getString("avatar").isEmpty()) out.add(m.getString("avatar"));
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers on the state

    /** The table (created empty when missing). */
    public JSONArray table(String name) {
        JSONArray t = state.getJSONArray(name);
        if (t == null) state.put(name, t = new JSONArray());
        return t;
    }

    /** The object (created empty when missing), e.g. "settings", "sms". */
    public JSONObject obj(String name) {
        JSONObject o = state.getJSONObject(name);
        if (o == null) state.put(name, o = new JSONObject(new LinkedHashMap<>()));
        return o;
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) if (keep.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    /** The first row whose key equals value (compared as text), or null. */
    JSONObject find(String table, String key, String value) {
        List<JSONObject> r = rows(table, o -> value != null && value.equals(o.getString(key)));
        return r.isEmpty() ? null : r.get(0);
    }

    int nextId(String table) {
        int max = 0;
        for (Object o : table(table)) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        return max + 1;
    }

    JSONObject member(String id) {
        if (id.isEmpty()) throw new Fail("请先登录");
        JSONObject m = find("members", "id", id);
        if (m == null) throw new Fail("用户不存在");
        return m;
    }

    static String mobile(String phone) {
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    /** Checks and consumes the SMS code issued to the phone. */
    void checkCode(String phone, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        JSONObject sms = obj("sms");
        JSONObject issued = sms.getJSONObject(phone);
        if (issued == null) throw new Fail("请先获取验证码");
        if (System.currentTimeMillis() - issued.getLongValue("time") > SMS_TTL_MS) throw new Fail("验证码已过期，请重新获取");
        if (!code.equals(issued.getString("code"))) throw new Fail("验证码错误");
        sms.remove(phone);
    }

    /** The app sends the plain password (login, register, reset) or its md5 (old screens): accept both. */
    static boolean pwdMatches(String stored, String given) {
        if (stored == null) return false;
        stored = stored.trim();
        return stored.equals(given) || md5(stored).equalsIgnoreCase(given) || stored.equalsIgnoreCase(md5(given));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(new LinkedHashMap<>(o));
        for (String k : drop) c.remove(k);
        return c;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        for (String k : keys) if (o.containsKey(k)) c.put(k, o.get(k));
        return c;
    }

    // ------------------------------------------------------------------------------------------
    // Envelopes

    /** Success: envelope A, and the same payload as envelope B for the multipart callers. */
    public static JSONObject ok(Object result) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("success", "1").fluentPut("reason", "")
                .fluentPut("result", result).fluentPut("status", "1").fluentPut("msg", "").fluentPut("data", result);
    }

    public static JSONObject fail(String reason) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("success", "0").fluentPut("reason", reason)
                .fluentPut("status", "0").fluentPut("msg", reason);
    }

    /**
     * A list, paged when the caller sends a page number ("pageNo" from Retrofit, "page" from HttpUtil)
     * with "pageSize"/"page_size"/"rows" (default 10): past the end it is []. No page number: all rows.
     */
    static JSONObject list(Req q, List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> view) {
        int total = rows.size(), page = num(q.first("pageNo", "page"), 0), size = num(q.first("pageSize", "page_size", "rows"), 10);
        if (size <= 0) size = 10;
        int from = 0, to = total;
        if (page > 0) {
            from = Math.min(total, (page - 1) * size);
            to = Math.min(total, from + size);
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : rows.subList(from, to)) out.add(view.apply(r));
        return ok(out).fluentPut("recordCount", total).fluentPut("pageCount", page > 0 ? (total + size - 1) / size : (total > 0 ? 1 : 0));
    }

    static int num(String s, int dflt) {
        try {
            return s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = path(ex.getRequestURI());
            if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
                byte[] img = image(path.substring(5));
                if (img == null) send(ex, 404, "text/plain; charset=utf-8", ("no image " + path).getBytes(UTF_8));
                else send(ex, 200, "image/" + ("jpg".equals(imageType(img)) ? "jpeg" : imageType(img)), img);
                return;
            }
            JSONObject page;
            synchronized (state) { page = find("pages", "path", path); }
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getString("html").getBytes(UTF_8));
                return;
            }
            Req q = request(ex, path);
            JSONObject out;
            synchronized (state) {
                Api api = routes.get(path);
                try {
                    out = api == null ? fail("unknown address " + path) : api.call(q);
                } catch (Fail f) {
                    out = fail(f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", JSON.toJSONString(fail("server error: " + e)).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The path of an origin-form or proxy-form request, decoded, doubled slashes collapsed, no trailing slash. */
    static String path(URI uri) {
        String raw = uri.getRawPath() == null ? "/" : uri.getRawPath();
        // An origin-form target starting with "//" parses as an authority: put it back into the path.
        if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw;
        String p = URLDecoder.decode(raw.replace("+", "%2B"), UTF_8).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static Req request(HttpExchange ex, String path) throws IOException {
        Req q = new Req(ex.getRequestMethod(), path);
        form(ex.getRequestURI().getRawQuery(), q.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, q);
        else if (body.length > 0 && !type.contains("json")) form(new String(body, UTF_8), q.params);
        return q;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** multipart/form-data: fields into params, parts with a filename into files (a repeated name gets #2, #3...). */
    private static void multipart(byte[] body, String type, Req q) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (file == null) q.params.put(name, new String(bytes, UTF_8));
            else {
                String key = name;
                for (int i = 2; q.files.containsKey(key); i++) key = name + "#" + i;
                q.files.put(key, bytes);
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ------------------------------------------------------------------------------------------
    // Images: uploads, and the seed images of the "images" table drawn as plain PNGs on first GET.

    private byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null) return b;
        JSONObject seed;
        synchronized (state) { seed = find("images", "name", name); }
        if (seed == null) return null;
        int w = seed.getIntValue("w"), h = seed.getIntValue("h");
        b = png(w > 0 ? w : 200, h > 0 ? h : 150, Integer.parseInt(seed.getString("color"), 16));
        images.put(name, b);
        return b;
    }

    /** Stores an uploaded image (served at /img/NAME) and answers its URL. */
    String saveImage(byte[] img) {
        String ext = imageType(img);
        if (ext == null) throw new Fail("图片格式不支持");
        String name = "up" + nextId("uploads") + "." + ext;
        images.put(name, img);
        String url = root() + "img/" + name;
        table("uploads").add(new JSONObject(new LinkedHashMap<>()).fluentPut("id", nextId("uploads"))
                .fluentPut("name", name).fluentPut("url", url).fluentPut("size", img.length).fluentPut("addTime", now()));
        return url;
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 2 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8) return "jpg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "webp";
        return null;
    }

    /** A w x h PNG of one colour (rgb as 0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
