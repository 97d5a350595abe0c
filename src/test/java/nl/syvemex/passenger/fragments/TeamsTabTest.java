package nl.syvemex.passenger.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.TeamMemberAdapter;
import nl.syvemex.passenger.adapters.TeamsAdapter;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31: the main screen of a team-plan company owner opens on Teams, then a team's members. */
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

        PSTimelineFragmentsActivity main = Robolectric.buildActivity(PSTimelineFragmentsActivity.class).setup().get();
        // A team-plan owner logs no mileage: the main screen opens on Teams, and again after the user refresh.
        TabTestSupport.await(() -> main.teamsFragment != null && main.teamsFragment.isAdded());
        RecyclerView[] teams = new RecyclerView[1];
        TabTestSupport.await(() -> main.teamsFragment.getView() != null
                && (teams[0] = main.teamsFragment.getView().findViewById(R.id.list)).getAdapter() != null
                && ((TeamsAdapter) teams[0].getAdapter()).getAdapterData().contains(team));

        int position = ((TeamsAdapter) teams[0].getAdapter()).getAdapterData().indexOf(team);
        teams[0].scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        teams[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
        TabTestSupport.await(() -> main.teamMembersFragment.getView() != null
                && ((RecyclerView) main.teamMembersFragment.getView().findViewById(R.id.list)).getAdapter() != null
                && ((TeamMemberAdapter) ((RecyclerView) main.teamMembersFragment.getView().findViewById(R.id.list)).getAdapter()).getAdapterData().size() > 0);
    }
}
