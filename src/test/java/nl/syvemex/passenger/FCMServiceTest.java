/*
 * Delivers a data-only push message straight to FCMService.onMessageReceived, as the messaging
 * library would. It then checks the posted notification, the pending timeline card in AppState and
 * the data-changed preference flag.
 */
package nl.syvemex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.syvemex.passenger.utils.AppState;

/** Job 23: a plain push message delivered to FCMService as the messaging library does. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    @Test
    public void plainPushMessageShowsNotificationAndTimelineCard() {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before any message arrives.
        FCMService service = Robolectric.buildService(FCMService.class).create().get();

        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Hello")
                .addData("body", "Your report is ready")
                .build();
        service.onMessageReceived(message);
        // Runs the work the service posted to the main looper, so the checks below see its
        // results.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, whose text is the message's body field.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your report is ready", shadowOf(n).getContentText().toString());
        assertNotNull(AppState.pendingNotification);
        assertTrue(app.preferencesManager.isDataChanged(app));
    }
}
