// Stand-in for the union server, a service that is not rebuilt here: a small HTTP server on
// 127.0.0.1 at a free port for tests and the example.
package com.lannevel.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Records every request it gets (path and decoded query) for its starter to read; /wf?slot=X
 * answers the waterfall JSON that the starter gave for slot X, or an empty array.
 */
public final class UnionServer {
    private static final Logger LOG = Logger.getLogger("UnionServer");
    private final HttpServer server;
    private final Map<String, String> waterfalls = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();

    public UnionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                record(query == null ? path : path + "?" + query);
                String body = "ok";
                if ("/wf".equals(path)) {
                    String json = waterfalls.get(param(query, "slot"));
                    body = json == null ? "[]" : json;
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private void record(String request) {
        LOG.fine(request);
        synchronized (requests) {
            requests.add(request);
            requests.notifyAll();
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setWaterfall(String slot, String json) {
        waterfalls.put(slot, json);
    }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The first request recorded that contains part, waiting up to timeoutMs; null if none came. */
    public String awaitRequest(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (requests) {
            while (true) {
                for (String request : requests) {
                    if (request.contains(part)) {
                        return request;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }
}
