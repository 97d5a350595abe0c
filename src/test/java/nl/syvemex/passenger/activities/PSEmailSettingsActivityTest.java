/*
 * Checks both modes of PSEmailSettingsActivity against a local backend. With the email extra
 * false, it lists tracking settings as rows inside container1, each tagged with its setting key.
 * Switching the track_bicycling row on must store true for that key at the server. With the extra
 * true, it lists e-mail settings, and a new account must show all three e-mail rows, with invoices
 * already on. Before the tracking screen opens, autopilot is set on at the server, fine location
 * is granted and GPS is enabled.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Switch;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 33: the tracking settings screen lists the server's settings and saves a switched one; the e-mail screen lists a new account's e-mail settings. */
@RunWith(RobolectricTestRunner.class)
public class PSEmailSettingsActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void switchingARowSavesTheSetting() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("sam@example.com");
        String token = user.getString("token");
        // This line and the two after it set the conditions before the screen opens: autopilot on,
        // location permission granted and GPS enabled.
        ScreenTestSupport.call("POST", "/users/settings/update", new JSONObject().put("track_auto_pilot", true), token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        PSEmailSettingsActivity screen = Robolectric.buildActivity(PSEmailSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSEmailSettingsActivity.class).putExtra("email", false)).setup().get();
        // Advances the main looper clock by 600 ms, so delayed work posted while the screen opens
        // runs before rows are searched.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View container = screen.findViewById(R.id.container1);
        // Rows are found by tag, which is the setting key. The wait ends once the bicycling row
        // exists.
        ScreenTestSupport.await(() -> container.findViewWithTag("track_bicycling") != null);
        ((Switch) container.findViewWithTag("track_bicycling").findViewById(R.id.switcher)).setChecked(true);

        // Polls the server until track_bicycling reads "true". A missing row makes the poll return
        // false and keep waiting.
        ScreenTestSupport.await(() -> {
            try {
                JSONArray s = ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings");
                for (int i = 0; i < s.length(); i++) if ("track_bicycling".equals(s.getJSONObject(i).getString("key"))) return "true".equals(s.getJSONObject(i).getString("value"));
            } catch (Exception e) { throw new RuntimeException(e); }
            return false;
        });

        // opened as the settings tab's e-mail row opens it
        PSEmailSettingsActivity email = Robolectric.buildActivity(PSEmailSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSEmailSettingsActivity.class).putExtra("email", true)).setup().get();
        View rows = email.findViewById(R.id.container1);
        // All three e-mail rows must exist before the invoice switch is read.
        ScreenTestSupport.await(() -> rows.findViewWithTag("email_notification_periodic_reports") != null && rows.findViewWithTag("email_invoices") != null && rows.findViewWithTag("email_updates") != null);
        // A fresh account is expected to have invoice e-mails on without any change made by the
        // test.
        org.junit.Assert.assertTrue(((Switch) rows.findViewWithTag("email_invoices").findViewById(R.id.switcher)).isChecked());
    }
}
