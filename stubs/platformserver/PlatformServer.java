/*
 * Stands in for the platform's HTTP server (api and pay hosts of GlobalConstance) and its TCP
 * notice socket (CWSocketService), so that runs and tests talk to this machine over loopback.
 * Everything is kept in memory. Replies use the {state, msg, data} envelope; state "1" is success.
 */
package platformserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers requests from in-memory state: serve merges the query and form body and joins ct and ac
 * into a route. The synchronized handle then checks the MD5 sign and dispatches; safe/ routes
 * first need a uid and token pair stored by a login reply. A null from handle becomes a 404 with a
 * failure envelope, and a thrown error becomes a 500. Public methods let a test seed keys,
 * accounts and updates, read back SMS codes and roles, and push notices or pings through
 * PushSocket. start must run before url, socketPort or any request, since it creates both servers.
 */
public class PlatformServer {
    static final String OK = "1", FAIL = "0", BAD_TOKEN = "2", BAD_SIGN = "3";
    private static final int PAGE_SIZE = 10;
    private static final List<String> SIGNED = Arrays.asList("user/init", "user/active", "user/login",
            "user/autoLogin", "user/reg", "user/verity", "user/resetPwd", "safe/bind", "safe/modifyPwd",
            "safe/realAuth", "safe/quit", "safe/getGiftList", "safe/getGiftUserList", "safe/getGift",
            "user/service", "user/rand", "user/role");

    /** A platform account. */
    static class Account {
        String uid, username, password, phone = "", idNo = "";
        boolean vip;
        Map<Integer, String> giftCodes = new LinkedHashMap<>(); // giftId -> activation code
    }

    /** A gift of the game; stock counts the codes left. */
    static class Gift {
        int id, stock;
        String name, description;

        Gift(int id, String name, String description, int stock) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.stock = stock;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> gameKeys = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // uid -> account
    private final Map<String, String> tokens = new HashMap<>();          // token -> uid
    private final Map<String, String> smsCodes = new LinkedHashMap<>();  // purpose:phone -> code, oldest first
    private final List<Gift> gifts = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, JSONObject> roles = new LinkedHashMap<>(); // uid|server|role -> role
    private final List<JSONObject> articles = new ArrayList<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private String updateVersion = "1.0.0";
    private boolean updateForced;
    private byte[] apk;
    private HttpServer http;
    private PushSocket socket;

    public PlatformServer() {
        gameKeys.put("1", "test_game_key");
        addAccount("test001", "123456", "13800000000");
        gifts.add(new Gift(1, "新手礼包", "金币x1000，体力x50", 100));
        gifts.add(new Gift(2, "进阶礼包", "钻石x100，强化石x20", 100));
        gifts.add(new Gift(3, "首发礼包", "限定头像框", 0));
        long now = System.currentTimeMillis() / 1000;
        addArticle(1, 1, "开服公告", "1", now - 3600);
        addArticle(1, 2, "维护公告", "0", now - 7200);
        addArticle(1, 3, "活动公告", "0", now - 10800);
        addArticle(2, 101, "如何找回密码？", "0", now);
        addArticle(2, 102, "充值未到账怎么办？", "0", now);
        addArticle(2, 103, "如何绑定手机？", "0", now);
    }

    private void addArticle(int type, int id, String title, String strong, long addtime) {
        articles.add(obj("type", type, "id", String.valueOf(id), "addtime", String.valueOf(addtime),
                "isstrong", strong, "title", title, "color", "1".equals(strong) ? "#FF0000" : "#333333",
                "shorttitle", title));
    }

    // ---- lifecycle and settings ----

    public synchronized void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socket = new PushSocket(this, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (socket != null) {
            socket.close();
        }
    }

    /** Base URL for both BASE_URL and BASE_PAY_URL, e.g. "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int socketPort() {
        return socket.port();
    }

    public synchronized void setGameKey(String gameId, String gameKey) {
        gameKeys.put(gameId, gameKey);
    }

    /** The update that init offers: null sdkVersion sends no update section; forced gives type 2. */
    public synchronized void setUpdate(String sdkVersion, boolean forced) {
        updateVersion = sdkVersion;
        updateForced = forced;
    }

    public synchronized String addAccount(String username, String password, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        accounts.put(a.uid, a);
        return a.uid;
    }

    public synchronized void setVip(String username, boolean vip) {
        find(username).vip = vip;
    }

    /** The last code sent to this phone (any purpose), or null. */
    public synchronized String smsCode(String phone) {
        String last = null;
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(":" + phone)) {
                last = e.getValue();
            }
        }
        return last;
    }

    /** Roles recorded for a uid, each with the fields the role request sent. */
    public synchronized List<JSONObject> roles(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : roles.values()) {
            if (uid.equals(r.getString("uid"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** Pushes a notice to every socket client logged in as uid; returns how many got it. */
    public int pushNotice(String uid, String title, String content) {
        return socket.send(uid, obj("type", "notice", "data", obj("title", title, "content", content)).toJSONString());
    }

    /** Pings every socket client logged in as uid now (as the timer does); returns how many got it. */
    public int ping(String uid) {
        return socket.send(uid, "{\"type\":\"ping\"}");
    }

    /** How many pings the socket clients logged in as uid have answered. */
    public int pingAnswers(String uid) {
        return socket.pingAnswers(uid);
    }

    synchronized boolean tokenValid(String uid, String token) {
        return uid != null && token != null && uid.equals(tokens.get(token));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                download(ex);
            } else if (path.equals("/article")) {
                String page = "<html><body><h3>" + articleTitle(query(ex).get("id")) + "</h3></body></html>";
                send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> p = query(ex);
                p.putAll(body(ex));
                JSONObject reply = handle(p.remove("ct") + "/" + p.remove("ac"), p);
                send(ex, reply == null ? 404 : 200, "application/json;charset=utf-8",
                        (reply == null ? fail(FAIL, "unknown action") : reply).toJSONString()
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    fail(FAIL, "server error: " + e).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update file, whole. */
    private void download(HttpExchange ex) throws IOException {
        send(ex, 200, "application/vnd.android.package-archive", apk());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return form(buf.toString(StandardCharsets.UTF_8).trim());
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- envelope ----

    static JSONObject ok(String msg, Object data) {
        return obj("state", OK, "msg", msg, "data", data);
    }

    static JSONObject fail(String state, String msg) {
        return obj("state", state, "msg", msg);
    }

    /** An ordered JSON object from name, value, name, value, ... */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---- signing: the SDK's getSign + SignUtil, redone over what arrived ----

    /** MD5(gameKey + sorted "k=v" pairs) over the params (raw values), sign excluded. */
    static String sign(Map<String, String> params, String gameKey) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (s.length() > 0) {
                s.append('&');
            }
            s.append(e.getKey()).append('=').append(e.getValue());
        }
        Map<String, String> map = new HashMap<>();
        List<String> names = new ArrayList<>();
        for (String item : s.toString().split("&")) {
            String[] kv = item.split("=");
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
            names.add(kv[0]);
        }
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < sorted.length; i++) {
            joined.append(sorted[i]).append('=').append(map.get(sorted[i]));
            if (i < sorted.length - 1) {
                joined.append('&');
            }
        }
        return md5(gameKey + joined);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the sign is right (or the route is unsigned and sent none), else the refusal. */
    private JSONObject checkSign(String route, Map<String, String> p) {
        String sent = p.get("sign");
        if (sent == null && !SIGNED.contains(route)) {
            return null;
        }
        String key = gameKeys.get(p.get("game_id"));
        if (key == null) {
            return fail(FAIL, "游戏不存在");
        }
        if (sent == null || !sent.equalsIgnoreCase(sign(p, key))) {
            return fail(BAD_SIGN, "签名错误");
        }
        return null;
    }

    // ---- endpoints ----

    synchronized JSONObject handle(String route, Map<String, String> p) {
        JSONObject refused = checkSign(route, p);
        if (refused != null) {
            return refused;
        }
        switch (route) {
            case "user/init":
                return init(p);
            case "user/active":
                return ok("激活成功", obj());
            case "user/login":
                return login(p);
            case "user/autoLogin":
                if (!tokenValid(p.get("uid"), p.get("token"))) {
                    return fail(BAD_TOKEN, "登录已失效，请重新登录");
                }
                return loginReply(accounts.get(p.get("uid")), "登录成功");
            case "user/reg":
                return "2".equals(p.get("reg_type")) ? phoneLogin(p) : register(p);
            case "user/rand":
                return randomAccount();
            case "user/verity":
                return sendCode(p, "find".equals(p.get("type")) ? "find" : "reg");
            case "user/resetPwd":
                return resetPwd(p);
            case "user/service":
                return ok("", service("800012345", "zl_kefu", "service@example.com", "400-000-0000"));
            case "user/role":
                return role(p);
            case "pay/preOrder":
                return preOrder(p);
            default:
                break;
        }
        if (!route.startsWith("safe/")) {
            return null;
        }
        Account user = accounts.get(p.get("uid"));
        if (user == null || !tokenValid(p.get("uid"), p.get("token"))) {
            return fail(BAD_TOKEN, "当前用户未登录或登录已失效，请重新登录");
        }
        switch (route) {
            case "safe/verity":
                return sendCode(p, "bind");
            case "safe/bind":
                return bindPhone(user, p);
            case "safe/modifyPwd":
                return changePwd(user, p);
            case "safe/realAuth":
                return realAuth(user, p);
            case "safe/quit":
                tokens.remove(p.get("token"));
                return ok("注销成功", obj());
            case "safe/getGiftList":
                return giftList(user);
            case "safe/getGiftUserList":
                return receivedGifts(user);
            case "safe/getGift":
                return receiveGift(user, p);
            case "safe/payLog":
                return payLog(user, p);
            case "safe/article":
                return articles(p);
            case "safe/service":
                if (!user.vip) {
                    return fail(FAIL, "仅VIP用户可使用VIP客服");
                }
                return ok("", service("800099999", "zl_vip", "vip@example.com", "400-000-9999"));
            default:
                return null;
        }
    }

    private JSONObject init(Map<String, String> p) {
        JSONObject full = obj("sdk_version", updateVersion,
                "type", updateForced ? 2 : 1, "description", "版本" + updateVersion + "：修复已知问题",
                "package_size", (apk().length / 1024 + 1) + "KB", "package_version", "2",
                "download", url() + "download/ZalvaLia" + updateVersion + ".apk");
        JSONObject h5 = obj("new_game_id", 0, "game_url", "", "update_time", 0, "type", 0);
        return ok("初始化成功", obj("game_id", p.get("game_id"), "h5_game_url", "",
                "socket_ip", "127.0.0.1:" + socketPort(),
                "update", updateVersion == null ? null : obj("full", full, "hot", obj(), "h5", h5)));
    }

    private Account find(String name) {
        for (Account a : accounts.values()) {
            if (a.username.equals(name) || (!a.phone.isEmpty() && a.phone.equals(name))) {
                return a;
            }
        }
        return null;
    }

    private JSONObject loginReply(Account a, String msg) {
        String token = hex(16);
        tokens.put(token, a.uid);
        return ok(msg, obj("uid", a.uid, "token", token, "code", hex(8), "auth", String.valueOf(!a.idNo.isEmpty()),
                "phone", String.valueOf(!a.phone.isEmpty()), "vip", a.vip, "socket_ip", "127.0.0.1:" + socketPort()));
    }

    private JSONObject login(Map<String, String> p) {
        Account a = find(p.getOrDefault("username", ""));
        if (a == null) {
            return fail(FAIL, "账号不存在");
        }
        if (!a.password.equals(p.get("password"))) {
            return fail(FAIL, "密码错误");
        }
        return loginReply(a, "登录成功");
    }

    private JSONObject register(Map<String, String> p) {
        String name = p.getOrDefault("username", "").trim(), pwd = p.getOrDefault("password", "");
        if (name.isEmpty() || pwd.isEmpty()) {
            return fail(FAIL, "用户名和密码不能为空");
        }
        if (find(name) != null) {
            return fail(FAIL, "该用户名已被注册");
        }
        return loginReply(accounts.get(addAccount(name, pwd, "")), "注册成功");
    }

    private JSONObject phoneLogin(Map<String, String> p) {
        String phone = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
        if (!isPhone(phone)) {
            return fail(FAIL, "手机号格式不正确");
        }
        if (!useCode("reg", phone, p.get("verity"))) {
            return fail(FAIL, "验证码错误");
        }
        Account a = find(phone);
        if (a == null) {
            if (pwd.isEmpty()) {
                return fail(FAIL, "密码不能为空");
            }
            a = accounts.get(addAccount(phone, pwd, phone));
        }
        return loginReply(a, "登录成功");
    }

    private JSONObject randomAccount() {
        String name;
        do {
            name = "zl" + (100000 + random.nextInt(900000));
        } while (find(name) != null);
        return ok("", obj("username", name, "password", hex(4)));
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private JSONObject sendCode(Map<String, String> p, String purpose) {
        String phone = p.get("phone");
        if (!isPhone(phone)) {
            return fail(FAIL, "手机号格式不正确");
        }
        Account owner = find(phone);
        if (purpose.equals("find") && owner == null) {
            return fail(FAIL, "该手机号未绑定账号");
        }
        if (purpose.equals("bind") && owner != null) {
            return fail(FAIL, "该手机号已被绑定");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.remove(purpose + ":" + phone);
        smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return ok("验证码已发送", obj());
    }

    /** True when code is the one last sent to phone for purpose; it is then used up. */
    private boolean useCode(String purpose, String phone, String code) {
        String sent = smsCodes.get(purpose + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    private JSONObject resetPwd(Map<String, String> p) {
        String phone = p.get("phone"), pwd = p.getOrDefault("password", "");
        Account a = isPhone(phone) ? find(phone) : null;
        if (a == null) {
            return fail(FAIL, "该手机号未绑定账号");
        }
        if (pwd.isEmpty()) {
            return fail(FAIL, "密码不能为空");
        }
        if (!useCode("find", phone, p.get("verity"))) {
            return fail(FAIL, "验证码错误");
        }
        a.password = pwd;
        return ok("密码重置成功", obj());
    }

    private JSONObject bindPhone(Account user, Map<String, String> p) {
        String phone = p.get("phone");
        if (!isPhone(phone)) {
            return fail(FAIL, "手机号格式不正确");
        }
        if (!useCode("bind", phone, p.get("code"))) {
            return fail(FAIL, "验证码错误");
        }
        user.phone = phone;
        return ok("绑定成功", obj());
    }

    private JSONObject changePwd(Account user, Map<String, String> p) {
        if (!user.password.equals(p.get("old_pwd"))) {
            return fail(FAIL, "原密码错误");
        }
        String pwd = p.getOrDefault("new_pwd", "");
        if (pwd.isEmpty()) {
            return fail(FAIL, "新密码不能为空");
        }
        user.password = pwd;
        return ok("修改成功", obj());
    }

    /** An 18-char ID: 17 digits, a real birth date, and the ISO 7064 MOD 11-2 check character. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JSONObject realAuth(Account user, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim(), id = p.get("id_no");
        if (!user.idNo.isEmpty()) {
            return fail(FAIL, "已完成实名认证");
        }
        if (name.length() < 2) {
            return fail(FAIL, "请输入真实姓名");
        }
        if (!isIdNumber(id)) {
            return fail(FAIL, "身份证号码格式不正确");
        }
        user.idNo = id.toUpperCase();
        return ok("认证成功", obj());
    }

    private JSONObject giftList(Account user) {
        JSONArray list = new JSONArray();
        for (Gift g : gifts) {
            list.add(obj("giftId", g.id, "giftName", g.name, "description", g.description,
                    "isReceived", user.giftCodes.containsKey(g.id) ? 2 : g.stock > 0 ? 0 : 1));
        }
        return ok("", list);
    }

    private JSONObject receivedGifts(Account user) {
        JSONArray list = new JSONArray();
        for (Gift g : gifts) {
            if (user.giftCodes.containsKey(g.id)) {
                list.add(obj("giftName", g.name, "description", g.description,
                        "activationCode", user.giftCodes.get(g.id)));
            }
        }
        return ok("", list);
    }

    private JSONObject receiveGift(Account user, Map<String, String> p) {
        Gift gift = null;
        for (Gift g : gifts) {
            if (String.valueOf(g.id).equals(p.get("type_id"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return fail(FAIL, "礼包不存在");
        }
        if (user.giftCodes.containsKey(gift.id)) {
            return fail(FAIL, "您已领取过该礼包");
        }
        if (gift.stock <= 0) {
            return fail(FAIL, "礼包已领完");
        }
        gift.stock--;
        String code = hex(6).toUpperCase();
        user.giftCodes.put(gift.id, code);
        return ok("领取成功", obj("activationCode", code));
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** {pagecount, data:[rows of the asked page]}, PAGE_SIZE rows a page. */
    private static JSONObject paged(List<JSONObject> rows, int page) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        return obj("pagecount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE, "data", list);
    }

    private JSONObject payLog(Account user, Map<String, String> p) {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (user.uid.equals(orders.get(i).getString("uid"))) {
                mine.add(orders.get(i));
            }
        }
        return ok("", paged(mine, page(p)));
    }

    private JSONObject articles(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : articles) {
            if (a.getString("type").equals(p.get("type"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(a);
                row.remove("type");
                row.put("url", url() + "article?id=" + a.getString("id"));
                rows.add(row);
            }
        }
        return ok("", paged(rows, page(p)));
    }

    private String articleTitle(String id) {
        for (JSONObject a : articles) {
            if (a.getString("id").equals(id)) {
                return a.getString("title");
            }
        }
        return "";
    }

    private static JSONObject service(String qq, String weixin, String mail, String phone) {
        return obj("qq", qq, "weixin", weixin, "mail", mail, "phone", phone);
    }

    private JSONObject role(Map<String, String> p) {
        String uid = p.get("uid");
        if (uid == null || !accounts.containsKey(uid)) {
            return fail(FAIL, "用户不存在");
        }
        if (p.getOrDefault("role_id", "").isEmpty() || p.getOrDefault("server_id", "").isEmpty()) {
            return fail(FAIL, "角色信息不完整");
        }
        JSONObject r = new JSONObject(true);
        for (String k : Arrays.asList("uid", "game_id", "server_id", "server_name", "role_id", "role_name",
                "role_level", "update_time")) {
            r.put(k, p.get(k));
        }
        roles.put(uid + "|" + p.get("server_id") + "|" + p.get("role_id"), r);
        return ok("上报成功", obj());
    }

    private JSONObject preOrder(Map<String, String> p) {
        String uid = p.get("uid"), cpOrder = p.getOrDefault("cp_order_num", "");
        if (uid == null || !accounts.containsKey(uid)) {
            return fail(FAIL, "用户不存在");
        }
        int fee;
        try {
            fee = Integer.parseInt(p.getOrDefault("total_fee", ""));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        if (fee <= 0 || cpOrder.isEmpty()) {
            return fail(FAIL, "订单信息不正确");
        }
        JSONObject order = null;
        for (JSONObject o : orders) {
            if (uid.equals(o.getString("uid")) && cpOrder.equals(o.getString("cp_order_num"))) {
                order = o; // the same game order again, e.g. another payment way chosen
            }
        }
        if (order == null) {
            order = obj("uid", uid, "order_num", String.format("ZL%08d", nextOrder++), "cp_order_num", cpOrder,
                    "status", 0, "addtime", String.valueOf(System.currentTimeMillis() / 1000));
            orders.add(order);
        }
        order.put("total_fee", fee);
        for (String k : Arrays.asList("pay_type", "game_id", "server_id", "role_id", "role_name", "ext")) {
            if (p.containsKey(k) || !order.containsKey(k)) {
                order.put(k, p.getOrDefault(k, ""));
            }
        }
        return ok("下单成功", order);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** A small zip (the form of an APK) served as the update download. */
    private synchronized byte[] apk() {
        if (apk == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.setLevel(0);
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(new byte[32 * 1024]);
                    zip.closeEntry();
                }
                apk = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return apk;
    }
}
