package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 6: a new invitee's link opens the team sign-up; signed in, the invited user accepts the team invitation. */
@RunWith(RobolectricTestRunner.class)
public class PSAcceptInvitationActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void acceptJoinsTheTeam() throws Exception {
        ScreenTestSupport.startBackend();
        String owner = ScreenTestSupport.call("POST", "/users/create", new JSONObject().put("email", "boss@example.com").put("password", "secret1"), null)
                .getJSONObject("user").getString("token");
        int teamId = ScreenTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Acme"))
                .put("team", new JSONObject().put("name", "Drivers")), owner).getJSONObject("team").getInt("id");
        ScreenTestSupport.call("POST", "/teams/" + teamId + "/users", new JSONObject().put("invites", new JSONArray()
                .put(new JSONObject().put("email", "joe@example.com").put("first_name", "Joe").put("last_name", "Bloggs"))), owner);
        String code = BackendStandIn.store().invitationCode("joe@example.com");

        // the invitation link, opened without an account: the sign-in flow welcomes Joe to the team's sign-up
        PSApplicationClass.getInstance().pendingDeepLink = code;
        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class).setup().get();
        ScreenTestSupport.await(() -> flow.findViewById(R.id.team_subtitle) != null
                && ((android.widget.TextView) flow.findViewById(R.id.team_subtitle)).getText().toString().equals(flow.getString(R.string.team_join_signup, "Acme")));
        assertTrue(((android.widget.TextView) flow.findViewById(R.id.team_title)).getText().toString().endsWith(", Joe!"));

        ScreenTestSupport.signIn("joe@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PSAcceptInvitationActivity.class)
                .putExtra("invitationCode", code).putExtra("email", "joe@example.com");
        PSAcceptInvitationActivity screen = Robolectric.buildActivity(PSAcceptInvitationActivity.class, intent).setup().get();
        screen.findViewById(R.id.accept_button).performClick();
        ScreenTestSupport.await(screen::isFinishing);

        assertTrue(PSApplicationClass.getInstance().preferencesManager.isShowTeamAccepted(screen));
        assertEquals(null, BackendStandIn.store().invitationCode("joe@example.com"));
        String members = ScreenTestSupport.call("GET", "/teams/" + teamId + "/users", null, owner).toString();
        assertTrue(members, members.contains("joe@example.com"));
    }
}
