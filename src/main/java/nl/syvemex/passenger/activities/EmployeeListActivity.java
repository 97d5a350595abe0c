/*
 * Shows the team members fragment declared in the layout, in report mode, for the team id passed
 * in the launching intent, and hands that id back to the caller when the all-employees button is
 * tapped. onCreate inflates the layout and binds views before setupFragment runs, because the
 * fragment is looked up from the inflated layout. When a user refresh request returns OK, the
 * current user is reloaded and the fragment's placeholder is updated.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.TeamMemberAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.PSTeamMembersFragment;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.AppState;

import org.json.JSONObject;

public class EmployeeListActivity extends PermissionActivity {

    public PSTeamMembersFragment teamMembersFragment;

    /**
     * Null until setupFragment finds a teamId extra; this is the value the all-employees result
     * sends back.
     */
    private Integer teamId;

    /**
     * Configures the fragment only when the intent carries a teamId extra; otherwise
     * teamMembersFragment stays null.
     */
    private void setupFragment() {
        Bundle intentData = getIntent().getExtras();
        if (intentData != null && intentData.containsKey("teamId")) {
            teamId = intentData.getInt("teamId");
            FragmentManager fragmentManager = getSupportFragmentManager();
            teamMembersFragment =  (PSTeamMembersFragment) fragmentManager.findFragmentById(R.id.fragment_container_view);
            teamMembersFragment.setTeamId(teamId);
            teamMembersFragment.viewMode = TeamMemberAdapter.ViewMode.REPORT;
        }
    }

    /**
     * Refresh callback: the placeholder is updated only when the request succeeded, and errors are
     * ignored.
     */
    private void onUserRefreshed(JSONObject response, VolleyError error, String message) {
        if (error == null) {
            teamMembersFragment.updatePlaceholder();
        }
    }

    @OnClick(R.id.all_employees)
    public void allEmployeesButtonClicked() {
        Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppState.refreshUserRequestCode.intValue() && resultCode == RESULT_OK) {
            PSUser.refreshUser(this, PSApplicationClass.getInstance().preferencesManager.getUserId(this), false, (response, errResponse, errMsg) -> onUserRefreshed(response, errResponse, errMsg));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the thread's Realm through RealmManager when the activity goes away.
        RealmManager.closeForCurrentThread();
    }
}
