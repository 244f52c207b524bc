/*
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on this machine
 * (loopback) that keeps everything in memory. It serves the 30 POST endpoints of
 * com.de.jump.http.HttpService, the avatar form upload of com.de.jump.thirdplatform.UPaiYun
 * (POST /upload, files served back at the returned url) and the user-agreement page of
 * H5Activity (GET /protocol/user).
 *
 * API replies are HTTP 200 with {"code":0,"msg":..,"data":..}; a failure has a non-zero code and a
 * user-facing msg; the JSON has no trailing newline. Times are epoch seconds, calories 1/1000 kcal,
 * days are counted in this JVM's time zone. The caller is found by the login token (see token()).
 * Quick login (/user/quicklogin, no body) without a valid token logs in again the user who last
 * logged in from the device that the "clientInfo" header describes, and refuses (请先登录) a device
 * no user has logged in from. A team's location is "province city", named from the region table
 * the app ships (src/main/assets/region.csv, read from the working directory: the project root).
 * SMS codes are not sent anywhere: they are printed on stdout and kept for the check at login.
 * It also stands in for WeChat's sign-in service, which is not rebuilt: the two OAuth calls of the
 * app's WeChat login (GET /sns/oauth2/access_token, /sns/userinfo; the weixin.api system property
 * points the app here). Its login codes, each good once, are what WeChat hands the app when a person
 * grants the login: a test asks weixinCode(account), a person GET /sns/standin/code?account=NAME;
 * both print the code. An account is made on the first ask: that name as nickname, sex 0, no
 * avatar, random openid and unionid.
 *
 * Start alone: main [port] (default 8080). In a test: JumpServer.start(0), then point the
 * jump.server system property at url().
 */
package com.de.jump.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class JumpServer {
    static final int OK = 0, FAIL = 1000, NOT_LOGGED_IN = 1001;
    static final Gson GSON = new Gson();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DAY_KEY = DateTimeFormatter.ofPattern("yyyyMMdd"),
            DAY_LABEL = DateTimeFormatter.ofPattern("MM-dd"),
            MONTH_KEY = DateTimeFormatter.ofPattern("yyyyMM"),
            MONTH_LABEL = DateTimeFormatter.ofPattern("yyyy-MM");
    /** Achievements: {id, type, cond1}; type 1 = days in a row, 2 = number of trainings. */
    static final int[][] CATALOG = {{1, 1, 3}, {2, 1, 7}, {3, 1, 14}, {4, 1, 30},
            {5, 2, 1}, {6, 2, 10}, {7, 2, 50}, {8, 2, 100}};
    static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>用户协议</title></head><body>"
            + "<h2>用户协议</h2>"
            + "<p>1. 注册与登录：您使用手机号及短信验证码注册、登录本应用，请妥善保管您的账号。</p>"
            + "<p>2. 数据：本应用保存您的个人资料、跳绳记录与团队信息，用于统计、成就与排行。</p>"
            + "<p>3. 团队：团队由创建者管理，管理员可审核申请、移除成员或解散团队。</p>"
            + "<p>4. 运动安全：请根据自身情况适量运动，如有不适请立即停止。</p>"
            + "</body></html>";

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(FAIL, msg); }
    }

    static final class User {
        long uid, registerTime;
        String mobile, nickname, avatar, openId, unionId;
        Integer gender, height, weight;
    }

    static final class Record {
        long id, uid, endTime;
        int turnCount, calorie, finishedDuration, jumpType;
        LocalDate day() { return Instant.ofEpochSecond(endTime).atZone(ZONE).toLocalDate(); }
    }

    static final class Group {
        long id, adminUid;
        String name, desc, inviteCode, location = "";
        Integer type, size, provinceId, cityId;
        final LinkedHashSet<Long> members = new LinkedHashSet<>();
        boolean full() { return size != null && size > 0 && members.size() >= size; }
    }

    static final class Apply {
        long id, groupId, uid;
        String message;
        int status = 1; // 1 waiting, 2 agreed, 3 rejected
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** third-party profile (userInfo) by openId/unionId, kept from an unbound login for the bind */
    private final Map<String, JsonObject> thirdProfiles = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    /** uid -> achievement id -> id of the record that won it */
    private final Map<Long, Map<Integer, Long>> won = new HashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Api> api = new HashMap<>();
    /** uid of the user who last logged in from a device, by its clientInfo header */
    private final Map<String, Long> deviceUsers = new HashMap<>();
    /** region names by id (region.csv: id,parent_id,name) */
    private final Map<Integer, String> regions = new HashMap<>();
    /** WeChat stand-in: openid by account name, profile by openid, openid by unused code and by access token */
    private final Map<String, String> wxOpenIds = new HashMap<>(), wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    private final Map<String, JsonObject> wxUsers = new HashMap<>();
    /** the token and the clientInfo header of the call being answered */
    private String callerToken, callerDevice;

    interface Api { Object call(User caller, JsonObject body); }

    private JumpServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        List<String> rows = Files.readAllLines(Path.of("src/main/assets/region.csv"), StandardCharsets.UTF_8);
        for (String row : rows.subList(1, rows.size())) {
            String[] f = row.split(",", 3);
            regions.put(Integer.valueOf(f[0]), f[2]);
        }
        routes();
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static JumpServer start(int port) throws IOException {
        JumpServer s = new JumpServer(port);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The SMS code last issued for a mobile number (what the person reads on the console). */
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    public static void main(String[] args) throws IOException {
        JumpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("JumpServer listening on " + s.url() + " (SMS codes are printed here)");
    }

    /** A WeChat login code for the account (made on the first ask), good once; printed like the SMS codes. */
    public synchronized String weixinCode(String account) {
        // The profile made here has only openid, nickname, sex, headimgurl and unionid; WeChat's
        // userinfo reply also carries province, city, country and privilege.
        String openId = wxOpenIds.computeIfAbsent(account, a -> {
            JsonObject info = new JsonObject();
            info.addProperty("openid", "o" + Long.toHexString(random.nextLong()));
            info.addProperty("nickname", a);
            info.addProperty("sex", 0);
            info.addProperty("headimgurl", "");
            info.addProperty("unionid", "u" + Long.toHexString(random.nextLong()));
            wxUsers.put(str(info, "openid"), info);
            return str(info, "openid");
        });
        String code = Long.toHexString(random.nextLong());
        wxCodes.put(code, openId);
        System.out.println("WeChat code for " + account + ": " + code);
        return code;
    }

    /** WeChat's OAuth: a code gives an access token and its openid, and they give the profile. */
    private synchronized JsonObject weixin(String path, Map<String, String> q) {
        JsonObject o = new JsonObject();
        String openId = q.get("openid");
        if (path.equals("/sns/standin/code")) {
            o.addProperty("code", weixinCode(blank(q.get("account")) ? "微信用户" : q.get("account")));
        } else if (path.equals("/sns/oauth2/access_token") && wxCodes.containsKey(q.get("code"))) {
            // The reply lacks the refresh_token that WeChat's access_token reply includes, and
            // expires_in is only reported: the token stays in wxTokens and keeps working after
            // 7200 seconds, unlike at WeChat.
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            wxTokens.put(token, wxCodes.remove(q.get("code")));
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", wxTokens.get(token));
            o.addProperty("scope", "snsapi_userinfo");
        } else if (path.equals("/sns/userinfo") && openId != null && openId.equals(wxTokens.get(q.get("access_token")))) {
            // The stored profile object itself is returned, not a copy, and it has none of the
            // extra fields WeChat's userinfo reply includes.
            return wxUsers.get(openId);
        } else {
            o.addProperty("errcode", path.equals("/sns/userinfo") ? 40001 : 40029);
            o.addProperty("errmsg", path.equals("/sns/userinfo") ? "invalid access_token" : "invalid code");
        }
        return o;
    }

    /** The caller's login token: an "sso" or "token" header, or the cookie "sso". */
    static String token(Headers h) {
        String t = h.getFirst("sso");
        if (t == null) t = h.getFirst("token");
        String cookie = h.getFirst("Cookie");
        if (t == null && cookie != null) {
            for (String c : cookie.split(";")) if (c.trim().startsWith("sso=")) t = c.trim().substring(4);
        }
        return t;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.equals("/protocol/user")) {
                send(ex, 200, "text/html; charset=utf-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && files.containsKey(path)) {
                String ext = path.substring(path.lastIndexOf('.') + 1);
                send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), files.get(path));
            } else if (method.equals("GET") && path.startsWith("/sns/")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(weixin(path, query(ex))).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/upload")) {
                upload(ex, in);
            } else if (method.equals("POST") && api.containsKey(path)) {
                JsonObject reply = new JsonObject();
                try {
                    Object data;
                    synchronized (this) {
                        callerToken = token(ex.getRequestHeaders());
                        callerDevice = ex.getRequestHeaders().getFirst("clientInfo");
                        data = api.get(path).call(caller(path), parse(in));
                    }
                    reply.addProperty("code", OK);
                    reply.addProperty("msg", "成功");
                    reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (Fail f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("msg", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The body as an object; a JSON array (the record save) comes as {"list":[..]}, no body as {}. */
    private static JsonObject parse(byte[] in) {
        String s = new String(in, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(s);
        } catch (RuntimeException bad) {
            throw new Fail("请求格式错误");
        }
        if (e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        o.add("list", e);
        return o;
    }

    private User caller(String path) {
        Long uid = callerToken == null ? null : tokens.get(callerToken);
        if (uid != null) return users.get(uid);
        if (path.startsWith("/user/smscode/") || path.startsWith("/user/third/") || path.equals("/user/quicklogin")) return null;
        throw new Fail(NOT_LOGGED_IN, "请先登录");
    }

    /** A value of the body as text; numbers come as text too (Map<String,String> bodies). */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Integer integer(JsonObject o, String key) {
        Long n = num(o, key);
        return n == null ? null : n.intValue();
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private void routes() {
        api.put("/user/smscode/get", this::smsGet);
        api.put("/user/smscode/login", (u, b) -> login(userByMobile(checkCode(b))));
        api.put("/user/third/party/login", this::thirdLogin);
        api.put("/user/third/party/bind", this::bind);
        api.put("/user/quicklogin", (u, b) -> u != null ? userJson(u, callerToken) : login(deviceUser()));
        api.put("/user/info/update", this::update);
        api.put("/sports/record/save", this::save);
        api.put("/sports/stat/index", this::statIndex);
        api.put("/sports/stat/gallery", this::gallery);
        api.put("/sports/stat/detail", this::detail);
        api.put("/sports/achievement/win", this::win);
        api.put("/sports/achievement/brief", this::brief);
        api.put("/sports/achievement/index", this::achievements);
        api.put("/sports/rank/jump", (u, b) -> rank(u, month(b), null, this::monthTotal));
        api.put("/sports/rank/best/min", (u, b) -> rank(u, month(b), null, this::monthBestMinute));
        api.put("/group/member/rank", (u, b) -> rank(u, YearMonth.now(ZONE), group(b), this::monthTotal));
        api.put("/group/create", this::groupCreate);
        api.put("/group/recommend", (u, b) -> teamList(g -> !g.members.contains(u.uid)));
        api.put("/group/my/list", (u, b) -> teamList(g -> g.members.contains(u.uid)));
        api.put("/group/search", this::search);
        api.put("/group/info", (u, b) -> teamDetail(u, group(b)));
        api.put("/group/edit", this::groupEdit);
        api.put("/group/apply/join", this::join);
        api.put("/group/apply/list", this::applyList);
        api.put("/group/apply/reply", this::applyReply);
        api.put("/group/member/list", this::memberList);
        api.put("/group/member/del", this::memberDel);
        api.put("/group/member/quit", this::quit);
        api.put("/group/dismiss", this::dismiss);
        api.put("/group/member/moment", this::moment);
    }

    // ---- users ----

    private Object smsGet(User u, JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    /** Checks {mobile, code} against the issued code (used once); returns the mobile. */
    private String checkCode(JsonObject b) {
        String mobile = str(b, "mobile"), code = str(b, "code");
        if (blank(mobile) || blank(code)) throw new Fail("请输入手机号和验证码");
        if (!code.trim().equals(smsCodes.get(mobile))) throw new Fail("验证码错误");
        smsCodes.remove(mobile);
        return mobile;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        User u = new User();
        u.uid = nextId++;
        u.mobile = mobile;
        u.registerTime = Instant.now().getEpochSecond();
        users.put(u.uid, u);
        return u;
    }

    /** The user who last logged in from the calling device. */
    private User deviceUser() {
        Long uid = callerDevice == null ? null : deviceUsers.get(callerDevice);
        if (uid == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        return users.get(uid);
    }

    /** A new token for the user, who is now the calling device's last, and the user as RespLoginEntity. */
    private JsonObject login(User u) {
        if (callerDevice != null) deviceUsers.put(callerDevice, u.uid);
        String token;
        do token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        while (tokens.containsKey(token));
        tokens.put(token, u.uid);
        return userJson(u, token);
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("mobile", u.mobile);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("registerTime", u.registerTime);
        o.addProperty("status", 1);
        o.addProperty("token", token);
        return o;
    }

    private User userByThird(String openId, String unionId) {
        for (User u : users.values()) {
            if (!blank(unionId) && unionId.equals(u.unionId) || !blank(openId) && openId.equals(u.openId)) return u;
        }
        return null;
    }

    private Object thirdLogin(User caller, JsonObject b) {
        String openId = str(b, "openId"), unionId = str(b, "unionId");
        if (blank(openId) && blank(unionId)) throw new Fail("登录失败，请重试");
        User u = userByThird(openId, unionId);
        if (u != null) return login(u);
        JsonElement info = b.get("userInfo");
        if (info != null && info.isJsonObject()) {
            if (!blank(openId)) thirdProfiles.put(openId, info.getAsJsonObject());
            if (!blank(unionId)) thirdProfiles.put(unionId, info.getAsJsonObject());
        }
        throw new Fail("该账号未绑定手机号，请先绑定");
    }

    private Object bind(User caller, JsonObject b) {
        String openId = str(b, "openId"), unionId = str(b, "unionId");
        User u = userByMobile(checkCode(b));
        if (!blank(openId)) u.openId = openId;
        if (!blank(unionId)) u.unionId = unionId;
        JsonObject info = thirdProfiles.get(blank(unionId) ? openId : unionId);
        if (info != null) {
            if (u.nickname == null) u.nickname = str(info, "nickname");
            if (u.avatar == null) u.avatar = str(info, "avatar");
            if (u.gender == null) u.gender = integer(info, "gender");
        }
        return login(u);
    }

    private Object update(User u, JsonObject b) {
        if (b.has("avatar")) u.avatar = str(b, "avatar");
        if (b.has("nickname")) u.nickname = str(b, "nickname");
        if (b.has("gender")) u.gender = integer(b, "gender");
        if (b.has("height")) u.height = integer(b, "height");
        if (b.has("weight")) u.weight = integer(b, "weight");
        return userJson(u, callerToken);
    }

    // ---- records, statistics, achievements ----

    private Object save(User u, JsonObject b) {
        JsonElement list = b.get("list");
        if (list == null || !list.isJsonArray()) throw new Fail("请求格式错误");
        JsonArray ids = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) throw new Fail("请求格式错误");
            JsonObject o = e.getAsJsonObject();
            Record r = new Record();
            r.id = nextId++;
            r.uid = u.uid;
            r.endTime = num(o, "endTime") == null ? Instant.now().getEpochSecond() : num(o, "endTime");
            r.turnCount = orZero(integer(o, "turnCount"));
            r.calorie = orZero(integer(o, "calorie"));
            r.finishedDuration = orZero(integer(o, "finishedDuration"));
            r.jumpType = orZero(integer(o, "jumpType"));
            records.add(r);
            Map<Integer, Long> mine = won.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
            for (int[] a : CATALOG) {
                if (!mine.containsKey(a[0]) && progress(u.uid, a[1]) >= a[2]) mine.put(a[0], r.id);
            }
            ids.add(String.valueOf(r.id));
        }
        return ids;
    }

    static int orZero(Integer i) { return i == null ? 0 : i; }

    private List<Record> recordsOf(long uid, LocalDate from, LocalDate to) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.uid != uid) continue;
            LocalDate d = r.day();
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) out.add(r);
        }
        return out;
    }

    /** Longest run of consecutive training days. */
    static int longestRun(TreeSet<LocalDate> days) {
        int best = 0, run = 0;
        LocalDate prev = null;
        for (LocalDate d : days) {
            run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = d;
        }
        return best;
    }

    static TreeSet<LocalDate> days(List<Record> rs) {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (Record r : rs) days.add(r.day());
        return days;
    }

    /** type 1: longest run of days; type 2: number of trainings. */
    private int progress(long uid, int type) {
        List<Record> rs = recordsOf(uid, null, null);
        return type == 1 ? longestRun(days(rs)) : rs.size();
    }

    private Object statIndex(User u, JsonObject b) {
        List<Record> rs = recordsOf(u.uid, null, null);
        TreeSet<LocalDate> days = days(rs);
        long turns = 0, duration = 0, calorie = 0;
        for (Record r : rs) {
            turns += r.turnCount;
            duration += r.finishedDuration;
            calorie += r.calorie;
        }
        // current run: ends today, or yesterday when today has no training yet
        LocalDate d = LocalDate.now(ZONE);
        if (!days.contains(d)) d = d.minusDays(1);
        int current = 0;
        while (days.contains(d)) {
            current++;
            d = d.minusDays(1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentLastDay", current);
        o.addProperty("maxLastDay", longestRun(days));
        o.addProperty("turnCountTotal", turns);
        o.addProperty("finishedDurationTotal", duration);
        o.addProperty("calorieTotal", calorie);
        o.addProperty("jumpTimes", rs.size());
        o.addProperty("uid", u.uid);
        return o;
    }

    /** First and last day of the DAY, WEEK (Monday to Sunday) or MONTH period that holds the given day. */
    static LocalDate[] period(ChronoUnit unit, LocalDate day) {
        if (unit == ChronoUnit.DAYS) return new LocalDate[] {day, day};
        if (unit == ChronoUnit.WEEKS) return new LocalDate[] {day.with(DayOfWeek.MONDAY), day.with(DayOfWeek.SUNDAY)};
        YearMonth m = YearMonth.from(day);
        return new LocalDate[] {m.atDay(1), m.atEndOfMonth()};
    }

    static ChronoUnit periodType(JsonObject b) {
        String t = str(b, "periodType");
        if ("DAY".equals(t)) return ChronoUnit.DAYS;
        if ("WEEK".equals(t)) return ChronoUnit.WEEKS;
        if ("MONTH".equals(t)) return ChronoUnit.MONTHS;
        throw new Fail("统计周期错误");
    }

    static int page(JsonObject b, String key, int dflt) {
        Integer n = integer(b, key);
        return n == null || n < 1 ? dflt : n;
    }

    /** Periods from the current one back to the user's first (registration or first record). */
    private Object gallery(User u, JsonObject b) {
        ChronoUnit unit = periodType(b);
        boolean month = unit == ChronoUnit.MONTHS;
        int size = page(b, "pageSize", 10), pageNum = page(b, "pageNum", 1);
        LocalDate first = Instant.ofEpochSecond(u.registerTime).atZone(ZONE).toLocalDate();
        for (Record r : recordsOf(u.uid, null, null)) if (r.day().isBefore(first)) first = r.day();
        JsonArray out = new JsonArray();
        long skip = (long) (pageNum - 1) * size;
        LocalDate start = LocalDate.now(ZONE).minus(skip, unit);
        for (LocalDate d = start; out.size() < size && !period(unit, d)[1].isBefore(first); d = d.minus(1, unit)) {
            LocalDate[] p = period(unit, d);
            List<Record> rs = recordsOf(u.uid, p[0], p[1]);
            long turns = 0, duration = 0, calorie = 0;
            for (Record r : rs) {
                turns += r.turnCount;
                duration += r.finishedDuration;
                calorie += r.calorie;
            }
            JsonObject o = new JsonObject();
            o.addProperty("caloriePerDetail", calorie);
            o.addProperty("durationPerDetail", duration);
            o.addProperty("finishTurnCountPerDetail", turns);
            o.addProperty("maxLastDayPerDetail", longestRun(days(rs)));
            o.addProperty("timeStrPerDetailFormat", (month ? MONTH_LABEL : DAY_LABEL).format(p[0]));
            o.addProperty("timeStrPerDetailKey", (month ? MONTH_KEY : DAY_KEY).format(p[0]));
            o.addProperty("uid", u.uid);
            out.add(o);
        }
        return out;
    }

    private Object detail(User u, JsonObject b) {
        ChronoUnit unit = periodType(b);
        boolean month = unit == ChronoUnit.MONTHS;
        int size = page(b, "pageSize", 10), pageNum = page(b, "pageNum", 1);
        LocalDate day;
        try {
            String key = str(b, "timeKey");
            day = month ? YearMonth.parse(key, MONTH_KEY).atDay(1) : LocalDate.parse(key, DAY_KEY);
        } catch (RuntimeException e) {
            throw new Fail("统计时间错误");
        }
        LocalDate[] p = period(unit, day);
        List<Record> rs = recordsOf(u.uid, p[0], p[1]);
        rs.sort(Comparator.comparingLong((Record r) -> r.endTime).thenComparingLong(r -> r.id).reversed());
        JsonArray out = new JsonArray();
        for (int i = (pageNum - 1) * size; i < rs.size() && i < pageNum * size; i++) {
            Record r = rs.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("recordId", r.id);
            o.addProperty("uid", r.uid);
            o.addProperty("endTime", r.endTime);
            o.addProperty("turnCount", r.turnCount);
            o.addProperty("calorie", r.calorie);
            o.addProperty("finishedDuration", r.finishedDuration);
            o.addProperty("jumpType", r.jumpType);
            out.add(o);
        }
        return out;
    }

    private JsonObject achievement(long uid, int[] a) {
        boolean got = won.getOrDefault(uid, Map.of()).containsKey(a[0]);
        JsonObject o = new JsonObject();
        o.addProperty("achievementId", a[0]);
        o.addProperty("type", a[1]);
        o.addProperty("cond1", a[2]);
        o.addProperty("name", a[1] == 1 ? a[2] + "天" : a[2] + "次");
        o.addProperty("conditionDescription", a[1] == 1 ? "连续训练" + a[2] + "天" : "累计训练" + a[2] + "次");
        o.addProperty("finishedCount", Math.min(progress(uid, a[1]), a[2]));
        o.addProperty("isAchieved", got ? 1 : 0);
        o.addProperty("isDeleted", 0);
        o.addProperty("order", a[0]);
        return o;
    }

    /** The achievements that the given records of the caller won. */
    private Object win(User u, JsonObject b) {
        Set<String> ids = new HashSet<>();
        JsonElement list = b.get("recordIds");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) ids.add(String.valueOf(e.isJsonPrimitive() ? e.getAsString() : e));
        JsonArray out = new JsonArray();
        Map<Integer, Long> mine = won.getOrDefault(u.uid, Map.of());
        for (int[] a : CATALOG) {
            if (mine.containsKey(a[0]) && ids.contains(String.valueOf(mine.get(a[0])))) out.add(achievement(u.uid, a));
        }
        return out;
    }

    /** The three latest achievements. */
    private Object brief(User u, JsonObject b) {
        Map<Integer, Long> mine = won.getOrDefault(u.uid, Map.of());
        List<int[]> got = new ArrayList<>();
        for (int[] a : CATALOG) if (mine.containsKey(a[0])) got.add(a);
        got.sort(Comparator.comparingLong((int[] a) -> mine.get(a[0])).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < got.size() && i < 3; i++) out.add(achievement(u.uid, got.get(i)));
        return out;
    }

    private Object achievements(User u, JsonObject b) {
        JsonArray days = new JsonArray(), times = new JsonArray();
        for (int[] a : CATALOG) (a[1] == 1 ? days : times).add(achievement(u.uid, a));
        JsonObject o = new JsonObject();
        o.add("continueType", days);
        o.add("timesType", times);
        o.addProperty("winCount", won.getOrDefault(u.uid, Map.of()).size());
        return o;
    }

    // ---- ranks ----

    static YearMonth month(JsonObject b) {
        try {
            return YearMonth.parse(str(b, "monthNum"), MONTH_KEY);
        } catch (RuntimeException e) {
            throw new Fail("月份错误");
        }
    }

    /** Sum of turns in the month, null without a record. */
    private Long monthTotal(Long uid, YearMonth m) {
        Long sum = null;
        for (Record r : recordsOf(uid, m.atDay(1), m.atEndOfMonth())) sum = (sum == null ? 0 : sum) + r.turnCount;
        return sum;
    }

    /** Best 1-minute (jumpType 4) record of the month, null without one. */
    private Long monthBestMinute(Long uid, YearMonth m) {
        Long best = null;
        for (Record r : recordsOf(uid, m.atDay(1), m.atEndOfMonth())) {
            if (r.jumpType == 4 && (best == null || r.turnCount > best)) best = (long) r.turnCount;
        }
        return best;
    }

    /** Users (or a team's members, all of them) ranked by score; mine is the caller's row, rank 0 when off the board. */
    private Object rank(User u, YearMonth m, Group g, BiFunction<Long, YearMonth, Long> score) {
        Map<Long, Long> scores = new HashMap<>();
        for (Long uid : g != null ? g.members : users.keySet()) {
            Long s = score.apply(uid, m);
            if (s != null || g != null) scores.put(uid, s == null ? 0 : s);
        }
        List<Long> order = new ArrayList<>(scores.keySet());
        order.sort(Comparator.comparing((Long id) -> -scores.get(id)).thenComparing(id -> id));
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < order.size(); i++) {
            JsonObject row = rankRow(users.get(order.get(i)), u, m, i + 1, scores.get(order.get(i)));
            list.add(row);
            if (order.get(i) == u.uid) mine = row;
        }
        JsonObject o = new JsonObject();
        o.add("rankList", list);
        o.add("mine", mine != null ? mine : rankRow(u, u, m, 0, 0));
        return o;
    }

    static JsonObject rankRow(User r, User caller, YearMonth m, int order, long score) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", r.uid);
        o.addProperty("nickname", r.nickname);
        o.addProperty("avatar", r.avatar);
        o.addProperty("isMine", r.uid == caller.uid ? 1 : 0);
        o.addProperty("monthNum", MONTH_KEY.format(m));
        o.addProperty("rankOrder", order);
        o.addProperty("turnCount", String.valueOf(score));
        return o;
    }

    // ---- teams ----

    private Group group(JsonObject b) {
        Long id = num(b, "groupId");
        Group g = id == null ? null : groups.get(id);
        if (g == null) throw new Fail("团队不存在或已解散");
        return g;
    }

    private static void admin(User u, Group g) {
        if (g.adminUid != u.uid) throw new Fail("只有管理员可以操作");
    }

    private Object groupCreate(User u, JsonObject b) {
        String name = str(b, "name");
        if (blank(name)) throw new Fail("请输入团队名称");
        Group g = new Group();
        g.id = nextId++;
        g.name = name.trim();
        g.desc = str(b, "desc");
        g.type = integer(b, "type");
        g.size = integer(b, "size");
        g.provinceId = integer(b, "provinceId");
        g.cityId = integer(b, "cityId");
        g.location = location(g);
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
            g.inviteCode = code.toString();
        } while (groups.values().stream().anyMatch(o -> o.inviteCode.equals(g.inviteCode)));
        g.adminUid = u.uid;
        g.members.add(u.uid);
        groups.put(g.id, g);
        return String.valueOf(g.id);
    }

    /** "province city", as the app's form shows the pick; empty without one. */
    private String location(Group g) {
        return (regions.getOrDefault(g.provinceId, "") + " " + regions.getOrDefault(g.cityId, "")).trim();
    }

    static JsonObject teamJson(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", String.valueOf(g.id));
        o.addProperty("groupName", g.name);
        o.addProperty("groupStatus", 1);
        o.addProperty("isAuthenticated", 0);
        o.addProperty("type", g.type);
        o.addProperty("location", g.location);
        o.addProperty("userCount", g.members.size());
        o.addProperty("groupSize", g.size);
        return o;
    }

    /** Teams newest first. */
    private JsonArray teamList(java.util.function.Predicate<Group> which) {
        JsonArray out = new JsonArray();
        List<Group> all = new ArrayList<>(groups.values());
        for (int i = all.size() - 1; i >= 0; i--) if (which.test(all.get(i))) out.add(teamJson(all.get(i)));
        return out;
    }

    private Object search(User u, JsonObject b) {
        String key = str(b, "keywords");
        if (blank(key)) return new JsonArray();
        String k = key.trim().toLowerCase();
        return teamList(g -> g.name.toLowerCase().contains(k));
    }

    private Object teamDetail(User u, Group g) {
        JsonObject o = teamJson(g);
        boolean member = g.members.contains(u.uid);
        o.addProperty("groupDesc", g.desc);
        if (member) o.addProperty("inviteCode", g.inviteCode);
        o.addProperty("isJoined", member ? 1 : 0);
        o.addProperty("isAdmin", g.adminUid == u.uid ? 1 : 0);
        return o;
    }

    private Object groupEdit(User u, JsonObject b) {
        Group g = group(b);
        admin(u, g);
        String name = str(b, "groupName");
        if (b.has("groupName") && blank(name)) throw new Fail("请输入团队名称");
        if (name != null) g.name = name.trim();
        if (b.has("groupDesc")) g.desc = str(b, "groupDesc");
        if (b.has("provinceId")) g.provinceId = integer(b, "provinceId");
        if (b.has("cityId")) g.cityId = integer(b, "cityId");
        g.location = location(g);
        return String.valueOf(g.id);
    }

    /** With an invite code the caller joins at once; with a message the application waits for the admin. */
    private Object join(User u, JsonObject b) {
        Group g = group(b);
        if (g.members.contains(u.uid)) throw new Fail("你已是该团队成员");
        if (g.full()) throw new Fail("团队人数已满");
        String code = str(b, "inviteCode");
        if (code != null) {
            if (!code.trim().equalsIgnoreCase(g.inviteCode)) throw new Fail("邀请码错误");
            g.members.add(u.uid);
            return String.valueOf(g.id);
        }
        for (Apply a : applies) {
            if (a.groupId == g.id && a.uid == u.uid && a.status == 1) throw new Fail("已提交申请，请等待管理员审核");
        }
        Apply a = new Apply();
        a.id = nextId++;
        a.groupId = g.id;
        a.uid = u.uid;
        a.message = str(b, "message");
        applies.add(a);
        return String.valueOf(a.id);
    }

    private JsonObject memberJson(User m, Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(m.uid));
        o.addProperty("nickname", m.nickname);
        o.addProperty("avatar", m.avatar);
        o.addProperty("gender", m.gender);
        o.addProperty("registerTime", m.registerTime);
        o.addProperty("status", 1);
        o.addProperty("isAdmin", g.adminUid == m.uid ? 1 : 0);
        return o;
    }

    /** The team's applications, newest first (admin only). */
    private Object applyList(User u, JsonObject b) {
        Group g = group(b);
        admin(u, g);
        JsonArray out = new JsonArray();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            if (a.groupId != g.id) continue;
            JsonObject o = memberJson(users.get(a.uid), g);
            o.addProperty("applyId", String.valueOf(a.id));
            o.addProperty("applyStatus", a.status);
            o.addProperty("message", a.message);
            out.add(o);
        }
        return out;
    }

    private Object applyReply(User u, JsonObject b) {
        Group g = group(b);
        admin(u, g);
        Long id = num(b, "applyId");
        Integer status = integer(b, "status");
        Apply a = null;
        for (Apply x : applies) if (id != null && x.id == id && x.groupId == g.id) a = x;
        if (a == null) throw new Fail("申请不存在");
        if (a.status != 1) throw new Fail("该申请已处理");
        if (status == null || status != 2 && status != 3) throw new Fail("操作错误");
        if (status == 2 && !g.members.contains(a.uid)) {
            if (g.full()) throw new Fail("团队人数已满");
            g.members.add(a.uid);
        }
        a.status = status;
        return String.valueOf(a.id);
    }

    /** Members, the admin first. */
    private Object memberList(User u, JsonObject b) {
        Group g = group(b);
        JsonArray out = new JsonArray();
        out.add(memberJson(users.get(g.adminUid), g));
        for (Long m : g.members) if (m != g.adminUid) out.add(memberJson(users.get(m), g));
        return out;
    }

    private Object memberDel(User u, JsonObject b) {
        Group g = group(b);
        admin(u, g);
        Long uid = num(b, "uid");
        if (uid != null && uid == g.adminUid) throw new Fail("不能移除管理员");
        if (uid == null || !g.members.remove(uid)) throw new Fail("该用户不是团队成员");
        return String.valueOf(uid);
    }

    private Object quit(User u, JsonObject b) {
        Group g = group(b);
        if (g.adminUid == u.uid) throw new Fail("管理员不能退出团队，可以解散团队");
        if (!g.members.remove(u.uid)) throw new Fail("你不是该团队成员");
        return String.valueOf(g.id);
    }

    private Object dismiss(User u, JsonObject b) {
        Group g = group(b);
        admin(u, g);
        groups.remove(g.id);
        applies.removeIf(a -> a.groupId == g.id);
        return String.valueOf(g.id);
    }

    /** Today's training of the members, and their latest records as notices. */
    private Object moment(User u, JsonObject b) {
        Group g = group(b);
        LocalDate today = LocalDate.now(ZONE);
        Set<Long> trained = new HashSet<>();
        long turns = 0, duration = 0;
        List<Record> latest = new ArrayList<>();
        for (Record r : records) {
            if (!g.members.contains(r.uid)) continue;
            latest.add(r);
            if (r.day().equals(today)) {
                trained.add(r.uid);
                turns += r.turnCount;
                duration += r.finishedDuration;
            }
        }
        JsonObject stat = new JsonObject();
        int percent = trained.size() * 100 / g.members.size();
        stat.addProperty("effectivePerCount", trained.size());
        stat.addProperty("percent", percent);
        stat.addProperty("percentStr", percent + "%");
        stat.addProperty("totalTurnCount", turns);
        stat.addProperty("totalDuration", duration);
        latest.sort(Comparator.comparingLong((Record r) -> r.endTime).thenComparingLong(r -> r.id).reversed());
        JsonArray list = new JsonArray();
        for (Iterator<Record> it = latest.iterator(); it.hasNext() && list.size() < 10; ) {
            Record r = it.next();
            User m = users.get(r.uid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", m.uid);
            o.addProperty("nickname", m.nickname);
            o.addProperty("avatar", m.avatar);
            o.addProperty("gender", m.gender);
            o.addProperty("recordId", r.id);
            o.addProperty("moment", (blank(m.nickname) ? "用户" + m.uid : m.nickname) + " 完成了跳绳 " + r.turnCount + " 个");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("groupMomentStat", stat);
        o.add("momentResponseList", list);
        return o;
    }

    // ---- avatar upload (form post as UPaiYun sends it) ----

    /** Stores the form's "file" part when it is an image; replies url, image-width, image-height. */
    private void upload(HttpExchange ex, byte[] in) throws IOException {
        byte[] image = filePart(ex.getRequestHeaders().getFirst("Content-Type"), in);
        JsonObject reply = new JsonObject();
        String fmt = null;
        int w = 0, h = 0;
        if (image != null) {
            try (ImageInputStream s = ImageIO.createImageInputStream(new ByteArrayInputStream(image))) {
                Iterator<ImageReader> readers = ImageIO.getImageReaders(s);
                if (readers.hasNext()) {
                    ImageReader r = readers.next();
                    r.setInput(s);
                    w = r.getWidth(0);
                    h = r.getHeight(0);
                    fmt = r.getFormatName().toLowerCase();
                }
            } catch (IOException bad) {
                fmt = null;
            }
        }
        if (fmt == null) {
            reply.addProperty("code", 400);
            reply.addProperty("message", "not an image");
            send(ex, 400, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url;
        synchronized (this) {
            url = "/upload/" + nextId++ + "." + (fmt.equals("jpeg") ? "jpg" : fmt);
            files.put(url, image);
        }
        reply.addProperty("code", 200);
        reply.addProperty("message", "ok");
        reply.addProperty("url", url);
        reply.addProperty("image-width", w);
        reply.addProperty("image-height", h);
        send(ex, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of the multipart/form-data part named "file", or null. */
    static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int head = at + delim.length;
            int data = indexOf(body, headEnd, head);
            int next = indexOf(body, delim, head);
            if (data < 0 || next < 0) return null;
            String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                int end = next - 2; // the CRLF before the delimiter
                byte[] out = new byte[Math.max(0, end - (data + 4))];
                System.arraycopy(body, data + 4, out, 0, out.length);
                return out;
            }
            at = next;
        }
        return null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
