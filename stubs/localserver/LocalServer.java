package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local replacement for the app's servers, which can't be had: one small HTTP server on a
 * loopback port that keeps its state in memory. start() runs it and sets the system property
 * {@link #PROPERTY}, the one setting every server URL of the app is built from
 * (com.example.commonlibrary.CommonConstant.SERVER). Each area of the app's requests has its
 * handlers in a class of this package; every reply is computed from what was sent and stored.
 */
public final class LocalServer {
    public static final String PROPERTY = "jplisten.server";
    private static LocalServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final String base;
    /** The length of every lesson audio served, past the end of each lesson's last sentence. */
    public static final int LESSON_AUDIO_MS = 9000;
    final Gson gson = new Gson();

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** Starts the server once per class loader and points the app at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new LocalServer(Integer.getInteger("jplisten.port", 0));
        }
        System.setProperty(PROPERTY, running.base);
        return running.base;
    }

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        AccountApi.register(this);
        AppApi.register(this);
        PayApi.register(this);
        EvalApi.register(this);
        MediaApi.register(this);
        WordApi.register(this);
        DayApi.register(this);
        StudyApi.register(this);
        WorkApi.register(this);
        StatApi.register(this);
        OralApi.register(this);
        http.start();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request request = new Request(ex);
            Route route = routes.get(request.path);
            for (String p : routes.keySet()) {
                if (route == null && p.endsWith("/") && request.path.startsWith(p)) route = routes.get(p);
            }
            reply = route == null ? Reply.status(404) : route.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object built from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    /** One request: its path, its query and form fields, and the files of a multipart body. */
    public static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        byte[] body;

        Request(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            }
        }

        private void parse(String query) {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
