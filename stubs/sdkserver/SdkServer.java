package sdkserver;
// Stand-in for the game SDK's API server, served on loopback for the demo app and the tests.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
    private static final String[][] CATALOGUE = {
        {"test1", "60元寶", "0.99", "jksm.test1"},
        {"test2", "300元寶", "4.99", "jksm.test2"}
    };
    private static final Set<String> PAY_PATHS = Set.of("pay/google", "pay/xiaomi", "pay/samsung",
            "pay/rustore", "pay/huawei", "pay/mycard", "pay/qoo", "pay/paypal", "pay/landie");

    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final String appKey;
    private final HttpServer server;
    private int nextUser = 10001;
    private int nextOrder = 1000;

    private SdkServer(HttpServer server, String appKey) {
        this.server = server;
        this.appKey = appKey;
    }

    public static SdkServer start(int port, String appKey) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        SdkServer sdk = new SdkServer(http, appKey);
        http.createContext("/", sdk::handle);
        http.start();
        return sdk;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] r;
        try {
            synchronized (this) {
                r = answer(path, form);
            }
        } catch (RuntimeException e) {
            r = new String[] {"1", "server error: " + e.getMessage(), null};
        }
        System.out.println("[server] /" + path + " -> " + r[0] + " " + r[1]);
        String json = "{\"code\":" + r[0] + ",\"msg\":" + q(r[1]) + ",\"data\":" + (r[2] == null ? "\"\"" : r[2]) + "}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String[] answer(String path, Map<String, String> f) {
        if (path.equals("init")) {
            return ok("success", "{\"rule\":[101,103,104,105]}");
        }
        if (path.equals("login")) {
            // A device account (mode 0) logs in by its open_id alone.
            if (f.get("open_id").isEmpty() || !f.get("mode").equals("0") && f.get("token").isEmpty()) {
                return fail("open_id and token are required");
            }
            String uid = accounts.get(f.get("mode") + "\n" + f.get("open_id"));
            if (uid == null) {
                uid = String.valueOf(nextUser++);
                accounts.put(f.get("mode") + "\n" + f.get("open_id"), uid);
                userNames.put(uid, "player" + uid);
            }
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return ok("login success", obj("user_id", uid, "user_name", userNames.get(uid), "timestamp", ts,
                    "sign", md5(uid + ts + appKey)));
        }
        if (path.equals("bind")) {
            String uid = f.get("uid");
            if (!userNames.containsKey(uid)) {
                return fail("user not found");
            }
            if (f.get("open_id").isEmpty() || f.get("token").isEmpty()) {
                return fail("open_id and token are required");
            }
            String key = f.get("mode") + "\n" + f.get("open_id");
            String owner = accounts.get(key);
            if (owner != null && !owner.equals(uid)) {
                return fail("account already bound to another user");
            }
            accounts.put(key, uid);
            return ok("bind success", null);
        }
        if (path.equals("products")) {
            StringBuilder sb = new StringBuilder("[");
            for (String[] p : CATALOGUE) {
                sb.append(sb.length() > 1 ? "," : "").append(obj("product_id", p[0], "name", p[1], "amount", p[2],
                        "channel_product_id", p[3]));
            }
            return ok("success", obj("d", encrypt(sb.append("]").toString())));
        }
        if (path.equals("order/create")) {
            String uid = f.get("uid");
            if (uid.isEmpty() || !userNames.containsKey(uid)) {
                return fail("user not logged in");
            }
            String[] product = product(f.get("product_id"));
            if (product == null) {
                return fail("product not found");
            }
            String id = "ALD" + nextOrder++;
            Map<String, String> order = new HashMap<>(f);
            order.put("status", "unpaid");
            orders.put(id, order);
            return ok("success", obj("order_id", id, "channel_product_id", product[3], "amount_pay", product[2],
                    "user_id", uid, "product_id", product[0]));
        }
        if (path.equals("pay/notify")) {
            // The saved-order replay: with no store to ask, only an order its store already paid is paid.
            Map<String, String> order = orders.get(f.get("product_code"));
            if (order == null || !order.get("status").equals("paid")) {
                return fail("order not paid");
            }
            return ok("paid", null);
        }
        if (PAY_PATHS.contains(path)) {
            Map<String, String> order = orders.get(f.get("order_id"));
            if (order == null || !order.get("status").equals("unpaid")) {
                return fail("order not found or already paid");
            }
            order.putAll(f);
            order.put("status", "paid");
            order.put("paid_by", path);
            return ok("paid", null);
        }
        if (path.equals("role/create") || path.equals("role/login") || path.equals("role/level")) {
            if (!userNames.containsKey(f.get("uid"))) {
                return fail("user not found");
            }
            Map<String, String> role = new HashMap<>(f);
            role.put("type", path.substring(5));
            roles.add(role);
            return ok("success", null);
        }
        if (path.equals("report")) {
            reports.add(new HashMap<>(f));
            return ok("success", null);
        }
        return fail("unknown api");
    }

    private static String[] product(String id) {
        for (String[] p : CATALOGUE) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String[] ok(String msg, String data) {
        return new String[] {"0", msg, data};
    }

    private static String[] fail(String msg) {
        return new String[] {"1", msg, null};
    }

    // Missing fields read as "", so the checks above need no null tests.
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
