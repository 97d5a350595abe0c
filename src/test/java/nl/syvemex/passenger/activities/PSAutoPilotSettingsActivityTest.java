/*
 * Checks the autopilot settings screen in three cases. Switching autopilot off must reach the
 * server. Switching it off with the backend stopped must leave it on, both on screen and in the
 * device store. A stored schedule decides whether the status reads paused and which start time it
 * names. Each test writes the Realm Setting rows itself before building the activity, so the
 * screen opens with values like those a sync leaves. openWithSchedule first pushes the same values
 * to the server and stores its reply. After every test the backend is stopped and the default time
 * zone is reset.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;

/** Job 21: the autopilot screen shows the stored switch and turning it off saves it at the server. */
@RunWith(RobolectricTestRunner.class)
public class PSAutoPilotSettingsActivityTest {

    /**
     * TimeZone.setDefault(null) returns the JVM to its initial default zone, undoing any zone a
     * test set, so later tests do not format times in it.
     */
    @After
    public void stop() { BackendStandIn.stop(); TimeZone.setDefault(null); }

    @Test
    public void switchingAutopilotOffIsSaved() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("pilot@example.com").getString("token");
        // Autopilot is also set on at the server, so switching it off later is a real change the
        // server has to record.
        ScreenTestSupport.call("POST", "/users/settings/update", new JSONObject().put("track_auto_pilot", true), token);
        Switch statusSwitch = openWithAutopilotOn().findViewById(R.id.switcher);
        assertTrue(statusSwitch.isChecked());
        // No save button is pressed: the test expects the switch change alone to send the update.
        statusSwitch.setChecked(false);

        // Polls the server's settings list until the track_auto_pilot row reads "false". A missing
        // row or any other value returns false, so the wait goes on. JSON or network errors are
        // rethrown unchecked, because the lambda cannot throw checked exceptions.
        ScreenTestSupport.await(() -> {
            try {
                JSONArray s = ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings");
                for (int i = 0; i < s.length(); i++) if ("track_auto_pilot".equals(s.getJSONObject(i).getString("key"))) return "false".equals(s.getJSONObject(i).getString("value"));
            } catch (Exception e) { throw new RuntimeException(e); }
            return false;
        });
    }

    @Test
    public void switchingAutopilotOffWithoutAConnectionKeepsItOn() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("offline@example.com");
        Switch statusSwitch = openWithAutopilotOn().findViewById(R.id.switcher);
        // The backend is stopped only after the screen is open, so the update sent by the switch
        // is the call that fails.
        BackendStandIn.stop();
        statusSwitch.setChecked(false);

        // The failed update is reported and the switch goes back on, as the server still has it.
        ScreenTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The switch and the stored Realm value must both still read on, showing that the failed
        // update changed neither.
        assertTrue(statusSwitch.isChecked());
        assertEquals("true", RealmManager.getThreadRealm().where(Setting.class).equalTo("key", "track_auto_pilot").findFirst().getValue());
    }

    @Test
    public void scheduleOnEveryDayTracksInItsHoursAndNamesTheNextStartOutsideThem() throws Exception {
        // The hour ranges below are chosen around noon: 8-17 contains it, and 13-17 starts one
        // hour after it.
        ScreenTestSupport.atNoon();
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("everyday@example.com").getString("token");
        String paused = RuntimeEnvironment.getApplication().getString(R.string.autopilot_status_paused);

        // "*" in the day field is every day, as the schedule screen labels it.
        PSAutoPilotSettingsActivity inHours = openWithSchedule(token, "* 8-17 * * *");
        // Passes when the title is anything but the paused text. The title itself is the assert
        // message.
        assertFalse(inHours.statusTitle.getText().toString(), paused.contentEquals(inHours.statusTitle.getText()));

        // Before its hours the screen names today's start (the search for the next day must end).
        PSAutoPilotSettingsActivity beforeHours = openWithSchedule(token, "* 13-17 * * *");
        assertEquals(paused, beforeHours.statusTitle.getText().toString());
        String next = beforeHours.statusDescription.getText().toString();
        // 13:00 is 1 PM today. Either the 12-hour or the 24-hour form is accepted, since the test
        // does not fix the clock format.
        assertTrue(next, next.contains("01:00 PM") || next.contains("13:00"));
    }

    /** Opens the autopilot screen with autopilot stored on, as the settings sync leaves it. */
    private static PSAutoPilotSettingsActivity openWithAutopilotOn() throws Exception {
        // Writes the row straight into Realm inside a transaction and does not tell the server, so
        // the offline test can open the screen with autopilot on.
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createObjectFromJson(Setting.class, new JSONObject().put("key", "track_auto_pilot").put("value", "true").toString());
        realm.commitTransaction();
        return Robolectric.buildActivity(PSAutoPilotSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAutoPilotSettingsActivity.class)).setup().get();
    }

    private static PSAutoPilotSettingsActivity openWithSchedule(String token, String schedule) throws Exception {
        // Sends autopilot on and the schedule to the server, and keeps the settings array the
        // server answers with.
        JSONArray settings = ScreenTestSupport.call("POST", "/users/settings/update",
                new JSONObject().put("track_auto_pilot", true).put("track_schedule", schedule), token).getJSONArray("settings");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        // Stores every row of the server's reply, not only the two keys sent.
        realm.createOrUpdateAllFromJson(Setting.class, settings);
        realm.commitTransaction();
        // Each call builds a new activity, so the second screen in a test reads the schedule
        // stored just before it.
        return Robolectric.buildActivity(PSAutoPilotSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAutoPilotSettingsActivity.class)).setup().get();
    }
}
