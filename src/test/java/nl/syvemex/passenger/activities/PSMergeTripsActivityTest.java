package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

/** Job 14: the day's trips are listed and "merge all" merges them into the first one. */
@RunWith(RobolectricTestRunner.class)
public class PSMergeTripsActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    private static JSONObject place(double lat, double lng, String timeKey, long time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng)).put(timeKey, time);
    }

    @Test
    public void mergeAllTripsOfADay() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("merge@example.com").getString("token");
        long now = System.currentTimeMillis() / 1000;
        long start = now - now % 86400 + 8 * 3600;
        String firstId = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(52.37, 4.89, "departure_time", start)).put("destination", place(52.38, 4.90, "arrival_time", start + 600)), token).getJSONObject("trip").getString("id");
        String secondId = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(52.38, 4.90, "departure_time", start + 900)).put("destination", place(52.40, 4.95, "arrival_time", start + 1800)), token).getJSONObject("trip").getString("id");

        // The second trip starts where the first ended, so it offers the merge; dismissing it (allow_merge false) merges
        // nothing and stops the offer. Read through the merge screen's own calls: a row that offers the merge needs
        // item_trip_merge's spinner inside merge_container (issue 19).
        boolean[] done = new boolean[1];
        PSTrip.fetchTripsInPeriod(RuntimeEnvironment.getApplication(), start - 3600, start + 7200, (r, e, m) -> done[0] = true);
        ScreenTestSupport.await(() -> done[0]);
        assertEquals(Integer.valueOf(firstId), PSTrip.getTripByID(RealmManager.getThreadRealm(), secondId).getMerge_with());
        done[0] = false;
        PSTrip.getTripByID(RealmManager.getThreadRealm(), secondId).refuseMerge(Collections.singletonList(firstId), RuntimeEnvironment.getApplication(), (r, e, m) -> done[0] = true);
        ScreenTestSupport.await(() -> done[0]);
        PSTrip second = PSTrip.getTripByID(RealmManager.getThreadRealm(), secondId);
        assertTrue(!second.isAllow_merge() && second.getMerge_with() == null);
        assertEquals("completed", ScreenTestSupport.call("GET", "/trips/" + firstId, null, token).getString("status"));
        assertEquals("completed", ScreenTestSupport.call("GET", "/trips/" + secondId, null, token).getString("status"));

        PSMergeTripsActivity screen = Robolectric.buildActivity(PSMergeTripsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSMergeTripsActivity.class).putExtra("date", start)).setup().get();
        LinearLayout rows = screen.findViewById(R.id.view_container);
        ScreenTestSupport.await(() -> rows.getChildCount() >= 2);
        screen.findViewById(R.id.merge_button).performClick();
        ScreenTestSupport.await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<?> aborted = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA);
        assertEquals(1, aborted.size());
        assertEquals("aborted", ScreenTestSupport.call("GET", "/trips/" + aborted.get(0), null, token).getString("status"));
    }
}
