package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;

/** Job 6 and the other links the app is opened with: the invited user opens the invitation link and accepts, or signs up for the team; a report link opens the report (job 25), the unsubscribe link the e-mail settings (job 33). */
@RunWith(RobolectricTestRunner.class)
public class PSAcceptInvitationActivityTest {

    @After
    public void stop() { BackendStandIn.stop(); }

    /**
     * Set only by `teamInviting`, so any test using it must call that first.
     */
    private String owner;

    @Test
    public void acceptJoinsTheTeam() throws Exception {
        ScreenTestSupport.startBackend();
        int teamId = teamInviting(new JSONObject().put("email", "joe@example.com"));
        ScreenTestSupport.signIn("joe@example.com");

        // The code is looked up by e-mail; once the invitation is accepted, this lookup returns
        // null, as asserted below.
        String code = BackendStandIn.store().invitationCode("joe@example.com");
        ScreenTestSupport.openLink("passenger://open?invitation-code=" + code);
        Intent intent = ScreenTestSupport.awaitStarted(PSAcceptInvitationActivity.class);
        PSAcceptInvitationActivity screen = Robolectric.buildActivity(PSAcceptInvitationActivity.class, intent).setup().get();
        screen.findViewById(R.id.accept_button).performClick();
        // Polled because the accept goes through the backend before the screen finishes.
        ScreenTestSupport.await(screen::isFinishing);

        assertTrue(PSApplicationClass.getInstance().preferencesManager.isShowTeamAccepted(screen));
        assertEquals(null, BackendStandIn.store().invitationCode("joe@example.com"));
        // Checked from the owner's side: the team's member list now includes the invitee.
        String members = ScreenTestSupport.call("GET", "/teams/" + teamId + "/users", null, owner).toString();
        assertTrue(members, members.contains("joe@example.com"));
    }

    @Test
    public void revokedInvitationKeepsItsErrorOpen() throws Exception {
        // The owner revokes the invitation before the invited user accepts it: the error stays until it is answered.
        ScreenTestSupport.startBackend();
        int teamId = teamInviting(new JSONObject().put("email", "joe@example.com"));
        ScreenTestSupport.signIn("joe@example.com");
        ScreenTestSupport.openLink("passenger://open?invitation-code=" + BackendStandIn.store().invitationCode("joe@example.com"));
        PSAcceptInvitationActivity screen = Robolectric.buildActivity(PSAcceptInvitationActivity.class, ScreenTestSupport.awaitStarted(PSAcceptInvitationActivity.class)).setup().get();
        // Revokes the invitation while the screen is already open: every pending team user is
        // deleted with the owner's token, and with one invitation that is the invitee.
        JSONArray users = ScreenTestSupport.call("GET", "/teams/" + teamId + "/users", null, owner).getJSONArray("team_users");
        for (int i = 0; i < users.length(); i++)
            if ("pending".equals(users.getJSONObject(i).getString("status"))) ScreenTestSupport.call("DELETE", "/teams/" + teamId + "/users/" + users.getJSONObject(i).getInt("id"), null, owner);

        screen.findViewById(R.id.accept_button).performClick();
        ScreenTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDescription)).getText().toString().contains("no longer valid"));
        // The screen must stay open while the error shows and finish only once "yes" is pressed.
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newUserGetsTheTeamSignUp() throws Exception {
        ScreenTestSupport.startBackend();
        // The invitee never signs in, so the link leads to the sign-in flow, with the link kept in
        // `pendingDeepLink` until then.
        teamInviting(new JSONObject().put("email", "ann@example.com").put("first_name", "Ann"));

        ScreenTestSupport.openLink("passenger://open?invitation-code=" + BackendStandIn.store().invitationCode("ann@example.com"));
        ScreenTestSupport.await(() -> PSApplicationClass.getInstance().pendingDeepLink != null);
        PSSignInFlowActivity flow = Robolectric.buildActivity(PSSignInFlowActivity.class, ScreenTestSupport.awaitStarted(PSSignInFlowActivity.class)).setup().get();

        // The expected subtitle is the `team_join_signup` text formatted with the company's name;
        // it is polled until the view exists and matches.
        String signUp = flow.getString(R.string.team_join_signup, "Acme");
        ScreenTestSupport.await(() -> flow.findViewById(R.id.team_subtitle) != null && signUp.equals(((TextView) flow.findViewById(R.id.team_subtitle)).getText().toString()));
        assertEquals("ann@example.com", ((TextView) flow.findViewById(R.id.login_email_field)).getText().toString());
        // Back on the invitation's form drops the invitation and starts the flow again, rather than leaving the app.
        flow.onBackPressed();
        assertFalse(flow.isFinishing());
    }

    @Test
    public void reportLinkOpensTheReport() throws Exception {
        ScreenTestSupport.startBackend();
        String token = ScreenTestSupport.signIn("link@example.com").getString("token");
        // The report belongs to the signed-in user; its id comes from the response's "report"
        // object.
        int id = ScreenTestSupport.call("POST", "/reports", new JSONObject().put("name", "April"), token).getJSONObject("report").getInt("id");

        ScreenTestSupport.openLink("passenger://open?action=report&id=" + id);
        // A missing "id" extra would read as -1 and fail the comparison.
        assertEquals(id, ScreenTestSupport.awaitStarted(PSReportDetailsActivity.class).getIntExtra("id", -1));
    }

    @Test
    public void unsubscribeLinkOpensTheEmailSettings() throws Exception {
        ScreenTestSupport.startBackend();
        ScreenTestSupport.signIn("una@example.com");
        ScreenTestSupport.openLink("passenger://open?action=unsubscribe");
        assertTrue(ScreenTestSupport.awaitStarted(PSEmailSettingsActivity.class).getBooleanExtra("email", false));
    }

    /** A company owner's team "Drivers" (company "Acme") with one invitation; returns the team's id. */
    private int teamInviting(JSONObject invitee) throws Exception {
        // The company request creates the company and its team together, and the team's id is read
        // from its response.
        owner = ScreenTestSupport.call("POST", "/users/create", new JSONObject().put("email", "boss@example.com").put("password", "secret1"), null)
                .getJSONObject("user").getString("token");
        int teamId = ScreenTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Acme"))
                .put("team", new JSONObject().put("name", "Drivers")), owner).getJSONObject("team").getInt("id");
        // The invitee object is sent as the only element of the "invites" array.
        ScreenTestSupport.call("POST", "/teams/" + teamId + "/users", new JSONObject().put("invites", new JSONArray().put(invitee)), owner);
        return teamId;
    }
}
