package nl.syvemex.passenger.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSInviteTeamMemberActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.ScreenTestSupport;
import nl.syvemex.passenger.adapters.ReportsAdapter;
import nl.syvemex.passenger.adapters.TeamMemberAdapter;
import nl.syvemex.passenger.adapters.TeamsAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.TeamMember;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 31: the main screen of a team-plan company owner opens on Teams, then a team's members; invites, resends and revokes an invitation, and views a member's reports. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTabTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void teamsListOpensTheTeamsMembers() throws Exception {
        TabTestSupport.signIn("owner@example.com");
        BackendStandIn.store().markTeamPlan("owner@example.com");
        JSONObject company = TabTestSupport.call("POST", "/company", new JSONObject().put("company", new JSONObject().put("name", "Acme"))
                .put("team", new JSONObject().put("name", "Drivers")), TabTestSupport.token);
        int team = company.getJSONObject("team").getInt("id");
        Realm realm = RealmManager.getThreadRealm();
        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(PSUser.class, company.getJSONObject("user"));
        realm.commitTransaction();

        ActivityController<PSTimelineFragmentsActivity> screen = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup();
        PSTimelineFragmentsActivity main = screen.get();
        // A team-plan owner logs no mileage: the main screen opens on Teams, and again after the user refresh.
        TabTestSupport.await(() -> main.teamsFragment != null && main.teamsFragment.isAdded());
        RecyclerView[] teams = new RecyclerView[1];
        TabTestSupport.await(() -> main.teamsFragment.getView() != null
                && (teams[0] = main.teamsFragment.getView().findViewById(R.id.list)).getAdapter() != null
                && ((TeamsAdapter) teams[0].getAdapter()).getAdapterData().contains(team)
                && main.teamsFragment.companyStats != null); // the cached teams show before the reply that brings the stats
        // the Employees count counts the company's members: the owner
        assertEquals(Integer.valueOf(1), main.teamsFragment.companyStats.getEmployee_count());

        int position = ((TeamsAdapter) teams[0].getAdapter()).getAdapterData().indexOf(team);
        teams[0].scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        teams[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        TabTestSupport.await(() -> main.teamMembersFragment.getView() != null
                && ((RecyclerView) main.teamMembersFragment.getView().findViewById(R.id.list)).getAdapter() != null
                && ((TeamMemberAdapter) ((RecyclerView) main.teamMembersFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().size() > 0);
        // the members are added over the Teams list: an opaque background keeps the team list's texts from showing through
        android.graphics.drawable.Drawable background = main.teamMembersFragment.getView().getBackground();
        assertTrue(background != null && background.getOpacity() == android.graphics.PixelFormat.OPAQUE);

        // invite from the members screen's add button, then come back to the list
        View add = main.teamMembersFragment.getView().findViewById(R.id.action_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        PSInviteTeamMemberActivity invite = Robolectric.buildActivity(PSInviteTeamMemberActivity.class,
                ScreenTestSupport.awaitStarted(PSInviteTeamMemberActivity.class)).setup().get();
        ((EditText) invite.findViewById(R.id.firstname_edittext)).setText("Kim");
        ((EditText) invite.findViewById(R.id.lastname_edittext)).setText("Lee");
        ((EditText) invite.findViewById(R.id.email_edittext)).setText("kim@example.com");
        // a team plan's invitation starts on employee: the row under it on the role wheel is manager; the switches are left alone
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.role_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        float below = wheel.getHeight() * 5f / 6;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, below, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, below, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.invite).performClick();
        TabTestSupport.await(invite::isFinishing);
        screen.pause().resume();
        RecyclerView members = main.teamMembersFragment.getView().findViewById(R.id.list);
        TabTestSupport.await(() -> pendingRows(members) == 1);
        assertEquals(1, invites(team).length());
        // a manager invited with the switches untouched gets the four permissions the switches show
        org.json.JSONArray users = TabTestSupport.call("GET", "/teams/" + team + "/users", null, TabTestSupport.token).getJSONArray("team_users");
        JSONObject role = null;
        for (int i = 0; i < users.length(); i++) if ("pending".equals(users.getJSONObject(i).getString("status"))) role = users.getJSONObject(i).getJSONArray("user_roles").getJSONObject(0);
        assertEquals("manager", role.getJSONObject("role").getString("name"));
        for (String permission : new String[]{"manage_rates", "manage_roles", "manage_vehicles", "approve_own_report"}) assertTrue(permission, role.getBoolean(permission));
        assertEquals(Integer.valueOf(1), main.teamMembersFragment.pendingCount);

        // the invitation's sheet resends it: the server sends a second e-mail
        invitationRow(members).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.teamMembersFragment.approveInvitationButton.performClick();
        TabTestSupport.await(() -> invites(team).length() == 2);

        // revoked, it leaves the list and the server
        TabTestSupport.await(() -> invitationRow(members) != null);
        invitationRow(members).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.teamMembersFragment.deleteInvitationButton.performClick();
        TabTestSupport.await(() -> pendingRows(members) == 0);
        assertEquals(1, TabTestSupport.call("GET", "/teams/" + team + "/users", null, TabTestSupport.token).getJSONArray("team_users").length());

        // invited again as an employee, the invitee signs up with the invitation: the new member's sheet is titled with the invitation's name
        TabTestSupport.call("POST", "/teams/" + team + "/users", new JSONObject().put("invites", new org.json.JSONArray().put(new JSONObject().put("email", "kim@example.com").put("first_name", "Kim").put("last_name", "Lee")))
                .put("user_roles", new org.json.JSONArray().put(new JSONObject().put("role", 2))), TabTestSupport.token);
        String kim = TabTestSupport.call("POST", "/users/create", new JSONObject().put("email", "kim@example.com").put("password", "secret1").put("invitation_code", BackendStandIn.store().invitationCode("kim@example.com")), null).getJSONObject("user").getString("token");
        screen.pause().resume();
        TabTestSupport.await(() -> invitationRow(members) != null);
        invitationRow(members).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String title = main.teamMembersFragment.teamMemberTitle.getText().toString();
        assertTrue(title, title.contains("Kim") && title.contains("Lee"));

        // the sheet's "View reports" lists that member's team reports only, not the owner's
        JSONObject period = new JSONObject().put("dates", new JSONObject().put("start", 1772323200L).put("end", 1775001599L));
        int owners = TabTestSupport.call("POST", "/teams/" + team + "/reports", new JSONObject().put("name", "Owner's").put("criteria", period), TabTestSupport.token).getJSONObject("report").getInt("id");
        int kims = TabTestSupport.call("POST", "/teams/" + team + "/reports", new JSONObject().put("name", "Kim's").put("criteria", period), kim).getJSONObject("report").getInt("id");
        main.teamMembersFragment.viewReportsButton.performClick();
        TabTestSupport.await(() -> main.reportsFragment.getView() != null
                && ((ReportsAdapter) ((RecyclerView) main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(kims));
        assertTrue(!((ReportsAdapter) ((RecyclerView) main.reportsFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().contains(owners));
    }

    private static int pendingRows(RecyclerView list) {
        int n = 0;
        for (Object id : ((TeamMemberAdapter) list.getAdapter()).getAdapterData())
            if (id instanceof Integer && "pending".equals(TeamMember.getTeamMemberWithId(RealmManager.getThreadRealm(), (Integer) id).getStatus())) n++;
        return n;
    }

    /** The invitee's row as the list shows it (its address), or null. */
    private static android.view.View invitationRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i); // scrolled to, as a person scrolls down to a row below the fold
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.container).getVisibility() == View.VISIBLE && "kim@example.com".contentEquals(((TextView) h.itemView.findViewById(R.id.subtitle)).getText())) return h.itemView.findViewById(R.id.container);
        }
        return null;
    }

    /** The e-mails the server sent for the team's open invitation. */
    private static org.json.JSONArray invites(int team) {
        try {
            org.json.JSONArray all = TabTestSupport.call("GET", "/teams/" + team + "/users", null, TabTestSupport.token).getJSONArray("team_users");
            for (int i = 0; i < all.length(); i++) if ("pending".equals(all.getJSONObject(i).getString("status"))) return all.getJSONObject(i).getJSONArray("invites");
            return new org.json.JSONArray();
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
