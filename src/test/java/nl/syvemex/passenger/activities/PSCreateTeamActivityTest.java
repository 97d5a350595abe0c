/*
 * Creates a team on the create-team screen and invites a member from the screen it opens, then
 * checks the result at the server. The create screen must finish and start
 * PSInviteTeamMemberActivity with a positive teamID extra. That same intent builds the invite
 * screen, whose filled form is submitted. The team's user list is then fetched with the owner's
 * token and must contain the invited address.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 31: create a team, then invite a member from the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PSCreateTeamActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    @Test
    public void createTeamThenInviteMember() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("owner@example.com");

        PSCreateTeamActivity create = Robolectric.buildActivity(PSCreateTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSCreateTeamActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.name_edittext)).setText("Acme");
        ((EditText) create.findViewById(R.id.teamname_text)).setText("Drivers");
        create.findViewById(R.id.createTeam).performClick();
        // Waits for the create screen to finish; by then the invite screen's intent has been
        // recorded.
        ScreenTestSupport.await(create::isFinishing);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(PSInviteTeamMemberActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra returns 0 when teamID is missing, so the positive check below also catches
        // an absent extra.
        int teamId = next.getIntExtra("teamID", 0);
        assertTrue(teamId > 0);

        // Building from the recorded intent passes the team id along exactly as the screen
        // received it.
        PSInviteTeamMemberActivity invite = Robolectric.buildActivity(PSInviteTeamMemberActivity.class, next).setup().get();
        ((EditText) invite.findViewById(R.id.firstname_edittext)).setText("Ann");
        ((EditText) invite.findViewById(R.id.lastname_edittext)).setText("Lee");
        ((EditText) invite.findViewById(R.id.email_edittext)).setText("ann@example.com");
        invite.findViewById(R.id.invite).performClick();
        ScreenTestSupport.await(invite::isFinishing);

        // Uses the id from the intent, so a wrong id queries another team's members and the assert
        // fails.
        String members = ScreenTestSupport.call("GET", "/teams/" + teamId + "/users", null, user.getString("token")).toString();
        assertTrue(members, members.contains("ann@example.com"));
    }
}
