// Stand-in: the vlab stand-in server (stubs/), not the app's real servers.
package vlab.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherEncryption;
import jupiter.jvm.crypto.CipherFailException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the app's content, sign-in, payment, ad and analytics servers, on a loopback
 * port. The app reaches it through the system property vlab.server (e.g. http://127.0.0.1:8790).
 * Content comes from stubs/data.json (or the folder in the system property vlab.stubs.dir).
 * Tests start it in-process with {@link #start(int)}; {@link #main(String[])} runs it alone.
 */
public final class StubServer {

    static final int SUCCESS = 2000;
    static final int BAD_PARAMETER = 4001;
    static final int NOT_SIGNED_IN = 4010;
    static final int TOKEN_EXPIRED = 4011;
    static final int REFRESH_REFUSED = 4012;
    static final int LOGIN_WAITING = 4020;
    static final int NOT_FOUND = 4040;

    /** A refused API call: answered with the envelope's code and msg. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dir;
    private final String baseUrl;
    private final JSONObject data;
    private final Set<String> mediaNames = new HashSet<>();
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    private final List<Map<String, String>> analytics = Collections.synchronizedList(new ArrayList<>());
    private final Api api;
    public volatile boolean verbose;

    private StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        String text = Files.readString(new File(dir, "data.json").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            data = (JSONObject) resolve(new JSONObject(text));
            api = new Api(this, data);
        } catch (JSONException e) {
            http.stop(0);
            throw new IOException("bad " + new File(dir, "data.json") + ": " + e.getMessage(), e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on a loopback port; 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("vlab.stubs.dir", "stubs")));
    }

    /** The value for the app's vlab.server property, e.g. http://127.0.0.1:8790. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The confirm URL in the last sign-in QR code shown for devId, or null; opening it (GET), as a
     * phone that scans the code would, signs the first user of the data file in.
     */
    public String confirmUrl(String devId) {
        synchronized (api) {
            return api.confirmUrl(devId);
        }
    }

    /**
     * Test-only: marks a waiting order paid and makes its user VIP for the product's vipDays.
     * Nothing the app can reach does this. Returns false for an unknown or already final order.
     */
    public boolean markOrderPaid(String orderNo) {
        synchronized (api) {
            try {
                return api.markOrderPaid(orderNo);
            } catch (JSONException e) {
                throw new IllegalStateException("bad product in data.json", e);
            }
        }
    }

    /** The numbers of all orders made by /payQrCode, oldest first. */
    public List<String> orderNumbers() {
        synchronized (api) {
            return api.orderNumbers();
        }
    }

    /** Every analytics report received, oldest first: its query parameters (a1, a2, a3, ...). */
    public List<Map<String, String>> analytics() {
        synchronized (analytics) {
            return new ArrayList<>(analytics);
        }
    }

    /** The exams graded by /specimenTestResult, oldest first: sid, testId, totalScore and result. */
    public List<Map<String, String>> examResults() {
        synchronized (api) {
            return new ArrayList<>(api.graded);
        }
    }

    /** The pictures uploaded, oldest first (the data file's earlier ones too): userId, sid, date, url. */
    public List<Map<String, String>> uploads() {
        synchronized (api) {
            return api.uploadList();
        }
    }

    /** Lifetimes in seconds of the tokens issued from now on (defaults 7200 and 30 days). */
    public void tokenLifetimes(int accessSeconds, int refreshSeconds) {
        synchronized (api) {
            api.accessLifetime = accessSeconds;
            api.refreshLifetime = refreshSeconds;
        }
    }

    String url(String path) {
        return baseUrl + path;
    }

    void log(String line) {
        if (verbose) {
            System.out.println(line);
        }
    }

    /** Turns the data file's own paths into URLs on this server and notes the media they name. */
    private Object resolve(Object value) throws JSONException {
        if (value instanceof JSONObject o) {
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                o.put(key, resolve(o.get(key)));
            }
        } else if (value instanceof JSONArray a) {
            for (int i = 0; i < a.length(); i++) {
                a.put(i, resolve(a.get(i)));
            }
        } else if (value instanceof String s && (s.startsWith("/media/") || s.startsWith("/pages/"))) {
            if (s.startsWith("/media/")) {
                mediaNames.add(s.substring("/media/".length()));
            }
            return url(s);
        }
        return value;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Call call;
            try {
                call = new Call(exchange);
            } catch (IOException e) {
                envelope(exchange, path, BAD_PARAMETER, "请求格式错误: " + e.getMessage(), new JSONObject());
                return;
            }
            route(call);
        } catch (Exception e) {
            log(path + " failed: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void route(Call c) throws Exception {
        String path = c.path;
        if (path.startsWith("/diana/")) {
            if (!"POST".equals(c.method)) {
                c.send(405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            try {
                synchronized (api) {
                    answer = api.answer(c, path.substring("/diana/".length()));
                }
            } catch (Refusal r) {
                envelope(c.exchange, path, r.code, r.getMessage(), new JSONObject());
                return;
            }
            if (answer == null) {
                c.send(404, "text/plain", "no such API".getBytes(StandardCharsets.UTF_8));
            } else {
                envelope(c.exchange, path, SUCCESS, "", answer);
            }
        } else if (path.equals("/action/diana")) {
            analytics.add(Collections.unmodifiableMap(new LinkedHashMap<>(c.params)));
            log("analytics " + c.params.get("a1") + " " + c.params.get("a2") + " " + c.params.get("a3"));
            c.send(200, "text/plain", new byte[0]);
        } else if (path.equals("/stub/analytics")) {
            c.send(200, "application/json; charset=utf-8",
                    new JSONArray(analytics()).toString(1).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/qr/confirm")) {
            String[] page;
            synchronized (api) {
                page = api.confirm(c.param("ticket"), c.param("userId"));
            }
            c.sendHtml(page[0].equals("ok") ? 200 : 404, page[1], page[2]);
        } else if (path.startsWith("/media/") && mediaNames.contains(path.substring(7))) {
            String name = path.substring(7);
            byte[] bytes = mediaCache.computeIfAbsent(name,
                    n -> n.endsWith(".wav") ? Media.toneWav(n) : Media.placeholderPng(n));
            c.sendMedia(Media.contentType(name), bytes);
        } else if (path.startsWith("/uploads/")) {
            Api.Upload upload;
            synchronized (api) {
                upload = api.upload(path.substring("/uploads/".length()));
            }
            if (upload == null) {
                c.send(404, "text/plain", new byte[0]);
            } else {
                c.sendMedia(upload.contentType(), upload.bytes());
            }
        } else if (path.equals("/specimen/picturebook/story.mp4")) {
            c.sendMedia("video/mp4", Files.readAllBytes(new File(dir, "media/story.mp4").toPath()));
        } else if (data.getJSONObject("pages").has(path)) {
            JSONObject page = data.getJSONObject("pages").getJSONObject(path);
            JSONArray text = page.getJSONArray("text");
            String[] paragraphs = new String[text.length()];
            for (int i = 0; i < paragraphs.length; i++) {
                paragraphs[i] = text.getString(i);
            }
            c.sendHtml(200, page.getString("title"), paragraphs);
        } else {
            c.send(404, "text/plain", new byte[0]);
        }
    }

    /** Answers {code, msg, data}, encrypted as the app's decrypt path (Crypto.kt) reads it. */
    private void envelope(HttpExchange exchange, String path, int code, String msg, JSONObject body)
            throws IOException, JSONException, CipherFailException {
        JSONObject root = new JSONObject();
        root.put("code", code);
        root.put("msg", msg);
        root.put("data", body);
        log("POST " + path + " -> " + code + (msg.isEmpty() ? "" : " " + msg));
        byte[] plain = root.toString().getBytes(StandardCharsets.UTF_8);
        byte[] bytes = CipherEncryption.encrypt(CipherConfig.Type.Kratos, plain);
        Call.send(exchange, 200, "application/octet-stream", bytes);
    }

    /** Runs the stand-in until stopped: [--port N] (default 8790). */
    public static void main(String[] args) throws Exception {
        int port = 8790;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else {
                System.err.println("usage: StubServer [--port N]");
                System.exit(2);
            }
        }
        StubServer server = start(port);
        server.verbose = true;
        System.out.println("vlab stand-in server at " + server.baseUrl()
                + " (run the app with -Dvlab.server=" + server.baseUrl() + "); analytics: "
                + server.baseUrl() + "/stub/analytics");
        Thread.currentThread().join();
    }
}
