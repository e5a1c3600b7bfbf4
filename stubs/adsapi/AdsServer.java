package adsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the ads server, which can't be reached from here: an HTTP server on 127.0.0.1
 * that answers ads.get from its own JSON file (stubs/adsapi/ads.json), with only the ads and
 * posts whose updateAt is above the request's.
 */
public class AdsServer implements HttpHandler {

    private final HttpServer server;
    private final String file;
    // The form body of the last request
    public volatile String lastRequest;

    // Serves file on 127.0.0.1:port; port 0 takes a free one
    public AdsServer(int port, String file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/method/ads.get", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/method/ads.get";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        long updateAt = 0;
        for (String pair : lastRequest.split("&")) {
            if (pair.startsWith("updateAt=")) {
                updateAt = Long.parseLong(pair.substring(9));
            }
        }
        try {
            JSONObject answer = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : new String[]{"ads", "posts"}) {
                JSONArray all = answer.optJSONArray(key);
                JSONArray newer = new JSONArray();
                for (int i = 0; all != null && i < all.length(); i++) {
                    if (all.getJSONObject(i).getLong("updateAt") > updateAt) {
                        newer.put(all.getJSONObject(i));
                    }
                }
                answer.put(key, newer);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
