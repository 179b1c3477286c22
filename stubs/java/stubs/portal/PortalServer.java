/*
 * Stand-in for the solar portal server (https/HttpApi: /api/account/..., /api/station/...) and
 * the app-update service (any path ending in /GetAndroidVer), in one small HTTPS server on
 * 127.0.0.1. The app reaches it unchanged through the JVM proxy setting (https.proxyHost=127.0.0.1,
 * https.proxyPort=its port): each CONNECT, to any host, is tunnelled to the TLS server, and
 * requests are routed by path. Its certificate (for the app's hosts) is made by the build with
 * keytool in KEY_STORE, which the tests' JVM takes as its trust store (javax.net.ssl.trustStore).
 * State is in memory, seeded from one data file (PortalState says how readings are kept).
 *
 * Replies: {"Status":"0","Message":...,"TotalCount":n,"Data":...}; Status codes (errorcode_*.json):
 * 1 wrong user or password, 2 login token unknown, 3 time token bad, 4 user name taken,
 * 5 old password wrong, 6 no such station of yours, 7 field missing or invalid,
 * 8 SN already on a station, 9 SN not on this station.
 */
package stubs.portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {
    public static final String DEFAULT_DATA = "stubs/portal-data.json";
    private static final String KEY_STORE = "target/portal-tls.p12";
    private static final String KEY_STORE_PASSWORD = "changeit";
    private static final String DES_KEY = "YOUR_KEY";
    private static final long TIME_TOKEN_MINUTES = 10;
    private static final String GUEST_ROLE = "3";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] MESSAGES = {"OK", "Wrong user name or password", "Login expired",
            "Time token rejected", "User name already taken", "Old password is wrong",
            "No such station of yours", "A field is missing or invalid", "SN already on a station",
            "SN not on this station"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ServerSocket front;
    private final PortalState state;
    private final Map<String, String> tokens = new HashMap<>();
    private volatile int androidVersion;
    private int lastId;

    private static class Reply extends Exception {
        final String status;

        Reply(String status) {
            super(status, null, false, false);
            this.status = status;
        }
    }

    private PortalServer(int port, String dataFile) throws IOException {
        state = PortalState.load(dataFile);
        androidVersion = state.AndroidVer;
        for (PortalState.Station st : state.Stations) {
            lastId = Math.max(lastId, st.ID);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        new Thread(this::accept, "portal-proxy").start();
    }

    /** The server's key and certificate, made by keytool in the build (pom.xml, portal-tls). */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEY_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                new Thread(() -> tunnel(client), "portal-tunnel").start();
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    /** Reads the proxy request's head; a CONNECT is answered and then piped both ways to the TLS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0) {
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> {
                try {
                    upstream.getInputStream().transferTo(out);
                    c.shutdownOutput();
                } catch (IOException ignored) {
                    // either side closed
                }
            }, "portal-tunnel-back");
            back.start();
            in.transferTo(upstream.getOutputStream());
            upstream.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException ignored) {
            // either side closed
        }
    }

    public static PortalServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static PortalServer start(int port, String dataFile) throws IOException {
        return new PortalServer(port, dataFile);
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
    }

    public void setAndroidVersion(int ver) {
        androidVersion = ver;
    }

    public static void main(String[] args) throws IOException {
        PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8100,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println(s.getPort());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            if (path.endsWith("/GetAndroidVer")) {
                Map<String, Object> ver = new LinkedHashMap<>();
                ver.put("VER", androidVersion);
                send(ex, 200, reply("0", ver, 0));
                return;
            }
            JsonObject in = body(ex);
            Object data;
            int[] total = {0};
            try {
                data = route(ex, path, in, total);
            } catch (Reply r) {
                send(ex, 200, reply(r.status, null, 0));
                return;
            }
            if (data == null) {
                send(ex, 404, "{}");
            } else {
                send(ex, 200, reply("0", data, total[0]));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{}");
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, String path, JsonObject in, int[] total) throws Reply {
        switch (path) {
            case "/api/account/GetToken":
                return getToken(ex, in);
            case "/api/account/GetCurrency":
                checkTime(ex);
                return state.Currencies;
            case "/api/account/GetTimeZoneList":
                checkTime(ex);
                return state.TimeZones;
            case "/api/account/GetCountrys":
                checkTime(ex);
                return places(state.Countries);
            case "/api/account/GetProvinces":
                checkTime(ex);
                PortalState.Place c = state.country(str(in, "ParentID"));
                return places(c == null ? Collections.<PortalState.Place>emptyList() : c.Provinces);
            case "/api/account/Register":
                return register(ex, in);
            case "/api/account/ModifyPwd":
                return modifyPwd(ex, in);
            case "/api/station/GetStationList":
                return stationList(ex, in, total);
            case "/api/station/CreateStation":
                return createStation(ex, in);
            case "/api/station/DeleteStation":
                return deleteStation(ex, in);
            case "/api/station/GetStationInfoForEdit":
                return infoForEdit(ex, own(ex, in, "ID"));
            case "/api/station/EditStation":
                return editStation(ex, in);
            case "/api/station/StationOverView":
                return overView(ex, visible(ex, in, "ID"));
            case "/api/station/StationsMap":
                return stationsMap(ex);
            case "/api/station/SingleStationMap":
                return singleMap(ex, visible(ex, in, "ID"));
            case "/api/station/PowerChartData":
                return powerChart(visible(ex, in, "StationID"), null, date(in, "Date"));
            case "/api/station/MonthEnergyChartData":
                return monthChart(visible(ex, in, "StationID"), date(in, "Date"));
            case "/api/station/YearEnergyChartData":
                return yearChart(visible(ex, in, "StationID"), date(in, "Date").getYear());
            case "/api/station/TotalEnergyChartData":
                return totalChart(visible(ex, in, "StationID"));
            case "/api/station/MonthEnergyComparison":
                return monthComparison(visible(ex, in, "StationID"), year(in));
            case "/api/station/YearEnergyComparison":
                return yearComparison(visible(ex, in, "StationID"), year(in));
            case "/api/station/GetInvertersByStationID":
                return inverters(visible(ex, in, "ID"));
            case "/api/station/DeleteSN":
                return deleteSN(own(ex, in, "StationID"), str(in, "SN"));
            case "/api/station/AddInverterToStation":
                return addInverter(own(ex, in, "StationID"), str(in, "SN"));
            case "/api/station/QueryAlarms":
                return alarms(ex, in, total);
            case "/api/station/InverterDetails": {
                PortalState.Station st = visible(ex, in, "StationID");
                return inverterDetails(st, onStation(st, str(in, "SN")));
            }
            case "/api/station/InverterPowerChartData": {
                PortalState.Station st = visible(ex, in, "StationID");
                return powerChart(st, onStation(st, str(in, "SN")), date(in, "DayTime"));
            }
            default:
                return null;
        }
    }

    /** Form fields or a JSON body, as one JSON object. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream is = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = is.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject o = new JsonObject();
        if (type != null && type.contains("json")) {
            JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : o;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ignored) {
                    // UTF-8 is always there
                }
            }
        }
        return o;
    }

    private static Map<String, Object> reply(String status, Object data, int total) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Status", status);
        r.put("Message", MESSAGES[Integer.parseInt(status)]);
        r.put("TotalCount", total);
        r.put("Data", data);
        return r;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void image(HttpExchange ex, String path) throws IOException {
        PortalState.Station st = null;
        try {
            st = state.station(Integer.parseInt(path.substring(5, path.lastIndexOf('.'))));
        } catch (RuntimeException ignored) {
            // not an image path of ours
        }
        if (st == null || st.image == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        boolean jpeg = st.image.length > 1 && (st.image[0] & 0xff) == 0xff && (st.image[1] & 0xff) == 0xd8;
        ex.getResponseHeaders().set("Content-Type", jpeg ? "image/jpeg" : "image/png");
        ex.sendResponseHeaders(200, st.image.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(st.image);
        }
    }

    private static String imageUrl(HttpExchange ex, PortalState.Station st) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "https://" + host + "/img/" + st.ID + ".png?v=" + st.imageVersion;
    }

    // ---- tokens ----

    /** The pre-login token: DES/ECB/PKCS5 of the current UTC time "yyyy-MM-dd HH:mm:ss", Base64. */
    private static void checkTime(HttpExchange ex) throws Reply {
        try {
            DESKeySpec spec = new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(ex.getRequestHeaders().getFirst("Token")));
            LocalDateTime sent = LocalDateTime.parse(new String(plain, StandardCharsets.UTF_8), TIME);
            if (Math.abs(ChronoUnit.MINUTES.between(sent, LocalDateTime.now(ZoneOffset.UTC))) <= TIME_TOKEN_MINUTES) {
                return;
            }
        } catch (Exception ignored) {
            // no header, not Base64, not ours, or not a time
        }
        throw new Reply("3");
    }

    private PortalState.User loginUser(HttpExchange ex) throws Reply {
        String name = tokens.get(ex.getRequestHeaders().getFirst("Token"));
        PortalState.User u = name == null ? null : state.user(name);
        if (u == null) {
            throw new Reply("2");
        }
        return u;
    }

    private Object getToken(HttpExchange ex, JsonObject in) throws Reply {
        checkTime(ex);
        PortalState.User u = state.user(str(in, "UserName"));
        if (u == null || !u.Pwd.equals(str(in, "Pwd"))) {
            throw new Reply("1");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.UserName);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Token", token);
        d.put("Role", u.Role);
        return d;
    }

    private Object modifyPwd(HttpExchange ex, JsonObject in) throws Reply {
        PortalState.User u = loginUser(ex);
        if (!u.Pwd.equals(str(in, "OldPwd"))) {
            throw new Reply("5");
        }
        String pwd = str(in, "NewPwd");
        if (pwd.isEmpty()) {
            throw new Reply("7");
        }
        u.Pwd = pwd;
        // the user's other logins end with the old password
        String current = ex.getRequestHeaders().getFirst("Token");
        tokens.entrySet().removeIf(e -> e.getValue().equals(u.UserName) && !e.getKey().equals(current));
        return "";
    }

    // ---- request fields ----

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject in, String key, int dflt) throws Reply {
        String s = str(in, key);
        try {
            return s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Reply("7");
        }
    }

    /** Dates as the app sends them: "2025-3-5 ", "2025-03-05" or "2025-03-05 10:00:00". */
    private static LocalDate date(JsonObject in, String key) throws Reply {
        try {
            String[] p = str(in, key).split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Reply("7");
        }
    }

    private static int year(JsonObject in) throws Reply {
        int y = num(in, "Year", 0);
        if (y <= 0) {
            throw new Reply("7");
        }
        return y;
    }

    private PortalState.Station visible(HttpExchange ex, JsonObject in, String key) throws Reply {
        PortalState.User u = loginUser(ex);
        PortalState.Station st = state.station(num(in, key, -1));
        if (st == null || !(st.Owner.equals(u.UserName) || "1".equals(st.IsPublic))) {
            throw new Reply("6");
        }
        return st;
    }

    private PortalState.Station own(HttpExchange ex, JsonObject in, String key) throws Reply {
        PortalState.User u = loginUser(ex);
        PortalState.Station st = state.station(num(in, key, -1));
        if (st == null || !st.Owner.equals(u.UserName)) {
            throw new Reply("6");
        }
        return st;
    }

    private PortalState.Inverter onStation(PortalState.Station st, String sn) throws Reply {
        PortalState.Inverter inv = state.inverter(st, sn);
        if (inv == null) {
            throw new Reply("9");
        }
        return inv;
    }

    // ---- figures ----

    private static double round(double v, int places) {
        return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String money(double v, String currency) {
        return String.format(Locale.US, "%.2f %s", v, currency);
    }

    private static Map<String, Object> point(String date, double value) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("StrDate", date);
        p.put("Data", value);
        return p;
    }

    private static Map<String, Object> series(double energy, List<Map<String, Object>> points) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Energy", round(energy, 2));
        d.put("ChartData", points);
        return d;
    }

    private double energy(PortalState.Station st, PortalState.Inverter inv, LocalDate from, LocalDate to) {
        return inv == null ? state.energy(st, from, to) : state.energy(inv, from, to);
    }

    /** Days of [from, to] that have readings: from the station's first reading day to today. */
    private LocalDate[] clip(PortalState.Station st, LocalDate from, LocalDate to) {
        LocalDate first = state.firstDay(st);
        LocalDate today = LocalDate.now();
        if (first == null) {
            return null;
        }
        LocalDate a = from.isBefore(first) ? first : from;
        LocalDate b = to.isAfter(today) ? today : to;
        return a.isAfter(b) ? null : new LocalDate[]{a, b};
    }

    /** Power (W) every 15 minutes of a day, of the station or of one inverter; energy of that day. */
    private Object powerChart(PortalState.Station st, PortalState.Inverter only, LocalDate day) {
        List<PortalState.Inverter> invs = only == null ? st.Inverters : Collections.singletonList(only);
        List<Map<String, Object>> points = new ArrayList<>();
        boolean any = false;
        for (PortalState.Inverter inv : invs) {
            any |= state.hasReading(inv, day);
        }
        int done = any ? state.slotsDone(day) : 0;
        for (int i = 0; i < done; i++) {
            double p = 0;
            for (PortalState.Inverter inv : invs) {
                p += state.slotPower(inv, day, i);
            }
            points.add(point(day.atTime(state.slotTime(i)).format(TIME), round(p, 1)));
        }
        return series(energy(st, only, day, day), points);
    }

    private Object monthChart(PortalState.Station st, LocalDate date) {
        LocalDate start = date.withDayOfMonth(1);
        LocalDate[] r = clip(st, start, start.plusMonths(1).minusDays(1));
        List<Map<String, Object>> points = new ArrayList<>();
        double sum = 0;
        for (LocalDate d = r == null ? null : r[0]; d != null && !d.isAfter(r[1]); d = d.plusDays(1)) {
            double e = state.energy(st, d, d);
            sum += e;
            points.add(point(d.toString(), round(e, 2)));
        }
        return series(sum, points);
    }

    private double monthEnergy(PortalState.Station st, int year, int month) {
        LocalDate start = LocalDate.of(year, month, 1);
        LocalDate[] r = clip(st, start, start.plusMonths(1).minusDays(1));
        return r == null ? 0 : state.energy(st, r[0], r[1]);
    }

    private double yearEnergy(PortalState.Station st, int year) {
        LocalDate[] r = clip(st, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31));
        return r == null ? 0 : state.energy(st, r[0], r[1]);
    }

    private Object yearChart(PortalState.Station st, int year) {
        LocalDate[] r = clip(st, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31));
        List<Map<String, Object>> points = new ArrayList<>();
        double sum = 0;
        for (int m = r == null ? 13 : r[0].getMonthValue(); r != null && m <= r[1].getMonthValue(); m++) {
            double e = monthEnergy(st, year, m);
            sum += e;
            points.add(point(String.format(Locale.US, "%d-%02d", year, m), round(e, 2)));
        }
        return series(sum, points);
    }

    private Object totalChart(PortalState.Station st) {
        List<Map<String, Object>> points = new ArrayList<>();
        double sum = 0;
        LocalDate first = state.firstDay(st);
        for (int y = first == null ? 0 : first.getYear(); first != null && y <= LocalDate.now().getYear(); y++) {
            double e = yearEnergy(st, y);
            sum += e;
            points.add(point(String.valueOf(y), round(e, 2)));
        }
        return series(sum, points);
    }

    private Object monthComparison(PortalState.Station st, int year) {
        List<Double> thisYear = new ArrayList<>();
        List<Double> lastYear = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            thisYear.add(round(monthEnergy(st, year, m), 2));
            lastYear.add(round(monthEnergy(st, year - 1, m), 2));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Year", year);
        d.put("ThisYear", thisYear);
        d.put("LastYear", lastYear);
        return d;
    }

    private Object yearComparison(PortalState.Station st, int year) {
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate first = state.firstDay(st);
        int last = Math.min(year, LocalDate.now().getYear());
        for (int y = first == null ? 0 : first.getYear(); first != null && y <= last; y++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("Year", y);
            e.put("Energy", round(yearEnergy(st, y), 2));
            list.add(e);
        }
        return list;
    }

    // ---- stations ----

    private static class Row {
        PortalState.Station st;
        double power, eToday, eTotal, kwEnergy;
        String status;
    }

    private Row row(PortalState.Station st) {
        Row r = new Row();
        LocalDate today = LocalDate.now();
        r.st = st;
        r.power = state.powerNow(st);
        r.eToday = state.energy(st, today, today);
        LocalDate first = state.firstDay(st);
        r.eTotal = first == null ? 0 : state.energy(st, first, today);
        r.kwEnergy = st.Capacity > 0 ? r.eToday / st.Capacity : 0;
        r.status = state.status(st);
        return r;
    }

    private Object stationList(HttpExchange ex, JsonObject in, int[] total) throws Reply {
        boolean pub = "1".equals(str(in, "IsPub"));
        String user = null;
        if (pub) {
            checkTime(ex);
        } else {
            user = loginUser(ex).UserName;
        }
        String name = str(in, "StationName").toLowerCase(Locale.ROOT);
        String sn = str(in, "SN");
        String status = str(in, "Status");
        List<Row> rows = new ArrayList<>();
        for (PortalState.Station st : state.Stations) {
            if (pub ? !"1".equals(st.IsPublic) : !st.Owner.equals(user)) {
                continue;
            }
            if (!st.StationName.toLowerCase(Locale.ROOT).contains(name)) {
                continue;
            }
            boolean snHit = sn.isEmpty();
            for (PortalState.Inverter inv : st.Inverters) {
                snHit |= inv.SN.contains(sn);
            }
            Row r = row(st);
            if (snHit && (status.isEmpty() || status.equals(r.status))) {
                rows.add(r);
            }
        }
        String order = str(in, "OrderByField");
        boolean desc = order.endsWith(" DESC");
        Comparator<Row> by;
        switch (desc ? order.substring(0, order.length() - 5) : order) {
            case "CREATETIME":
                by = Comparator.comparing(r -> r.st.created);
                break;
            case "POWERSTATIONNAME":
                by = Comparator.comparing(r -> r.st.StationName.toLowerCase(Locale.ROOT));
                break;
            case "ETODAY":
                by = Comparator.comparingDouble(r -> r.eToday);
                break;
            case "ETOTAL":
                by = Comparator.comparingDouble(r -> r.eTotal);
                break;
            case "KWENERGY":
                by = Comparator.comparingDouble(r -> r.kwEnergy);
                break;
            default:
                by = Comparator.comparingInt(r -> r.st.ID);
                break;
        }
        rows.sort(desc ? by.reversed() : by);
        int perPage = num(in, "PerPage", 10);
        int page = Math.max(1, num(in, "Page", 1));
        total[0] = rows.size();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < rows.size() && i < page * perPage; i++) {
            Row r = rows.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ID", r.st.ID);
            d.put("POWERSTATIONNAME", r.st.StationName);
            d.put("CREATETIME", r.st.created.format(TIME));
            d.put("PWIMG", imageUrl(ex, r.st));
            d.put("STATUS", r.status);
            d.put("POWERN", round(r.power, 1));
            d.put("ETODAYN", round(r.eToday, 2));
            d.put("CAPACITYN", r.st.Capacity);
            d.put("KWENERGYN", round(r.kwEnergy, 2));
            d.put("ETOTALN", round(r.eTotal, 2));
            out.add(d);
        }
        return out;
    }

    private Object overView(HttpExchange ex, PortalState.Station st) {
        Row r = row(st);
        LocalDate today = LocalDate.now();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("StationImg", imageUrl(ex, st));
        d.put("StationName", st.StationName);
        d.put("StrCreateTime", st.created.format(TIME));
        d.put("Capacity", st.Capacity);
        d.put("Power", round(r.power, 1));
        d.put("EToday", round(r.eToday, 2));
        d.put("EMonth", round(monthEnergy(st, today.getYear(), today.getMonthValue()), 2));
        d.put("EYear", round(yearEnergy(st, today.getYear()), 2));
        d.put("ETotal", round(r.eTotal, 2));
        d.put("IncomeDay", money(r.eToday * st.Price, st.Currency));
        d.put("IncomeTotal", money(r.eTotal * st.Price, st.Currency));
        return d;
    }

    private Object stationsMap(HttpExchange ex) throws Reply {
        PortalState.User u = loginUser(ex);
        List<Map<String, Object>> out = new ArrayList<>();
        for (PortalState.Station st : state.Stations) {
            boolean mine = GUEST_ROLE.equals(u.Role) ? "1".equals(st.IsPublic) : st.Owner.equals(u.UserName);
            if (mine) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("ID", st.ID);
                d.put("StationName", st.StationName);
                d.put("Lat", st.Lat);
                d.put("Lng", st.Lng);
                out.add(d);
            }
        }
        return out;
    }

    private Object singleMap(HttpExchange ex, PortalState.Station st) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("StationName", st.StationName);
        d.put("Address", st.Address);
        d.put("StrCreateTime", st.created.format(TIME));
        d.put("Capacity", plain(st.Capacity) + "kW");
        d.put("StationImg", imageUrl(ex, st));
        d.put("Lat", st.Lat);
        d.put("Lng", st.Lng);
        return d;
    }

    private Object infoForEdit(HttpExchange ex, PortalState.Station st) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("StationID", String.valueOf(st.ID));
        d.put("StationName", st.StationName);
        d.put("Capacity", plain(st.Capacity));
        d.put("Price", plain(st.Price));
        d.put("Currency", st.Currency);
        d.put("TimeZoneID", st.TimeZoneID);
        d.put("CountryID", st.CountryID);
        d.put("ProvinceID", st.ProvinceID);
        d.put("City", st.City);
        d.put("Address", st.Address);
        d.put("Lat", plain(st.Lat));
        d.put("Lng", plain(st.Lng));
        d.put("IsPublic", st.IsPublic);
        d.put("StationImg", imageUrl(ex, st));
        Map<String, String> tz = state.timeZone(st.TimeZoneID);
        d.put("TKEY_CN", tz == null ? "" : tz.get("TKEY_CN"));
        d.put("TKEY_EN", tz == null ? "" : tz.get("TKEY_EN"));
        PortalState.Place c = state.country(st.CountryID);
        PortalState.Place p = state.province(c, st.ProvinceID);
        d.put("CountryCnName", c == null ? "" : c.CnName);
        d.put("CountryEnName", c == null ? "" : c.EnName);
        d.put("ProvinceCnName", p == null ? "" : p.CnName);
        d.put("ProvinceEnName", p == null ? "" : p.EnName);
        return d;
    }

    /**
     * Copies the station fields of a CreateStation / Register / EditStation body into st. A field
     * that is absent or null keeps its value where keep is true (edit); a required one that is
     * empty, a number that isn't one, an unknown time zone or country, or a picture that isn't
     * Base64 gives Status 7. Nothing changes then.
     */
    private void stationFields(JsonObject in, PortalState.Station st, boolean keep) throws Reply {
        PortalState.Station n = new PortalState.Station();
        n.StationName = field(in, "StationName", st.StationName, keep, true);
        n.Currency = field(in, "Currency", st.Currency, keep, true);
        n.TimeZoneID = field(in, "TimeZoneID", st.TimeZoneID, keep, true);
        n.CountryID = field(in, "CountryID", st.CountryID, keep, true);
        n.ProvinceID = field(in, "ProvinceID", st.ProvinceID, keep, false);
        n.City = field(in, "City", st.City, keep, false);
        n.Address = field(in, "Address", st.Address, keep, false);
        n.IsPublic = "1".equals(field(in, "IsPublic", st.IsPublic, keep, false)) ? "1" : "0";
        byte[] image = st.image;
        String img = str(in, "Base64Img");
        try {
            n.Capacity = Double.parseDouble(field(in, "Capacity", plain(st.Capacity), keep, true));
            n.Price = Double.parseDouble(field(in, "Price", plain(st.Price), keep, true));
            n.Lat = Double.parseDouble(field(in, "Lat", plain(st.Lat), keep, true));
            n.Lng = Double.parseDouble(field(in, "Lng", plain(st.Lng), keep, true));
            if (!img.isEmpty()) {
                image = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
            }
        } catch (IllegalArgumentException e) {
            throw new Reply("7");
        }
        if (n.Capacity <= 0 || n.Price < 0 || state.timeZone(n.TimeZoneID) == null || state.country(n.CountryID) == null) {
            throw new Reply("7");
        }
        st.StationName = n.StationName;
        st.Currency = n.Currency;
        st.TimeZoneID = n.TimeZoneID;
        st.CountryID = n.CountryID;
        st.ProvinceID = n.ProvinceID;
        st.City = n.City;
        st.Address = n.Address;
        st.IsPublic = n.IsPublic;
        st.Capacity = n.Capacity;
        st.Price = n.Price;
        st.Lat = n.Lat;
        st.Lng = n.Lng;
        if (image != st.image) {
            st.image = image;
            st.imageVersion++;
        }
    }

    private static String field(JsonObject in, String key, String old, boolean keep, boolean required) throws Reply {
        JsonElement e = in.get(key);
        if (keep && (e == null || e.isJsonNull())) {
            return old == null ? "" : old;
        }
        String v = str(in, key);
        if (required && v.isEmpty()) {
            throw new Reply("7");
        }
        return v;
    }

    /** A new station of owner from a CreateStation / Register body, with its SNs. */
    private PortalState.Station newStation(JsonObject in, String owner) throws Reply {
        PortalState.Station st = new PortalState.Station();
        stationFields(in, st, false);
        List<String> sns = new ArrayList<>();
        JsonElement list = in.get("SNs");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String sn = e.isJsonNull() ? "" : e.getAsString().trim();
                if (!sn.isEmpty() && !sns.contains(sn)) {
                    if (state.stationOfSN(sn) != null) {
                        throw new Reply("8");
                    }
                    sns.add(sn);
                }
            }
        }
        st.ID = ++lastId;
        st.Owner = owner;
        st.created = LocalDateTime.now().withNano(0);
        st.Inverters = new ArrayList<>();
        for (String sn : sns) {
            st.Inverters.add(state.takeInverter(sn));
        }
        state.Stations.add(st);
        return st;
    }

    private Object createStation(HttpExchange ex, JsonObject in) throws Reply {
        PortalState.Station st = newStation(in, loginUser(ex).UserName);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ID", st.ID);
        return d;
    }

    private Object register(HttpExchange ex, JsonObject in) throws Reply {
        checkTime(ex);
        String name = str(in, "UserName");
        String pwd = str(in, "Pwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            throw new Reply("7");
        }
        if (state.user(name) != null) {
            throw new Reply("4");
        }
        PortalState.Station st = newStation(in, name);
        PortalState.User u = new PortalState.User();
        u.UserName = name;
        u.Pwd = pwd;
        u.Role = "1";
        u.Email = str(in, "Email");
        u.ContactTel = str(in, "ContactTel");
        state.Users.add(u);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ID", st.ID);
        return d;
    }

    private Object editStation(HttpExchange ex, JsonObject in) throws Reply {
        stationFields(in, own(ex, in, "StationID"), true);
        return "";
    }

    private Object deleteStation(HttpExchange ex, JsonObject in) throws Reply {
        PortalState.Station st = own(ex, in, "ID");
        state.Stations.remove(st);
        state.SpareInverters.addAll(st.Inverters);
        for (Iterator<PortalState.Alarm> it = state.Alarms.iterator(); it.hasNext(); ) {
            if (it.next().StationID == st.ID) {
                it.remove();
            }
        }
        return "";
    }

    // ---- inverters and alarms ----

    private Object inverters(PortalState.Station st) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> devices = new ArrayList<>();
        for (PortalState.Inverter inv : st.Inverters) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("SN", inv.SN);
            d.put("ETODAY", round(state.energy(inv, today, today), 2));
            devices.add(d);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("InverterCount", devices.size());
        d.put("Devices", devices);
        return d;
    }

    private Object deleteSN(PortalState.Station st, String sn) throws Reply {
        PortalState.Inverter inv = onStation(st, sn);
        st.Inverters.remove(inv);
        state.SpareInverters.add(inv);
        return "";
    }

    private Object addInverter(PortalState.Station st, String sn) throws Reply {
        if (sn.isEmpty()) {
            throw new Reply("7");
        }
        if (state.stationOfSN(sn) != null) {
            throw new Reply("8");
        }
        st.Inverters.add(state.takeInverter(sn));
        return "";
    }

    private static Map<String, Object> iv(String name, double i, double v) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Name", name);
        d.put("I", round(i, 2));
        d.put("V", round(v, 1));
        return d;
    }

    private static Map<String, Object> group(List<Map<String, Object>> rows) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("Data", rows);
        return g;
    }

    /**
     * Now-values of one inverter from its power now: two PV strings share the DC power (AC / 0.97),
     * their voltage rising with the load; AC at 230 V, three phases above 6 kWp, else one.
     */
    private Object inverterDetails(PortalState.Station st, PortalState.Inverter inv) {
        LocalDate today = LocalDate.now();
        double pac = state.powerNow(inv);
        double pdc = pac / 0.97;
        double load = inv.Kwp > 0 ? pac / (inv.Kwp * 1000) : 0;
        double vdc = pac > 0 ? 300 + 100 * load : 0;
        double vac = inv.Online ? 230 : 0;
        List<Map<String, Object>> dc = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            dc.add(iv("PV" + i, vdc > 0 ? pdc / 2 / vdc : 0, vdc));
        }
        List<Map<String, Object>> ac = new ArrayList<>();
        int phases = inv.Kwp > 6 ? 3 : 1;
        for (int i = 1; i <= phases; i++) {
            ac.add(iv(phases == 1 ? "L" : "L" + i, vac > 0 ? pac / phases / vac : 0, vac));
        }
        LocalDate first = today.minusDays(inv.Since);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("Pac", round(pac, 1));
        b.put("EToday", round(state.energy(inv, today, today), 2));
        b.put("ETotal", round(state.energy(inv, first, today), 2));
        List<Object> a = new ArrayList<>();
        a.add(group(dc));
        a.add(group(ac));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("A", a);
        d.put("B", Collections.singletonList(group(Collections.singletonList(b))));
        return d;
    }

    private Object alarms(HttpExchange ex, JsonObject in, int[] total) throws Reply {
        PortalState.Station st = visible(ex, in, "StationID");
        String q = str(in, "QueryText").toLowerCase(Locale.ROOT);
        List<PortalState.Alarm> hits = new ArrayList<>();
        for (PortalState.Alarm a : state.Alarms) {
            if (a.StationID == st.ID && (a.SN + " " + a.AlarmCode + " " + a.AlarmDesc).toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(a);
            }
        }
        hits.sort((x, y) -> y.at.compareTo(x.at));
        int perPage = num(in, "PerPage", 10);
        int page = Math.max(1, num(in, "Page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < hits.size() && i < page * perPage; i++) {
            PortalState.Alarm a = hits.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("SN", a.SN);
            d.put("StrAlarmTime", a.at.format(TIME));
            d.put("AlarmCode", a.AlarmCode);
            d.put("AlarmDesc", a.AlarmDesc);
            out.add(d);
        }
        total[0] = hits.size();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("StationImg", imageUrl(ex, st));
        d.put("StationName", st.StationName);
        d.put("AlarmCount", hits.size());
        d.put("Alarms", out);
        return d;
    }

    private static List<Map<String, String>> places(List<PortalState.Place> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (PortalState.Place p : list) {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("ID", p.ID);
            d.put("CnName", p.CnName);
            d.put("EnName", p.EnName);
            out.add(d);
        }
        return out;
    }
}
