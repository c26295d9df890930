/*
 * Stand-in for the game's servers (config, event collection and user reports), which can't be had
 * here: a small HTTP server on loopback answering the paths that the code posts to. The config
 * comes from app_configs.json beside this file; every other body is kept so a run can read it.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final String CONFIG_PATH = "/default/extra/getAppConfigs";

    private final HttpServer server;
    private final Map<String, List<String>> bodies = new ConcurrentHashMap<>();
    /** What getAppConfigs answers. */
    public volatile String appConfigs;

    /**
     * Starts on a free port of the loopback address.
     */
    public GameServer() throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("app_configs.json")) {
            appConfigs = "{\"code\":0,\"data\":" + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "}";
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(CONFIG_PATH, exchange -> answer(exchange, appConfigs));
        for (String path : new String[]{"/collect/pushEvents", "/default/user/videoAd", "/default/user/onlinetime"}) {
            server.createContext(path, exchange -> answer(exchange, "{\"code\":0}"));
        }
        server.start();
    }

    /**
     * The value for the netutils.server setting.
     */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * The bodies posted to a path so far, oldest first.
     */
    public List<String> bodies(String path) {
        return bodies.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String response) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[game server] " + exchange.getRequestMethod() + " " + path + " " + body);
        bodies(path).add(body);
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
