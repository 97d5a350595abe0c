/*
 * Follows a pit stop edit from the edit screen, through the place picker, back to the trip screen
 * that sends it to the server. Two completed trips are posted and the first is stored in Realm.
 * Its first step's departure stop is edited, replaced in PSPreCheckoutActivity by the second
 * trip's nearby cafe, renamed and saved. The edit screen returns an update URL in its result
 * intent. That intent is handed to PSNewJourneyActivity through onActivityResult with the request
 * code from AppState. The test waits for the new name at the server and then in the stored trip.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import com.applidium.headerlistview.HeaderListView;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.AppState;

/** Job 13: a pit stop moved to a place picked from the place picker's list and renamed on the edit screen goes back to the trip screen, which saves it at the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PSEditPitstopActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    /**
     * Builds one stop with the given lat, lng fixed at 4.9, the time under timeKey, and a place
     * whose address is the name plus " 1, Amsterdam". For example, stop("p1", "Home", 52.37, ...)
     * gives the address "Home 1, Amsterdam".
     */
    private static JSONObject stop(String id, String name, double lat, String timeKey, long time) throws Exception {
        return new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", 4.9)).put(timeKey, time)
                .put("place", new JSONObject().put("id", id).put("name", name).put("address", name + " 1, Amsterdam"));
    }

    @Test
    public void renamedStopIsReturned() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("stop@example.com").getString("token");
        // Epoch seconds two hours ago. Both trips end at start+1200 and start+4800, which are 100
        // and 40 minutes ago, so both lie in the past.
        long start = System.currentTimeMillis() / 1000 - 7200;
        JSONObject trip = ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", stop("p1", "Home", 52.37, "departure_time", start)).put("destination", stop("p2", "Office", 52.40, "arrival_time", start + 1200)), token)
                .getJSONObject("trip");
        // A later trip left from the same spot, saved there as a cafe.
        ScreenTestSupport.call("POST", "/trips/completed", new JSONObject().put("travel_mode", "DRIVING")
                .put("origin", stop("p3", "Cafe", 52.3702, "departure_time", start + 3600)).put("destination", stop("p2", "Office", 52.40, "arrival_time", start + 4800)), token);
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSTrip.class, trip);
        realm.commitTransaction();
        // Takes the id of the first step's departure stop in the first trip, the stop whose name
        // is checked as Home below.
        int stopId = trip.getJSONArray("steps").getJSONObject(0).getJSONObject("departure_stop").getInt("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSEditPitstopActivity.class)
                .putExtra("stop_id", stopId).putExtra("trip_id", trip.getInt("id")).putExtra("split", false);
        PSEditPitstopActivity screen = Robolectric.buildActivity(PSEditPitstopActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.name_edittext);
        assertEquals("Home", name.getText().toString());

        // The place picker lists the stop and the nearest visited place; a tap on the cafe's row picks it.
        screen.findViewById(R.id.address_container).performClick();
        // The edit screen starts the picker for a result. The same intent is needed again later to
        // deliver that result back.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PSPreCheckoutActivity picker = Robolectric.buildActivity(PSPreCheckoutActivity.class, pick).setup().get();
        ListView rows = ((HeaderListView) picker.findViewById(R.id.list)).getListView();
        // A one-element array lets the lambda record the found row, since captured locals must be
        // effectively final.
        View[] cafe = new View[1];
        ScreenTestSupport.await(() -> {
            // Scrolls to the end on each poll so that rows loaded late are laid out as children
            // before they are searched.
            rows.setSelection(rows.getCount() - 1); // scrolled to the list's end
            for (int i = 0; i < rows.getChildCount(); i++) {
                android.widget.TextView title = rows.getChildAt(i).findViewById(R.id.text);
                // Only shown rows titled Cafe count, and the click target is the row's container,
                // not its title.
                if (title != null && title.isShown() && "Cafe".contentEquals(title.getText())) cafe[0] = rows.getChildAt(i).findViewById(R.id.container);
            }
            return cafe[0] != null;
        });
        cafe[0].performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the edit screen, as Android does when
        // the picker returns.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Cafe", name.getText().toString());
        name.setText("Gym");
        screen.findViewById(R.id.save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The URL is built from the trip id and stop id, for example /trips/12/pitstops/34/update.
        assertEquals("/trips/" + trip.getInt("id") + "/pitstops/" + stopId + "/update", result.getStringExtra("url"));

        // The trip screen that asked for the edit sends it to the server.
        PSNewJourneyActivity journey = Robolectric.buildActivity(PSNewJourneyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PSNewJourneyActivity.class).putExtra("id", trip.getString("id")).putExtra("mode", "completed")).setup().get(); // as the timeline opens a completed trip
        // Calls onActivityResult directly, with AppState.requestCode12040 as the request code for
        // the edit.
        journey.onActivityResult(AppState.requestCode12040, Activity.RESULT_OK, result);
        ScreenTestSupport.await(() -> {
            try {
                // Matches the quoted name inside the trip's JSON text, so Gym appearing only
                // inside a longer value does not count.
                return ScreenTestSupport.call("GET", "/trips/" + trip.getInt("id"), null, token).toString().contains("\"Gym\"");
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        // The answer is stored on the device, where the trip's details read it.
        String tripId = trip.getString("id");
        // Reads the thread Realm again on each poll and follows step 0's departure stop to its
        // place name.
        ScreenTestSupport.await(() -> "Gym".equals(PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId).getSteps().get(0).getDeparture_stop().getPlace().getName()));
    }
}
