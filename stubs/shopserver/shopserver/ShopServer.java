// Stand-in for the shop's server behind the app's ApiManager, which cannot be reached from here.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's server behind the app's ApiManager (the real one cannot be reached from
 * here). It serves the five Retrofit interfaces of the app under /xmlconnect/ on this machine and
 * keeps the whole shop in memory, seeded from seed.json: catalog, customers, carts, checkout and
 * orders. Every answer is computed from the request and that state.
 * <p>
 * The app is pointed at it with the system property shop.baseUrl, e.g.
 * "http://127.0.0.1:8080/xmlconnect/". Run it with {@code main [port]}, or from a test with
 * {@link #start(int)} and {@link #stop()}; each start begins from the seed again.
 * <p>
 * Conventions of the shop: answers carry {"message":{"status","text"}}, and business errors are
 * status "error" with HTTP 200. The access token comes as the access_token query, form or JSON
 * field. A session cookie ("frontend") keys the guest cart, and the card payment calls, which carry
 * no token, find the customer through it.
 */
public final class ShopServer {

    static final String SESSION_COOKIE = "frontend";
    private static final String PREFIX = "/xmlconnect/";

    private static HttpServer server;
    private static ExecutorService executor;
    private static Shop shop;

    private static volatile boolean cardPaymentsPaid;
    private static final int ACCESS_TOKEN_LIFETIME = 3600;
    private static final int REFRESH_TOKEN_LIFETIME = 30 * 24 * 3600;

    private ShopServer() {
    }

    /** Starts on the port of the first argument, 8080 without one, and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server: http://127.0.0.1:" + port + PREFIX);
    }

    /**
     * Starts on 127.0.0.1 with a shop fresh from the seed; port 0 takes a free port. Returns the
     * port. A running server is stopped first.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        shop = new Shop(Seed.load());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Base URL of the running server, for the app's shop.baseUrl setting. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /**
     * The card payment page stands in for a billing service, so it answers unpaid unless a test
     * sets paid here. Only test code calls this; the server offers no call for it.
     */
    public static void setCardPaymentsPaid(boolean paid) {
        cardPaymentsPaid = paid;
    }

    static boolean isCardPaymentsPaid() {
        return cardPaymentsPaid;
    }

    /** Turns maintenance and the notification banner on or off (also: POST maintenance/switch). */
    public static void setMaintenance(boolean maintenance, boolean notification, String text) {
        synchronized (ShopServer.class) {
            shop.setMaintenance(maintenance, notification, text);
        }
    }

    /** Lifetimes in seconds of the tokens handed out. */
    static int accessTokenLifetime() {
        return ACCESS_TOKEN_LIFETIME;
    }

    static int refreshTokenLifetime() {
        return REFRESH_TOKEN_LIFETIME;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                reply = Reply.notFound();
            } else {
                Req req = parse(exchange, path.substring(PREFIX.length()));
                synchronized (ShopServer.class) {
                    reply = shop.handle(req);
                }
                if (req.newSession) {
                    exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + req.session.id + "; Path=/; HttpOnly");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.error("Internal error: " + e));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req parse(HttpExchange exchange, String path) throws IOException {
        Req req = new Req();
        req.path = path;
        req.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + PREFIX;
        decodeForm(exchange.getRequestURI().getRawQuery(), req.params);

        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("json") && body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            req.body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            req.body.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) {
                    req.params.put(e.getKey(), e.getValue().getAsString());
                }
            });
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
        }

        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String pair : cookies.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    req.cookies.put(kv[0], kv[1]);
                }
            }
        }
        return req;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** A business error: answered as status "error" with this text. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String text) {
            super(text);
        }
    }

    /** One parsed request; params merges the query, the form and the top level of a JSON body. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        JsonObject body = new JsonObject();
        Session session;
        boolean newSession;
        /** The customer of a valid access token, or for otp_simple calls of the session. */
        Accounts.Account customer;

        String p(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String name, String what) {
            String value = p(name);
            if (value == null) {
                throw new ApiError(what + " is required.");
            }
            return value;
        }

        int i(String name, int fallback) {
            try {
                return p(name) == null ? fallback : Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                throw new ApiError("Invalid value for " + name + ".");
            }
        }

        boolean flag(String name) {
            return "1".equals(p(name));
        }

        /** The logged-in customer; an error when there is none. */
        Accounts.Account customer() {
            if (customer == null) {
                throw new ApiError("Please log in to continue.");
            }
            return customer;
        }

        /** The logged-in customer, else the session's guest. */
        Accounts.Account account() {
            return customer != null ? customer : session.guest;
        }
    }

    /** A browser-like session, known by its cookie. */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        final Accounts.Account guest;
        /** The customer whose token came last with this session; cleared by logout. */
        Accounts.Account customer;

        Session(Accounts.Account guest) {
            this.guest = guest;
        }
    }

    /** An answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return json(404, Json.error("No such endpoint."));
        }
    }

    /** Reads seed.json: the shopserver.seed property, else stubs/shopserver/seed.json, else the class path. */
    static final class Seed {
        static JsonObject load() throws IOException {
            String property = System.getProperty("shopserver.seed");
            Path file = Path.of(property != null ? property : "stubs/shopserver/seed.json");
            if (Files.exists(file)) {
                return new JsonParser().parse(Files.readString(file)).getAsJsonObject();
            }
            InputStream in = ShopServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IOException("seed.json not found; set -Dshopserver.seed=<path>");
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        }
    }
}
