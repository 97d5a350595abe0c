package nl.syvemex.passenger.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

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

/** Job 12: the trip details screen opens a stored trip and deletes (aborts) it at the server. */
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
        // A new trip with a pit stop: two steps, each of which may be purged while the trip is new.
        ScreenTestSupport.call("POST", "/trips/checkin", new JSONObject().put("stop_info", stop("p1", "Home", 52.37, "departure_time", start))
                .put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token);
        ScreenTestSupport.call("POST", "/trips/" + ScreenTestSupport.call("GET", "/trips?status=active", null, token).getJSONArray("trips").getJSONObject(0).getString("id") + "/pitstops/add",
                new JSONObject().put("stop_info", stop("p3", "Shop", 52.38, "arrival_time", start + 600)).put("next_step", new JSONObject().put("travel_mode", "DRIVING")), token);
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/checkout", new JSONObject().put("stop_info", stop("p2", "Office", 52.40, "arrival_time", start + 1200)), token)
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
        ScreenTestSupport.await(() -> { View purge = screen.findViewById(R.id.delete_button_step); return purge != null && purge.getVisibility() == View.VISIBLE; });
        screen.findViewById(R.id.delete_button).performClick();
        screen.deleteTripButton.performClick();

        ScreenTestSupport.await(() -> {
            try { return "aborted".equals(ScreenTestSupport.call("GET", "/trips/" + id, null, token).getString("status")); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
    }
}
