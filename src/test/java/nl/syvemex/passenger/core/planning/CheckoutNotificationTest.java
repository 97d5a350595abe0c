package nl.syvemex.passenger.core.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.PSCheckedOutActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 20: a checkout answer gives the summary screen in front, or the notification with tag buttons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutNotificationTest {

    private static JSONObject checkout(String id) throws Exception {
        // Holds only the fields the summary path reads; the distance of 12500 makes the distance
        // extra positive.
        JSONObject trip = new JSONObject().put("id", id).put("status", "completed").put("travel_mode", "DRIVING")
                .put("stats", new JSONObject().put("distance", 12500).put("elapsed", 900));
        return new JSONObject().put("trip", trip);
    }

    /** A trip checked in and out at the stand-in, from Amsterdam's centre to a spot with no known place; the checkout's answer. */
    private static JSONObject checkoutAtStandIn(String token) throws Exception {
        // Seconds, not milliseconds: departure 1800 s before now and arrival 900 s after
        // departure, so the trip ends 15 minutes in the past.
        long start = System.currentTimeMillis() / 1000 - 1800;
        BackendStandIn.call("POST", "/trips/checkin", new JSONObject().put("stop_info", new JSONObject()
                .put("location", new JSONObject().put("lat", 52.370).put("lng", 4.890)).put("departure_time", start)), token);
        return BackendStandIn.call("POST", "/trips/checkout", new JSONObject().put("stop_info", new JSONObject()
                .put("location", new JSONObject().put("lat", 52.440).put("lng", 4.820)).put("arrival_time", start + 900)), token);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void checkoutShowsSummaryInFrontAndTagNotificationInBackground() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();

        // Foreground first: the answer must open the summary screen rather than post a
        // notification.
        app.preferencesManager.setBackground(null, false);
        CheckInPlanner.createCheckoutNotification(app, checkout("501"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent summary = shadowOf(app).getNextStartedActivity();
        // Skips any other activities started on the way, taking the first intent that targets
        // PSCheckedOutActivity.
        while (summary != null && !PSCheckedOutActivity.class.getName().equals(summary.getComponent().getClassName())) {
            summary = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("501", summary.getStringExtra("id"));
        assertTrue(summary.getDoubleExtra("distance", 0) > 0);

        // In the background each checkout's notification names the trip's destination, and its #business tags that trip,
        // also when the previous notification's buttons were left untapped.
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("checkout@example.com").getString("token");
        app.preferencesManager.setBackground(null, true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two rounds, so the second notification must replace the first, leaving exactly one, even
        // though the first one's buttons were never tapped.
        for (int i = 0; i < 2; i++) {
            JSONObject answer = checkoutAtStandIn(token);
            CheckInPlanner.createCheckoutNotification(app, answer);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shadowOf(nm).size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals(2, n.actions.length);
            String place = answer.getJSONObject("trip").getJSONObject("destination").getString("address");
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(", " + place));
            // The first action's saved intent must carry this round's trip id; in the second round
            // that rules out an action still tied to the first trip.
            assertEquals(answer.getJSONObject("trip").getString("id"), shadowOf(n.actions[0].actionIntent).getSavedIntent().getStringExtra("id"));
        }
    }
}
