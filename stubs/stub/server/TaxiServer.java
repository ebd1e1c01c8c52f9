// Stand-in for the app's backend server: the app's endpoints plus a driver path (/driver/*), state in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class TaxiServer {
    private static final Gson GSON = new Gson();
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final List<String> STEPS = List.of("/driver/accept", "/driver/arrive", "/driver/start", "/driver/end");
    private static final String[] EVENTS = {"司机已接单", "司机已到达上车点", "行程已开始", "已到达目的地"};

    private final JsonObject seed = JsonParser.parseReader(new InputStreamReader(
            TaxiServer.class.getResourceAsStream("seed.json"), UTF_8)).getAsJsonObject();
    private final List<JsonObject> drivers = list(seed.getAsJsonArray("drivers"));
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, User> owners = new HashMap<>();
    private final Map<String, String> held = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private HttpServer http;
    private String message;
    private int seq;

    private static class User {
        JsonObject info;
        JsonArray addresses;
        List<JsonObject> coupons = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        JsonArray events = new JsonArray();
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static TaxiServer start() {
        TaxiServer s = new TaxiServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        // started from a daemon thread so that the dispatcher thread it creates is a daemon too
        Thread t = new Thread(s.http::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Test hooks that read or change state directly: lastCode exposes the last code sent to a
     * number, and loginToken logs in with no code check, creating the user on first use.
     */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized String loginToken(String mobile) {
        return login(mobile).get("userToken").getAsString();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes(), file = null;
        Map<String, String> q = new HashMap<>();
        form(q, ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("multipart/")) {
            file = multipart(q, body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        } else {
            form(q, new String(body, UTF_8));
        }
        if (path.equals("/passenger.htm") || path.equals("/lottery/index") || path.equals("/share")) {
            String title = path.equals("/lottery/index") ? "我的抽奖" : path.equals("/share") ? "邀请好友" : "用户协议";
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + title + "</h3></body></html>").getBytes(UTF_8));
            return;
        }
        if (path.startsWith("/avatar/")) {
            byte[] b = avatars.getOrDefault(path, new byte[0]);
            send(ex, b.length == 0 ? 404 : 200, "image/jpeg", b);
            return;
        }
        JsonObject r = new JsonObject();
        message = "成功";
        try {
            r.add("data", api(path, q, file));
            r.addProperty("errCode", 200);
        } catch (Fail f) {
            r.addProperty("errCode", f.code);
            message = f.getMessage();
        } catch (RuntimeException e) {
            r.addProperty("errCode", 400);
            message = "参数错误";
        }
        r.addProperty("message", message);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
    }

    private JsonElement api(String path, Map<String, String> q, byte[] file) {
        String id = q.get("orderId"), mobile = q.get("mobile");
        JsonObject o = orders.get(id);
        if (path.startsWith("/driver/") && o == null) throw new Fail(404, "订单不存在");
        switch (path) {
            case "/api/common/newIdentify" -> {
                if (mobile == null || !mobile.matches("\\d{11}")) throw new Fail(400, "手机号格式错误");
                if (!md5(mobile + q.get("noncestr") + "qztaxi").equals(q.get("sign"))) throw new Fail(400, "签名错误");
                codes.put(mobile, String.format("%04d", random.nextInt(10000)));
                codeTimes.put(mobile, System.currentTimeMillis());
                // The code is only printed to standard output, where a test can also fetch it
                // through lastCode; no SMS is sent.
                System.out.println("SMS to " + mobile + ": " + codes.get(mobile));
                message = "验证码已发送";
                return null;
            }
            case "/api/common/login" -> {
                Long sent = codeTimes.get(mobile);
                if (sent == null || System.currentTimeMillis() - sent > 300000 || !codes.get(mobile).equals(q.get("identifyCode"))) {
                    throw new Fail(2001, "验证码错误或已过期");
                }
                if (seed.getAsJsonArray("blocked").contains(new JsonPrimitive(mobile))) throw new Fail(2004, "账号已被冻结");
                codeTimes.remove(mobile);
                message = "登录成功";
                return login(mobile);
            }
            case "/api/common/logout" -> {
                tokens.remove(q.get("token"));
                return null;
            }
            case "/api/common/version", "/api/common/config", "/api/common/activity" -> {
                return seed.get(path.substring(12));
            }
            case "/api/common/message" -> {
                List<JsonObject> all = list(seed.getAsJsonArray("messages"));
                return obj("list", page(all, q), "count", all.size());
            }
            case "/api/common/feedback" -> {
                if (q.getOrDefault("content", "").isBlank()) throw new Fail(400, "请输入反馈内容");
                message = "感谢您的反馈";
                return null;
            }
            case "/api/driver/getMap" -> {
                double lat = num(q, "lat"), lng = num(q, "lng");
                List<JsonObject> near = filter(drivers, d -> km(d, lat, lng) <= 5);
                near.sort(Comparator.comparingDouble(d -> km(d, lat, lng)));
                JsonArray a = new JsonArray();
                near.forEach(d -> a.add(obj("driverId", d.get("driverId"), "lat", d.get("lat"), "lng", d.get("lng"))));
                return a;
            }
            case "/driver/accept", "/driver/arrive", "/driver/start", "/driver/end" -> {
                int to = STEPS.indexOf(path) + 2;
                if (status(o) != to - 1) throw new Fail(400, "订单状态不符");
                if (to == 2) {
                    String want = q.get("driverId");
                    double lat = num(o, "originLat"), lng = num(o, "originLng");
                    JsonObject d = null;
                    for (JsonObject c : drivers) {
                        if (want == null ? d == null || km(c, lat, lng) < km(d, lat, lng) : c.get("driverId").getAsString().equals(want)) d = c;
                    }
                    if (d == null) throw new Fail(404, "司机不存在");
                    o.add("driver", d);
                    o.add("driPhone", d.get("mobile"));
                }
                return push(o, to);
            }
            case "/driver/move" -> {
                JsonObject d = o.getAsJsonObject("driver");
                d.addProperty("lat", num(q, "lat"));
                d.addProperty("lng", num(q, "lng"));
                return o;
            }
            case "/driver/cancel" -> {
                if (status(o) > 5) throw new Fail(400, "订单状态不符");
                o.addProperty("status", 8);
                return push(o, 23);
            }
            default -> {
            }
        }
        User u = tokens.get(q.get("token"));
        if (u == null) throw new Fail(401, "请先登录");
        switch (path) {
            case "/api/userinfo/getInfo" -> {
                return u.info;
            }
            case "/api/userinfo/setInfo" -> {
                String name = q.getOrDefault("name", "").trim(), sex = "0".equals(q.get("sex")) ? "0" : "1";
                if (name.isEmpty()) throw new Fail(400, "请输入姓氏");
                u.info.addProperty("name", name);
                u.info.addProperty("sex", sex);
                u.info.addProperty("nickName", name + (sex.equals("1") ? "先生" : "女士"));
                message = "设置成功";
                return u.info;
            }
            case "/api/userinfo/avatar" -> {
                if (file == null) throw new Fail(400, "请选择图片");
                String key = "/avatar/" + q.get("token") + ".jpg";
                avatars.put(key, file);
                u.info.addProperty("userPic", getUrl() + key);
                return u.info.get("userPic");
            }
            case "/api/common/getAddress" -> {
                return u.addresses;
            }
            case "/api/push/poll" -> {
                JsonArray a = u.events;
                u.events = new JsonArray();
                return a;
            }
            case "/api/passenger/getCouponList", "/api/passenger/getCouponUsingList" -> {
                return obj("usingList", page(filter(u.coupons, this::usable), q),
                        "usedList", path.endsWith("UsingList") ? new JsonArray() : page(filter(u.coupons, c -> !c.get("status").getAsString().equals("1")), q));
            }
            case "/api/passenger/cancelCoupon" -> {
                held.remove(q.get("couponId"));
                return null;
            }
            case "/api/order/getOrderStatus" -> {
                List<JsonObject> now = filter(u.orders, c -> status(c) <= 6);
                return now.isEmpty() ? null : view(now.get(0));
            }
            case "/api/order/create" -> {
                long now = System.currentTimeMillis(), depart = "1".equals(q.get("type")) ? Long.parseLong(q.get("departTime")) : now;
                if (!filter(u.orders, c -> status(c) <= 6).isEmpty()) throw new Fail(400, "您有未完成的订单");
                if (q.getOrDefault("originAddr", "").isEmpty()) throw new Fail(400, "请选择上车地点");
                if (depart < now - 60000) throw new Fail(400, "出发时间已过");
                id = String.valueOf(100000 + ++seq);
                o = obj("orderId", id, "status", 1, "type", "1".equals(q.get("type")) ? "1" : "0", "departTime", depart,
                        "originAddr", q.get("originAddr"), "destAddr", q.getOrDefault("destAddr", ""), "note", q.getOrDefault("note", ""),
                        "surcharge", (int) num(q, "surcharge"), "price", 0.0, "createTime", now);
                for (String k : new String[]{"originLat", "originLng", "destLat", "destLng"}) o.addProperty(k, num(q, k));
                orders.put(id, o);
                owners.put(id, u);
                u.orders.add(0, o);
                message = "下单成功";
                return view(o);
            }
            case "/api/order/list" -> {
                u.orders.forEach(this::view);
                return page(u.orders, q);
            }
            default -> {
            }
        }
        if (owners.get(id) != u) throw new Fail(404, "订单不存在");
        switch (path) {
            case "/api/order/detail" -> {
                return view(o);
            }
            case "/api/order/cancel" -> {
                if (status(o) > 3) throw new Fail(400, "订单无法取消");
                o.addProperty("status", 8);
                o.addProperty("reason", q.get("reason"));
                message = "订单已取消";
                return view(o);
            }
            case "/api/order/savePrice" -> {
                double price = num(q, "price"), surcharge = num(o, "surcharge");
                if (status(o) != 4 && status(o) != 5) throw new Fail(400, "订单状态不符");
                if (price <= 0) throw new Fail(400, "请输入车费");
                JsonObject best = null;
                for (JsonObject k : u.coupons) {
                    if (usable(k) && off(k, price + surcharge) > off(best, price + surcharge)) best = k;
                }
                // the server offers the usable coupon that takes the most off
                o.add("orderPrice", obj("orderId", id, "fare", price + surcharge, "price", price, "surcharge", surcharge,
                        "money", off(best, price + surcharge), "couponId", best == null ? null : best.get("id"), "newCashBack", ""));
                o.addProperty("price", price);
                o.addProperty("status", 6);
                return view(o);
            }
            default -> {
            }
        }
        if (status(o) != 6) throw new Fail(400, "订单状态不符");
        JsonObject p = o.getAsJsonObject("orderPrice"), c = null;
        double fare = num(p, "fare");
        String cid = q.get("couponId");
        for (JsonObject k : u.coupons) {
            if (k.get("id").getAsString().equals(cid)) c = k;
        }
        if (cid != null && !cid.equals("0") && (c == null || !c.get("status").getAsString().equals("1")
                || !held.getOrDefault(cid, id).equals(id) || c.get("type").getAsString().equals("0") && fare < num(c, "astrict"))) {
            throw new Fail(400, "优惠券不可用");
        }
        double money = off(c, fare);
        String nonce = Long.toHexString(random.nextLong()), amount = String.format("%.2f", fare - money);
        String sign = md5(id + amount + nonce);
        held.values().removeIf(id::equals);
        switch (path) {
            case "/api/pay/coupon" -> {
                if ("4".equals(q.get("type")) ? money < fare : !"0".equals(q.get("type"))) throw new Fail(400, "优惠券金额不足");
                if (c != null) {
                    c.addProperty("status", "2");
                    p.add("couponId", c.get("id"));
                }
                p.addProperty("money", money);
                o.addProperty("status", 7);
                message = "支付成功";
                return null;
            }
            case "/api/pay/wx/tradeUrl" -> {
                hold(c, id);
                // Apart from the order id and nonce, these fields are fixed, and sign is an MD5 of
                // order id, amount and nonce rather than WeChat Pay's signature over the sorted
                // parameters with the merchant key.
                return obj("appid", "wx0000000000stub", "partnerid", "1900000109", "prepayid", "wx" + id + nonce, "noncestr", nonce,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign, "packageValue", "Sign=WXPay");
            }
            case "/api/pay/bestpay/tradeUrl" -> {
                hold(c, id);
                return obj("orderSeq", id, "orderAmount", amount, "sign", sign);
            }
            case "/api/pay/alipay/tradeUrl" -> {
                hold(c, id);
                // The order string holds only these four fields with that MD5 sign, fewer than an
                // Alipay order string carries and not signed as Alipay requires.
                return new JsonPrimitive("out_trade_no=\"" + id + "\"&subject=\"出租车车费\"&total_fee=\"" + amount + "\"&sign=\"" + sign + "\"");
            }
            default -> throw new Fail(404, "接口不存在");
        }
    }

    private JsonObject login(String mobile) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            users.put(mobile, u);
            u.addresses = seed.getAsJsonArray("addresses").deepCopy();
            for (JsonObject c : list(seed.getAsJsonArray("coupons"))) {
                JsonObject k = c.deepCopy();
                k.addProperty("id", ++seq);
                u.coupons.add(k);
            }
            u.info = obj("name", "", "nickName", "", "mobile", mobile, "mobileStar", mobile.substring(0, 3) + "****" + mobile.substring(7),
                    "userPic", "", "sex", "1");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.info.addProperty("userToken", token);
        return u.info;
    }

    private boolean usable(JsonObject c) {
        return c.get("status").getAsString().equals("1") && !held.containsKey(c.get("id").getAsString());
    }

    // what the coupon takes off the fare: 0 for none or a fixed one whose threshold is not reached; a discount takes
    // the fare less the discounted fare rounded to 0.1, as the app's coupon choice does
    private static double off(JsonObject c, double fare) {
        if (c == null || c.get("type").getAsString().equals("0") && fare < num(c, "astrict")) return 0;
        return Math.min(c.get("type").getAsString().equals("0") ? num(c, "money")
                : Math.min(Math.round(fare * 10 - Math.round(fare * num(c, "money"))) / 10.0, num(c, "astrict")), fare);
    }

    private void hold(JsonObject coupon, String orderId) {
        if (coupon != null) held.put(coupon.get("id").getAsString(), orderId);
    }

    private JsonObject push(JsonObject o, int state) {
        if (state < 23) o.addProperty("status", state);
        owners.get(o.get("orderId").getAsString()).events.add(
                obj("orderId", o.get("orderId"), "state", state, "msg", state == 23 ? "司机取消了订单" : EVENTS[state - 2]));
        return o;
    }

    private JsonObject view(JsonObject o) {
        o.addProperty("countdown", Math.max(0, o.get("departTime").getAsLong() - System.currentTimeMillis()));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    // a call no driver took within the wait after its departure time (5 min, +1 for the app's cancel) has ended
    private static int status(JsonObject o) {
        if (o.get("status").getAsInt() == 1 && System.currentTimeMillis() - o.get("departTime").getAsLong() > 6 * 60000)
            o.addProperty("status", 8);
        return o.get("status").getAsInt();
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static double num(Map<String, String> q, String key) {
        String v = q.getOrDefault(key, "");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static double km(JsonObject d, double lat, double lng) {
        double la = Math.toRadians(num(d, "lat")), lb = Math.toRadians(lat), dl = Math.toRadians(num(d, "lng") - lng);
        return 12742 * Math.asin(Math.sqrt(Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2)));
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>(l);
        r.removeIf(p.negate());
        return r;
    }

    private static JsonArray page(List<JsonObject> l, Map<String, String> q) {
        int from = Math.min((Integer.parseInt(q.getOrDefault("nowPage", "1")) - 1) * 10, l.size());
        JsonArray a = new JsonArray();
        l.subList(from, Math.min(from + 10, l.size())).forEach(a::add);
        return a;
    }

    private static void form(Map<String, String> q, String s) {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // puts the text parts into q and returns the bytes of the part named "avatar"
    private static byte[] multipart(Map<String, String> q, byte[] body, String boundary) {
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(part.substring(0, Math.max(h, 0)));
            if (!m.find()) continue;
            byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (m.group(1).equals("avatar")) file = v;
            else q.put(m.group(1), new String(v, UTF_8));
        }
        return file;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
