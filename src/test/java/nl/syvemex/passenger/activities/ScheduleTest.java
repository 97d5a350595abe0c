package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 21: turning the tracking schedule on uploads it when the screen is left. */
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
        controller.get().switcher.performClick();
        controller.pause();

        ScreenTestSupport.await(() -> {
            try {
                return "* 0-24 * * 1,2,3,4,5,6,7".equals(setting(token, "track_schedule"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("* 0-24 * * 1,2,3,4,5,6,7", setting(token, "track_schedule"));
    }

    private static String setting(String token, String key) throws Exception {
        org.json.JSONArray settings = ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            if (key.equals(settings.getJSONObject(i).getString("key"))) return settings.getJSONObject(i).getString("value");
        }
        return null;
    }
}
