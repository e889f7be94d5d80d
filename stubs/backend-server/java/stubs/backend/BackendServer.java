// Stand-in for the app's backend and for a captive portal, for tests and local runs only: it is
// not the real service. It listens on loopback, keeps what the app uploads in memory, answers the
// downloads from the JSON files in its data folder and from those uploads, answers the connection
// check, and serves a small portal page whose login form turns the check on. Billing is not
// rebuilt: the usage call answers from a plain data file.
//
// Run: java -cp <gson jar> stubs/backend-server/java/stubs/backend/BackendServer.java [--port N] [--data DIR] [--portal]
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int PORT = 9901;
    /** The path of the submit_url resource; every backend call lies under it. */
    public static final String BASE = "/WISE/RESTservices/";
    /** The path of the nit_url resource. */
    public static final String CHECK_PATH = "/NDT/noop.html";
    public static final String PORTAL = "/portal/";

    /** Each upload path with the wrapper key its body must carry. */
    private static final Map<String, String> UPLOADS = new LinkedHashMap<>();
    static {
        UPLOADS.put("accessPoint/update/wiseData", "wiseData");
        UPLOADS.put("historical/update/appSharing", "wiseData");
        UPLOADS.put("opportunity/update/opportunityList", "opportunity");
        UPLOADS.put("blockedHotSpots/update/blockedHotSpots", "blockedHotSpotData");
        UPLOADS.put("autoLogin/update/clickThroughLoginInfo", "hotspots");
        UPLOADS.put("dalteLioData/uploadHotspots", "dalteLioData");
        UPLOADS.put("userEvents/update/userEvents", "userEventData");
        UPLOADS.put("appStatus/insertAppStatus", "appStatusData");
        UPLOADS.put("screenStats/insertScreenStats", "screenStats");
        UPLOADS.put("historical/update/dataUsage", "WISE");
        UPLOADS.put("locationScan/", "apLocations");
    }

    /** One request as it came in: path (under BASE for backend calls), query, headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Headers headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** What the app uploaded, by path: the bodies that were accepted, oldest first. */
    private final Map<String, List<JsonObject>> uploads = new HashMap<>();
    private final Map<String, Deque<String[]>> scripted = new HashMap<>();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
    private final SecureRandom random = new SecureRandom();
    private volatile boolean portal;
    private volatile boolean loggedIn;

    private BackendServer(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on loopback; waits up to 30 s while another process holds the port. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                BackendServer server = new BackendServer(http, dataDir);
                http.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    /** Starts on PORT with the data folder beside this file (run from the project folder). */
    public static BackendServer start() throws IOException {
        return start(PORT, new File(System.getProperty("backend.data", "stubs/backend-server/data")));
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every upload and request, logs the portal out and drops scripted answers. */
    public synchronized void reset() {
        requests.clear();
        uploads.clear();
        scripted.clear();
        sessions.clear();
        loggedIn = false;
        portal = false;
    }

    /** The requests received at a path (a backend path such as "userEvents/update/userEvents"). */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** The bodies accepted at an upload path, oldest first. */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(uploads.getOrDefault(path, Collections.emptyList()));
    }

    /** The next request at this path gets this status and body instead of its answer. */
    public synchronized void answerNext(String path, int status, String body) {
        scripted.computeIfAbsent(path, k -> new ArrayDeque<>()).add(new String[] {Integer.toString(status), body});
    }

    /** With the portal on, the connection check sends a client that has not logged in to the login page. */
    public void setPortal(boolean on) {
        portal = on;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getPath();
            String path = raw.startsWith(BASE) ? raw.substring(BASE.length()) : raw;
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
            Request request = new Request(ex.getRequestMethod(), path, query, ex.getRequestHeaders(), body);
            String[] next;
            synchronized (this) {
                Deque<String[]> queue = scripted.get(path);
                next = queue == null ? null : queue.poll();
            }
            requests.add(request);
            if (next != null) {
                send(ex, Integer.parseInt(next[0]), "application/json", next[1]);
            } else if (raw.equals(CHECK_PATH)) {
                check(ex);
            } else if (raw.startsWith(PORTAL)) {
                portalPage(ex, raw.substring(PORTAL.length()), request);
            } else if (!raw.startsWith(BASE)) {
                send(ex, 404, "text/plain", "not found");
            } else if (ex.getRequestMethod().equals("POST") && UPLOADS.containsKey(path)) {
                upload(ex, request);
            } else if (ex.getRequestMethod().equals("GET")) {
                download(ex, request);
            } else {
                send(ex, 405, "text/plain", "method not allowed");
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", "{\"status\":\"error\",\"message\":" + new Gson().toJson(String.valueOf(e)) + "}");
        }
    }

    // ---- uploads ----

    /** Accepts a body that parses and carries its wrapper key; anything else is refused with 400. */
    private void upload(HttpExchange ex, Request request) throws IOException {
        JsonObject body = parse(request.body);
        String key = UPLOADS.get(request.path);
        if (body == null || !body.has(key) || body.get(key).isJsonNull()) {
            send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"missing " + key + "\"}");
            return;
        }
        synchronized (this) {
            uploads.computeIfAbsent(request.path, k -> new ArrayList<>()).add(body);
        }
        switch (request.path) {
            case "blockedHotSpots/update/blockedHotSpots":
                send(ex, 200, "application/json", "{\"status\":\"ok\"}");
                break;
            case "dalteLioData/uploadHotspots":
                JsonElement list = body.getAsJsonObject(key).get("dalteLioHotspots");
                int count = list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
                send(ex, 200, "application/json", "{\"result\":\"success\",\"completed\":\"" + count + "\"}");
                break;
            case "locationScan/":
                JsonObject answer = new JsonObject();
                answer.addProperty("firstValue", "success");
                answer.addProperty("secondValue", Integer.toString(body.getAsJsonArray(key).size()));
                answer.addProperty("thirdValue", Integer.toString(received(request.path).size()));
                send(ex, 200, "application/json", answer.toString());
                break;
            default:
                send(ex, 200, "application/json", "{\"status\":\"Success\"}");
        }
    }

    // ---- downloads ----

    private void download(HttpExchange ex, Request request) throws IOException {
        Map<String, String> q = request.query;
        switch (request.path) {
            case "content/list/initialData": {
                if (isBlank(q.get("appName")) || isBlank(q.get("version"))) {
                    send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"appName and version are required\"}");
                    return;
                }
                JsonObject data = readData("initialData.json");
                int held = data.getAsJsonArray("initialData").get(0).getAsJsonObject()
                        .getAsJsonArray("paramListTable").get(0).getAsJsonObject().get("latestVersion").getAsInt();
                data.addProperty("uptoDate", toInt(q.get("latestVersion"), -1) >= held);
                send(ex, 200, "application/json", data.toString());
                return;
            }
            case "accessPoint/list/hotspots": {
                int lac = toInt(q.get("cellLac"), Integer.MIN_VALUE);
                if (lac == Integer.MIN_VALUE) {
                    send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"cellLac is required\"}");
                    return;
                }
                JsonObject answer = new JsonObject();
                answer.add("TABLE_AP", hotspotsFor(lac));
                send(ex, 200, "application/json", answer.toString());
                return;
            }
            case "autoLogin/list/clickThroughHotSpots":
                if (isBlank(q.get("appName"))) {
                    send(ex, 400, "application/json", "{\"status\":\"error\",\"message\":\"appName is required\"}");
                    return;
                }
                send(ex, 200, "application/json", readData("clickThroughHotSpots.json").toString());
                return;
            case "usageDetails/billingInfo":
                send(ex, 200, "application/json", billing(q.get("ctn"), q.get("version")).toString());
                return;
            default:
                send(ex, 404, "application/json", "{\"status\":\"error\",\"message\":\"no such call\"}");
        }
    }

    /**
     * The hotspots of the data file in this LAC, then each open access point reported in that LAC
     * (with a passed ping test and a location) that the file does not hold, as a level-2 (community)
     * hotspot; Match_Count counts its reports, and the latest report gives its place.
     */
    private JsonArray hotspotsFor(int lac) throws IOException {
        JsonArray table = new JsonArray();
        Set<String> macs = new HashSet<>();
        for (JsonElement e : readData("hotspots.json").getAsJsonArray("TABLE_AP")) {
            JsonObject row = e.getAsJsonObject();
            if (toInt(str(row, "Cell_LAC"), Integer.MIN_VALUE) == lac) {
                table.add(row);
                macs.add(str(row, "MAC_Address").toLowerCase());
            }
        }
        Map<String, JsonObject> reported = new LinkedHashMap<>();
        for (JsonObject body : received("accessPoint/update/wiseData")) {
            JsonObject hs = body.getAsJsonObject("wiseData").getAsJsonObject("hotspotData");
            if (hs == null || toInt(str(hs, "cellLac"), Integer.MIN_VALUE) != lac || toInt(str(hs, "pingResult"), 0) != 1) {
                continue;
            }
            String mac = str(hs, "macAddress");
            if (mac == null || mac.equals("00:00:00:00:00:00") || macs.contains(mac.toLowerCase())
                    || str(hs, "ssid") == null || str(hs, "lat") == null || str(hs, "lon") == null || !isOpen(str(hs, "encryptType"))) {
                continue;
            }
            JsonObject previous = reported.get(mac.toLowerCase());
            JsonObject row = new JsonObject();
            row.addProperty("SSID", str(hs, "ssid"));
            row.addProperty("MAC_Address", mac);
            row.addProperty("Latitude", str(hs, "lat"));
            row.addProperty("Longitude", str(hs, "lon"));
            row.addProperty("Cell_LAC", Integer.toString(lac));
            row.addProperty("Encryption_Type", str(hs, "encryptType"));
            row.addProperty("WISE_Rating", "0");
            row.addProperty("password", "none");
            row.addProperty("wifi_level", "2");
            row.addProperty("Match_Count", Integer.toString(previous == null ? 1 : toInt(str(previous, "Match_Count"), 0) + 1));
            reported.put(mac.toLowerCase(), row);
        }
        for (JsonObject row : reported.values()) {
            table.add(row);
        }
        return table;
    }

    /**
     * Plain stand-in for the usage service (billing is not rebuilt): a number that is not ten digits
     * gets error 10204, a version other than 3.0 error 10205; otherwise the figures that billing.json
     * holds for the number (or its "default" line), with the next billing day as the billing date.
     */
    private JsonObject billing(String ctn, String version) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        answer.add("data", data);
        if (ctn == null || !ctn.matches("\\d{10}")) {
            answer.addProperty("status", "error");
            data.addProperty("errorCode", "10204");
            return answer;
        }
        if (!"3.0".equals(version)) {
            answer.addProperty("status", "error");
            data.addProperty("errorCode", "10205");
            return answer;
        }
        JsonObject file = readData("billing.json");
        JsonObject lines = file.getAsJsonObject("lines");
        JsonObject line = lines.has(ctn) ? lines.getAsJsonObject(ctn) : lines.getAsJsonObject("default");
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(Math.min(file.get("billingDay").getAsInt(), today.lengthOfMonth()));
        if (!next.isAfter(today)) {
            next = today.plusMonths(1);
            next = next.withDayOfMonth(Math.min(file.get("billingDay").getAsInt(), next.lengthOfMonth()));
        }
        answer.addProperty("status", "OK");
        data.addProperty("billingDate", next.toString());
        data.addProperty("averageUsage", str(line, "averageUsage"));
        data.addProperty("totalUsage", str(line, "totalUsage"));
        return answer;
    }

    // ---- connection check and portal ----

    /**
     * Answers "1"; with the portal on and nobody logged in, redirects to the login page instead,
     * which the portal serves from its own host: this machine's other loopback name.
     */
    private void check(HttpExchange ex) throws IOException {
        if (portal && !loggedIn) {
            byte[] id = new byte[8];
            random.nextBytes(id);
            StringBuilder session = new StringBuilder();
            for (byte b : id) {
                session.append(String.format("%02x", b));
            }
            sessions.add(session.toString());
            ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + ex.getLocalAddress().getPort() + PORTAL
                    + "login.html?session=" + session);
            send(ex, 302, "text/html", "<html><body>Please log in.</body></html>");
        } else {
            send(ex, 200, "text/plain", "1");
        }
    }

    private void portalPage(HttpExchange ex, String page, Request request) throws IOException {
        switch (page) {
            case "login.html":
                send(ex, 200, "text/html", loginPage(request.query.get("session"), ""));
                return;
            case "login": {
                Map<String, String> form = ex.getRequestMethod().equals("POST") ? decodeForm(request.body) : request.query;
                String session = form.get("session");
                if (session != null && sessions.remove(session) && "yes".equals(form.get("accept_terms"))) {
                    loggedIn = true;
                    send(ex, 200, "text/html", "<html><head><title>Connected</title></head><body><p>You are connected.</p></body></html>");
                } else {
                    send(ex, 403, "text/html", loginPage(session, "<p>Your session has expired or the terms were not accepted.</p>"));
                }
                return;
            }
            case "terms.html":
                send(ex, 200, "text/html", "<html><head><title>Terms of Use</title></head><body><h1>Terms of Use</h1>"
                        + "<p>This network is offered as is, for lawful use only.</p></body></html>");
                return;
            case "privacy.html":
                send(ex, 200, "text/html", "<html><head><title>Privacy Policy</title></head><body><h1>Privacy Policy</h1>"
                        + "<p>The network keeps the address of your device while you are connected.</p></body></html>");
                return;
            default:
                send(ex, 404, "text/html", "<html><body>Not found</body></html>");
        }
    }

    private static String loginPage(String session, String message) {
        String value = session == null ? "" : session.replaceAll("[^0-9a-f]", "");
        return "<html><head><title>Guest Wi-Fi</title></head><body>\n"
                + "<h1>Welcome to Guest Wi-Fi</h1>\n" + message + "\n"
                + "<form name=\"login\" action=\"login\" method=\"post\">\n"
                + "<input type=\"hidden\" name=\"session\" value=\"" + value + "\">\n"
                + "<input type=\"hidden\" name=\"accept_terms\" value=\"yes\">\n"
                + "<input type=\"checkbox\" name=\"accept\" id=\"accept\"> I accept\n"
                + "<input type=\"submit\" name=\"connect\" value=\"Accept and connect\">\n"
                + "</form>\n"
                + "<p>By connecting you accept the <a href=\"terms.html\">Terms of Use</a> and the "
                + "<a href=\"privacy.html\">Privacy Policy</a>.</p>\n"
                + "</body></html>\n";
    }

    // ---- helpers ----

    private JsonObject readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** An access point's capabilities as the app reports them ("[ESS]", "Open", ...) name no security. */
    private static boolean isOpen(String capabilities) {
        return capabilities != null && !capabilities.toUpperCase().matches(".*(WEP|WPA|PSK|EAP|SAE).*");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = PORT;
        File data = new File("stubs/backend-server/data");
        boolean withPortal = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--data": data = new File(args[++i]); break;
                case "--portal": withPortal = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        BackendServer server = start(port, data);
        server.setPortal(withPortal);
        System.out.println("backend stand-in on http://localhost:" + port + BASE + (withPortal ? " (portal on)" : ""));
    }
}
