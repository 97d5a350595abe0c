package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the new-trip button of the main screen opens the active trip's actions; abort ends the trip at the server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTripTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void abortActiveTripFromActionSheet() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("drive@example.com").getString("token");
        PSApplicationClass app = PSApplicationClass.getInstance();
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
        PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), trip);

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        main.findViewById(R.id.new_trip).performClick();
        main.abortTrip.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();

        ScreenTestSupport.await(() -> {
            try {
                return "aborted".equals(ScreenTestSupport.call("GET", "/trips/" + trip.getString("id"), null, token).optString("status"));
            } catch (Exception e) {
                return false;
            }
        });

        // A checkout 800 m from the user's only place (the trip's start) ends the trip where it is, not at that place.
        JSONObject next = ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
        ScreenTestSupport.await(() -> PSTrip.getActiveTrip(RealmManager.getThreadRealm()) == null); // the abort has settled
        PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), next);
        Location here = new Location("gps");
        here.setLatitude(52.377);
        here.setLongitude(4.890);
        PSTrip.getActiveTrip(RealmManager.getThreadRealm()).performCheckoutWithLocation(main, here); // what the sheet's check-out does with the last fix
        ScreenTestSupport.await(() -> {
            try {
                return !PSTrip.isCheckingOut() && "completed".equals(ScreenTestSupport.call("GET", "/trips/" + next.getString("id"), null, token).optString("status"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(52.377, ScreenTestSupport.call("GET", "/trips/" + next.getString("id"), null, token).getJSONObject("destination").getJSONObject("location").getDouble("lat"), 0.0005);
    }
}
