/*
 * STAND-IN: the company's backend, which is not rebuilt here. A plain HTTP server on this machine's loopback that
 * answers each endpoint the app's request classes call, from a small in-memory state (State) made from what it is
 * sent. Each area's endpoints live in its own *Routes class; the pictures it was sent (payment slips, KYC documents)
 * are served back under their paths. Tests and the device stand-in start it in-process.
 */
package com.lanlarel.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** The setting that AppConfig.BASE_URL reads. */
    public static final String SETTING = "lanlarel.server";

    /** An endpoint: the request's form fields (and the raw body under "_body") in, the reply's text out. */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    private static StubServer instance;

    public final State state = new State();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> contentTypes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        new FoundationRoutes().register(this);
        new PaymentRoutes().register(this);
        new RechargeRoutes().register(this);
        new BillRoutes().register(this);
        new TransferRoutes().register(this);
        new ReportRoutes().register(this);
        new UserRoutes().register(this);
        new NotificationRoutes().register(this);
        new KycRoutes().register(this);
        new StartRoutes().register(this);
        http.start();
    }

    /**
     * Starts the server once (on a free port, or on the port of an already given setting) and points the
     * setting at it. Returns the running server.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                String given = System.getProperty(SETTING);
                int port = given == null ? 0 : Integer.parseInt(given.substring(given.lastIndexOf(':') + 1));
                instance = new StubServer(port);
                System.setProperty(SETTING, "http://localhost:" + instance.http.getAddress().getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return System.getProperty(SETTING);
    }

    /** Answers PATH (as the app's URL has it after the host, e.g. "/api/login") with the handler. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Same, for a reply that is not JSON (e.g. "text/html"). */
    public void route(String path, String contentType, Handler handler) {
        routes.put(path, handler);
        contentTypes.put(path, contentType);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path);
        byte[] picture;
        synchronized (state) {
            picture = handler == null ? picture(path) : null;
        }
        if (picture != null) {
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(picture);
            }
            return;
        }
        int code = 200;
        String reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            params.put("_body", body);
            params.put("_address", exchange.getRemoteAddress().getAddress().getHostAddress());
            if (handler == null) {
                code = 404;
                reply = "{\"status\":\"FAILED\",\"message\":\"No such endpoint: " + path + "\"}";
            } else {
                synchronized (state) {
                    reply = handler.handle(params);
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = "{\"status\":\"FAILED\",\"message\":\"" + e + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentTypes.getOrDefault(path, "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A picture the server was sent, by its path: a payment slip, or a KYC document ("/kyc/USER/NAME.jpg"). */
    private byte[] picture(String path) {
        String[] part = path.split("/");
        State.Kyc kyc = part.length == 4 && part[1].equals("kyc") ? state.kycs.get(part[2]) : null;
        return kyc != null ? kyc.documents.get(part[3].replace(".jpg", "")) : state.slips.get(path.substring(1));
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }
}
