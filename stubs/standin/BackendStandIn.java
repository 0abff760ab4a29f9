/*
 * STAND-IN: the app's VPN backend and its update-file host cannot be had here. This is a small
 * local HTTP server that does their work over a data file (stubs/standin/backend.json):
 *   GET  <base>list              the servers, a JSON array (snake_case keys, no "config")
 *   GET  <base>request-ip        {"value": the caller's address}
 *   GET  <base>best?s=0|1        the id of the least loaded server; s=0 takes free servers only,
 *                                s=1 lets the non-free ones in
 *   GET  <base>get?id=N          that server's config text (404 when unknown)
 *   POST <base>log-connect       form server_id, device_id, ip, is_auto: recorded
 *   POST <base>log-disconnect    form server_id, device_id: recorded
 *   GET  /Apps/main/apps_update.json   the update file ("app_update" in the data file)
 *   GET  /stand-in/log           what log-connect and log-disconnect recorded, as JSON
 * <base> is /api/v1/. The data file is read again for each request. Started by tests, and by the
 * start command (main).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendStandIn implements AutoCloseable {
    public static final String API_PATH = "/api/v1/";
    public static final File DEFAULT_DATA = new File("stubs/standin/backend.json");

    private final File dataFile;
    private final HttpServer server;
    private final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());

    public BackendStandIn(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:port/api/v1/ */
    public String apiUrl() {
        return rootUrl() + API_PATH.substring(1);
    }

    /** http://127.0.0.1:port/, where the update file lies under Apps/main/. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The recorded log-connect and log-disconnect calls, oldest first; each has "event". */
    public List<Map<String, String>> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        try {
            JsonObject data = JsonParser.parseString(
                    new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.equals("/Apps/main/apps_update.json")) {
                send(ex, 200, "application/json", data.get("app_update").toString());
            } else if (path.equals("/stand-in/log")) {
                send(ex, 200, "application/json", new Gson().toJson(records()));
            } else if (!path.startsWith(API_PATH)) {
                send(ex, 404, "text/plain", "");
            } else {
                api(ex, data.getAsJsonArray("servers"), path.substring(API_PATH.length()), query);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private void api(HttpExchange ex, JsonArray servers, String endpoint, Map<String, String> query)
            throws IOException {
        switch (endpoint) {
            case "list": {
                JsonArray list = new JsonArray();
                for (JsonElement s : servers) {
                    JsonObject copy = s.getAsJsonObject().deepCopy();
                    copy.remove("config");
                    list.add(copy);
                }
                send(ex, 200, "application/json", list.toString());
                break;
            }
            case "request-ip": {
                JsonObject setting = new JsonObject();
                setting.addProperty("value", ex.getRemoteAddress().getAddress().getHostAddress());
                send(ex, 200, "application/json", setting.toString());
                break;
            }
            case "best": {
                boolean all = "1".equals(query.get("s"));
                JsonObject best = null;
                for (JsonElement e : servers) {
                    JsonObject s = e.getAsJsonObject();
                    int devices = s.get("connected_devices").getAsInt();
                    if (!all && !isTrue(s.get("is_free"))) continue;
                    if (best == null || devices < best.get("connected_devices").getAsInt()) best = s;
                }
                if (best == null) send(ex, 404, "text/plain", "");
                else send(ex, 200, "application/json", best.get("id").getAsString());
                break;
            }
            case "get": {
                JsonObject s = byId(servers, Integer.parseInt(query.get("id")));
                if (s == null || !s.has("config")) send(ex, 404, "text/plain", "");
                else send(ex, 200, "text/plain", s.get("config").getAsString());
                break;
            }
            case "log-connect":
            case "log-disconnect": {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "");
                    break;
                }
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                form.put("event", endpoint);
                records.add(form);
                send(ex, 200, "text/plain", "");
                break;
            }
            default:
                send(ex, 404, "text/plain", "");
        }
    }

    /** The backend writes booleans as true/false or 1/0. */
    private static boolean isTrue(JsonElement value) {
        JsonPrimitive p = value.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.getAsInt() != 0;
    }

    private static JsonObject byId(JsonArray servers, int id) {
        for (JsonElement e : servers) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in until the process ends: java standin.BackendStandIn [port] [data file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File file = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        BackendStandIn s = new BackendStandIn(file, port);
        System.out.println(s.apiUrl());
        Thread.currentThread().join();
    }
}
