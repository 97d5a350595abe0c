/*
 * Exercises the trip merge screen against the backend under Robolectric. Each test signs in, logs
 * consecutive drives on one day through the completed-trips route and opens PSMergeTripsActivity
 * with that day's start as its "date" extra. The first test merges a pair from its row and checks
 * the result intent. It then refuses a merge offer and checks that "merge all" aborts exactly one
 * trip. The second test stops the backend before "merge all" and checks that the screen stays open
 * with a dialog and nothing recorded as aborted. BackendStandIn is stopped after every test,
 * including failed ones.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

/** Job 14: the day's trips are listed, a trip's merge partner is merged from its row, and "merge all" merges the rest into the first one. */
@RunWith(RobolectricTestRunner.class)
public class PSMergeTripsActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    /**
     * timeKey lets one helper build both the origin, with "departure_time", and the destination,
     * with "arrival_time", of a drive.
     */
    private static JSONObject place(double lat, double lng, String timeKey, long time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng)).put(timeKey, time);
    }

    /** Logs a completed drive at the backend and returns its id. */
    private static String drive(String token, double fromLat, double fromLng, long departure, double toLat, double toLng, long arrival) throws Exception {
        // The new trip's id is read from the "trip" object in the response and returned as a
        // string, matching the view tags and Realm lookups used later.
        return ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", place(fromLat, fromLng, "departure_time", departure)).put("destination", place(toLat, toLng, "arrival_time", arrival)), token)
                .getJSONObject("trip").getString("id");
    }

    @Test
    public void mergeAllTripsOfADay() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("merge@example.com").getString("token");
        long now = System.currentTimeMillis() / 1000;
        // start is 08:00 UTC of the current UTC day. For example, now = 100000 gives 100000 %
        // 86400 = 13600, so start = 86400 + 28800 = 115200. Before 08:00 UTC this start lies later
        // today.
        long start = now - now % 86400 + 8 * 3600;
        // The three drives chain end to start, each ending where the next begins, with 300-second
        // gaps. The first ends at start+600 and the second leaves at start+900, so the trips are
        // candidates for merging.
        String firstId = drive(token, 52.37, 4.89, start, 52.38, 4.90, start + 600);
        String secondId = drive(token, 52.38, 4.90, start + 900, 52.39, 4.92, start + 1200);
        String thirdId = drive(token, 52.39, 4.92, start + 1500, 52.40, 4.95, start + 1800);

        // Each trip that starts where the one before ended offers the merge with it.
        boolean[] done = new boolean[1];
        // The window from start-3600 to start+7200 covers all three drives, which end by
        // start+1800. The callback only sets the flag polled by await.
        PSTrip.fetchTripsInPeriod(RuntimeEnvironment.getApplication(), start - 3600, start + 7200, (r, e, m) -> done[0] = true);
        ScreenTestSupport.await(() -> done[0]);
        // merge_with holds the partner's id as an Integer, so firstId is converted before
        // comparing.
        assertEquals(Integer.valueOf(firstId), PSTrip.getTripByID(RealmManager.getThreadRealm(), secondId).getMerge_with());

        // The second trip's row offers the merge with its partner, the first.
        PSMergeTripsActivity pairs = Robolectric.buildActivity(PSMergeTripsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSMergeTripsActivity.class).putExtra("date", start)).setup().get();
        LinearLayout pairRows = pairs.findViewById(R.id.view_container);
        // Rows are tagged with their trip's id and appear only once the screen has loaded the day,
        // hence the wait.
        ScreenTestSupport.await(() -> pairRows.findViewWithTag(secondId) != null);
        View merge = pairRows.findViewWithTag(secondId).findViewById(R.id.merge_container);
        assertTrue(merge.isShown() && merge.findViewById(R.id.merge_pic).isShown());
        merge.performClick();
        // The first trip's row disappears because the merge aborts the partner, the first trip,
        // rather than the second trip whose row was tapped.
        ScreenTestSupport.await(() -> pairRows.findViewWithTag(firstId) == null);
        assertEquals("aborted", ScreenTestSupport.call("GET", "/trips/" + firstId, null, token).getString("status"));
        // "Done" closes the screen with that merge as its result, so the timeline drops the merged-away trip.
        pairs.findViewById(R.id.merge_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pairs).getResultCode());
        // The result extra is read as an ArrayList, and the merged-away id must be in it.
        assertTrue(((ArrayList<?>) shadowOf(pairs).getResultIntent().getSerializableExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA)).contains(firstId));

        // Dismissing the third's offer (allow_merge false) merges nothing and stops it.
        done[0] = false;
        // refuseMerge is given the second trip's id as the refused partner. Both trips must stay
        // "completed" at the server afterwards.
        PSTrip.getTripByID(RealmManager.getThreadRealm(), thirdId).refuseMerge(Collections.singletonList(secondId), RuntimeEnvironment.getApplication(), (r, e, m) -> done[0] = true);
        ScreenTestSupport.await(() -> done[0]);
        PSTrip third = PSTrip.getTripByID(RealmManager.getThreadRealm(), thirdId);
        assertTrue(!third.isAllow_merge() && third.getMerge_with() == null);
        assertEquals("completed", ScreenTestSupport.call("GET", "/trips/" + secondId, null, token).getString("status"));
        assertEquals("completed", ScreenTestSupport.call("GET", "/trips/" + thirdId, null, token).getString("status"));

        PSMergeTripsActivity screen = Robolectric.buildActivity(PSMergeTripsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSMergeTripsActivity.class).putExtra("date", start)).setup().get();
        LinearLayout rows = screen.findViewById(R.id.view_container);
        // After the first trip was aborted, at least the second and third trips are expected as
        // rows before "merge all" is tapped.
        ScreenTestSupport.await(() -> rows.getChildCount() >= 2);
        screen.findViewById(R.id.merge_button).performClick();
        ScreenTestSupport.await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<?> aborted = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA);
        // Exactly one trip is aborted, which is consistent with the refused pair being merged no
        // further.
        assertEquals(1, aborted.size());
        assertEquals("aborted", ScreenTestSupport.call("GET", "/trips/" + aborted.get(0), null, token).getString("status"));
    }

    @Test
    public void mergeAllWithoutAnAnswerKeepsTheScreen() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("mergefail@example.com").getString("token");
        long now = System.currentTimeMillis() / 1000;
        // Same 08:00 UTC start as the first test, with two chained drives to make a mergeable
        // pair.
        long start = now - now % 86400 + 8 * 3600;
        drive(token, 52.37, 4.89, start, 52.38, 4.90, start + 600);
        drive(token, 52.38, 4.90, start + 900, 52.39, 4.92, start + 1200);
        PSMergeTripsActivity screen = Robolectric.buildActivity(PSMergeTripsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSMergeTripsActivity.class).putExtra("date", start)).setup().get();
        LinearLayout rows = screen.findViewById(R.id.view_container);
        ScreenTestSupport.await(() -> rows.getChildCount() >= 2);

        // The server is out of reach: the loader goes, the screen stays and says so, and "merge all" can be tried again.
        BackendStandIn.stop();
        screen.findViewById(R.id.merge_button).performClick();
        ScreenTestSupport.await(() -> screen.findViewById(R.id.loader_container).getVisibility() == View.GONE);
        assertTrue(!screen.isFinishing() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A failed merge must add nothing to abortedTripIds, so a retry starts from an empty list.
        assertTrue(screen.abortedTripIds.isEmpty());
    }
}
