/*
 * Checks that PSTeamsListActivity, opened with a company id, lists that company's teams and
 * returns the tapped team's id as its result. The backend is started, a user signed in and a
 * company with one team created. The user is then refreshed so the device knows its company before
 * the list opens. The test scrolls to the last row, waits for a visible, clickable container and
 * clicks it. It then checks that the activity is finishing with the team id in the id extra.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the teams list fetches the company's teams and hands the picked one back. */
@RunWith(RobolectricTestRunner.class)
public class TeamsListTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void pickTeamFromCompanyList() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("boss@example.com").getString("token");
        JSONObject company = ScreenTestSupport.call("POST", "/company", new JSONObject()
                .put("company", new JSONObject().put("name", "Acme")).put("team", new JSONObject().put("name", "Sales")), token);
        // The app reloads the user, now with its company, as after any account change.
        boolean[] refreshed = new boolean[1];
        // The callback sets a one-element array because a lambda can only capture effectively
        // final locals; the wait below holds until it fires.
        PSUser.refreshUser(RuntimeEnvironment.getApplication(), company.getJSONObject("user").getString("id"), true, (r, e, m) -> refreshed[0] = true);
        ScreenTestSupport.await(() -> refreshed[0]);

        PSTeamsListActivity list = Robolectric.buildActivity(PSTeamsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PSTeamsListActivity.class)
                .putExtra("id", company.getJSONObject("company").getInt("id"))).setup().get();
        View[] row = new View[1];
        ScreenTestSupport.await(() -> {
            // Scrolls to the last item on every poll so its row gets laid out once the adapter has
            // loaded the teams.
            list.list.scrollToPosition(list.teamsAdapter.getItemCount() - 1);
            for (int i = 0; i < list.list.getChildCount(); i++) {
                View c = list.list.getChildAt(i).findViewById(R.id.container);
                // Later children overwrite earlier ones, so the last visible container with a
                // click listener is the one clicked.
                if (c != null && c.getVisibility() == View.VISIBLE && c.hasOnClickListeners()) row[0] = c;
            }
            return row[0] != null;
        });
        row[0].performClick();
        assertTrue(list.isFinishing());
        // The default of -1 makes a missing id extra fail the comparison instead of matching.
        assertEquals(company.getJSONObject("team").getInt("id"), shadowOf(list).getResultIntent().getIntExtra("id", -1));
    }
}
