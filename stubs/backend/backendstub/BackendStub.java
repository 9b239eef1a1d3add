/* Stand-in for the app's PHP backend (rewards-api.example, rewards-backend.example, earnapp-api.example),
   which can't be had here: one JDK-only HTTPS server on this machine's loopback, port 443, answering the
   /webservices/*.php calls the app makes, from state kept in memory. Its catalogue and the app's settings
   come from backend.json beside it; the hosts file beside it points the three names at this machine. */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

    /**
     * Per-account state, held only in memory; start() wipes it.
     */
    static class User {
        String id, name, phone, password, email, code, referrer, token;
        int balance, spins, spinIndex;
        /**
         * Empty until first use, so a user's first check-in or spin never matches today.
         */
        String spinDay = "", checkinDay = "";
        /**
         * Keys are kind + ":" + id, e.g. "tasks:7", so equal ids of different kinds stay apart.
         */
        final Set<String> credited = new HashSet<>();
        final List<JSONObject> history = new ArrayList<>();
    }

    private static HttpsServer server;
    private static JSONObject data;
    /**
     * Keyed by user id; keeps signup order, which byPhone and byCode search in.
     */
    private static final Map<String, User> users = new LinkedHashMap<>();
    /** Redeem requests kept as the backend keeps them, for a person to grant. */
    static final List<Map<String, String>> redeemRequests = new ArrayList<>();

    /** Starts the server once per JVM, and clears its state at each call. */
    public static synchronized void start() throws Exception {
        // Reread at every start(), so edits to backend.json apply without a new JVM.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/backend.json")), StandardCharsets.UTF_8));
        users.clear();
        redeemRequests.clear();
        // The port stays bound for the JVM's life, so later calls only reset state.
        if (server != null) {
            return;
        }
        // The trust store file also serves as the server's key store, so the certificate served is
        // one that clients in this JVM trust. Both system properties must be set, or this throws.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Loopback only; a backlog of 0 takes the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            // Body parameters go in after the query ones, so a name sent in both takes the body's
            // value.
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            JSONObject reply;
            // Same lock as start(), so a reset never lands mid-request and all state changes run
            // one at a time.
            synchronized (BackendStub.class) {
                reply = path.startsWith("/webservices/") ? answer(path.substring("/webservices/".length()), params) : null;
            }
            // Paths outside /webservices/ and unknown service names both end here.
            if (reply == null) {
                code = 404;
                reply = new JSONObject().put("error", true).put("message", "Not found");
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            // Bad numbers and missing JSON keys land here; the body is the bare exception message,
            // or "null" when it has none.
            code = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        // A pair without "=" gets an empty value; a repeated name keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns "+" into a space.
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Missing parameters read as "" and values are trimmed, so " 5 " and "5" find the same user.
     */
    private static String get(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    private static JSONObject answer(String service, Map<String, String> p) throws JSONException {
        // yyyy-MM-dd in the JVM's default zone; daily limits roll over at its midnight.
        String today = LocalDate.now().toString();
        switch (service) {
            case "signup_email.php":
                return signUp(p);
            case "login.php": {
                User user = byPhone(get(p, "phone"));
                if (user == null) {
                    return refusal("No account with this phone number");
                }
                // Both sides were trimmed when read, so surrounding spaces never matter.
                if (!user.password.equals(get(p, "password"))) {
                    return refusal("Wrong password");
                }
                return loggedIn(user, "Welcome back, " + user.name);
            }
            case "taskList.php":
                // Offers already credited to this user are left out; an unknown user sees all of
                // them.
                return new JSONObject().put("error", "false").put("appList", notCredited(user(p, "userId"), "tasks", "app_id"));
            case "creditAppPoints.php":
                return credit(user(p, "userId"), "tasks", "app_id", get(p, "appId"), "points", "app_name");
            case "weburl.php":
                return new JSONObject().put("success", "1").put("lists", notCredited(user(p, "user_id"), "web", "id"));
            case "creditwebpoint.php":
                // The credit call reads userId, while the listing reads user_id.
                return credit(user(p, "userId"), "web", "id", get(p, "webId"), "point", "title");
            case "videos.php":
                return new JSONObject().put("lists", notCredited(user(p, "user_id"), "videos", "id"));
            case "creditvidpoint.php":
                // Video ids arrive under webId, as web offer ids do.
                return credit(user(p, "userId"), "videos", "id", get(p, "webId"), "point", "title");
            case "daily_points.php": {
                User user = user(p, "user_id");
                if (user == null) {
                    return new JSONObject().put("daily_check_status", "error").put("msg", "Unknown user");
                }
                if (today.equals(user.checkinDay)) {
                    return new JSONObject().put("daily_check_status", "ALREADY_CLAIMED").put("msg", "Come back tomorrow");
                }
                user.checkinDay = today;
                // The setting is read as a string and must parse as an int.
                int points = Integer.parseInt(data.getString("daily_points"));
                earn(user, "Daily check-in", points);
                return new JSONObject().put("daily_check_status", "SUCCESS").put("msg", points + " points claimed");
            }
            case "check_balance.php": {
                User user = user(p, "user_id");
                if (user == null) {
                    return new JSONObject().put("status", "error").put("msg", "Unknown user");
                }
                return new JSONObject().put("status", "SUCCESS").put("bal", new JSONObject().put("balance", String.valueOf(user.balance)));
            }
            case "checkspin.php": {
                // With checkstatus, its value is the user id and a spin is drawn; without it,
                // user_id is read and only today's spin count comes back, under "balance".
                boolean check = p.containsKey("checkstatus");
                User user = user(p, check ? "checkstatus" : "user_id");
                if (user == null) {
                    return new JSONObject().put("status", "error").put("msg", "Unknown user");
                }
                // Called first because it also resets the count when the day has changed.
                int used = spinsToday(user, today);
                if (!check) {
                    return new JSONObject().put("status", "SUCCESS").put("balance", String.valueOf(used));
                }
                if (used >= spinLimit()) {
                    return new JSONObject().put("status", "error").put("msg", "You have used all of today's spins");
                }
                // nextInt(8) gives 0 to 7, so the index runs 1 to 8 and picks setting position_1
                // to position_8; a new draw replaces one not yet paid.
                user.spinIndex = 1 + new Random().nextInt(8);
                return new JSONObject().put("status", "SUCCESS").put("index", user.spinIndex);
            }
            case "spinHit.php": {
                User user = user(p, "userId");
                if (user == null) {
                    return new JSONObject().put("error", "true").put("balance", "0").put("msg", "Unknown user");
                }
                if (spinsToday(user, today) >= spinLimit()) {
                    return new JSONObject().put("error", "true").put("balance", String.valueOf(user.balance))
                            .put("msg", "You have used all of today's spins");
                }
                // Zero means no draw is pending; it is set back to zero once paid, so each draw
                // pays out once.
                if (user.spinIndex == 0) {
                    return new JSONObject().put("error", "true").put("balance", String.valueOf(user.balance))
                            .put("msg", "Spin the wheel first");
                }
                user.spins++;
                int points = Integer.parseInt(data.getJSONObject("settings").getString("position_" + user.spinIndex));
                user.spinIndex = 0;
                earn(user, "Lucky wheel", points);
                return new JSONObject().put("error", "false").put("balance", String.valueOf(user.balance))
                        .put("msg", "You won " + points + " points");
            }
            case "redeem.php":
                return new JSONObject().put("success", "1").put("lists", data.getJSONArray("redeem"));
            case "rechargerequest.php": {
                User user = user(p, "UserId");
                if (user == null) {
                    return new JSONObject().put("status", "error").put("msg", "Unknown user");
                }
                // Parsed before any other check, so a missing or non-numeric pointval gives a 500
                // even when MobileNo is empty.
                int points = Integer.parseInt(get(p, "pointval"));
                if (get(p, "MobileNo").isEmpty()) {
                    return new JSONObject().put("status", "error").put("msg", "Enter your mobile number");
                }
                if (user.balance < points) {
                    return new JSONObject().put("status", "error").put("msg", "Not enough points: " + points + " needed");
                }
                // Points leave the balance at once as a negative history entry; the request then
                // waits in redeemRequests.
                earn(user, "Redeemed: " + get(p, "Type"), -points);
                // A copy of every parameter sent, not only the redeem fields.
                Map<String, String> request = new HashMap<>(p);
                redeemRequests.add(request);
                return new JSONObject().put("status", "SUCCESS").put("msg", "Request sent for " + get(p, "Type"))
                        .put("updated_balance", String.valueOf(user.balance));
            }
            case "point_history.php": {
                User user = user(p, "user_id");
                // An unknown user gets an empty list rather than an error.
                return new JSONObject().put("lists", new JSONArray(user == null ? new ArrayList<>() : user.history));
            }
            case "update_token.php": {
                User user = user(p, "user_id");
                if (user == null) {
                    return new JSONObject().put("message", "Unknown user");
                }
                user.token = get(p, "token");
                return new JSONObject().put("message", "Token updated");
            }
            default:
                return null;
        }
    }

    private static JSONObject signUp(Map<String, String> p) throws JSONException {
        String name = get(p, "name"), phone = get(p, "phone"), password = get(p, "password"), referrer = get(p, "refferal_id");
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            return refusal("Name, phone and password are needed");
        }
        // Phones must match exactly after trimming.
        if (byPhone(phone) != null) {
            return refusal("This phone number is already registered");
        }
        // A given referral code must belong to an existing user, matched ignoring case; it is only
        // stored, and earns no points here.
        if (!referrer.isEmpty() && byCode(referrer) == null) {
            return refusal("No user has the referral code " + referrer);
        }
        User user = new User();
        // Ids and codes follow the count: the first user gets id "1" and code "INC1001". They stay
        // unique because users only grows until start() clears it.
        user.id = String.valueOf(users.size() + 1);
        user.code = "INC" + (1000 + users.size() + 1);
        user.name = name;
        user.phone = phone;
        user.password = password;
        user.email = get(p, "email");
        user.referrer = referrer;
        users.put(user.id, user);
        return loggedIn(user, "Welcome, " + name);
    }

    private static JSONObject loggedIn(User user, String message) throws JSONException {
        // A copy of the settings, so the per-user fields put on it never change data; they
        // override settings keys of the same name.
        JSONObject values = new JSONObject(data.getJSONObject("settings").toString())
                .put("UserId", user.id).put("phone", user.phone).put("refferal_id", user.code)
                .put("balance", String.valueOf(user.balance));
        return new JSONObject().put("error", false).put("message", message).put("data", values);
    }

    private static JSONObject refusal(String message) throws JSONException {
        return new JSONObject().put("error", true).put("message", message);
    }

    private static User user(Map<String, String> p, String name) {
        return users.get(get(p, name));
    }

    private static User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private static User byCode(String code) {
        for (User user : users.values()) {
            if (user.code.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }

    private static int spinLimit() throws JSONException {
        return Integer.parseInt(data.getJSONObject("settings").getString("spinlimit"));
    }

    private static int spinsToday(User user, String today) {
        // A new day resets the count; this write is one reason callers hold the lock.
        if (!today.equals(user.spinDay)) {
            user.spinDay = today;
            user.spins = 0;
        }
        return user.spins;
    }

    private static void earn(User user, String title, int points) throws JSONException {
        user.balance += points;
        // Newest first; redemptions show as negative points.
        user.history.add(0, new JSONObject().put("title", title).put("point", String.valueOf(points))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** The catalogue's entries of one kind that the user was not yet credited for. */
    private static JSONArray notCredited(User user, String kind, String idKey) throws JSONException {
        JSONArray all = data.getJSONArray(kind), left = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (user == null || !user.credited.contains(kind + ":" + entry.getString(idKey))) {
                left.put(entry);
            }
        }
        return left;
    }

    /** Credits an entry's points once per user. */
    private static JSONObject credit(User user, String kind, String idKey, String id, String pointsKey, String titleKey)
            throws JSONException {
        JSONObject reply = new JSONObject().put("error", "true");
        if (user == null) {
            return reply.put("balance", "0").put("msg", "Unknown user");
        }
        JSONArray all = data.getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString(idKey).equals(id)) {
                // add() returns false when the key is already there, which limits each credit to
                // once per user and entry.
                if (!user.credited.add(kind + ":" + id)) {
                    return reply.put("balance", String.valueOf(user.balance)).put("msg", "Points already credited");
                }
                int points = Integer.parseInt(entry.getString(pointsKey));
                earn(user, entry.getString(titleKey), points);
                return new JSONObject().put("error", "false").put("balance", String.valueOf(user.balance))
                        .put("msg", points + " points credited");
            }
        }
        // Reached when the id is in no catalogue entry of this kind.
        return reply.put("balance", String.valueOf(user.balance)).put("msg", "No such offer");
    }
}
