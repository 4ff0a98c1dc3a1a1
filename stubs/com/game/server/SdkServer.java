/*
 * Stand-in for the SDK/game server: a small HTTP server on this machine (the settings' base_url)
 * that keeps its users in memory and answers the client's form posts with {code, msg, data}. Its
 * time is the system clock, unless a test sets another.
 */
package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class SdkServer implements HttpHandler {
    public static final int PORT = 18088;
    private static HttpServer server;
    private static SdkServer instance;
    private static Clock clock = Clock.systemDefaultZone();
    private final Map<String, JSONObject> byToken = new HashMap<>();
    private final Map<String, JSONObject> byDevice = new HashMap<>();
    /** Order id: the player's uid and the amount, until the order is paid. */
    private final Map<String, Map.Entry<String, BigDecimal>> orders = new HashMap<>();
    /** Paid by a player in a month, keyed by uid and month. */
    private final Map<String, BigDecimal> paidInMonth = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            instance = new SdkServer();
            server.createContext("/", instance);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void setClock(Clock value) {
        clock = value;
    }

    /** The billing provider's notice that an order is paid: its amount counts to the month's total. */
    public static void notifyPaid(String orderId) {
        instance.paid(orderId);
    }

    private synchronized void paid(String orderId) {
        Map.Entry<String, BigDecimal> order = orders.remove(orderId);
        paidInMonth.merge(monthKey(order.getKey()), order.getValue(), BigDecimal::add);
    }

    private static String monthKey(String uid) {
        return uid + " " + YearMonth.now(clock);
    }

    /** Whole years since the ID number's birth date; -1 for a date that does not exist. */
    private static int age(String idNo) {
        try {
            return Period.between(LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now(clock)).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String out;
        try {
            out = answer(exchange.getRequestURI().getPath(), params).toString();
        } catch (JSONException | RuntimeException e) {
            out = new JSONObject(Map.of("code", 500, "msg", String.valueOf(e.getMessage()))).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (path.equals("/login")) {
            return login(p);
        }
        JSONObject user = byToken.get(p.get("token"));
        if (user == null) {
            return result(1001, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/game_url":
                return result(0, "", new JSONObject().put("url", "http://127.0.0.1:" + PORT + "/game/index.html?accessToken=" + user.getString("token")));
            case "/user/update":
                for (String key : new String[]{"nick", "sex", "birthday", "intro"}) {
                    if (!p.getOrDefault(key, "").isEmpty()) {
                        user.put(key, p.get(key));
                    }
                }
                return result(0, "", user);
            case "/user/bind_phone":
                if (!p.getOrDefault("phone", "").matches("1\\d{10}")) {
                    return result(1, "请输入正确的手机号", null);
                }
                return result(0, "", user.put("phone", p.get("phone")));
            case "/user/bind_id":
                String idNo = p.getOrDefault("id_no", "");
                if (!user.optString("id_no").isEmpty()) {
                    return result(1, "已实名认证，不能更换身份证", null);
                }
                if (p.getOrDefault("name", "").isEmpty() || !idNo.matches("\\d{17}[\\dXx]") || age(idNo) < 0) {
                    return result(1, "姓名或身份证号有误", null);
                }
                return result(0, "", user.put("name", p.get("name")).put("id_no", idNo));
            case "/user/reset_pwd":
                String password = p.getOrDefault("password", "");
                if (password.length() < 6 || password.length() > 20) {
                    return result(1, "密码为6-20位", null);
                }
                user.put("password_set", true);
                return result(0, "", user);
            case "/user/bind_wechat":
                if (p.getOrDefault("code", "").isEmpty()) {
                    return result(1, "微信授权失败", null);
                }
                return result(0, "", user.put("wechat", true));
            case "/pay/order":
                return order(user, new BigDecimal(p.get("amount")));
            default:
                return result(404, "unknown call " + path, null);
        }
    }

    /**
     * By the saved token, else the guest of the device number. A player without ID card may play 60
     * minutes a day from the day's first login (1111, then 1112); a real-named minor only on Friday
     * to Sunday from 20:00 to 21:00 (2102, else 1108); remain_time is in minutes.
     */
    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = byToken.get(p.get("token"));
        if (user == null) {
            user = byDevice.get(p.get("device_no"));
        }
        boolean isNew = user == null;
        if (isNew) {
            String token = UUID.randomUUID().toString().replace("-", "");
            user = new JSONObject().put("uid", String.valueOf(nextUid++)).put("token", token);
            byToken.put(token, user);
            byDevice.put(p.get("device_no"), user);
        }
        JSONObject data = new JSONObject(user.toString()).put("new", isNew);
        LocalDateTime now = LocalDateTime.now(clock);
        String idNo = user.optString("id_no");
        if (idNo.isEmpty()) {
            if (!now.toLocalDate().toString().equals(user.optString("day"))) {
                user.put("day", now.toLocalDate().toString()).put("first_login", now.toString());
            }
            long left = 60 - Duration.between(LocalDateTime.parse(user.getString("first_login")), now).toMinutes();
            return result(left > 0 ? 1111 : 1112, "", data.put("remain_time", Math.max(left, 0)));
        }
        if (age(idNo) >= 18) {
            return result(0, "", data);
        }
        if (now.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) < 0 || now.getHour() != 20) {
            return result(1108, "未成年人仅可在周五、周六、周日20:00至21:00登录游戏", data);
        }
        return result(2102, "", data.put("remain_time", 60 - now.getMinute()));
    }

    /** The limits for minors: none under 8; 50 once and 200 a month under 16; 100 and 400 under 18. */
    private JSONObject order(JSONObject user, BigDecimal amount) throws JSONException {
        if (amount.signum() <= 0) {
            return result(1, "金额有误", null);
        }
        if (user.optString("id_no").isEmpty()) {
            return result(2101, "未实名认证", null);
        }
        int age = age(user.getString("id_no"));
        String uid = user.getString("uid");
        BigDecimal paid = paidInMonth.getOrDefault(monthKey(uid), BigDecimal.ZERO);
        if (age < 8) {
            return result(1104, "未满8周岁", null);
        }
        if (age < 18) {
            int once = age < 16 ? 50 : 100;
            BigDecimal month = BigDecimal.valueOf(age < 16 ? 200 : 400);
            if (amount.compareTo(BigDecimal.valueOf(once)) > 0) {
                return result(age < 16 ? 1107 : 1121, "超过单次充值限额", null);
            }
            if (paid.add(amount).compareTo(month) > 0) {
                return result(age < 16 ? 1106 : 1120, "超过每月充值限额",
                        new JSONObject().put("can_pay", month.subtract(paid).stripTrailingZeros().toPlainString()));
            }
        }
        String orderId = "GM" + nextOrder++;
        orders.put(orderId, Map.entry(uid, amount));
        return result(0, "", new JSONObject().put("order_id", orderId).put("amount", amount.toPlainString()));
    }
}
