package com.mob.adv.server;

import com.mob.dc.n.C;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's ad server: a small HTTP server on loopback (127.0.0.1, JDK's
 * com.sun.net.httpserver) that answers the SDK's endpoints from a data folder given by the caller:
 * config.json (the slot-config data), ads.json (inventory per slot_key) and media/ (the media files).
 * Bodies are sealed both ways with the shell stand-in's C; answers are {"code","message","data"},
 * code 0 on success. Every request is recorded so a test can read what arrived.
 */
public final class AdServerStub {
    private final File dataDir;
    private final int port;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();   // order_id -> slot_key
    private final Map<String, Integer> failures = new ConcurrentHashMap<>(); // path -> answers left to fail
    private HttpServer server;
    private ExecutorService executor;

    public AdServerStub(File dataDir) {
        this(dataDir, 0);
    }

    public AdServerStub(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    /** Starts listening on 127.0.0.1 (port 0: any free one) and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The next {@code times} requests to {@code path} get HTTP 500 with an empty body. */
    public void failNext(String path, int times) {
        failures.put(path, times);
    }

    /** Every request in arrival order: method, path, range (if any), body (opened JSON) or raw, answer (plain JSON). */
    public List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /** The opened JSON bodies posted to {@code path}, in arrival order. */
    public List<JSONObject> received(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : requests) {
            if (r.optString("path").equals(path) && r.has("body")) out.add(r.optJSONObject("body"));
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            JSONObject record = new JSONObject().put("method", ex.getRequestMethod()).put("path", path)
                    .putOpt("range", ex.getRequestHeaders().getFirst("Range"));
            int left = failures.getOrDefault(path, 0);
            if (left > 0) {
                failures.put(path, left - 1);
                requests.add(record.put("failed", true));
                ex.sendResponseHeaders(500, -1);
                return;
            }
            if (path.startsWith("/media/")) {
                requests.add(record);
                media(ex, new File(new File(dataDir, "media"), new File(path.substring(7)).getName()));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = null;
            try {
                body = new JSONObject(C.b(text));
                record.put("body", body);
            } catch (Exception e) {
                record.put("raw", text);
            }
            JSONObject answer;
            try {
                answer = body == null ? answer(400, "bad body", null) : api(path, body);
            } catch (Exception e) {
                answer = answer(500, "server error: " + e, null);
            }
            requests.add(record.put("answer", answer));
            byte[] out = C.a(null, answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject api(String path, JSONObject body) throws IOException, JSONException {
        String slotKey = body.optString("slot_key");
        switch (path) {
            case "/api/v1/ads/impression":
                return answer(0, "ok", new JSONObject());
            case "/api/v1/slot/config":
                return answer(0, "ok", readJson("config.json"));
            case "/api/v1/ad/request":
                return slot(slotKey) == null ? answer(404, "unknown slot_key: " + slotKey, null) : adRequest(slotKey);
            case "/api/v1/track/reward-net":
                return slot(slotKey) == null ? answer(404, "unknown slot_key: " + slotKey, null) : answer(0, "ok", new JSONObject());
        }
        if (!path.startsWith("/api/v1/track/")) return answer(404, "unknown path: " + path, null);
        String orderId = body.optString("order_id");
        return orders.containsKey(orderId) ? answer(0, "ok", new JSONObject()) : answer(404, "unknown order_id: " + orderId, null);
    }

    // A fresh order per request; a slot without inventory gets an empty ad.
    private JSONObject adRequest(String slotKey) throws IOException, JSONException {
        JSONObject item = readJson("ads.json").optJSONObject(slotKey);
        JSONObject ad = new JSONObject();
        if (item != null && item.length() > 0) {
            String orderId = UUID.randomUUID().toString();
            orders.put(orderId, slotKey);
            ad.put("order_id", orderId)
                    .put("expire_at", System.currentTimeMillis() / 1000 + item.optLong("ttl", 3600))
                    .put("media_type", item.optString("media_type"))
                    .put("media_url", baseUrl() + "/media/" + item.optString("media"))
                    .put("title", item.optString("title"))
                    .put("description", item.optString("description"))
                    .put("landing_url", item.optString("landing_url"))
                    .putOpt("ecpm", item.opt("ecpm"))
                    .put("duration", item.optInt("duration"))
                    .putOpt("download_url", item.opt("download_url"))
                    .putOpt("package_name", item.opt("package_name"));
        }
        return answer(0, "ok", new JSONObject().put("ad", ad));
    }

    private JSONObject slot(String slotKey) throws IOException, JSONException {
        JSONArray slots = readJson("config.json").optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject s = slots.optJSONObject(i);
            if (s != null && slotKey.equals(s.optString("slot_key"))) return s;
        }
        return null;
    }

    // A missing file reads as {}.
    private JSONObject readJson(String name) throws IOException, JSONException {
        File file = new File(dataDir, name);
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    private static JSONObject answer(int code, String message, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).putOpt("data", data);
    }

    // GET and HEAD with Content-Length; "Range: bytes=a-b", "a-" or "-n" gives 206 with Content-Range.
    private static void media(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long len = file.length(), from = 0, to = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).trim().split("-", -1);
            if (p[0].isEmpty()) {
                from = Math.max(0, len - Long.parseLong(p[1].trim()));
            } else {
                from = Long.parseLong(p[0].trim());
                if (!p[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(p[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        long count = to - from + 1;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            OutputStream out = ex.getResponseBody();
            byte[] buf = new byte[8192];
            for (long left = count; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }
}
