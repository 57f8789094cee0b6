// Stand-in replacement for the app's API server at https://api.app-server.example/carbutterfly-api/,
// for local runs and tests. Serves login/messagecode, login/message and login/click on localhost.
// Bodies are {"encryptData": AES(json)} in and AES(json) text out (AES/ECB/PKCS5Padding, the app's
// key, Base64). Run: java apiserver.ApiServer [port], then point the app at the printed base URL
// with -Dbutterfly.api=<base URL>.
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves three POST endpoints on the loopback address for local runs and tests. Each request's
 * encryptData field is decrypted into a JSON request and dispatched by the last path segment, and
 * the JSON answer is sent back as encrypted text. A code issued by messagecode is kept per mobile
 * and checked by message. Both message and click answer through user, which gives each mobile a
 * user id that stays the same for it. Callers get an instance only from start, then use codeFor
 * and lastLogin to read what the server issued and received.
 */
public class ApiServer {

    /** The app's AES key (EncryptUtil / HttpCallBack). */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * createContext matches every path that begins with this prefix, and handle strips it to get
     * the endpoint name, so "/carbutterfly-api/login/click" gives "click".
     */
    private static final String CONTEXT = "/carbutterfly-api/login/";

    /** Prefix of the one-click sign-in token; the rest is URL-safe Base64 (no padding) of the number. */
    private static final String YD_TOKEN_PREFIX = "ydtoken-";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /**
     * Holds the last code issued per mobile. A new messagecode overwrites it, and login never
     * removes it, so it keeps matching until it is replaced.
     */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /**
     * User ids are handed out in order as 10001, 10002 and so on, one for each mobile not seen
     * before.
     */
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    /**
     * Written on the server's thread and read by callers of lastLogin; volatile makes the latest
     * write visible to them.
     */
    private volatile String lastLogin;

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        // A backlog of 0 leaves the queue length to the system default, and the loopback address
        // keeps the server off other interfaces.
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(httpServer);
        httpServer.createContext(CONTEXT, api::handle);
        // No executor is set, so the default one handles exchanges on the thread that start
        // creates, one at a time.
        httpServer.start();
        return api;
    }

    public int port() {
        // After starting with port 0, this reports the port that was actually bound.
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /** The code last issued for the mobile, or null. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The decoded JSON of the last login/message request, or null. */
    public String lastLogin() {
        return lastLogin;
    }

    public static void main(String[] args) throws IOException {
        // Defaults to 8080. A non-numeric argument throws NumberFormatException before any server
        // starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        System.out.println("API server running; base URL: http://127.0.0.1:" + api.port() + "/");
        System.out.println("(start the app with -Dbutterfly.api=http://127.0.0.1:" + api.port() + "/)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(CONTEXT.length());
            // The name is checked before the method, so an unknown path gets 404 even for a GET.
            if (!name.equals("messagecode") && !name.equals("message") && !name.equals("click")) {
                send(exchange, 404, "not found");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "method not allowed");
                return;
            }
            String requestJson;
            JsonObject request;
            // A body that is not JSON, a missing encryptData field, a failed decryption or an
            // inner value that is not an object all end here as 400.
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requestJson = decrypt(JsonParser.parseString(body).getAsJsonObject().get("encryptData").getAsString());
                request = JsonParser.parseString(requestJson).getAsJsonObject();
            } catch (Exception e) {
                send(exchange, 400, "bad request: " + e);
                return;
            }
            JsonObject answer;
            switch (name) {
                case "messagecode":
                    answer = messageCode(request);
                    break;
                case "message":
                    // Recorded before the code is checked, so failed attempts show up in lastLogin
                    // too.
                    lastLogin = requestJson;
                    answer = login(request);
                    break;
                // Only click reaches this branch, because the name check above already rejected
                // every other name.
                default:
                    answer = click(request);
                    break;
            }
            send(exchange, 200, encrypt(answer.toString()));
        } catch (Exception e) {
            // Any other failure, including a request field that is an object or an array, becomes
            // a 500 with the exception text.
            send(exchange, 500, "error: " + e);
        } finally {
            // Closing in finally releases the exchange on every path, including the early returns.
            exchange.close();
        }
    }

    /** login/messagecode: issues a 6-digit code for the mobile and prints it. */
    private JsonObject messageCode(JsonObject request) {
        String mobile = string(request, "mobile");
        if (mobile.isEmpty()) {
            return result(false, "手机号不能为空");
        }
        // nextInt gives 0 to 999999, and %06d pads it to six digits, so 4821 becomes "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("code for " + mobile + ": " + code);
        System.out.flush();
        return result(true, "验证码已发送");
    }

    /** login/message: checks the code issued for the mobile. */
    private JsonObject login(JsonObject request) {
        String mobile = string(request, "mobile");
        String code = string(request, "code");
        String issued = codes.get(mobile);
        // messagecode never stores an empty mobile, and this check also turns away an empty one
        // here.
        if (mobile.isEmpty() || issued == null || !issued.equals(code)) {
            return result(false, "验证码错误");
        }
        return user(mobile);
    }

    /** login/click: the one-click token carries the number. */
    private JsonObject click(JsonObject request) {
        String token = string(request, "ydToken");
        String mobile = null;
        // With padding or without, the rest of the token is URL-safe Base64 of the number, so
        // "ydtoken-MTIz" gives the mobile "123". Invalid Base64 gives null.
        if (token.startsWith(YD_TOKEN_PREFIX)) {
            try {
                mobile = new String(Base64.getUrlDecoder().decode(token.substring(YD_TOKEN_PREFIX.length())),
                        StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                mobile = null;
            }
        }
        // matches needs the whole string to be digits, and at least one, so an empty result fails
        // too.
        if (mobile == null || !mobile.matches("\\d+")) {
            return result(false, "一键登录失败");
        }
        return user(mobile);
    }

    /** A successful login answer for the mobile: new token, userId stable per mobile. */
    private JsonObject user(String mobile) {
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        // A fresh token is made for each login and is not stored anywhere.
        data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        // computeIfAbsent on the concurrent map assigns an id only the first time a mobile is
        // seen, so the counter does not move for repeat logins.
        data.addProperty("userId", userIds.computeIfAbsent(mobile, m -> String.valueOf(nextUserId.getAndIncrement())));
        data.addProperty("weChatRelation", "0");
        JsonObject answer = result(true, "登录成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static String string(JsonObject object, String key) {
        // A missing key or a JSON null gives "", and numbers or booleans come back as their text.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        // The length is taken from the UTF-8 bytes, not from the character count, which differs
        // for the non-ASCII messages.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 bytes of the key must be 16, 24 or 32 long, or init throws
        // InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // The basic encoder writes a single line with no line breaks.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet,
        // so wrapped Base64 from the app is still accepted.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
