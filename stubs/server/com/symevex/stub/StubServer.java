/*
 * Serves the app's HTTP API from localhost, one request at a time because handle is synchronized,
 * with all state held in static fields. handle routes by path: /api/ calls go to api, which
 * answers JSON in the shape that ok and fail build (code 100 on success); /img/ paths get a
 * 160×120 PNG of a single colour taken from the path's hash; other paths get HTML pages, a 404
 * when none matches, or a 500 when anything throws. start does nothing once a server is running
 * and otherwise calls reset, which reloads stub-data.json and clears accounts, tokens, reset
 * codes, message inboxes and prices before re-adding the seeded users. A login maps a fresh UUID
 * token to its account, and api finds the caller from the token parameter. Quote prices drift
 * randomly from call to call, clamped to within 10% of the last close.
 */
package com.symevex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.symevex.yczx.stringutils.AESCrptography;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's remote server: the NrwHttpNetWork API under /api/, placeholder images under
 * /img/, the h5 pages, from stub-data.json with accounts, follows, votes and prices kept in memory.
 */
public class StubServer {
    /** An account; test code may read and change it (and the reset codes) directly. */
    public static class Account {
        public String userid, username, password, nickname, icon, created, last, prev;
        public final Set<String> follows = new HashSet<>();
        public final Map<String, String> votes = new HashMap<>();
    }

    public static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    public static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, JsonArray> inbox = new HashMap<>();
    private static final Map<String, Double> prices = new HashMap<>();
    private static final Random random = new Random();
    private static final Gson gson = new Gson();
    private static JsonObject data;
    private static long loaded;
    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start(new URL(args.length > 0 ? args[0] : "http://localhost:8089").getPort());
        System.out.println("Server stand-in at http://localhost:" + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-data.json"), UTF_8)).getAsJsonObject();
        loaded = System.currentTimeMillis();
        accounts.clear();
        tokens.clear();
        codes.clear();
        inbox.clear();
        prices.clear();
        for (JsonObject u : rows("users")) {
            add(s(u, "username"), s(u, "password"), s(u, "nickname"), null);
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "text/html; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> q = params(ex);
            if (path.startsWith("/api/")) {
                out = gson.toJson(api(path.substring(5), q, base, tokens.get(q.get("token")))).getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else {
                String html = page(path, q, base);
                status = html == null ? 404 : 200;
                out = (html == null ? "not found" : html).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonObject api(String name, Map<String, String> q, String base, Account me) {
        String phone = q.get("phone");
        List<JsonObject> l = new ArrayList<>();
        switch (name) {
            case "login": {
                Account a = accounts.get(q.get("username"));
                if (a == null || !a.password.equals(q.get("password"))) {
                    return fail(101, "用户名或密码错误");
                }
                return ok(login(a));
            }
            case "thirdLogin": {
                String key = q.get("platform") + ":" + q.get("uid");
                Account a = accounts.get(key);
                return ok(login(a != null ? a : add(key, UUID.randomUUID().toString(), q.get("nickname"), q.get("icon"))));
            }
            case "checkUser":
                return ok(obj("exists", "" + accounts.containsKey(phone)));
            case "getYzm": {
                String code = String.format("%06d", random.nextInt(1000000));
                boolean known = accounts.containsKey(phone);
                if ("1".equals(q.get("type"))) {
                    if (!known) {
                        return fail(102, "该号码未注册");
                    }
                    codes.put(phone, code);
                    System.out.println("SMS to " + phone + ": 您的验证码是" + code);
                } else {
                    if (known) {
                        return fail(102, "该号码已注册");
                    }
                    add(phone, code, phone, null);
                    System.out.println("SMS to " + phone + ": 您的登录密码是" + code);
                }
                return ok(null);
            }
            case "resetPassword":
                if (!accounts.containsKey(phone) || !codes.containsKey(phone) || !codes.get(phone).equals(q.get("code"))) {
                    return fail(103, "验证码错误");
                }
                codes.remove(phone);
                accounts.get(phone).password = q.get("password");
                return ok(null);
            case "serverip":
                return ok(obj("ip", base.substring(7)));
            case "token": {
                String token = UUID.randomUUID().toString();
                inbox.put(token, data.getAsJsonArray("messages").deepCopy());
                return ok(token);
            }
            case "messages": {
                JsonArray m = inbox.replace(q.get("token"), new JsonArray());
                return ok(m == null ? new JsonArray() : m);
            }
            case "userInfo":
                if (me == null) {
                    return fail(101, "请先登录");
                }
                return ok(obj("previouslogintime", me.prev, "icon", me.icon != null ? me.icon : base + "/img/u" + me.userid + ".png",
                        "myfollwcount", me.follows.size(), "authorizeinfolist", Collections.singletonList(obj("endtime", me.created))));
            case "follow":
            case "unfollow":
                if (me == null) {
                    return fail(101, "请先登录");
                }
                if (find("experts", q.get("nid")) == null) {
                    return fail(104, "没有这位牛人");
                }
                if (name.equals("follow")) {
                    me.follows.add(q.get("nid"));
                } else {
                    me.follows.remove(q.get("nid"));
                }
                return ok(null);
            case "up":
            case "down": {
                if (me == null) {
                    return fail(101, "请先登录");
                }
                if (find("topics", q.get("id")) == null) {
                    return fail(104, "没有这个话题");
                }
                String old = me.votes.get(q.get("id"));
                if (old != null) {
                    return fail(old.equals(name) ? 105 : 106, old.equals("up") ? "您已经赞过" : "您已经踩过");
                }
                me.votes.put(q.get("id"), name);
                return ok(null);
            }
            case "homePage": {
                List<JsonObject> experts = experts(me, base), follow = experts(me, base), videos = videos(base, null);
                sort(follow, "fans", true);
                sort(videos, "online_num", true);
                return ok(obj("icons", links("icons", base), "banner", links("banner", base), "nrRecommend", experts,
                        "topic", hot(me, base).subList(0, 3), "follow", follow.subList(0, 3), "video",
                        obj("hot", videos.get(0), "gold", videos(base, s(data, "explainCategory")).get(0))));
            }
            case "homeLive": {
                List<JsonObject> all = lives(me, base);
                int size = Integer.parseInt(q.get("pageSize")), from = (Integer.parseInt(q.get("pageIndex")) - 1) * size;
                for (int i = 0; i < size && i < all.size(); i++) {
                    l.add(all.get((from + i) % all.size()));
                }
                return ok(l);
            }
            case "category":
                return ok(data.get("categories"));
            case "recommend":
                return ok(obj("nrRecommend", experts(me, base), "live", lives(me, base), "ad",
                        obj("top", link(ad("top"), base), "bottom", link(ad("bottom"), base))));
            case "recommendVideo":
                return ok(obj("rows", page(videos(base, q.get("categoryid")), q)));
            case "explainVideo":
                return ok(obj("video", videos(base, s(data, "explainCategory"))));
            case "explainTopic":
                return ok(obj("shendujp", page(topics(me, base), q)));
            case "topic":
                return ok(obj("tags", data.get("tags"), "topic", experts(me, base), "ad", link(ad("topic"), base)));
            case "topicType":
                return ok(obj("rows", page("0".equals(q.get("type")) ? hot(me, base) : topics(me, base), q)));
            case "topicList":
                for (JsonObject t : topics(me, base)) {
                    if (s(t, "typeid").equals(q.get("topicId"))) {
                        l.add(t);
                    }
                }
                return ok(obj("rows", page(l, q)));
            case "operationList":
                return ok(obj("rows", page(rows("articles"), q)));
            case "operationAd":
                return ok(link(ad("caopan"), base));
            case "operationDetail": {
                JsonObject a = find("articles", q.get("id"));
                if (a == null) {
                    return fail(104, "没有这篇文章");
                }
                a.addProperty("hit", a.get("hit").getAsInt() + 1);
                return ok(a);
            }
            case "exampleList": {
                String m = "2".equals(q.get("type")) ? "up" : "3".equals(q.get("type")) ? "topic" : "fans";
                l = experts(me, base);
                sort(l, m, true);
                for (JsonObject e : l) {
                    e.addProperty("value", e.get(m).getAsString());
                }
                return ok(l);
            }
            case "followList":
                for (Account a : accounts.values()) {
                    if (a.userid.equals(q.get("uid"))) {
                        for (JsonObject e : experts(me, base)) {
                            if (a.follows.contains(s(e, "ID"))) {
                                l.add(e);
                            }
                        }
                    }
                }
                return ok(obj("rows", page(l, q)));
            case "indexQuotes":
                for (JsonObject s : rows("indices")) {
                    l.add(quote(s));
                }
                return ok(obj("name", "指数", "rows", l));
            case "quotes":
                for (String code : q.get("codes").split(",")) {
                    for (JsonObject s : stocks()) {
                        if (s(s, "m_szcode").equals(code)) {
                            l.add(quote(s));
                        }
                    }
                }
                return ok(obj("name", "自选股", "rows", l));
            case "searchStock":
                for (JsonObject s : stocks()) {
                    if (s(s, "m_szcode").contains(q.get("key")) || s(s, "m_szName").contains(q.get("key"))) {
                        l.add(quote(s));
                    }
                }
                return ok(obj("name", "搜索结果", "rows", l));
            case "quoteList": {
                JsonObject def = data.getAsJsonObject("quoteLists").getAsJsonObject(q.get("type"));
                if (def == null) {
                    return fail(104, "没有这个行情");
                }
                for (JsonObject s : rows("stocks")) {
                    if (!def.has("prefix") || s(s, "m_szcode").startsWith(s(def, "prefix"))) {
                        l.add(quote(s));
                    }
                }
                if (def.has("sort")) {
                    sort(l, "m_zf", s(def, "sort").equals("zf"));
                }
                return ok(obj("name", s(def, "name"), "rows", l));
            }
            default:
                return fail(404, "no such call");
        }
    }

    private static String page(String path, Map<String, String> q, String base) {
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        String full = "<a href=\"app:full-screen/1\">全屏</a>";
        if (path.startsWith("/page/")) {
            JsonElement text = data.getAsJsonObject("pages").get(id);
            // Only WebViewActivity shows these pages, and it handles no app: links.
            return text == null ? null : plain(text.getAsString().split("：")[0], "<p>" + text.getAsString() + "</p>");
        }
        if (path.startsWith("/niuren-h5/src/video/")) {
            for (JsonObject v : videos(base, null)) {
                if (s(v, "ID").equals(id)) {
                    return html(s(v, "title"), "<img src=\"" + s(v, "thumb_href") + "\" width=\"100%\"><p>" + s(v, "summary")
                            + "</p><p>" + s(v, "online_num") + "人观看</p>" + full);
                }
            }
        }
        boolean byExpert = path.startsWith("/niuren-h5/src/niuren/live/");
        if (byExpert || path.startsWith("/niuren-h5/src/niuren/video/")) {
            for (JsonObject v : lives(null, base)) {
                if (s(v, byExpert ? "nid" : "ID").equals(id)) {
                    return html(s(v, "title"), "<p>" + s(v, "name") + (s(v, "status").equals("1") ? " 直播中" : " 回放")
                            + "</p><img src=\"" + s(v, "thumb_href") + "\" width=\"100%\"><p>" + s(v, "summary") + "</p><p>"
                            + s(v, "online_num") + "人在线</p>" + full);
                }
            }
            return byExpert && find("experts", id) != null ? html(s(find("experts", id), "name"), "<p>暂无直播</p>") : null;
        }
        if (path.startsWith("/niuren-h5/src/niuren/") && find("experts", id) != null) {
            Account me = null;
            try {
                byte[] b = Base64.getUrlDecoder().decode(q.get("sn"));
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESCrptography.KEY, "AES"), new IvParameterSpec(b, 0, 16));
                me = tokens.get(new String(c.doFinal(b, 16, b.length - 16), UTF_8).split(",")[1]);
            } catch (Exception e) {
                me = null;
            }
            JsonObject e = expert(id, me, base);
            StringBuilder body = new StringBuilder("<img src=\"" + s(e, "avatar") + "\" width=\"80\"><p>" + s(e, "title")
                    + "</p><p>" + s(e, "profile") + "</p><p>粉丝 " + s(e, "fans") + "</p><p>"
                    + (me == null ? "<a href=\"app:login\">登录后关注</a>" : s(e, "isfollw").equals("true") ? "已关注" : "未关注") + "</p>");
            for (JsonObject t : topics(me, base)) {
                if (s(t, "nid").equals(id)) {
                    body.append("<p>#").append(s(t, "type")).append("# ").append(s(t, "content")).append("</p>");
                }
            }
            return html(s(e, "name"), body.toString());
        }
        return null;
    }

    private static String html(String title, String body) {
        return plain(title, "<a href=\"app:back\">返回</a> <a href=\"app:share/weixin\">分享</a>" + body);
    }

    private static String plain(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static Account add(String username, String password, String nickname, String icon) {
        Account a = new Account();
        a.userid = "" + (1001 + accounts.size());
        a.username = username;
        a.password = password;
        a.nickname = nickname;
        a.icon = icon;
        a.created = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        accounts.put(username, a);
        return a;
    }

    private static JsonObject login(Account a) {
        String token = UUID.randomUUID().toString(), now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        tokens.put(token, a);
        a.prev = a.last == null ? now : a.last;
        a.last = now;
        return obj("username", a.username, "nickname", a.nickname, "token", token, "userid", a.userid);
    }

    /** An expert as me sees it: fans with followers, its topics of the last 30 days and their up-votes. */
    private static JsonObject expert(String id, Account me, String base) {
        JsonObject e = find("experts", id).deepCopy();
        int fans = e.get("fans").getAsInt(), up = 0, count = 0;
        for (Account a : accounts.values()) {
            fans += a.follows.contains(id) ? 1 : 0;
        }
        for (JsonObject t : rows("topics")) {
            if (s(t, "nid").equals(id) && t.get("days").getAsInt() <= 30) {
                count++;
                up += votes(t, "up");
            }
        }
        e.addProperty("fans", fans);
        e.addProperty("up", up);
        e.addProperty("topic", count);
        e.addProperty("avatar", base + "/img/e" + id + ".png");
        e.addProperty("icon", base + "/img/e" + id + ".png");
        e.addProperty("isfollw", "" + (me != null && me.follows.contains(id)));
        return e;
    }

    private static List<JsonObject> experts(Account me, String base) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : rows("experts")) {
            l.add(expert(s(e, "ID"), me, base));
        }
        return l;
    }

    private static int votes(JsonObject t, String kind) {
        int n = t.get(kind).getAsInt();
        for (Account a : accounts.values()) {
            n += kind.equals(a.votes.get(s(t, "ID"))) ? 1 : 0;
        }
        return n;
    }

    /** All topics as me sees them, newest first. */
    private static List<JsonObject> topics(Account me, String base) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : rows("topics")) {
            JsonObject o = t.deepCopy();
            String vote = me == null ? null : me.votes.get(s(t, "ID"));
            o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(loaded - t.get("days").getAsLong() * 86400000L)));
            o.addProperty("up", votes(t, "up"));
            o.addProperty("down", votes(t, "down"));
            o.addProperty("isup", "" + "up".equals(vote));
            o.addProperty("isdown", "" + "down".equals(vote));
            o.addProperty("type", s(find("tags", s(t, "typeid")), "name"));
            o.add("user", expert(s(t, "nid"), me, base));
            l.add(o);
        }
        sort(l, "days", false);
        return l;
    }

    private static List<JsonObject> hot(Account me, String base) {
        List<JsonObject> l = topics(me, base);
        sort(l, "up", true);
        return l;
    }

    private static List<JsonObject> videos(String base, String category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : rows("videos")) {
            if (category == null || category.equals(s(v, "categoryid"))) {
                JsonObject o = v.deepCopy();
                o.addProperty("thumb_href", base + "/img/v" + s(v, "ID") + ".png");
                l.add(o);
            }
        }
        return l;
    }

    private static List<JsonObject> lives(Account me, String base) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : rows("lives")) {
            JsonObject o = v.deepCopy(), u = expert(s(v, "nid"), me, base);
            o.addProperty("thumb_href", base + "/img/l" + s(v, "ID") + ".png");
            o.add("name", u.get("name"));
            o.add("user", u);
            l.add(o);
        }
        return l;
    }

    private static JsonObject ad(String name) {
        return data.getAsJsonObject("ads").getAsJsonObject(name);
    }

    private static JsonObject link(JsonObject l, String base) {
        return obj("title", s(l, "title"), "thumb_href", base + "/img/" + s(l, "thumb") + ".png", "redirectUrl", base + s(l, "redirectUrl"));
    }

    private static List<JsonObject> links(String key, String base) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(key)) {
            l.add(link(o, base));
        }
        return l;
    }

    private static List<JsonObject> stocks() {
        List<JsonObject> l = rows("stocks");
        l.addAll(rows("indices"));
        return l;
    }

    /** The quote moved a little from its last price, within 10% of the last close. */
    private static JsonObject quote(JsonObject s) {
        JsonObject o = s.deepCopy();
        double close = s.get("m_fLastClose").getAsDouble();
        double p = prices.containsKey(s(s, "m_szcode")) ? prices.get(s(s, "m_szcode")) : close;
        p = Math.round(Math.max(close * 0.9, Math.min(close * 1.1, p * (1 + (random.nextDouble() - 0.5) / 100))) * 100) / 100.0;
        prices.put(s(s, "m_szcode"), p);
        o.addProperty("m_fNewPrice", p);
        o.addProperty("m_zd", Math.round((p - close) * 100) / 100.0);
        o.addProperty("m_zf", Math.round((p - close) / close * 10000) / 100.0);
        return o;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[160 * 120];
        Arrays.fill(px, (path.hashCode() & 0x7f7f7f) + 0x404040);
        img.setRGB(0, 0, 160, 120, px, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> m = new HashMap<>();
        for (String kv : (ex.getRequestURI().getRawQuery() + "&" + body.toString("UTF-8")).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static List<JsonObject> page(List<JsonObject> l, Map<String, String> q) {
        int size = Integer.parseInt(q.get("pageSize")), from = (Integer.parseInt(q.get("pageIndex")) - 1) * size;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    private static void sort(List<JsonObject> l, String field, boolean descending) {
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> o.get(field).getAsDouble());
        l.sort(descending ? c.reversed() : c);
    }

    private static List<JsonObject> rows(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static JsonObject find(String key, String id) {
        for (JsonObject o : rows(key)) {
            if (s(o, "ID").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", 100, "message", "成功", "data", data);
    }

    private static JsonObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }
}
