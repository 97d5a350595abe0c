/*
 * Runs the main screen: a bottom tab bar switches between the trips timeline, reports, vehicles,
 * settings and team fragments, and a bottom sheet offers actions on the active trip. onCreate
 * binds the views and builds both bottom sheets. It reads intent extras, then starts
 * loadInitialData on a background executor, which posts the splash, fragment setup or sign-in
 * redirect back to the UI thread. goToFragment is the one place that changes currentTab and
 * currentFragment, and the click handlers, deep links and activity results all route through it.
 * Methods that read the database take a Realm from RealmManager.getThreadRealm and release it with
 * closeForCurrentThread before returning. Branch deep links arrive through the session callback
 * set in onStart, and the pit-stop receiver is registered in onResume and removed in onPause.
 */
package nl.syvemex.passenger.activities;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.realm.Realm;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.PSMotionReceiver;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.fragments.PSReportsFragment;
import nl.syvemex.passenger.fragments.PSSettingsFragment;
import nl.syvemex.passenger.fragments.PSTeamMembersFragment;
import nl.syvemex.passenger.fragments.PSTeamsFragment;
import nl.syvemex.passenger.fragments.PSTimelineFragment;
import nl.syvemex.passenger.fragments.PSVehiclesFragment;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.ActionListener;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.reports.ReportRule;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.BeaconIdentity;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.survey.SurveyManager;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.AuthenticatedUriHelper;
import nl.syvemex.passenger.utils.FcmNotificationData;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.TooltipHelper;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ActionListener so that NotificationHelper, whose static callback is set to this
 * instance in onCreate, can call onAction to refresh the badges and post the summary notification.
 */
public class PSTimelineFragmentsActivity extends PermissionActivity implements ActionListener {

    /**
     * FIELDS
     */
    @BindView(R.id.timeline)
    ImageView timeline;
    @BindView(R.id.timelineRelative)
    RelativeLayout timelineRelative;
    @BindView(R.id.profile)
    ImageView profile;
    @BindView(R.id.profileRelative)
    RelativeLayout profileRelative;
    @BindView(R.id.settings)
    public ImageView settings;
    @BindView(R.id.vehicles)
    ImageView vehicles;
    @BindView(R.id.new_trip)
    public ImageView newTrip;
    @BindView(R.id.buttons)
    public LinearLayout buttons;
    @BindView(R.id.tabs)
    public LinearLayout buttonsLayout;
    @BindView(R.id.soft_keys)
    View softKeys;
    @BindView(R.id.number_background)
    public FrameLayout number_background;
    @BindView(R.id.number_background_profile)
    public FrameLayout numberBackgroundReports;
    @BindView(R.id.loader_container)
    public RelativeLayout loader;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.logo2)
    ImageView logo2;
    @BindView(R.id.splash)
    RelativeLayout splash;

    @BindView(R.id.confirm_account)
    RelativeLayout confirmAccountContainer;
    @BindView(R.id.confirm_account_text)
    TextView confirmAccountSheetText;

    @BindView(R.id.number)
    public TextView number;
    @BindView(R.id.number_reports)
    public TextView numberReports;

    /**
     * fromPlanning comes from the "fromPlanning" extra: 0 is normal use, 1 or 2 hide the bottom
     * buttons, and 2 also makes any otherwise unhandled RESULT_OK finish this screen with
     * RESULT_OK; buttonsHeight is re-measured on every navigation refresh.
     */
    public Integer buttonsHeight = 0, fromPlanning = 0;
    /**
     * When false, the home tab becomes TEAMS instead of TRIPS, the new-trip button is hidden and
     * the tab bar weight sum drops from 5 to 4.
     */
    public boolean canLogMileage = true;
    /**
     * Set to true whenever the team member fragment is opened, through either openTabFragment or
     * goToFragment; onCreate resets it.
     */
    public boolean teamMemberShown = false;
    /**
     * Set by openTeams and cleared in onDestroy.
     */
    public boolean teamsOpened = false;
    public PSReportsFragment reportsFragment;
    public PSTeamsFragment teamsFragment;
    public PSSettingsFragment settingsFragment;
    public PSTimelineFragment timelineFragment;
    public PSVehiclesFragment vehiclesFragment;
    public PSTeamMembersFragment teamMembersFragment;
    /**
     * Updated at the start of every goToFragment call; the tab click handlers compare against it
     * so that tapping the selected tab does nothing.
     */
    public MainTab currentTab;
    /**
     * Holds the fragment shown by the last goToFragment call; it is hidden at the start of the
     * next call and compared by identity in the pit-stop receiver.
     */
    Fragment currentFragment;
    /**
     * Created in initFragmentsAndTab; goToFragment drops all of its pending callbacks and messages
     * on each tab switch.
     */
    Handler handler;
    @BindView(R.id.change_dest)
    TextView changeDest;
    @BindView(R.id.checkout_trip)
    TextView checkoutTrip;
    @BindView(R.id.addpitstop_trip)
    TextView addPistopTrip;
    @BindView(R.id.cancel_trip)
    TextView cancelTrip;
    @BindView(R.id.what_would_you)
    TextView actionSheetSubtitle;
    @BindView(R.id.abort_trip)
    TextView abortTrip;
    @BindView(R.id.confirm_resend_email)
    TextView confirmAccountResetEmail;
    @BindView(R.id.confirm_open_email)
    TextView confirmAccountOpenEmail;
    @BindView(R.id.trip_exists)
    RelativeLayout tripExistsContainer;

    /**
     * Built in setupBottomSheets around the tripExistsContainer layout, so it is null until
     * onCreate has run that step.
     */
    private BottomSheetDialog tripSheet = null;
    private BottomSheetDialog confirmAccountSheet = null;
    private Boolean actionPending = Boolean.FALSE;
    /**
     * These names must match getClass().getSimpleName() of the team fragments, because that is the
     * back-stack name both openTabFragment and goToFragment use; popTeamFragments and
     * onBackPressed match entries against this array.
     */
    protected String[] teamFragmentNames = {"PSTeamsFragment", "PSTeamMembersFragment"};

    // Refreshes the timeline when a pit stop was added while the app is not in the foreground
    BroadcastReceiver addedPitstopBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.tag("psngr.ui").i("addedPitstopBroadcastReceiver");
            // Acts only while the lifecycle observer reports the app as not visible; in the
            // foreground the timeline is expected to refresh through its own lifecycle.
            if ( ! PSApplicationClass.getInstance().getLifecycleObserver().visible) {
                Fragment shownFragment = currentFragment;
                // Identity check, so the refresh runs only when the timeline is the fragment last
                // shown through goToFragment.
                if (shownFragment == timelineFragment) {
                    // Calls the fragment's onResume directly to rerun its reload, since no
                    // lifecycle event arrives while the app is in the background.
                    shownFragment.onResume();
                }
            }
        }
    };

    /**
     * Runs from both onCreate and onResume, so extras that are not cleared are processed again on
     * each resume. Only the first matching key is handled, in this order: an FCM payload
     * ("extra.type"), an app action ("psngr.action"), or Branch data ("branch_data"). Any
     * exception, including bad JSON, is logged and the rest is skipped.
     */
    private void handleIntentExtras() {
        if (this.getIntent() != null) {
            if (this.getIntent().getExtras() != null) {
                //Handle FCM payload
                Bundle extras = this.getIntent().getExtras();
                if (extras != null) {
                    try {
                        if (extras.containsKey("extra.type")) {
                            FcmNotificationData data = new FcmNotificationData(extras);
                            FCMService.handleSpecialNotification(data);
                        } else if (extras.containsKey("psngr.action")) {
                            String action = (String) extras.get("psngr.action");
                            if (action != null) {
                                // Only the "Connect" action is handled; it arranges for the beacon
                                // teaser to be shown again by setting show-teaser and clearing
                                // was-shown.
                                if (action.contentEquals("Connect")) {
                                    PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(this, true);
                                    PSApplicationClass.getInstance().preferencesManager.setBeaconTeaserWasShown(this, false);
                                }
                            }
                        } else if (extras.containsKey("branch_data")) {
                            String branchData = (String) extras.get("branch_data");
                            JSONObject jsonObject = new JSONObject(branchData);
                            // The invitation code is only stored here; handleInvitationCode
                            // resolves it later from performBackgroundTasks.
                            if (jsonObject.has("invitation-code")) {
                                PSApplicationClass.getInstance().pendingDeepLink = jsonObject.getString("invitation-code");
                                // The extras are emptied so that the next onResume does not store
                                // the same invitation code again.
                                this.getIntent().getExtras().clear();
                                this.getIntent().replaceExtras(new Bundle());
                            }
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.ui").d(e, "Error trying to parse Intent.Bundle");
                    }
                }
            }
        }
    }

    /**
     * Serves as the click action for the checkout, change-destination and abort options when
     * tracking is not allowed, so those options just close the sheet; the view argument is not
     * used.
     */
    private void dismissTripSheetAndRelease(View v) {
        this.tripSheet.dismiss();
        PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(this, false);
        this.resetNewTripIcon();
    }

    /**
     * The sheet is closed and the icon reset before anything else. A trip whose travel mode is
     * "UNKNOWN" (compared case-insensitively) must have its mode resolved first, and checkout then
     * continues in checkoutTripById. Any other trip is checked out at the last known location, or
     * at a fresh single fix when none is cached.
     */
    private void onCheckoutTripClick(View v) {
        resetNewTripIcon();
        tripSheet.dismiss();
        if (PassengerUtils.isTrackingAllowed(this)) {
            PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
            if (activeTrip != null) {
                if (activeTrip.getTravel_mode().toUpperCase().contentEquals("UNKNOWN")){
                    // Only the id is carried into the async callback, and checkoutTripById reloads
                    // the trip with a thread Realm when the mode has been resolved, because the
                    // Realm used here is released at the end of this method.
                    String tripId = activeTrip.getId();
                    if (this.timelineFragment != null) {
                        this.timelineFragment.showLoader();
                    }
                    activeTrip.forceResolveUnknownTravelMode(this, (val) -> checkoutTripById(tripId, val));
                } else {
                    if (this.timelineFragment != null) {
                        this.timelineFragment.showLoader();
                    }
                    PSLocationService locationService = PSLocationService.getInstance().orElse(null);
                    if (locationService != null) {
                        Location location = locationService.getLastLocation();
                        if (location == null) {
                            // No cached fix, so one location update is requested, and
                            // checkoutAtLocation reloads the active trip when it arrives.
                            locationService.requestSingleLocation((loc) -> checkoutAtLocation(loc));
                        } else {
                            activeTrip.performCheckoutWithLocation(this, location);
                        }
                    }
                }
            } else {
                // No active trip: the button gets the same image that is set after a trip is
                // cancelled or removed elsewhere in this class.
                newTrip.setImageResource(2131231565);
            }
            RealmManager.closeForCurrentThread();
        } else {
            // isTrackingAllowed returning false is reported to the user as having no internet
            // connection.
            AlertDialogs.showSimpleDialog(PSTimelineFragmentsActivity.this, "", getString(R.string.no_internet), getString(R.string.OK), null);
        }
    }

    /**
     * Opens planning in update-destination mode with the current trip prefilled. The
     * application-wide planningTrip is created from the active trip only if none exists, and its
     * destination is replaced either way. The pending destination id is "lat,lng", for example
     * 52.37 and 4.89 give "52.37,4.89". The last step's travel mode is passed trimmed and
     * lower-cased, so " CAR" becomes "car".
     */
    private void onChangeDestinationClick(View v) {
        resetNewTripIcon();
        tripSheet.dismiss();
        PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(this, false);
        Intent intent = new Intent(this, PSPlanningActivity.class);
        intent.putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.updateDestinationType);
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            if (activeTrip.getDestination() != null) {
                Destination destination = activeTrip.getDestination();
                if (PSApplicationClass.getInstance().planningTrip == null) {
                    PSApplicationClass.getInstance().planningTrip = new PSTrip(activeTrip);
                }
                // The destination is copied out of Realm so that planningTrip still holds usable
                // data after the Realm is released below.
                PSApplicationClass.getInstance().planningTrip.setDestination(realm.copyFromRealm(destination));
                CheckInPlanner.getInstance(this).pendingDestinationId = destination.getLocation().getLat() + "," + destination.getLocation().getLng();
                CheckInPlanner.getInstance(this).pendingDestinationName = destination.getName();
            }
        }
        TripStep lastStep = PSTrip.getActiveTripLastStep(realm);
        if (lastStep != null) {
            intent.putExtra("mode", lastStep.getTravel_mode().trim().toLowerCase());
        }
        RealmManager.closeForCurrentThread();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * Help is opened whenever the dialog answer contains "no", which in the UUID mismatch alert
     * comes from the second ("more info") button.
     */
    private void showHelpIfNo(String answer) {
        if (answer.contains("no")) {
            Intent help = new Intent(this, PSHelpActivity.class);
            help.putExtra("id", 29);
            startActivity(help);
        }
    }

    private void showNewTripTooltip() {
        showTooltip(TooltipHelper.TutorialStage.NewTrip, newTrip, Tooltip.Gravity.TOP, R.string.tooltip_home_newtrip);
    }

    private void postNewTripTooltip() {
        // Posting to the button's queue delays the tooltip until after the button's pending layout
        // work, so it can anchor to the button.
        newTrip.post(() -> {
            showNewTripTooltip();
        });
    }

    /**
     * Adds progress 5 and the "5-Home" step to the sign-in parameters forwarded in the intent,
     * closing the funnel that the sign-in flow logs under the same event name.
     */
    private void logSignInProgress(Bundle eventParams) {
        eventParams.putInt("progress", 5);
        eventParams.putString("fragment", "5-Home");
        FirebaseAnalytics.getInstance(this).logEvent(PSSignInFlowActivity.signupEventName, eventParams);
    }

    private void logAchievementUnlock(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        FirebaseAnalytics.getInstance(this).logEvent("unlock_achievement", bundle);
    }

    /**
     * Pops entries from the top of the back stack while the top name is one of teamFragmentNames,
     * and stops at the first other entry. For example, a stack of timeline, teams and team members
     * loses the last two and keeps the timeline. popBackStackImmediate is used so that the count
     * re-read by the loop is already updated.
     */
    private void popTeamFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        List<String> fragmentNames = Arrays.asList(teamFragmentNames);
        while (fm.getBackStackEntryCount() > 0) {
            String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            if (fragmentNames.contains(name)) {
                fm.popBackStackImmediate();
            } else {
                break;
            }
        }
    }

    /**
     * Pops at most one entry, and only when the top back-stack name is in the list; a null or
     * empty list, or an empty stack, returns false. The result is popBackStackImmediate's own, so
     * onBackPressed can tell whether anything was popped.
     */
    private Boolean popBackStackIfListed(List<String> fragmentNames) {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        Boolean result = Boolean.FALSE;
        if (fragmentNames != null && !fragmentNames.isEmpty() && fragmentmanager.getBackStackEntryCount() > 0 && fragmentNames.contains(fragmentmanager.getBackStackEntryAt(fragmentmanager.getBackStackEntryCount() - 1).getName())) {
            return getSupportFragmentManager().popBackStackImmediate();
        }
        return result;
    }

    /**
     * The settings GET is sent only when no trip is active, an auth token is stored and tracking
     * is allowed; the reply is handled in onUserSettingsResponse.
     */
    private void fetchUserSettingsIfNoTrip(Realm threadRealm) {
        if (!PSTrip.hasActiveTrip(threadRealm)) {
            if (PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(this) != null) {
                if (PassengerUtils.isTrackingAllowed(this)) {
                    ApiRequests.sendWithoutView(Request.Method.GET, "/users/settings/view", null, this, false, this::onUserSettingsResponse);
                }
            }
        }
    }

    /**
     * Every tab first gets its idle image and the theme's primary text colour, then only
     * currentTab's control is activated, re-imaged and tinted green. currentTab must already be
     * set, which goSToFragment does before calling this.
     */
    private void updateNavigationSelection() {
        this.timelineRelative.setActivated(false);
        this.profileRelative.setActivated(false);
        this.settings.setActivated(false);
        this.vehicles.setActivated(false);
        int baseColor = ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary);
        int highlightColor = getColor(R.color.green);
        // The idle timeline image depends on canLogMileage, because the same button leads to TRIPS
        // or to TEAMS.
        if (this.canLogMileage) {
            this.timeline.setImageResource(2131231563);
        } else {
            this.timeline.setImageResource(2131231286);
        }
        this.timeline.setColorFilter(baseColor);
        this.profile.setImageResource(2131231567);
        this.profile.setColorFilter(baseColor);
        this.settings.setImageResource(2131231569);
        this.settings.setColorFilter(baseColor);
        this.vehicles.setImageResource(2131231561);
        this.vehicles.setColorFilter(baseColor);
        this.newTrip.setColorFilter(baseColor);
        switch (currentTab) {
            // For the team tabs the image itself is activated rather than timelineRelative, unlike
            // the TRIPS case.
            case TEAMS:
            case TEAM_MEMBER:
                timeline.setActivated(true);
                timeline.setImageResource(2131231285);
                timeline.setColorFilter(highlightColor);
                break;
            case TRIPS:
                timelineRelative.setActivated(true);
                timeline.setImageResource(2131231564);
                timeline.setColorFilter(highlightColor);
                break;
            case REPORTS:
                profileRelative.setActivated(true);
                profile.setImageResource(2131231568);
                profile.setColorFilter(highlightColor);
                break;
            case VEHICLES:
                vehicles.setActivated(true);
                vehicles.setImageResource(2131231562);
                vehicles.setColorFilter(highlightColor);
                break;
            case SETTINGS: {
                settings.setActivated(true);
                settings.setImageResource(2131231570);
                settings.setColorFilter(highlightColor);
                break;
            }
        }
        // Read after the fragment transaction has run; a view that has not been laid out yet
        // reports height 0.
        this.buttonsHeight = buttons.getHeight();
    }

    /**
     * Static accessor that lets the anonymous abort listener reach the private sheet.
     */
    static BottomSheetDialog getTripSheet(PSTimelineFragmentsActivity act) {
        return act.tripSheet;
    }

    /**
     * The sheet shown here is the trip sheet. The cancel and add-pit-stop listeners are always
     * attached. The abort, checkout and change-destination options get their real actions and
     * normal colours only when tracking is allowed; otherwise they are greyed with the hint colour
     * and just close the sheet. All listeners are reassigned every time the sheet opens, so they
     * reflect the state at that moment.
     */
    private void showTripOptions() {
        tripExistsContainer.setVisibility(View.VISIBLE);
        tripSheet.show();
        // The visible flag is persisted so other code can know the sheet is open; every dismissal
        // path in this class resets it to false.
        PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(this, true);
        cancelTrip.setOnClickListener((view) -> {
            onCancelTripSheet(view);
        });
        addPistopTrip.setOnClickListener((view) -> {
            onAddPitStopClick(view);
        });
        if (PassengerUtils.isTrackingAllowed(this)) {
            actionSheetSubtitle.setText(getString(R.string.action_question));
            abortTrip.setTextColor(ThemeUtils.resolveThemeColor(this, R.attr.colorError));
            changeDest.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
            checkoutTrip.setTextColor(ThemeUtils.resolveThemeColor(this, R.attr.colorPrimary));
            addPistopTrip.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
            abortTrip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking is checked a second time here, after the sheet closes, because the
                    // confirmation is asked for separately.
                    resetNewTripIcon();
                    getTripSheet(PSTimelineFragmentsActivity.this).dismiss();
                    PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(PSTimelineFragmentsActivity.this, false);
                    if (PassengerUtils.isTrackingAllowed(PSTimelineFragmentsActivity.this)) {
                        AlertDialogs.showAlertDialog(PSTimelineFragmentsActivity.this, -1, getString(R.string.confirmation_title_1), getString(R.string.abort_confirmation), getString(R.string.Abort), getString(R.string.Cancel), false, (answer) -> {
                            // The dialog reports its choice as a string, and an answer containing
                            // "yes" means Abort was chosen.
                            if (answer.contains("yes")) {
                                Realm realm = RealmManager.getThreadRealm();
                                // The active trip id is read before cancelling, so the timeline
                                // can drop that trip once the cancel callback runs.
                                String activeTripId = PSTrip.getActiveTrip(realm).getId();
                                RealmManager.closeForCurrentThread();
                                PSTrip.cancel(PSTimelineFragmentsActivity.this, loader, (val) -> {
                                    if (timelineFragment != null) {
                                        timelineFragment.onTripRemoved(activeTripId);
                                    }
                                    newTrip.setImageResource(2131231565);
                                });
                            }
                        });
                    } else {
                        AlertDialogs.showSimpleDialog(PSTimelineFragmentsActivity.this,"", getString(R.string.no_internet),getString(R.string.OK), null);
                    }
                }
            });
            checkoutTrip.setOnClickListener((view) -> {
                onCheckoutTripClick(view);
            });
            changeDest.setOnClickListener((view) -> {
                onChangeDestinationClick(view);
            });
        } else {
            actionSheetSubtitle.setText(getString(R.string.no_internet));
            int textcolorhint = ThemeUtils.resolveThemeColor(this, android.R.attr.textColorHint);
            abortTrip.setTextColor(textcolorhint);
            changeDest.setTextColor(textcolorhint);
            checkoutTrip.setTextColor(textcolorhint);
            addPistopTrip.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
            abortTrip.setOnClickListener((view) -> {
                dismissTripSheetAndRelease(view);
            });
            changeDest.setOnClickListener((view) -> {
                dismissTripSheetAndRelease(view);
            });
            checkoutTrip.setOnClickListener((view) -> {
                dismissTripSheetAndRelease(view);
            });
        }
    }

    /**
     * One-shot popup: the flag is cleared as soon as the dialog is shown, so calls from both
     * onResume and checkUserAndSetup show it only once. The labels come from the invitation data
     * stored by handleInvitationCode.
     */
    private void showTeamJoinPopup() {
        if (PSApplicationClass.getInstance().preferencesManager.isShowTeamAccepted(this)) {
            AlertDialogs.showOneButtonDialog(this, getString(R.string.team_join_welcome) + " " + getString(R.string.to).toLowerCase() + " " + getString(R.string.join_team_the), getString(R.string.join_team_accepted_popup, PSApplicationClass.getInstance().companyLabel, PSApplicationClass.getInstance().teamLabel, PSApplicationClass.getInstance().teamLeaderLabel), getString(R.string.OK), 2131231571, null);
            PSApplicationClass.getInstance().preferencesManager.setShowTeamAccepted(this, false);
        }
    }

    /**
     * Resolves the pending invitation code through the server. If the invitation e-mail matches
     * the current user, the accept screen opens normally; otherwise it opens with "logout" set.
     * pendingDeepLink is cleared only when this succeeds, so a failed or empty response leaves the
     * code to be tried again on the next resume.
     */
    private void handleInvitationCode() {
        if (PSApplicationClass.getInstance().pendingDeepLink != null) {
            String invitationCode = PSApplicationClass.getInstance().pendingDeepLink;
            PSUser.getDataFromInvitationCode(PSTimelineFragmentsActivity.this, invitationCode, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject result, VolleyError error, String message) {
                    if (result != null) {
                        try {
                            String invitationEmail = result.getString("email");
                            // Company, sender and team labels are optional: missing keys are only
                            // logged, and the invitation still proceeds.
                            try {
                                PSApplicationClass.getInstance().companyLabel = result.getString("company_name");
                                PSApplicationClass.getInstance().teamLeaderLabel = result.getString("sender_name");
                                PSApplicationClass.getInstance().teamLabel = result.getJSONObject("team").getString("name");
                            } catch (Exception e) {
                                Timber.tag("psngr.ui").d(e, "Error getDataFromInvitationCode");
                            }
                            Timber.tag("psngr.ui").i("getDataFromInvitationCode: %s", result);
                            Realm threadRealm = RealmManager.getThreadRealm();
                            PSUser user = PSUser.current(threadRealm, PSTimelineFragmentsActivity.this);
                            if (user.getEmail() != null && invitationEmail.contentEquals(user.getEmail())) {
                                Intent intent = new Intent(PSTimelineFragmentsActivity.this, PSAcceptInvitationActivity.class);
                                intent.putExtra("invitationCode", invitationCode);
                                intent.putExtra("email", invitationEmail);
                                PSTimelineFragmentsActivity.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(PSTimelineFragmentsActivity.this, PSAcceptInvitationActivity.class);
                                intent.putExtra("invitationCode", invitationCode);
                                intent.putExtra("logout", true);
                                intent.putExtra("email", invitationEmail);
                                PSTimelineFragmentsActivity.this.startActivity(intent);
                            }
                            RealmManager.closeForCurrentThread();
                            PSApplicationClass.getInstance().pendingDeepLink = null;
                        } catch (Exception exception) {
                            Timber.tag("psngr.ui").d(exception, "Error trying to get invitation data");
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports "success" at once if the report is already stored locally. Otherwise it fetches the
     * report and reports "success" only if the returned id list contains the id; a null list or
     * one without the id reports "error".
     */
    private void checkReportAvailable(int id, StringSelectionListener listener) {
        Realm realm = RealmManager.getThreadRealm();
        Report found = Report.getReportWithId(realm, id);
        RealmManager.closeForCurrentThread();
        if (found != null) {
            listener.onStringSelected("success");
        } else {
            Report.fetchReport(id, (response, error, message, idList) -> {
                if (idList != null && idList.contains(id)) {
                    listener.onStringSelected("success");
                } else {
                    Timber.tag("psngr.reports").e("ERROR fetching report %d: %s", id, message);
                    listener.onStringSelected("error");
                }
            });
        }
    }

    /**
     * Checks every back-stack entry, not only the top one, for a name equal to the given simple
     * class name.
     */
    private boolean hasBackStackFragment(String fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        for (int index = 0; index < fm.getBackStackEntryCount(); index++) {
            FragmentManager.BackStackEntry backstackentry = fm.getBackStackEntryAt(index);
            if (backstackentry.getName().equals(fragmentClass)) {
                return true;
            }
        }
        return false;
    }

    private void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
        // Applied right after finish so that the fade is used when this screen is replaced.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The first visible timeline row is saved for the planning screen before it opens; each step
     * of the chain is null-checked, so an unset fragment or list just skips saving. The result
     * comes back under request code 12051 in onActivityResult.
     */
    private void openNewTripPlanning() {
        if (timelineFragment != null) {
            if (timelineFragment.timelineRV != null) {
                if (timelineFragment.timelineRV.getLayoutManager() != null) {
                    PSApplicationClass.getInstance().preferencesManager.setPlanningScrollPosition(this, ((LinearLayoutManager) timelineFragment.timelineRV.getLayoutManager()).findFirstVisibleItemPosition());
                }
            }
        }
        Intent intent = new Intent(this, PSPlanningActivity.class);
        intent.putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.startTripType);
        startActivityForResult(intent, AppState.requestCode12051.intValue());
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * Builds a launcher intent for the e-mail app category; showConfirmAccountSheet uses it to
     * test whether any app handles it, and confirmAccountOpenEmail to launch one.
     */
    private Intent createEmailIntent() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_EMAIL");
        intent.addFlags(268435456);
        return intent;
    }

    /**
     * Without a stored user id, the code waits through sign-in. With one, handleInvitationCode
     * resolves it now, as Branch answers after this screen has resumed.
     */
    private void storeInvitationAndSignIn(String invitationCode) {
        PSApplicationClass.getInstance().pendingDeepLink = invitationCode;
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(this) == null) {
            startActivityAndFinish(new Intent(this, PSSignInFlowActivity.class));
        } else {
            handleInvitationCode();
        }
    }

    /**
     * Both sheet layouts are declared in the activity layout and bound by ButterKnife, so each is
     * detached from its parent before setContentView, because a view can have only one parent.
     * This must run after ButterKnife.bind.
     */
    private void setupBottomSheets() {
        //trip sheet
        tripSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        ViewGroup parent = (ViewGroup) tripExistsContainer.getParent();
        if ( ! (parent == null)) {
            parent.removeView(tripExistsContainer);
        }
        tripSheet.setContentView(tripExistsContainer);
        tripSheet.dismiss();

        // confirm account sheet
        confirmAccountSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        parent = (ViewGroup) confirmAccountContainer.getParent();
        if ( ! (parent == null)) {
            parent.removeView(confirmAccountContainer);
        }
        confirmAccountSheet.setContentView(confirmAccountContainer);
        confirmAccountSheet.dismiss();
    }

    /**
     * Acts only when the result equals the GRANTED label; any other answer leaves push
     * registration alone.
     */
    private void registerPushIfGranted(String result) {
        if (result.contentEquals(PermissionActivity.PermissionState.GRANTED.getLabel())) {
            requestFcmToken((message) -> {
                if ( ! message.contentEquals("success")) {
                    Timber.tag("Google").e("Error storing FCM token for push notification.");
                }
            });
        }
    }

    /**
     * The token is sent to the server only when it differs from the one stored on the user, or
     * when either is null. For example, a stored "abc" and a fetched "abc" send nothing. A failed
     * task is logged and stops here.
     */
    private void onFcmTokenFetched(Task<String> task) {
        String token;
        if ( ! task.isSuccessful()) {
            Timber.tag("Google").e("Fetching FCM registration token failed");
            return;
        }
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        token = task.getResult();
        if (user.getFirebase_token() == null || token == null || ! user.getFirebase_token().contentEquals(token)) {
            FCMService.changeFirebaseToken(realm, this, token);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Runs as the callback of refreshUser. The splash flag stays true unless the intent carries a
     * non-zero "fromPlanning" or a "type" extra, and it is passed on as loadUserAndApply's
     * navigateToTimeline. The "10_trips" achievement is logged only when the count moves across
     * 10: 9 before and 10 now logs it, while 12 before logs nothing. A previous count of 0 or the
     * -1 used for an unknown count is skipped.
     */
    private void onUserRefreshed(int previousTripCount, JSONObject jsonobject, VolleyError volleyerror, String s) {
        try {
            Boolean withSplash = Boolean.TRUE;
            Bundle data = getIntent().getExtras();
            if (data != null) {
                if (data.containsKey("fromPlanning")) {
                    fromPlanning = data.getInt("fromPlanning");
                } else {
                    fromPlanning = 0;
                }
                if (fromPlanning != 0 || data.containsKey("type")) {
                    withSplash = Boolean.FALSE;
                }
            }
            Realm realm = RealmManager.getThreadRealm();
            loadUserAndApply(realm, withSplash);
            PSUser user = PSUser.current(realm, this);
            if (previousTripCount > 0) {
                if (user.getStats() != null) {
                    if (user.getStats().getTotal_trip_count() >= 10 && previousTripCount < 10) {
                        logAchievementUnlock("10_trips");
                    }
                }
            }
            RealmManager.closeForCurrentThread();
        } catch (Exception exception) {
            Timber.tag("psngr.user").d(exception, "Error trying to refresh user");
        }
    }

    /**
     * Relaunches the class of the activity recorded as currentActivity with fresh launch flags,
     * then finishes this instance.
     */
    private void restartApp() {
        Intent intent = new Intent(this, PSApplicationClass.getInstance().currentActivity.getClass());
        intent.setFlags(872415232);
        startActivity(intent);
        finish();
    }

    /**
     * The string from the splash listener is ignored.
     */
    private void startIntentAfterSplash(Intent target, String value) {
        startActivityAndFinish(target);
    }

    /**
     * The splash plays only when the intent came from the launcher; otherwise the target screen
     * opens at once.
     */
    private void runSplashThenStart(MainTab tab, Intent intent) {
        if (PassengerUtils.isLauncherIntent(getIntent())) {
            splash.setVisibility(View.VISIBLE);
            playSplashAnimation(tab, false, (parameter) -> {
                startIntentAfterSplash(intent, parameter);
            });
            return;
        }
        startActivityAndFinish(intent);
    }

    private void onSplashFinishedAndRefresh(String value) {
        checkUserAndSetup();
    }

    /**
     * Passes setupFragments true, so the fragments and tab are created before the animation
     * starts, and the user checks run after it ends.
     */
    private void showSplashThenTab(MainTab tab) {
        splash.setVisibility(View.VISIBLE);
        playSplashAnimation(tab, true, (parameter) -> {
            onSplashFinishedAndRefresh(parameter);
        });
    }

    /**
     * The same setup as showSplashThenTab, without the animation.
     */
    private void showFragmentAndRefresh(MainTab tab) {
        initFragmentsAndTab(tab);
        checkUserAndSetup();
    }

    /**
     * Runs on a background executor started in onCreate, and every UI step is posted with
     * runOnUiThread. The home tab is TRIPS unless the user cannot log mileage and belongs to a
     * company, in which case it is TEAMS. The user refresh is asynchronous and finishes in
     * onUserRefreshed. The method then chooses one of four outcomes: restart, sign-in, splash
     * followed by the tab, or the tab directly.
     */
    private void loadInitialData() {
        MainTab tab = MainTab.TRIPS;
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        // -1 marks an unknown count so that onUserRefreshed skips the achievement check.
        int previousTripCount = user != null && user.getStats() != null ? user.getStats().getTotal_trip_count() : -1;
        boolean userReady = false;
        if (user != null) {
            fetchUserSettingsIfNoTrip(realm);
            if (!user.canLogMileage()) {
                if (user.getCompany() != null) {
                    canLogMileage = false;
                    tab = MainTab.TEAMS;
                }
            }
            ResponseCallback callback = (result, error, message) -> {
                onUserRefreshed(previousTripCount, result, error, message);
            };
            PSUser.refreshUser(this, PSApplicationClass.getInstance().preferencesManager.getUserId(this), Boolean.TRUE, callback);
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("signin_event_params")) {
                logSignInProgress(getIntent().getExtras().getBundle("signin_event_params"));
                if (user != null) {
                    if (user.getTutorialIdentifier() == null) {
                        logTutorialComplete();
                    }
                }
            }
        }
        RealmManager.closeForCurrentThread();
        // tab is reassigned above, so an effectively final copy is needed for the lambdas below.
        MainTab startTab = tab;
        if (PSApplicationClass.getInstance().currentActivity != null) {
            // currentActivity set but no currentScreen: both are cleared and the recorded activity
            // is relaunched.
            if (PSApplicationClass.getInstance().currentScreen == null) {
                PSApplicationClass.getInstance().currentActivity = null;
                PSApplicationClass.getInstance().currentScreen  = null;
                runOnUiThread(this::restartApp);
                return;
            }
            // Both recorded values are present: they are cleared and setup continues without a
            // splash, since userReady stays false.
            PSApplicationClass.getInstance().currentActivity = null;
            PSApplicationClass.getInstance().currentScreen = null;
        } else {
            if (user == null) {
                // With no stored user and no recorded activity, the sign-in flow replaces this
                // screen, after the splash if launched from the launcher.
                Intent intent = new Intent(this, PSSignInFlowActivity.class);
                runOnUiThread(() -> runSplashThenStart(startTab, intent));
                return;
            }
            userReady = true;
        }
        if (PassengerUtils.isLauncherIntent(getIntent())) {
            if (userReady) {
                runOnUiThread(() -> showSplashThenTab(startTab));
                return;
            }
        }
        runOnUiThread(() -> showFragmentAndRefresh(startTab));
    }

    /**
     * Runs on a background executor from every onResume. Invitations are resolved only for a user
     * with an id. The pending token-sync flag is cleared, and when a sync is marked as needed the
     * token is re-sent with a null argument. The beacon manager starts when autopilot is allowed
     * and Bluetooth permissions are held.
     */
    private void performBackgroundTasks() {
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        if (user != null) {
            if (user.getId() != null) {
                handleInvitationCode();
            }
        }
        if (user != null) {
            PSApplicationClass.getInstance().preferencesManager.setTokenSyncPending(this, false);
            if (PSApplicationClass.getInstance().preferencesManager.isTokenSyncNeeded(this)) {
                PSApplicationClass.getInstance().preferencesManager.setTokenSyncNeeded(this, false);
                FCMService.changeFirebaseToken(realm, this, null);
            }
        }
        if (Setting.isAutoPilotAllowed(RealmManager.getThreadRealm()) && PassengerUtils.hasBluetoothPermissions(this)) {
            BeaconBluetoothService.getInstance().startBeaconManager();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Called two seconds after a "classify" deep link; it only unhides the trips adapter's arrow
     * when the fragment and adapter exist.
     */
    private void refreshTripsList() {
        if (timelineFragment != null) {
            if (timelineFragment.tripsAdapter != null) {
                timelineFragment.tripsAdapter.setArrowHidden(false);
            }
        }
    }

    /**
     * Reached through checkReportAvailable, which passes either "success" or "error"; an error is
     * logged and nothing opens.
     */
    private void openReportDetails(int reportId, String result) {
        if (result.contentEquals("error")) {
            Timber.tag("psngr.reports").e("ERROR handling BRANCH deeplink for report id: %d", reportId);
            return;
        }
        Intent intent = new Intent(this, PSReportDetailsActivity.class);
        intent.putExtra("id", reportId);
        startActivity(intent);
    }

    /**
     * Actions are tested in order, and the first match returns. "invitation-code" is read when no
     * action matched (an invitation link has no "action"). A Branch error skips everything
     * silently. JSON errors are logged.
     */
    private void handleBranchDeeplink(JSONObject referringParams, BranchError error) {
        if (error == null) {
            if (referringParams != null) {
                Timber.tag("psngr.other").d("branch deeplink: %s", referringParams.toString());
            }
            try {
                if (referringParams != null) {
                    if (referringParams.has("action")) {
                        String action = referringParams.getString("action");
                        if (action.contentEquals("classify")) {
                            // Delayed by 2000 ms on the main looper, and its return skips the
                            // invitation check below.
                            new Handler(Looper.getMainLooper()).postDelayed(this::refreshTripsList, 2000);
                            return;
                        }
                        if (action.contentEquals("unsubscribe")) {
                            Intent intent = new Intent(this, PSEmailSettingsActivity.class);
                            intent.putExtra("email", true);
                            startActivity(intent);
                            return;
                        }
                        if (action.contentEquals("reports")) {
                            goToFragment(MainTab.REPORTS, true);
                            return;
                        }
                        // A "report" action without an "id" matches none of the later actions and
                        // falls through to the invitation-code check.
                        if (action.contentEquals("report") && referringParams.has("id")) {
                            int reportId = referringParams.getInt("id");
                            checkReportAvailable(reportId, (result) -> {
                                openReportDetails(reportId, result);
                            });
                            return;
                        }
                        // Opens the periodic reports list by default; the detail screen is used
                        // only when an "id" is given and a ReportRule with that id is stored
                        // locally.
                        boolean periodicReportDeeplink = action.contentEquals("periodicreport");
                        if (periodicReportDeeplink || (action.contentEquals("dashboard"))) {
                            Integer ruleId = null;
                            if (referringParams.has("id")) {
                                ruleId = referringParams.getInt("id");
                            }
                            Intent intent = new Intent(this, PSPeriodicReportsListActivity.class);
                            if (ruleId != null) {
                                ReportRule rule = RealmManager.getThreadRealm().where(ReportRule.class).equalTo("id", ruleId).findFirst();
                                if (rule != null) {
                                    intent = new Intent(this, PSPeriodicReportsActivity.class);
                                    intent.putExtra("id", ruleId);
                                }
                                RealmManager.closeForCurrentThread();
                            }
                            startActivity(intent);
                            return;
                        }
                        // Uses the "plan" from the link when present. Otherwise the plan is chosen
                        // from the currency of the first MileageRates row whose id is not 0: EUR
                        // and GBP (case-insensitive, so "gbp" matches) get their own yearly plans,
                        // and any other currency gets the USD plan. With no rates row or a null
                        // currency the plan stays null, and the URL has no plan parameter.
                        if (action.contentEquals("upgrade") || action.contentEquals("enterprise")) {
                            String plan = null;
                            if (referringParams.has("plan")) {
                                plan = referringParams.getString("plan");
                            } else {
                                Realm realm = RealmManager.getThreadRealm();
                                MileageRates rates = realm.where(MileageRates.class).notEqualTo("id", 0).findFirst();
                                if (rates != null) {
                                    String currency = rates.getCurrency();
                                    if (currency != null) {
                                        if (currency.toUpperCase().contentEquals("EUR")) {
                                            plan = "co_psngr_yearly_eur";
                                        } else if (currency.toUpperCase().contentEquals("GBP")) {
                                            plan = "co_psngr_yearly_gbp";
                                        } else {
                                            plan = "co_psngr_yearly_usd";
                                        }
                                    }
                                }
                            }
                            // The billing URL on ApiRequests.webHost is passed through
                            // AuthenticatedUriHelper and opened with a VIEW intent.
                            Uri data = AuthenticatedUriHelper.buildAuthenticatedUri(this,
                                    plan != null ? ApiRequests.webHost + "/dashboard/billing/pay?plan=" + plan : ApiRequests.webHost + "/dashboard/billing/pay");
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(data);
                            startActivity(intent);
                            return;
                        }
                    }
                    if (referringParams.has("invitation-code")) {
                        String invitationCode = referringParams.getString("invitation-code");
                        storeInvitationAndSignIn(invitationCode);
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.other").d(e, "Error trying to start from branch");
            }
        }
    }

    /**
     * Chained after fetchBeaconSetting; the beacon manager is started after the identity fetch
     * whatever it returns, and the string argument is not used.
     */
    private void fetchBeaconIdentities(String beaconSettingMsg) {
        BeaconIdentity.fetchBeaconIdentities(this, (value, error, message) -> {
            BeaconBluetoothService.getInstance().startBeaconManager();
        });
    }

    /**
     * Handles the reply to the settings GET. autoPilotAllowed is read before the reply's settings
     * are written, so the checks below use the value computed from the settings stored at that
     * moment. With a reply, tracking is switched off only when autopilot is not allowed, no trip
     * is active, and the service exists with a last location. When autopilot is allowed, tracking
     * is resumed instead. The beacon setting fetch runs even when the request returned no JSON.
     */
    private void onUserSettingsResponse(JSONObject jsonobject, VolleyError volleyerror, String s) {
        Realm realm = RealmManager.getThreadRealm();
        boolean autoPilotAllowed = Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(this, realm);
        if (jsonobject != null) {
            // SettingsRenewalTransaction upserts the reply's "settings" array inside one Realm
            // transaction.
            realm.executeTransaction(new SettingsRenewalTransaction(this, jsonobject));
            if (!autoPilotAllowed && !PSTrip.hasActiveTrip(realm)
                    && PSLocationService.getInstance().isPresent()
                    && PSLocationService.getInstance().get().getLastLocation() != null) {
                PSLocationService.getInstance().get().setTrackingEnabled(false);
            } else if (autoPilotAllowed) {
                PSLocationService.getInstance().ifPresent(serviceObj -> serviceObj.resumeTrackingOrRefreshLocation(realm));
            }
        }
        PSTrip currentTrip = PSTrip.getActiveTrip(realm);
        PSUser currentUser = PSUser.current(realm, this);
        // A user who can log mileage either stops the location service, when autopilot is off and
        // no trip is active, or gets location updates. For any other user, a running service has
        // tracking disabled.
        if (currentUser != null && currentUser.canLogMileage()) {
            if (!autoPilotAllowed && currentTrip == null) {
                Setting.stopLocationServiceAndSetAlarmIfNeeded(this, realm);
            } else {
                PSLocationService.getInstance().ifPresent(serviceObj -> serviceObj.startOrRequestLocationUpdates());
            }
        } else if (PSLocationService.isServiceRunning()) {
            PSLocationService.getInstance().ifPresent(serviceObj -> serviceObj.setTrackingEnabled(false));
        }
        BeaconSetting.fetchBeaconSetting(this, this::fetchBeaconIdentities);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Same close steps as dismissTripSheetAndRelease: dismiss, persist hidden, reset icon.
     */
    private void onCancelTripSheet(View view) {
        tripSheet.dismiss();
        PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(this, false);
        resetNewTripIcon();
    }

    /**
     * Adds the pit stop at the service's last known location rather than requesting a fresh fix.
     */
    private void addPitStopAtLocation(PSTrip trip, PSLocationService locService) {
        trip.resolvePlaceForStationaryLocationAndAddPitStop(this, locService.getLastLocation(), true);
    }

    /**
     * Does nothing beyond closing the sheet unless a trip is active and tracking is allowed. A
     * trip in "UNKNOWN" mode is resolved first, and PitStopCallback then reloads it by id and adds
     * the stop. Any other trip shows the loader and adds the stop at once, but only if the
     * location service exists.
     */
    private void onAddPitStopClick(View view) {
        Boolean tripExists;
        Realm realm;
        resetNewTripIcon();
        tripSheet.dismiss();
        realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip == null) {
            tripExists = Boolean.FALSE;
        } else {
            tripExists = Boolean.TRUE;
        }
        if (tripExists && PassengerUtils.isTrackingAllowed(this)) {
            if (activeTrip.getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                String tripId = activeTrip.getId();
                activeTrip.forceResolveUnknownTravelMode(this, new PitStopCallback(this, tripId));
            } else {
                if (timelineFragment != null) {
                    timelineFragment.showLoader();
                }
                PSLocationService.getInstance().ifPresent(service -> addPitStopAtLocation(activeTrip, service));
            }
        }
        RealmManager.closeForCurrentThread();
    }

    private void checkoutWithService(PSTrip trip, PSLocationService service) {
        trip.performCheckoutWithLocation(this, service.getLastLocation());
    }

    /**
     * Callback of forceResolveUnknownTravelMode; the string is ignored and the trip is reloaded by
     * id because this runs after the original Realm was released.
     */
    private void checkoutTripById(String id, String msg) {
        PSTrip trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);
        if (trip != null) {
            PSLocationService.getInstance().ifPresent(serviceObj ->
                    checkoutWithService(trip, serviceObj));
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Callback of requestSingleLocation; the active trip is looked up again because this runs
     * after the original Realm was released.
     */
    private void checkoutAtLocation(Location loc) {
        PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
        if (activeTrip != null) {
            activeTrip.performCheckoutWithLocation(this, loc);
        }
        RealmManager.closeForCurrentThread();
    }

    public void logTutorialComplete() {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent("tutorial_complete", bundle);
    }

    /**
     * FRAGMENTS MANAGEMENT METHODS
     */
    public void openTabFragment(MainTab mainTab) {
        Fragment fragment = null;
        switch (mainTab) {
            case TEAMS:
                fragment = teamsFragment;
                break;
            case TEAM_MEMBER:
                teamMemberShown = true;
                fragment = teamMembersFragment;
                break;
            case REPORTS:
            case TRIPS:
            case VEHICLES:
            case SETTINGS:
            default:
                return;
        }
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_out2, R.anim.slide_in2);
        transaction.add(R.id.fragment_container, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Creates fresh instances of all six fragments each time it is called, then picks the tab: a
     * "type" extra overrides the argument. fromPlanning also sets the vehicles fragment's pick
     * mode and the entry animation, and "teamID" extras preset the reports fragment's team, tab
     * and owner. The bottom buttons are hidden only when fromPlanning is 1 or 2.
     */
    public void initFragmentsAndTab(MainTab mainTab) {
        handler = new Handler();
        timelineFragment = PSTimelineFragment.newInstance();
        reportsFragment = PSReportsFragment.newInstance();
        settingsFragment = PSSettingsFragment.newInstance();
        vehiclesFragment = PSVehiclesFragment.newInstance();
        teamsFragment = PSTeamsFragment.newInstance();
        teamMembersFragment = PSTeamMembersFragment.newInstance();
        MainTab currentMainTab = mainTab;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                // MainTab.Companion.fromValue maps the integer "type" extra to a tab.
                currentMainTab = MainTab.Companion.fromValue(bundle.getInt("type"));
            }
            if (bundle.containsKey("fromPlanning")) {
                fromPlanning = bundle.getInt("fromPlanning");
                vehiclesFragment.setPickMode(fromPlanning);
                // Only fromPlanning 2 overrides the transition to a fade; for any other value
                // present, the default transition is kept.
                if (fromPlanning == 2) {
                    this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                fromPlanning = 0;
                vehiclesFragment.setPickMode(fromPlanning);
            }
            if (bundle.containsKey("hideBeacon")) {
                boolean hideb = bundle.getBoolean("hideBeacon");
                vehiclesFragment.setTeaserHidden(hideb);
            }
            if (bundle.containsKey("teamID")) {
                int idTeam = bundle.getInt("teamID");
                String idOwner = bundle.getString("ownerID");
                int idTab = bundle.getInt("tab");
                reportsFragment.setTeamId(idTeam);
                reportsFragment.setSelectedTab(idTab);
                reportsFragment.setUserId(idOwner);
            }
        } else {
            // With no extras at all the screen fades in and fromPlanning keeps its previous value.
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        this.goToFragment(currentMainTab, true);
        if (fromPlanning != 1 && fromPlanning != 2) {
            this.buttons.setVisibility(View.VISIBLE);
            return;
        }
        this.buttons.setVisibility(View.GONE);
    }

    /**
     * Reloads the timeline with the current thread's Realm; nothing happens before the fragments
     * exist.
     */
    public void refreshTimelineFragment() {
        PSTimelineFragment fragment = timelineFragment;
        if (fragment != null) {
            fragment.refreshTimeline(RealmManager.getThreadRealm());
        }
    }

    /**
     * A positive count sets the badge text and shows it; zero or a negative count hides it.
     */
    public void updateReportsCount(Integer count) {
        if (count > 0) {
            numberReports.setText(String.valueOf(count));
            numberBackgroundReports.setVisibility(View.VISIBLE);
        } else {
            numberBackgroundReports.setVisibility(View.GONE);
        }
    }

    /**
     * AppState.isPaused is cleared again in onRequestPermissionsResult, and request code 2 is the
     * one handled there for location. The rationale flag is only logged.
     */
    public void askForLocationPermissions() {
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
        Timber.tag("psngr.tracker").i("askForLocationPermissions, shouldShowRationale: %b", shouldShow);
        // Only one location permission request at a time
        if (!AppState.isPaused) {
            AppState.isPaused = true;
            ActivityCompat.requestPermissions(this, AppState.locationPermissions, 2);
        }
    }

    /**
     * Enables or disables the four tab controls and the new-trip button together.
     */
    public void setNavigationEnabled(boolean active) {
        if (active) {
            timelineRelative.setEnabled(true);
            profileRelative.setEnabled(true);
            newTrip.setEnabled(true);
            settings.setEnabled(true);
            vehicles.setEnabled(true);
        } else {
            timelineRelative.setEnabled(false);
            profileRelative.setEnabled(false);
            newTrip.setEnabled(false);
            settings.setEnabled(false);
            vehicles.setEnabled(false);
        }
    }

    public void showUuidMismatchAlert() {
        AlertDialogs.showAlertDialog(this, -1,
                getString(R.string.alert_title_warning),
                getString(R.string.trip_update_uuid_mismatch_alert_msg),
                getString(R.string.OK),
                getString(R.string.more_info),
                false, (answer) -> {
                    showHelpIfNo(answer);
                });
    }

    /**
     * The logo scales from 1x to 6x about its centre over 400 ms, starting after 1000 ms, while
     * the fade from PassengerUtils.createFadeAnimation(1, 0, 400) starts after the same delay.
     * logo2 is hidden separately at 1000 ms. The same fade is also started on the splash
     * container, and its end hides the logos and the splash, then calls the listener with an empty
     * string. With setupFragments true, the fragments are created before the animation begins.
     */
    public void playSplashAnimation(final MainTab principalTab, boolean setupFragments, StringSelectionListener listener) {
        if (setupFragments) {
            initFragmentsAndTab(principalTab);
        }
        AnimationSet animationSet = new AnimationSet(true);
        Animation fadeOutAnimation = PassengerUtils.createFadeAnimation(1, 0, 400);
        fadeOutAnimation.setStartOffset(1000);

        Animation augmentation = new ScaleAnimation(1.0f, 6.0f, 1.0f, 6.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        augmentation.setStartOffset(1000);
        augmentation.setDuration(400);
        fadeOutAnimation.setStartOffset(1000);
        animationSet.addAnimation(augmentation);
        animationSet.addAnimation(fadeOutAnimation);
        logo.startAnimation(animationSet);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                logo2.setVisibility(View.GONE);
            }
        }, 1000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo.setVisibility(View.GONE);
                logo2.setVisibility(View.GONE);
                splash.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onStringSelected("");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        splash.startAnimation(fadeOutAnimation);
    }

    /**
     * The open-mail option is hidden when no app handles the e-mail intent. Resending is enabled
     * when no send time is stored or the last send is more than 10 × 60 × 1000 = 600000 ms old; a
     * send 5 minutes ago leaves it disabled.
     */
    public void showConfirmAccountSheet() {
        confirmAccountSheetText.setText(getString(R.string.confirm_account_sheet_text, getString(R.string.resend)));
        Intent emailIntent = createEmailIntent();
        PackageManager pm = getPackageManager();
        if (emailIntent.resolveActivity(pm) == null) {
            confirmAccountOpenEmail.setVisibility(View.GONE);
        }

        Long lastSent = PSApplicationClass.getInstance().preferencesManager.getResendConfirmAccountEmail(this);
        boolean canSend = (lastSent == null) || (lastSent < (System.currentTimeMillis() - (10 * 60 * 1000)));
        confirmAccountResetEmail.setEnabled(canSend);

        confirmAccountContainer.setVisibility(View.VISIBLE);
        confirmAccountSheet.show();
    }

    /**
     * Looks the user up by the stored user id; if no such user is stored, nothing is applied.
     */
    public void loadUserAndApply(Realm realm, Boolean navigateToTimeline) {
        // Restore user from user id
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        // Load user settings
        if (user != null) {
            applyUserSettings(user, navigateToTimeline);
        }
    }

    /**
     * The stage argument is not used; the tooltip is posted two seconds later on the main looper,
     * then deferred once more until the button's pending layout work is done.
     */
    public void scheduleNewTripTooltip(TooltipHelper.TutorialStage tutorialStage) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> postNewTripTooltip(), 2000);
    }

    public void resetNewTripIcon() {
        newTrip.setImageResource(2131231566);
    }

    /**
     * The badge counts reports to submit plus reports to approve. A missing user throws inside the
     * try, is logged, and leaves the badge as it was.
     */
    public void updateReportsBadge(Realm realm) {
        try {
            PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
            int count = user.reportsToSubmit() + user.reportsToApprove();
            updateReportsCount(count);
        } catch (Exception e) {
            Timber.tag("psngr.ui").d(e, "Error trying to update count.");
        }
    }

    /**
     * The old fragment is hidden in its own commit. The target is chosen, defaulting to the
     * timeline, any team overlays are popped, and the target is shown if already added or added
     * with a back-stack entry otherwise. commitAllowingStateLoss lets this run after the state is
     * saved, and executePendingTransactions applies it at once, so the navigation refresh sees the
     * new state. Any exception is logged, and the tab may stay half switched.
     */
    public void goToFragment(MainTab mainTab, boolean refresh) {
        try {
            currentTab = mainTab;
            handler.removeCallbacksAndMessages(null);
            Timber.tag("psngr.ui").d("goToFragment %s", mainTab.getLabel());
            if (currentFragment != null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.hide(currentFragment);
                transaction.commit();
            }
            currentFragment = timelineFragment;
            switch (mainTab) {
                case TEAMS:
                    currentFragment = teamsFragment;
                    break;
                case TEAM_MEMBER:
                    teamMemberShown = true;
                    currentFragment = teamMembersFragment;
                    break;
                case REPORTS:
                    currentFragment = reportsFragment;
                    break;
                case VEHICLES:
                    currentFragment = vehiclesFragment;
                    break;
                case SETTINGS:
                    currentFragment = settingsFragment;
                    break;
                case TRIPS:
                default:
                    break;
            }
            this.popTeamFragments();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (currentFragment.isAdded()) {
                Timber.tag("psngr.ui").v("fragment %s is already added", mainTab.getLabel());
                transaction.show(currentFragment);
                try {
                    // Showing a hidden fragment does not call its onResume, so the timeline's
                    // refresh is triggered here by hand.
                    if (mainTab == MainTab.TRIPS) {
                        timelineFragment.onResume();
                    }
                } catch (Exception e) {
                    Timber.tag("psngr.ui").e(e);
                }
            } else {
                Timber.tag("psngr.ui").v("fragment %s added to backStack", mainTab.getLabel());
                transaction.add(R.id.fragment_container, currentFragment);
                transaction.addToBackStack(currentFragment.getClass().getSimpleName());
            }
            transaction.commitAllowingStateLoss();
            this.getSupportFragmentManager().executePendingTransactions();
            if (refresh) {
                updateNavigationSelection();
            }
        } catch (Exception e) {
            Timber.tag("psngr.ui").d(e, "goToFragment %s ERROR", mainTab.getLabel());
        }
    }

    /**
     * navigateToTimeline goes through timeline(), which opens TRIPS or TEAMS depending on the
     * canLogMileage value just set. The weight sum of 5 or 4 makes room for the new-trip button
     * only when it is visible.
     */
    public void applyUserSettings(PSUser user, Boolean navigateToTimeline) {
        canLogMileage = user.canLogMileage();
        if (navigateToTimeline) {
            this.timeline();
        }
        if (canLogMileage) {
            buttonsLayout.setWeightSum(5);
            newTrip.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setWeightSum(4);
            newTrip.setVisibility(View.GONE);
        }
        Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(this, user.getRealm());
    }

    /**
     * Sets teamsOpened and pushes the teams fragment over the current one, without changing
     * currentTab.
     */
    public void openTeams() {
        teamsOpened = true;
        this.openTabFragment(MainTab.TEAMS);
    }

    /**
     * Returns the same total as updateReportsBadge, but from a fresh thread Realm, so onAction can
     * add it to the untagged count.
     */
    public int updateReportsCountFromDb() {
        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        int counter = user.reportsToSubmit() + user.reportsToApprove();
        updateReportsCount(Integer.valueOf(counter));
        RealmManager.closeForCurrentThread();
        return counter;
    }

    /**
     * Returns the untagged trip count and updates its badge. With no user it returns 0 and leaves
     * the badge unchanged. At zero the badge is hidden and a rating prompt is offered unless the
     * timeline tutorial is active.
     */
    public int updateUntaggedCount() {
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        int counter;
        if (user == null) {
            counter = 0;
            RealmManager.closeForCurrentThread();
        } else {
            counter = user.getUntagged_trip_count();
            RealmManager.closeForCurrentThread();
            if (counter > 0) {
                number.setText(String.valueOf(counter));
                number_background.setVisibility(View.VISIBLE);
                return counter;
            }
            number_background.setVisibility(View.GONE);
            if (timelineFragment != null && !timelineFragment.tutorialActive) {
                PassengerUtils.showRatePrompt(this);
            }
        }
        return counter;
    }

    @OnClick(R.id.confirm_cancel)
    public void confirmAccountCancelActionSheet() {
        confirmAccountSheet.dismiss();
    }

    @OnClick(R.id.confirm_change_email)
    public void confirmAccountChangeEmail() {
        confirmAccountSheet.dismiss();
        Intent account = new Intent(this, PSAccountActivity.class);
        account.putExtra("keyboard", true);
        startActivity(account);
    }

    @OnClick(R.id.confirm_open_email)
    public void confirmAccountOpenEmail() {
        confirmAccountSheet.dismiss();
        Intent emailIntent = createEmailIntent();
        startActivity(emailIntent);
    }

    /**
     * Posts to the user's send_confirmation_email endpoint without a response handler, stores the
     * send time used by the 10-minute rule in showConfirmAccountSheet, and confirms with the
     * user's e-mail address.
     */
    @OnClick(R.id.confirm_resend_email)
    public void confirmAccountResendEmail() {
        confirmAccountSheet.dismiss();
        Realm threadRealm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(threadRealm, this);
        String endPoint = "/users/" + user.getId() + "/send_confirmation_email";
        ApiRequests.sendWithoutView(Request.Method.POST, endPoint, null, this, false, null);
        PSApplicationClass.getInstance().preferencesManager.setResendConfirmAccountEmail(this, System.currentTimeMillis());
        AlertDialogs.showOneButtonDialog(this, getString(R.string.popup_title_validate_resent), getString(R.string.popup_subtitle_validate_resent, user.getEmail()),
                getString(R.string.Dismiss), 2131231296, null);
        RealmManager.closeForCurrentThread();
    }

    /**
     * When untagged trips plus pending reports is not zero (for example 2 and 0), a summary
     * notification is posted, but only if POST_NOTIFICATIONS is granted. The fixed id 1095 makes
     * each post replace the last one. FLAG_UPDATE_CURRENT with request code 5001 reuses a single
     * PendingIntent, and FLAG_IMMUTABLE keeps the intent from being changed by the notification
     * system.
     */
    @Override
    public void onAction() {
        int counter = updateUntaggedCount();
        int reportsCounter = updateReportsCountFromDb();
        if (counter + reportsCounter != 0) {
            Intent resultIntent = new Intent(this, PSTimelineFragmentsActivity.class);
            final int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 5001, resultIntent, flags);
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat management = NotificationManagerCompat.from(this);
                Notification notification = NotificationHelper.buildTripsNotification(this, counter, reportsCounter, pendingIntent);
                final int notificationID = 1095;
                management.notify(notificationID, notification);
            }
        }
    }

    /**
     * There are three paths. With no active trip and no location permission, the location settings
     * dialog or a permission request is shown. With an active trip, the action sheet is configured
     * and shown. With no trip but permission, planning opens, or NoTripsLeftActivity opens when
     * the subscription is missing or inactive. With no user at all, sign-in replaces this screen.
     */
    @OnClick(R.id.new_trip)
    public void newTrip() {
        resetPermissionState();
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        boolean isTracking = PSLocationService.hasLocationPermissions();
        if (activeTrip == null && ! isTracking) {
            Optional<PSLocationService> locationServiceOpt = PSLocationService.getInstance();
            if (locationServiceOpt.isPresent()) {
                locationServiceOpt.get().showLocationSettingsDialog(this);
            } else {
                resetPermissionState();
                ensureLocationPermissions();
            }
        } else if (activeTrip != null) {
            // When canAppUpdateTrip returns false, the trip cannot be changed from here: the
            // mismatch alert is shown, the timeline is redrawn, and the sheet is not opened.
            boolean alertNeeded = activeTrip.canAppUpdateTrip(this);
            if ( ! alertNeeded) {
                showUuidMismatchAlert();
                timelineFragment.populateTimeline(realm, null, true, false);
                RealmManager.closeForCurrentThread();
                return;
            }
            try {
                // Without location permission the change-destination option is hidden; with
                // permission but no destination, it is relabelled as adding a destination.
                if ( ! isTracking) {
                    changeDest.setVisibility(View.GONE);
                } else if (activeTrip.getDestination() == null) {
                    changeDest.setText(R.string.trip_actions_addDestination);
                }
                boolean pitstopActive = false;
                boolean showCheckout = true;
                // Transit trips never offer a pit stop, and they offer checkout only with more
                // than one step or when autopilot triggered the trip. Other modes with several
                // steps or an autopilot trigger offer checkout, and offer a pit stop once the last
                // step has started. Anything else offers neither.
                if (activeTrip.travelMode() == TravelMode.TRANSIT) {
                    if (activeTrip.getSteps().size() > 1 || PassengerUtils.isAutoPilotTriggered(this)) {
                        pitstopActive = false;
                    } else {
                        pitstopActive = false;
                        showCheckout = false;
                    }
                } else if (PassengerUtils.isAutoPilotTriggered(this) || activeTrip.getSteps().size() > 1) {
                    if (activeTrip.lastStep().hasStarted()) {
                        pitstopActive = true;
                    } else {
                        pitstopActive = false;
                    }
                } else {
                    pitstopActive = false;
                    showCheckout = false;
                }
                if (showCheckout) {
                    checkoutTrip.setVisibility(View.VISIBLE);
                } else {
                    checkoutTrip.setVisibility(View.GONE);
                }
                // A pit stop is offered only if the rules above allow it and location permission
                // is held.
                if (pitstopActive && isTracking) {
                    addPistopTrip.setVisibility(View.VISIBLE);
                } else {
                    addPistopTrip.setVisibility(View.GONE);
                }
                showTripOptions();
            } catch (Exception exception) {
                Timber.tag("psngr.trips").d(exception, "Error trying to set new trip button");
            }
        } else {
            PSUser user = PSUser.current(realm, this);
            if (user != null) {
                if (user.getSubscription() == null || (! user.getSubscription().is_active())) {
                    Intent intent = new Intent(this, NoTripsLeftActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                } else {
                    openNewTripPlanning();
                }
            } else {
                startActivityAndFinish(new Intent(this, PSSignInFlowActivity.class));
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * RESULT_OK is handled by request code. 12038 selects the team from the returned "id" and
     * "name", or clears it when no id is returned. 12045 applies dismissed trip ids, or merged and
     * aborted ids. 12047 and 12048 refresh the vehicle list. Any other code finishes with
     * RESULT_OK when fromPlanning is 2, or re-checks Bluetooth if the settings fragment asked for
     * it. Codes 12050 and 12051 are checked only when the result is not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == AppState.requestCode12038.intValue()) {
                Bundle bundle = data.getExtras();
                Realm realm = RealmManager.getThreadRealm();
                if (bundle == null || ! bundle.containsKey("id")) {
                    if (reportsFragment != null) {
                        reportsFragment.selectTeam(realm, null, null);
                    }
                } else {
                    int reportID = bundle.getInt("id");
                    String reportTitle = bundle.getString("name");
                    if (reportsFragment != null) {
                        reportsFragment.selectTeam(realm, reportID, reportTitle);
                    }
                }
                RealmManager.closeForCurrentThread();
                return;
            } else if (requestCode == AppState.requestCode12045.intValue()) {
                ArrayList<String> dismissedIds = data.getStringArrayListExtra("mergeDismissTripIds");
                if (dismissedIds != null) {
                    timelineFragment.addTrips(dismissedIds, null);
                    return;
                }
                ArrayList<String> abortedIds = data.getStringArrayListExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA);
                ArrayList<String> mergedIds = data.getStringArrayListExtra(PSMergeTripsActivity.MERGED_TRIP_IDS_EXTRA);
                if (abortedIds != null && mergedIds != null) {
                    timelineFragment.addTrips(mergedIds, abortedIds);
                    return;
                }
            } else if (requestCode == AppState.requestCode12047.intValue() || requestCode == AppState.requestCode12048.intValue()) {
                Realm realm = RealmManager.getThreadRealm();
                vehiclesFragment.populateList(realm);
                RealmManager.closeForCurrentThread();
                return;
            } else if (fromPlanning == 2) {
                setResult(RESULT_OK, new Intent());
                finish();
                return;
            } else {
                PSSettingsFragment settingsFrag = settingsFragment;
                if (settingsFrag != null) {
                    if (settingsFrag.bluetoothEnableRequested) {
                        settingsFrag.bluetoothEnableRequested = false;
                        settingsFrag.checkBluetoothEnabled();
                        return;
                    }
                }
            }
        } else if (requestCode == AppState.requestCode12050.intValue()) {
            // A result code of 2 from 12050 means a trip was removed; its id, if any, is dropped
            // from the timeline.
            if (resultCode == 2) {
                String tripId = data.getStringExtra("tripId");
                if (timelineFragment != null) {
                    if (tripId != null) {
                        timelineFragment.onTripRemoved(tripId);
                    }
                }
                newTrip.setImageResource(2131231565);
                return;
            }
        } else if (requestCode == AppState.requestCode12051.intValue()) {
            // The icon changes only on the planning screen's own success code, while the rating
            // prompt is offered for any 12051 result that reaches this branch.
            if (PSPlanningActivity.resultOkCode.intValue() == resultCode) {
                newTrip.setImageResource(2131231565);
            }
            PassengerUtils.showRatePrompt(this);
        }
    }

    /**
     * Pops one team overlay if the top back-stack entry is one; otherwise the activity finishes
     * directly, without super.onBackPressed, so the main fragments are not popped one by one.
     */
    @Override
    public void onBackPressed() {
        boolean popped = popBackStackIfListed(Arrays.asList(teamFragmentNames));
        if (!popped) {
            PSApplicationClass.getInstance().preferencesManager.setTripSheetVisible(this, false);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreate is requested first, and the new configuration is then applied to the base
        // context as well.
        this.recreate();
        PassengerUtils.applyConfiguration(this.getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request must come before setContentView, since Android rejects it
        // afterwards; ButterKnife.bind must come before setupBottomSheets, which uses the bound
        // views.
        requestWindowFeature(1);
        this.setContentView(nl.syvemex.passenger.R.layout.activity_timeline);
        this.setRequestedOrientation(1);
        ButterKnife.bind(this);
        NotificationHelper.callback = this;
        this.teamMemberShown = false;
        this.setupBottomSheets();
        this.handleIntentExtras();
        // loadInitialData runs off the main thread and posts its UI work back with runOnUiThread.
        Executors.newSingleThreadExecutor().execute(this::loadInitialData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.teamsOpened = false;
        PassengerUtils.deleteReportFiles(this);
        SurveyManager.reset();
        // The static callback is cleared only if it still points to this instance, so a newer
        // instance's registration is kept.
        if (NotificationHelper.callback == this) {
            NotificationHelper.callback = null;
        }
        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the handleIntentExtras call in onResume and the Branch session
        // in onStart read the new extras and data.
        this.setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is expected here and only logged.
            this.unregisterReceiver(addedPitstopBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Timber.tag("psngr.ui").d(e, "onPause addedPitstopBroadcastReceiver is not registered");
        }
        PSApplicationClass.getInstance().clearPreferences();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.tag("psngr.timeline").i("onRequestPermissionsResult: requestCode %d, permissions %s results %s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppState.isPaused = false;
        Realm realm = RealmManager.getThreadRealm();
        // Request code 2 is the location request from askForLocationPermissions. The first result
        // must be granted, and from Android Q on the second one too, so results [granted, denied]
        // on Q still show the warning. Both denial branches show the tracking warning.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                PSLocationService.getInstance().ifPresent((serviceObj) -> serviceObj.resumeTrackingOrRefreshLocation(realm));
                timelineFragment.trackingConfigurationWarning.setVisibility(View.GONE);
            } else if ( ! PSApplicationClass.getInstance().preferencesManager.isUseWithoutLocation(this)) {
                timelineFragment.trackingConfigurationWarning.setVisibility(View.VISIBLE);
            } else {
                timelineFragment.trackingConfigurationWarning.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 4) { // bluetooth
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean autoPilotAllowed = Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(this, realm);
                if (autoPilotAllowed) {
                    PSLocationService.getInstance().ifPresent((serviceObj) -> serviceObj.setTrackingEnabled(true));
                }
            } else {
                PSMotionReceiver.showMotionDisabledDialog(this);
            }
        }
        RealmManager.closeForCurrentThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the "addedPitstop" broadcast while this screen is resumed; onPause
        // unregisters it.
        registerReceiver(this.addedPitstopBroadcastReceiver, new IntentFilter("addedPitstop"), 4);
        handleIntentExtras();
        showTeamJoinPopup();
        // performBackgroundTasks runs on its own executor, so it does not block the resume.
        Executors.newSingleThreadExecutor().execute(this::performBackgroundTasks);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Application makes the Branch instance on a background thread; this returns it, or
        // makes it when that thread has not got there yet.
        Branch.getAutoInstance(getApplicationContext());
        // Starts a Branch session for this intent's data, and deep links arrive in
        // handleBranchDeeplink.
        Branch.sessionBuilder(this).withCallback(this::handleBranchDeeplink).withData(getIntent().getData()).init();
        // Only a signed-in user with autopilot allowed gets a permission request or a tracking
        // resume when the screen starts.
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(this) != null) {
            Realm realm = RealmManager.getThreadRealm();
            boolean autoPilotAllowed = Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(this, realm);
            if (autoPilotAllowed) {
                if ( ! PSLocationService.hasLocationPermissions()) {
                    this.askForLocationPermissions();
                } else {
                    PSLocationService.getInstance().ifPresent((serviceObj) -> serviceObj.resumeTrackingOrRefreshLocation(realm));
                }
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Without autopilot, tracking and the beacon manager are both stopped. With autopilot, the
     * beacon manager is stopped only when no BeaconDevice is stored and the default-beacon
     * preference is off; for example, one stored beacon keeps it running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Timber.tag("psngr.ui").d("Main Activity onStop");
        if ( ! Setting.isAutoPilotAllowed(RealmManager.getThreadRealm())) {
            PSLocationService.getInstance().ifPresent((serviceObj) -> serviceObj.setTrackingEnabled(false));
            BeaconBluetoothService.getInstance().stopBeaconManager();
            RealmManager.closeForCurrentThread();
            return;
        }
        boolean hasBeacons = true;
        Realm realm = RealmManager.getThreadRealm();
        AbstractCollection<BeaconDevice> allBeacons = realm.where(BeaconDevice.class).findAll();
        if (allBeacons == null) {
            hasBeacons = false;
        } else if (allBeacons.isEmpty()) {
            hasBeacons = false;
        }
        boolean skipBeaconService = PSApplicationClass.getInstance().preferencesManager.isShowDefaultBeacon(this);
        if ( ! (hasBeacons || skipBeaconService)) {
            BeaconBluetoothService.getInstance().stopBeaconManager();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Opening reports from another tab resets the fragment to tab 0, the stored team (-1 becomes
     * null), and no specific user. Views are rebuilt only when the fragment is already added, and
     * any error is logged.
     */
    @OnClick(R.id.profileRelative)
    public void profile() {
        if (currentTab != MainTab.REPORTS) {
            if (reportsFragment != null) {
                reportsFragment.setSelectedTab(0);
                Integer teamId = PSApplicationClass.getInstance().preferencesManager.getTeamId(this);
                reportsFragment.setTeamId(teamId == -1 ? null : teamId);
                reportsFragment.setUserId(null);
                try {
                    if (reportsFragment.isAdded()) {
                        reportsFragment.setupViews();
                    }
                } catch (Exception e) {
                    Timber.tag("psngr.ui").d(e, "Error trying to init profile fragment");
                }
            }
            this.goToFragment(MainTab.REPORTS, true);
        }
    }

    @OnClick(R.id.settings)
    public void settings() {
        if (currentTab != MainTab.SETTINGS) {
            goToFragment(MainTab.SETTINGS, true);
        }
    }

    /**
     * Users who can log mileage go to TRIPS. Other users go to TEAMS unless a PSTeamsFragment
     * entry is already on the back stack.
     */
    @OnClick(R.id.timelineRelative)
    public void timeline() {
        if (canLogMileage) {
            if (currentTab != MainTab.TRIPS) {
                goToFragment(MainTab.TRIPS, true);
            }
        } else if ( ! hasBackStackFragment("PSTeamsFragment")) {
            goToFragment(MainTab.TEAMS, true);
        }
    }

    @OnClick(R.id.vehicles)
    public void vehicles() {
        if (currentTab != MainTab.VEHICLES) {
            goToFragment(MainTab.VEHICLES, true);
        }
    }

    /**
     * Runs after the fragments are shown. For a user with an id, it sets the tab bar weights,
     * fetches the FCM token into onFcmTokenFetched, and may ask for notification permission. It
     * also shows the one-shot team popup.
     */
    public void checkUserAndSetup() {
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, this);
        if (user != null) {
            if (user.getId() != null) {
                if (user.canLogMileage()) {
                    buttonsLayout.setWeightSum(5);
                    this.newTrip.setVisibility(View.VISIBLE);
                } else {
                    buttonsLayout.setWeightSum(4);
                    this.newTrip.setVisibility(View.GONE);
                }
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenFetched);
                // Ask again for notifications at most once a week
                if ( ! areNotificationsEnabled()) {
                    // 604800000 ms is 7 days; the prompt time is stored before asking, so a
                    // dismissed prompt also counts.
                    if (System.currentTimeMillis() - PSApplicationClass.getInstance().preferencesManager.getLastPushPromptTime(this) > 604800000L) {
                        PSApplicationClass.getInstance().preferencesManager.setLastPushPromptTime(this, System.currentTimeMillis());
                        requestNotificationPermission((message) -> {
                            registerPushIfGranted(message);
                        });
                    }
                }
                showTeamJoinPopup();
            }
        }
        RealmManager.closeForCurrentThread();
    }

}
