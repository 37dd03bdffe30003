package com.briterel.redmilapp.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (it can't be had here). One JDK HTTPS server on 127.0.0.1:443 (and :8443 for
 * the UPI gateway) answers every host the app names: the JVM settings -Djdk.net.hosts.file=stubs/tls/hosts and
 * the trust store stubs/tls/truststore.jks send the app's own URLs here, unchanged. Answers are computed from the
 * request and from the state kept in {@link State}; each part of the app registers its endpoints in its own file
 * (StartEndpoints ...). A request it does not know, or that lacks a field its callers always send, gets an ERR.
 */
public final class Backend {
    /** One endpoint: the request in, the JSON answer out. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A field the callers always send is missing. */
    public static final class Missing extends RuntimeException {
        Missing(String field) { super("Missing field " + field); }
    }

    /** A request: its fields (JSON body, form body, query), raw JSON body and uploaded files. */
    public static final class Req {
        public final String path;
        public final String method;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonElement json;

        Req(String path, String method) { this.path = path; this.method = method; }

        /** The field, or null; names are matched ignoring case, as the app spells them variously. */
        public String get(String name) {
            String v = fields.get(name);
            if (v != null) return v;
            for (Map.Entry<String, String> e : fields.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        public String need(String name) {
            String v = get(name);
            if (v == null) throw new Missing(name);
            return v;
        }

        public String or(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }
    }

    public static final Gson GSON = new Gson();
    public final State state = new State();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<HttpsServer> servers = new ArrayList<>();
    /** Every request seen, as "path fields", newest last (tests look at what the app sent). */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>(); // the tests read it while the server adds

    private static Backend running;
    private final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastServed;

    /** Starts the backend once per JVM (tests share it); the state persists until {@link #reset()}. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend b = new Backend();
            b.register();
            b.listen(443);
            b.listen(8443);
            running = b;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in backend listening on 127.0.0.1:443 and :8443");
    }

    /** Empties the state and the log, and puts back every part's endpoints in place of a test's own answers. */
    public synchronized void reset() {
        state.clear();
        log.clear();
        handlers.clear();
        register();
    }

    public void on(String path, Handler h) {
        handlers.put(key(path), h);
    }

    private void register() {
        StartEndpoints.register(this);
        for (String part : new String[] {"SideMenuEndpoints", "BillsEndpoints", "MoneyEndpoints", "DevicesEndpoints", "FinanceEndpoints", "TravelEndpoints", "BusinessEndpoints"}) {
            try {
                Class.forName(Backend.class.getPackage().getName() + "." + part)
                        .getMethod("register", Backend.class).invoke(null, this);
            } catch (ClassNotFoundException notYet) {
                // that part's endpoints are not written yet: its requests get an ERR
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** "/api/Otp/ValidateOtp", "api/Mpin", "/FileUploading/UploadFile" -> "otp/validateotp", "mpin", ... */
    static String key(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        if (p.toLowerCase(Locale.ROOT).startsWith("api/")) p = p.substring(4);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.toLowerCase(Locale.ROOT);
    }

    private void listen(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(tlsFile("server.jks"))) {
            ks.load(in, "changeit".toCharArray());
        }
        // the JDK provider by name: under Robolectric Conscrypt may be installed first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", this::serve);
        s.start();
        servers.add(s);
    }

    static File tlsFile(String name) {
        File f = new File("stubs/tls/" + name);
        return f.exists() ? f : new File(System.getProperty("stub.dir", "stubs") + "/tls/" + name);
    }

    /** True when no request is being served and none has been for quietMs (the app's calls have settled). */
    public boolean quietFor(long quietMs) {
        return serving.get() == 0 && System.currentTimeMillis() - lastServed > quietMs;
    }

    private void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastServed = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = parse(ex);
            Handler h = handlers.get(key(r.path));
            Object answer;
            synchronized (this) {
                log.add(key(r.path) + " " + r.fields);
                if (h == null) {
                    answer = err("Unknown request " + r.path);
                } else {
                    try {
                        answer = h.handle(r);
                    } catch (Missing m) {
                        answer = err(m.getMessage());
                    }
                }
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"Statuscode\":\"ERR\",\"Message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath(), ex.getRequestMethod());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            multipart(body, ct, r);
        } else if (ct.contains("x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.fields);
        } else if (body.length > 0) {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                r.json = JsonParser.parseString(s);
                if (r.json.isJsonObject()) flatten(r.json.getAsJsonObject(), r.fields);
            } else if (s.contains("=")) {
                form(s, r.fields);
            }
        }
        return r;
    }

    private static void flatten(JsonObject o, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) into.put(e.getKey(), "null");
            else if (v.isJsonPrimitive()) into.put(e.getKey(), v.getAsString());
            else into.put(e.getKey(), v.toString());
        }
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                r.files.put(f.group(1), bytes);
                r.fields.put(n.group(1), f.group(1));
            } else {
                r.fields.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- answers ----

    public static JsonObject reply(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Statuscode", code);
        o.addProperty("Message", message);
        if (data != null) o.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject txn(String message, Object data) {
        return reply("TXN", message, data);
    }

    public static JsonObject err(String message) {
        return reply("ERR", message, message);
    }

    /** A JSON array of the given objects. */
    public static JsonArray list(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** A JSON object of alternating names and values. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) o.add((String) kv[i], com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** Reference data kept as small JSON files in stubs/backend/data. */
    public static JsonElement data(String name) {
        String res = "/stubdata/" + name + ".json";
        InputStream in = Backend.class.getResourceAsStream(res);
        try {
            if (in == null) in = new FileInputStream(new File("stubs/backend/data/" + name + ".json"));
            try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(rd);
            }
        } catch (IOException e) {
            throw new IllegalStateException("no data " + name, e);
        }
    }
}
