/*
 * Stand-in for the vendor backend (the PHP API on /index.php?vip_c=..&vip_a=.., the push HTTP API
 * on /apns/*, tracker beacons, downloads) on 127.0.0.1. Each area's endpoints and seeded data live in
 * com.jalsalia.stub.api.*Api classes, created fresh by reset(); what the app writes changes what they
 * answer next. Not the real server: only the envelopes of shared/design/endpoints.md.
 */
package com.jalsalia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubBackend {

    /** The port the app's res/values hosts point at. */
    public static final int PORT = 18080;

    /** Every area's endpoints; an area whose class is not written yet is left out. */
    private static final String[] AREAS = {
            "Core", "Login", "Home", "MyPage", "Coupon", "WorkOrder", "Message", "Jit", "JitDelay", "Pop",
            "SoMonitor", "Subcontract", "Func", "Penalty", "House", "Confirmation", "Push", "ChatHttp",
    };

    public interface Handler {
        /** Returns a String (sent as JSON), a byte[] or a {@link Resp}. */
        Object handle(Req req) throws Exception;
    }

    /** Registers an area's endpoints on a backend. */
    public interface Area {
        void register(StubBackend backend);
    }

    private static final String STOP = "/stub-backend/stop";
    private static final long PID = ProcessHandle.current().pid();
    private static StubBackend instance;
    private volatile boolean stopped;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Object> areas = new ConcurrentHashMap<>();
    private final List<Req> log = Collections.synchronizedList(new ArrayList<Req>());

    private StubBackend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        reset();
    }

    /**
     * Starts the backend (on {@link #PORT}) and returns it. Robolectric loads this class once per
     * sandbox: a sandbox that needs the port asks the backend of another sandbox of this JVM to stop.
     */
    public static synchronized StubBackend get() {
        if (instance != null && !instance.stopped) return instance;
        instance = null;
        instance = claim(PORT, STOP, () -> new StubBackend(PORT));
        return instance;
    }

    /**
     * Starts a stand-in on its port. When the port is taken, the stand-in of another sandbox of this
     * JVM is asked to stop over stopPath; another test run on this machine is waited for.
     */
    public static <T> T claim(int port, String stopPath, java.util.concurrent.Callable<T> start) {
        long giveUp = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return start.call();
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > giveUp) throw new IllegalStateException(busy);
                try {
                    new java.net.URL("http://127.0.0.1:" + port + stopPath + "?pid=" + PID).openStream().close();
                } catch (Exception notOurs) {
                    // not a stand-in of this JVM
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void stop() {
        stopped = true;
        server.stop(0);
    }

    /** Drops what the app wrote: every area's data set is seeded anew. */
    public synchronized void reset() {
        handlers.clear();
        areas.clear();
        log.clear();
        for (String name : AREAS) {
            try {
                Object area = Class.forName("com.jalsalia.stub.api." + name + "Api").getDeclaredConstructor().newInstance();
                ((Area) area).register(this);
                areas.put(name, area);
            } catch (ClassNotFoundException absent) {
                // that area's endpoints are not written yet
            } catch (Exception e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** The live instance of an area, e.g. area(CouponApi.class), to look at what the app wrote. */
    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type.getSimpleName().replaceAll("Api$", ""));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves /index.php?vip_c=c&vip_a=a (the pair may also come in the form body). */
    public void handle(String vipC, String vipA, Handler handler) {
        handlers.put(vipC + "/" + vipA, handler);
    }

    /** Serves a plain path, such as /apns/device_reg. */
    public void handlePath(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The requests served since the last reset, oldest first. */
    public List<Req> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Req req = new Req(ex);
            if (STOP.equals(req.path)) {
                boolean ours = String.valueOf(PID).equals(req.param("pid"));
                ex.sendResponseHeaders(ours ? 200 : 403, -1);
                if (ours) new Thread(this::stop).start();
                return;
            }
            log.add(req);
            Handler h = null;
            String c = req.param("vip_c"), a = req.param("vip_a");
            if (c != null && a != null) h = handlers.get(c + "/" + a);
            if (h == null) h = handlers.get(ex.getRequestURI().getPath());
            Object out = h == null ? new Resp(404, "text/plain", "no stand-in for " + ex.getRequestURI())
                    : h.handle(req);
            Resp resp = out instanceof Resp ? (Resp) out
                    : out instanceof byte[] ? new Resp(200, "application/octet-stream", (byte[]) out)
                    : new Resp(200, "application/json; charset=utf-8", String.valueOf(out));
            for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                ex.getResponseHeaders().add(e.getKey(), e.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** One request: query and form parameters merged (form wins), the raw body and the headers. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] bodyBytes;
        public final String body;
        public final Map<String, List<String>> headers;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            parse(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
                bodyBytes = bo.toByteArray();
            }
            body = new String(bodyBytes, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
        }

        private static void parse(String q, Map<String, String> into) throws Exception {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter, or def when absent, empty or the literal text "null". */
        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }
    }

    /** A response other than plain JSON. */
    public static final class Resp {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Resp(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
