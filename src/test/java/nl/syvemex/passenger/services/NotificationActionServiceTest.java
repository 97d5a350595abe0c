package nl.syvemex.passenger.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.ApiRequests;

/** Job 16: the buttons of the app's notifications, handled by NotificationActionService; Settings opens the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionServiceTest {

    private void handle(Intent intent) {
        // Only the service's creation is run here, and onHandleIntent is then called by hand, so
        // the intent is handled on the test thread before the next line looks at what it started.
        NotificationActionService service = Robolectric.buildIntentService(NotificationActionService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    /**
     * The argument order differs from BackendStandIn.call: the token comes before the body here,
     * so each call site passes the token third.
     */
    private static JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        return BackendStandIn.call(method, path, body, token);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void settingsAndLocationSettingsButtonsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("notify@example.com");
        // Renamed on another device, so the main screen's refresh of the user can be seen.
        call("POST", "/users/update", user.getString("token"), new JSONObject().put("first_name", "Ann"));

        handle(new Intent(app, NotificationActionService.class).setAction("settings").putExtra("settings", "settings"));
        // Activities the service starts are recorded on the application's shadow, and this takes
        // the first one from that queue.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(PSTimelineFragmentsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.hasExtra("type"));
        // The intent the service started is fed into a real main screen, so its extras decide
        // which tab opens.
        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class, settings).setup().get();
        // Waits until the stored user carries the first name set remotely above, which shows the
        // main screen refreshed the user.
        ScreenTestSupport.await(() -> "Ann".equals(PSUser.current(RealmManager.getThreadRealm(), main).getFirst_name()));
        // Runs any main-looper work still pending before currentTab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTab.SETTINGS, main.currentTab);

        handle(new Intent(app, NotificationActionService.class).setAction("gps_settings").putExtra("gps_settings", "gps_settings"));
        // The location settings screen is a system screen with no component here, so only the
        // intent's action is checked.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Signs a new user in at the backend stand-in, as the app stores a sign-in, and returns the token. */
    private static String signedIn(PSApplicationClass app, String email) throws Exception {
        ApiRequests.useHost(BackendStandIn.start());
        // Startup makes the request queue on a background thread.
        for (int i = 0; i < 100 && app.requestQueue == null; i++) Thread.sleep(50);
        // The token is null because the user does not exist yet, and the body carries the
        // credentials.
        JSONObject user = call("POST", "/users/create", null, new JSONObject().put("email", email).put("password", "secret1"))
                .getJSONObject("user");
        app.preferencesManager.setAuthenticationToken(user.getString("token"));
        app.preferencesManager.setUserId(app, user.getString("id"));
        return user.getString("token");
    }

    /** Taps the autopilot reminder's button and returns the one notification that answers it. */
    private Notification tapAutopilotButton(PSApplicationClass app) throws Exception {
        handle(new Intent(app, NotificationActionService.class).setAction("autopilot").putExtra("autopilot", "reminder"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 50 ms each (about five seconds), idling the main looper every
        // round so main-thread work can post the notification.
        for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one notification is required, so a second one posted for the same tap fails
        // here.
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void autopilotButtonTurnsAutopilotOnAtTheBackend() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        String token = signedIn(app, "pilot@example.com");

        tapAutopilotButton(app);

        JSONArray stored = call("GET", "/users/settings/view", token, null).getJSONArray("settings");
        String autopilot = null;
        for (int i = 0; i < stored.length(); i++) {
            // If no setting has the key track_auto_pilot, autopilot stays null and the assert
            // below fails.
            if ("track_auto_pilot".equals(stored.getJSONObject(i).optString("key"))) autopilot = stored.getJSONObject(i).optString("value");
        }
        assertEquals("true", autopilot);
    }

    @Test
    public void autopilotButtonWithoutAConnectionDoesNotSayResumed() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        signedIn(app, "nopilot@example.com");
        BackendStandIn.stop();

        Notification n = tapAutopilotButton(app);
        // The notification's text extra must be present, since toString() is called on it
        // directly.
        assertNotEquals(app.getString(R.string.autopilot_resumed), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
