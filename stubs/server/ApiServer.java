package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the course app's API server (a remote server this project can't reach): a small
 * HTTP server on a free loopback port. It routes on the "s" query parameter, decrypts the
 * key/timestamp/signature fields the app sends, answers {error, message, data} encrypted the same
 * way, and serves the files it holds under /files/. State lives in memory, seeded from seed.json.
 */
public class ApiServer {
    static final String SALT = "KEY_SALT_PLACEHOLDER";

    /** One endpoint: reads the request and the state, answers data or throws ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The decrypted (or plain) fields of a request and its uploaded files. */
    public static class Request {
        public final JSONObject params;
        public final Map<String, List<String>> files;

        Request(JSONObject params, Map<String, List<String>> files) {
            this.params = params;
            this.files = files;
        }

        public String get(String name) {
            return params.getString(name);
        }
    }

    private final HttpServer http;
    /** The server's state: the seed data, changed by the requests. */
    public final JSONObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> plainEndpoints = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The SMS codes sent, by phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + port()));
        }
        UserApi.register(this);
        LoginApi.register(this);
        LearnApi.register(this);
        PayApi.register(this);
        DailyApi.register(this);
        SettingsApi.register(this);
        CourseApi.register(this);
        HomeApi.register(this);
        BBSApi.register(this);
        http.createContext("/", this::serve);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's api_base_url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/index.php?s=/Index";
    }

    public void on(String route, Endpoint endpoint) {
        endpoints.put(route, endpoint);
    }

    /** An endpoint the app calls unencrypted, answered with plain JSON (or a page, given as bytes). */
    public void onPlain(String route, Endpoint endpoint) {
        plainEndpoints.put(route, endpoint);
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String keepFile(String name, byte[] content) {
        String stored = files.size() + "_" + name;
        files.put(stored, content);
        return "http://127.0.0.1:" + port() + "/files/" + stored;
    }

    /** The user whose field has the value, or null. */
    public synchronized JSONObject findUser(String field, String value) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (value != null && value.equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Marks an order paid, as the payment provider's notification would: only a test calls this,
     * the server never does. Throws IllegalArgumentException for an unknown order_id.
     */
    public synchronized void confirmPaid(String orderId) {
        PayApi.confirmPaid(this, orderId);
    }

    /** The signed-in user; error 1 ("not logged in") for an unknown userid. */
    public JSONObject user(String userid) throws ApiError {
        JSONObject user = findUser("userid", userid);
        if (user == null) {
            throw new ApiError(1, "请先登录");
        }
        return user;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] content = files.get(name);
                if (content == null && name.matches("[\\w.-]+")) {
                    InputStream in = ApiServer.class.getResourceAsStream("files/" + name);
                    content = in == null ? null : readAll(in);
                }
                send(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
                return;
            }
            String route = query(exchange.getRequestURI().getRawQuery()).get("s");
            route = route == null ? "" : route.replaceFirst("^/Index", "");
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, List<String>> uploaded = new HashMap<>();
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, uploaded);
            } else {
                fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            Endpoint plain = plainEndpoints.get(route);
            if (plain != null) {
                Object answer = plain.handle(new Request(new JSONObject(new HashMap<String, Object>(fields)), uploaded));
                send(exchange, 200, answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = endpoints.get(route);
            if (endpoint == null) {
                send(exchange, 404, ("no endpoint " + route).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ts = fields.get("timestamp");
            JSONObject params = JSON.parseObject(decrypt(fields.get("key"), pass(ts, fields.get("signature"))));
            JSONObject envelope = new JSONObject();
            try {
                Object result;
                synchronized (this) {
                    result = endpoint.handle(new Request(params, uploaded));
                }
                envelope.put("error", 200);
                envelope.put("message", result instanceof String ? result : "成功");
                envelope.put("data", result instanceof String ? new JSONObject() : result);
            } catch (ApiError e) {
                envelope.put("error", e.code);
                envelope.put("message", e.getMessage());
            }
            send(exchange, 200, encryptAnswer(envelope.toJSONString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String encryptAnswer(String plaintext) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = md5Hex(plaintext + ts);
        JSONObject filter = new JSONObject();
        filter.put("timestamp", ts);
        filter.put("signature", sign);
        JSONObject answer = new JSONObject();
        answer.put("key", Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, pass(ts, sign))
                .doFinal(plaintext.getBytes(StandardCharsets.UTF_8))));
        answer.put("filter", filter);
        return answer.toJSONString();
    }

    private static String decrypt(String key, String pass) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, pass).doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8);
    }

    private static String pass(String ts, String sign) {
        return ts.substring(0, 8) + sign.substring(sign.length() - 8) + SALT;
    }

    private static Cipher cipher(int mode, String pass) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher;
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    /** Splits a multipart body: plain parts go to fields, file parts are kept and listed by URL. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, List<String>> uploaded) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = between(headers, "name=\"");
            String filename = between(headers, "filename=\"");
            if (filename == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                uploaded.computeIfAbsent(name, k -> new ArrayList<>())
                        .add(keepFile(filename, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        return i < 0 ? null : text.substring(i + start.length(), text.indexOf('"', i + start.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
