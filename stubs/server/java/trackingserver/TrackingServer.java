// Stands in for the app's tracking server (not available here), for the tests and the start command.
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class TrackingServer {
    private static final String API = "/GPS_Tracker/index.php/api_blackbox_v2/";
    private static final String UPLOAD = "/GPS_Tracker/telnet/6001/index.php";
    private static final List<String> DEVICE_CALLS = Arrays.asList("cico_status", "cico", "CustomerVisitTracking",
            "CustomerrequestTracking", "AcceptCustomerVisit", "CancelCustomerVisit", "AddCustomergoing", "acknowledge_list");

    private final Map<String, String> deviceUser = new HashMap<>();
    private final Set<String> issued = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonArray> products = new HashMap<>();
    private final Set<String> clockedIn = new HashSet<>();
    private final List<Map<String, String>> clockRecords = new ArrayList<>();
    private final List<String> trackingRecords = new ArrayList<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> acks = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private int keySeq;
    private HttpServer server;

    public TrackingServer(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, JsonObject.class);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = u.get("id").getAsString();
            for (JsonElement d : u.getAsJsonArray("devices")) deviceUser.put(d.getAsString(), id);
            products.put(id, u.getAsJsonArray("products"));
        }
        for (JsonElement e : data.getAsJsonArray("customers")) customers.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("acknowledgements")) acks.add(e.getAsJsonObject());
    }

    /** Serves on the loopback port given (0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public synchronized boolean isIssuedKey(String key) {
        return issued.contains(key);
    }

    public synchronized String pushToken(String deviceKey) {
        return tokens.get(deviceKey);
    }

    public synchronized boolean isClockedIn(String userId) {
        return clockedIn.contains(userId);
    }

    public synchronized List<Map<String, String>> clockRecords() {
        return new ArrayList<>(clockRecords);
    }

    public synchronized List<String> trackingRecords() {
        return new ArrayList<>(trackingRecords);
    }

    public synchronized String visitField(String visitId, String field) {
        JsonObject c = visit(null, null, visitId);
        return c == null || !c.has(field) ? null : c.get(field).getAsString();
    }

    public synchronized Map<String, String> acknowledgementAnswers() {
        return new HashMap<>(answers);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))) {
            parse(in.lines().collect(Collectors.joining()), p);
        }
        String path = ex.getRequestURI().getPath();
        String out = path.equals(UPLOAD) ? upload(p.get("data"))
                : path.startsWith(API) ? api(path.substring(API.length()), p) : null;
        byte[] body = (out == null ? "Not found" : out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out != null && out.startsWith("{") ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized String upload(String data) {
        if (blank(data)) return "0";
        for (String record : data.split("\\$")) if (!record.isEmpty()) trackingRecords.add(record);
        return "1";
    }

    private synchronized String api(String name, Map<String, String> p) {
        String imei = p.get("imei");
        String user = imei == null ? null : deviceUser.get(imei);
        if (DEVICE_CALLS.contains(name) && blank(imei)) return reply(false, "Missing parameter imei").toString();
        if (DEVICE_CALLS.contains(name) && user == null) return reply(false, "Device not registered").toString();
        String id = p.get("CustomerID");
        JsonObject r;
        JsonObject c;
        switch (name) {
            case "get_unique_key": {
                String key;
                do key = String.format("MT%06d", ++keySeq); while (deviceUser.containsKey(key) || !issued.add(key));
                r = reply(true, "Unique key issued");
                r.addProperty("unique_key", key);
                break;
            }
            case "register_token":
                if (blank(imei) || blank(p.get("device_token"))) r = reply(false, "Missing parameter");
                else if (user == null && !issued.contains(imei)) r = reply(false, "Unknown device");
                else {
                    tokens.put(imei, p.get("device_token"));
                    r = reply(true, "Token registered");
                }
                break;
            case "cico_status":
                r = reply(true, "Device registered");
                r.addProperty("user_id", user);
                r.addProperty("cico_status", clockedIn.contains(user) ? "clockin" : "clockout");
                break;
            case "cico": {
                if (blank(p.get("lat")) || blank(p.get("long"))) {
                    r = reply(false, "Location not found");
                    break;
                }
                boolean in = clockedIn.add(user);
                if (!in) clockedIn.remove(user);
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("user_id", user);
                rec.put("cico", in ? "clockin" : "clockout");
                rec.put("time", now());
                for (String k : new String[]{"lat", "long", "address", "battery_percentage"}) rec.put(k, p.getOrDefault(k, ""));
                clockRecords.add(rec);
                r = reply(true, in ? "Clocked in successfully" : "Clocked out successfully");
                break;
            }
            case "getProduct": {
                JsonArray list = products.get(p.get("user_id"));
                r = reply(list != null, list != null ? "Product list" : "User not found");
                if (list != null) r.add("data", list);
                break;
            }
            case "CustomerVisitTracking": {
                double lat;
                double lng;
                double km;
                try {
                    lat = Double.parseDouble(p.get("latitude"));
                    lng = Double.parseDouble(p.get("longitude"));
                    km = blank(p.get("KM")) ? Double.MAX_VALUE : Double.parseDouble(p.get("KM"));
                } catch (RuntimeException e) {
                    r = reply(false, "Missing parameter latitude, longitude or KM");
                    break;
                }
                JsonArray list = new JsonArray();
                for (JsonObject v : customers) {
                    if (!user.equals(str(v, "user_id")) || !"accepted".equals(str(v, "state"))) continue;
                    double d = distance(lat, lng, v.get("latitude").getAsDouble(), v.get("longitude").getAsDouble());
                    if (d > km) continue;
                    JsonObject o = v.deepCopy();
                    o.addProperty("distance", d);
                    list.add(o);
                }
                r = reply(true, list.size() + " customer visits");
                r.add("data", list);
                break;
            }
            case "CustomerrequestTracking": {
                JsonArray list = new JsonArray();
                for (JsonObject v : customers) {
                    if (str(v, "user_id").equals(p.get("user_id")) && "offered".equals(str(v, "state"))) list.add(v);
                }
                r = reply(true, list.size() + " customer requests");
                r.add("data", list);
                break;
            }
            case "AcceptCustomerVisit":
            case "CancelCustomerVisit":
                c = visit(user, "offered", id);
                if (c == null) r = reply(false, "Customer request not found");
                else if (name.equals("AcceptCustomerVisit")) {
                    c.addProperty("state", "accepted");
                    r = reply(true, "Customer visit accepted");
                } else {
                    customers.remove(c);
                    r = reply(true, "Customer visit cancelled");
                }
                break;
            case "AddCustomergoing":
                c = visit(user, "accepted", id);
                if (c != null) c.addProperty("visited", "3");
                r = reply(c != null, c != null ? "Visit started" : "Customer visit not found");
                break;
            case "updateCustomerVisitNotes":
                c = visit(null, null, p.get("client_id"));
                if (c == null || p.get("notes") == null) r = reply(false, "Customer visit not found");
                else {
                    c.addProperty("notes", p.get("notes"));
                    r = reply(true, "Notes updated");
                }
                break;
            case "acknowledge_list": {
                JsonArray list = new JsonArray();
                for (JsonObject a : acks) if (user.equals(str(a, "user_id"))) list.add(a);
                r = reply(true, list.size() + " acknowledgements");
                r.add("data", list);
                break;
            }
            case "is_visited": {
                JsonObject ack = null;
                for (JsonObject a : acks) if (str(a, "id").equals(p.get("notification_id"))) ack = a;
                if (ack == null || blank(p.get("is_visited"))) {
                    r = reply(false, "Acknowledgement not found");
                    break;
                }
                acks.remove(ack);
                answers.put(str(ack, "id"), p.get("is_visited"));
                c = visit(null, null, p.get("client_visits_id"));
                if (c != null && p.get("is_visited").equals("1")) {
                    c.addProperty("visited", "6");
                    c.addProperty("visited_time", now());
                }
                r = reply(true, "Answer saved");
                break;
            }
            default:
                return null;
        }
        return r.toString();
    }

    private JsonObject visit(String user, String state, String id) {
        for (JsonObject v : customers) {
            if (str(v, "id").equals(id) && (user == null || user.equals(str(v, "user_id")))
                    && (state == null || state.equals(str(v, "state")))) return v;
        }
        return null;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    private static JsonObject reply(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok ? "true" : "false");
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
