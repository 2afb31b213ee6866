// Stand-in for the SDK's config, config-files and log servers, written from the SDK's callers; for local runs and tests.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves POST /config/getData, GET /configfiles/&lt;md5(appKey)&gt;.json and POST /log/event on
 * 127.0.0.1. App keys and their configs come from the data file named by the system property
 * "stubserver.data" (default stubs/data/configs.json): an object keyed by app key, each
 * {"data_identifer":"&lt;number&gt;","data":{...}}. Platform values stored as objects are sent as
 * JSON strings inside "data", which is itself sent as a string.
 *
 * Error codes: 10 client data is current, 11 unknown app key, 12 bad sign, 13 bad request,
 * 14 refused (refuseConfigRequests).
 */
public class ConfigServer {
    /** When true, the signed config request is answered with error_code 14. */
    public volatile boolean refuseConfigRequests = false;

    private final HttpServer server;
    private final JSONObject apps;
    private final List<JSONObject> events = new ArrayList<JSONObject>();

    private ConfigServer(HttpServer server, JSONObject apps) {
        this.server = server;
        this.apps = apps;
    }

    public static ConfigServer start(int port) throws IOException, JSONException {
        String path = System.getProperty("stubserver.data", "stubs/data/configs.json");
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final ConfigServer stub = new ConfigServer(server, apps);
        server.createContext("/config/getData", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, stub.getData(readBody(exchange)));
            }
        });
        server.createContext("/configfiles/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/configfiles/".length());
                JSONObject file = stub.configFile(name);
                if (file == null) {
                    reply(exchange, 404, error(13, "not found"));
                } else {
                    reply(exchange, 200, file);
                }
            }
        });
        server.createContext("/log/event", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, stub.logEvent(readBody(exchange)));
            }
        });
        server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every event received in the "data" arrays of accepted uploads, in arrival order. */
    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<JSONObject>(events);
        }
    }

    private JSONObject getData(String body) {
        try {
            JSONObject request = new JSONObject(body);
            String appKey = request.getString("game_appkey");
            String version = request.getString("version");
            String channel = request.getString("channel");
            String dataIdentifier = request.getString("data_identifer");
            String timestamp = request.getString("timestamp");
            String sign = request.getString("sign");
            if (refuseConfigRequests) {
                return error(14, "refused");
            }
            JSONObject app = apps.optJSONObject(appKey);
            if (app == null) {
                return error(11, "unknown app key");
            }
            if (!md5hex(appKey + version + channel + timestamp + "drateno").equals(sign)) {
                return error(12, "bad sign");
            }
            if (app.getString("data_identifer").equals(dataIdentifier)) {
                return error(10, "data is current");
            }
            JSONObject response = configOf(app);
            response.put("error_code", 0);
            return response;
        } catch (JSONException e) {
            return error(13, "bad request");
        }
    }

    private JSONObject configFile(String name) {
        try {
            Iterator<String> keys = apps.keys();
            while (keys.hasNext()) {
                String appKey = keys.next();
                if ((md5hex(appKey) + ".json").equals(name)) {
                    return configOf(apps.getJSONObject(appKey));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject logEvent(String body) {
        try {
            JSONObject request = new JSONObject(body);
            String appKey = request.getString("game_appkey");
            String timestamp = request.getString("timestamp");
            String sign = request.getString("sign");
            JSONArray data = request.getJSONArray("data");
            if (apps.optJSONObject(appKey) == null) {
                return error(11, "unknown app key");
            }
            if (!md5hex(appKey + timestamp + "logupload").equals(sign)) {
                return error(12, "bad sign");
            }
            synchronized (events) {
                for (int i = 0; i < data.length(); i++) {
                    events.add(data.getJSONObject(i));
                }
            }
            return new JSONObject().put("error_code", 0);
        } catch (JSONException e) {
            return error(13, "bad request");
        }
    }

    /** {"data_identifer":..., "data":"<config>"}, each platform object turned into a string. */
    private static JSONObject configOf(JSONObject app) throws JSONException {
        JSONObject stored = app.getJSONObject("data");
        JSONObject config = new JSONObject();
        Iterator<String> keys = stored.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = stored.get(key);
            config.put(key, value instanceof JSONObject ? value.toString() : value);
        }
        JSONObject response = new JSONObject();
        response.put("data_identifer", app.getString("data_identifer"));
        response.put("data", config.toString());
        return response;
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    static String md5hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        ConfigServer stub = start(port);
        System.out.println(stub.baseUrl());
    }
}
