// Stand-in for the web APIs the app calls (Google Places nearbysearch/details/photo, cashnocash.com ATMs): a local server answering from a data file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class ApiServer {

    static final double ATM_RANGE_METRES = 5000;
    private final JsonArray places, atms;

    ApiServer(JsonObject data) {
        places = data.has("places") ? data.getAsJsonArray("places") : new JsonArray();
        atms = data.has("atms") ? data.getAsJsonArray("atms") : new JsonArray();
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject data;
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        ApiServer api = new ApiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ApiServer dataFile [port]");
            System.exit(2);
        }
        HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // No key parameter is checked here, while the Places web service needs a valid key and
            // otherwise answers REQUEST_DENIED.
            String path = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getPath() : "";
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/maps/api/place/nearbysearch/json")) {
                sendJson(ex, nearby(q));
            } else if (path.equals("/maps/api/place/details/json")) {
                sendJson(ex, details(q));
            } else if (path.equals("/maps/api/place/photo")) {
                send(ex, 200, "image/png", photo(q.get("photoreference")));
            } else if (path.equals("/api/atms")) {
                sendJson(ex, atms(q));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Bad input, such as an unparsable location, gets HTTP 400 with plain text, where
            // Places answers JSON with status INVALID_REQUEST.
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject nearby(Map<String, String> q) {
        // A missing location or radius defaults to 0,0 and 0 metres, so only places exactly there
        // match, where Places answers INVALID_REQUEST. Keyword, rankby and paging are ignored, so
        // every match comes in one reply rather than pages of at most 20.
        String[] loc = q.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(loc[0].trim()), lng = Double.parseDouble(loc[1].trim());
        double radius = Double.parseDouble(q.getOrDefault("radius", "0"));
        String type = q.get("type");
        JsonArray results = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            JsonObject l = p.getAsJsonObject("geometry").getAsJsonObject("location");
            boolean typed = type == null || (p.has("types") && p.getAsJsonArray("types").contains(new JsonPrimitive(type)));
            if (typed && distance(lat, lng, l.get("lat").getAsDouble(), l.get("lng").getAsDouble()) <= radius) {
                results.add(p);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return out;
    }

    private JsonObject details(Map<String, String> q) {
        JsonObject out = new JsonObject();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p, "place_id", q.get("placeid")) || matches(p, "reference", q.get("reference"))) {
                out.add("result", p);
                out.addProperty("status", "OK");
                return out;
            }
        }
        out.addProperty("status", "NOT_FOUND");
        return out;
    }

    private JsonObject atms(Map<String, String> q) {
        String pin = q.get("pin");
        JsonArray docs = new JsonArray();
        for (JsonElement e : atms) {
            JsonObject a = e.getAsJsonObject();
            if (pin != null) {
                if (matches(a, "pin", pin)) docs.add(a);
            } else if (q.containsKey("lat") && q.containsKey("lon") && a.has("atm_geo_pin")) {
                String[] g = a.get("atm_geo_pin").getAsString().split(",");
                if (distance(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                        Double.parseDouble(g[0].trim()), Double.parseDouble(g[1].trim())) <= ATM_RANGE_METRES) {
                    docs.add(a);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("docs", docs);
        return out;
    }

    /**
     * Gives a flat 64×48 PNG whose colour comes from the reference's hash, not the place's photo,
     * and maxwidth and maxheight are ignored.
     */
    private static byte[] photo(String ref) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Color.HSBtoRGB((ref == null ? 0 : ref.hashCode() & 0xff) / 255f, 0.5f, 0.8f)).getRGB();
        int[] pixels = new int[64 * 48];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 64, 48, pixels, 0, 64);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static boolean matches(JsonObject o, String key, String value) {
        return value != null && o.has(key) && value.equals(o.get(key).getAsString());
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq), v = eq < 0 ? "" : piece.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
