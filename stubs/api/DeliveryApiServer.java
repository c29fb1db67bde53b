// Stands in for the delivery API that the app reaches through Webservices (base/Webservices.kt), which can't be
// had here: a small HTTP server on 127.0.0.1 that answers those endpoints only, working from data.json beside it
// (brand, stores, delivery areas, stock, users), with the addresses, orders and sessions it takes kept in memory.

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DeliveryApiServer {
    private static final String[] ADDRESS_FIELDS = {"street", "number", "complement", "neighborhood", "city_state", "zip_code"};

    private final HttpServer server;
    private final JsonObject brand, zips, places;
    private final List<JsonObject> stores = new ArrayList<>();
    private final Map<Long, JsonObject> users = new HashMap<>(), addresses = new HashMap<>(), orders = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>(), facebook = new HashMap<>();
    private long nextUserId = 1, nextAddressId = 1, nextOrderId = 1;

    /**
     * Serves on 127.0.0.1 at the port (0 = a free one). The data is the file named by the system property
     * delivery.api.data, else stubs/api/data.json.
     */
    public static DeliveryApiServer start(int port) {
        try {
            return new DeliveryApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private DeliveryApiServer(int port) throws IOException {
        JsonObject data = load();
        brand = data.getAsJsonObject("brand");
        zips = data.getAsJsonObject("zips");
        places = data.getAsJsonObject("places");
        data.getAsJsonArray("stores").forEach(s -> stores.add(s.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            long id = u.get("id").getAsLong();
            tokens.put(u.remove("token").getAsString(), id);
            facebook.put(u.remove("fb").getAsString(), id);
            users.put(id, u);
            nextUserId = Math.max(nextUserId, id + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject load() throws IOException {
        String path = System.getProperty("delivery.api.data", "stubs/api/data.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            answer = switch (exchange.getRequestMethod() + " " + path) {
                case "GET brands/info" -> brandInfo(query);
                case "GET brands/by_code" -> brandByCode(query.get("code"));
                case "GET stores/info" -> storeInfo(query.get("code"));
                case "GET loyalty/info" -> loyaltyInfo(query);
                case "POST address/set" -> address(query, params(body), false);
                case "GET address/check" -> address(query, query, true);
                case "POST orders/submit" -> submitOrder(token, new JsonParser().parse(body).getAsJsonObject());
                case "POST auth/facebook" -> loginWithFacebook(params(body).get("token"));
                case "DELETE account" -> deleteAccount(token);
                case "GET cards/brand" -> cardBrand(query.get("bin"));
                default -> null;
            };
            if (answer == null) status = 404;
            if (answer == null) answer = fail("No such endpoint: " + exchange.getRequestMethod() + " /" + path);
        } catch (RuntimeException e) {
            status = 400;
            answer = fail("Bad request: " + e);
        }
        byte[] out = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject brandInfo(Map<String, String> q) {
        String id = q.get("id");
        if (id != null && !id.equals(str(brand, "id"))) return fail("Unknown brand: " + id);
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("page_size", "20")));
        double[] at = coords(q.get("latitude"), q.get("longitude"));
        List<JsonObject> list = new ArrayList<>(stores);
        if (at != null && "true".equals(q.get("order_by_distance"))) list.sort(Comparator.comparingDouble(s -> km(at, s)));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) shown.add(storeJson(list.get(i), at));
        return ok(obj("brand", brandJson(shown)));
    }

    private JsonObject brandByCode(String code) {
        if (!str(brand, "encoded").equals(code)) return fail("Unknown brand: " + code);
        JsonArray all = new JsonArray();
        stores.forEach(s -> all.add(storeJson(s, null)));
        return ok(obj("brand", brandJson(all), "api_base_url", url()));
    }

    private JsonObject storeInfo(String code) {
        JsonObject store = store(code);
        return store == null ? fail("Unknown store: " + code) : ok(storeJson(store, null));
    }

    /** The points are the orders this server took at the store, counted towards the brand's goal. */
    private JsonObject loyaltyInfo(Map<String, String> q) {
        String brandId = q.get("brand_id");
        if (brandId != null && !brandId.equals(str(brand, "id"))) return fail("Unknown brand: " + brandId);
        JsonObject store = store(q.get("store"));
        if (store == null) return fail("Unknown store: " + q.get("store"));
        JsonObject program = brand.getAsJsonObject("loyalty");
        int goal = program.get("goal").getAsInt();
        long done = orders.values().stream().filter(o -> store.get("id").equals(o.get("store_id"))).count();
        return ok(obj("description", program.get("description"), "points", done % goal, "goal", goal));
    }

    /**
     * Locates the address (its coordinates, else its zip code), then finds the stores whose delivery area
     * (a radius around the store) covers it. set keeps the address and gives it an id; check only answers.
     */
    private JsonObject address(Map<String, String> q, Map<String, String> f, boolean checkOnly) {
        String brandCode = q.get("brand");
        if (brandCode != null && !brandCode.equals(str(brand, "encoded"))) return fail("Unknown brand: " + brandCode);
        JsonObject asked = q.get("store") == null ? null : store(q.get("store"));
        if (q.get("store") != null && asked == null) return fail("Unknown store: " + q.get("store"));
        JsonObject address = new JsonObject();
        for (String k : ADDRESS_FIELDS) if (!blank(f.get(k))) address.addProperty(k, f.get(k).trim());
        double[] at = coords(f.get("latitude"), f.get("longitude"));
        if (at == null && (blank(f.get("street")) || blank(f.get("number")))) {
            return fail("Please give the street and the number of the address.");
        }
        if (at == null) at = point(zips, blank(f.get("zip_code")) ? "" : f.get("zip_code").replaceAll("\\D", ""), 5);
        if (at == null) {
            double[] near = point(places, normal(f.get("neighborhood")), 0);
            if (near == null) near = point(places, normal(f.get("city_state")).split(" - |,")[0].trim(), 0);
            if (near == null) return fail("We could not find this address. Please check the zip code and the neighbourhood.");
            address.addProperty("geocoded_latitude", String.valueOf(near[0]));
            address.addProperty("geocoded_longitude", String.valueOf(near[1]));
            return fail("Please point the address on the map.", "fail_code", "more_info_needed", "data", obj("address", address));
        }
        double[] point = at;
        address.addProperty("latitude", String.valueOf(at[0]));
        address.addProperty("longitude", String.valueOf(at[1]));
        boolean anyArea = "true".equals(q.get("delivery_area"));
        List<JsonObject> covering = new ArrayList<>();
        for (JsonObject s : stores) if (km(point, s) <= s.get("radius").getAsDouble()) covering.add(s);
        covering.sort(Comparator.comparingDouble(s -> km(point, s)));
        if (!anyArea && (asked == null ? covering.isEmpty() : !covering.contains(asked))) {
            if (covering.isEmpty()) return fail("Sorry, none of our stores delivers to this address yet.");
            JsonObject other = covering.get(0);
            JsonObject store = obj("id", other.get("id"), "name", other.get("name"), "images", logo(other));
            return fail(str(other, "name") + " delivers to this address.", "fail_code", "other_store_can_deliver",
                    "data", obj("store", store, "address", storeAddress(other), "store_formatted_phone", other.get("phone")));
        }
        JsonObject feeStore = asked != null ? asked : covering.isEmpty() ? null : covering.get(0);
        if (feeStore != null) {
            int minutes = feeStore.get("wait").getAsInt() + (int) Math.round(km(point, feeStore) * 4);
            address.add("delivery_fee", obj("fee", minutes));
        }
        Long id = f.get("id") != null && f.get("id").matches("\\d+") ? Long.valueOf(f.get("id")) : null;
        if (!checkOnly) {
            if (id == null || !addresses.containsKey(id)) id = nextAddressId++;
            addresses.put(id, address);
        }
        if (id != null) address.addProperty("id", id);
        JsonObject data = obj("brand_encoded_name", brand.get("encoded"));
        if (asked != null || anyArea) {
            data.add("address", address);
            if (asked != null) data.add("store_encoded_name", asked.get("code"));
        } else {
            JsonArray list = new JsonArray();
            covering.forEach(s -> list.add(storeJson(s, point)));
            data.add("client_address", address);
            data.add("stores", list);
        }
        return ok(data);
    }

    private JsonObject submitOrder(String token, JsonObject order) {
        JsonObject user = user(token);
        if (user == null) return fail("Please log in before ordering.", "code", 401);
        JsonObject store = null;
        for (JsonObject s : stores) if (order.has("store_id") && s.get("id").getAsLong() == order.get("store_id").getAsLong()) store = s;
        if (store == null) return fail("Unknown store: " + order.get("store_id"));
        JsonArray missing = new JsonArray();
        for (JsonElement field : brand.getAsJsonArray("required_fields")) {
            String name = field.getAsString();
            if (blank(str(user, name)) && !("phone".equals(name) && !blank(str(order, "phone")))) {
                missing.add(obj("name", field));
            }
        }
        if (missing.size() > 0) return fail("Please complete your profile before ordering.", "code", 1001, "data", obj("fields", missing));
        Map<String, Integer> wanted = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        if (order.has("items")) for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String id = String.valueOf(item.get("id").getAsLong());
            wanted.merge(id, item.has("quantity") ? item.get("quantity").getAsInt() : 1, Integer::sum);
            names.putIfAbsent(id, item.has("name") ? str(item, "name") : "item " + id);
        }
        JsonObject stock = store.has("stock") ? store.getAsJsonObject("stock") : new JsonObject();
        List<String> soldOut = new ArrayList<>();
        wanted.forEach((id, n) -> { if (stock.has(id) && stock.get(id).getAsInt() < n) soldOut.add(names.get(id)); });
        if (!soldOut.isEmpty()) {
            return fail("Sorry, " + str(store, "name") + " has run out of <b>" + String.join("</b>, <b>", soldOut) + "</b>.", "code", 1002);
        }
        wanted.forEach((id, n) -> { if (stock.has(id)) stock.addProperty(id, stock.get(id).getAsInt() - n); });
        long id = nextOrderId++;
        JsonObject kept = order.deepCopy();
        kept.addProperty("id", id);
        kept.add("user_id", user.get("id"));
        kept.addProperty("status", "waiting");
        orders.put(id, kept);
        return ok(obj("order", obj("id", id, "address", order.get("address"))));
    }

    /** A Facebook token not seen before makes a new user (with no profile fields yet); each login gets a new session token. */
    private JsonObject loginWithFacebook(String facebookToken) {
        if (blank(facebookToken)) return fail("The Facebook token is missing.");
        Long id = facebook.get(facebookToken);
        if (id == null) {
            id = nextUserId++;
            users.put(id, obj("id", id));
            facebook.put(facebookToken, id);
        }
        String session = "tok-" + UUID.randomUUID();
        tokens.put(session, id);
        return ok(obj("user", users.get(id), "token", session));
    }

    private JsonObject deleteAccount(String token) {
        JsonObject user = user(token);
        if (user == null) return fail("You are not logged in.", "code", 401);
        Long id = user.get("id").getAsLong();
        users.remove(id);
        tokens.values().removeIf(id::equals);
        facebook.values().removeIf(id::equals);
        return obj("status", "success", "message", "Your account was deleted.");
    }

    /** visa 4; mastercard 51-55 or 2221-2720; amex 34 or 37. */
    private JsonObject cardBrand(String bin) {
        String d = bin == null ? "" : bin.replaceAll("\\D", "");
        String name = null;
        if (d.startsWith("34") || d.startsWith("37")) name = "amex";
        else if (d.startsWith("4")) name = "visa";
        else if (prefixIn(d, 2, 51, 55) || prefixIn(d, 4, 2221, 2720)) name = "mastercard";
        return name == null ? fail("Unknown card brand.") : ok(cardJson(name));
    }

    private JsonObject brandJson(JsonArray shownStores) {
        JsonObject b = obj("subtitle", url() + "images/brands/" + str(brand, "encoded") + ".png", "stores", shownStores,
                "settings", obj("primary_color", brand.get("primary_color"), "should_show_address_first", brand.get("show_address_first")));
        for (String k : new String[]{"id", "encoded", "name", "description", "web_site_url", "redirect_type"}) b.add(k, brand.get(k));
        return b;
    }

    private JsonObject storeJson(JsonObject s, double[] from) {
        JsonObject o = obj("id", s.get("id"), "name", s.get("name"), "code", s.get("code"), "encoded", s.get("code"),
                "address", storeAddress(s), "images", logo(s), "waiting_time", s.get("wait"), "hide_address", false,
                "settings", obj("payment_discount", brand.get("payment_discount"), "delivery_fee", s.get("fee"), "show_timer", true),
                "contact", s.get("phone"), "lat", s.get("lat"), "lng", s.get("lng"), "location_name", s.get("nb"),
                "takeout_only", s.get("radius").getAsDouble() == 0, "theme", obj("color", s.get("color")), "save_card_allowed", true,
                "take_out_time", s.get("take_out").getAsBoolean() ? s.get("wait").getAsInt() - 10 : null,
                "distance", from == null ? null : Math.round(km(from, s) * 100) / 100.0);
        JsonArray hours = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            if (s.has("closed") && s.getAsJsonArray("closed").contains(new JsonPrimitive(day))) continue;
            for (String range : str(s, "hours").split(",")) {
                hours.add(obj("weekday", day, "opens", range.split("-")[0], "closes", range.split("-")[1]));
            }
        }
        o.add("business_hours", hours);
        JsonArray cards = new JsonArray();
        (s.has("cards") ? s : brand).getAsJsonArray("cards").forEach(c -> cards.add(cardJson(c.getAsString())));
        o.add("accepted_card_brands", cards);
        return o;
    }

    private JsonObject storeAddress(JsonObject s) {
        return obj("street", s.get("street"), "number", s.get("number"), "neighborhood", s.get("nb"), "city_state",
                brand.get("city_state"), "zip_code", s.get("zip"), "latitude", str(s, "lat"), "longitude", str(s, "lng"));
    }

    private JsonObject logo(JsonObject s) {
        return obj("logo", url() + "images/stores/" + str(s, "code") + ".png");
    }

    private JsonObject cardJson(String name) {
        return obj("brand", name, "card_brand_image", url() + "images/cards/" + name + ".png");
    }

    private JsonObject store(String code) {
        for (JsonObject s : stores) if (str(s, "code").equals(code)) return s;
        return null;
    }

    private JsonObject user(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The point the table gives for the key, or for its first digits when digits > 0. */
    private static double[] point(JsonObject table, String key, int digits) {
        if (digits > 0) key = key.length() < digits ? "" : key.substring(0, digits);
        if (!table.has(key)) return null;
        JsonArray p = table.getAsJsonArray(key);
        return new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
    }

    private static double[] coords(String lat, String lng) {
        return blank(lat) || blank(lng) ? null : new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    /** Haversine distance in km from the point to the store. */
    private static double km(double[] from, JsonObject s) {
        double lat = s.get("lat").getAsDouble(), lng = s.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat - from[0]), dLng = Math.toRadians(lng - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static boolean prefixIn(String digits, int length, int low, int high) {
        if (digits.length() < length) return false;
        int p = Integer.parseInt(digits.substring(0, length));
        return p >= low && p <= high;
    }

    private static String normal(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    /** Query or form parameters; a form's "address[street]" is read as "street" (nested keys are left as they are). */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            int eq = pair.contains("=") ? pair.indexOf('=') : pair.length();
            map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8).replaceAll("^address\\[(\\w+)]$", "$1"),
                    URLDecoder.decode(pair.substring(Math.min(eq + 1, pair.length())), UTF_8));
        }
        return map;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** An object of the keys and values given in turn; a null value leaves its key out. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return obj("status", "success", "data", data);
    }

    /** An error answer with its message, and more keys and values when given. */
    private static JsonObject fail(String message, Object... more) {
        JsonObject o = obj("status", "error", "message", message);
        obj(more).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }
}
