/*
 * Base of the server stand-ins in stubs/: a loopback HTTP server that answers form posts with JSON,
 * serves GET /pages/<name> as plain HTML from its data file's "pages" (a title and lines each) and
 * keeps its settings in a JSON data file on the class path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

abstract class StubHttpServer {
    /** The server's settings and texts, read from its data file; tests may change them. */
    public final JSONObject data;

    StubHttpServer(int port, String dataFile) throws Exception {
        try (InputStream in = StubHttpServer.class.getResourceAsStream("/" + dataFile)) {
            data = new JSONObject(new String(read(in), StandardCharsets.UTF_8));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                JSONObject pages = data.optJSONObject("pages");
                JSONObject page = pages != null && path.startsWith("/pages/") ? pages.optJSONObject(path.substring(7)) : null;
                if ("GET".equals(exchange.getRequestMethod()) && page != null) {
                    StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                            .append(page.getString("title")).append("</title></head><body><h1>")
                            .append(page.getString("title")).append("</h1>");
                    for (int i = 0; i < page.getJSONArray("lines").length(); i++) {
                        html.append("<p>").append(page.getJSONArray("lines").getString(i)).append("</p>");
                    }
                    send(exchange, 200, "text/html", html.append("</body></html>").toString());
                    return;
                }
                String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                JSONObject reply = answer(path, form);
                send(exchange, reply == null ? 404 : 200, "application/json", reply == null ? "{}" : reply.toString());
            } catch (Exception e) {
                send(exchange, 500, "application/json", "{\"code\":500,\"msg\":\"" + e + "\"}");
            }
        });
        http.start();
    }

    /** The reply to a post of the form to the path, or null for an unknown path. */
    abstract JSONObject answer(String path, Map<String, String> form) throws Exception;

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
