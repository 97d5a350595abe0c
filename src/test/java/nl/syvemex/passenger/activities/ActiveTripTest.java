package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the new-trip button of the main screen opens the active trip's actions; abort ends the trip at the server; with no free trips left it opens NoTripsLeftActivity. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTripTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
        nl.syvemex.passenger.core.tracking.PSLocationService.instance = null; // the tracking service one test started, which a new process starts without
    }

    @Test
    @Config(qualifiers = "h2400dp") // the stand-in layout stacks every view of the screen above the list
    public void abortActiveTripFromActionSheet() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("drive@example.com");
        String token = user.getString("token");
        PSApplicationClass app = PSApplicationClass.getInstance();
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
        PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), trip);

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        // the timeline's refresh of the trip (sent once its list is in) answers it still active: the tap comes once it is in
        ScreenTestSupport.settle("GET /trips/" + trip.getString("id"));
        // the active trip's row writes white on its card (container3), which the adapter paints in the travel mode's colour: the first background behind its origin is that card's
        View row = main.timelineFragment.timelineRV.findViewHolderForAdapterPosition(main.timelineFragment.tripsAdapter.getItems().indexOf(trip.getString("id"))).itemView;
        View behind = (View) row.findViewById(R.id.textOrigin).getParent();
        while (behind.getBackground() == null) behind = (View) behind.getParent();
        assertSame(row.findViewById(R.id.container3), behind);
        // an active trip has the tracking service running, here before its first fix
        org.robolectric.android.controller.ServiceController<nl.syvemex.passenger.core.tracking.PSLocationService> tracking = Robolectric.buildService(nl.syvemex.passenger.core.tracking.PSLocationService.class).create().startCommand(0, 1);
        main.findViewById(R.id.new_trip).performClick();
        main.abortTrip.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();

        ScreenTestSupport.await(() -> {
            try {
                return "aborted".equals(ScreenTestSupport.call("GET", "/trips/" + trip.getString("id"), null, token).optString("status"))
                        && PSTrip.getActiveTrip(RealmManager.getThreadRealm()) == null;
            } catch (Exception e) {
                return false;
            }
        });

        // A checkout 800 m from the user's only place (the trip's start) ends the trip where it is, not at that place.
        JSONObject next = ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", app.preferencesManager.getAppUuid(app)))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token).getJSONObject("trip");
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
        tracking.destroy();
    }

    @Test
    public void newTripWithNoFreeTripsLeftOpensTheLimit() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("limit@example.com");
        String token = user.getString("token");
        PSApplicationClass app = PSApplicationClass.getInstance();
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();

        // the free plan's trips of this month used up: the account is reloaded and the new-trip button leads to the limit
        // (they leave now: in a month's first minutes, trips of ten minutes ago would be last month's)
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < nl.syvemex.passenger.backend.BackendStore.FREE_TRIPS_PER_MONTH; i++) ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", new JSONObject().put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)).put("departure_time", now))
                .put("destination", new JSONObject().put("location", new JSONObject().put("lat", 52.380).put("lng", 4.900)).put("arrival_time", now + 300)), token);
        boolean[] refreshed = new boolean[1];
        nl.syvemex.passenger.model.PSUser.refreshUser(app, user.getString("id"), true, (r, e, m) -> refreshed[0] = true);
        ScreenTestSupport.await(() -> refreshed[0]);
        main.findViewById(R.id.new_trip).performClick();
        org.junit.Assert.assertEquals(NoTripsLeftActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
