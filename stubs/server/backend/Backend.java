/*
 * Stand-in for the app's backend servers (the v2 passenger API, the long-trip, company-car and v1
 * servers, and the JPush push service's delivery side), which can't be reached here. A small HTTP
 * server with its state in memory; every host the code names resolves to 127.0.0.1 (stubs/hosts).
 *
 * Core API for the families (V2Api, LongTripApi, OfficialApi, V1Api register in start()):
 * - Backend.start(): idempotent singleton (per class loader: a start from another Robolectric sandbox
 *   takes the ports over with fresh state); HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the
 *   keystore named by -Djavax.net.ssl.trustStore(Password) (the build makes it, see pom.xml).
 * - on(method, pathRegex, handler): route; the regex is matched against the full path (no query),
 *   first match wins, method "*" = any. A handler that returns Backend.NEXT passes to the next match.
 *   The returned Object is written as JSON by gson (a Map/List/bean), a String or byte[] as is,
 *   null as an empty 200. throw new Status(code[, body]) answers that HTTP status.
 * - Req: method, path, group(i), param(name) (query + urlencoded form + multipart fields, names
 *   case-insensitive), header(name), body, files (multipart parts with a file name).
 * - Shared accounts: user(tel) makes/finds a User; login(tel) gives it a new token and pushes
 *   ACCOUNT_LOGIN to its alias; auth(req) reads "Authorization: Basic <token>" (401 if bad/missing).
 * - Verification codes: sendCode(phone) makes one, codeFor(phone) reads it (the SMS control),
 *   useCode(phone, code) accepts it once.
 * - Push channel: push(alias, message, extrasJson) queues; GET /stub/push?alias=A answers the queued
 *   [{"message":..,"extras":"<JSON object as a string>"}] once. Format for the app's receiver:
 *   message = the command (e.g. "ACCOUNT_LOGIN" = logged in elsewhere, or an order command), extras =
 *   {"Command":..,"PushGUID":..,"Key":..,"Data":{..}} as PushBean/PushLogBean read it; ACCOUNT_LOGIN's
 *   Data is {"Token":"<the new token>"}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown by a handler: answer this HTTP status (with an optional body). */
    public static class Status extends RuntimeException {
        public final int code;
        public Status(int code) { this(code, ""); }
        public Status(int code, String body) { super(body); this.code = code; }
    }

    /** Returned by a handler: let the next matching route answer. */
    public static final Object NEXT = new Object();

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An account shared by the families; info holds the profile fields as the v2 API names them. */
    public static class User {
        public final int id;
        public final String tel;
        public String token, alias;
        public double balance;
        public final Map<String, Object> info = new LinkedHashMap<>();
        /** per-family state (addresses, coupons, ...) */
        public final Map<String, Object> data = new HashMap<>();
        User(int id, String tel) { this.id = id; this.tel = tel; this.alias = "p" + tel; }
    }

    private static Backend inst;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private int seq = 1000;
    public final Random random = new Random();

    public static synchronized Backend start() {
        if (inst != null) return inst;
        Backend b = new Backend();
        b.on("GET", "/stub/push", r -> b.takePushes(r.param("alias")));
        V2Api.register(b);
        LongTripApi.register(b); OfficialApi.register(b); V1Api.register(b);
        try {
            // Another Robolectric sandbox (class loader) may hold the ports: its servers are JDK
            // objects, kept in the system properties; stop them and serve this loader's state.
            Object old = System.getProperties().get("backend.servers");
            if (old instanceof HttpServer[]) for (HttpServer s : (HttpServer[]) old) if (s != null) s.stop(0);
            HttpServer https = null;
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", b::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            String ks = System.getProperty("javax.net.ssl.trustStore");
            if (ks != null && new java.io.File(ks).exists()) {
                char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore store = KeyStore.getInstance("JKS");
                try (FileInputStream in = new FileInputStream(ks)) { store.load(in, pw); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https = s;
                https.createContext("/", b::serve);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
            }
            System.getProperties().put("backend.servers", new HttpServer[]{http, https});
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
        return inst = b;
    }

    public synchronized void on(String method, String pathRegex, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), h});
    }

    public synchronized int nextId() { return ++seq; }

    // ---- push channel
    public synchronized void push(String alias, String message, String extrasJson) {
        if (alias == null || alias.isEmpty()) return;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message", message);
        m.put("extras", extrasJson == null ? "{}" : extrasJson);
        pushes.computeIfAbsent(alias, k -> new ArrayList<>()).add(m);
    }

    /** Pushes a PushBean-shaped command with its Data to the alias. */
    public void pushCommand(String alias, String command, Object data) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("Command", command);
        e.put("PushGUID", UUID.randomUUID().toString());
        e.put("Key", command);
        e.put("Data", data);
        push(alias, command, GSON.toJson(e));
    }

    private synchronized List<Map<String, String>> takePushes(String alias) {
        List<Map<String, String>> l = pushes.remove(alias);
        return l == null ? new ArrayList<>() : l;
    }

    // ---- verification codes (the SMS gateway)
    public synchronized String sendCode(String phone) {
        String c = String.format("%04d", random.nextInt(10000));
        codes.put(phone, c);
        return c;
    }

    public synchronized String codeFor(String phone) { return codes.get(phone); }

    public synchronized boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    // ---- accounts
    public synchronized User user(String tel) {
        return users.computeIfAbsent(tel, t -> new User(nextId(), t));
    }

    /** A new session for the phone: new token; the old one stops working and its holder is told. */
    public synchronized User login(String tel) {
        User u = user(tel);
        boolean again = u.token != null;
        if (again) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        if (again) pushCommand(u.alias, "ACCOUNT_LOGIN", Collections.singletonMap("Token", u.token));
        return u;
    }

    public synchronized User byToken(String token) { return token == null ? null : byToken.get(token); }

    /** The user of "Authorization: Basic <token>", else HTTP 401. */
    public User auth(Req r) {
        String a = r.header("Authorization");
        User u = a == null ? null : byToken(a.replaceFirst("^Basic\\s*", "").trim());
        if (u == null) throw new Status(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        return u;
    }

    // ---- serving
    private void serve(HttpExchange ex) {
        int status = 200;
        byte[] out;
        try {
            Req r = new Req(ex);
            Object res = null;
            boolean found = false;
            List<Object[]> rs;
            synchronized (this) { rs = new ArrayList<>(routes); }
            for (Object[] route : rs) {
                if (!route[0].equals("*") && !((String) route[0]).equalsIgnoreCase(r.method)) continue;
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                if (!m.matches()) continue;
                r.matcher = m;
                res = ((Handler) route[2]).handle(r);
                if (res != NEXT) { found = true; break; }
            }
            if (!found) throw new Status(404, "{\"Message\":\"No route " + r.method + " " + r.path + "\"}");
            out = res == null ? new byte[0] : res instanceof byte[] ? (byte[]) res
                    : (res instanceof String ? (String) res : GSON.toJson(res)).getBytes(StandardCharsets.UTF_8);
        } catch (Status s) {
            status = s.code;
            out = s.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Throwable t) {
            t.printStackTrace();
            status = 500;
            out = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
