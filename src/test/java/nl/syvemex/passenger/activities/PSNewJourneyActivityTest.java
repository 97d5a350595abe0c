package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

/** Job 12: the trip details screen opens a stored trip, saves a note after a vehicle change, and deletes (aborts) it at the server. */
@RunWith(RobolectricTestRunner.class)
public class PSNewJourneyActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    private static JSONObject stop(String id, String name, double lat, String timeKey, long time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", 4.9)).put(timeKey, time)
                .put("place", new JSONObject().put("id", id).put("name", name).put("address", name + " 1, Amsterdam"));
    }

    @Test
    public void openTripAndDeleteIt() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("trip@example.com");
        String token = user.getString("token");
        long start = System.currentTimeMillis() / 1000 - 7200;
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", stop("p1", "Home", 52.37, "departure_time", start)).put("destination", stop("p2", "Office", 52.40, "arrival_time", start + 1200)), token)
                .getJSONObject("trip");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSTrip.class, trip);
        realm.commitTransaction();
        String id = trip.getString("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSNewJourneyActivity.class)
                .putExtra("id", id).putExtra("userid", user.getString("id"));
        PSNewJourneyActivity screen = Robolectric.buildActivity(PSNewJourneyActivity.class, intent).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.vpPager);
        ScreenTestSupport.await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The trip starts new, so the app offers to purge its steps (PSTrip.canBeModified decides the steps' purge buttons).
        assertTrue(PSTrip.getTripByID(RealmManager.getThreadRealm(), id).canBeModified(screen));

        // The trip's vehicle is changed, then a note is typed on the tags screen the details open.
        JSONObject car = ScreenTestSupport.call("POST", "/users/" + user.getString("id") + "/vehicles/add", new JSONObject()
                .put("license", "NT-01").put("vclass", new JSONObject().put("id", 1)), token).getJSONObject("user_vehicle");
        boolean[] stored = new boolean[1];
        UserVehicle.updateUserVehiclesFromArray(RuntimeEnvironment.getApplication(), new JSONArray().put(car), true, v -> stored[0] = true);
        ScreenTestSupport.await(() -> stored[0]);
        screen.patchTripVehicle(new ArrayList<>(Collections.singletonList(id)), car.getInt("id"));
        ScreenTestSupport.await(() -> !PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getTrip_vehicles().isEmpty());
        screen.goToTags();
        PSTagsActivity tags = Robolectric.buildActivity(PSTagsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        tags.tagsEditText.setText("Client visit");
        tags.findViewById(R.id.apply_button).performClick();
        ScreenTestSupport.await(() -> "Client visit".equals(PSTrip.getTripByID(RealmManager.getThreadRealm(), id).getNotes()));
        assertEquals("Client visit", ScreenTestSupport.call("GET", "/trips/" + id, null, token).getString("notes"));

        screen.findViewById(R.id.delete_button).performClick();
        screen.deleteTripButton.performClick();

        ScreenTestSupport.await(() -> {
            try { return "aborted".equals(ScreenTestSupport.call("GET", "/trips/" + id, null, token).getString("status")); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
    }
}
