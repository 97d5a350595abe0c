// Stands in for the app's backend API (/api/v3): the in-memory data and the answers computed from it.
package nl.syvemex.passenger.backend;

import java.util.*;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

/** In-memory backend state; every answer is computed from the requests received before it. */
public class BackendStore {
    public static final int FREE_TRIPS_PER_MONTH = 40;
    /** Collections of records by kind; a record keeps its owner's user id under "_owner". */
    final Map<String, LinkedHashMap<String, JSONObject>> db = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>(), tokens = new HashMap<>(), otps = new HashMap<>();
    final Map<String, Map<String, String>> settings = new HashMap<>();
    final Set<String> paid = new HashSet<>(), teamPlan = new HashSet<>();
    int seq = 100;
    final Map<String, Integer> groupIds = new HashMap<>(); // a user's route (origin > destination) -> its group id

    BackendStore() {
        for (String[] c : new String[][]{{"1", "Small car", "110"}, {"2", "Medium car", "140"}, {"3", "Large car", "180"}, {"4", "Van", "220"}, {"5", "Motorbike", "90"}, {"6", "Electric car", "0"}})
            put("classes", o("id", Integer.parseInt(c[0]), "name", c[1], "co2", Integer.parseInt(c[2]), "icon", JSONObject.NULL));
        put("plans", o("id", "premium-monthly", "name", "Premium", "price", "7.99", "base_price", "7.99", "currency", "EUR", "billing_frequency", 1, "plan_type", "premium", "description", "Unlimited trips"));
        put("plans", o("id", "premium-yearly", "name", "Premium", "price", "79.99", "base_price", "79.99", "currency", "EUR", "billing_frequency", 12, "plan_type", "premium", "description", "Unlimited trips"));
        put("plans", o("id", "team-5", "name", "Team", "price", "49.00", "base_price", "49.00", "currency", "EUR", "billing_frequency", 1, "plan_type", "team", "default_employee_count", 5, "extra_employee_count", 0, "description", "Up to 5 employees"));
        put("settings_catalog", o("id", "beacons", "beacon_prefixes", "FDA50693,E2C56DB5", "default_beacon_uuid", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825"));
    }

    // ---- small JSON helpers
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try { for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]); } catch (Exception e) { throw new RuntimeException(e); }
        return j;
    }
    static JSONObject set(JSONObject j, String k, Object v) { try { j.put(k, v == null ? JSONObject.NULL : v); } catch (Exception e) { throw new RuntimeException(e); } return j; }
    static JSONArray arr(Collection<?> c) { JSONArray a = new JSONArray(); for (Object x : c) a.put(x); return a; }
    static List<JSONObject> list(JSONArray a) { List<JSONObject> l = new ArrayList<>(); if (a != null) for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i)); return l; }
    /** Copy without the store's private keys (those starting with "_"), at every depth. */
    static Object clean(Object v) {
        if (v instanceof JSONObject) { JSONObject r = new JSONObject(); JSONObject j = (JSONObject) v; for (Iterator<String> it = j.keys(); it.hasNext(); ) { String k = it.next(); if (!k.startsWith("_")) set(r, k, clean(j.opt(k))); } return r; }
        if (v instanceof JSONArray) { JSONArray r = new JSONArray(); JSONArray a = (JSONArray) v; for (int i = 0; i < a.length(); i++) r.put(clean(a.opt(i))); return r; }
        return v;
    }
    static JSONObject copy(JSONObject j) { try { return new JSONObject(j.toString()); } catch (Exception e) { throw new RuntimeException(e); } }
    static JSONObject out(JSONObject j) { return j == null ? null : (JSONObject) clean(j); }
    /** A string field, or null when it is missing or JSON null. */
    static String str(JSONObject j, String k) { return j == null || j.isNull(k) ? null : j.optString(k); }
    static long now() { return System.currentTimeMillis() / 1000; }

    synchronized JSONObject put(String kind, JSONObject rec) {
        if (!rec.has("id")) set(rec, "id", ++seq);
        db.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(rec.optString("id"), rec);
        return rec;
    }
    synchronized JSONObject get(String kind, Object id) { return id == null ? null : db.getOrDefault(kind, new LinkedHashMap<>()).get(String.valueOf(id)); }
    synchronized List<JSONObject> all(String kind, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject j : db.getOrDefault(kind, new LinkedHashMap<>()).values()) if (p == null || p.test(j)) l.add(j);
        return l;
    }
    List<JSONObject> mine(String kind, String uid) { return all(kind, j -> uid.equals(j.optString("_owner"))); }
    synchronized void remove(String kind, Object id) { db.getOrDefault(kind, new LinkedHashMap<>()).remove(String.valueOf(id)); }

    static double haversine(double la1, double lo1, double la2, double lo2) {
        double r = 6371000, dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
    static double dist(JSONObject a, JSONObject b) { return haversine(a.optDouble("lat"), a.optDouble("lng"), b.optDouble("lat"), b.optDouble("lng")); }
    /** Google's encoded polyline format, of [lat, lng] points. */
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder(); long pLa = 0, pLo = 0;
        for (double[] p : pts) { long la = Math.round(p[0] * 1e5), lo = Math.round(p[1] * 1e5); enc(la - pLa, sb); enc(lo - pLo, sb); pLa = la; pLo = lo; }
        return sb.toString();
    }
    private static void enc(long v, StringBuilder sb) { v = v < 0 ? ~(v << 1) : v << 1; while (v >= 0x20) { sb.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; } sb.append((char) (v + 63)); }

    // ---- test hooks
    /** Marks a user paid (premium subscription); nothing else does. */
    public synchronized void markPaid(String email) { paid.add(email.toLowerCase()); }
    /** Puts a user on the team (enterprise) subscription; nothing else does. */
    public synchronized void markTeamPlan(String email) { teamPlan.add(email.toLowerCase()); }
    /** The one-time code last issued to this e-mail address by an MFA sign-in, or null. */
    public synchronized String lastOtp(String email) { return otps.get(email.toLowerCase()); }
    /** The code of the open team invitation e-mailed to this address (the invitation link's code), or null. */
    public synchronized String invitationCode(String email) { for (JSONObject m : all("team_users", x -> "pending".equals(x.optString("status")) && m(x).equalsIgnoreCase(email))) return m.optString("_code"); return null; }
    private static String m(JSONObject x) { return x.optJSONArray("invites").optJSONObject(0).optString("email"); }
    /** The beacon entries and exits posted to this trip, oldest first. */
    public synchronized JSONArray beaconEvents(String tripId) { JSONObject t = get("trips", tripId); return t == null ? new JSONArray() : t.optJSONArray("_beacon_events"); }
    /** A place the Places, Geocode and destination searches can find. */
    public JSONObject addPlace(String name, String address, double lat, double lng) {
        return put("places", o("place_id", "place-" + (seq + 1), "name", name, "formatted_address", address, "location", o("lat", lat, "lng", lng)));
    }
    /** A status-page incident; status is e.g. "investigating" or "resolved". */
    public JSONObject addIncident(String name, String status, String body, String component, String componentStatus) {
        String ts = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}.format(new Date());
        JSONArray comps = new JSONArray(); if (component != null) comps.put(o("name", component, "new_status", componentStatus));
        return put("incidents", o("id", "inc" + (++seq), "name", name, "status", status, "shortlink", "https://stspg.io/" + seq, "updated_at", ts, "created_at", ts,
                "incident_updates", new JSONArray().put(o("body", body, "status", status, "affected_components", comps)), "scheduled_for", "", "scheduled_until", ""));
    }
    /** An entry of the help page's FAQ. */
    public JSONObject addFaq(int id, String question, String answer) { return put("faq", o("id", id, "question", question, "answer", answer)); }
    /** A promotion GET /promotions offers every user. */
    public JSONObject addPromotion(int id, String message) { return put("promotions", o("id", id, "message", message)); }
    /** A vehicle the make/model catalogue lists; its class by name, as the app reads it ("Large Cars", "Compact SUV"). */
    public JSONObject addCatalogVehicle(int year, String make, String model, String className) {
        return put("catalog", o("year", year, "make", make, "model", model, "class", className, "user_defined", false, "fuel_type", "petrol"));
    }

    // ---- users
    JSONObject userByEmail(String email) { for (JSONObject u : all("users", null)) if (u.optString("email").equalsIgnoreCase(email)) return u; return null; }
    String newToken(String uid) { String t = UUID.randomUUID().toString().replace("-", ""); synchronized (this) { tokens.put(t, uid); } return t; }
    synchronized String uidForToken(String t) { return t == null ? null : tokens.get(t); }

    JSONObject createUser(String email, String password, String country, String language) {
        JSONObject u = put("users", o("id", String.valueOf(++seq), "email", email.toLowerCase(), "first_name", "", "last_name", "", "country", country, "language", language,
                "created", now(), "timestamp", now(), "monitoring", true, "confirmed", false, "image", null, "title", null));
        synchronized (this) {
            passwords.put(u.optString("id"), password);
            Map<String, String> s = new LinkedHashMap<>();
            String[][] defaults = {{"track_auto_pilot", "false", "Auto pilot"}, {"auto_pilot_reminder", "1", "Auto pilot reminder"}, {"track_schedule", "* * * * *", "Tracking schedule"},
                    {"track_trip_alerts", "true", "Trip alerts"}, {"track_beacon_only", "false", "Beacon only"}, {"track_bicycling", "false", "Track bicycle trips"},
                    {"track_outside_schedule", "", "Outside schedule"}, {"auto_classify_trips", "false", "Auto classify"}, {"do_not_track_walking_trips", "true", "Skip walks"},
                    {"min_tracking_distance", "0", "Minimum distance"}, {"pitstop_added_notification", "true", "Pit stop notification"}, {"mfa_enabled", "false", "Two-step sign-in"},
                    {"email_notification_periodic_reports", "true", "Periodic reports"}, {"email_invoices", "true", "Invoices"}, {"email_updates", "true", "Product updates"}};
            for (String[] d : defaults) s.put(d[0], d[1]);
            settings.put(u.optString("id"), s);
        }
        return u;
    }

    synchronized JSONArray settingsJson(String uid) {
        JSONArray a = new JSONArray();
        for (Map.Entry<String, String> e : settings.getOrDefault(uid, new LinkedHashMap<>()).entrySet())
            a.put(o("key", e.getKey(), "value", e.getValue(), "title", e.getKey().replace('_', ' '), "description", ""));
        return a;
    }
    synchronized String setting(String uid, String key) { return settings.getOrDefault(uid, new HashMap<>()).get(key); }

    static int monthStart() { Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC")); c.set(Calendar.DAY_OF_MONTH, 1); c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); return (int) (c.getTimeInMillis() / 1000); }
    boolean isPaid(JSONObject u) { synchronized (this) { return paid.contains(u.optString("email")); } }
    int tripsThisMonth(String uid) { int ms = monthStart(); return (int) mine("trips", uid).stream().filter(t -> !"aborted".equals(t.optString("status")) && t.optLong("departure_time") >= ms).count(); }
    int tripsLeft(JSONObject u) { return isPaid(u) ? 100000 : Math.max(0, FREE_TRIPS_PER_MONTH - tripsThisMonth(u.optString("id"))); }

    /** The user as the app reads it: profile plus stats, subscription, teams, vehicles and token. */
    JSONObject userJson(String uid, String token) {
        JSONObject u = get("users", uid);
        JSONObject r = out(u);
        List<JSONObject> done = all("trips", t -> uid.equals(t.optString("_owner")) && "completed".equals(t.optString("status")));
        double distance = 0, elapsed = 0, money = 0; Set<String> places = new HashSet<>(); String cur = "EUR";
        for (JSONObject t : done) {
            distance += t.optJSONObject("stats").optDouble("distance"); elapsed += t.optJSONObject("stats").optDouble("elapsed");
            money += t.optJSONObject("mileage_expenses").optDouble("value"); cur = t.optJSONObject("mileage_expenses").optString("currency", cur);
            if (t.optJSONObject("destination") != null) places.add(t.optJSONObject("destination").optString("id"));
        }
        boolean p = isPaid(u);
        set(r, "token", token);
        set(r, "stats", o("total_distance", (long) distance, "total_elapsed", (long) elapsed, "total_trip_count", done.size(), "total_destinations_visited", places.size(), "mileage_expenses", o("value", money, "currency", cur)));
        set(r, "trips_taken_this_month", tripsThisMonth(uid));
        set(r, "trips_left", tripsLeft(u));
        set(r, "untagged_trip_count", done.stream().filter(t -> t.optJSONArray("tags").length() == 0).count());
        set(r, "subscription", o("id", Integer.parseInt(uid), "type", teamPlan.contains(u.optString("email")) ? "team" : p ? "premium" : "free", "is_active", p || teamPlan.contains(u.optString("email")) || tripsLeft(u) > 0, "is_free", !p, "status", "Active", "product", p ? "premium" : "free", "purchase_date", u.optLong("created"), "expiration_date", null));
        set(r, "pending_subscription", null);
        List<JSONObject> reps = mine("reports", uid);
        set(r, "report_stats", o("submitted", reps.stream().filter(x -> x.optInt("approval_status") == 3).count(), "approved", reps.stream().filter(x -> x.optInt("approval_status") == 5).count(),
                "flagged", reps.stream().filter(x -> x.optInt("approval_status") == 1).count(), "resolved", reps.stream().filter(x -> x.optInt("approval_status") == 2).count(), "new", reps.stream().filter(x -> x.optInt("approval_status") == 4).count(),
                "flagged_own", reps.stream().filter(x -> x.optInt("approval_status") == 1).count(), "new_own", reps.stream().filter(x -> x.optInt("approval_status") == 4).count()));
        JSONArray teams = new JSONArray();
        for (JSONObject m : all("team_users", x -> uid.equals(x.optJSONObject("user") == null ? "" : x.optJSONObject("user").optString("id")) && "active".equals(x.optString("status"))))
            teams.put(o("team", set(teamJson(get("teams", m.optString("_team"))), "user_roles", m.optJSONArray("user_roles")), "user_roles", m.optJSONArray("user_roles"))); // the app reads the user's roles on the team itself
        set(r, "teams", teams);
        // the company of the user's first team (the teams screen lists that company's teams)
        JSONObject firstTeam = teams.length() == 0 ? null : get("teams", teams.optJSONObject(0).optJSONObject("team").optString("id"));
        set(r, "company", firstTeam == null ? null : out(get("companies", firstTeam.optString("_company"))));
        set(r, "vehicles", arr(vehiclesOf(uid, false)));
        JSONObject active = activeTrip(uid);
        if (active != null) set(r, "active_trip", tripJson(active));
        return r;
    }
    /** A team as the app reads it: member_count counts its active members. */
    JSONObject teamJson(JSONObject t) { return t == null ? null : set(out(t), "member_count", teamUsers(t.optString("id"), "active").size()); }
    /** The user's roles in the team (none when the user is no active member of it). */
    JSONArray rolesIn(String team, String uid) { for (JSONObject m : teamUsers(team, "active")) if (m.optJSONObject("user") != null && uid.equals(m.optJSONObject("user").optString("id"))) return m.optJSONArray("user_roles"); return new JSONArray(); }
    List<JSONObject> teamUsers(String team, String status) { return all("team_users", m -> team.equals(m.optString("_team")) && status.equals(m.optString("status"))); }
    JSONObject ownerJson(String uid) { JSONObject u = get("users", uid); return o("id", Integer.parseInt(uid), "email", u.optString("email"), "first_name", u.optString("first_name"), "last_name", u.optString("last_name"), "image", u.opt("image")); }

    // ---- vehicles
    List<JSONObject> vehiclesOf(String uid, boolean withHidden) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : mine("vehicles", uid)) if (withHidden || !v.optBoolean("hidden")) l.add(vehicleJson(v));
        return l;
    }
    JSONObject vehicleJson(JSONObject v) {
        JSONObject r = out(v);
        String id = v.optString("id");
        List<JSONObject> trips = all("trips", t -> "completed".equals(t.optString("status")) && t.optJSONArray("user_vehicles") != null && t.optJSONArray("user_vehicles").toString().matches(".*\\b" + id + "\\b.*"));
        set(r, "stats", o("distance", (long) trips.stream().mapToDouble(t -> t.optJSONObject("stats").optDouble("distance")).sum(), "number_of_trips", trips.size()));
        JSONArray odo = arr(all("odometers", x -> id.equals(x.optString("_vehicle"))).stream().map(BackendStore::out).collect(java.util.stream.Collectors.toList()));
        JSONObject last = null; for (JSONObject e : list(odo)) if (last == null || e.optLong("date") >= last.optLong("date")) last = e;
        long since = last == null ? 0 : last.optLong("date"); // current: the last reading plus the metres logged on trips since (the app reads metres)
        set(r, "odometer", o("entries", odo, "current", (last == null ? 0 : last.optDouble("value")) + trips.stream().filter(t -> t.optLong("departure_time") >= since).mapToDouble(t -> t.optJSONObject("stats").optDouble("distance")).sum()));
        for (JSONObject b : all("beacons", x -> id.equals(x.optString("_vehicle")))) set(r, "beacon", out(b)); // the beacon linked to it, as it is now
        JSONArray rates = new JSONArray();
        for (JSONObject m : mine("mileagerates", v.optString("_owner"))) if (m.optJSONArray("vehicle_ids") != null && m.optJSONArray("vehicle_ids").toString().matches(".*\\b" + id + "\\b.*")) rates.put(rateJson(m));
        set(r, "mileage_rates", rates);
        return r;
    }
    JSONObject saveVehicle(String uid, JSONObject v, JSONObject body) {
        for (Iterator<String> it = body.keys(); it.hasNext(); ) { String k = it.next(); if (!k.equals("id") && !k.equals("mileage_rates")) set(v, k, body.opt(k)); }
        JSONObject sent = body.optJSONObject("vehicle"); // a catalogue vehicle comes by id, a typed one by its fields; stored in the catalogue's shape either way (class null when none was sent)
        if (sent != null) set(v, "vehicle", get("catalog", sent.opt("id")) != null && !sent.optBoolean("user_defined") ? copy(get("catalog", sent.opt("id")))
                : o("id", ++seq, "year", sent.opt("year"), "make", sent.opt("make"), "model", sent.opt("model"), "class", sent.opt("class"), "user_defined", sent.optBoolean("user_defined"), "fuel_type", null));
        if (!v.has("travel_mode")) set(v, "travel_mode", "DRIVING");
        if (!v.has("name") || v.isNull("name")) { JSONObject c = v.optJSONObject("vehicle"); set(v, "name", c == null ? "Car" : (c.optString("make") + " " + c.optString("model")).trim()); }
        set(v, "_owner", uid); set(v, "owner", ownerJson(uid)); set(v, "last_used", str(v, "last_used"));
        put("vehicles", v);
        if (body.optJSONArray("mileage_rates") != null) linkRates(uid, v.optInt("id"), body.optJSONArray("mileage_rates")); // [{"id": ..}], as UserVehicle sends them
        return v;
    }
    void linkRates(String uid, int vehicleId, JSONArray sent) {
        String want = sent.toString().replaceAll("[^0-9,]", "");
        for (JSONObject m : mine("mileagerates", uid)) {
            List<Object> vids = new ArrayList<>(); JSONArray a = m.optJSONArray("vehicle_ids");
            for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i) != vehicleId) vids.add(a.optInt(i));
            if (want.matches(".*\\b" + m.optInt("id") + "\\b.*")) vids.add(vehicleId);
            set(m, "vehicle_ids", arr(vids));
        }
    }

    // ---- mileage rates
    /** Per-distance-unit rate of a mileage rate: the first number of its current rule's expression. */
    static double rateValue(JSONObject m) {
        for (JSONObject r : list(m.optJSONArray("rules"))) {
            java.util.regex.Matcher x = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(r.optString("expression"));
            if (x.find()) return Double.parseDouble(x.group());
        }
        return 0;
    }
    /** A mileage rate as the app reads it: min_value and max_value are the lowest and highest rate of its rules. */
    static JSONObject rateJson(JSONObject m) {
        double min = Double.MAX_VALUE, max = 0;
        for (JSONObject r : list(m.optJSONArray("rules"))) { double v = rateValue(o("rules", new JSONArray().put(r))); min = Math.min(min, v); max = Math.max(max, v); }
        return set(set(out(m), "min_value", max == 0 ? 0 : min), "max_value", max);
    }
    JSONObject publicRate(String country) {
        Object[][] known = {{"NL", "EUR", "km", "0.23"}, {"BE", "EUR", "km", "0.43"}, {"DE", "EUR", "km", "0.30"}, {"FR", "EUR", "km", "0.60"}, {"GB", "GBP", "mi", "0.45"}, {"US", "USD", "mi", "0.70"}, {"CA", "CAD", "km", "0.70"}, {"AU", "AUD", "km", "0.88"}};
        for (Object[] k : known) if (k[0].equals(country))
            return o("id", Math.abs(country.hashCode() % 1000), "name", country + " standard rate", "country", country, "currency", k[1], "unit", k[2], "travel_mode", "DRIVING", "tag", "business",
                    "visibility", 0, "vehicle_specific", false, "progressive", false, "distance_timeframe", "year", "rules", new JSONArray().put(o("expression", k[3] + " * distance", "start_date", null, "end_date", null, "start_total_distance", null, "end_total_distance", null)));
        return null;
    }

    // ---- trips
    JSONObject activeTrip(String uid) { for (JSONObject t : mine("trips", uid)) if ("active".equals(t.optString("status"))) return t; return null; }
    JSONObject tripJson(JSONObject t) { links(t.optString("_owner")); return vehiclesNow(out(t)); }
    /** A trip's answer carries its vehicles as they are now: the app stores them over its own copies (trip counts included). */
    JSONObject vehiclesNow(JSONObject r) {
        JSONArray tv = new JSONArray(); for (JSONObject v : list(r.optJSONArray("trip_vehicles"))) tv.put(vehicleNow(v));
        if (r.has("trip_vehicles")) set(r, "trip_vehicles", tv);
        for (JSONObject st : list(r.optJSONArray("steps"))) if (st.optJSONObject("user_vehicle") != null) set(st, "user_vehicle", vehicleNow(st.optJSONObject("user_vehicle")));
        return r;
    }
    /** The stored vehicle a copy names, as it is now; the copy when that vehicle is gone. */
    JSONObject vehicleNow(JSONObject copy) { JSONObject v = get("vehicles", copy.opt("id")); return v == null ? copy : vehicleJson(v); }
    /** Sets each trip's group (its completed trips of one route: same origin and destination places) and merge_with
     *  (the completed trip of the same day that ended where this one starts), as the app reads them. */
    void links(String uid) {
        List<JSONObject> done = all("trips", x -> uid.equals(x.optString("_owner")) && "completed".equals(x.optString("status")));
        for (JSONObject t : mine("trips", uid)) {
            String route = placeOf(t, "origin") + ">" + placeOf(t, "destination");
            int count = 0; JSONObject prev = null;
            for (JSONObject x : done) {
                if (route.equals(placeOf(x, "origin") + ">" + placeOf(x, "destination"))) count++;
                if (x != t && x.optBoolean("allow_merge") && placeOf(x, "destination").equals(placeOf(t, "origin")) && x.optLong("arrival_time") <= t.optLong("departure_time")
                        && day(x.optLong("departure_time")) == day(t.optLong("departure_time")) && (prev == null || x.optLong("arrival_time") > prev.optLong("arrival_time"))) prev = x;
            }
            boolean completed = done.contains(t);
            int gid = completed ? groupIds.computeIfAbsent(uid + ":" + route, k -> ++seq) : 0;
            set(t, "group", completed ? o("id", gid, "trip_count", count, "detail_url", "/trips?group=" + gid, "owner", ownerJson(uid)) : null);
            set(t, "merge_with", completed && t.optBoolean("allow_merge") && prev != null ? Integer.parseInt(prev.optString("id")) : null);
        }
    }
    private static String placeOf(JSONObject t, String k) { JSONObject p = t.optJSONObject(k); return p == null ? "none-" + t.optString("id") + k : p.optString("id"); }
    private static long day(long s) { Calendar c = Calendar.getInstance(); c.setTimeInMillis(s * 1000); return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR); }

    /** A destination record for a place the app sent (or a bare coordinate), reusing one within 100 m. */
    JSONObject destination(String uid, JSONObject place, JSONObject loc, String address, boolean asDestination) {
        if (place != null && place.optJSONObject("location") != null) loc = place.optJSONObject("location");
        if (loc == null) return null;
        JSONObject d = null;
        for (JSONObject x : mine("destinations", uid)) {
            boolean samePlace = x.optString("id").equals(str(place, "id")) || str(place, "place_id") != null && str(place, "place_id").equals(str(x, "place_id"));
            if (samePlace || dist(x.optJSONObject("location"), loc) < 100) { d = x; break; }
        }
        if (d == null) {
            d = put("destinations", o("id", String.valueOf(++seq), "_owner", uid, "location", o("lat", loc.optDouble("lat"), "lng", loc.optDouble("lng")), "visited_count", 0,
                    "num_trips_as_destination", 0, "num_trips_as_origin", 0, "is_favorite", false, "is_recent", true));
            JSONObject known = nearestPlace(loc, 100);
            set(d, "address", address != null && !address.isBlank() ? address : known != null ? known.optString("formatted_address") : addressFor(loc));
            set(d, "name", known != null ? known.optString("name") : d.optString("address"));
            set(d, "place_id", known != null ? known.optString("place_id") : null);
        }
        if (place != null) for (String k : new String[]{"name", "address", "place_id", "provider", "provider_id", "reference", "city", "country", "address_components", "is_favorite"})
            if (place.has(k) && !place.isNull(k) && !place.optString(k).isBlank()) set(d, k, place.opt(k));
        if (d.isNull("provider_id") || !d.has("provider_id")) set(d, "provider_id", "server/" + d.optString("id"));
        set(d, "visited_count", d.optInt("visited_count") + 1);
        set(d, asDestination ? "num_trips_as_destination" : "num_trips_as_origin", d.optInt(asDestination ? "num_trips_as_destination" : "num_trips_as_origin") + 1);
        set(d, "last_used", now()); set(d, "timestamp", now());
        return d;
    }
    JSONObject stop(String uid, JSONObject info, boolean asDestination) {
        JSONObject loc = info.optJSONObject("location");
        JSONObject place = destination(uid, info.optJSONObject("place"), loc, str(info, "address"), asDestination);
        long at = info.optLong("arrival_time", now());
        return o("id", ++seq, "location", loc == null && place != null ? place.optJSONObject("location") : loc, "arrival_time", at, "departure_time", info.has("departure_time") ? info.optLong("departure_time") : at,
                "address", place == null ? str(info, "address") : str(place, "address"), "place", out(place));
    }
    /** The travel mode a next_step names: its travel_mode, else its vehicle (a mode, or the id of a vehicle: that vehicle's mode), else its route's. */
    String modeOf(String uid, JSONObject next, String dflt) {
        if (str(next, "travel_mode") != null) return next.optString("travel_mode").toUpperCase();
        JSONObject veh = get("vehicles", str(next, "vehicle"));
        if (veh != null && uid.equals(veh.optString("_owner"))) return veh.optString("travel_mode", dflt);
        if (str(next, "vehicle") != null && next.optString("vehicle").matches("[A-Za-z_]+")) return next.optString("vehicle").toUpperCase();
        JSONObject route = next.optJSONObject("route"); JSONObject first = route == null || route.optJSONArray("steps") == null ? null : route.optJSONArray("steps").optJSONObject(0);
        return first != null && str(first, "travel_mode") != null ? first.optString("travel_mode").toUpperCase() : dflt;
    }
    JSONObject newStep(JSONObject trip, JSONObject departure, JSONObject next) {
        String mode = next == null ? trip.optString("travel_mode", "DRIVING") : modeOf(trip.optString("_owner"), next, trip.optString("travel_mode", "DRIVING"));
        JSONObject s = o("id", ++seq, "trip_id", Integer.parseInt(trip.optString("id")), "travel_mode", mode, "vehicle", next == null ? mode : next.optString("vehicle", mode),
                "departure_stop", departure, "arrival_stop", null, "route", next == null ? null : next.opt("route"), "moving_distance", 0, "moving_time", 0, "_pts", new JSONArray());
        trip.optJSONArray("steps").put(s);
        return s;
    }

    JSONObject checkin(String uid, JSONObject body) {
        JSONObject info = body.optJSONObject("stop_info") == null ? new JSONObject() : body.optJSONObject("stop_info");
        String id = String.valueOf(++seq);
        JSONObject client = body.optJSONObject("client");
        JSONObject next = body.optJSONObject("next_step");
        String mode = next == null ? "DRIVING" : modeOf(uid, next, "DRIVING");
        JSONObject first = stop(uid, info, false);
        JSONObject t = o("id", id, "_owner", uid, "status", "active", "travel_mode", mode, "departure_time", first.optLong("departure_time"), "arrival_time", null,
                "origin", first.opt("place"), "destination", null, "steps", new JSONArray(), "tags", new JSONArray(), "notes", "", "app_uuid", client == null ? null : client.optString("app_uuid"),
                "update_interval", 120, "approval_status", 4, "deleted", false, "allow_merge", true, "is_driver", true, "auto_tagged", false, "owner", ownerJson(uid),
                "_beacon_events", new JSONArray(), "user_vehicles", new JSONArray(), "trip_vehicles", new JSONArray(), "stats", o("distance", 0, "elapsed", 0, "emissions", 0), "mileage_expenses", o("value", 0, "currency", "EUR"));
        if (body.optJSONObject("destination") != null) set(t, "_planned_destination", out(destination(uid, body.optJSONObject("destination"), null, null, true)));
        newStep(t, first, next);
        JSONObject veh = pickVehicle(uid, next, mode, body.optJSONObject("beacon"));
        if (veh != null) { set(t, "user_vehicles", new JSONArray().put(veh.optInt("id"))); set(t, "trip_vehicles", new JSONArray().put(vehicleJson(veh))); set(t, "vehicle", veh.optString("id")); }
        put("trips", t);
        recompute(t);
        return t;
    }
    /** The vehicle asked for, else the one linked to the user's beacon sent (same uuid, major and minor), else the first of the travel mode. */
    JSONObject pickVehicle(String uid, JSONObject next, String mode, JSONObject beacon) {
        String wanted = next == null ? "" : next.optString("vehicle");
        for (JSONObject v : mine("vehicles", uid)) if (!v.optBoolean("hidden") && wanted.equals(v.optString("id"))) return v;
        for (JSONObject b : mine("beacons", uid)) if (beacon != null && b.optString("uuid").equalsIgnoreCase(beacon.optString("uuid")) && b.optInt("major") == beacon.optInt("major") && b.optInt("minor") == beacon.optInt("minor"))
            for (JSONObject v : mine("vehicles", uid)) if (!v.optBoolean("hidden") && v.optString("id").equals(b.optString("_vehicle"))) return v;
        for (JSONObject v : mine("vehicles", uid)) if (!v.optBoolean("hidden") && mode.equals(v.optString("travel_mode"))) return v;
        return null;
    }

    /** Adds posted [time, lat, lng, speed, accuracy] fixes to the last step, in time order. */
    void addLocations(JSONObject t, JSONArray locs) {
        JSONArray steps = t.optJSONArray("steps");
        JSONObject last = steps.optJSONObject(steps.length() - 1);
        List<JSONArray> pts = new ArrayList<>();
        JSONArray old = last.optJSONArray("_pts");
        for (int i = 0; i < old.length(); i++) pts.add(old.optJSONArray(i));
        for (int i = 0; locs != null && i < locs.length(); i++) if (locs.optJSONArray(i) != null && locs.optJSONArray(i).length() >= 3) pts.add(locs.optJSONArray(i));
        pts.sort(Comparator.comparingDouble(a -> a.optDouble(0)));
        set(last, "_pts", arr(pts));
        recompute(t);
    }

    /** Distances (haversine over stops and fixes), times, polylines, emissions and expenses of a trip. */
    void recompute(JSONObject t) {
        double total = 0; long lastTime = t.optLong("departure_time");
        for (JSONObject s : list(t.optJSONArray("steps"))) {
            List<double[]> path = new ArrayList<>();
            JSONObject dep = s.optJSONObject("departure_stop"), arrS = s.optJSONObject("arrival_stop");
            long t0 = dep == null ? lastTime : dep.optLong("departure_time"), t1 = t0;
            if (dep != null && dep.optJSONObject("location") != null) path.add(new double[]{dep.optJSONObject("location").optDouble("lat"), dep.optJSONObject("location").optDouble("lng")});
            JSONArray pts = s.optJSONArray("_pts");
            for (int i = 0; pts != null && i < pts.length(); i++) { JSONArray p = pts.optJSONArray(i); path.add(new double[]{p.optDouble(1), p.optDouble(2)}); t1 = Math.max(t1, p.optLong(0)); }
            if (arrS != null && arrS.optJSONObject("location") != null) { path.add(new double[]{arrS.optJSONObject("location").optDouble("lat"), arrS.optJSONObject("location").optDouble("lng")}); t1 = Math.max(t1, arrS.optLong("arrival_time")); }
            double d = 0;
            for (int i = 1; i < path.size(); i++) d += haversine(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
            set(s, "moving_distance", (int) Math.round(d)); set(s, "length", d); set(s, "moving_time", (int) (t1 - t0)); set(s, "polyline", o("points", encode(path)));
            total += d; lastTime = t1;
        }
        long end = t.isNull("arrival_time") ? lastTime : t.optLong("arrival_time");
        String mode = t.optString("travel_mode");
        double gPerKm = mode.equals("DRIVING") ? 120 : mode.equals("TRANSIT") ? 40 : mode.equals("FLYING") ? 250 : 0;
        set(t, "stats", o("distance", (int) Math.round(total), "elapsed", (int) Math.max(0, end - t.optLong("departure_time")), "emissions", (float) (total / 1000 * gPerKm / 1000)));
        expenses(t);
        set(t, "last_updated", (double) System.currentTimeMillis() / 1000);
    }
    void expenses(JSONObject t) {
        String uid = t.optString("_owner"); double value = 0; String cur = "EUR"; JSONObject used = null;
        Set<String> tags = new HashSet<>(); for (JSONObject g : list(t.optJSONArray("tags"))) tags.add(g.optString("name"));
        String veh = t.optJSONArray("user_vehicles") == null ? "[]" : t.optJSONArray("user_vehicles").toString();
        for (JSONObject m : mine("mileagerates", uid)) {
            boolean forVehicle = m.optJSONArray("vehicle_ids") != null && veh.length() > 2 && m.optJSONArray("vehicle_ids").toString().matches(".*\\b(" + veh.replaceAll("[\\[\\]\"]", "").replace(',', '|') + ")\\b.*");
            boolean tagOk = m.optString("tag").isEmpty() || m.isNull("tag") || tags.contains(m.optString("tag"));
            if (tagOk && (forVehicle || (!m.optBoolean("vehicle_specific") && m.optString("travel_mode", t.optString("travel_mode")).equals(t.optString("travel_mode"))))) { used = m; break; }
        }
        double perMeter = used == null ? 0 : rateValue(used) / ("mi".equals(used.optString("unit")) ? 1609.344 : 1000);
        if (used != null) cur = used.optString("currency", cur);
        for (JSONObject s : list(t.optJSONArray("steps"))) { // each step priced by its moving distance; the trip's value is their sum
            double v = Math.round(s.optInt("moving_distance") * perMeter * 100) / 100.0; value += v;
            set(s, "mileage_expenses", o("value", v, "currency", cur, "mileage_rate", used == null ? null : rateJson(used), "tags", arr(tags)));
        }
        value = Math.round(value * 100) / 100.0;
        set(t, "mileage_expenses", o("value", value, "currency", cur, "mileage_rate", used == null ? null : rateJson(used), "tags", arr(tags)));
    }

    /** Closes the trip's last step at a stop and marks it completed, or aborted when it moved less than 50 m. */
    JSONObject finish(JSONObject t, JSONObject arrival) {
        JSONArray steps = t.optJSONArray("steps");
        set(steps.optJSONObject(steps.length() - 1), "arrival_stop", arrival);
        set(t, "arrival_time", arrival.optLong("arrival_time"));
        set(t, "destination", arrival.opt("place"));
        recompute(t);
        set(t, "status", t.optJSONObject("stats").optInt("distance") < 50 ? "aborted" : "completed");
        if ("completed".equals(t.optString("status"))) autoTag(t);
        return t;
    }
    void autoTag(JSONObject t) {
        if (!"true".equals(setting(t.optString("_owner"), "auto_classify_trips"))) return;
        for (JSONObject p : mine("trips", t.optString("_owner"))) // the tags of an earlier trip to the same destination
            if (p != t && p.optJSONObject("destination") != null && t.optJSONObject("destination") != null && p.optJSONArray("tags").length() > 0
                    && p.optJSONObject("destination").optString("id").equals(t.optJSONObject("destination").optString("id"))) {
                set(t, "tags", copy(o("a", p.optJSONArray("tags"))).optJSONArray("a")); set(t, "auto_tagged", true); expenses(t); return;
            }
    }

    /** Trips of a user matching the app's list filters, newest first. */
    List<JSONObject> filterTrips(String uid, Map<String, String> q) {
        List<JSONObject> l = new ArrayList<>();
        String[] range = q.getOrDefault("start_date", "").split(",");
        Set<String> statuses = q.containsKey("status__in") ? new HashSet<>(Arrays.asList(q.get("status__in").split(","))) : q.containsKey("status") ? Collections.singleton(q.get("status")) : null;
        Set<String> ids = q.containsKey("id__in") ? new HashSet<>(Arrays.asList(q.get("id__in").split(","))) : null;
        links(uid);
        for (JSONObject t : mine("trips", uid)) {
            long dep = t.optLong("departure_time");
            if (range.length == 2 && !range[0].isEmpty() && (dep < Long.parseLong(range[0]) || dep > Long.parseLong(range[1]))) continue;
            if (statuses != null && !statuses.contains(t.optString("status"))) continue;
            if (ids != null && !ids.contains(t.optString("id"))) continue;
            if (q.containsKey("approval_status") && !q.get("approval_status").equals(t.optString("approval_status"))) continue;
            int nTags = t.optJSONArray("tags").length();
            String tagged = q.get("tagged");
            if ("false".equals(tagged) && nTags > 0 || "true".equals(tagged) && nTags == 0 || "auto".equals(tagged) && !t.optBoolean("auto_tagged")) continue;
            boolean exp = t.optJSONObject("mileage_expenses").optDouble("value") > 0;
            if (q.containsKey("expensed") && exp != Boolean.parseBoolean(q.get("expensed"))) continue;
            if (q.containsKey("tags") && Collections.disjoint(Arrays.asList(q.get("tags").split(",")), tagNames(t))) continue;
            if (q.containsKey("vehicle") && !t.optJSONArray("user_vehicles").toString().matches(".*\\b" + q.get("vehicle") + "\\b.*")) continue;
            l.add(t);
        }
        l.sort((a, b) -> Long.compare(b.optLong("departure_time"), a.optLong("departure_time")));
        return l;
    }
    static List<String> tagNames(JSONObject t) { List<String> n = new ArrayList<>(); for (JSONObject g : list(t.optJSONArray("tags"))) n.add(g.optString("name")); return n; }

    JSONObject tripsStats(List<JSONObject> l, String key) {
        double dist = 0, el = 0, money = 0, expD = 0; int untagged = 0, auto = 0; String cur = "EUR"; int[] status = new int[6]; // trips by approval status
        for (JSONObject t : l) {
            double d = t.optJSONObject("stats").optDouble("distance"); dist += d; el += t.optJSONObject("stats").optDouble("elapsed");
            double v = t.optJSONObject("mileage_expenses").optDouble("value"); money += v; if (v > 0) expD += d; cur = t.optJSONObject("mileage_expenses").optString("currency", cur);
            if (t.optJSONArray("tags").length() == 0) untagged++; if (t.optBoolean("auto_tagged")) auto++;
            status[Math.max(0, Math.min(5, t.optInt("approval_status")))]++;
        }
        return o("id", "stats-" + Integer.toHexString(key.hashCode()), "trips_count", l.size(), "total_distance", (long) dist, "total_elapsed", (long) el,
                "mileage_expenses", o("value", Math.round(money * 100) / 100.0, "currency", cur), "expensed_distance", (long) expD, "unexpensed_distance", (long) (dist - expD),
                "untagged_trips", untagged, "auto_tagged_trips", auto, "new", status[4], "newTrips", status[4], "approved", status[5], "flagged", status[1], "resolved", status[2], "submitted", status[3], "reports_count", 0);
    }

    /** Moves tags on or off trips; a tag is {name, slug, num_trips, created, last_used}. */
    void tagTrips(String uid, JSONArray names, JSONArray tripIds, boolean add) {
        for (int i = 0; tripIds != null && i < tripIds.length(); i++) {
            JSONObject t = get("trips", tripIds.optString(i));
            if (t == null || !uid.equals(t.optString("_owner"))) continue;
            List<String> cur = tagNames(t);
            for (int k = 0; k < names.length(); k++) { String n = names.optString(k).replace("#", ""); if (add && !cur.contains(n)) cur.add(n); if (!add) cur.remove(n); }
            String notes = t.optString("notes"); // the notes carry the trip's tags as #words
            for (int k = 0; k < names.length(); k++) { String n = java.util.regex.Pattern.quote(names.optString(k).replace("#", ""));
                if (add && !notes.matches("(?s).*#" + n + "(?![\\w-]).*")) notes = (notes + " #" + names.optString(k).replace("#", "")).trim(); if (!add) notes = notes.replaceAll("\\s*#" + n + "(?![\\w-])", "").trim(); }
            set(t, "notes", notes);
            JSONArray tags = new JSONArray();
            for (String n : cur) { JSONObject old = null; for (JSONObject g : list(t.optJSONArray("tags"))) if (g.optString("name").equals(n)) old = g; tags.put(old != null ? old : o("name", n, "slug", n.toLowerCase(), "created", now(), "last_used", now())); }
            set(t, "tags", tags); set(t, "auto_tagged", false);
            expenses(t); set(t, "last_updated", (double) System.currentTimeMillis() / 1000);
        }
    }
    /** The trip's tags follow the #words of its notes (as the app's tags screen writes them). */
    void tagsFromNotes(JSONObject t) {
        List<String> names = new ArrayList<>(); java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([\\w-]*\\w)").matcher(t.optString("notes"));
        while (m.find()) if (!names.contains(m.group(1))) names.add(m.group(1));
        List<String> gone = tagNames(t); gone.removeAll(names);
        JSONArray ids = new JSONArray().put(t.optString("id"));
        tagTrips(t.optString("_owner"), arr(gone), ids, false); tagTrips(t.optString("_owner"), arr(names), ids, true);
    }
    /** Tag names as the app's Tag objects (the criteria of reports and report rules). */
    JSONArray tagObjects(String uid, JSONArray names) {
        JSONArray a = new JSONArray(), known = userTags(uid, null);
        for (int i = 0; names != null && i < names.length(); i++) {
            String n = names.opt(i) instanceof JSONObject ? names.optJSONObject(i).optString("name") : names.optString(i); JSONObject tag = null;
            for (JSONObject k : list(known)) if (k.optString("name").equals(n)) tag = k;
            a.put(tag != null ? tag : o("name", n, "slug", n.toLowerCase(), "num_trips", 0, "created", now(), "last_used", now()));
        }
        return a;
    }
    JSONArray userTags(String uid, String prefix) {
        Map<String, Integer> count = new TreeMap<>();
        for (JSONObject t : mine("trips", uid)) if (!"aborted".equals(t.optString("status"))) for (String n : tagNames(t)) count.merge(n, 1, Integer::sum);
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : count.entrySet()) if (prefix == null || e.getKey().toLowerCase().startsWith(prefix.toLowerCase()))
            a.put(o("name", e.getKey(), "slug", e.getKey().toLowerCase(), "num_trips", e.getValue(), "created", now(), "last_used", now()));
        return a;
    }

    // ---- places (for the Google stand-ins and destination search)
    JSONObject nearestPlace(JSONObject loc, double within) {
        JSONObject best = null; double bd = within;
        for (JSONObject p : all("places", null)) { double d = dist(p.optJSONObject("location"), loc); if (d <= bd) { bd = d; best = p; } }
        return best;
    }
    String addressFor(JSONObject loc) {
        JSONObject p = nearestPlace(loc, 2000);
        return p != null ? p.optString("formatted_address") : String.format(Locale.US, "%.5f, %.5f", loc.optDouble("lat"), loc.optDouble("lng"));
    }
    List<JSONObject> knownPlaces(String uid) {
        List<JSONObject> l = new ArrayList<>(all("places", null));
        Set<String> ids = new HashSet<>(); for (JSONObject p : l) ids.add(p.optString("place_id"));
        if (uid != null) for (JSONObject d : mine("destinations", uid)) if (str(d, "name") != null && !ids.contains(str(d, "place_id")))
            l.add(o("place_id", d.optString("place_id", "dest-" + d.optString("id")), "name", d.optString("name"), "formatted_address", d.optString("address"), "location", d.optJSONObject("location")));
        return l;
    }
}
