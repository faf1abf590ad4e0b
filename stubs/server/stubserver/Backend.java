/*
 * Backend replacement: this small server stands in for the app's PHP backend (the
 * https://app.*.example/index.php/... API in controller/WS.java), which cannot be had. It was
 * written only from the app's own requests and Gson models. It keeps users, cities, home towns
 * (marudhar), events, banners, teams with players, matches and balls in memory, seeded from
 * seed.json beside this file, and answers every WS endpoint with JSON computed from what is
 * stored (scores come from the stored balls, see Cricket). The app reaches it through the JVM
 * settings https.proxyHost=127.0.0.1 / https.proxyPort=<tunnel port>: a CONNECT tunnel hands the
 * TLS connection to an https server whose self-signed certificate for the app's host is made with
 * the JDK's keytool and trusted by this JVM's HttpsURLConnection. Uploaded files are served over
 * plain http too (http.proxyHost/http.proxyPort), the API and the printable page over https only.
 * Requests keep their hosts and are routed by the path after "/index.php/" (or
 * "/wsuserdata/index.php", "/uploads/<file>").
 * Tests: Backend b = Backend.start(0); b.useAsProxy(); ... b.stop();
 * Command line: java -cp gson.jar:<classes> stubserver.Backend [port]  (prints the http port and the
 * tunnel port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
    private static final String[] USER_FIELDS = {"name", "email", "add1", "add2", "add3", "mobile", "office",
            "residance", "city", "marudhar", "gender"};

    static final String HOST = "app.scoreapp.example";
    private static SSLContext tls;

    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    final Map<Integer, JsonObject> users = new TreeMap<>();
    final List<String> cities = new ArrayList<>(), marudhars = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>(), banners = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Cricket cricket = new Cricket();

    private Backend(int port) throws IOException {
        JsonObject seed = new Gson().fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("cities")) cities.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("marudhars")) marudhars.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("events")) events.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        cricket.seed(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptTunnels, "backend-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** A key and self-signed certificate for the app's host, made once per JVM with the JDK's keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "backend".toCharArray();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(pass)).redirectErrorStream(true).start();
            byte[] said = keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + new String(said, StandardCharsets.UTF_8));
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls = c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread t = new Thread(() -> tunnel(client), "backend-tunnel-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a proxy CONNECT, then relays the TLS bytes between the client and the https server both ways. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", secure.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            int last = 0, b;
            while (last != 0x0d0a0d0a && (b = in.read()) >= 0) last = last << 8 | b; // up to the blank line
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> relay(c, server), "backend-tunnel-up");
            up.setDaemon(true);
            up.start();
            relay(server, c);
        } catch (IOException ignored) {
            // the client or the server went away; both sockets are closed
        }
    }

    private static void relay(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            // The shutdownOutput call passes end of stream on to the other side while the opposite
            // relay keeps running, so one side can finish sending and still read the reply.
            for (int n; (n = from.getInputStream().read(buf)) >= 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other direction closed the sockets
        }
    }

    /** Starts a freshly seeded server on port (0 = any free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Sends this JVM's traffic for the app's example hosts to this server: https through the tunnel, with
     * this server's certificate trusted, and plain http directly.
     */
    public Backend useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(b.port() + " " + b.tunnel.getLocalPort());
    }

    /**
     * Being synchronized, this runs one request at a time across both the http and the https
     * server, and that is the only locking around the in-memory maps and lists.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        Object reply;
        int code = 200;
        try {
            Req r = new Req(ex);
            if (!(ex instanceof HttpsExchange) && !r.path.contains("/uploads/")) {
                reply = fail("Served over https only");
                code = 403;
            } else reply = route(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("Server error: " + e);
            code = 500;
        }
        if (reply == null) {
            reply = fail("Unknown endpoint " + ex.getRequestURI().getPath());
            code = 404;
        }
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            String p = ex.getRequestURI().getPath();
            type = p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.contains("/uploads/")) return files.get(p.substring(p.lastIndexOf('/') + 1));
        if (p.endsWith("/wsuserdata/index.php") || p.endsWith("/wsuserdata/")) return printable(r);
        int at = p.indexOf("/index.php/");
        if (at < 0) return null;
        String[] seg = p.substring(at + 11).split("/");
        String action = seg.length > 1 ? seg[1] : "";
        int arg = seg.length > 2 ? Cricket.parse(seg[2]) : 0;
        Cricket c = cricket;
        switch (action) {
            case "get_user_directory":
            case "get_user_directory2":
            case "search_user_directory": return directory(r);
            case "user_detail_api": {
                JsonObject u = users.get(r.num("user_id"));
                return u == null ? fail("User not found") : ok(list(u), "User detail");
            }
            case "edit_user_detail_api": return register(r);
            case "update_token_api": return updateToken(r);
            case "city_list_api": return ok(names(cities, "city"), "City list");
            case "marudhar_list_api": return ok(names(marudhars, "marudhar"), "Marudhar list");
            case "get_events_api": return ok(toArray(events), "Events");
            case "banner_list_api": return bannersOf(r.num("event_id"));
            case "get_team_api": return ok(c.teamList(), "Teams");
            case "get_team_players_api": {
                JsonArray players = c.players(arg > 0 ? arg : r.num("team_id"));
                return players == null ? fail("Team not found") : ok(players, "Players");
            }
            case "get_match_api": return listed(c.matches(r.num("event_id")), "Matches");
            case "get_single_match_api": return one(c.match(arg > 0 ? arg : r.num("match_id")), "Match");
            case "add_toss_winner_api": return one(c.toss(r.num("match_id"), r.num("team_id"), r.num("is_batting")), "Toss saved");
            case "update_match_api": return one(c.status(r.num("match_id"), r.get("status")), "Status updated");
            case "add_score_api": {
                JsonObject data = c.addScore(r);
                return data == null ? fail("Unknown match") : ok(data, "Score added");
            }
            case "undo_score_api": {
                JsonObject m = c.undo(r.num("score_id"));
                return m == null ? fail("Score not found") : ok(list(m), "Score removed");
            }
            case "get_score_board_api": {
                JsonObject board = c.scoreBoard(arg > 0 ? arg : r.num("match_id"));
                if (board == null) return fail("Match not found");
                board.addProperty("status", 1);
                board.addProperty("message", "Score board");
                return board;
            }
            case "get_over_wise_score_api": {
                int inning = seg.length > 3 ? Cricket.parse(seg[3]) : r.num("inning");
                return listed(c.overWise(arg > 0 ? arg : r.num("match_id"), inning), "Over wise score");
            }
            default: return null;
        }
    }

    // ---- directory ----

    private JsonObject directory(Req r) {
        String q = r.get("search_str").toLowerCase(), digits = q.replaceAll("\\D", "");
        if (digits.length() > 10) digits = digits.substring(digits.length() - 10);
        // A query counts as a phone search when nothing but digits, '+', spaces and '-' is left in
        // it: "+91 98765-43210" gives digits "919876543210", cut to its last ten, "9876543210",
        // and then matched inside the user's three numbers.
        boolean numeric = !digits.isEmpty() && q.replaceAll("[\\d+\\s-]", "").isEmpty();
        long from = r.lng("last_updated_time_from");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (from > 0 && u.get("updated_at").getAsLong() <= from) continue;
            if (!r.get("city").isEmpty() && !r.get("city").equalsIgnoreCase(str(u, "city"))) continue;
            if (!r.get("marudhar").isEmpty() && !r.get("marudhar").equalsIgnoreCase(str(u, "marudhar"))) continue;
            String phones = (str(u, "mobile") + " " + str(u, "office") + " " + str(u, "residance")).replaceAll("[^\\d ]", "");
            if (numeric ? !phones.contains(digits) : !str(u, "name").toLowerCase().contains(q)) continue;
            found.add(u);
        }
        found.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
        int start = Math.max(0, r.num("start")), size = r.num("size") > 0 ? r.num("size") : 100;
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + size; i++) page.add(found.get(i));
        JsonObject o = page.size() == 0 ? fail("No users found") : ok(page, "Users");
        if (page.size() == 0) o.add("data", page);
        o.addProperty("total", found.size());
        return o;
    }

    /** Creates or updates a user from the profile form; the avatar file part is kept and served. */
    private JsonObject register(Req r) {
        if (r.get("name").isEmpty() || r.get("mobile").length() < 10) return fail("Name and a 10 digit mobile are required");
        JsonObject u = users.get(r.num("user_id"));
        if (u == null) {
            u = new JsonObject();
            // The new id is the highest stored id plus one, so ids {1, 4, 7} give 8.
            int id = users.isEmpty() ? 1 : ((TreeMap<Integer, JsonObject>) users).lastKey() + 1;
            u.addProperty("id", id);
            users.put(id, u);
        }
        for (String f : USER_FIELDS) if (r.params.containsKey(f)) u.addProperty(f, r.get(f));
        if (r.params.containsKey("head_of_family")) u.addProperty("head_of_family", r.num("head_of_family"));
        if (r.params.containsKey("marital_status")) u.addProperty("martial_status", r.get("marital_status"));
        long birth = r.lng("birthdate");
        // The form sends milliseconds and the user keeps whole seconds as a string, so
        // 946684800000 is stored as "946684800".
        if (r.params.containsKey("birthdate")) u.addProperty("birthdate", String.valueOf(birth / 1000)); // the form sends milliseconds
        byte[] avatar = r.files.get("avatar");
        if (avatar != null && avatar.length > 0) {
            String ext = r.fileNames.get("avatar").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
            String name = "avatar_" + u.get("id").getAsInt() + "_" + System.nanoTime() % 100000 + (ext.isEmpty() ? ".jpg" : ext);
            files.put(name, avatar);
            u.addProperty("avatar_url", r.base + "/uploads/" + name);
            u.addProperty("avatar_url_thumb", r.base + "/uploads/" + name);
        }
        if (!r.get("device_token").isEmpty()) saveToken(u.get("id").getAsInt(), r.get("device_token"), r.get("device_id"));
        u.addProperty("updated_at", System.currentTimeMillis() / 1000);
        return ok(list(u), "Profile saved");
    }

    /** Push tokens are kept per device and user, apart from the directory entries. */
    private JsonObject updateToken(Req r) {
        if (r.get("token").isEmpty()) return fail("token is required");
        return ok(saveToken(r.num("user_id"), r.get("token"), r.get("device_id")), "Token updated");
    }

    private JsonObject saveToken(int userId, String token, String deviceId) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", userId);
        t.addProperty("device_id", deviceId);
        t.addProperty("token", token);
        tokens.put(deviceId + "#" + userId, t);
        return t;
    }

    /** The seeded names plus every name a user has entered, once each, sorted. */
    private JsonArray names(List<String> seeded, String userField) {
        Map<String, String> byKey = new TreeMap<>();
        for (String s : seeded) byKey.put(s.toLowerCase(), s);
        for (JsonObject u : users.values()) if (!str(u, userField).isEmpty()) byKey.putIfAbsent(str(u, userField).toLowerCase(), str(u, userField));
        JsonArray a = new JsonArray();
        for (String n : byKey.values()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", a.size() + 1);
            c.addProperty("name", n);
            a.add(c);
        }
        return a;
    }

    private JsonObject bannersOf(int eventId) {
        JsonArray out = new JsonArray();
        String title = "";
        for (JsonObject e : events) if (e.get("id").getAsInt() == eventId) title = str(e, "title");
        for (JsonObject b : banners) {
            if (b.get("event_id").getAsInt() != eventId) continue;
            JsonObject c = b.deepCopy();
            c.addProperty("event_title", title);
            out.add(c);
        }
        // Banners go under "response" and never "data", and the empty array is added even when the
        // reply is a failure.
        JsonObject o = out.size() == 0 ? fail("No banners for this event") : ok(null, "Banners");
        o.add("response", out);
        return o;
    }

    /** The printable directory page for the posted id_list ("[4,9]" or "4,9"). */
    private String printable(Req r) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Contacts</title>"
                + "<style>table{border-collapse:collapse;width:100%}td,th{border:1px solid #999;padding:4px;font:12px sans-serif}</style>"
                + "</head><body><h2>Contacts</h2><table><tr><th>#</th><th>Name</th><th>Address</th><th>City</th><th>Home town</th><th>Phone</th></tr>");
        Matcher m = Pattern.compile("\\d+").matcher(r.get("id_list"));
        int n = 0;
        while (m.find()) {
            JsonObject u = users.get(Cricket.parse(m.group()));
            if (u == null) continue;
            h.append("<tr><td>").append(++n);
            for (String cell : new String[]{join(u, ", ", "name"), join(u, ", ", "add1", "add2", "add3"), join(u, ", ", "city"),
                    join(u, ", ", "marudhar"), join(u, " / ", "mobile", "office", "residance")})
                h.append("</td><td>").append(cell.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            h.append("</td></tr>");
        }
        if (n == 0) h.append("<tr><td colspan=\"6\">No contacts selected</td></tr>");
        return h.append("</table><p>").append(n).append(" contact(s)</p></body></html>").toString();
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String join(JsonObject u, String sep, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) if (!str(u, k).isEmpty()) b.append(b.length() > 0 ? sep : "").append(str(u, k));
        return b.toString();
    }

    static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject one(JsonObject match, String message) {
        return match == null ? fail("Match not found or bad value") : ok(list(match), message);
    }

    private static JsonObject listed(JsonArray a, String message) {
        if (a != null && a.size() > 0) return ok(a, message);
        JsonObject o = fail("No records");
        o.add("data", new JsonArray());
        return o;
    }
}
