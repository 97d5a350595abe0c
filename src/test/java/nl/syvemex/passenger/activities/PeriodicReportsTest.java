package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 26: a periodic report rule is added from the rules list and saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicReportsTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void addPeriodicReportRule() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("rule@example.com");
        PSPeriodicReportsListActivity rules = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup().get();
        rules.findViewById(R.id.action_add).performClick();
        Intent next = shadowOf(rules).getNextStartedActivity();
        assertEquals(PSPeriodicReportsActivity.class.getName(), next.getComponent().getClassName());

        PSPeriodicReportsActivity rule = Robolectric.buildActivity(PSPeriodicReportsActivity.class, next).setup().get();
        rule.nameET.setText("Monthly business");
        rule.findViewById(R.id.save).performClick();

        JSONArray[] saved = new JSONArray[1];
        ScreenTestSupport.await(() -> {
            try {
                saved[0] = ScreenTestSupport.call("GET", "/users/" + user.getString("id") + "/periodic_reports", null, user.getString("token")).getJSONArray("reports");
                return saved[0].length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Monthly business", saved[0].getJSONObject(0).getString("name"));

        // The rules list shows the saved rule under its frequency.
        PSPeriodicReportsListActivity listed = Robolectric.buildActivity(PSPeriodicReportsListActivity.class).setup().get();
        ScreenTestSupport.await(() -> listed.reportsAdapter != null && listed.reportsAdapter.getGroupCount() == 1 && listed.reportsAdapter.getChildrenCount(0) == 1);
        assertEquals(android.view.View.GONE, listed.placeholder.getVisibility());
    }
}
