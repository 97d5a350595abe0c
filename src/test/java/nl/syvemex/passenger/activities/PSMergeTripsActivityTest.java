package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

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

/** Job 14: the day's trips are listed, a trip's merge partner is merged from its row, and "merge all" merges the rest into the first one. */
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
        JSONObject first = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(52.37, 4.89, "departure_time", start)).put("destination", place(52.38, 4.90, "arrival_time", start + 600)), token).getJSONObject("trip");
        String partner = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(52.38, 4.90, "departure_time", start + 900)).put("destination", place(52.39, 4.92, "arrival_time", start + 1200)), token).getJSONObject("trip").getString("id");
        ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(52.39, 4.92, "departure_time", start + 1500)).put("destination", place(52.40, 4.95, "arrival_time", start + 1800)), token);
        // The stand-in names no merge partner yet; the first trip is stored as the timeline stores one that names its partner.
        PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), first.put("merge_with", Integer.parseInt(partner)));

        // The first trip's row offers the merge with its partner.
        PSMergeTripsActivity pairs = Robolectric.buildActivity(PSMergeTripsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSMergeTripsActivity.class).putExtra("date", start)).setup().get();
        LinearLayout pairRows = pairs.findViewById(R.id.view_container);
        ScreenTestSupport.await(() -> pairRows.findViewWithTag(first.optString("id")) != null);
        View merge = pairRows.findViewWithTag(first.optString("id")).findViewById(R.id.merge_container);
        assertTrue(merge.isShown() && merge.findViewById(R.id.merge_pic).isShown());
        merge.performClick();
        ScreenTestSupport.await(() -> pairRows.findViewWithTag(partner) == null);
        assertEquals("aborted", ScreenTestSupport.call("GET", "/trips/" + partner, null, token).getString("status"));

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
