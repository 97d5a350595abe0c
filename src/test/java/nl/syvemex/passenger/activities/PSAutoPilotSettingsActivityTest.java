package nl.syvemex.passenger.activities;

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

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.settings.Setting;

/** Job 21: the autopilot screen shows the stored switch and turning it off saves it at the server. */
@RunWith(RobolectricTestRunner.class)
public class PSAutoPilotSettingsActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void switchingAutopilotOffIsSaved() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("pilot@example.com").getString("token");
        ScreenTestSupport.call("POST", "/users/settings/update", new JSONObject().put("track_auto_pilot", true), token);
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createObjectFromJson(Setting.class, new JSONObject().put("key", "track_auto_pilot").put("value", "true").toString());
        realm.commitTransaction();

        PSAutoPilotSettingsActivity screen = Robolectric.buildActivity(PSAutoPilotSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSAutoPilotSettingsActivity.class)).setup().get();
        Switch statusSwitch = screen.findViewById(R.id.switcher);
        assertTrue(statusSwitch.isChecked());
        statusSwitch.setChecked(false);

        ScreenTestSupport.await(() -> {
            try {
                JSONArray s = ScreenTestSupport.call("GET", "/users/settings/view", null, token).getJSONArray("settings");
                for (int i = 0; i < s.length(); i++) if ("track_auto_pilot".equals(s.getJSONObject(i).getString("key"))) return "false".equals(s.getJSONObject(i).getString("value"));
            } catch (Exception e) { throw new RuntimeException(e); }
            return false;
        });
    }
}
