package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import io.realm.Realm;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 21: turning the tracking schedule on uploads it when the screen is left; a set schedule reopens as saved. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void scheduleSwitchUploadsSchedule() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("plan@example.com").getString("token");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createAllFromJson(Setting.class, ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings"));
        realm.commitTransaction();

        ActivityController<PSScheduleActivity> controller = Robolectric.buildActivity(PSScheduleActivity.class).setup();
        // Tapping the switch turns the schedule on with its defaults, every hour on all seven
        // days; pausing the screen is what sends the change.
        controller.get().switcher.performClick();
        controller.pause();

        ScreenTestSupport.await(() -> {
            // The lookup throws while no answer can be had; returning false keeps the wait going
            // instead of ending the test.
            try {
                return "* 0-24 * * 1,2,3,4,5,6,7".equals(setting(token, "track_schedule"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("* 0-24 * * 1,2,3,4,5,6,7", setting(token, "track_schedule"));

        // Set to 7-19 on Monday, Wednesday and Saturday, the schedule reopens as saved.
        ScreenTestSupport.await(() -> "* 0-24 * * 1,2,3,4,5,6,7".equals(realm.where(Setting.class).equalTo("key", "track_schedule").findFirst().getValue()));
        ActivityController<PSScheduleActivity> edit = Robolectric.buildActivity(PSScheduleActivity.class).setup();
        // The range bar's ends become the second field and the picked days the last: 7, 19 and
        // "1,3,6" give "* 7-19 * * 1,3,6".
        edit.get().timeRange.setSelectedMinValue(7);
        edit.get().timeRange.setSelectedMaxValue(19);
        // Called directly with the days picker's request code, as that screen would return its
        // choice.
        edit.get().onActivityResult(Constants.SELECT_DAYS_REQUEST, Activity.RESULT_OK, new Intent().putExtra(PSNewJourneyActivity.TAG_STRING_KEY, "1,3,6"));
        edit.pause();
        ScreenTestSupport.await(() -> "* 7-19 * * 1,3,6".equals(realm.where(Setting.class).equalTo("key", "track_schedule").findFirst().getValue()));
        PSScheduleActivity reopened = Robolectric.buildActivity(PSScheduleActivity.class).setup().get();
        // The saved hours show zero-padded, so 7 and 19 read "07:00 - 19:00".
        assertEquals("07:00 - 19:00", reopened.timesHours.getText().toString());
    }

    @Test
    public void scheduleTurnedOnAndOffAgainOnTheSameScreenIsSavedOff() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("revert@example.com").getString("token");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        // createOrUpdate overwrites a setting already stored under the same primary key instead of
        // adding it twice.
        realm.createOrUpdateAllFromJson(Setting.class, ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings"));
        realm.commitTransaction();

        // the schedule and the off-schedule tag are switched on and the screen is left
        ActivityController<PSScheduleActivity> controller = Robolectric.buildActivity(PSScheduleActivity.class).setup();
        controller.get().switcher.performClick();
        controller.get().offScheduleSwitcher.performClick();
        // Read before leaving, since the saved off-schedule value must equal the tag the screen
        // shows.
        String tag = controller.get().tagSelected.getText().toString();
        controller.pause();
        ScreenTestSupport.await(() -> tag.equals(realm.where(Setting.class).equalTo("key", "track_outside_schedule").findFirst().getValue()));
        assertEquals("* 0-24 * * 1,2,3,4,5,6,7", setting(token, "track_schedule"));

        // back on the screen, the schedule is switched off again and the screen is left
        controller.resume();
        controller.get().switcher.performClick();
        controller.pause();
        // Switching off resets the schedule to "* * * * *" and empties the off-schedule tag, in
        // Realm and at the server.
        ScreenTestSupport.await(() -> "".equals(realm.where(Setting.class).equalTo("key", "track_outside_schedule").findFirst().getValue()));
        assertEquals("* * * * *", setting(token, "track_schedule"));
        assertEquals("", setting(token, "track_outside_schedule"));
    }

    /**
     * Scans the server's full settings list for the key; a missing key gives null, so the
     * comparisons above fail rather than throw.
     */
    private static String setting(String token, String key) throws Exception {
        org.json.JSONArray settings = ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (key.equals(settings.getJSONObject(i).getString("key"))) return settings.getJSONObject(i).getString("value");
        }
        return null;
    }
}
