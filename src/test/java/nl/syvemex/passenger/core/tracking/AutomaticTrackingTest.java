package nl.syvemex.passenger.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.DetectedActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.ApiRequests;

/** Job 19: fixes from the location provider make PSLocationService check in a trip at the backend, upload its locations and check it out. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticTrackingTest {

    @org.junit.Before
    public void freshProcess() {
        // A fresh process starts without an earlier test's main screen, which trip updates would refresh.
        nl.syvemex.passenger.utils.NotificationHelper.callback = null;
    }

    private static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        return BackendStandIn.call(method, path, body, token);
    }

    private static Location fix(double lat, double lng, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10f);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The fix comes in and, as on a phone within the 5 s before the next one, the service's location thread handles it. */
    private static void drive(PSLocationService service, LocationManager lm, Location fix) throws Exception {
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        ((ExecutorService) ReflectionHelpers.getField(service, "locationExecutor")).submit(() -> { }).get(60, TimeUnit.SECONDS);
    }

    @Test
    public void roundTripFromHomeChecksInUploadsAndChecksOutTheTrip() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        ApiRequests.useHost(BackendStandIn.start());
        for (int i = 0; i < 600 && app.requestQueue == null; i++) Thread.sleep(50);
        assertNotNull(app.requestQueue);
        JSONObject user = call("POST", "/users/create", null, new JSONObject().put("email", "driver@example.com").put("password", "secret1"))
                .getJSONObject("user");
        app.preferencesManager.setAuthenticationToken(user.getString("token"));
        app.preferencesManager.setUserId(app, user.getString("id"));
        // RealmManager keeps one Realm per thread for the process; the Application of an earlier test
        // in this JVM may have left one open on this thread.
        RealmManager.getThreadRealm().close();
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A service started by an earlier test in this JVM stays in the static field (no process ends), and the
        // check-in would be finished on it while this one, unaware of the copy, clears the fixes being copied.
        PSLocationService.instance = null;
        PSLocationService service = Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1).get();
        // a fix every 5 s
        long clock = System.currentTimeMillis();
        for (int i = 0; i < 30; i++) {
            // about 33 m further north each time
            drive(service, lm, fix(52.3700 + 0.0003 * i, 4.8900, clock += 5000L));
        }
        // the drive goes on until the service has checked the trip in
        int far = 30;
        for (; far < 90 && PSTrip.getActiveTrip(RealmManager.getThreadRealm()) == null; far++) {
            drive(service, lm, fix(52.3700 + 0.0003 * far, 4.8900, clock += 5000L));
            Thread.sleep(100);
        }
        // the check-in's requests answer in the machine's own time
        for (int i = 0; i < 400 && PSTrip.getActiveTrip(RealmManager.getThreadRealm()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        PSTrip trip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
        assertNotNull(trip);
        String id = trip.getId();
        // the device's geocoder names nothing and no place is known there: the trip starts at the server's address for the spot
        assertTrue(trip.getOrigin().getName(), trip.getOrigin().getName().matches("52\\.3\\d+, 4\\.89000"));

        // the fixes gathered before the check-in are uploaded to the new trip: the service checks in once the drive
        // is over 200 m from home, and the fixes that come while the check-in is answered are added
        JSONObject stored = call("GET", "/trips/" + id, user.getString("token"), null);
        for (int i = 0; i < 400 && !(stored.getJSONArray("steps").getJSONObject(0).optDouble("moving_distance") > 200); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = call("GET", "/trips/" + id, user.getString("token"), null);
        }
        assertEquals("active", stored.getString("status"));
        assertTrue(stored.toString(), stored.getJSONArray("steps").getJSONObject(0).optDouble("moving_distance") > 200);

        // driving back and standing still at home: once stationary long enough the service checks the round trip out
        for (int i = 0; i < far + 92 && "active".equals(call("GET", "/trips/" + id, user.getString("token"), null).getString("status")); i++) {
            drive(service, lm, fix(52.3700 + 0.0003 * Math.max(0, far - 2 - i), 4.8900, clock += 5000L));
            Thread.sleep(50);
        }
        // the checkout's requests answer in the machine's own time
        for (int i = 0; i < 400 && "active".equals(call("GET", "/trips/" + id, user.getString("token"), null).getString("status")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("completed", call("GET", "/trips/" + id, user.getString("token"), null).getString("status"));
    }

    @Test
    public void motionUpdatesArriveAgainAfterTrackingStoppedAndStartedThem() {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        PSMotionReceiver motions = new PSMotionReceiver(app);
        // tracking started, then stopped when it was no longer needed
        motions.startMotionUpdates();
        motions.stopMotionUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        // requests kept from earlier tests in this JVM are counted in both deliveries
        DetectedActivity driving = new DetectedActivity(DetectedActivity.IN_VEHICLE, 90);
        ActivityTransitionEvent startsDriving = new ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos());
        int earlierUpdates = ActivityRecognitionClient.deliverActivities(driving);
        int earlierTransitions = ActivityRecognitionClient.deliverTransitions(startsDriving);

        // tracking starts again: the motions reach the app again
        motions.startMotionUpdates();
        assertEquals(earlierUpdates + 1, ActivityRecognitionClient.deliverActivities(driving));
        assertEquals(earlierTransitions + 1, ActivityRecognitionClient.deliverTransitions(startsDriving));
        motions.stopMotionUpdates();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stoppedServiceNoLongerWatchesTheNetwork() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        app.preferencesManager.setAuthenticationToken("token");
        app.preferencesManager.setUserId(app, "u1");
        JSONObject user = new JSONObject().put("id", "u1");
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ServiceController<PSLocationService> tracking = Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);
        int watching = shadowOf(cm).getNetworkCallbacks().size();
        tracking.destroy();
        assertEquals(watching - 1, shadowOf(cm).getNetworkCallbacks().size());
    }
}
