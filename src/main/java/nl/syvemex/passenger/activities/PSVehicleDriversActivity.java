/*
 * Shows the drivers of one vehicle, or lets the user add drivers to it, depending on the Scenario
 * read from the launching intent. initFromIntent reads the vehicle id and the header extras, fills
 * the header and, through showFragmentForScenario, puts one fragment into list_container. In the
 * ADD scenario the current driver ids are kept twice, as originalDriverIds and selectedDriverIds,
 * and the add button is enabled only while the two lists differ. Saving goes through
 * UserVehicle.updateDrivers, whose callback sets RESULT_OK and finishes; backPressed sets the
 * result from the list fragment's driversChanged flag. initFromIntent and addDriversButtonClicked
 * each close the thread Realm they open before returning, and onDestroy closes it once more.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.stream.Collectors;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.TeamMemberAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.AddDriversBecaonIntro;
import nl.syvemex.passenger.fragments.AddDriversTeamsIntro;
import nl.syvemex.passenger.fragments.PSTeamMembersFragment;
import nl.syvemex.passenger.fragments.PSTeamsFragment;
import nl.syvemex.passenger.fragments.VehicleDriversListFragment;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Plan;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSVehicleDriversActivity extends PermissionActivity implements AddDriversTeamsIntro.UpgradeListener {


    public PSTeamMembersFragment teamMembersFragment;
    /**
     * Defaults to LIST, which stays in effect when the intent has no "scenario" extra.
     */
    public Scenario scenario = Scenario.LIST;
    /**
     * Driver ids the vehicle had when the screen opened; set only in the ADD scenario when the
     * vehicle is found, and compared with selectedDriverIds to decide whether the add button is
     * enabled.
     */
    ArrayList originalDriverIds;
    /**
     * A separate list holding the same ids at first, so changes to it do not alter
     * originalDriverIds; null unless the ADD setup ran.
     */
    ArrayList selectedDriverIds;
    /**
     * Taken from the "id" extra; stays null when the intent has none.
     */
    Integer userVehicleId;
    @BindView(R.id.title_textview)
    TextView navTitle;
    @BindView(R.id.name)
    TextView carName;
    @BindView(R.id.plate)
    TextView carPlate;
    @BindView(R.id.fuel_type)
    ImageView fuelType;
    @BindView(R.id.background_pic)
    ImageView carPic;
    @BindView(R.id.vehicle_container)
    ConstraintLayout vehicleContainer;
    @BindView(R.id.add_team_members_button)
    Button addMemebersButton;
    @BindView(R.id.add_drivers_button)
    Button addDriversButton;
    @BindView(R.id.actions_container)
    LinearLayout actionsContainer;
    @BindView(R.id.loader_container)
    public RelativeLayout loader;
    private PSTeamsFragment teamsFragment;
    private VehicleDriversListFragment driversListFragment;
    private AddDriversBecaonIntro beaconIntroFragment;
    private AddDriversTeamsIntro teamsIntroFragment;

    /**
     * Static accessor for the teams intro fragment field, used from the anonymous plan callback in
     * onUpgrade.
     */
    static AddDriversTeamsIntro getTeamsIntroFragment(PSVehicleDriversActivity activity) {
        return activity.teamsIntroFragment;
    }

    /**
     * Replaces whatever is in list_container with the fragment that the scenario and the account
     * call for, and shows the actions bar only for the team members list. The Realm passed in must
     * still be open, since the vehicle and user are read from it here.
     */
    private void showFragmentForScenario(Realm threadRealm) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (scenario) {
            case ADD: {
                UserVehicle vehicle = UserVehicle.getUserVehicleByID(threadRealm, userVehicleId);
                // Without a beacon, the beacon intro is shown instead of any driver picker.
                if (vehicle.getBeacon() == null) {
                    beaconIntroFragment = AddDriversBecaonIntro.newInstance(vehicle.getId());
                    transaction.replace(R.id.list_container, beaconIntroFragment);
                    actionsContainer.setVisibility(View.GONE);
                } else {
                    PSUser user = PSUser.current(threadRealm, this);
                    UserTeam userTeam = user.hasCurrentTeam();
                    // Only an enterprise user with a current team gets a picker: two or more teams
                    // lead to the teams list, from which onTeamSelected shows one team's members;
                    // exactly one team goes straight to that team's members.
                    if (userTeam != null && user.isEnterprise()) {
                        if (user.getTeams().size() > 1) {
                            teamsFragment = PSTeamsFragment.newInstance();
                            transaction.replace(R.id.list_container, teamsFragment);
                            actionsContainer.setVisibility(View.GONE);
                        } else {
                            teamMembersFragment = PSTeamMembersFragment.newInstance();
                            teamMembersFragment.setTeamId(userTeam.getTeam().getId());
                            teamMembersFragment.viewMode = TeamMemberAdapter.ViewMode.DRIVERS;
                            transaction.replace(R.id.list_container, teamMembersFragment);
                            actionsContainer.setVisibility(View.VISIBLE);

                            // Admins always keep the add-members controls; other users lose both
                            // the button and its label when they may not invite to this team.
                            if (!user.isAdmin()) {
                                if (!user.canInviteMembers(userTeam.getTeam().getId())) {
                                    findViewById(R.id.add_team_members_button).setVisibility(View.GONE);
                                    findViewById(R.id.add_members_textview).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Users who have no current team or are not enterprise get the teams
                        // intro, which holds the upgrade button that onUpgrade disables and
                        // re-enables.
                        teamsIntroFragment = AddDriversTeamsIntro.newInstance();
                        transaction.replace(R.id.list_container, teamsIntroFragment);
                        actionsContainer.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case LIST: {
                driversListFragment = VehicleDriversListFragment.newInstance(userVehicleId);
                transaction.replace(R.id.list_container, driversListFragment);
                actionsContainer.setVisibility(View.GONE);
                break;
            }
        }
        // commit schedules the change, so the fragment is attached after this method returns, not
        // during it.
        transaction.commit();
    }

    /**
     * Callback target for updateDrivers; a null error means the update succeeded.
     */
    private void onDriversUpdated(JSONObject response, VolleyError error, String message) {

        loader.setVisibility(View.GONE);

        if (error == null) {
            Intent data = new Intent();
            // RESULT_OK tells the launching screen that the vehicle's drivers changed.
            setResult(RESULT_OK, data);
            finish();
            // The toast is built on the application context, which stays valid after the activity
            // is finished on the line above.
            Toast.makeText(getApplicationContext(), getString(R.string.vehicle_drivers_updated), Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to the error's own text when no message came with it.
            Toast.makeText(this, message != null ? message : error.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no extras at all, nothing is put into list_container and the header keeps its layout
     * defaults.
     */
    private void initFromIntent() {
        // prepare has an empty body here, so this call does nothing unless a subclass overrides
        // it.
        prepare();

        UserVehicle vehicle = null;
        Bundle extras = getIntent().getExtras();
        Realm threadRealm = RealmManager.getThreadRealm();
        if (extras != null) {
            if (extras.containsKey("id")) {
                userVehicleId = extras.getInt("id");
                vehicle = UserVehicle.getUserVehicleByID(threadRealm, userVehicleId);
            }
            if (extras.containsKey("scenario")) {

                scenario = (Scenario) extras.getSerializable("scenario");

            }

            // The ADD setup runs only when the vehicle was found; otherwise the plain drivers
            // title is used.
            if (scenario == Scenario.ADD && vehicle != null) {

                navTitle.setText(getString(R.string.vehicle_drivers_add).toUpperCase());

                // Driver ids are copied out into plain lists, so they stay usable after the Realm
                // is closed at the end of this method.
                selectedDriverIds = new ArrayList<>(vehicle.getDrivers()
                        .stream()
                        .map(user -> user.getId())
                        .collect(Collectors.toList()));

                originalDriverIds = new ArrayList(selectedDriverIds);

                // The label reflects the starting state: a vehicle that already has, say, two
                // drivers gets the update label, and one with none gets the add label.
                if (selectedDriverIds.size() > 0) {
                    addDriversButton.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.vehicle_drivers_update)));
                } else {
                    addDriversButton.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.vehicle_drivers_add)));
                }

                addMemebersButton.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString(R.string.team_expand_button_title)));

                // Disabled until the selection differs from the original ids; see
                // onDriverSelectionChanged.
                addDriversButton.setEnabled(false);

            } else {
                navTitle.setText(getString(R.string.vehicle_drivers).toUpperCase());
            }


            // Must run before closeForCurrentThread below, because it reads the vehicle and user
            // from this Realm.
            showFragmentForScenario(threadRealm);

            if (extras.containsKey("name")) {
                carName.setText(extras.getString("name"));

                fuelType.setImageResource(PassengerUtils.getFuelTypeIcon((extras.getString("fuel"))));

                // show the vehicle picture if one was passed, else fall back to a grey background
                if (extras.containsKey("carPic")) {

                    // White backs a loaded picture; a failed load turns it grey in onError.
                    vehicleContainer.setBackgroundColor(getResources().getColor(R.color.white));

                    Picasso.with(this).load(extras.getString("carPic")).into(carPic, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            vehicleContainer.setBackgroundColor(getResources().getColor(R.color.gray999));
                        }
                    });
                } else {
                    vehicleContainer.setBackgroundColor(getResources().getColor(R.color.gray999));
                    carPic.setVisibility(View.GONE);
                }

                // do we have a plate or not?
                String licensePlate = extras.getString("license");
                if (licensePlate != null) {
                    carPlate.setText(extras.getString("license"));
                    // With a plate, the name keeps its place; without one it is moved 12 dp down,
                    // which is 24 px when AppState.density is 2.
                    carName.setTranslationY(0 * AppState.density);
                } else {
                    carName.setTranslationY(12 * AppState.density);
                }
            }
        }

        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.add_drivers_button)
    public void addDriversButtonClicked() {


        // The loader is shown before the lookup. It is hidden again by onDriversUpdated, or at
        // once when the vehicle is missing.
        loader.setVisibility(View.VISIBLE);

        UserVehicle userVehicle = UserVehicle.getUserVehicleByID(RealmManager.getThreadRealm(), userVehicleId);
        if (userVehicle == null) {
            loader.setVisibility(View.GONE);
            // The Realm is closed on this early return too, matching the close at the end of the
            // method.
            RealmManager.closeForCurrentThread();
            return;
        }

        PSVehicleDriversActivity activity = this;
        userVehicle.updateDrivers(originalDriverIds, this, (response, error, message) -> {
            activity.onDriversUpdated(response, error, message);
        });
        // Closed right after the request starts; the callback gets only the JSON response, error
        // and message, not Realm objects.
        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.add_team_members_button)
    public void addMembersButtonClicked() {
        // teamMembersFragment is set only once a team members list has been shown, so before that
        // the button does nothing.
        if (teamMembersFragment != null) {
            teamMembersFragment.addTeamMember();
        }
    }

    public void prepare() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drivers);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initFromIntent must follow ButterKnife.bind, since it writes to the bound views.
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the thread Realm once more when the screen goes away, in addition to the closes
        // in initFromIntent and addDriversButtonClicked.
        RealmManager.closeForCurrentThread();
    }

    /**
     * LIST shows the vehicle's current drivers; ADD lets the user pick drivers. Passed as a
     * Serializable in the "scenario" extra.
     */
    public enum Scenario {
        LIST,
        ADD
    }

    @Override
    public void onUpgrade() {
        // The upgrade button stays disabled while plans are fetched and is re-enabled only after
        // the billing page is opened; a failed fetch hides the loader but leaves it disabled.
        teamsIntroFragment.upgradeButton.setEnabled(false);
        Plan plan = Plan.getBasicTeamPlan(this);
        // A null plan means no basic team plan is known yet, so plans are fetched and the lookup
        // is repeated in the callback.
        if (plan == null) {
            loader.setVisibility(View.VISIBLE);
            //Let's refresh plans once again
            Plan.fetchPlans(this, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String message) {
                    loader.setVisibility(View.GONE);

                    if (error == null) {
                        Plan plan = Plan.getBasicTeamPlan(PSVehicleDriversActivity.this);
                        PassengerUtils.openBillingPage(PSVehicleDriversActivity.this, plan.getId());
                        getTeamsIntroFragment(PSVehicleDriversActivity.this).upgradeButton.setEnabled(true);
                    }
                }
            });
        } else {
            PassengerUtils.openBillingPage(this, plan.getId());
            teamsIntroFragment.upgradeButton.setEnabled(true);
        }
    }

    /**
     * The result is RESULT_OK only in the LIST scenario when the list fragment reports a change;
     * every other case, including the ADD scenario, returns RESULT_CANCELED.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        Intent resultIntent = new Intent();

        // has the user made there selection, and the scenarion of the list?
        if (scenario == Scenario.LIST && driversListFragment != null) {
            if (driversListFragment.driversChanged) {
                setResult(RESULT_OK, resultIntent);
            } else {
                setResult(RESULT_CANCELED, resultIntent);
            }
        } else {
            setResult(RESULT_CANCELED, resultIntent);
        }

        finish();
    }

    /**
     * Swaps in the members of the team with this id, in DRIVERS mode and with slide animations,
     * and shows the actions bar. Any exception is logged under the psngr.vehicle tag.
     */
    public void onTeamSelected(int teamId) {
        try {
            teamMembersFragment = PSTeamMembersFragment.newInstance();
            teamMembersFragment.setTeamId(teamId);
            teamMembersFragment.viewMode = TeamMemberAdapter.ViewMode.DRIVERS;

            actionsContainer.setVisibility(View.VISIBLE);
            PassengerUtils.expandToWrapContent(actionsContainer);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out2, R.anim.slide_in2);
            transaction.replace(R.id.list_container, teamMembersFragment);
            transaction.commit();

        } catch (Exception error) {
            timber.log.Timber.tag("psngr.vehicle").d(error, "ERROR VehicleDrivers.didSelectTeam");
        }
    }

    /**
     * ArrayList.equals is order-sensitive: original [3, 5] against selected [5, 3] counts as a
     * change and enables the button, while [3, 5] against [3, 5] disables it.
     */
    public void onDriverSelectionChanged(String inviteMessage) {
        boolean buttonEnabled = !selectedDriverIds.equals(originalDriverIds);
        addDriversButton.setEnabled(buttonEnabled);
    }

    /**
     * Same check as onDriverSelectionChanged.
     */
    public void onDriverSelectionUpdated(String inviteMessage) {
        boolean buttonEnabled = !selectedDriverIds.equals(originalDriverIds);
        addDriversButton.setEnabled(buttonEnabled);
    }

    /**
     * Returns the field itself, not a copy, so callers share the same list object.
     */
    public ArrayList getOriginalDriverIds() {
        return originalDriverIds;
    }

}
