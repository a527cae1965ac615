/*
 * Stand-in for the ad-profile server that UserProfileRetrofit asks for the ad user profile
 * (GET /user_profile): its host in the code is a placeholder. A small HTTP server on 127.0.0.1
 * that answers from the data file ad_profile_units.json beside this class: the ad units of the
 * profile whose package and channel match the request's pkg and cnl. A request without pkg, cnl
 * or did gets 400, one for an unknown app 404. start() returns the base URL; callers point the
 * app at it with the system property nocardvpn.profile.url.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class AdProfileServer {
    private static String sBaseUrl;

    private AdProfileServer() {}

    /** Starts the server once per JVM and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (sBaseUrl != null) return sBaseUrl;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user_profile", AdProfileServer::handle);
        server.start();
        sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return sBaseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            for (String required : new String[]{"pkg", "cnl", "did"}) {
                if (query.get(required) == null || query.get(required).isEmpty()) {
                    answer(exchange, 400, "{\"error\":\"missing " + required + "\"}");
                    return;
                }
            }
            JSONArray profiles = new JSONObject(readData())
                    .getJSONArray("profiles");
            for (int i = 0; i < profiles.length(); i++) {
                JSONObject profile = profiles.getJSONObject(i);
                if (profile.getString("pkg").equals(query.get("pkg")) && profile.getString("cnl").equals(query.get("cnl"))) {
                    answer(exchange, 200, new JSONObject().put("ad_units", profile.getJSONObject("ad_units")).toString());
                    return;
                }
            }
            answer(exchange, 404, "{\"error\":\"no profile for this app\"}");
        } catch (Exception e) {
            answer(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static String readData() throws IOException {
        try (InputStream in = AdProfileServer.class.getResourceAsStream("ad_profile_units.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
