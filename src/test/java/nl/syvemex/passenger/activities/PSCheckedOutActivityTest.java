/*
 * Checks that the checkout summary, opened through the planner's checked-out notification, shows
 * the finished trip. A completed trip with id 701 and a destination named Office is stored in
 * Realm, and the notification is shown with a duration and a distance. The application's
 * started-activity intents are then drained until one targets PSCheckedOutActivity. That intent
 * builds the screen, whose destination, time and distance fields are compared, and whose exit
 * button must finish it.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;

/** Job 20: the checkout summary opened by the planner shows the finished trip and closes on exit. */
@RunWith(RobolectricTestRunner.class)
public class PSCheckedOutActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void summaryShowsTrip() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("cat@example.com");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSTrip.class, new JSONObject().put("id", "701").put("status", "completed").put("travel_mode", "WALKING")
                .put("destination", new JSONObject().put("id", "office").put("name", "Office")));
        realm.commitTransaction();

        PSApplicationClass app = PSApplicationClass.getInstance();
        // The trip id, duration text and distance are passed as given. The screen is expected to
        // find the trip by that id.
        CheckInPlanner.showCheckedOutNotification(app, "701", "15 min", 4.25);
        // Runs posted main-thread work so that the activity start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (!PSCheckedOutActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(app).getNextStartedActivity();

        PSCheckedOutActivity screen = Robolectric.buildActivity(PSCheckedOutActivity.class, intent).setup().get();
        assertEquals("Office", ((TextView) screen.findViewById(R.id.location)).getText().toString());
        assertEquals("15 min", ((TextView) screen.findViewById(R.id.time_value)).getText().toString());
        // The distance is shown with one decimal: 4.25 formats as "4.3" in an English locale,
        // because String.format rounds half up.
        assertEquals(String.format("%.1f", 4.25), ((TextView) screen.findViewById(R.id.distance_value)).getText().toString());
        screen.findViewById(R.id.exit).performClick();
        // The exit button must finish the screen straight away; the test does not wait for it.
        assertTrue(screen.isFinishing());
    }
}
