/*
 * Plain stand-in of the app's servers (not part of the app; the build compiles it on its own into
 * target/server-classes): the HTTPS API of every host in hosts.txt, on one port, and the IM long link
 * (LongLink.java). Its data is kept in memory (Store.java), seeded from data.json; each answer is
 * computed from the store and the request, and what a request changes is kept. A path that no
 * handler serves answers 404.
 *
 * Alone: java -cp target/server-classes:GSON_JAR server.Server [https-port] [long-link-port]
 * (defaults 443 and 8017; run from the project's root, after `mvn test-compile`, which makes the
 * key store target/server/server.p12).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server implements AutoCloseable {

    public static final String KEY_STORE_PASSWORD = "stand-in";

    /** One request as the handlers read it: method, path, query and form fields, JSON body, signed-in account. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String contentType = "";
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The sign-in token the request carries (its guagua-token, token or x-ganji-token header), or null. */
        public String token;
        /** The signed-in account's staff record (from the token header), or null. */
        public JsonObject me;

        public String param(String name) {
            String v = params.get(name);
            if (v == null && json() != null && json().has(name) && json().get(name).isJsonPrimitive()) {
                v = json().get(name).getAsString();
            }
            return v;
        }

        private JsonObject json;

        public JsonObject json() {
            if (json == null && contentType.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }
    }

    /** A handler's answer. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    /** The API's answer envelope: code 0 with the data. */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.add("data", Store.GSON.toJsonTree(data));
        return json(o);
    }

    public static Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(o);
    }

    public static Reply json(JsonElement e) {
        return new Reply(200, "application/json;charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    public final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final HttpsServer https;
    private final LongLink longLink;

    public Server(File data, File keyStore, int httpsPort, int longLinkPort) throws Exception {
        store = new Store(data);
        SignIn.register(this);
        Contacts.register(this);
        Workspace.register(this);
        Conversations.register(this);
        ChatFiles.register(this);
        Groups.register(this);
        Approvals.register(this);
        Disk.register(this);
        Messages.register(this);
        Storage.register(this);
        Images.register(this);
        Channels.register(this);
        Officials.register(this);
        StaffService.register(this);
        // an idle connection is kept open longer than the app's client keeps it in its pool (OkHttp's five minutes),
        // which does not retry a request on a connection the server closed; the JDK's server reads this (seconds)
        // as its first server is made
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in https");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        longLink = new LongLink(store, longLinkPort);
    }

    /** Serves a path (as the app's hosts spell it after the host, e.g. "/pigeon-rest-web/iplist"). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves every path under a prefix. */
    public void routePrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    private static SSLContext tls(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = new Request();
        try {
            request.method = exchange.getRequestMethod();
            request.host = exchange.getRequestHeaders().getFirst("Host");
            request.path = exchange.getRequestURI().getRawPath();
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            request.contentType = String.valueOf(request.headers.get("content-type"));
            request.body = readAll(exchange.getRequestBody());
            parseFields(exchange.getRequestURI().getRawQuery(), request.params);
            if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseFields(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            request.token = request.headers.getOrDefault("guagua-token",
                    request.headers.getOrDefault("token", request.headers.get("x-ganji-token")));
            request.me = store.staffOfToken(request.token);
            Route route = routes.get(request.path);
            for (Map.Entry<String, Route> p : prefixes.entrySet()) {
                route = route == null && request.path.startsWith(p.getKey()) ? p.getValue() : route;
            }
            reply = route == null ? new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : route.answer(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseFields(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public int longLinkPort() {
        return longLink.port();
    }

    @Override
    public void close() {
        https.stop(0);
        longLink.close();
    }

    /** Starts the stand-in from the project's root; a start in another program calls this with its own paths. */
    public static Server start(String root, int httpsPort, int longLinkPort) throws Exception {
        return new Server(new File(root, "stubs/server/data.json"), new File(root, "target/server/server.p12"),
                httpsPort, longLinkPort);
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        int longLinkPort = args.length > 1 ? Integer.parseInt(args[1]) : 8017;
        start(".", httpsPort, longLinkPort);
        System.out.println("stand-in servers: https on 127.0.0.1:" + httpsPort + ", long link on 127.0.0.1:" + longLinkPort);
    }
}
