// Stand-in for the ads server (not reachable here): answers ads.get on 127.0.0.1 from a JSON file,
// with only the ads and posts whose updateAt is above the request's.
package adsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        lastRequest = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        long updateAt = Long.parseLong(lastRequest.replaceAll(".*updateAt=(\\d+).*", "$1"));
        try {
            JSONObject answer = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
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
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
