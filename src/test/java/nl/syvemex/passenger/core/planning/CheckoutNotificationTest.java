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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.PSCheckedOutActivity;

/** Job 20: a checkout answer gives the summary screen in front, or the notification with tag buttons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutNotificationTest {

    private static JSONObject checkout(String id) throws Exception {
        JSONObject trip = new JSONObject().put("id", id).put("status", "completed").put("travel_mode", "DRIVING")
                .put("stats", new JSONObject().put("distance", 12500).put("elapsed", 900));
        return new JSONObject().put("trip", trip);
    }

    @Test
    public void checkoutShowsSummaryInFrontAndTagNotificationInBackground() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();

        app.preferencesManager.setBackground(null, false);
        CheckInPlanner.createCheckoutNotification(app, checkout("501"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent summary = shadowOf(app).getNextStartedActivity();
        while (summary != null && !PSCheckedOutActivity.class.getName().equals(summary.getComponent().getClassName())) {
            summary = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("501", summary.getStringExtra("id"));
        assertTrue(summary.getDoubleExtra("distance", 0) > 0);

        app.preferencesManager.setBackground(null, true);
        CheckInPlanner.createCheckoutNotification(app, checkout("502"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(2, n.actions.length);
    }
}
