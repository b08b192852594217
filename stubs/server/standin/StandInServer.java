// Stand-in for the app's two servers (the alert server and the species backend), which can't be
// had here. It runs on the JDK's own HTTP server, loads its data from a JSON file (see
// sample-data.json beside it) and serves every path the app calls. Start it with
//   java standin.StandInServer <data.json> [port]
// and point the app at it with the system property sharksmart.server=http://127.0.0.1:<port>.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

public class StandInServer {
    /** The text form the app's alert lists sort by, in UTC. */
    private static final String ALERT_DATE = "dd-MM-yyyy h:mm aa";

    private final JsonObject data;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final HttpServer http;

    public StandInServer(Path dataFile, int port) throws IOException {
        data = new JsonParser().parse(Files.readString(dataFile)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("Serving " + args[0] + " at " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to give the app in sharksmart.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A request the server can't answer as asked: answered with its status and message. */
    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "/");
        int status = 200;
        Object reply;
        try {
            reply = route(exchange.getRequestMethod(), path, query);
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", refusal.getMessage());
            reply = error;
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object route(String method, String path, Map<String, String> q) throws Refusal {
        switch (path) {
            case "/api/v1/device/register":
                return ok(register(q));
            case "/api/v1/setting/get":
                return ok(device(require(q, "udid")));
            case "/api/v1/setting/save":
                return ok(saveSettings(q));
            case "/api/v1/location/search":
                String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                return ok(beachesWhere(b -> text(b, "beachName").toLowerCase(Locale.ROOT).contains(keyword)
                        || text(b, "suburb").toLowerCase(Locale.ROOT).contains(keyword)));
            case "/api/v4/location/list":
                return ok(beachesWhere(b -> true));
            case "/api/v4/location/regions":
                return ok(data.getAsJsonArray("regions"));
            case "/api/v4/sharkAlertType/index":
                return ok(data.getAsJsonArray("alertTypes"));
            case "/api/v4/sharkAlert/byTimePeriod":
                Instant from = day(require(q, "startDate")), to = day(require(q, "endDate")).plusSeconds(86400);
                return ok(alertsWhere(a -> !created(a).isBefore(from) && created(a).isBefore(to)));
            case "/api/v4/sharkAlert/byRegion":
                String regionId = require(q, "regionId");
                return ok(alertsWhere(a -> regionId.equals(text(beach(a), "regionId"))));
            case "/api/v4/sharkAlert/bySharkAlertType":
                String typeId = require(q, "sharkAlertTypeId");
                return ok(alertsWhere(a -> typeId.equals(text(a, "sharkAlertTypeId"))));
            case "/api/v4/sharkAlert/byLocation":
                List<String> ids = ids(require(q, "locationIds"));
                return ok(alertsWhere(a -> ids.contains(text(a, "locationId"))));
            case "/api/v4/sharkAlert/bySurroundArea":
                double lat = number(q, "lat"), lon = number(q, "lon"), radius = number(q, "radius");
                return ok(alertsWhere(a -> distanceKm(lat, lon, position(a, "lat"), position(a, "lon")) <= radius));
            case "/api/v3/detection/index":
                List<JsonObject> newest = matching(a -> true);
                newest.sort(Comparator.comparing(StandInServer::created).reversed());
                JsonArray all = replies(newest);
                int offset = (int) number(q, "offset"), max = (int) number(q, "max");
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(all.size(), offset + max); i++) {
                    page.add(all.get(i));
                }
                return ok(page);
            case "/api/v4/detectionListening/list":
                return ok(data.getAsJsonArray("listeningStations"));
            case "/api/v1/map/getMeshing":
                return ok(data.getAsJsonArray("TAGGING".equals(q.get("postSubType")) ? "tagging" : "meshing"));
            case "/api/v1/species/list":
                String kind = require(q, "postSubType");
                JsonArray species = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("species")) {
                    if (kind.equals(text(s.getAsJsonObject(), "kind"))) {
                        species.add(s);
                    }
                }
                return ok(species);
            default:
                throw new Refusal(404, "No such path: " + method + " " + path);
        }
    }

    // Devices and their settings

    private JsonObject register(Map<String, String> q) throws Refusal {
        String udid = require(q, "udid");
        JsonObject device = devices.get(udid);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", devices.size() + 1);
            device.addProperty("udid", udid);
            device.addProperty("active", 1);
            device.add("locations", new JsonArray());
            devices.put(udid, device);
        }
        device.addProperty("deviceToken", require(q, "deviceToken"));
        for (String key : new String[]{"deviceType", "deviceName", "appVersion"}) {
            device.addProperty(key, q.get(key));
        }
        for (String key : new String[]{"currentDeviceLat", "currentDeviceLon"}) {
            String value = q.getOrDefault(key, "");
            device.addProperty(key, value.isEmpty() ? null : Double.valueOf(value));
        }
        return device;
    }

    private JsonObject device(String udid) throws Refusal {
        JsonObject device = devices.get(udid);
        if (device == null) {
            throw new Refusal(404, "This device is not registered");
        }
        return device;
    }

    private JsonObject saveSettings(Map<String, String> q) throws Refusal {
        JsonObject device = device(require(q, "udid"));
        JsonArray locations = new JsonArray();
        if (!q.containsKey("locations")) {
            locations = beachesWhere(b -> true);
        } else {
            for (String id : ids(q.get("locations"))) {
                JsonObject beach = beachById(id);
                if (beach == null) {
                    throw new Refusal(400, "Unknown location: " + id);
                }
                locations.add(summary(beach));
            }
        }
        device.add("locations", locations);
        return device;
    }

    // Beaches

    private JsonArray beachesWhere(Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("beaches")) {
            if (test.test(b.getAsJsonObject())) {
                found.add(summary(b.getAsJsonObject()));
            }
        }
        return found;
    }

    private JsonObject beachById(String id) {
        for (JsonElement b : data.getAsJsonArray("beaches")) {
            if (id.equals(text(b.getAsJsonObject(), "id"))) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject summary(JsonObject beach) {
        JsonObject s = new JsonObject();
        s.add("id", beach.get("id"));
        s.add("beachName", beach.get("beachName"));
        s.add("suburb", beach.get("suburb"));
        return s;
    }

    private JsonObject beach(JsonObject alert) {
        return alert.has("locationId") ? beachById(text(alert, "locationId")) : null;
    }

    // Alerts

    /** The matching alerts, in the data file's order, in the form the app reads. */
    private JsonArray alertsWhere(Predicate<JsonObject> test) {
        return replies(matching(test));
    }

    private List<JsonObject> matching(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("alerts")) {
            if (test.test(a.getAsJsonObject())) {
                found.add(a.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonArray replies(List<JsonObject> alerts) {
        JsonArray reply = new JsonArray();
        for (JsonObject a : alerts) {
            reply.add(alertReply(a));
        }
        return reply;
    }

    private JsonObject alertReply(JsonObject a) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"id", "title", "message", "department", "type", "lat", "lon"}) {
            r.add(key, a.get(key));
        }
        SimpleDateFormat format = new SimpleDateFormat(ALERT_DATE, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        r.addProperty("date", format.format(Date.from(created(a))));
        r.addProperty("time", format.format(Date.from(created(a))).substring(11));
        for (JsonElement t : data.getAsJsonArray("alertTypes")) {
            if (text(t.getAsJsonObject(), "id").equals(text(a, "sharkAlertTypeId"))) {
                JsonObject type = new JsonObject();
                type.addProperty("id", text(t.getAsJsonObject(), "id"));
                type.add("title", t.getAsJsonObject().get("name"));
                r.add("sharkAlertType", type);
            }
        }
        JsonObject beach = beach(a);
        if (beach != null) {
            JsonObject location = summary(beach);
            location.add("lat", beach.get("lat"));
            location.add("lon", beach.get("lon"));
            r.add("location", location);
        }
        return r;
    }

    /** When the alert was made: "hoursAgo" before now, or "date" as "yyyy-MM-dd HH:mm" UTC. */
    private static Instant created(JsonObject alert) {
        if (alert.has("hoursAgo")) {
            return Instant.now().minusSeconds((long) (alert.get("hoursAgo").getAsDouble() * 3600));
        }
        return Instant.from(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC).parse(text(alert, "date")));
    }

    /** The alert's own position, else its beach's. */
    private double position(JsonObject alert, String key) {
        JsonObject beach = beach(alert);
        JsonElement value = alert.has(key) && !alert.get(key).isJsonNull() ? alert.get(key) : beach == null ? null : beach.get(key);
        return value == null ? Double.NaN : value.getAsDouble();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // Requests and replies

    private static Map<String, Object> ok(Object payload) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("data", payload);
        return reply;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String require(Map<String, String> q, String key) throws Refusal {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "Missing parameter: " + key);
        }
        return value;
    }

    private static double number(Map<String, String> q, String key) throws Refusal {
        try {
            return Double.parseDouble(require(q, key));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Not a number: " + key);
        }
    }

    private static Instant day(String text) throws Refusal {
        try {
            return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (RuntimeException e) {
            throw new Refusal(400, "Not a date (yyyy-MM-dd): " + text);
        }
    }

    /** Comma-separated ids, empty parts (such as after a trailing comma) left out. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
