package nl.syvemex.passenger.model.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.google.maps.android.PolyUtil;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19/18: a trip checked in at the server is tracked (through the offline queue while the backend is unreachable), gets a pit stop and is checked out. */
@RunWith(RobolectricTestRunner.class)
public class TripLifecycleTest {

    @org.junit.Before
    public void freshProcess() {
        // A fresh process starts without an earlier test's main screen, which trip updates would refresh.
        nl.syvemex.passenger.utils.NotificationHelper.callback = null;
    }

    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        return BackendStandIn.call(method, path, body, token);
    }

    /** Makes a user at the backend and stores its sign-in as the app does; returns the user. */
    private static JSONObject signedIn(PSApplicationClass app, String email) throws Exception {
        JSONObject user = call("POST", "/users/create", new JSONObject().put("email", email).put("password", "secret1"), null).getJSONObject("user");
        app.preferencesManager.setAuthenticationToken(user.getString("token"));
        app.preferencesManager.setUserId(app, user.getString("id"));
        return user;
    }

    static Location fix(double lat, double lng, long time) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        l.setAccuracy(10);
        return l;
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkedInTripTracksLocationsAddsPitStopAndChecksOut() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        ApiRequests.apiHost = BackendStandIn.start();
        JSONObject user = signedIn(app, "trip@example.com");
        String token = user.getString("token");

        // the server's check-in answer is stored as the app stores a trip
        JSONObject tripJson = call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.saveJSONObjectWithVehicles(realm, tripJson);
        String id = trip.getId();
        assertEquals(id, PSTrip.getActiveTrip(realm).getId());
        assertEquals(1, trip.getSteps().size());

        // fixes are appended to the running step; the backend is unreachable for a while, so each upload then waits in the offline queue
        long now = System.currentTimeMillis() + 5000;
        ApiRequests.apiHost = "http://127.0.0.1:9";
        for (int i = 0; i < 3; i++) {
            trip.appendLocation(fix(52.370 + 0.002 * (i + 1), 4.890, now + i * 10000L));
            if (i > 0) {
                int queued = OfflineService.getInstance(app).getPendingRequests(RealmManager.getThreadRealm()).size();
                trip.postLocationsUpdate(app, null);
                await(() -> OfflineService.getInstance(app).getPendingRequests(RealmManager.getThreadRealm()).size() > queued && !OfflineService.getInstance(app).isDispatching());
            }
        }
        assertEquals(3, trip.lastStep().getRawLocations().size());
        // once the backend is back, the next upload sends the queued ones first: each fix reaches the trip
        ApiRequests.apiHost = BackendStandIn.start();
        trip.postLocationsUpdate(app, null);
        await(() -> !OfflineService.getInstance(app).hasPendingRequests());
        String points = call("GET", "/trips/" + id, null, token).getJSONArray("steps").getJSONObject(0).getJSONObject("polyline").getString("points");
        for (int i = 0; i < 3; i++) {
            double lat = 52.370 + 0.002 * (i + 1);
            assertTrue(points, PolyUtil.decode(points).stream().anyMatch(p -> Math.abs(p.latitude - lat) < 0.00001));
        }

        // a pit stop: the fixes are posted first, then the stop; the answer's steps are stored
        Destination place = new Destination((int) ((now + 40000L) / 1000), new CoordLocation(4.890, 52.376), "Damrak 1, Amsterdam", "Damrak 1", "Amsterdam", "Netherlands");
        trip.addPitstopToTripWithPlace(app, id, fix(52.376, 4.890, now + 40000L), place);
        await(() -> PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getSteps().size() == 2);
        assertTrue(call("GET", "/trips/" + id, null, token).getJSONObject("stats").getInt("distance") > 500);
        // the leg after the stop is uploaded too: its fixes reach the server's second step. Meanwhile a vehicle is
        // added (answered 201), and its answer comes in after the upload's (200) but before the app takes either in.
        java.util.List<String> answered = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        app.requestQueue.addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) answered.add(request.getUrl());
        });
        trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);
        for (int i = 0; i < 3; i++) trip.appendLocation(fix(52.3765 + 0.0005 * i, 4.890, now + 45000L + i * 5000L));
        boolean[] posted = {false};
        trip.postLocationsUpdate(app, (response, error, message) -> posted[0] = true);
        for (int i = 0; i < 400 && answered.stream().noneMatch(u -> u.endsWith("/update")); i++) Thread.sleep(25);
        new nl.syvemex.passenger.model.vehicle.UserVehicle().addVehicle(app, Integer.valueOf(user.getString("id")), null, null, null, "NL", "AB-123-C", null, null, null, null);
        for (int i = 0; i < 400 && answered.stream().noneMatch(u -> u.endsWith("/vehicles/add")); i++) Thread.sleep(25);
        await(() -> posted[0]);
        String leg = call("GET", "/trips/" + id, null, token).getJSONArray("steps").getJSONObject(1).getJSONObject("polyline").getString("points");
        assertEquals(leg, 3, PolyUtil.decode(leg).stream().filter(p -> p.latitude > 52.3762 && p.latitude < 52.378).count());
        // the next upload sends only the fix taken since: the leg's fixes are not sent twice
        trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);
        trip.appendLocation(fix(52.3778, 4.890, now + 58000L));
        boolean[] postedNext = {false};
        trip.postLocationsUpdate(app, (response, error, message) -> postedNext[0] = true);
        await(() -> postedNext[0]);
        leg = call("GET", "/trips/" + id, null, token).getJSONArray("steps").getJSONObject(1).getJSONObject("polyline").getString("points");
        assertEquals(leg, 4, PolyUtil.decode(leg).stream().filter(p -> p.latitude > 52.3762 && p.latitude < 52.378).count());

        // manual check-out at the last fix ends the trip on both sides
        CheckInPlanner.manualCheckout(null, new RealmLocation(52.378, 4.890, now + 60000L, "Dam", true), null, null, app);
        await(() -> PSTrip.getActiveTrip(RealmManager.getThreadRealm()) == null);
        assertEquals("completed", call("GET", "/trips/" + id, null, token).getString("status"));
        assertNull(PSTrip.getActiveTrip(realm));
    }

    @Test
    public void shortAutoPilotTripBackAtItsStartIsAborted() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        ApiRequests.apiHost = BackendStandIn.start();
        JSONObject user = signedIn(app, "short@example.com");
        String token = user.getString("token");
        RealmManager.getThreadRealm().executeTransaction(r -> r.createObjectFromJson(nl.syvemex.passenger.model.PSUser.class, user.toString()));
        // checked in half an hour ago with no destination; the car went 200 m up the street and came back, then stood still
        long start = System.currentTimeMillis() / 1000 - 1800;
        JSONObject tripJson = call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)).put("departure_time", start))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
        PSTrip trip = PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), tripJson);
        String id = trip.getId();
        trip.appendLocation(fix(52.3718, 4.890, (start + 300) * 1000));

        // the trip is too short to keep: it is aborted on the server
        assertTrue(trip.maybeAddPitStopOrCheckoutAtStationaryLocation(app, fix(52.3701, 4.890, System.currentTimeMillis())));
        await(() -> {
            try {
                return "aborted".equals(call("GET", "/trips/" + id, null, token).getString("status"));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
