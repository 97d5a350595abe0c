// Stands in for the app's backend API (every host under /api/v3) and for Google's Directions, Places and
// Geocode web APIs and the Statuspage incidents API: one loopback HTTP server started in-process by tests
// and the launch.
package nl.syvemex.passenger.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

import static nl.syvemex.passenger.backend.BackendStore.*;

/** Backend and Google web API stand-in on 127.0.0.1 and a free port. */
public class BackendStandIn {
    private static BackendStandIn running;
    private final HttpServer server;
    private final BackendStore store = new BackendStore();
    private final List<Object[]> routes = new ArrayList<>(); // {method, pattern, handler, public?}
    private final String base;

    /** A request as the handlers see it: path groups, query, JSON body and the signed-in user's id. */
    static class Req {
        String method, path, uid; Matcher m; Map<String, String> q = new HashMap<>(); JSONObject body = new JSONObject();
        String g(int i) { return m.group(i); }
    }
    /** A response with a status other than 200. */
    static class Res { final int code; final Object body; Res(int code, Object body) { this.code = code; this.body = body; } }
    static Res err(int code, String message) { return new Res(code, o("valid", false, "errors", o("message", message, "details", ""), "detail", message)); }

    /** Starts the shared server if needed and returns its root URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() {
        if (running == null) running = new BackendStandIn();
        return running.base;
    }
    public static synchronized void stop() { if (running != null) { running.server.stop(0); running = null; } BranchLinkService.stop(); }
    /** The backend API root the app's base-URL setting takes (root + "/api/v3"). */
    public static String apiUrl() { return start() + "/api/v3"; }
    /** The running server's data, for tests that set up or check state (markPaid, addPlace, addIncident, lastOtp). */
    public static synchronized BackendStore store() { start(); return running.store; }
    /** A request to the API root as another client (or a test's setup) makes it; token is the user's, or null. */
    public static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            c.setDoOutput(true);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            String text = b.toString("UTF-8");
            return new JSONObject(text.isEmpty() ? "{}" : text);
        }
    }

    private BackendStandIn() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (Exception e) { throw new RuntimeException(e); }
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        routes();
    }

    private void on(String method, String path, Function<Req, Object> h) { routes.add(new Object[]{method, Pattern.compile(path), h, false}); }
    private void open(String method, String path, Function<Req, Object> h) { routes.add(new Object[]{method, Pattern.compile(path), h, true}); }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange ex) {
        int code = 200; Object body;
        try {
            Req r = new Req();
            r.method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null ? ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") : ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            r.path = raw.replaceFirst("^/api/v3", "").replaceAll("(.)/$", "$1");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) { String[] p = kv.split("=", 2); if (!p[0].isEmpty()) r.q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : ""); }
            String text = read(ex.getRequestBody());
            if (text.trim().startsWith("{")) r.body = new JSONObject(text);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Google's API key is never checked by the /maps/ routes, so a missing or wrong key
            // still gets an answer, where Google replies with status REQUEST_DENIED.
            if (auth == null && r.q.containsKey("key") && !r.path.startsWith("/maps/")) auth = "Basic " + r.q.get("key"); // web pages carry the key in the query (Google's is an API key)
            if (auth != null && auth.startsWith("Basic ")) r.uid = store.uidForToken(new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8));
            body = err(404, "Not found: " + r.method + " " + r.path);
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                if (!route[0].equals(r.method) || !m.matches()) continue;
                r.m = m;
                if (!(Boolean) route[3] && (r.uid == null || store.get("users", r.uid) == null)) { body = new Res(401, o("detail", "Authentication credentials were not provided.")); break; }
                synchronized (store) { body = ((Function<Req, Object>) route[2]).apply(r); } // one request at a time
                break;
            }
            if (body instanceof Res) { code = ((Res) body).code; body = ((Res) body).body; }
        } catch (Exception e) {
            code = 500; body = o("valid", false, "errors", o("message", "Server error: " + e, "details", ""));
        }
        try {
            byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", !(body instanceof String) ? "application/json; charset=utf-8" : ((String) body).startsWith("<") ? "text/html; charset=utf-8" : "text/csv; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception ignored) {
        } finally { ex.close(); }
    }
    private static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }
    private static String read(InputStream in) throws java.io.IOException { ByteArrayOutputStream b = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n; while ((n = in.read(buf)) > 0) b.write(buf, 0, n); return b.toString("UTF-8"); }

    private JSONObject user(Req r) { return store.userJson(r.uid, null); }
    private JSONObject trip(Req r, int group) { JSONObject t = store.get("trips", r.g(group)); return t != null && r.uid.equals(t.optString("_owner")) ? t : null; }
    private JSONObject tripOk(JSONObject t, Req r) { return o("valid", true, "trip", store.tripJson(t), "user", user(r)); }
    /** Link to another page: a path where the app prefixes its API host, a full URL where it uses the link as is. */
    private String page(Req r, int offset) {
        String q = r.q.entrySet().stream().filter(e -> !e.getKey().equals("offset")).map(e -> e.getKey() + "=" + e.getValue()).reduce((a, b) -> a + "&" + b).orElse("");
        return (r.path.matches("/company/.*|.*/periodic_reports|.*/report-rules") ? "" : base) + "/api/v3" + r.path + "?" + q + "&offset=" + offset;
    }
    private static List<JSONObject> outAll(List<JSONObject> l) { List<JSONObject> r = new ArrayList<>(); for (JSONObject j : l) r.add(out(j)); return r; }
    private List<JSONObject> tripsOut(List<JSONObject> l) { List<JSONObject> r = new ArrayList<>(); for (JSONObject j : l) r.add(store.vehiclesNow(out(j))); return r; }
    private JSONObject paged(Req r, String key, List<JSONObject> all) {
        int limit = Integer.parseInt(r.q.getOrDefault("limit", "20")), off = Integer.parseInt(r.q.getOrDefault("offset", "0"));
        List<JSONObject> slice = all.subList(Math.min(off, all.size()), Math.min(all.size(), off + limit));
        JSONObject res = o(key, arr(slice), "count", all.size(), "next", off + limit < all.size() ? page(r, off + limit) : null, "previous", off > 0 ? page(r, Math.max(0, off - limit)) : null);
        return set(res, "pagination", o("next", res.opt("next"), "previous", res.opt("previous"), "count", all.size()));
    }

    private void routes() {
        BackendStore s = store;
        // ---- sign-up, sign-in (with the one-time code when the user turned on two-step sign-in), account
        open("GET", "/users/check", r -> o("valid", true, "email", r.q.getOrDefault("email", "").trim().toLowerCase(), "exists", s.userByEmail(r.q.getOrDefault("email", "").trim()) != null));
        open("POST", "/users/create", r -> {
            String email = r.body.optString("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(400, "Enter a valid e-mail address.");
            if (r.body.optString("password").length() < 6) return err(400, "The password needs at least 6 characters.");
            if (s.userByEmail(email) != null) return err(400, "An account with this e-mail address already exists.");
            JSONObject u = s.createUser(email, r.body.optString("password"), r.body.optString("country", "NL"), r.body.optString("language", "en"));
            acceptInvitation(u.optString("id"), str(r.body, "invitation_code"));
            return new Res(201, o("valid", true, "user", s.userJson(u.optString("id"), s.newToken(u.optString("id")))));
        });
        open("POST", "/users/login", r -> {
            // A Google ID token signs in (or signs up) the e-mail its payload names; its signature is not checked. So does a
            // Facebook access token as the tests' Facebook stand-in issues it: "EAA" + "." + the account's e-mail, base64url.
            boolean social = r.body.has("google_id_token") || (r.body.has("access_token") && "facebook".equals(r.body.optString("provider_id")));
            String google = r.body.has("google_id_token") ? googleEmail(r.body.optString("google_id_token")) : social ? facebookEmail(r.body.optString("access_token")) : null;
            if (social && google == null) return err(401, "The " + r.body.optString("provider_id") + " sign-in could not be verified.");
            JSONObject u = s.userByEmail(google != null ? google : r.body.optString("email").trim());
            if (google != null && u == null) u = s.createUser(google, null, r.body.optString("country", "NL"), r.body.optString("language", "en"));
            if (google == null && !r.body.has("email")) return err(400, "Sign-in with " + r.body.optString("provider_id", "this provider") + " is not available.");
            if (google == null && (u == null || !r.body.optString("password").equals(s.passwords.get(u.optString("id"))))) return err(401, "Incorrect e-mail address or password.");
            String uid = u.optString("id");
            acceptInvitation(uid, str(r.body, "invitation_code"));
            if ("true".equals(s.setting(uid, "mfa_enabled"))) {
                synchronized (s) { s.otps.put(u.optString("email"), String.format("%06d", new Random().nextInt(1000000))); }
                return o("valid", true, "details", "mfa_required");
            }
            return o("valid", true, "user", s.userJson(uid, s.newToken(uid)));
        });
        open("PUT", "/users/authenticate", r -> {
            JSONObject u = s.userByEmail(r.body.optString("email").trim());
            String otp = u == null ? null : s.lastOtp(u.optString("email"));
            if (otp == null || !otp.equals(r.body.optString("otp").trim())) return err(401, "The code is not correct.");
            synchronized (s) { s.otps.remove(u.optString("email")); }
            return s.userJson(u.optString("id"), s.newToken(u.optString("id")));
        });
        open("POST", "/users/reset_password", r -> s.userByEmail(r.body.optString("email")) == null ? err(404, "No account with this e-mail address.") : o("valid", true, "message", "An e-mail with a reset link was sent."));
        on("GET", "/users/(\\w+)/details", r -> r.uid.equals(r.g(1)) ? s.userJson(r.uid, null) : err(403, "Not your account."));
        on("POST", "/users/update", r -> {
            JSONObject u = s.get("users", r.uid);
            String email = r.body.optString("email", u.optString("email")).trim().toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(400, "Enter a valid e-mail address.");
            JSONObject holder = s.userByEmail(email);
            if (holder != null && holder != u) return err(400, "An account with this e-mail address already exists.");
            synchronized (s) { for (Set<String> marks : Arrays.asList(s.paid, s.teamPlan)) if (marks.remove(u.optString("email"))) marks.add(email); else marks.remove(email); } // the plan stays with the account
            set(u, "email", email);
            for (Iterator<String> it = r.body.keys(); it.hasNext(); ) { String k = it.next(); if (!Arrays.asList("id", "token", "email", "subscription", "trips_left").contains(k)) set(u, k, r.body.opt(k)); }
            set(u, "timestamp", now());
            return o("valid", true, "user", user(r));
        });
        on("POST", "/users/(\\w+)/send_confirmation_email", r -> { s.put("emails", o("_owner", r.uid, "kind", "confirmation", "sent", now())); return o("valid", true); });
        on("POST", "/users/image", r -> { set(s.get("users", r.uid), "image", base + "/media/users/" + r.uid + "-" + now() + ".jpg"); return o("valid", true, "user", user(r)); });
        on("POST", "/users/transfer", r -> {
            JSONObject target = s.userByEmail(r.body.optString("target_email"));
            if (target == null || target.optString("id").equals(r.uid)) return err(400, "No other account with this e-mail address.");
            for (String kind : new String[]{"trips", "vehicles", "mileagerates", "destinations", "reports"}) for (JSONObject x : s.mine(kind, r.uid)) set(x, "_owner", target.optString("id"));
            if (r.body.optBoolean("delete_source")) deleteUser(r.uid);
            return o("valid", true);
        });
        on("DELETE", "/users/delete", r -> { deleteUser(r.uid); return o("valid", true); });
        on("POST", "/users/push_token", r -> s.put("push_tokens", o("id", r.body.optString("token"), "_owner", r.uid, "service", r.body.optString("service"), "device_id", r.body.optString("device_id"), "name", r.body.optString("name"))) != null ? o("valid", true) : null);
        on("POST", "/users/remove_push_token", r -> { s.remove("push_tokens", r.body.optString("token")); return o("valid", true); });
        on("GET", "/users/settings/view", r -> o("valid", true, "settings", s.settingsJson(r.uid)));
        on("POST", "/users/settings/update", r -> {
            synchronized (s) { Map<String, String> m = s.settings.get(r.uid); for (Iterator<String> it = r.body.keys(); it.hasNext(); ) { String k = it.next(); m.put(k, String.valueOf(r.body.opt(k))); } }
            return o("valid", true, "settings", s.settingsJson(r.uid), "vehicles", arr(s.vehiclesOf(r.uid, false)));
        });
        on("GET", "/users/surveys/invited", r -> o("results", arr(outAll(s.mine("surveys", r.uid)))));
        on("GET", "/promotions", r -> o("results", arr(outAll(s.all("promotions", null)))));
        open("GET", "/web/faq", r -> o("faq", arr(outAll(s.all("faq", null))), "troubleshooting", new JSONArray()));
        open("GET", "/settings", r -> out(s.get("settings_catalog", "beacons")));

        // ---- trips
        on("POST", "/trips/checkin", r -> {
            JSONObject u = s.get("users", r.uid);
            if (s.activeTrip(r.uid) != null) return new Res(403, o("valid", false, "errors", o("message", "You already have an active trip.", "details", ""), "trip", s.tripJson(s.activeTrip(r.uid))));
            if (s.tripsLeft(u) < 1) return err(402, "You have used all free trips of this month.");
            return tripOk(s.checkin(r.uid, r.body), r);
        });
        on("POST", "/trips/(\\d+)/update", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            if (!"active".equals(t.optString("status"))) return err(403, "The trip is no longer active.");
            if (r.body.has("beacon")) t.optJSONArray("_beacon_events").put(r.body.opt("beacon"));
            s.addLocations(t, r.body.optJSONArray("locations"));
            return o("valid", true, "trip", s.tripJson(t));
        });
        on("POST", "/trips/checkout", r -> {
            JSONObject t = s.activeTrip(r.uid);
            if (t == null) return err(404, "There is no active trip.");
            JSONObject info = r.body.optJSONObject("stop_info") == null ? new JSONObject() : r.body.optJSONObject("stop_info");
            s.finish(t, s.stop(r.uid, info, true));
            return o("valid", true, "trip", s.tripJson(t), "stats", t.optJSONObject("stats"), "user", user(r));
        });
        on("POST", "/trips/completed", r -> {
            if (s.tripsLeft(s.get("users", r.uid)) < 1) return err(402, "You have used all free trips of this month.");
            JSONObject from = r.body.optJSONObject("origin"), to = r.body.optJSONObject("destination");
            if (from == null || to == null) return new Res(400, o("valid", false, "errors", o("validation", "Origin and destination are required.")));
            JSONObject dep = o("location", from.opt("location"), "place", from.opt("place"), "arrival_time", from.optLong("departure_time", now()), "departure_time", from.optLong("departure_time", now()));
            JSONObject next = o("travel_mode", r.body.opt("travel_mode"), "vehicle", r.body.opt("vehicle"), "route", r.body.opt("route"));
            JSONObject t = s.checkin(r.uid, o("stop_info", dep, "next_step", next));
            long dur = r.body.optJSONObject("route") == null ? 0 : r.body.optJSONObject("route").optJSONObject("duration") == null ? 0 : r.body.optJSONObject("route").optJSONObject("duration").optLong("value");
            long arrival = to.optLong("arrival_time", t.optLong("departure_time") + (dur > 0 ? dur : (long) (dist(dep.optJSONObject("location") == null ? o("lat", 0, "lng", 0) : dep.optJSONObject("location"), to.optJSONObject("location") == null ? o("lat", 0, "lng", 0) : to.optJSONObject("location")) / 13.9)));
            s.finish(t, s.stop(r.uid, o("location", to.opt("location"), "place", to.opt("place"), "arrival_time", arrival), true));
            return tripOk(t, r);
        });
        on("POST", "/trips/cancel", r -> {
            JSONObject t = s.activeTrip(r.uid);
            if (t == null) return err(404, "There is no active trip.");
            set(t, "status", "aborted");
            return tripOk(t, r);
        });
        Function<Req, Object> abort = r -> {
            JSONArray ids = r.body.optJSONArray("trip_ids") != null ? r.body.optJSONArray("trip_ids") : new JSONArray().put(r.g(1));
            JSONArray done = new JSONArray();
            for (int i = 0; i < ids.length(); i++) { JSONObject t = s.get("trips", ids.optString(i)); if (t != null && r.uid.equals(t.optString("_owner"))) { set(t, "status", "aborted"); set(t, "deleted", true); done.put(s.tripJson(t)); } }
            return o("valid", true, "trips", done, "user", user(r));
        };
        on("POST", "/trips/(\\d+)/abort", abort);
        on("POST", "/teams/(\\d+)/trips/abort", abort);
        on("POST", "/trips/(\\d+)/restore", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            set(t, "deleted", false); set(t, "status", t.isNull("arrival_time") ? "active" : "completed");
            return tripOk(t, r);
        });
        on("GET", "/trips", r -> {
            List<JSONObject> l = s.filterTrips(r.uid, r.q);
            JSONObject page = paged(r, "trips", tripsOut(l));
            set(page.optJSONObject("pagination"), "stats", s.tripsStats(l, r.q.toString()));
            return page;
        });
        on("GET", "/users/(\\w+)/trips", r -> paged(r, "trips", tripsOut(s.filterTrips(r.uid, r.q))));
        on("GET", "/trips/details", r -> o("valid", true, "results", arr(tripsOut(s.filterTrips(r.uid, r.q)))));
        on("GET", "/trips/(\\d+)", r -> { JSONObject t = trip(r, 1); return t == null ? err(404, "Trip not found.") : s.tripJson(t); });
        Function<Req, Object> editTrip = r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            JSONObject fields = r.body.optJSONObject("trip") != null ? r.body.optJSONObject("trip") : r.body;
            for (String k : new String[]{"notes", "approval_status", "allow_merge"}) if (fields.has(k)) set(t, k, fields.opt(k));
            if (fields.has("notes")) s.tagsFromNotes(t);
            if (fields.optJSONObject("destination") != null) {
                JSONObject d = s.destination(r.uid, fields.optJSONObject("destination"), null, null, true);
                set(t, "destination", out(d));
                JSONArray steps = t.optJSONArray("steps"); JSONObject last = steps.optJSONObject(steps.length() - 1);
                if (last.optJSONObject("arrival_stop") != null) { set(last.optJSONObject("arrival_stop"), "place", out(d)); set(last.optJSONObject("arrival_stop"), "location", d.optJSONObject("location")); set(last.optJSONObject("arrival_stop"), "address", d.optString("address")); }
                if (fields.optJSONObject("last_step") != null) for (String k : new String[]{"travel_mode", "vehicle", "route"}) if (fields.optJSONObject("last_step").has(k)) set(last, k, fields.optJSONObject("last_step").opt(k));
                s.recompute(t);
            }
            return tripOk(t, r);
        };
        on("PATCH", "/trips/(\\d+)", editTrip);
        on("POST", "/trips/(\\d+)", editTrip);
        on("PATCH", "/trips/vehicles", r -> {
            JSONObject v = s.get("vehicles", r.body.opt("user_vehicle"));
            JSONArray ids = r.body.optJSONArray("trips"), done = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject t = s.get("trips", ids.optString(i));
                if (t == null || !r.uid.equals(t.optString("_owner"))) continue;
                set(t, "user_vehicles", v == null ? new JSONArray() : new JSONArray().put(v.optInt("id"))); set(t, "trip_vehicles", v == null ? new JSONArray() : new JSONArray().put(s.vehicleJson(v)));
                s.expenses(t); done.put(s.tripJson(t));
            }
            return o("valid", true, "trips", done);
        });
        on("POST", "/trips/(\\d+)/steps/(\\d+)/update", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            JSONObject step = null; for (JSONObject x : list(t.optJSONArray("steps"))) if (x.optString("id").equals(r.g(2))) step = x;
            if (step == null) return err(404, "Step not found.");
            JSONObject in = r.body.optJSONObject("step") == null ? new JSONObject() : r.body.optJSONObject("step");
            for (String k : new String[]{"travel_mode", "route", "vehicle"}) if (in.has(k)) set(step, k, in.opt(k));
            JSONObject v = s.get("vehicles", in.opt("vehicle"));
            if (v != null) { set(step, "user_vehicle", s.vehicleJson(v)); set(t, "user_vehicles", new JSONArray().put(v.optInt("id"))); set(t, "trip_vehicles", new JSONArray().put(s.vehicleJson(v))); }
            if (in.has("travel_mode") && t.optJSONArray("steps").length() == 1) set(t, "travel_mode", in.optString("travel_mode").toUpperCase());
            s.recompute(t);
            return o("valid", true, "trip", s.tripJson(t), "step", out(step));
        });
        on("PUT", "/trips/(\\d+)/steps/(\\d+)/purge", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            for (JSONObject x : list(t.optJSONArray("steps"))) if (x.optString("id").equals(r.g(2))) set(x, "_pts", new JSONArray());
            s.recompute(t);
            return tripOk(t, r);
        });
        on("POST", "/trips/(\\d+)/pitstops/add", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            JSONObject st = s.stop(r.uid, r.body.optJSONObject("stop_info") == null ? new JSONObject() : r.body.optJSONObject("stop_info"), true);
            JSONArray steps = t.optJSONArray("steps");
            set(steps.optJSONObject(steps.length() - 1), "arrival_stop", st);
            s.newStep(t, copy(st), r.body.optJSONObject("next_step"));
            s.recompute(t);
            JSONObject ok = tripOk(t, r);
            set(ok, "steps", ok.optJSONObject("trip").optJSONArray("steps")); // the app reads the trip's steps at the top
            return ok;
        });
        Function<Req, Object> editPitstop = r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            JSONObject in = r.body.optJSONObject("stop_info") == null ? new JSONObject() : r.body.optJSONObject("stop_info");
            int hits = 0;
            for (JSONObject x : list(t.optJSONArray("steps"))) for (String k : new String[]{"departure_stop", "arrival_stop"}) {
                JSONObject st = x.optJSONObject(k);
                if (st == null || !st.optString("id").equals(r.g(2))) continue;
                hits++;
                for (String f : new String[]{"address", "arrival_time", "departure_time", "location", "place"}) if (in.has(f)) set(st, f, in.opt(f));
            }
            if (hits == 0) return err(404, "Pit stop not found.");
            s.recompute(t);
            return tripOk(t, r);
        };
        on("POST", "/trips/(\\d+)/pitstops/(\\d+)", editPitstop);
        on("PUT", "/trips/(\\d+)/pitstops/(\\d+)/update", editPitstop);   // the pit stop edit screen's request
        on("POST", "/trips/(\\d+)/pitstops/(\\d+)/split", r -> {
            JSONObject t = trip(r, 1);
            if (t == null) return err(404, "Trip not found.");
            List<JSONObject> steps = list(t.optJSONArray("steps"));
            int at = -1; for (int i = 0; i < steps.size() - 1; i++) if (steps.get(i).optJSONObject("arrival_stop") != null && steps.get(i).optJSONObject("arrival_stop").optString("id").equals(r.g(2))) at = i;
            if (at < 0) return err(404, "Pit stop not found.");
            JSONObject stop = steps.get(at).optJSONObject("arrival_stop");
            JSONObject n = copy(t);
            set(steps.get(at + 1), "departure_stop", set(copy(stop), "id", ++s.seq)); // the new trip starts at a stop of its own
            set(n, "id", String.valueOf(++s.seq)); set(n, "departure_time", stop.optLong("departure_time")); set(n, "origin", stop.opt("place"));
            set(n, "steps", arr(steps.subList(at + 1, steps.size()))); for (JSONObject x : list(n.optJSONArray("steps"))) set(x, "trip_id", Integer.parseInt(n.optString("id")));
            set(t, "steps", arr(steps.subList(0, at + 1))); set(t, "arrival_time", stop.optLong("arrival_time")); set(t, "destination", stop.opt("place")); set(t, "status", "completed");
            s.put("trips", n); s.recompute(t); s.recompute(n);
            return o("valid", true, "trip", s.tripJson(t), "new_trip", s.tripJson(n), "user", user(r));
        });
        on("POST", "/trips/merge", r -> {
            JSONObject to = s.get("trips", r.body.opt("merge_to"));
            if (to == null || !r.uid.equals(to.optString("_owner"))) return err(404, "Trip not found.");
            List<JSONObject> all = new ArrayList<>(Collections.singletonList(to)); JSONArray from = r.body.optJSONArray("merge_from_list"), aborted = new JSONArray();
            for (int i = 0; from != null && i < from.length(); i++) { JSONObject f = s.get("trips", from.opt(i)); if (f != null && f != to && r.uid.equals(f.optString("_owner"))) all.add(f); }
            if (!r.body.optBoolean("allow_merge", true)) { for (JSONObject x : all) set(x, "allow_merge", false); return o("valid", true, "trips", arr(all.stream().map(s::tripJson).collect(java.util.stream.Collectors.toList()))); } // dismissed: nothing merged
            all.sort(Comparator.comparingLong(x -> x.optLong("departure_time")));
            JSONArray steps = new JSONArray(); Set<String> tags = new LinkedHashSet<>();
            for (JSONObject x : all) { for (JSONObject st : list(x.optJSONArray("steps"))) { set(st, "trip_id", Integer.parseInt(to.optString("id"))); steps.put(st); } tags.addAll(tagNames(x)); }
            JSONObject first = all.get(0), last = all.get(all.size() - 1);
            set(to, "steps", steps); set(to, "departure_time", first.optLong("departure_time")); set(to, "origin", first.opt("origin")); set(to, "arrival_time", last.opt("arrival_time")); set(to, "destination", last.opt("destination"));
            if (r.body.has("allow_merge")) set(to, "allow_merge", r.body.optBoolean("allow_merge"));
            for (JSONObject x : all) if (x != to) { set(x, "status", "aborted"); set(x, "deleted", true); set(x, "steps", new JSONArray()); s.recompute(x); aborted.put(s.tripJson(x)); }
            s.recompute(to); s.tagTrips(r.uid, arr(tags), new JSONArray().put(to.optString("id")), true);
            return o("valid", true, "merged", s.tripJson(to), "aborted", aborted.length() == 1 ? aborted.opt(0) : aborted, "trip", s.tripJson(to));
        });
        on("POST", "/trips/tags/(add|remove)", r -> {
            JSONArray ids = r.body.optJSONArray("trips") == null ? new JSONArray() : r.body.optJSONArray("trips"), groups = r.body.optJSONArray("groups");
            s.links(r.uid); // the trips of each group named
            for (JSONObject t : s.mine("trips", r.uid)) if (groups != null && t.optJSONObject("group") != null && groups.toString().matches(".*\\b" + t.optJSONObject("group").optInt("id") + "\\b.*")) ids.put(t.optString("id"));
            s.tagTrips(r.uid, r.body.optJSONArray("tags") == null ? new JSONArray() : r.body.optJSONArray("tags"), ids, r.g(1).equals("add"));
            JSONArray trips = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) if (s.get("trips", ids.optString(i)) != null) trips.put(s.tripJson(s.get("trips", ids.optString(i))));
            return o("valid", true, "trips", trips, "tags", s.userTags(r.uid, null), "user", user(r));
        });
        on("GET", "/tags/view", r -> paged(r, "tags", list(s.userTags(r.uid, null)))); // the filters rebuild their options from an answer with pagination
        on("GET", "/tags/autocomplete", r -> { JSONArray names = new JSONArray(); for (JSONObject g : list(s.userTags(r.uid, r.q.getOrDefault("q", "")))) names.put(g.optString("name")); return o("tags", names); });

        // ---- destinations
        on("GET", "/destinations/view", r -> {
            List<JSONObject> l = outAll(s.mine("destinations", r.uid));
            if ("1".equals(r.q.get("recent_only")) || "true".equals(r.q.get("recent_only"))) l.removeIf(d -> !d.optBoolean("is_recent"));
            String search = r.q.getOrDefault("search", "").trim().toLowerCase();
            l.removeIf(d -> !(d.optString("name") + " " + d.optString("address")).toLowerCase().contains(search));
            if (r.q.containsKey("location")) {
                String[] ll = r.q.get("location").split(",");
                JSONObject here = o("lat", Double.parseDouble(ll[0]), "lng", Double.parseDouble(ll[1]));
                l.removeIf(d -> dist(d.optJSONObject("location"), here) > 200); // the places at this location
                l.sort(Comparator.comparingDouble(d -> dist(d.optJSONObject("location"), here)));
            } else l.sort((a, b) -> Long.compare(b.optLong("last_used"), a.optLong("last_used")));
            return o("valid", true, "destinations", arr(l.subList(0, Math.min(l.size(), Integer.parseInt(r.q.getOrDefault("limit", "10"))))));
        });
        on("POST", "/destinations/(.+)/update", r -> {
            JSONObject d = null;
            for (JSONObject x : s.mine("destinations", r.uid)) if (x.optString("provider_id").equals(r.g(1)) || x.optString("id").equals(r.g(1))) d = x;
            if (d == null) d = s.destination(r.uid, r.body, r.body.optJSONObject("location"), str(r.body, "address"), false);
            for (String k : new String[]{"name", "address", "location", "is_favorite", "is_recent"}) if (r.body.has(k)) set(d, k, r.body.opt(k));
            return o("valid", true, "destination", out(d));
        });

        // ---- vehicles, odometers, catalogue
        on("GET", "/users/(\\w+)/vehicles", r -> o("valid", true, "vehicles", arr(s.vehiclesOf(r.uid, "true".equals(r.q.get("hidden"))))));
        on("GET", "/users/(\\w+)/vehicles/(\\d+)", r -> { JSONObject v = s.get("vehicles", r.g(2)); return v == null || !r.uid.equals(v.optString("_owner")) ? err(404, "Vehicle not found.") : s.vehicleJson(v); });
        on("POST", "/users/(\\w+)/vehicles/add", r -> {
            JSONObject v = s.saveVehicle(r.uid, new JSONObject(), r.body), sent = r.body.optJSONObject("beacon");
            // the beacon added with the vehicle is linked to it: one of the user's by its id, or one just paired (id 0) by its uuid
            if (sent != null) for (JSONObject b : s.mine("beacons", r.uid)) if (b.optInt("id") == sent.optInt("id") || sent.optInt("id") == 0 && b.optString("uuid").equalsIgnoreCase(sent.optString("uuid"))) { set(b, "_vehicle", v.opt("id")); break; }
            return new Res(201, o("valid", true, "user_vehicle", s.vehicleJson(v)));
        });
        on("POST", "/users/(\\w+)/vehicles/(\\d+)/update", r -> {
            JSONObject v = s.get("vehicles", r.g(2));
            if (v == null || !r.uid.equals(v.optString("_owner"))) return err(404, "Vehicle not found.");
            // the app sends the drivers as a comma-separated list of user ids; they are stored as users
            if (r.body.has("drivers")) { JSONArray d = new JSONArray(); for (String id : r.body.optString("drivers").split(",")) if (s.get("users", id) != null) d.put(s.ownerJson(id)); set(v, "drivers", d); r.body.remove("drivers"); }
            return o("valid", true, "user_vehicle", s.vehicleJson(s.saveVehicle(r.uid, v, r.body)));
        });
        on("POST", "/users/(\\w+)/vehicles/(\\d+)/image/delete", r -> {
            JSONObject v = s.get("vehicles", r.g(2));
            if (v == null || !r.uid.equals(v.optString("_owner"))) return err(404, "Vehicle not found.");
            return o("valid", true, "user_vehicle", s.vehicleJson(set(v, "image", null)));
        });
        on("POST", "/vehicles/(\\d+)/odometer", r -> {
            if (s.get("vehicles", r.g(1)) == null) return err(404, "Vehicle not found.");
            if (!r.body.optString("value").matches("\\d+")) return new Res(400, o("errors", o("field_errors", new JSONArray().put("Enter a whole number of metres."))));
            s.put("odometers", o("_vehicle", r.g(1), "date", r.body.opt("date"), "value", Long.parseLong(r.body.optString("value")))); // sent, kept and read by the app in metres
            return o("valid", true, "user_vehicle", s.vehicleJson(s.get("vehicles", r.g(1))));
        });
        on("DELETE", "/vehicles/(\\d+)/odometer/(\\d+)", r -> { s.remove("odometers", r.g(2)); return o("valid", true, "user_vehicle", s.vehicleJson(s.get("vehicles", r.g(1)))); });
        open("GET", "/vehicles/class", r -> o("classes", arr(outAll(s.all("classes", null)))));
        open("GET", "/vehicles/year", r -> o("years", arr(new TreeSet<>(catalog(null, null).stream().map(v -> v.optInt("year")).collect(java.util.stream.Collectors.toList())).descendingSet())));
        open("GET", "/vehicles/make", r -> o("makers", arr(new TreeSet<>(catalog(r.q.get("year"), null).stream().map(v -> v.optString("make")).collect(java.util.stream.Collectors.toList())))));
        open("GET", "/vehicles/model", r -> o("models", arr(new TreeSet<>(catalog(r.q.get("year"), r.q.get("make")).stream().map(v -> v.optString("model")).collect(java.util.stream.Collectors.toList())))));
        open("GET", "/vehicles", r -> o("results", arr(outAll(catalog(r.q.get("year"), r.q.get("make")).stream().filter(v -> !r.q.containsKey("model") || v.optString("model").equalsIgnoreCase(r.q.get("model"))).collect(java.util.stream.Collectors.toList())))));

        // ---- mileage rates
        open("GET", "/mileagerates", r -> { JSONObject m = s.publicRate(r.q.getOrDefault("country", "")); return o("valid", true, "mileage_rates", m == null ? new JSONArray() : new JSONArray().put(rateJson(m))); });
        on("GET", "/users/(\\w+)/mileagerates", r -> o("valid", true, "mileage_rates", arr(s.mine("mileagerates", r.uid).stream().map(BackendStore::rateJson).collect(java.util.stream.Collectors.toList()))));
        on("GET", "/users/(\\w+)/mileagerates/(\\d+)", r -> { JSONObject m = s.get("mileagerates", r.g(2)); return m == null ? err(404, "Mileage rate not found.") : o("valid", true, "mileage_rate", rateJson(m)); });
        Function<Req, Object> saveRate = r -> {
            JSONObject in = r.body.optJSONObject("mileage_rate") != null ? r.body.optJSONObject("mileage_rate") : r.body;
            JSONObject m = r.m.groupCount() > 1 ? s.get("mileagerates", r.g(2)) : new JSONObject();
            if (m == null) return err(404, "Mileage rate not found.");
            if (in.optJSONArray("rules") == null && !m.has("rules")) return new Res(400, o("valid", false, "errors", o("rules", "A mileage rate needs a rate.")));
            for (Iterator<String> it = in.keys(); it.hasNext(); ) { String k = it.next(); if (!k.equals("id") && !k.equals("user_vehicles")) set(m, k, in.opt(k)); }
            set(m, "_owner", r.uid);
            if (!m.has("vehicle_ids")) set(m, "vehicle_ids", new JSONArray());
            s.put("mileagerates", m);
            JSONObject uv = r.body.optJSONObject("user_vehicles") != null ? r.body.optJSONObject("user_vehicles") : in.optJSONObject("user_vehicles");
            if (uv != null) set(m, "vehicle_ids", uv.optJSONArray("ids") == null ? new JSONArray() : uv.optJSONArray("ids"));
            for (JSONObject t : s.mine("trips", r.uid)) s.expenses(t);
            return o("valid", true, "mileage_rate", rateJson(m), "user_vehicles", arr(s.vehiclesOf(r.uid, true)));
        };
        on("POST", "/users/(\\w+)/mileagerates", saveRate);
        on("PUT", "/users/(\\w+)/mileagerates/(\\d+)", saveRate);
        on("DELETE", "/users/(\\w+)/mileagerates/(\\d+)", r -> { s.remove("mileagerates", r.g(2)); for (JSONObject t : s.mine("trips", r.uid)) s.expenses(t); return o("valid", true); });

        // ---- beacons
        on("GET", "/users/(\\w+)/beacons", r -> o("results", arr(s.mine("beacons", r.uid).stream().map(this::beaconJson).collect(java.util.stream.Collectors.toList()))));
        on("POST", "/users/(\\w+)/beacons", r -> {
            for (JSONObject b : s.all("beacons", null)) if (b.optString("uuid").equalsIgnoreCase(r.body.optString("uuid")) && b.optInt("major") == r.body.optInt("major") && b.optInt("minor") == r.body.optInt("minor"))
                return b.optString("_owner").equals(r.uid) ? beaconJson(b) : err(403, "This beacon belongs to another user.");
            boolean named = r.body.has("uuid"); int n = ++s.seq; // the app sends no identity: the server assigns a unique one; ids keep their case
            JSONObject b = o("_owner", r.uid, "uuid", named ? r.body.optString("uuid") : UUID.randomUUID().toString(), "major", named ? r.body.optInt("major") : 1 + n / 65536 % 65535, "minor", named ? r.body.optInt("minor") : n % 65536, "name", r.body.optString("name", "Beacon"));
            if (r.body.optJSONObject("shared_vehicle") != null) set(b, "_vehicle", r.body.optJSONObject("shared_vehicle").opt("id"));
            return new Res(201, beaconJson(s.put("beacons", b)));
        });
        on("PUT", "/users/(\\w+)/beacons/(\\d+)", r -> {
            JSONObject b = s.get("beacons", r.g(2));
            if (b == null || !r.uid.equals(b.optString("_owner"))) return err(404, "Beacon not found.");
            if (r.body.has("name")) set(b, "name", r.body.optString("name"));
            if (r.body.has("shared_vehicle")) set(b, "_vehicle", r.body.optJSONObject("shared_vehicle") == null ? null : r.body.optJSONObject("shared_vehicle").opt("id"));
            return beaconJson(b);
        });
        on("GET", "/users/(\\w+)/beacons/([\\w-]+)/convert", r -> {
            for (JSONObject b : s.mine("beacons", r.uid)) if (b.optString("uuid").equalsIgnoreCase(r.g(2))) { int n = ++s.seq; set(b, "major", 1 + n / 65536 % 65535); set(b, "minor", n % 65536); return beaconJson(b); } // a valid major and minor for its uuid
            return err(404, "Beacon not found.");
        });
        on("GET", "/beacons", r -> {
            for (JSONObject b : s.all("beacons", null)) if (b.optString("uuid").equalsIgnoreCase(r.q.getOrDefault("uuid", "")) && (b.optInt("major") <= 0 || b.optInt("minor") < 0 || b.optString("major").equals(r.q.getOrDefault("major", b.optString("major"))) && b.optString("minor").equals(r.q.getOrDefault("minor", b.optString("minor"))))) // a legacy beacon (stored without major/minor) is matched on its uuid alone, as the app matches it
                return b.optString("_owner").equals(r.uid) ? beaconJson(b) : err(403, "Beacon not found");
            return err(404, "Beacon not found");
        });
        on("GET", "/beacons/identities", r -> o("results", arr(outAll(s.all("beacon_identities", null)))));
        on("GET", "/beacons/([\\w-]+)", r -> {
            for (JSONObject b : s.all("beacons", null)) if (b.optString("uuid").equalsIgnoreCase(r.g(1)) || b.optString("id").equals(r.g(1)))
                return b.optString("_owner").equals(r.uid) ? beaconJson(b) : err(403, "Beacon not found");
            return err(404, "Beacon not found");
        });

        // ---- reports and report rules
        Function<Req, List<JSONObject>> reportsOf = r -> r.path.startsWith("/teams/") ? s.all("reports", x -> r.g(1).equals(x.optString("_team"))) : s.mine("reports", r.uid);
        Function<Req, Object> listReports = r -> {
            List<JSONObject> l = new ArrayList<>();
            Set<String> st = r.q.containsKey("approval_status__in") ? new HashSet<>(Arrays.asList(r.q.get("approval_status__in").split(","))) : null;
            for (JSONObject x : reportsOf.apply(r)) if ((st == null || st.contains(x.optString("approval_status"))) && (!r.q.containsKey("owner_id") || r.q.get("owner_id").equals(x.optString("_owner")))) l.add(reportJson(x));
            l.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
            JSONObject page = paged(r, "reports", l);
            set(page.optJSONObject("pagination"), "stats", o("id", "reports-" + Integer.toHexString(r.path.hashCode() + r.q.toString().hashCode()), "reports_count", l.size(), "new", l.stream().filter(x -> x.optInt("approval_status") == 4).count(),
                    "flagged", l.stream().filter(x -> x.optInt("approval_status") == 1).count(), "resolved", l.stream().filter(x -> x.optInt("approval_status") == 2).count(), "submitted", l.stream().filter(x -> x.optInt("approval_status") == 3).count(), "approved", l.stream().filter(x -> x.optInt("approval_status") == 5).count()));
            return page;
        };
        on("GET", "/reports", listReports);
        on("GET", "/teams/(\\d+)/reports", listReports);
        Function<Req, Object> saveReport = r -> {
            JSONObject in = r.body.optJSONObject("report") != null ? r.body.optJSONObject("report") : r.body;
            JSONObject x = r.m.groupCount() > 0 && r.path.matches(".*/reports/\\d+") ? s.get("reports", r.g(r.m.groupCount())) : o("_owner", r.uid, "created", now(), "approval_status", 4, "enabled", true, "history", new JSONArray());
            if (x == null) return err(404, "Report not found.");
            for (JSONObject op : list(in.optJSONArray("trip_operations"))) for (int i = 0; op.optJSONArray("trip_ids") != null && i < op.optJSONArray("trip_ids").length(); i++) { // per-trip decisions
                JSONObject t = s.get("trips", op.optJSONArray("trip_ids").optString(i)); if (t != null && reportTrips(x, new HashMap<>()).contains(t)) set(t, "approval_status", op.optInt("approval_status")); }
            if (x.optJSONArray("history") == null) set(x, "history", new JSONArray());
            if (in.has("approval_status") && in.optInt("approval_status") != x.optInt("approval_status")) x.optJSONArray("history").put(o("approval_status", in.optInt("approval_status"), "comment", in.optString("comment", ""), "created", now(), "user", s.ownerJson(r.uid)));
            for (Iterator<String> it = in.keys(); it.hasNext(); ) { String k = it.next(); if (!k.equals("id") && !k.equals("trip_operations") && !k.equals("comment")) set(x, k, in.opt(k)); }
            if (x.optJSONObject("criteria") != null && x.optJSONObject("criteria").has("tags")) set(x.optJSONObject("criteria"), "tags", s.tagObjects(x.optString("_owner"), x.optJSONObject("criteria").optJSONArray("tags")));
            if (r.path.matches("/teams/\\d+/.*")) set(x, "_team", r.g(1));
            set(x, "modified", now()); set(x, "owner_id", Integer.parseInt(x.optString("_owner"))); set(x, "owner", s.ownerJson(x.optString("_owner")));
            s.put("reports", x);
            return new Res(r.method.equals("POST") ? 201 : 200, o("valid", true, "report", reportJson(x), "user", user(r)));
        };
        on("POST", "/reports", saveReport);
        on("POST", "/teams/(\\d+)/reports", saveReport);
        on("PUT", "/reports/(\\d+)", saveReport);
        on("PUT", "/teams/(\\d+)/reports/(\\d+)", saveReport);
        on("PUT", "/teams/null/reports/(\\d+)", saveReport); // the app sends a status change of a report without a team under team "null": the user's own report
        on("GET", "/reports/(\\d+)", r -> { JSONObject x = s.get("reports", r.g(1)); return x == null ? err(404, "Report not found.") : o("valid", true, "report", reportJson(x)); });
        on("DELETE", "/(?:users/\\w+|teams/\\d+)/reports/(\\d+)", r -> { s.remove("reports", r.g(1)); return o("valid", true, "user", user(r)); });
        on("DELETE", "/reports/(\\d+)", r -> { s.remove("reports", r.g(1)); return o("valid", true, "user", user(r)); });
        on("GET", "/reports/(\\d+)/trips", r -> {
            JSONObject x = s.get("reports", r.g(1));
            if (x == null) return err(404, "Report not found.");
            List<JSONObject> l = reportTrips(x, r.q);
            JSONObject page = paged(r, "trips", tripsOut(l));
            set(page.optJSONObject("pagination"), "stats", s.tripsStats(l, "report" + r.g(1) + r.q));
            return page;
        });
        on("GET", "/reports/(\\d+)/export", r -> {
            JSONObject x = s.get("reports", r.g(1));
            if (x == null) return err(404, "Report not found.");
            StringBuilder csv = new StringBuilder("date,from,to,distance_m,expenses\n");
            for (JSONObject t : reportTrips(x, new HashMap<>())) csv.append(t.optLong("departure_time")).append(',').append(t.optJSONObject("origin") == null ? "" : t.optJSONObject("origin").optString("address").replace(',', ' ')).append(',')
                    .append(t.optJSONObject("destination") == null ? "" : t.optJSONObject("destination").optString("address").replace(',', ' ')).append(',').append(t.optJSONObject("stats").optInt("distance")).append(',').append(t.optJSONObject("mileage_expenses").optDouble("value")).append('\n');
            return csv.toString();
        });
        Function<Req, Object> rules = r -> {
            boolean team = r.path.startsWith("/teams/");
            if (r.method.equals("GET")) return paged(r, "reports", outAll(team ? store.all("rules", x -> r.g(1).equals(x.optString("_team"))) : store.mine("rules", r.uid)));
            boolean edit = r.method.equals("PATCH"); // an edit names the rule last in its path and sends the changed rule
            JSONObject x = edit ? store.get("rules", r.g(r.m.groupCount())) : copy(r.body);
            if (x == null || edit && !(team ? r.g(1).equals(x.optString("_team")) : r.uid.equals(x.optString("_owner")))) return err(404, "Report rule not found.");
            if (edit) for (Iterator<String> it = r.body.keys(); it.hasNext(); ) { String k = it.next(); if (!k.equals("id")) set(x, k, r.body.opt(k)); }
            else { set(x, "_owner", r.uid); set(x, "created", now()); }
            if (x.optJSONObject("criteria") != null && x.optJSONObject("criteria").has("tags")) set(x.optJSONObject("criteria"), "tags", s.tagObjects(x.optString("_owner"), x.optJSONObject("criteria").optJSONArray("tags")));
            if (team) set(x, "_team", r.g(1));
            return new Res(edit ? 200 : 201, o("valid", true, "report", out(store.put("rules", x))));
        };
        for (String m : new String[]{"GET", "POST"}) { on(m, "/users/\\w+/periodic_reports", rules); on(m, "/teams/(\\d+)/report-rules", rules); }
        on("PATCH", "/users/\\w+/periodic_reports/(\\d+)", rules); on("PATCH", "/teams/(\\d+)/report-rules/(\\d+)", rules);
        on("DELETE", "/(?:users/\\w+/periodic_reports|teams/\\d+/report-rules)/(\\d+)", r -> { store.remove("rules", r.g(1)); return o("valid", true); });

        // ---- teams, invitations, company
        on("POST", "/company", r -> {
            JSONObject c = s.put("companies", o("_owner", r.uid, "name", r.body.optJSONObject("company") == null ? "" : r.body.optJSONObject("company").optString("name"), "created", now(), "modified", now(), "team_count", 1, "employee_count", 1));
            JSONObject t = s.put("teams", o("name", r.body.optJSONObject("team") == null ? c.optString("name") : r.body.optJSONObject("team").optString("name"), "_company", c.optString("id"), "country", s.get("users", r.uid).optString("country"), "currency", "EUR"));
            s.put("team_users", o("_team", t.optString("id"), "user", s.ownerJson(r.uid), "status", "active", "date_joined", now(), "created", now(), "user_roles", new JSONArray().put(o("id", ++s.seq, "role", o("id", 1), "manage_roles", true, "manage_rates", true, "manage_vehicles", true, "approve_own_report", true)), "invites", new JSONArray()));
            set(s.get("users", r.uid), "is_company_owner", true);
            return new Res(201, o("valid", true, "company", out(c), "team", s.teamJson(t), "user", user(r)));
        });
        on("GET", "/company/(\\d+)/teams", r -> {
            List<JSONObject> teams = s.all("teams", t -> r.g(1).equals(t.optString("_company")));
            JSONObject page = paged(r, "teams", teams.stream().map(t -> set(s.teamJson(t), "user_roles", s.rolesIn(t.optString("id"), r.uid))).collect(java.util.stream.Collectors.toList()));
            Set<String> staff = new HashSet<>(); for (JSONObject t : teams) for (JSONObject m : s.teamUsers(t.optString("id"), "active")) staff.add(m.optJSONObject("user").optString("id"));
            set(page.optJSONObject("pagination"), "stats", o("id", "company-" + r.g(1), "team_count", teams.size(), "employee_count", staff.size())); // the teams screen's Employees count
            return page;
        });
        on("GET", "/teams/(\\d+)/users", r -> {
            List<JSONObject> l = s.all("team_users", m -> r.g(1).equals(m.optString("_team")) && !"removed".equals(m.optString("status")));
            l.sort(Comparator.comparing(m -> !"active".equals(m.optString("status")))); // members, then invitations
            JSONObject page = paged(r, "team_users", outAll(l));
            set(page.optJSONObject("pagination"), "stats", o("pending_count", s.teamUsers(r.g(1), "pending").size()));
            return page;
        });
        on("POST", "/teams/(\\d+)/users", r -> {
            JSONObject inv = list(r.body.optJSONArray("invites")).stream().findFirst().orElse(new JSONObject());
            if (inv.optString("email").isEmpty()) return new Res(400, o("valid", false, "errors", o("email", "An e-mail address is needed.")));
            String code = UUID.randomUUID().toString().substring(0, 8);
            JSONArray roles = new JSONArray(); // each role with an id, and "role" as the object the app maps (the app sends its id)
            for (JSONObject x : list(r.body.optJSONArray("user_roles"))) { int role = x.optJSONObject("role") != null ? x.optJSONObject("role").optInt("id") : x.optInt("role", 2); roles.put(set(set(copy(x), "id", ++s.seq), "role", o("id", role, "name", role == 1 ? "admin" : role == 2 ? "employee" : "manager"))); }
            JSONObject m = s.put("team_users", o("_team", r.g(1), "_code", code, "_sender", r.uid, "status", "pending", "created", now(), "user", null,
                    "invites", new JSONArray().put(o("id", ++s.seq, "email", inv.optString("email").trim().toLowerCase(), "first_name", inv.optString("first_name"), "last_name", inv.optString("last_name"), "created", now(), "send_status", "pending")), "user_roles", roles));
            return new Res(201, out(m));
        });
        on("POST", "/teams/(\\d+)/users/(\\d+)/invites", r -> {
            JSONObject m = s.get("team_users", r.g(2));
            if (m == null) return err(404, "Member not found.");
            JSONObject first = m.optJSONArray("invites").optJSONObject(0);
            m.optJSONArray("invites").put(o("id", ++s.seq, "email", first.optString("email"), "first_name", first.optString("first_name"), "last_name", first.optString("last_name"), "created", now(), "send_status", "pending"));
            return out(m);
        });
        on("DELETE", "/teams/(\\d+)/users/(\\d+)", r -> { JSONObject m = s.get("team_users", r.g(2)); if (m == null) return err(404, "Member not found."); set(m, "status", "removed"); set(m, "date_left", now()); return o("valid", true, "team_user", out(m)); });
        open("GET", "/team-invitation/(\\w+)", r -> {
            JSONObject m = invitation(r.g(1));
            if (m == null) return err(404, "This invitation is no longer valid.");
            JSONObject team = s.get("teams", m.optString("_team")), company = team == null ? null : s.get("companies", team.optString("_company")), sender = s.get("users", m.optString("_sender"));
            JSONObject invite = m.optJSONArray("invites").optJSONObject(0);
            return o("valid", true, "email", invite.optString("email"), "first_name", invite.optString("first_name"), "team", s.teamJson(team), "company_name", company == null ? "" : company.optString("name"),
                    "sender_name", sender == null ? "" : (sender.optString("first_name") + " " + sender.optString("last_name")).trim());
        });
        on("PUT", "/accept-invitation/(\\w+)", r -> acceptInvitation(r.uid, r.g(1)) ? user(r) : err(404, "This invitation is no longer valid."));
        on("GET", "/users/(\\w+)/teams", r -> o("results", user(r).optJSONArray("teams")));

        // ---- premium: plans and orders come from here; payment itself is a web page
        open("GET", "/premium/plans", r -> o("valid", true, "plans", arr(outAll(s.all("plans", null)))));
        on("GET", "/premium/orders", r -> o("valid", true, "results", arr(outAll(s.mine("orders", r.uid)))));
        on("POST", "/premium/orders", r -> {
            JSONArray products = r.body.optJSONArray("products") == null ? new JSONArray() : r.body.optJSONArray("products");
            double total = 0; for (JSONObject p : list(products)) total += p.optDouble("price", 0) * p.optInt("quantity", 1);
            return new Res(201, out(s.put("orders", o("_owner", r.uid, "status", "submitted", "status_msg", "Awaiting payment", "order_datetime", now(), "products", products, "total", o("price", total, "currency", "EUR"), "shipping_address", r.body.opt("shipping_address"), "billing_address", r.body.opt("billing_address")))));
        });

        // Billing and ordering are web pages: they show the plans and the account's state; no payment is taken here.
        open("GET", "/dashboard/.*", r -> {
            JSONObject u = r.uid == null ? null : store.get("users", r.uid);
            StringBuilder h = new StringBuilder("<html><body><h1>").append(r.path.replace("/dashboard/", "").replace('/', ' ')).append("</h1>");
            h.append(u == null ? "<p>Please sign in.</p>" : "<p>" + u.optString("email") + ": " + (s.isPaid(u) ? "premium" : "free plan, " + s.tripsLeft(u) + " trips left this month") + "</p>");
            for (JSONObject p : s.all("plans", null)) h.append("<p>").append(p.optString("name")).append(" ").append(p.optString("price")).append(" ").append(p.optString("currency")).append("</p>");
            return h.append("<p>Payments are not available here.</p></body></html>").toString();
        });

        // ---- Google web APIs (answers from the request and the places the server knows)
        open("GET", "/maps/api/directions/json", this::directions);
        open("GET", "/maps/api/place/autocomplete/json", r -> {
            // Only places the store knows for this user are searched, as a plain substring of name
            // or address, whereas Google suggests places from its whole database.
            List<JSONObject> hits = matches(r, r.q.getOrDefault("input", ""));
            JSONArray preds = new JSONArray();
            for (JSONObject p : hits) {
                String name = p.optString("name"), addr = p.optString("formatted_address");
                preds.put(o("description", name + ", " + addr, "place_id", p.optString("place_id"), "reference", p.optString("place_id"),
                        "structured_formatting", o("main_text", name, "secondary_text", addr), "terms", new JSONArray().put(o("offset", 0, "value", name)).put(o("offset", name.length() + 2, "value", addr)), "types", new JSONArray().put("establishment")));
            }
            return o("status", hits.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", preds);
        });
        open("GET", "/maps/api/place/findplacefromtext/json", r -> {
            List<JSONObject> hits = matches(r, r.q.getOrDefault("input", ""));
            JSONArray c = new JSONArray(); for (JSONObject p : hits) c.put(placeResult(p));
            return o("status", hits.isEmpty() ? "ZERO_RESULTS" : "OK", "candidates", c);
        });
        open("GET", "/maps/api/place/details/json", r -> {
            String id = r.q.getOrDefault("placeid", r.q.getOrDefault("place_id", r.q.get("reference")));
            for (JSONObject p : s.knownPlaces(r.uid)) if (p.optString("place_id").equals(id)) return o("status", "OK", "result", placeResult(p), "html_attributions", new JSONArray());
            return o("status", "NOT_FOUND");
        });
        open("GET", "/maps/api/geocode/json", r -> {
            List<JSONObject> res = new ArrayList<>();
            if (r.q.containsKey("latlng")) {
                String[] ll = r.q.get("latlng").split(",");
                // A reverse lookup answers with one result, a known place within 200 of the point
                // or an invented "geo-" place id with a store-made address, whereas Google usually
                // returns several results with real place ids.
                JSONObject here = o("lat", Double.parseDouble(ll[0].trim()), "lng", Double.parseDouble(ll[1].trim())), p = s.nearestPlace(here, 200);
                res.add(p != null ? p : o("place_id", "geo-" + ll[0].trim() + "," + ll[1].trim(), "name", s.addressFor(here), "formatted_address", s.addressFor(here), "location", here));
            } else res.addAll(matches(r, r.q.getOrDefault("address", "")));
            JSONArray a = new JSONArray(); for (JSONObject p : res) a.put(placeResult(p));
            return o("status", res.isEmpty() ? "ZERO_RESULTS" : "OK", "results", a);
        });
        // ---- Statuspage: the incidents a test added, newest first
        open("GET", "/v1/pages/(\\w+)/incidents", r -> {
            // No API key is asked for here, whereas Statuspage's API needs one.
            List<JSONObject> l = outAll(s.all("incidents", null)); Collections.reverse(l);
            return arr(l.subList(0, Math.min(l.size(), Integer.parseInt(r.q.getOrDefault("limit", "10")))));
        });
    }

    private void deleteUser(String uid) {
        synchronized (store) { store.tokens.values().removeIf(uid::equals); store.passwords.remove(uid); store.settings.remove(uid); }
        for (String kind : new String[]{"trips", "vehicles", "mileagerates", "destinations", "reports", "beacons", "orders", "push_tokens"}) for (JSONObject x : store.mine(kind, uid)) store.remove(kind, x.optString("id"));
        store.remove("users", uid);
    }
    private JSONObject invitation(String code) { for (JSONObject m : store.all("team_users", x -> code.equals(x.optString("_code")) && "pending".equals(x.optString("status")))) return m; return null; }
    private boolean acceptInvitation(String uid, String code) {
        JSONObject m = code == null ? null : invitation(code);
        if (m == null) return false;
        JSONObject u = store.get("users", uid), invite = m.optJSONArray("invites").optJSONObject(0); // a user without a name takes the one the invitation gave
        if (u.optString("first_name").isEmpty() && u.optString("last_name").isEmpty()) { set(u, "first_name", invite.optString("first_name")); set(u, "last_name", invite.optString("last_name")); }
        set(m, "user", store.ownerJson(uid)); set(m, "status", "active"); set(m, "date_joined", now());
        return true;
    }
    private JSONObject beaconJson(JSONObject b) {
        JSONObject r = out(b); JSONObject v = store.get("vehicles", b.opt("_vehicle"));
        set(r, "user", store.ownerJson(b.optString("_owner"))); set(r, "user_vehicle", v == null ? null : store.vehicleJson(v));
        return r;
    }
    private List<JSONObject> catalog(String year, String make) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : store.all("catalog", null)) if ((year == null || v.optString("year").equals(year)) && (make == null || v.optString("make").equalsIgnoreCase(make))) l.add(v);
        for (JSONObject uv : store.all("vehicles", null)) { JSONObject v = uv.optJSONObject("vehicle"); if (v != null && v.optBoolean("user_defined") && (year == null || v.optString("year").equals(year)) && (make == null || v.optString("make").equalsIgnoreCase(make))) l.add(v); }
        return l;
    }
    private List<JSONObject> reportTrips(JSONObject report, Map<String, String> q) {
        Map<String, String> f = new HashMap<>(q);
        JSONObject c = report.optJSONObject("criteria");
        JSONObject dates = c == null ? null : c.optJSONObject("dates");
        if (dates != null) f.put("start_date", dates.optLong("start") + "," + (dates.optLong("end") == 0 ? Long.MAX_VALUE / 2 : dates.optLong("end")));
        f.put("status", "completed");
        if (c != null && c.optJSONArray("tags") != null && c.optJSONArray("tags").length() > 0) { List<String> n = new ArrayList<>(); for (int i = 0; i < c.optJSONArray("tags").length(); i++) n.add(c.optJSONArray("tags").opt(i) instanceof JSONObject ? c.optJSONArray("tags").optJSONObject(i).optString("name") : c.optJSONArray("tags").optString(i)); f.put("tags", String.join(",", n)); }
        return store.filterTrips(report.optString("_owner"), f);
    }
    private JSONObject reportJson(JSONObject x) {
        List<JSONObject> l = reportTrips(x, new HashMap<>());
        JSONObject st = store.tripsStats(l, "r" + x.optString("id"));
        JSONObject r = out(x);
        set(r, "trips", l.size()); set(r, "distance", st.optLong("total_distance")); set(r, "expenses", o("amount", st.optJSONObject("mileage_expenses").optDouble("value"), "currency", st.optJSONObject("mileage_expenses").optString("currency")));
        return r;
    }

    // ---- Google helpers
    private static String facebookEmail(String token) {
        try {
            String email = token.startsWith("EAA.") ? new String(Base64.getUrlDecoder().decode(token.substring(4)), StandardCharsets.UTF_8) : "";
            return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? email : null;
        } catch (Exception e) { return null; }
    }
    /** The e-mail named by a JWT-shaped Google ID token ("header.payload.signature", payload base64url JSON), or null when malformed. */
    private static String googleEmail(String token) {
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String email = claims.optString("email").trim();
            return parts.length == 3 && claims.optString("iss").endsWith("accounts.google.com") && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? email : null;
        } catch (Exception e) { return null; }
    }
    private List<JSONObject> matches(Req r, String text) {
        String needle = text.trim().toLowerCase();
        List<JSONObject> l = new ArrayList<>();
        if (needle.isEmpty()) return l;
        for (JSONObject p : store.knownPlaces(r.uid)) if (p.optString("name").toLowerCase().contains(needle) || p.optString("formatted_address").toLowerCase().contains(needle)) l.add(p);
        String loc = r.q.getOrDefault("location", r.q.getOrDefault("locationbias", "").replace("point:", ""));
        if (loc.contains(",")) {
            String[] ll = loc.split(",");
            JSONObject here = o("lat", Double.parseDouble(ll[0]), "lng", Double.parseDouble(ll[1]));
            l.sort(Comparator.comparingDouble(p -> dist(p.optJSONObject("location"), here)));
        }
        return l;
    }
    private JSONObject placeResult(JSONObject p) {
        String addr = p.optString("formatted_address"); String[] parts = addr.split(",\\s*");
        JSONArray comps = new JSONArray();
        if (parts.length > 0) comps.put(o("long_name", parts[0], "short_name", parts[0], "types", new JSONArray().put("route")));
        if (parts.length > 1) comps.put(o("long_name", parts[parts.length - 1], "short_name", parts[parts.length - 1], "types", new JSONArray().put("locality").put("political")));
        return o("place_id", p.optString("place_id"), "reference", p.optString("place_id"), "name", p.optString("name"), "formatted_address", addr, "vicinity", addr,
                "geometry", o("location", p.optJSONObject("location")), "address_components", comps, "types", new JSONArray().put("establishment"), "type", "establishment", "icon", "", "url", "");
    }
    /** A place named in a Directions request: "lat,lng", "place_id:ID" or a known place's name. */
    private JSONObject point(Req r, String v) {
        if (v == null) return null;
        v = v.replaceFirst("^via:", "").trim();
        // Only "lat,lng", "place_id:" plus a known id, or a known place's exact name resolve;
        // Google also resolves any free-text address.
        if (v.matches("-?\\d+(\\.\\d+)?,\\s*-?\\d+(\\.\\d+)?")) { String[] ll = v.split(","); JSONObject here = o("lat", Double.parseDouble(ll[0]), "lng", Double.parseDouble(ll[1].trim())); return o("location", here, "formatted_address", store.addressFor(here)); }
        for (JSONObject p : store.knownPlaces(r.uid)) if (v.equals("place_id:" + p.optString("place_id")) || p.optString("name").equalsIgnoreCase(v)) return p;
        return null;
    }
    private Object directions(Req r) {
        // Only one waypoint is read; a value listing several with "|" matches no form in point, so
        // the route runs straight from origin to destination, whereas Google routes through each
        // waypoint.
        JSONObject a = point(r, r.q.get("origin")), b = point(r, r.q.get("destination")), via = point(r, r.q.get("waypoints"));
        if (a == null || b == null) return o("status", "NOT_FOUND", "routes", new JSONArray());
        String mode = r.q.getOrDefault("mode", "driving").toLowerCase();
        // Durations come from these fixed speeds over straight-line distance, e.g. 13 900 m
        // driving takes 1000 s, whereas Google times the actual road or transit route.
        double speed = mode.equals("walking") ? 1.4 : mode.equals("bicycling") ? 4.5 : mode.equals("transit") ? 9 : 13.9; // m/s
        long departure = r.q.getOrDefault("departure_time", "now").matches("\\d+") ? Long.parseLong(r.q.get("departure_time")) : now();
        List<JSONObject> stops = new ArrayList<>(Arrays.asList(a.optJSONObject("location"), b.optJSONObject("location")));
        if (via != null) stops.add(1, via.optJSONObject("location"));
        JSONArray steps = new JSONArray(); List<double[]> all = new ArrayList<>(); double total = 0;
        for (int i = 1; i < stops.size(); i++) {
            JSONObject s0 = stops.get(i - 1), s1 = stops.get(i);
            List<double[]> pts = new ArrayList<>();
            // Eleven evenly spaced points on the straight line between the two stops make the
            // polyline; Google's polyline follows the roads.
            for (int k = 0; k <= 10; k++) pts.add(new double[]{s0.optDouble("lat") + (s1.optDouble("lat") - s0.optDouble("lat")) * k / 10, s0.optDouble("lng") + (s1.optDouble("lng") - s0.optDouble("lng")) * k / 10});
            double d = dist(s0, s1); long secs = Math.round(d / speed); total += d; all.addAll(pts);
            JSONObject step = o("distance", textValue(d), "duration", time(secs), "start_location", s0, "end_location", s1, "polyline", o("points", encode(pts)), "travel_mode", mode.toUpperCase(), "html_instructions", "Head to " + store.addressFor(s1));
            if (mode.equals("transit")) set(step, "transit_details", o("departure_stop", o("name", store.addressFor(s0), "location", s0), "arrival_stop", o("name", store.addressFor(s1), "location", s1), "departure_time", o("value", departure, "text", ""), "arrival_time", o("value", departure + secs, "text", ""), "headsign", store.addressFor(s1), "num_stops", Math.max(1, (int) (d / 800)), "line", o("name", "Line " + (1 + (int) (d / 1000) % 20), "short_name", String.valueOf(1 + (int) (d / 1000) % 20), "vehicle", o("name", "Bus", "type", "BUS", "icon", ""))));
            steps.put(step);
        }
        long secs = Math.round(total / speed);
        JSONObject leg = o("distance", textValue(total), "duration", time(secs), "start_address", a.optString("formatted_address"), "end_address", b.optString("formatted_address"), "start_location", a.optJSONObject("location"), "end_location", b.optJSONObject("location"),
                "departure_time", o("value", departure, "text", ""), "arrival_time", o("value", departure + secs, "text", ""), "steps", steps, "via_waypoint", new JSONArray());
        // Exactly one route is always returned and geocoded_waypoints stays empty, whereas Google
        // can return alternative routes on request and fills geocoded_waypoints.
        return o("status", "OK", "geocoded_waypoints", new JSONArray(), "routes", new JSONArray().put(o("summary", a.optString("formatted_address") + " - " + b.optString("formatted_address"), "legs", new JSONArray().put(leg), "overview_polyline", o("points", encode(all)), "warnings", new JSONArray(), "waypoint_order", new JSONArray())));
    }
    private static JSONObject textValue(double m) { return o("value", Math.round(m), "text", m >= 1000 ? String.format(Locale.US, "%.1f km", m / 1000) : Math.round(m) + " m"); }
    private static JSONObject time(long s) { return o("value", s, "text", s >= 3600 ? (s / 3600) + " hours " + (s % 3600 / 60) + " mins" : Math.max(1, s / 60) + " mins"); }
}
