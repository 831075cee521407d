package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's backend, which can't be had here: an HTTPS server on 127.0.0.1:443
 * that answers every call of shared/API.md from state it keeps in memory, loaded at start from a
 * data file (states, vehicle types, maintenance types, cancel reasons, dispatch users, drivers,
 * vehicles, messages and trips given as day offsets from today). The path decides, not the host.
 */
public class StubServer {

    /** Each field a trip object carries, all as strings. */
    static final List<String> TRIP_FIELDS = Arrays.asList("Rdetailid", "vehicle_type_id", "id", "NoofPassengers",
            "PickupLocation", "PickupAddress", "DropLocation", "DropoffAddress", "PickupPoint", "Miles", "PickupTime",
            "ETA", "EstimatedWaitTime", "status", "reservation_id", "PickInstruction", "DropInstruction", "created_at",
            "updated_at", "ActualPickupTime", "vehicleid", "FlightCarrier", "FlightNumber", "FlightTime", "FlightType",
            "DateofTransportation", "TerminalInfo", "account_id", "crewid", "phone_number", "fname", "lname", "Email",
            "CompanyName", "SpecialInstruction", "BillingType", "PaymentType");
    static final List<String> STEPS = Arrays.asList("Acknowledged", "Arrived", "Pickedup", "Dropped");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpsServer server;

    public final List<Map<String, String>> drivers = new ArrayList<>();
    public final List<Map<String, String>> vehicles = new ArrayList<>();
    public final List<Map<String, String>> trips = new ArrayList<>();
    public final List<Map<String, String>> messages = new ArrayList<>();
    /** Receipts, maintenance reports and uploaded files, each with the driver id it came from. */
    public final List<Map<String, String>> records = new ArrayList<>();
    final Map<String, Map<String, String>> tokens = new HashMap<>();

    public StubServer(String dataFile, String keyStore, String password) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : data.getAsJsonArray("drivers")) drivers.add(strings(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("vehicles")) vehicles.add(strings(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("messages")) {
            Map<String, String> m = strings(e.getAsJsonObject());
            m.put("created_at", now.minusMinutes(Long.parseLong(m.remove("minutesAgo"))).format(STAMP));
            addMessage(m);
        }
        for (JsonElement e : data.getAsJsonArray("trips")) {
            Map<String, String> t = new LinkedHashMap<>();
            for (String f : TRIP_FIELDS) t.put(f, "");
            t.putAll(strings(e.getAsJsonObject()));
            String date = LocalDate.now().plusDays(Long.parseLong(t.remove("day"))).toString();
            t.put("DateofTransportation", date);
            t.put("PickupTime", date + " " + t.remove("time"));
            t.put("id", t.get("Rdetailid"));
            trips.add(t);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /** Starts a server from the system properties stub.data, stub.keystore and stub.password. */
    public static StubServer startFromProperties() throws Exception {
        StubServer s = new StubServer(System.getProperty("stub.data"), System.getProperty("stub.keystore"),
                System.getProperty("stub.password", "changeit"));
        s.start();
        return s;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    public synchronized Map<String, String> driver(String email) {
        return find(drivers, "email", email);
    }

    public synchronized Map<String, String> trip(String rdetailid) {
        return find(trips, "Rdetailid", rdetailid);
    }

    public synchronized Map<String, String> vehicle(String id) {
        return find(vehicles, "id", id);
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value != null && value.equals(m.get(key))) return m;
        }
        return null;
    }

    private void addMessage(Map<String, String> m) {
        m.put("id", String.valueOf(messages.size() + 1));
        m.putIfAbsent("created_at", LocalDateTime.now().format(STAMP));
        m.put("updated_at", m.get("created_at"));
        messages.add(m);
    }

    /** A request: its path, form or multipart fields, files and the driver its token names. */
    static class Call {
        String method, path;
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> driver;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object[] answer;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), c.form);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                if (auth != null && auth.startsWith("Bearer ")) c.driver = tokens.get(auth.substring(7));
                answer = route(c);
            }
        } catch (RuntimeException e) {
            answer = new Object[]{500, error("server error: " + e)};
        }
        byte[] out = (answer[1] instanceof String ? (String) answer[1] : gson.toJson(answer[1])).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders((Integer) answer[0], out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> form) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call c) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                c.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                c.form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, Object> error(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", text);
        return m;
    }

    static Map<String, Object> message(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    /** The first of the names whose field is missing or empty, or null when all are there. */
    private static String missing(Call c, String... names) {
        for (String n : names) {
            String v = c.form.get(n);
            if (v == null || v.trim().isEmpty() || v.equals("null")) return n;
        }
        return null;
    }

    private Object[] route(Call c) {
        String p = c.path.replaceAll("/+$", "");
        String[] seg = p.split("/");
        boolean post = c.method.equals("POST");
        if (p.equals("/oauth/token") && post) return ok(login(c));
        if (p.equals("/api/createdriver") && post) return createDriver(c);
        if (p.startsWith("/api/states/")) return ok(data.getAsJsonArray("states"));
        if (c.driver == null) return new Object[]{401, error("Unauthenticated.")};
        Map<String, String> d = c.driver;
        if (p.equals("/api/user")) {
            Map<String, Object> u = new LinkedHashMap<>();
            for (String k : new String[]{"id", "fname", "lname", "email", "phone_number", "vehicle_id"}) u.put(k, d.get(k));
            return ok(u);
        }
        if (p.equals("/api/setdriveraddress") && post) return ok(address(c, ""));
        if (p.equals("/api/setdriveraddaddress") && post) return ok(address(c, "additional"));
        if (p.equals("/api/setlicense") && post) return ok(store(c, "license_", "LicenseNumber", "LicenseExpiry"));
        if (p.equals("/api/setemergencyinfo") && post) return ok(emergency(c));
        if (p.equals("/api/vehicletypes")) {
            JsonObject o = new JsonObject();
            o.add("Types", data.getAsJsonArray("vehicleTypes"));
            return ok(o);
        }
        if (p.equals("/api/setvehicle") && post) return ok(setVehicle(c));
        if (p.equals("/api/setvehicleInsurance") && post) return ok(vehicleDocument(c, "insurance_", "InsuranceExpiry"));
        if (p.equals("/api/setvehicleInspection") && post) return ok(vehicleDocument(c, "inspection_", "InspectionExpiry"));
        if (p.equals("/api/setbank") && post) return ok(store(c, "bank_", "bankname", "routingnumber", "accountnumber"));
        if (p.equals("/api/clockin") && post) return ok(clock(d, true));
        if (p.equals("/api/clockout") && post) return ok(clock(d, false));
        if (p.equals("/api/reservations/next")) return ok(dayTrips(d, LocalDate.now().plusDays(1)));
        if (p.startsWith("/api/reservations/") && seg.length == 4) return ok(dayTrips(d, LocalDate.parse(seg[3])));
        if (p.startsWith("/api/reservations/") && seg.length == 5) return ok(rangeTrips(d, LocalDate.parse(seg[3]), LocalDate.parse(seg[4])));
        if ((p.equals("/api/setreservationstatus") || p.equals("/api/acknowledge")) && post) return ok(setStatus(d, c.form.get("reservationid"), c.form.get("status"), c.form.get("miles")));
        if (p.equals("/api/pickupsignature") && post) return ok(pickupSignature(c));
        if (p.startsWith("/api/tripcancelreasons/")) {
            JsonObject o = new JsonObject();
            o.add("reasons", data.getAsJsonArray("cancelReasons"));
            return ok(o);
        }
        if (p.startsWith("/api/tripcancel/") && seg.length == 5 && post) return ok(cancel(d, seg[3], seg[4], c.form.get("reasondetail")));
        if (p.equals("/api/paysummary")) return paySummary(d);
        if (p.equals("/api/vehiclereceipt") && post) return ok(record(c, "receipt", "RecieptImage", "vehicle_id", "driver_id", "TotalGallon", "PricePerGallon", "CurrentVehicleMileage"));
        if (p.equals("/api/maintenancetypes")) return ok(maintenanceTypes());
        if (p.equals("/api/vehiclemaintenance") && post) return ok(maintenance(c));
        if (p.equals("/api/chatapi")) return ok(chats());
        if (p.startsWith("/api/messages/") && seg.length == 4) return ok(history(d, seg[3]));
        if (p.equals("/api/messages") && post) return ok(sendMessage(d, c.form.get("message"), c.form.get("userfor")));
        if (p.equals("/api/setcurrentlocation") && post) {
            d.put("lat", c.form.get("lat"));
            d.put("lng", c.form.get("lng"));
            return ok(message("Location saved"));
        }
        if (p.equals("/api/logout") && post) {
            tokens.values().removeIf(x -> x == d);
            return ok(message("Logged out"));
        }
        return new Object[]{404, error("Not found: " + c.path)};
    }

    private String issueToken(Map<String, String> driver) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, driver);
        return token;
    }

    private Map<String, Object> tokenAnswer(Map<String, String> driver) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", issueToken(driver));
        m.put("refresh_token", UUID.randomUUID().toString());
        m.put("token_type", "Bearer");
        m.put("expires_in", 31536000);
        return m;
    }

    private Map<String, Object> login(Call c) {
        Map<String, String> d = find(drivers, "email", c.form.get("username"));
        if (!"password".equals(c.form.get("grant_type")) || d == null || !d.get("password").equals(c.form.get("password"))) {
            return error("The user credentials were incorrect.");
        }
        return tokenAnswer(d);
    }

    private Object[] createDriver(Call c) {
        String miss = missing(c, "email", "fname", "lname", "password", "phone_number");
        if (miss != null) return ok(error("The " + miss + " field is required."));
        if (find(drivers, "email", c.form.get("email")) != null) {
            JsonObject errors = new JsonObject();
            JsonArray list = new JsonArray();
            list.add("The email has already been taken.");
            errors.add("email", list);
            JsonObject o = new JsonObject();
            o.addProperty("message", "The given data was invalid.");
            o.add("errors", errors);
            return new Object[]{422, o};
        }
        Map<String, String> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(100 + drivers.size()));
        for (String k : new String[]{"email", "fname", "lname", "password", "country_code", "phone_number"}) d.put(k, c.form.get(k));
        d.put("vehicle_id", "");
        d.put("hourlyRate", "20");
        drivers.add(d);
        return ok(tokenAnswer(d));
    }

    /** The entry of the starting data's list with that id, or null. */
    private JsonObject byId(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private Map<String, Object> address(Call c, String prefix) {
        String[] names = {"address", "address2", "city", "zip", "state_id"};
        String[] keys = new String[names.length];
        for (int i = 0; i < names.length; i++) keys[i] = prefix + names[i];
        String miss = missing(c, keys[0], keys[2], keys[3], keys[4]);
        if (miss != null) return error("The " + miss + " field is required.");
        if (byId("states", c.form.get(keys[4])) == null) return error("The selected state is invalid.");
        for (String k : keys) c.driver.put(k, c.form.getOrDefault(k, ""));
        return message("Address saved");
    }

    private Map<String, Object> emergency(Call c) {
        String[] keys = {"fname", "lname", "phone_number", "address", "address2", "city", "zip", "state_id", "relation"};
        String miss = missing(c, "fname", "lname", "phone_number", "address", "city", "zip", "state_id", "relation");
        if (miss != null) return error("The " + miss + " field is required.");
        if (byId("states", c.form.get("state_id")) == null) return error("The selected state is invalid.");
        for (String k : keys) c.driver.put("emergency_" + k, c.form.getOrDefault(k, ""));
        return message("Emergency contact saved");
    }

    /** Stores the named fields, each with the prefix, and every file, on the driver. */
    private Map<String, Object> store(Call c, String prefix, String... names) {
        String miss = missing(c, names);
        if (miss != null) return error("The " + miss + " field is required.");
        for (String k : names) c.driver.put(prefix + k, c.form.get(k));
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) c.driver.put(prefix + f.getKey(), f.getValue().length + " bytes");
        return message("Saved");
    }

    private Map<String, Object> setVehicle(Call c) {
        String miss = missing(c, "PlateNumber", "VINNumber", "Make", "Model", "Year", "Color", "RegistrationNumber", "RegistrationEDate", "OdoMeter", "type_id");
        if (miss != null) return error("The " + miss + " field is required.");
        if (byId("vehicleTypes", c.form.get("type_id")) == null) return error("The selected type is invalid.");
        Map<String, String> v = new LinkedHashMap<>(c.form);
        v.put("id", String.valueOf(70 + vehicles.size()));
        v.put("driver_id", c.driver.get("id"));
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) v.put(f.getKey(), f.getValue().length + " bytes");
        vehicles.add(v);
        c.driver.put("vehicle_id", v.get("id"));
        Map<String, Object> m = message("Vehicle saved");
        m.put("id", v.get("id"));
        return m;
    }

    private Map<String, Object> vehicleDocument(Call c, String prefix, String expiry) {
        Map<String, String> v = find(vehicles, "id", c.form.get("vehicle_id"));
        if (v == null || !c.driver.get("id").equals(v.get("driver_id"))) return error("The selected vehicle is invalid.");
        if (missing(c, expiry) != null) return error("The " + expiry + " field is required.");
        v.put(prefix + expiry, c.form.get(expiry));
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) v.put(prefix + f.getKey(), f.getValue().length + " bytes");
        return message("Saved");
    }

    private Map<String, Object> clock(Map<String, String> d, boolean in) {
        boolean clockedIn = "1".equals(d.get("clockedIn"));
        if (clockedIn == in) return error(in ? "You are already clocked in." : "You are not clocked in.");
        d.put("clockedIn", in ? "1" : "0");
        return message(in ? "Clocked in" : "Clocked out");
    }

    private List<Map<String, String>> tripsOn(Map<String, String> d, LocalDate day) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : trips) {
            if (t.get("driver_id").equals(d.get("id")) && t.get("DateofTransportation").equals(day.toString())) out.add(tripJson(t));
        }
        out.sort((a, b) -> a.get("PickupTime").compareTo(b.get("PickupTime")));
        return out;
    }

    private static Map<String, String> tripJson(Map<String, String> t) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String f : TRIP_FIELDS) m.put(f, t.get(f));
        return m;
    }

    private Map<String, Object> dayTrips(Map<String, String> d, LocalDate day) {
        List<Map<String, String>> list = tripsOn(d, day);
        if (list.isEmpty()) return error("No trips found");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reservations", list);
        return m;
    }

    private Map<String, Object> rangeTrips(Map<String, String> d, LocalDate start, LocalDate end) {
        List<String> dates = new ArrayList<>();
        Map<String, Object> byDate = new LinkedHashMap<>();
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            List<Map<String, String>> list = tripsOn(d, day);
            if (!list.isEmpty()) {
                dates.add(day.toString());
                byDate.put(day.toString(), list);
            }
        }
        if (dates.isEmpty()) return error("No trips found");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dates", dates);
        m.put("reservations", byDate);
        return m;
    }

    /** Moves a trip one step on; the same step sent again (a retry) changes nothing. */
    private Map<String, Object> setStatus(Map<String, String> d, String id, String status, String miles) {
        Map<String, String> t = find(trips, "Rdetailid", id);
        if (t == null || !t.get("driver_id").equals(d.get("id"))) return error("Trip not found");
        String current = t.get("status");
        if (current.equals(status)) return message("Trip " + status);
        int at = STEPS.indexOf(current);
        boolean next = (current.equals("Assigned") || current.equals("Pending")) ? "Acknowledged".equals(status)
                : at >= 0 && at + 1 < STEPS.size() && STEPS.get(at + 1).equals(status);
        if (!next) return error("The trip is " + current + " and can't be set to " + status);
        t.put("status", status);
        if (miles != null && !miles.isEmpty()) t.put("Miles", miles);
        if (status.equals("Pickedup")) t.put("ActualPickupTime", LocalDateTime.now().format(STAMP));
        t.put("updated_at", LocalDateTime.now().format(STAMP));
        return message("Trip " + status);
    }

    private Map<String, Object> pickupSignature(Call c) {
        if (c.files.isEmpty()) return error("The signature is required.");
        Map<String, Object> m = setStatus(c.driver, c.form.get("reservationid"), "Pickedup", c.form.get("miles"));
        if (m.containsKey("message")) {
            trip(c.form.get("reservationid")).put("signature", c.files.values().iterator().next().length + " bytes");
        }
        return m;
    }

    private Map<String, Object> cancel(Map<String, String> d, String reservationId, String reasonId, String note) {
        Map<String, String> t = find(trips, "reservation_id", reservationId);
        if (t == null || !t.get("driver_id").equals(d.get("id"))) return error("Trip not found");
        JsonObject reason = byId("cancelReasons", reasonId);
        if (reason == null) return error("Unknown reason");
        if (t.get("status").equals("Cancelled")) return message("Trip cancelled");
        if (reason.get("title").getAsString().equals("Others") && (note == null || note.trim().isEmpty())) {
            return error("Please write the reason");
        }
        if (t.get("status").equals("Dropped") || t.get("status").equals("Missed")) return error("The trip is " + t.get("status"));
        t.put("status", "Cancelled");
        t.put("cancel_reason", reason.get("title").getAsString());
        t.put("cancel_note", note == null ? "" : note);
        return message("Trip cancelled");
    }

    private Object[] paySummary(Map<String, String> d) {
        if (!"1".equals(d.get("clockedIn"))) return new Object[]{403, error("Please Clock in")};
        LocalDate today = LocalDate.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("today", period(d, today, today));
        m.put("yesterday", period(d, today.minusDays(1), today.minusDays(1)));
        m.put("week", period(d, today.minusDays(today.getDayOfWeek().getValue() - 1), today));
        m.put("year", period(d, today.withDayOfYear(1), today));
        m.put("thirty", period(d, today.minusDays(29), today));
        m.put("eighty", period(d, today.minusDays(179), today));
        return ok(m);
    }

    /** Hours beyond eight a day are overtime, paid half again. */
    private Map<String, String> period(Map<String, String> d, LocalDate start, LocalDate end) {
        double hours = 0, miles = 0;
        int count = 0;
        for (Map<String, String> t : trips) {
            LocalDate day = LocalDate.parse(t.get("DateofTransportation"));
            if (t.get("driver_id").equals(d.get("id")) && t.get("status").equals("Dropped") && !day.isBefore(start) && !day.isAfter(end)) {
                hours += Double.parseDouble(t.getOrDefault("hours", "0"));
                miles += Double.parseDouble(t.get("Miles").isEmpty() ? "0" : t.get("Miles"));
                count++;
            }
        }
        double rate = Double.parseDouble(d.get("hourlyRate"));
        double overtime = Math.max(0, hours - 8 * (end.toEpochDay() - start.toEpochDay() + 1));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("TotalHours", String.valueOf(hours));
        m.put("OverTimeHours", String.valueOf(overtime));
        m.put("HourlyRate", String.valueOf(rate));
        m.put("PayableAmount", String.valueOf(hours * rate + overtime * rate * 0.5));
        m.put("startdate", start.toString());
        m.put("enddate", end.toString());
        m.put("trips", String.valueOf(count));
        m.put("miles", String.valueOf(miles));
        return m;
    }

    /** Stores a record of the given kind with its fields and the named file, if any. */
    private Map<String, Object> record(Call c, String kind, String file, String... names) {
        String miss = missing(c, names);
        if (miss != null) return error("The " + miss + " field is required.");
        Map<String, String> r = new LinkedHashMap<>(c.form);
        r.put("kind", kind);
        r.put("from_driver", c.driver.get("id"));
        byte[] bytes = c.files.get(file);
        r.put(file, bytes == null ? "" : bytes.length + " bytes");
        records.add(r);
        return message("Saved");
    }

    private JsonObject maintenanceTypes() {
        JsonArray types = new JsonArray();
        String stamp = LocalDate.now().toString() + " 00:00:00";
        for (JsonElement e : data.getAsJsonArray("maintenanceTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray subs = new JsonArray();
            for (JsonElement s : t.remove("subtypes").getAsJsonArray()) {
                JsonObject sub = s.getAsJsonObject().deepCopy();
                sub.addProperty("RadioOrCheckbox", t.get("RadioOrCheckbox").getAsString());
                sub.addProperty("parent_id", t.get("id").getAsString());
                sub.addProperty("created_at", stamp);
                sub.addProperty("updated_at", stamp);
                subs.add(sub);
            }
            t.addProperty("parent_id", "0");
            t.addProperty("created_at", stamp);
            t.addProperty("updated_at", stamp);
            t.add("subtypes", subs);
            types.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("Types", types);
        return o;
    }

    private Map<String, Object> maintenance(Call c) {
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("maintenanceTypes")) {
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subtypes")) {
                known |= sub.getAsJsonObject().get("id").getAsString().equals(c.form.get("Type_id"));
            }
        }
        if (!known) return error("The selected type is invalid.");
        return record(c, "maintenance", "SensorImage", "vehicle_id", "driver_id", "Type_id");
    }

    private JsonObject chats() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("dispatchUsers")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("created_at", LocalDate.now().toString() + " 00:00:00");
            list.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("users", list);
        return o;
    }

    private Map<String, Object> history(Map<String, String> d, String uid) {
        if (byId("dispatchUsers", uid) == null) return error("Unknown user");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : messages) {
            if ((m.get("user_id").equals(d.get("id")) && m.get("userfor").equals(uid))
                    || (m.get("user_id").equals(uid) && m.get("userfor").equals(d.get("id")))) list.add(m);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Message", list);
        return o;
    }

    private Map<String, Object> sendMessage(Map<String, String> d, String text, String userfor) {
        if (text == null || text.trim().isEmpty()) return error("The message field is required.");
        if (byId("dispatchUsers", userfor) == null) return error("Unknown user");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", d.get("id"));
        m.put("userfor", userfor);
        m.put("message", text);
        addMessage(m);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", "success");
        o.put("responce", gson.toJson(m));
        return o;
    }
}
