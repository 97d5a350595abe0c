/*
 * Shows the user's trips for one selected year and one filter section in a sticky-header
 * RecyclerView, with a year switcher, filter tabs, an empty-state placeholder or setup task list,
 * a free-trips counter, a beacon indicator and a guided tutorial. Data enters through
 * populateTimeline, which first fills the adapter from TimelineCache and then, when forced or when
 * the cached stats are dirty, requests trips through fetchTrips. onTripsFetched stores the
 * response in the cache and passes the trip ids back to populateAdapter on the UI thread. The
 * selected year (userYears with selectedYearIndex), the TripFilters selection, fetchingTrips and
 * loaderCount are shared by these steps. Most methods open the thread's Realm through RealmManager
 * and close it again before returning. The tutorial is a small state machine in tutorialStep,
 * advanced by setTutorialNext and drawn by updateTutorial and the tooltip helpers.
 */
package nl.syvemex.passenger.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.realm.Realm;
import io.smooch.ui.ConversationActivity;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import kotlin.Unit;

import nl.syvemex.passenger.FCMService;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSAutoPilotSettingsActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.activities.PSUserBeaconsActivity;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.adapters.SetupAdapter;
import nl.syvemex.passenger.adapters.stickyheader.TopSnappedStickyLayoutManager;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripFiltersTooltipItem;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.NoGpsDialog;
import nl.syvemex.passenger.interfaces.VarargsListener;
import nl.syvemex.passenger.listeners.EndlessScrollListener;
import nl.syvemex.passenger.model.FirebaseNotification;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.services.Completion;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.statuspage.IncidentFetcher;
import nl.syvemex.passenger.statuspage.StatusIncident;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.NotificationCard;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.TooltipHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSTimelineFragment extends Fragment implements Completion {

    /**
     * The main trip list. Its adapter, sticky layout manager and endless-scroll listener are all
     * created in initAdapter. During the tutorial it is hidden or slid out of view rather than
     * emptied.
     */
    @BindView(R.id.timelineRV)
    public RecyclerView timelineRV;

    @BindView(R.id.timeline_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.filterTitle)
    TextView tripsTitle;
    @BindView(R.id.notificationCount)
    TextView notificationCount;
    @BindView(R.id.notifNR)
    TextView notifNR;
    @BindView(R.id.notifNR_FrameLayout)
    FrameLayout notifNRFrameLayout;
    /**
     * Holds the setup task list. isPlaceholderVisible counts it as a placeholder. showTasksList
     * attaches setupAdapter to tasksList and hideTasks detaches it again.
     */
    @BindView(R.id.filter_tasks_container)
    ConstraintLayout tasksContainer;
    @BindView(R.id.filter_tasks_list)
    RecyclerView tasksList;
    /**
     * Shown from the tooltip's on-shown callback in showSkipContainer. It is hidden again whenever
     * updatePlaceholderAndCounters runs outside tutorial mode, and by skipTutorial.
     */
    @BindView(R.id.skip_tutorial_container)
    RelativeLayout skipContainer;
    @BindView(R.id.yearText)
    TextView yearText;
    @BindView(R.id.yearLayout)
    RelativeLayout yearLayout;
    @BindView(R.id.idBar)
    RelativeLayout idBar;
    @BindView(R.id.freeButton)
    RelativeLayout freeButton;
    @BindView(R.id.freeText)
    TextView freeText;
    @BindView(R.id.freePic)
    ImageView freePic;
    /**
     * Empty-state area that replaces the list. Its picture, text and action cards in
     * placeholderAddItems are rebuilt by createNotification, freeButton and the show*Placeholder
     * methods.
     */
    @BindView(R.id.placeholderContainer)
    RelativeLayout placeholderContainer;
    @BindView(R.id.placeholderText)
    TextView placeholderText;
    @BindView(R.id.placeholderImage)
    AnimatedImageView placeholderPic;
    @BindView(R.id.placeholderAddItems)
    RelativeLayout placeholderAddItems;
    @BindView(R.id.shadow)
    TextView shadow;
    /**
     * One progress bar shared by overlapping requests. showLoader and hideLoader count through
     * loaderCount, so it disappears only when the last request has finished.
     */
    @BindView(R.id.tripsLoader)
    public ProgressBar loader;
    /**
     * Banner asking the user to finish tracking setup. A tap opens the auto-pilot settings screen.
     * Its visibility is recalculated in attachFragment, refreshTimeline and
     * updatePlaceholderAndCounters, and showTasksList hides it.
     */
    @BindView(R.id.trackingConfigurationWarning)
    public LinearLayout trackingConfigurationWarning;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.listContainer)
    FrameLayout listContainer;
    @BindView(R.id.nextTutorialStep_button)
    TextView nextTutorialStepButton;
    @BindView(R.id.bleIndicator)
    ConstraintLayout bleStatusIndicator;
    @BindView(R.id.bleOpaqueBackground)
    View bleOpaqueBackground;

    /**
     * Created in initAdapter with the trips adapter so headers can stick to the top. The
     * endless-scroll listener reads the scroll position through it.
     */
    public TopSnappedStickyLayoutManager layoutManager;
    Typeface headerTypeface;
    /**
     * True while the free-trips panel replaces the list. loadPlaceholderFor, createNotification
     * and populateAdapter then skip placeholder and list updates until updateTimelineAndFreeButton
     * clears the flag and repopulates from the cache.
     */
    boolean freeButtonShown = false;
    /**
     * Set to false once the free-trips panel has been opened, which stops checkFreeTripsReminder
     * from opening it automatically. No method here sets it back to true.
     */
    boolean freeButtonEnabled = true;
    /**
     * Set when the endless scroll asks for more trips while the adapter is still animating a
     * removal. reloadAfterReset consumes it and loads the next page at that point.
     */
    boolean loadMoreRequested = false;
    /**
     * Set in attachFragment when the user has a non-blank tutorial identifier, and cleared only by
     * skipTutorial. While true, refreshing, paging, placeholders and the free button are
     * suppressed.
     */
    public boolean tutorialActive = false;
    /**
     * Index into userYears. Together with userYears it gives the year every fetch, cache lookup
     * and header uses. setupUserYears puts it on the last entry, the current year.
     */
    Integer selectedYearIndex = 0;
    /**
     * Tutorial progress from 0 to 4. setTutorialNext advances it one step at a time, and the retry
     * helpers can push it forward when no date header is on screen.
     */
    Integer tutorialStep = 0;
    /**
     * Fade duration in milliseconds for the free-trips placeholder.
     */
    int animationShortDuration = 100;
    /**
     * Base duration in milliseconds. The tutorial's slide-out animation runs for twice this value.
     */
    int animationLongDuration = 250;

    public RVTripsAdapter tripsAdapter;
    EndlessScrollListener scrollListener;
    /**
     * Every calendar year from the user's creation year up to the current year, in ascending
     * order, as Integer entries. Built by setupUserYears.
     */
    ArrayList userYears = new ArrayList();
    /**
     * Years whose cached timeline has already been cleared by a first full fetch since
     * setupUserYears last ran. onTripsFetched uses it so the clearing happens once per year.
     */
    ArrayList loadedYears = new ArrayList();
    /**
     * Number of requests that have called showLoader and not yet hideLoader. It never drops below
     * zero.
     */
    private int loaderCount = 0;
    View rootView;

    /**
     * Delays year switches from the arrows. Each tap cancels the pending switch, so rapid taps end
     * in a single reload for the final year.
     */
    Handler arrowHandler = new Handler();
    /**
     * Carries the delayed resumeTimeline retry from onResume. It is emptied on every resume so
     * that retries never pile up.
     */
    Handler resumeHandler = new Handler();

    private SetupAdapter setupAdapter;
    /**
     * Trip ids captured for the tutorial. setTutorialNext fills the unclassified list from the
     * adapter at step 0, and the tutorial callback refills all three lists from the cache at steps
     * 2 and 3.
     */
    private ArrayList unclassifiedTripIds = new ArrayList();
    private ArrayList nonexpensedTripIds = new ArrayList();
    private ArrayList expensedTripIds = new ArrayList();
    /**
     * Holds the update prompt once it has been shown. While it is non-null, fetchRemoteConfig does
     * nothing and checkForAppUpdate creates no second dialog.
     */
    private Dialog updateDialog = null;
    private Tooltip tooltip;
    private YoYo.YoYoString bleAnimation;
    private TabLayout filterTabLayout;
    /**
     * Guards against starting a second trip request while one is running. It also makes the
     * placeholders show a loading state instead of an empty state.
     */
    private boolean fetchingTrips = false;
    /**
     * Runs the vehicle fetch off the calling thread, one task at a time.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler used to defer tab selection handling.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Reacts to taps on the filter tabs. Tab 0 carries the Integer tag -1 and every other tab
     * carries its TripFilters.Section, which is why a cast failure identifies the funnel tab.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            try {
                TripFilters.Section section = (TripFilters.Section) tab.getTag();
                showTripFiltersSheet(section);
            } catch (ClassCastException e) {}
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Clearing pending callbacks first means that several selections arriving in one frame
            // collapse into one selectSection call for the last tab.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(() -> selectSection(tab));
        }

        // Three outcomes: the current section reopens its sheet; a section that already has a
        // chosen option becomes the selected one and reloads the list through updateFilterTabs; a
        // section with no option opens the sheet so the user can pick one first.
        private void selectSection(TabLayout.Tab tab) {
            try {
                TripFilters.Section section = (TripFilters.Section) tab.getTag();

                if (section == TripFilters.getInstance().selectedSection) {
                    showTripFiltersSheet(section);
                }
                else if (TripFilters.getInstance().hasSelectedOption(section)) {
                    TripFilters.getInstance().selectedSection = section;
                    updateFilterTabs();
                }
                else {
                    showTripFiltersSheet(section);
                }
            } catch (ClassCastException e) {
                // the filter icon tab carries -1 as its tag
                if (tab.getTag() != null && ((Integer) tab.getTag()) == -1) {
                    // Reached only for the funnel tab. Opening the sheet with a null section shows
                    // it without a preselected section.
                    showTripFiltersSheet(null);
                }
            }
        }
    };

    /**
     * Single entry point for actions reported by RVTripsAdapter. args[0] is an action string
     * matched by substring in a fixed order, and some actions carry extra arguments. The thread
     * Realm opened at the top is always closed in the finally block, even when a branch throws.
     */
    VarargsListener tripsCallback = new VarargsListener() {
        @Override
        public void onVarargs(Object... args) {
            String type = (String) args[0];
            try {
                final Realm realm = RealmManager.getThreadRealm();

                // A reset hides swipe arrows and hints right away, then runs the reload in a later
                // message so that the adapter finishes its current pass first.
                if (type.contains("reset")) {
                    resetAdapterFlags();
                    new Handler().post(this::reloadAfterReset);

                } else if (type.contains("delete")) {
                    // args[1] must be the adapter position of the deleted row. The item at that
                    // position is a trip id String only for trip rows, and other row types are
                    // ignored. The reports screen is flagged as changed because a trip is going
                    // away.
                    resetAdapterFlags();
                    PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(getActivity(), true);
                    int position = (Integer) args[1];
                    Object entity = tripsAdapter.getItems().get(position);
                    if (entity instanceof String) {
                        PSTrip trip =  PSTrip.getTripByID(realm, (String) entity);
                        if (trip != null) {
                            // The row is removed only after the server abort call answers, in
                            // onItemAborted. The Realm callback arguments are not checked, so the
                            // row is removed whatever the result.
                            trip.abort(getActivity(), (jsonObject, error, strings) -> onItemAborted(position, jsonObject, error, strings));
                        }
                        else {
                            // The id no longer matches a stored trip, so the list is refreshed
                            // from the cache instead of removing the row locally.
                            refreshTrips(false);
                        }
                    }
                } else if (type.contains("tutorial")) {

                    int year = getSelectedYear();

                    // At step 1 the step is first raised to 2, so the following setTutorialNext
                    // runs its step-2 branch and moves the tutorial to step 3.
                    if (tutorialStep == 1) {
                        tutorialStep = 2;
                    }
                    else if (tutorialStep >= 2 && tutorialStep <= 3) {
                        // At steps 2 and 3 the id lists for the three expense filters are rebuilt
                        // from the cache for the selected year, so later tutorial steps can show
                        // the trips the user has just classified.
                        TimelineCache cache = TimelineCache.getInstance();

                        expensedTripIds = cache.getTripsForFilter(TripsTimelineType.Expensed, year, realm)
                                .stream().map(PSTrip::getId)
                                .collect(Collectors.toCollection(ArrayList::new));

                        nonexpensedTripIds = cache.getTripsForFilter(TripsTimelineType.Nonexpensed, year, realm)
                                .stream().map(PSTrip::getId)
                                .collect(Collectors.toCollection(ArrayList::new));

                        unclassifiedTripIds = cache.getTripsForFilter(TripsTimelineType.Unclassified, year, realm)
                                .stream().map(PSTrip::getId)
                                .collect(Collectors.toCollection(ArrayList::new));
                    }

                    setTutorialNext();

                } else if (type.contains("remove_arrow")) {
                    resetAdapterFlags();

                } else if (type.contains("goToVehicles")) {
                    // Switches the host activity to the vehicles tab. The cast assumes the host is
                    // PSTimelineFragmentsActivity, as in the rest of this class.
                    if (getActivity() != null) {
                        ((PSTimelineFragmentsActivity) getActivity()).goToFragment(MainTab.VEHICLES, true);
                    }
                } else if(type.contains("abort")){
                    // Cancels the running trip. The id is read before the call so that the
                    // callback can remove the right row even after the active trip has changed.
                    PSTrip trip = PSTrip.getActiveTrip(realm);
                    String tripId = trip.getId();
                    PSTrip.cancel(getActivity(), null, s -> onTripCancelled(tripId, realm, s));
                } else if (type.contains("trip_filters_refresh_bar")) {
                    // Only relabels the filter tabs and reloads the list.
                    updateFilterTabs();
                }

            } catch (Exception e) {
                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
                log.d(e, "ERROR timeline callback");
            } finally {
                // Runs after every branch, so each callback opens and releases exactly one thread
                // Realm.
                RealmManager.closeForCurrentThread();
            }
        }

        private void onStatsRefreshed(JSONObject response, VolleyError error, String errorMessage) {
            reloadAdapter();
        }

        // Removes the row at the position captured when the delete began, whatever the server
        // response was.
        private void onItemAborted(int position, JSONObject jsonObject, VolleyError error, String s) {
            tripsAdapter.removeItem(position);
        }

        // After a cancel: removes the row, returns the new-trip button to its add icon, then
        // reloads the stats for the selected year and filter so that the header counts match.
        private void onTripCancelled(String tripId, Realm realm, String s) {
            onTripRemoved(tripId);

            if (getActivity() != null) {
                ((PSTimelineFragmentsActivity) getActivity()).newTrip.setImageResource(R.drawable.ic_classify_add);
            }

            TripsTimelineType type = TripsTimelineType.getFromTripFilters();
            Realm threadRealm = RealmManager.getThreadRealm();
            // Uses userYears.get(selectedYearIndex) directly, not getSelectedYear, so an empty
            // year list throws here rather than falling back to the current year.
            PSTrip.getTripsStats(type, (Integer) userYears.get(selectedYearIndex), threadRealm, getActivity(), null, (response, error, errorMessage) -> onStatsRefreshed(response, error, errorMessage));
            RealmManager.closeForCurrentThread();
        }

        // Reloads after a reset. Paging that was deferred during a removal wins over a stats
        // refresh, and either way the placeholder appears when the cached list for this filter and
        // year is empty and no trip is running.
        private void reloadAfterReset() {
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReports(getActivity(), true);

            int year = getSelectedYear();
            Realm realm = RealmManager.getThreadRealm();
            TripsTimelineType type = TripsTimelineType.getFromTripFilters();

            // The flag is cleared before loading so that a later reset does not page a second
            // time.
            if (loadMoreRequested) {
                loadMoreRequested = false;
                loadMoreTrips(realm);
            } else {
                PSTrip.getTripsStats(type, year, realm, getActivity(), null, (jsonObject, error, s) -> onStatsLoaded(jsonObject, error, s));
            }

            TimelineCache cache = TimelineCache.getInstance();
            AbstractCollection collection = cache.getTripsForFilter(type, year, realm);
            // A null collection counts as empty. For example, zero cached trips with no active
            // trip shows the placeholder, while zero cached trips during a running trip keeps the
            // list.
            if ((collection != null ? collection.size() : 0) == 0 && !PSTrip.hasActiveTrip(realm)) {
                loadPlaceholderFor(realm);
            }

            RealmManager.closeForCurrentThread();
        }

        private void onStatsLoaded(JSONObject jsonObject, VolleyError error, String s) {
            reloadAdapter();
        }
    };

    public PSTimelineFragment() {
        super();
    }

    public static PSTimelineFragment newInstance() {
        return new PSTimelineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.bind(this, view);
        rootView = view;
        setupFilterTabs();
        loadUserData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        updateTimelineAndFreeButton();

        PSLocationService.tryStartService().ifPresent(service -> service.progressListener = null);

        // Replaces the intent extras with an empty bundle so that extras already handled are not
        // handled again when the screen comes back.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            getActivity().getIntent().replaceExtras(new Bundle());
        }

        // The application holds at most one timeline reference. It is cleared here and set again
        // in resumeTimeline.
        PSApplicationClass.getInstance().timelineFragment = null;
        PSApplicationClass.getInstance().clearPreferences();
        // One hour later (3,600,000 ms) updateTrackingState may mark the data as changed, so the
        // next refreshTimeline repopulates the list for a trip that is still running.
        new Handler().postDelayed(this::updateTrackingState, 3600000L);
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeHandler.removeCallbacksAndMessages(null);

        hideLoader();
        updateTimelineAndFreeButton();

        if (isAdded() && !isDetached()) {
            resumeTimeline();
        }
        else {
            resumeHandler.postDelayed(this::resumeTimeline, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dims an arrow to half opacity when there is no year in that direction. Both arrows are made
     * visible first because tutorial mode and setupUserYears can hide them.
     */
    public void updateArrowStates() {
        rootView.findViewById(R.id.arrowleft).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.arrowright).setVisibility(View.VISIBLE);

        if (selectedYearIndex == 0) {
            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, getActivity());
            Calendar currentCalendar = Calendar.getInstance();

            // user.getCreated() is in seconds and is turned into milliseconds for Calendar. With
            // the years built by setupUserYears, a user created in 2021 has years [2021, …], so
            // prevYear is 2020 and the left arrow is dimmed at index 0.
            int prevYear = (Integer) userYears.get(0) - 1;
            long userCreated = user.getCreated() * 1000L;
            RealmManager.closeForCurrentThread();
            currentCalendar.setTimeInMillis(userCreated);

            if (currentCalendar.get(Calendar.YEAR) <= prevYear) {
                rootView.findViewById(R.id.arrowleft).setAlpha(1f);
            } else {
                rootView.findViewById(R.id.arrowleft).setAlpha(0.5f);
            }
        } else {
            rootView.findViewById(R.id.arrowleft).setAlpha(1f);
        }

        // The right arrow is dimmed on the last entry, which is the current year. For example,
        // with 4 years, index 3 dims it and index 2 does not.
        if (selectedYearIndex == userYears.size() - 1) {
            rootView.findViewById(R.id.arrowright).setAlpha(0.5f);
        } else {
            rootView.findViewById(R.id.arrowright).setAlpha(1.f);
        }
    }

    @Override
    public void onComplete() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::updateBleStatus);
        }
    }

    /**
     * Shows the beacon indicator and starts an endless flash while a beacon is active. Otherwise
     * it hides the indicator and stops and drops the animation, so a later activation starts a new
     * one.
     */
    private void updateBleStatus() {
        boolean hasActiveBeacon = BeaconBluetoothService.hasActiveBeacon();

        if (hasActiveBeacon) {
            bleStatusIndicator.setVisibility(View.VISIBLE);

            if (bleAnimation == null || !bleAnimation.isStarted()) {
                // Starting the flash 200 ms later lets the indicator lay out first. The isStarted
                // check prevents a second flash on top of a running one.
                new Handler().postDelayed(this::startBleFlash, 200);
            }
        }
        else {
            bleStatusIndicator.setVisibility(View.GONE);
            if (bleAnimation != null) {
                bleAnimation.stop();
                bleAnimation = null;
            }
        }
    }

    /**
     * repeat(-1) makes the 3-second flash loop until updateBleStatus stops it.
     */
    private void startBleFlash() {
        bleAnimation = YoYo.with(Techniques.Flash)
                .duration(3000L)
                .repeat(-1)
                .playOn(bleOpaqueBackground);
    }

    /**
     * A running trip gets the activity's active-trip icon. Without one, the plain add icon is set
     * and any animation on it is cleared. Failures are only logged so that a missing view never
     * breaks the refresh.
     */
    private void checkNewTripButton(PSTrip activeTrip) {
        try {
            if (getActivity() != null) {
                if (activeTrip != null) {
                    ((PSTimelineFragmentsActivity) getActivity()).resetNewTripIcon();
                } else {
                    ((PSTimelineFragmentsActivity) getActivity()).newTrip.setImageResource(R.drawable.ic_classify_add);
                    ((PSTimelineFragmentsActivity) getActivity()).newTrip.clearAnimation();
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.ui");
            log.d(e, "ERROR checkNewTripButton");
        }
    }

    private void setupTimelineViews() {

        if (getActivity() != null) {
            PassengerUtils.storeScreenMetrics(getActivity());
            PassengerUtils.setStatusBarColor(getActivity(), ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorNavBar));

            // The setup adapter is created once and reused. refreshUserAndTrips, refreshTimeline
            // and createNotification rely on it not being null after this point.
            if (setupAdapter == null) {
                setupAdapter = new SetupAdapter(getActivity());
            }
        }

        setupUserYears();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorDialog));
        // A pull to refresh forces a network fetch through refreshUserAndTrips, unless the
        // tutorial is running.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshUserAndTrips);

        // The section title is hidden on screens whose stored height is below 1800.
        if (AppState.screenHeight < 1800L) {
            tripsTitle.setVisibility(View.GONE);
        }

        waitForYearsAndLoad();
        fetchRemoteConfig();

        checkForIncidents();

        // Records whether the beacon teaser should be shown. If it should not, a first
        // beacon-disconnect warning is queued once when the location service reports a
        // disconnected beacon and the user has not opted out.
        if (shouldShowBeaconSetup()) {
            PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(getActivity(), true);
        } else {
            PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(getActivity(), false);

            if (PSApplicationClass.getInstance().preferencesManager.getBeaconDisconnectWarning(getActivity()) == PassengerPreferencesManager.BeaconDisconnectWarning.None
                    && shouldShowLocationPrompt()) {
                PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(getActivity(), PassengerPreferencesManager.BeaconDisconnectWarning.New);
            }
        }

        trackingConfigurationWarning.setOnClickListener(this::openAutoPilotSettings);
    }

    private void waitForYearsAndLoad() {
        // Retries every second until the year list exists, then builds the adapter and runs a
        // first load that both shows cached items and forces a fetch.
        if (!userYears.isEmpty()) {
            initAdapter();

            populateTimeline(RealmManager.getThreadRealm(), null, true, true);
            RealmManager.closeForCurrentThread();
        } else {
            new Handler().postDelayed(this::waitForYearsAndLoad, 1000);
        }
    }

    /**
     * True only when no BeaconDevice is stored, the teaser has not been shown before and no user
     * vehicle has a beacon.
     */
    private boolean shouldShowBeaconSetup() {
        Realm realm = RealmManager.getThreadRealm();

        AbstractCollection devices = realm.where(BeaconDevice.class).findAll();

        boolean noBeaconsConfigured = devices == null || devices.isEmpty();
        boolean showBeaconSetup = false;

        if (noBeaconsConfigured && !PSApplicationClass.getInstance().preferencesManager.isBeaconTeaserWasShown(getActivity())) {
            showBeaconSetup = UserVehicle.vehiclesWithBeacon(realm).isEmpty();
        }

        RealmManager.closeForCurrentThread();

        return showBeaconSetup;
    }

    private void openAutoPilotSettings(View view) {
        startActivity(new Intent(getActivity(), PSAutoPilotSettingsActivity.class));
    }

    /**
     * Pull-to-refresh handler. Outside the tutorial it resets the entrance animation, forces a
     * trip fetch, and refreshes the user from the server while setup tasks remain and no trip is
     * running, which can update the task list.
     */
    private void refreshUserAndTrips() {
        if (!tutorialActive) {
            if (tripsAdapter != null) {
                tripsAdapter.setLastAnimatedPosition(0);
            }

            refreshTrips(true);

            if (!setupAdapter.allSatisfied() && !PSTrip.hasActiveTrip(null)) {
                PSUser.refreshUser(
                        getActivity(),
                        PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity()),
                        true,
                        (jsonObject, error, s) -> onUserRefreshed(jsonObject, error, s));
            }

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Resolves the year every fetch and cache lookup uses. It falls back to the current calendar
     * year when userYears is null or empty, the index is null, the entry is null, or the lookup
     * throws. For example, an index past the end gives the current year.
     */
    private int getSelectedYear() {
        Calendar calendar = new GregorianCalendar();
        Integer year = calendar.get(Calendar.YEAR);

        try {
            if (userYears != null && !userYears.isEmpty() && selectedYearIndex != null) {
                year = (Integer) userYears.get(selectedYearIndex);
            }

            if (year == null) {
                year = calendar.get(Calendar.YEAR);
            }
        } catch (Exception e) {
            year = calendar.get(Calendar.YEAR);
        }

        return year;
    }

    /**
     * True only when the location service can be obtained, it reports the beacon as disconnected,
     * and the stored warning preference is not Never.
     */
    private boolean shouldShowLocationPrompt() {
        boolean shouldShowLocationPrompt = false;

        if (PSLocationService.tryStartService().isEmpty()) {
            return shouldShowLocationPrompt;
        }

        PSLocationService service = PSLocationService.tryStartService().get();
        if (service.getBeaconState() == PSLocationService.BeaconState.Disconnected) {
            shouldShowLocationPrompt = PSApplicationClass.getInstance().preferencesManager.getBeaconDisconnectWarning(getActivity())
                    != PassengerPreferencesManager.BeaconDisconnectWarning.Never;
        }

        return shouldShowLocationPrompt;
    }

    /**
     * Sets the year label, then recalculates the arrows.
     */
    private void updateYearUI(String year) {
        try {
            if (yearText != null && year != null) {
                yearText.setText(year);
            }

            updateArrowStates();
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR updateYearUI");
            // On failure it tries again after 2 seconds, and each failed attempt schedules
            // another, so retries continue every 2 seconds until the update succeeds.
            new Handler().postDelayed(() -> updateYearUIDelayed(year), 2000);
        }
    }

    private void updateYearUIDelayed(String year) {
        updateYearUI(year);
    }

    /**
     * Creates a fresh RVTripsAdapter for the current year and filter, connects it to timelineRV
     * with a sticky-header layout manager, and installs the endless-scroll listener that pages
     * through trips. The year list is rebuilt first if it is empty so getSelectedYear has data.
     */
    private void initAdapter() {

        if (userYears == null || userYears.isEmpty()) {
            setupUserYears();
        }

        int year = getSelectedYear();
        TripsTimelineType timelineType = TripsTimelineType.getFromTripFilters();

        tripsAdapter = new RVTripsAdapter(
                getActivity(),
                true,
                timelineRV,
                timelineType,
                year,
                tripsCallback);

        // When a selected trip has tags, the first tag's name decides whether the filter tooltip
        // row is refreshed.
        tripsAdapter.setTripSelectListener((trip, skipSelectCallback) -> onTooltipTripSelected(trip, skipSelectCallback));

        if (getActivity() != null) {
            layoutManager = new TopSnappedStickyLayoutManager(getActivity().getApplicationContext(), tripsAdapter);
            layoutManager.elevateHeaders(true);
            timelineRV.setLayoutManager(layoutManager);

            DefaultItemAnimator animItemAnimator = new DefaultItemAnimator();

            timelineRV.setItemAnimator(animItemAnimator);

            timelineRV.setAdapter(tripsAdapter);

            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore() {
                    // Paging during a removal animation is deferred through loadMoreRequested, and
                    // the deferred page loads when the adapter reports a reset.
                    if (!tripsAdapter.isRemovalInProgress()) {
                        Realm realm = RealmManager.getThreadRealm();
                        loadMoreTrips(realm);
                        RealmManager.closeForCurrentThread();
                    } else {
                        // postponed until the removal has finished
                        loadMoreRequested = true;
                    }
                }
            };
            timelineRV.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Configures the incident fetcher, then loads incidents. onIncidentsChecked shows a status row
     * only when a current incident exists.
     */
    public void checkForIncidents() {
        IncidentFetcher.configure("YOUR_STATUSPAGE_PAGE_ID", "YOUR_STATUSPAGE_API_KEY");

        IncidentFetcher.getInstance().loadIncidents((incidents, throwable) -> onIncidentsChecked(incidents, throwable));
    }

    public void fetchRemoteConfig() {
        // Runs only when isTrackingAllowed passes and no update dialog exists. Remote values are
        // fetched at most once per hour (60 × 60 seconds). The completion listener is tied to the
        // activity so it is dropped when the activity stops.
        if (PassengerUtils.isTrackingAllowed(getActivity()) && updateDialog == null) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60 * 60)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig
                    .fetchAndActivate()
                    .addOnCompleteListener(getActivity(), task -> onRemoteConfigFetched(task));
        }
    }

    /**
     * Kotlin callback for the tooltip's on-shown event; it returns Unit to match the Kotlin
     * function type.
     */
    private Unit showSkipContainer(Tooltip tip) {
        skipContainer.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    /**
     * Draws the current tutorialStep for the active filter. The All, Unclassified and
     * Autoclassified filters walk through swipe hints on the unclassified trips. Expensed and
     * Nonexpensed show their own id lists with centred hints. Tags builds its hint from the
     * selected tag names. The thread Realm is closed at the end.
     */
    private void updateTutorial() {

        Realm realm = RealmManager.getThreadRealm();
        TripsTimelineType type = TripsTimelineType.getFromTripFilters();

        switch (type) {
            case Autoclassified:
            case All:
            case Unclassified:
                // From step 1 onward the captured unclassified trips are shown with extra padding,
                // leaving room for the tooltips.
                if (tutorialStep > 0) {
                    timelineRV.setVisibility(View.VISIBLE);
                    tripsAdapter.setPaddingEnabled(true);
                    tripsAdapter.loadTrips(realm, unclassifiedTripIds);
                }

                switch (tutorialStep) {
                    case 1:
                        tooltip.dismiss();
                        // Each step dismisses the previous tooltip and shows the next one a moment
                        // later, giving the list time to lay out so a date header can serve as
                        // anchor.
                        tripsAdapter.updateEntranceState();
                        new Handler().postDelayed(this::showTutorialStep2, 300);
                        break;
                    case 2:
                        tooltip.dismiss();
                        // The step-3 hint names the first value the user swiped to, or else the
                        // default business tag with a leading '#'.
                        String title = "#" + ExpenseTagUtils.defaultBusinessTag(getActivity());
                        String firstSwipeValue = tripsAdapter.firstSwipeValue;
                        if (firstSwipeValue != null) {
                            title = firstSwipeValue;
                        }
                        String finalTitle = title;
                        new Handler().postDelayed(() -> showTutorialStep3(finalTitle), 300);
                        break;
                    case 3:
                        tooltip.dismiss();
                        new Handler().postDelayed(this::notifyAdapterChanged, 200);
                        new Handler().postDelayed(this::showTutorialStep4, 500);
                        break;
                    // Step 0 hides the list and anchors the first hint below the filter tabs. It
                    // then falls through to default, which only breaks.
                    case 0:
                        timelineRV.setVisibility(View.GONE);
                        showTooltip(TooltipHelper.TutorialStage.TutorialStep1, filterTabLayout, Tooltip.Gravity.BOTTOM, getString(R.string.home_tutorial_step_1_title));
                    default:
                        break;
                }
                break;
            case Expensed:
                // The list is hidden when the expensed id list is empty, so the centred hint
                // stands alone.
                if (expensedTripIds.isEmpty()) {
                    timelineRV.setVisibility(View.GONE);

                } else {
                    tripsAdapter.loadTrips(realm, expensedTripIds);
                    timelineRV.setVisibility(View.VISIBLE);
                }

                switch (tutorialStep) {
                    case 1:
                        tooltip.dismiss();
                        showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_2_title_expensed));
                        break;
                    case 0:
                    case 3:
                    case 2:
                        // Steps 0, 2 and 3 share one branch. The previous tooltip is dismissed
                        // only after step 0, the swipe hint timer is cancelled 100 ms later, and
                        // steps 2 and 3 show their classify hints.
                        if (tutorialStep > 0) {
                            tooltip.dismiss();
                        }
                        new Handler().postDelayed(this::reloadAdapterItems, 100);
                        if (tutorialStep == 2) {
                            showTooltip(TooltipHelper.TutorialStage.TutorialStep3, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_3_title_classify_hint, "#" + ExpenseTagUtils.defaultBusinessTag(getActivity())));
                        } else if (tutorialStep == 3) {
                            showTooltip(TooltipHelper.TutorialStage.TutorialStep4, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_4_title_classify_hint));
                        }
                        break;
                    default:
                        break;
                }
            break;
            case Nonexpensed:
                if (nonexpensedTripIds.isEmpty()) {
                    timelineRV.setVisibility(View.GONE);

                } else {
                    tripsAdapter.loadTrips(realm, nonexpensedTripIds);
                    timelineRV.setVisibility(View.VISIBLE);
                }

                switch (tutorialStep) {
                    case 1:
                        tooltip.dismiss();
                        showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_2_title_unexpensed));
                        break;
                    case 0:
                    case 3:
                    case 2:
                        if (tutorialStep > 0) {
                            tooltip.dismiss();
                        }
                        new Handler().postDelayed(this::refreshAdapterItems, 100);
                        if (tutorialStep == 2) {
                            showTooltip(TooltipHelper.TutorialStage.TutorialStep3, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_3_title_classify_hint, "#" + ExpenseTagUtils.defaultBusinessTag(getActivity())));
                        } else if (tutorialStep == 3) {
                            showTooltip(TooltipHelper.TutorialStage.TutorialStep4, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_4_title_classify_hint));
                        }
                        break;
                    default:
                        break;
                }
            break;
            case Tags:

                String tutorialTitle = getTutorialTitle(type, tutorialStep, realm);
                AbstractCollection<PSTrip> collection = TimelineCache.getInstance().getTripsForFilter(type, getSelectedYear(), realm);
                boolean isEmpty = collection.isEmpty();

                // The Tags list is hidden at step 0 or when no trips match the selected tags. The
                // hint is anchored under the tabs when trips exist and centred on the list area
                // otherwise.
                if (tutorialStep == 0 || isEmpty) {
                    timelineRV.setVisibility(View.GONE);
                } else {
                    timelineRV.setVisibility(View.VISIBLE);
                }

                if (tutorialTitle != null) {
                    tooltip.dismiss();
                    if (!isEmpty) {
                        showTooltip(TooltipHelper.TutorialStage.TutorialStep1, filterTabLayout, Tooltip.Gravity.BOTTOM, tutorialTitle);
                    } else {
                        showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, tutorialTitle);
                    }
                }
            break;
            default:
                break;
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Returns a hint only for the Tags filter after step 0, and null otherwise.
     */
    private String getTutorialTitle(TripsTimelineType type, Integer tutorialStep, Realm realm) {
        String tutorialTitle = null;
        switch (type) {
            case Tags:
                if (tutorialStep == 0) {
                    tutorialTitle = null;
                } else {
                    List<String> tags = TripFilters.getInstance().getSelectedTagOptions().stream().map(o -> "#" + o.getName()).collect(Collectors.toList());
                    String tagNames = String.join(", ", tags);

                    // Joins the tag names with a final localized "or". For example, work, client
                    // and travel give "#work, #client" followed by that word and "#travel". A
                    // single tag stays as "#work".
                    if (tags.size() > 1) {
                        tagNames = String.join(", ", tags.subList(0, tags.size() - 1)) + " " + getString(R.string.or) + " " + tags.get(tags.size() - 1);
                    }

                    AbstractCollection<PSTrip> unclassifiedTrips = TimelineCache.getInstance().getTripsForFilter(type, getSelectedYear(), realm);

                    // An empty result for the selected tags uses the step-2 text, and any matching
                    // trips use the classify hint.
                    if (unclassifiedTrips.isEmpty()) {
                        tutorialTitle = String.format(getString(R.string.home_tutorial_step_2_title_tags), tagNames);
                    } else {
                        tutorialTitle = String.format(getString(R.string.home_tutorial_step_3_title_classify_hint), tagNames);
                    }
                }
                break;
            default:
                break;
        }
        return tutorialTitle;
    }

    /**
     * Decides the initial mode for the current user, then builds the timeline views. With no user,
     * the views are still set up before the app switches to sign-in. Any exception is logged and
     * the thread Realm is always closed.
     */
    public void attachFragment() {
        Realm realm = null;
        try {
            realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, getActivity());

            if (user != null) {
                String userCountry = user.getCountry();
                String tutorialIdentifier = user.getTutorialIdentifier();

                // When the user has no country stored but one can be resolved on the device, the
                // messaging token is updated.
                if (userCountry == null && PassengerUtils.resolveCountry(getActivity()) != null) {
                    FCMService.changeFirebaseToken(realm, getActivity(), null);
                }
                if (tutorialIdentifier != null && !tutorialIdentifier.trim().isEmpty()) {
                    tutorialActive = true;
                }

                setupTimelineViews();

                // In tutorial mode the list starts invisible, every scroll is stopped as soon as
                // it changes state so the tooltips keep their anchors, and the activity's
                // navigation is disabled.
                if (tutorialActive) {
                    timelineRV.setVisibility(View.INVISIBLE);
                    timelineRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            recyclerView.stopScroll();
                        }
                    });

                    if (getActivity() != null) {
                        ((PSTimelineFragmentsActivity) getActivity()).setNavigationEnabled(false);
                    }

                    hidePlaceholder();
                } else if (setupAdapter.isPrimaryUnsatisfied() && user.canLogMileage() && (setupAdapter.allSatisfied() || tripsAdapter.getItemCount() > 0)
                        && !PSApplicationClass.getInstance().preferencesManager.isTrackingWarningHidden(getActivity())) {
                    // Shown only when the primary setup task is unsatisfied, the user can log
                    // mileage, either nothing else remains to set up or the list has trips, and
                    // the user has not hidden the warning.
                    trackingConfigurationWarning.setVisibility(View.VISIBLE);
                }
            } else {
                setupTimelineViews();
                PassengerUtils.goToSignInFlow(getActivity());
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR trying to attach the fragment");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Toggles the free-trips panel. A tap while the panel already shows the current
     * remaining-trips message closes it again. Otherwise the list is cleared and a placeholder
     * with the remaining count and a badge card fades in. The tap is ignored during the tutorial.
     */
    @OnClick(R.id.freeButton)
    public void freeButton() {
        Realm realm = null;
        try {
            if (tutorialActive) {
                return;
            }

            realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, getActivity());

            if (user != null) {
                freeText.setText(String.format(Locale.ENGLISH, "%d", user.getTrips_left()));
                String freeMessage = getString(R.string.trips_remaining_free, user.getTrips_left());

                // The closing check compares the shown text with the message built for the current
                // count, so the panel is recognised even after it was opened from the reminder.
                if (placeholderContainer.getVisibility() == View.VISIBLE && placeholderText.getText().toString().contentEquals(freeMessage)) {
                    updateTimelineAndFreeButton();
                    return;
                }

                // Opening the panel also disables the automatic reminder in
                // checkFreeTripsReminder.
                if (!freeButtonShown) {
                    freeButtonEnabled = false;
                    freeButtonShown = true;

                    // Colours come from the remaining count: 10 or fewer is red, otherwise a count
                    // no higher than this month's trips is yellow, otherwise green. For example,
                    // 25 left with 30 taken this month gives yellow.
                    if (user.getTrips_left() <= 10) {
                        freeButton.setBackgroundResource(R.drawable.rounded_button_red);
                    } else if (user.getTrips_left() <= user.getTrips_taken_this_month()) {
                        freeButton.setBackgroundResource(R.drawable.rounded_button_yellow);
                    } else {
                        freeButton.setBackgroundResource(R.drawable.rounded_button_green);
                    }

                    freePic.setImageResource(R.drawable.white_circle_shape);
                    freeText.setTextColor(getActivity().getColor(R.color.white));

                    // The adapter is emptied and the task list hidden so that the panel replaces
                    // the timeline.
                    tripsAdapter.clearItems();
                    hideTasks();

                    placeholderContainer.setVisibility(View.VISIBLE);
                    placeholderContainer.setAlpha(0.f);
                    // The payment icon is used when fewer than one trip remains; otherwise the
                    // trial icon.
                    if (user.hasFewerTripsRemainingThanAmount(1)) {
                        placeholderPic.setImageResource(R.drawable.payment_icon);
                    } else {
                        placeholderPic.setImageResource(R.drawable.trial_icon);
                    }

                    placeholderPic.clearColorFilter();
                    placeholderText.setText(getString(R.string.trips_remaining_free, user.getTrips_left()));

                    placeholderAddItems.removeAllViews();
                    // The badge card's action closes the panel again through
                    // updateTimelineAndFreeButton.
                    new NotificationCard(getActivity(), placeholderAddItems, NotificationCard.TYPE_BADGE, "", 0, this::onFreeButtonAction);

                    // animation
                    placeholderContainer.setAlpha(0.0f);
                    placeholderContainer.animate().alpha(1.0f).setDuration(animationShortDuration).start();
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR pressing the Free button");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    private void onFreeButtonAction(String s) {
        updateTimelineAndFreeButton();
    }

    /**
     * Colours the small counter icon with the same thresholds as the panel button. While the panel
     * is open it stays white so that it stands out against the coloured button.
     */
    public void updateFreeIcon(PSUser user) {
        if (freePic != null && getActivity() != null) {
            if (freeButtonShown) {
                freePic.setImageResource(R.drawable.white_circle_shape);
            } else {
                if (user.getTrips_left() <= 10) {
                    freePic.setImageResource(R.drawable.red_circle_shape);
                    freeText.setTextColor(getActivity().getColor(R.color.red));
                } else if (user.getTrips_left() <= user.getTrips_taken_this_month()) {
                    freePic.setImageResource(R.drawable.yellow_circle_shape);
                    freeText.setTextColor(getActivity().getColor(R.color.bike_color));
                } else {
                    freePic.setImageResource(R.drawable.green_circle_shape);
                    freeText.setTextColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorPrimary));
                }
            }
        }
    }

    /**
     * Always shows the chat icon. The unread-count bubble appears only for a stored unread count
     * above zero, and startChat resets that count.
     */
    public void updateNotificationBadge() {

        notificationCount.setVisibility(View.VISIBLE);
        notificationCount.setText("");
        notificationCount.setBackgroundResource(R.drawable.chat_selector);

        Long smoochUnread = PSApplicationClass.getInstance().preferencesManager.getSmoochUnread(getActivity());

        if (smoochUnread > 0) {
            notifNRFrameLayout.setVisibility(View.VISIBLE);
            notifNR.setText(String.valueOf(smoochUnread));
        } else {
            notifNRFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only refreshes the adapter's header row. Trip rows are untouched.
     */
    public void reloadAdapter() {
        tripsAdapter.notifyTripDetailsHeaderChanged();
    }

    /**
     * Runs a delayed refresh only if the fragment became visible in the meantime.
     */
    private void refreshIfVisible() {
        if (isVisible()) {
            refreshTimeline(RealmManager.getThreadRealm());
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Brings the timeline up to date on resume. It reattaches the location listener, drops rows of
     * trips that are no longer running, repopulates when data was flagged as changed or adds a
     * missing active trip, updates banners and the beacon indicator, then handles sign-out,
     * pending new-trip actions and the empty placeholder. Any exception is only logged.
     */
    public void refreshTimeline(Realm realm) {
        try {
            // The listener sends location and progress messages into onNotificationReceived on the
            // main thread.
            PSLocationService.tryStartService().ifPresent(service1 -> registerLocationListener(service1));

            // Removes the active trip from the adapter, if it's not active anymore
            removeInactiveTrips(realm);

            PSTrip activeTrip = PSTrip.getActiveTrip(realm);

            // The data-changed flag is consumed here. It triggers one repopulation that fetches
            // from the server only when a trip is running, and is then cleared.
            if (PSApplicationClass.getInstance().preferencesManager.isDataChanged(getActivity())) {
                populateTimeline(realm, null, activeTrip != null, true);
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(getActivity(), false);
            } else if (tripsAdapter != null && activeTrip != null && !tripsAdapter.containsTrip(activeTrip)) {
                addActiveTrip(activeTrip);
            }

            PSUser user = PSUser.current(realm, getActivity());

            // The tracking warning is considered only when setup is complete or trips are listed,
            // and never during the tutorial.
            if (setupAdapter.allSatisfied() || tripsAdapter.getItemCount() > 0) {
                if (tutorialActive) {
                    trackingConfigurationWarning.setVisibility(View.GONE);
                } else if (user.canLogMileage() && setupAdapter.isPrimaryUnsatisfied()) {
                    trackingConfigurationWarning.setVisibility(View.VISIBLE);
                } else {
                    trackingConfigurationWarning.setVisibility(View.GONE);
                }
            } else {
                trackingConfigurationWarning.setVisibility(View.GONE);
            }

            updateBleStatus();
            // The fragment registers for beacon state changes, which arrive through onComplete.
            BeaconBluetoothService.addListener(this);

            // Without an authentication token the app switches to sign-in and finishes the
            // activity. The rest of the refresh is skipped.
            if (PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(getActivity()) == null) {
                PassengerUtils.goToSignInFlow(getActivity());
                getActivity().finish();
                return;
            }

            // A pending loading flag in the application is consumed by opening the new-trip flow
            // once.
            if (PSApplicationClass.getInstance().isLoading) {
                PSApplicationClass.getInstance().isLoading = false;
                ((PSTimelineFragmentsActivity) getActivity()).newTrip.performClick();
            }

            if (shouldOpenNewTrip(TooltipHelper.TutorialStage.NewTrip)) {
                ((PSTimelineFragmentsActivity) getActivity()).scheduleNewTripTooltip(TooltipHelper.TutorialStage.NewTrip);
            }

            PSApplicationClass.getInstance().preferencesManager.setBackgroundTimeline(getActivity(), false);
            checkNewTripButton(activeTrip);

            // The placeholder is shown when the adapter is missing or empty, outside the tutorial
            // and with no trip running.
            if ((tripsAdapter == null || tripsAdapter.getItemCount() < 1) && (!tutorialActive && activeTrip == null)) {
                loadPlaceholderFor(realm);
            }

            if (tripsAdapter != null) {

                // With no active trip in Realm, any listed trip whose status still contains
                // "active" is removed through the id iterator. A trip that throws while being read
                // is removed too.
                if (activeTrip == null && !tripsAdapter.getItems().isEmpty()) {
                    Iterator<String> adapterIt = tripsAdapter.getTripIds().iterator();
                    while (adapterIt.hasNext()) {
                        String tripID = adapterIt.next();
                        PSTrip trip = PSTrip.getTripByID(realm, tripID);

                        if (trip != null) {
                            try {
                                if(trip.getStatus() != null && trip.getStatus().contains("active")) {
                                    adapterIt.remove();
                                }
                            } catch (Exception e) {
                                adapterIt.remove();
                                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
                                log.d(e, "ERROR trying to remove active trip, when the trip should be null");
                            }
                        }
                    }
                }

                // In beacon-only tracking mode, a first disconnect warning is queued under the
                // same conditions as in setupTimelineViews.
                if (Setting.isOnlyBeaconTrackingModeEnabled(realm)) {
                    PassengerPreferencesManager preferencesManager = PSApplicationClass.getInstance().preferencesManager;
                    if (preferencesManager.getBeaconDisconnectWarning(getActivity()) == PassengerPreferencesManager.BeaconDisconnectWarning.None
                            && shouldShowLocationPrompt()) {
                        preferencesManager.setBeaconDisconnectWarning(getActivity(), PassengerPreferencesManager.BeaconDisconnectWarning.New);
                    }
                }

                tripsAdapter.refreshAlerts();
                tripsAdapter.notifyDataSetChanged();
            }

            if (AppState.timelineRefreshPending) {
                AppState.timelineRefreshPending = false;
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR trying to refresh the timeline, in onResume");
        }
    }

    private void notifyAdapterChanged() {
        tripsAdapter.notifyDataSetChanged();
    }

    private void refreshAdapter() {
        tripsAdapter.notifyDataSetChanged();
    }

    /**
     * Can be called from any thread. The work runs on the UI thread and only while the fragment is
     * attached to an activity.
     */
    public void showTeamJoinOrRefresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refreshAdapterOnUi);
        }
    }

    /**
     * Opens the beacon list with "refresh" set to false.
     */
    @OnClick(R.id.bleIndicator)
    public void bleStatusIndicatorClicked() {

        Intent i = new Intent(getActivity(), PSUserBeaconsActivity.class);
        i.putExtra("refresh", false);
        startActivity(i);
    }

    /**
     * Moves one year back. The adapter year and the label change immediately, and the reload waits
     * 300 ms so that repeated taps cancel each other. For example, three quick taps from 2024
     * reload only 2021.
     */
    @OnClick(R.id.arrowleft)
    public void arrowLeft() {
        if (selectedYearIndex > 0) {
            updateTimelineAndFreeButton();
            arrowHandler.removeCallbacksAndMessages(null);
            selectedYearIndex--;
            // Adapter year and label change first, so the header shows the new year while the
            // delayed reload is pending.
            tripsAdapter.setYear((Integer) userYears.get(selectedYearIndex));
            tripsAdapter.setSkipHeaderAnimation(true);

            updateYearUI(userYears.get(selectedYearIndex) + "");

            arrowHandler.postDelayed(this::arrowLeftDelayed, 300);
        }
    }

    /**
     * Commits the year chosen by the arrows and reloads trips for it.
     */
    private void arrowLeftDelayed() {
        selectYearIndex(selectedYearIndex);
    }

    /**
     * Moves one year forward, with the same 300 ms coalescing as arrowLeft. It does nothing on the
     * last entry.
     */
    @OnClick(R.id.arrowright)
    public void arrowRight() {
        if (selectedYearIndex < userYears.size() - 1) {
            updateTimelineAndFreeButton();
            arrowHandler.removeCallbacksAndMessages(null);
            selectedYearIndex++;
            tripsAdapter.setSkipHeaderAnimation(true);
            tripsAdapter.setYear((Integer) userYears.get(selectedYearIndex));

            updateYearUI(userYears.get(selectedYearIndex) + "");

            arrowHandler.postDelayed(this::arrowRightDelayed, 300);
        }
    }

    private void arrowRightDelayed() {
        selectYearIndex(selectedYearIndex);
    }

    /**
     * Marks the data as changed only when a trip is running and the preferences ask for an
     * active-trip refresh, so that the next refreshTimeline repopulates.
     */
    private void updateTrackingState() {
        if (PSTrip.hasActiveTrip(null)) {
            if (PSApplicationClass.getInstance().preferencesManager.shouldRefreshActiveTrip(getActivity())) {
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(getActivity(), true);
            }
        }
    }

    /**
     * Removes a trip row. With no trips left the placeholder is shown. If trips remain but the
     * subscription is inactive, the free-trips panel is opened.
     */
    public void onTripRemoved(String id) {
        tripsAdapter.removeTripById(id);
        tripsAdapter.notifyDataSetChanged();

        Realm realm = RealmManager.getThreadRealm();
        if (tripsAdapter.getTripIds().isEmpty()) {
            // Resetting the flag first lets loadPlaceholderFor and freeButton act; both do nothing
            // while the panel counts as shown.
            freeButtonShown = false;
            //There are no trips left, show the placeholder
            loadPlaceholderFor(realm);
        } else {
            PSUser user = PSUser.current(realm, getActivity());
            if (!user.getSubscription().is_active()) {
                freeButtonShown = false;
                freeButton();
            }
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Applies an incremental change. Removed ids are dropped first, then every new id is refreshed
     * in place and the merge header updated. A single new trip is also highlighted 200 ms later,
     * after the rows have updated.
     */
    public void addTrips(ArrayList<String> newTrips, ArrayList<String> removedTrips) {

        if (tripsAdapter != null) {
            if (removedTrips != null) {
                for (String tripId : removedTrips) {
                    tripsAdapter.removeTripById(tripId);
                }
            }

            if (newTrips != null) {
                for (String tripId : newTrips) {
                    tripsAdapter.notifyTripChanged(tripId);
                }

                if (newTrips.size() == 1) {
                    new Handler().postDelayed(() -> highlightFirstTrip(newTrips), 200);
                }

                tripsAdapter.updateMergeHeader(newTrips);
            }
        }
    }

    private void highlightFirstTrip(ArrayList<String> newTrips) {
        tripsAdapter.highlightTrip(newTrips.get(0));
    }

    /**
     * Puts a running trip at the top of the list and switches the new-trip button to its active
     * icon. It does nothing during the tutorial, and errors are only logged.
     */
    private void addActiveTrip(PSTrip activeTrip) {
        try {
            if (!tutorialActive) {
                addTripToAdapter(activeTrip);
                if (getActivity() != null) {
                    ((PSTimelineFragmentsActivity) getActivity()).resetNewTripIcon();
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR addActiveTrip");
        }

    }

    /**
     * Scrolls to the top so that the added trip is visible.
     */
    private void addTripToAdapter(PSTrip pstrip) {
        tripsAdapter.addTrip(pstrip);
        timelineRV.scrollToPosition(0);
    }

    /**
     * Feeds a list of trip ids into the adapter. On a full reload (shouldScroll) the running trip
     * is put first unless it is already listed. The list must accept insertion at index 0.
     */
    private void populateAdapter(Realm realm, List<String> updatedItems, boolean shouldScroll) {
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        checkNewTripButton(activeTrip);

        if (shouldScroll && (!tutorialActive && activeTrip != null && !updatedItems.contains(activeTrip.getId()))) {
            timber.log.Timber.tag("psngr.timeline").d("addTripIdsToAdapter: adding active trip %s first", activeTrip.getId());
            updatedItems.add(0, activeTrip.getId());
        }

        // The placeholder and the tutorial or warning state are updated before the rows load,
        // based on whether any ids remain.
        updatePlaceholderAndCounters(realm, updatedItems);

        if (!updatedItems.isEmpty()) {

            if (tripsAdapter != null) {
                // A full reload goes through loadTrips, and paged results go through addTrips.
                if (shouldScroll) {
                    tripsAdapter.loadTrips(realm, updatedItems);
                } else {
                    tripsAdapter.addTrips(realm, updatedItems);
                }
            }

            // The list becomes visible again only when neither the free panel nor the tutorial
            // owns the screen.
            if (!freeButtonShown && !tutorialActive) {
                timelineRV.setVisibility(View.VISIBLE);
                hidePlaceholder();
            }
        }
    }

    /**
     * Switches between placeholder and list and applies tutorial or normal mode. In tutorial mode
     * the year label reads as the tutorial title, the arrows are hidden and updateTutorial draws
     * the current step. Otherwise navigation is re-enabled and the tracking warning is
     * recalculated. Exceptions are only logged.
     */
    public void updatePlaceholderAndCounters(Realm realm, List<String> updatedItems) {
        try {
            if (updatedItems.isEmpty()) {
                loadPlaceholderFor(realm);
            } else {
                hidePlaceholder();
            }

            if (tutorialActive) {
                skipContainer.bringToFront();
                yearText.setText(R.string.tutorial);
                rootView.findViewById(R.id.arrowleft).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.arrowright).setVisibility(View.INVISIBLE);
                tripsAdapter.setTutorialMode(true);

                updateTutorial();
            } else {
                skipContainer.setVisibility(View.GONE);
                tripsAdapter.setTutorialMode(false);
                timelineRV.setVisibility(View.VISIBLE);
                ((PSTimelineFragmentsActivity) getActivity()).setNavigationEnabled(true);

                PSUser user = PSUser.current(realm, getActivity());
                if (setupAdapter.isPrimaryUnsatisfied() && user != null && user.canLogMileage() && (setupAdapter.allSatisfied() || tripsAdapter.getItemCount() > 0)) {
                    trackingConfigurationWarning.setVisibility(View.VISIBLE);
                } else {
                    trackingConfigurationWarning.setVisibility(View.GONE);
                }
            }

            yearLayout.setVisibility(View.VISIBLE);

            reloadAdapter();
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR updatePlaceholderAndCounters");
        }
    }

    /**
     * Builds the empty-state content for the current filter and year. Filters other than All and
     * Unclassified with no trips get the plain empty state. All and Unclassified with unfinished
     * setup get the task list. Otherwise the first matching card wins: incident, beacon promotion,
     * pending notification, auto-pilot off, older untagged trips, pending reports, auto-pilot
     * hidden, or empty. Nothing happens while the free panel is open.
     */
    public void createNotification(PSUser user) {
        if (!freeButtonShown) {

            try {
                TripsTimelineType type = TripsTimelineType.getFromTripFilters();

                AbstractCollection<PSTrip> trips = TimelineCache.getInstance().getTripsForFilter(type, getSelectedYear(), user.getRealm());

                boolean hasTrips = trips != null && !trips.isEmpty();
                boolean untaggedFilter = Arrays.asList( TripsTimelineType.All, TripsTimelineType.Unclassified).contains(type);

                if (!hasTrips && !untaggedFilter) {
                    placeholderAddItems.removeAllViews();
                    showEmptyPlaceholder();
                    return;
                }

                if (untaggedFilter && !setupAdapter.allSatisfied()) {
                    placeholderContainer.setVisibility(View.GONE);
                    showTasksList();
                } else {
                    hideTasks();

                    placeholderPic.clearColorFilter();
                    placeholderContainer.setVisibility(View.VISIBLE);
                    placeholderAddItems.setVisibility(View.VISIBLE);
                    placeholderText.setTextSize(28);
                    placeholderContainer.setPadding(0, (int) (AppState.density * 15), 0, 0);
                    placeholderAddItems.setPadding(0, (int) (AppState.density * 10), 0, 0);
                    placeholderAddItems.removeAllViews();

                    Realm realm = user.getRealm();
                    // The track_auto_pilot setting counts as off only when it exists and its value
                    // does not parse as true.
                    Setting setting = realm.where(Setting.class).equalTo("key", "track_auto_pilot").findFirst();

                    StatusIncident incident = tripsAdapter.getStatusPageItem();

                    if (incident != null) {
                        placeholderPic.setImageResource(R.drawable.payment_icon);
                        placeholderText.setText(incident.getTypeLabel(getActivity()));
                        FirebaseNotification not = new FirebaseNotification(incident.name, incident.message, getString(R.string.more_info), incident.shortLink.toString());
                        new NotificationCard(getActivity(), placeholderAddItems, not, s -> onIncidentDismissed(s));
                    } else if (PSApplicationClass.getInstance().preferencesManager.isShowDefaultBeacon(getActivity())) {
                        placeholderPic.setImageResource(R.drawable.default_beacon_image);
                        placeholderText.setText(getString(R.string.beacon_got_one));
                        new NotificationCard(getActivity(), placeholderAddItems, new FirebaseNotification(getActivity().getString(R.string.beacon_setup_title), getActivity().getString(R.string.beacon_setup_subtitle), getActivity().getString(R.string.beacon_add), getActivity().getString(R.string.beacon_add)), s -> onBeaconSetupAction(s));
                    } else if (AppState.pendingNotification != null) {
                        placeholderPic.setImageResource(R.drawable.trial_icon);
                        placeholderText.setText(getString(R.string.new_notification));
                        new NotificationCard(getActivity(), placeholderAddItems, AppState.pendingNotification, s -> onNotificationRefresh(s));
                        placeholderAddItems.setOnClickListener(this::onNewTripClicked);
                    } else if ((setting != null && !Boolean.parseBoolean(setting.getValue())) && !PSApplicationClass.getInstance().preferencesManager.isAutopilotNotificationHidden(getActivity())) {
                        placeholderPic.setImageResource(R.drawable.trial_icon);
                        placeholderText.setText(getString(R.string.getStarted_switch_off_toplabel));
                        new NotificationCard(getActivity(), placeholderAddItems, NotificationCard.TYPE_AUTOPILOT, "", 0, s -> onAutoPilotNotificationAction(s));
                        placeholderAddItems.setOnClickListener(this::onPlaceholderNewTripClicked);
                    } else if (!fetchingTrips && user.getUntagged_trip_count() > 0 && type == TripsTimelineType.Unclassified) {
                        placeholderPic.setImageResource(R.drawable.trial_icon);
                        placeholderText.setText(getString(R.string.home_status_heading_setup));
                        Long nextYearsTrips = 0L;
                        for (int i = userYears.size() - 1; i > selectedYearIndex; i--) {
                            PSTripsStats stats = realm.where(PSTripsStats.class).equalTo("year", (Integer) userYears.get(i)).equalTo("type", type.getOrdinal()).findFirst();

                            if (stats != null) {
                                nextYearsTrips += stats.getTrips_count();
                            }
                        }

                        // With that remainder above zero and an earlier year to go to, a card
                        // offers the previous year with the remainder as count; its action runs
                        // arrowLeft. Otherwise the all-tagged state is shown.
                        if (selectedYearIndex > 0 && nextYearsTrips.intValue() != user.getUntagged_trip_count() && (user.getUntagged_trip_count() - nextYearsTrips.intValue()) > 0) {
                            String prevYear = ((Integer) userYears.get(selectedYearIndex - 1)).toString();
                            new NotificationCard(getActivity(), placeholderAddItems, NotificationCard.TYPE_REPORTS, prevYear, user.getUntagged_trip_count() - nextYearsTrips.intValue(), s -> onPreviousYearAction(s));
                        } else {
                            showAllTaggedPlaceholder(user);
                        }
                    } else if (!fetchingTrips &&(user.reportsToApprove() > 0 || user.reportsToSubmit() > 0)) {
                        showAllTaggedPlaceholder(user);

                    } else if (!fetchingTrips && setting != null && !Boolean.parseBoolean(setting.getValue()) && PSApplicationClass.getInstance().preferencesManager.isAutopilotNotificationHidden(getActivity())) {
                        placeholderPic.setImageResource(R.drawable.ic_slash);
                        placeholderText.setText(String.format("%s!", getString(R.string.profile_stats_summary_tripcount_alltagged)));
                        new NotificationCard(getActivity(), placeholderAddItems, NotificationCard.TYPE_TRIP_LOG, "", 0, s -> onNewTripRequested(s));
                    } else {
                        showEmptyPlaceholder();
                    }
                }
            } catch (Exception e) {
                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.ui");
                log.d(e, "ERROR createNotification");
            }

        }
    }

    /**
     * Stores the dismissal time of the incident card, then reloads so that the card can be rebuilt
     * without it.
     */
    private void onIncidentDismissed(String s) {
        PSApplicationClass.getInstance().preferencesManager.setStatusPageIncidentDismissDate(getActivity(), System.currentTimeMillis());
        refreshTrips(false);
    }

    private void onNewTripRequested(String s) {
        if (getActivity() != null) {
            ((PSTimelineFragmentsActivity) getActivity()).newTrip.performClick();
        }
    }

    private void onPreviousYearAction(String s) {
        arrowLeft();
    }

    private void onPlaceholderNewTripClicked(View v) {
        ((PSTimelineFragmentsActivity) getActivity()).newTrip();
    }

    private void onAutoPilotNotificationAction(String s) {
        Realm realm1 = RealmManager.getThreadRealm();
        loadPlaceholderFor(realm1);
        RealmManager.closeForCurrentThread();
    }

    private void onNewTripClicked(View view) {
        ((PSTimelineFragmentsActivity) getActivity()).newTrip();
    }

    private void onNotificationRefresh(String s) {
        Realm realm = RealmManager.getThreadRealm();
        loadPlaceholderFor(realm);
        RealmManager.closeForCurrentThread();
    }

    private void onBeaconSetupAction(String s) {
        refreshTrips(false);
    }

    /**
     * The "all tagged" message with a reports card appears only under the Unclassified filter.
     * Other filters show the no-classified-trips state with the "show me how" link.
     */
    public void showAllTaggedPlaceholder(PSUser user) {
        if (TripsTimelineType.getFromTripFilters() == TripsTimelineType.Unclassified) {
            placeholderPic.clearColorFilter();
            placeholderPic.setImageResource(R.drawable.ic_slash);
            placeholderText.setText(String.format("%s!", getString(R.string.profile_stats_summary_tripcount_alltagged)));
            new NotificationCard(getActivity(), placeholderAddItems, user, s -> openReports(s));
        } else {
            showNoTripsClassified(true);
        }
    }

    private void openReports(String s) {
        if (getActivity() != null) {
            ((PSTimelineFragmentsActivity) getActivity()).goToFragment(MainTab.REPORTS, true);
        }
    }

    /**
     * Used after the filter changes: the adapter takes the new filter type, an empty adapter skips
     * its header animation, and the list returns to the top before a reload that shows cached
     * items first.
     */
    private void scrollToTopAndReload() {
        if (tripsAdapter != null) {
            if (tripsAdapter.getItemCount() == 0) {
                tripsAdapter.setSkipHeaderAnimation(true);
            }

            TripsTimelineType type = TripsTimelineType.getFromTripFilters();
            tripsAdapter.setTimelineType(type);
        }

        timelineRV.scrollToPosition(0);
        refreshTrips(false);
    }

    public void onFilterChanged() {
        updateFilterTabs();
    }

    /**
     * Relabels every section tab and reselects the chosen section, then reloads. Tab indexes are
     * offset by one because tab 0 is the funnel tab.
     */
    private void updateFilterTabs() {
        for (TripFilters.Section section : TripFilters.Section.values()) {
            TabLayout.Tab tab = filterTabLayout.getTabAt(section.ordinal() + 1);
            tab.setText(TripFilters.getInstance().title(section));

            if (section == TripFilters.getInstance().selectedSection) {
                // The listener is detached around selectTab so that selecting programmatically
                // does not call selectSection and reload again in a loop.
                filterTabLayout.removeOnTabSelectedListener(tabSelectedListener);
                filterTabLayout.selectTab(tab);
                filterTabLayout.addOnTabSelectedListener(tabSelectedListener);
            }
        }

        scrollToTopAndReload();
    }

    /**
     * When selection asks for it and the trip has tags, the tooltip row is refreshed if its rules
     * accept the first tag name for the Classified type.
     */
    private void onTooltipTripSelected(PSTrip trip, boolean shouldShow) {
        if (shouldShow && trip.getTags() != null && !trip.getTags().isEmpty()) {
            String tagName = ((Tag) trip.getTags().get(0)).getName();
            if (tripsAdapter.getTooltipItem().shouldShowTooltip(TripFiltersTooltipItem.Type.Classified, tagName)) {
                tripsAdapter.notifyItemOfType(TripFiltersTooltipItem.class);
            }
        }
    }

    /**
     * Restores the list after the free panel and restyles the free button outline. If the panel
     * was open, the list is repopulated from the cache for the current filter and year. The
     * outline uses the same 10-trip and monthly thresholds as the panel.
     */
    public void updateTimelineAndFreeButton() {
        if (getActivity() != null) {

            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, getActivity());

            if (user != null) {

                timelineRV.setVisibility(View.VISIBLE);
                hidePlaceholder();

                if (freeButtonShown) {
                    freeButtonShown = false;
                    TripsTimelineType type = TripsTimelineType.getFromTripFilters();
                    Collection<PSTrip> trips = TimelineCache.getInstance().getTripsForFilter(type, getSelectedYear(), realm);
                    List<String> ids = trips.stream().map(PSTrip::getId).collect(Collectors.toList());
                    populateAdapter(realm, ids, true);
                }

                if (user.getTrips_left() <= 10) {
                    freeButton.setBackgroundResource(R.drawable.red_rounded_stroke_free);
                } else if (user.getTrips_left() <= user.getTrips_taken_this_month()) {
                    freeButton.setBackgroundResource(R.drawable.yellow_rounded_stroke_free);
                } else {
                    freeButton.setBackgroundResource(R.drawable.green_rounded_stroke_free);
                }

                updateFreeIcon(user);
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Opens the free-trips panel automatically when fewer than 10 trips remain on a free
     * subscription, no trip is running, the panel is not open or disabled, and the stored time is
     * older than the interval. It then updates the free button. Errors are logged.
     */
    public void checkFreeTripsReminder() {
        Realm realm = null;
        try {
            realm = RealmManager.getThreadRealm();

            PSUser user = PSUser.current(realm, getActivity());
            // The interval is one hour when no trips remain and 24 hours otherwise. For example, 0
            // left uses 3,600,000 ms.
            long lastTimestamp = user.getTrips_left() == 0 ? 60 * 60 * 1000 : 24 * 60 * 60 * 1000;
            if (!freeButtonShown &&
                    user.getTrips_left() < 10 &&
                    user.getSubscription().is_free() && !PSTrip.hasActiveTrip(realm) &&
                    freeButtonEnabled && (System.currentTimeMillis() - PSApplicationClass.getInstance().preferencesManager.getTimeTripsLeft(getActivity()) > lastTimestamp)) {
                freeButton();
            }

            updateFreeButton(realm);
            RealmManager.closeForCurrentThread();
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR testHowManyFreeTrips");
        }
    }

    /**
     * Hides the free button unless the user has a free subscription, no tutorial is running and
     * the counter view is bound. Otherwise it shows the remaining count.
     */
    public void updateFreeButton(Realm realm) {
        try {
            PSUser user = PSUser.current(realm, getActivity());

            if (user == null || user.getSubscription() == null || !user.getSubscription().is_free() || tutorialActive || freeText == null) {
                if (freeButton != null) {
                    freeButton.setVisibility(View.GONE);
                }
            } else {
                updateFreeIcon(user);

                // On screens narrower than 500 the count gets a smaller text size and is shifted
                // left by 3 density units.
                if (AppState.screenWidth < 500) {
                    freeText.setTextSize(12);
                    freeText.setTranslationX(AppState.density * -3);
                }

                freeText.setText(String.format(Locale.ENGLISH, "%d", user.getTrips_left()));

                if (freeButton != null) {
                    freeButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR checkForFreeButton");
        }
    }

    /**
     * Only a successful fetch leads to an update check, which is posted to run after the current
     * message.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            new Handler().postDelayed(this::checkForAppUpdate, 0);
        } else {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.e("ERROR fetching remote config from Firebase");
        }
    }

    /**
     * Prompts for an update when the remote version code is newer than the installed one, is not
     * the version the user chose to skip, and the last postponement is more than 24 hours old. A
     * non-numeric remote value throws and is only logged.
     */
    private void checkForAppUpdate() {
        try {
            FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
            String playStoreVersionCode = instance.getString("android_latest_version_code");
            timber.log.Timber.tag("psngr.ui").d("playStoreVersionCode is: %s", playStoreVersionCode);

            if (getActivity() != null) {
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                int playStoreVersionCodeInt = Integer.parseInt(playStoreVersionCode);
                long currentVersionCodeLong = PackageInfoCompat.getLongVersionCode(info);

                if (playStoreVersionCodeInt != PSApplicationClass.getInstance().preferencesManager.getVersionCodeSkip(getActivity()) && playStoreVersionCodeInt > currentVersionCodeLong && (System.currentTimeMillis() - PSApplicationClass.getInstance().preferencesManager.getTimeShowVersion(getActivity())) > (24 * 60 * 60 * 1000)) {
                    timber.log.Timber.tag("psngr.ui").i("Found a later playStoreVersionCode, will prompt user to update");

                    // The dialog is created once and then kept, which also stops fetchRemoteConfig
                    // from running again.
                    if (updateDialog == null) {
                        updateDialog = AlertDialogs.showThreeButtonDialog(getActivity(), getString(R.string.update_title), getString(R.string.update_message, getString(R.string.passenger_name), playStoreVersionCodeInt), getString(R.string.update_next_time), getString(R.string.update), getString(R.string.update_skip), R.drawable.rocket_lift, message -> handleUpdateDialogAction(playStoreVersionCodeInt, message));
                    }
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR fetching remote config from Firebase");
        }
    }

    /**
     * Dialog result: "resend" stores the current time, which delays the next prompt by 24 hours;
     * "change" sends the user to the store listing; "skip" stores this version code so it is never
     * offered again.
     */
    private void handleUpdateDialogAction(int version, String message) {
        if (message.contains("resend")) {
            PSApplicationClass.getInstance().preferencesManager.setTimeShowVersion(getActivity(), System.currentTimeMillis());
        } else if (message.contains("change")) {
            PassengerUtils.rateApp(getActivity());
        } else if (message.contains("skip")) {
            PSApplicationClass.getInstance().preferencesManager.setVersionCodeSkip(getActivity(), version);
        }
    }

    /**
     * Shows the empty state instead of the list for the current user. It does nothing while the
     * free panel is open or the fragment is detached, and it empties the adapter.
     */
    public void loadPlaceholderFor(Realm realm) {
        if (!freeButtonShown && getActivity() != null) {
            PSUser user = PSUser.current(realm, getActivity());
            createNotification(user);

            if (tripsAdapter != null) {
                tripsAdapter.clearItems();

                if (tripsAdapter.getItemCount() == 0 && !PSTrip.hasActiveTrip(realm) && !tutorialActive) {
                    createNotification(user);
                }
            }
        }
    }

    /**
     * When an empty state is showing, the pending notification is dropped and the empty state
     * rebuilt. Otherwise only the adapter header is refreshed.
     */
    private void refreshAdapterOnUi() {
        if (isPlaceholderVisible()) {
            AppState.pendingNotification = null;
            loadPlaceholderFor(RealmManager.getThreadRealm());
            RealmManager.closeForCurrentThread();
        }
        else if (tripsAdapter != null) {
            tripsAdapter.notifyTripDetailsHeaderChanged();
        }
    }

    /**
     * The setup task list also counts as a placeholder.
     */
    public boolean isPlaceholderVisible() {
        return placeholderContainer.getVisibility() == View.VISIBLE || tasksContainer.getVisibility() == View.VISIBLE;
    }

    private void refreshAdapterItems() {
        tripsAdapter.cancelSwipeHintTimer();
    }

    private void reloadAdapterItems() {
        tripsAdapter.cancelSwipeHintTimer();
    }

    /**
     * Handles messages from the location service on the main thread. An exact timeline message
     * repopulates from the server without cached items. A reload or progress message adds or
     * refreshes the running trip. A popup message reloads the list and shows the pit-stop
     * confirmation.
     */
    private void onNotificationReceived(String notification) {
        if (notification.contentEquals("Notification.Location.Timeline")) {

            populateTimeline(RealmManager.getThreadRealm(), null, true, false);
            RealmManager.closeForCurrentThread();
        }
        else if (tripsAdapter != null && (notification.contains("ReloadTrip") || notification.contains("updateProgress"))) {
            // A running trip missing from the list is added at the top; one already listed is
            // refreshed in place.
            PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
            if (activeTrip != null && !tripsAdapter.containsTrip(activeTrip)) {
                addActiveTrip(activeTrip);
            } else if (activeTrip != null) {
                tripsAdapter.notifyTripChanged(activeTrip.getId());
            }

            RealmManager.closeForCurrentThread();
        } else if (notification.contains("Notification.Location.ShowPopup")) {
            // The loader count is released before reloading, then the confirmation is anchored on
            // the shadow view.
            hideLoader();
            refreshTrips(false);
            PassengerUtils.showPitstopConfirmation(getActivity(), shadow);
        }
    }

    /**
     * Posting to the main looper lets the handling touch views whatever thread the service calls
     * from.
     */
    private void onLocationUpdate(Location location, String message) {
        new Handler(Looper.getMainLooper()).post(() -> onNotificationReceived(message));
    }

    private void registerLocationListener(PSLocationService service) {
        service.progressListener = (location, message) -> onLocationUpdate(location, message);
    }

    private void showStatusPageItem() {
        tripsAdapter.notifyItemOfType(StatusIncident.class);
    }

    /**
     * Errors are logged. A non-empty result shows the status row only when the fetcher finds an
     * incident that is current for this context, and the row update is posted to the main thread.
     */
    private void onIncidentsChecked(List list, Exception e) {
        if (e != null) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR checkForIncidents");
        } else if (!list.isEmpty() && getActivity() != null) {

            if (IncidentFetcher.getInstance().findCurrentIncident(getActivity()).isPresent()) {
                new Handler(getActivity().getMainLooper()).post(this::showStatusPageItem);
            }
        }
    }

    /**
     * Runs only when Realm holds no running trip and the adapter exists. Any listed trip that is
     * valid, has a status and still reports itself active is removed through the id iterator, and
     * the adapter is notified once at the end if anything changed.
     */
    public void removeInactiveTrips(Realm realm) {
        if (!PSTrip.hasActiveTrip(realm) && tripsAdapter != null) {

            try {
                boolean dataChanged = false;

                if (!tripsAdapter.getItems().isEmpty()) {
                    Iterator<String> adapterIt = tripsAdapter.getTripIds().iterator();
                    while (adapterIt.hasNext()) {
                        String tripID = adapterIt.next();
                        PSTrip trip = PSTrip.getTripByID(realm, tripID);

                        if (trip != null) {
                            if (trip.isValid() && trip.getStatus() != null && trip.isActive()) {
                                adapterIt.remove();
                                dataChanged = true;
                            }
                        }
                    }
                }

                if (dataChanged) {
                    tripsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.ui");
                log.d(e, "ERROR checkToRemoveIfTripIsNotActiveAnymore");
            }
        }
    }

    /**
     * Ends the tutorial, whether finished or skipped. It clears the stored tutorial identifier in
     * a Realm transaction, drops scroll listeners and hint modes, invalidates every cached
     * timeline, resets the filter to All when needed and forces a fresh fetch before logging
     * completion.
     */
    public void skipTutorial() {
        tutorialActive = false;

        if (tooltip != null) {
            tooltip.dismiss();
        }

        Realm realm = RealmManager.getThreadRealm();
        PSTimelineFragmentsActivity activity = (PSTimelineFragmentsActivity) getActivity();

        realm.executeTransaction(transactionRealm -> {
            PSUser user = PSUser.current(transactionRealm, activity);
            user.setTutorialIdentifier(null);
        });

        // Removes the stop-scrolling listener installed in attachFragment.
        timelineRV.clearOnScrollListeners();

        if (tripsAdapter != null) {
            tripsAdapter.setHintMode(0);
            tripsAdapter.setPaddingEnabled(false);
        }

        // After the tutorial every cached filter and year is stale, so the forced refresh below
        // loads fresh data.
        TimelineCache.getInstance().invalidateAll(realm);

        skipContainer.setVisibility(View.GONE);
        PSApplicationClass.getInstance().preferencesManager.setShowTutorial(getActivity(), false);
        updateYearUI(userYears.get(selectedYearIndex) + "");

        TripsTimelineType currentType = TripsTimelineType.getFromTripFilters();
        if (currentType != TripsTimelineType.All) {
            resetFilterSelection();
        }

        refreshTrips(true);

        RealmManager.closeForCurrentThread();

        activity.logTutorialComplete();
    }

    /**
     * "Show me how" replays the swipe hint on the list. The offset is 2 at tutorial step 1 and 0
     * otherwise, and the filter selection is reset.
     */
    private void onShowMeHowClicked(View view) {
        tripsAdapter.setArrowHidden(false);
        tripsAdapter.updateSwipeHint(true, true);

        int swipeDirectionType = tutorialStep == 1 ? 2 : 0;
        tripsAdapter.setSwipeOffset(swipeDirectionType);

        resetFilterSelection();
    }

    /**
     * After a user refresh the user data is reapplied while setup tasks remain, no trip runs and
     * trips are listed. Otherwise the whole user load runs again through loadUserData.
     */
    private void onUserRefreshed(JSONObject jsonObject, VolleyError error, String s) {
        try {
            if (!setupAdapter.allSatisfied() && !PSTrip.hasActiveTrip(null) && (tripsAdapter != null && tripsAdapter.getItemCount() > 0)) {
                boolean shouldPersistNow = isVisible() && isAdded();

                Realm realm = RealmManager.getThreadRealm();
                ((PSTimelineFragmentsActivity) getActivity()).loadUserAndApply(realm, shouldPersistNow);

                if (tripsAdapter == null || tripsAdapter.getItemCount() < 1) {
                    loadPlaceholderFor(realm);
                }

                RealmManager.closeForCurrentThread();
            } else {
                loadUserData();
            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.user").d(e, "ERROR refreshing user details");
        }
    }

    /**
     * Opens the trip filter sheet at most once. An existing sheet under the same tag blocks a
     * second one, and a non-null section is passed by ordinal as "selectedSection".
     */
    private void showTripFiltersSheet(TripFilters.Section section) {
        String tag = "trip_filters_action_sheet";
        if (getParentFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }

        TripFiltersDialogFragment dialog = new TripFiltersDialogFragment();
        if (section != null) {
            Bundle args = new Bundle();
            args.putInt("selectedSection", section.ordinal());
            dialog.setArguments(args);
        }

        dialog.show(getParentFragmentManager(), tag);
    }

    /**
     * Fetch trips from server and add to adapter.
     */
    public void refreshTrips(boolean forceFetch) {
        // Resets the adapter's entrance animation and the free panel before loading. forceFetch
        // true skips cached items and always requests from the server; false shows cached items
        // and requests only when the stats are dirty.
        if (tripsAdapter != null) {
            tripsAdapter.setLastAnimatedPosition(0);
        }

        updateTimelineAndFreeButton();

        // When isTrackingAllowed fails, nothing is loaded: a "no internet" dialog is shown if the
        // fragment is attached, and the refresh spinner stops.
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            Realm realm = RealmManager.getThreadRealm();
            boolean showCachedItems = !forceFetch;
            populateTimeline(realm, null, forceFetch, showCachedItems);
            RealmManager.closeForCurrentThread();
        } else {
            if (isAdded() && getActivity() != null) {
                AlertDialogs.showSimpleDialog(
                        getActivity(),
                        "",
                        getString(R.string.no_internet),
                        getString(R.string.OK),
                        null);
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the next page for the current filter and year. It needs cached stats with a stored
     * pagination value, and nothing happens during the tutorial.
     */
    public void loadMoreTrips(Realm realm) {
        try {
            TimelineCache cache = TimelineCache.getInstance();
            PSTripsStats stats = cache.getStats(TripsTimelineType.getFromTripFilters(), getSelectedYear(), realm);

            if (stats != null && !tutorialActive) {
                String nextPage = cache.getPagination(stats.getId());

                if (PassengerUtils.isTrackingAllowed(getActivity()) && nextPage != null) {
                    // The pagination value goes in as tripId, which makes populateTimeline request
                    // an older page and append the result without a cached pass.
                    populateTimeline(realm, nextPage, true, false);
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.ui");
            log.d(e, "ERROR loadMore trips");
        }
    }

    /**
     * Central load step. It optionally shows cached trips for the current filter and year, then
     * starts at most one server request when forced or when the stats are missing or dirty. A
     * non-null tripId marks a page request. The Autoclassified filter first reports the review to
     * the server and fetches only after that call answers.
     */
    public void populateTimeline(Realm realm, String tripId, boolean forceFetch, boolean showCachedItems) {

        try {
            PSApplicationClass.getInstance().preferencesManager.setLastSyncTime(null);

            int year = getSelectedYear();
            TimelineCache cache = TimelineCache.getInstance();
            TripsTimelineType type = TripsTimelineType.getFromTripFilters();
            PSTripsStats stats = cache.getStats(type, year, realm);
            // Missing stats count as dirty, so the first visit to a year always fetches.
            boolean statsAreExpired = stats != null ? cache.isDirty(stats.getId()) : true;
            boolean wasFetching = fetchingTrips;
            // fetchingTrips stays true while a request runs and only returns to false in
            // onTripsFetched once the response arrives. If a request is already running,
            // wasFetching is true, so the flag stays set and no second request starts.
            fetchingTrips = forceFetch || statsAreExpired || wasFetching;

            // Cached items load as a full reload when tripId is null; for a page request they are
            // appended.
            if (showCachedItems) {
                Collection<PSTrip> trips = cache.getTripsForFilter(type, year, realm);
                populateAdapter(realm, trips.stream().map(PSTrip::getId)
                        .collect(Collectors.toCollection(ArrayList::new)),
                        tripId == null);
            }

            // a new request is only started when none is running yet
            if ((forceFetch || statsAreExpired) && !wasFetching) {
                GregorianCalendar rightNow = new GregorianCalendar();

                Long startDate = PassengerUtils.getYearStartForYear(rightNow, year);
                Long endDate = PassengerUtils.getEndOfYearForYear(rightNow, year);

                // For a page the range ends just before the departure time of the last listed
                // trip. For example, a departure of 5000 gives an end of 4999, so the request
                // returns older trips only.
                if (tripId != null) {
                    PSTrip endTrip = tripsAdapter.getLastTrip(realm);

                    if (endTrip != null && endTrip.getDeparture_time() != null) {
                        endDate = endTrip.getDeparture_time() - 1L;
                    }
                }

                Long finalEndDate = endDate;

                // Negative bounds are logged with the year state to help diagnosis, but the
                // request is still sent.
                if (!(startDate >= 0 && finalEndDate >= 0)) {
                    final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
                    String userYearsString = (String) userYears.stream().map(Object::toString)
                            .collect(Collectors.joining(", "));
                    log.e("ERROR fetchTrips startDate (%d) and/or endDate (%d) are invalid. year is %d, selectedYearIndex: %d, userYears: %s",
                            startDate, finalEndDate, year, selectedYearIndex, userYearsString);
                }

                // Each request adds one loader count, which onTripsFetched releases again.
                showLoader();

                if (type != TripsTimelineType.Autoclassified) {
                    fetchTrips(type, startDate, finalEndDate, tripId, realm);
                }
                else {
                    PSUser user = PSUser.current(realm, getActivity());
                    if (user != null) {
                        user.setAutoClassifiedReviewed(getActivity(),
                                (jsonObject, error, s) -> onAutoClassifiedReviewed(type, startDate, finalEndDate, tripId, jsonObject, error, s));
                    }
                }
            }
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR populateTimeline");
        }
    }

    /**
     * Continues the Autoclassified load after the review call, whatever its result.
     */
    private void onAutoClassifiedReviewed(TripsTimelineType type, Long startDate, Long endDate, String tripId, JSONObject jsonObject, VolleyError error, String s) {
        fetchTrips(type, startDate, endDate, tripId, RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();
    }

    /**
     * Captures the selected year at request time, so onTripsFetched can tell whether the user has
     * moved to another year in the meantime.
     */
    private void fetchTrips(TripsTimelineType type, Long startDate, Long endDate, String tripId, Realm realm) {
        int year = getSelectedYear();

        PSTrip.getTripsList(type, startDate, endDate, realm, getActivity(), null,
                (jsonObject, error, s) -> onTripsFetched(tripId, year, type, jsonObject, error, s));
    }

    /**
     * Stores a server response and updates the list if it still matches the screen. Errors are
     * logged and stored nothing. A body updates stats and pagination, saves the trips and
     * refreshes the filter counts. The loader count and fetchingTrips are released in both the
     * empty and the filled path.
     */
    private void onTripsFetched(String tripId, int year, TripsTimelineType type, JSONObject jsonObject, VolleyError volleyError, String s) {
        Realm realm = RealmManager.getThreadRealm();
        TimelineCache cache = TimelineCache.getInstance();

        if (volleyError != null) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.w("ERROR fetchData: %s", volleyError.getMessage());
        } else if (jsonObject != null) {

            if (tripId == null) {
                // The first successful full fetch of a year since setupUserYears clears the cached
                // trips for that filter and year, so trips gone on the server drop out. Later
                // fetches store on top of the cache. Pages (tripId not null) are not stored
                // through saveStats.
                if (!loadedYears.contains(year)) {
                    loadedYears.add(year);
                    cache.clearTimeline(type, year, realm);
                }
                // Full fetches refresh the stats row for this filter and year, which also sets its
                // dirty state in the cache.
                cache.saveStats(realm, jsonObject, type, year);
            }

            // Pagination is stored for full and page fetches alike, so the next loadMoreTrips
            // continues from this response.
            cache.savePagination(type, year, realm, jsonObject);
        }

        mSwipeRefreshLayout.setRefreshing(false);
        // Without a body the method stops here, after releasing the loader, fetchingTrips and the
        // Realm. The list stays as it is.
        if (jsonObject == null) {
            hideLoader();
            fetchingTrips = false;
            RealmManager.closeForCurrentThread();
            return;
        }

        Collection<PSTrip> trips = cache.saveTrips(realm, jsonObject);

        updateFilterStats(type, year, realm);

        hideLoader();
        fetchingTrips = false;

        // The list updates only when the filter and year are unchanged since the request.
        // Otherwise the data waits in the cache for the next visit.
        if (TripsTimelineType.getFromTripFilters() == type && year == (Integer) userYears.get(selectedYearIndex)) {
            try {
                if (tripId == null) {
                    reloadAdapter();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                ArrayList<String> addedItems = (ArrayList<String>) trips.stream().map(PSTrip::getId)
                        .collect(Collectors.toCollection(ArrayList::new));

                // A running trip without details is completed first through fetchDetails, and the
                // rows are shown once that call answers, whatever its result.
                Optional<PSTrip> activeTrip = trips.stream().filter(PSTrip::isActive).findFirst();

                if (activeTrip.isPresent() && !activeTrip.get().hasDetails()) {
                    PSTrip.fetchDetails(activeTrip.get().getId(), getActivity(), null,
                            (response, error, errorMessage) -> onTripDetailsFetched(addedItems, tripId, response, error, errorMessage));
                }

                else {
                    finishPopulating(realm, addedItems, tripId == null);
                }
            } catch (Exception e) {
                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
                log.d(e, "ERROR fetchData");
            }
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Shows the fetched rows after the active trip's details request has answered.
     */
    private void onTripDetailsFetched(ArrayList<String> addedItems, String tripId, JSONObject response, VolleyError error, String errorMessage) {
        finishPopulating(RealmManager.getThreadRealm(), addedItems, tripId == null);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Creates the adapter when it is still missing, then shows the rows on the UI thread. A null
     * id list or a detached fragment ends the call.
     */
    private void finishPopulating(Realm realm, ArrayList<String> addedItems, boolean shouldScroll) {

        if (tripsAdapter == null) {
            initAdapter();
        }

        try {
            if (addedItems == null || getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(() -> populateFromList(addedItems, shouldScroll));
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR finishPopulating");
        }
    }

    /**
     * Opens a thread Realm on the UI thread for populateAdapter and closes it afterwards.
     */
    private void populateFromList(ArrayList<String> addedItems, boolean shouldScroll) {
        populateAdapter(RealmManager.getThreadRealm(), addedItems, shouldScroll);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Copies counts from fresh stats into the filter options so the tabs show them. Only All,
     * Unclassified and Autoclassified stats carry these counts. All and Autoclassified set the
     * auto-tagged count, and All and Unclassified set the untagged count.
     */
    private void updateFilterStats(TripsTimelineType type, Integer year, Realm realm) {
        TripsTimelineType[] types = {TripsTimelineType.All, TripsTimelineType.Unclassified, TripsTimelineType.Autoclassified};
        if (!Arrays.asList(types).contains(type)) {
            return;
        }

        PSTripsStats stats = TimelineCache.getInstance().getStats(type, year, realm);
        if (stats == null) {
            return;
        }

        if (Arrays.asList(TripsTimelineType.All, TripsTimelineType.Autoclassified).contains(type)) {
            String aKey = TripFilters.ClassificationOptions.Autoclassified.getKey().toString();
            Integer oldValue = TripFilters.getInstance().getOption(aKey).associatedValue;

            // When the stored option count differs from the new stats, the All stats row is
            // updated too, keeping both views consistent. For example, an old value of 5 and new
            // stats of 7 writes 7 into the All row and into the option.
            if (oldValue != null && !oldValue.equals(stats.getAuto_tagged_trips())) {
                PSTripsStats trips = TimelineCache.getInstance().getStats(TripsTimelineType.All, year, realm);

                if (trips != null) {
                    realm.executeTransaction(
                            transactionRealm -> trips.setAuto_tagged_trips(stats.getAuto_tagged_trips()));
                }

            }
            TripFilters.getInstance().setAssociatedValue(stats.getAuto_tagged_trips(), aKey);
        }

        if (Arrays.asList(TripsTimelineType.All, TripsTimelineType.Unclassified).contains(type)) {
            String ucKey = TripFilters.ClassificationOptions.Unclassified.getKey().toString();
            TripFilters.getInstance().setAssociatedValue(stats.getUntagged_trips(), ucKey);
        }
    }

    /**
     * Fetches the vehicle list on the single background executor when isTrackingAllowed passes.
     */
    public void fetchVehiclesIfNetwork() {
        if (PassengerUtils.isTrackingAllowed(getActivity())) {
            executor.execute(this::fetchVehicles);
        }
    }

    private void fetchVehicles() {
        UserVehicle.fetchAllVehicles(getActivity(), PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity()), null, false, (jsonObject, error, s) -> onVehiclesFetched(jsonObject, error, s));
    }

    /**
     * The vehicles array is applied only when the fragment is still attached and the response has
     * a body. Parse errors are only logged.
     */
    private void onVehiclesFetched(JSONObject jsonObject, VolleyError error, String s) {
        if (isAdded() && getActivity() != null && jsonObject != null) {

            try {
                JSONArray carsArray = ((JSONObject) jsonObject).getJSONArray("vehicles");
                UserVehicle.updateUserVehiclesFromArray(getActivity(), carsArray, false, null);
            } catch (Exception e) {
                final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
                log.d(e, "ERROR fetchAllVehicles");
            }
        }
    }

    /**
     * Commits a year index, points the adapter at that year, updates the label and reloads with
     * cached items first.
     */
    private void selectYearIndex(Integer index) {

        selectedYearIndex = index;
        tripsAdapter.setYear((Integer) userYears.get(index));
        updateYearUI(userYears.get(selectedYearIndex) + "");
        refreshTrips(false);
    }

    /**
     * Loads the semibold header font and applies it to the free-trips counter.
     */
    private void loadFreeFont() {
        headerTypeface = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);
        freeText.setTypeface(headerTypeface);
    }

    /**
     * Empty state used while a request runs: the task list is hidden and an animated loading
     * picture with a loading text is shown.
     */
    private void showLoadingPlaceholder() {

        hideTasks();
        placeholderContainer.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            placeholderPic.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.loading_animation, null));
            placeholderText.setText(getActivity().getString(R.string.loading_data));
        }

        placeholderText.setTextSize(20);
    }

    /**
     * Empty state for a filter with no classified trips, with a grey-tinted mileage icon. With
     * showHowText an underlined full-width link is added that replays the swipe hint through
     * onShowMeHowClicked.
     */
    public void showNoTripsClassified(boolean showHowText) {
        hideTasks();
        placeholderContainer.setVisibility(View.VISIBLE);

        int tintColor = ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorGrayMedium);

        placeholderPic.setColorFilter(tintColor);
        placeholderPic.setImageResource(R.drawable.mile_icon);
        placeholderText.setText(getString(R.string.home_status_notripsclassified));
        placeholderText.setTextSize(20);

        if (showHowText) {
            placeholderAddItems.setPadding(0, 0, 0, 0);
            TextView howText = new TextView(getActivity());
            howText.setWidth((int) AppState.screenWidth);
            howText.setGravity(Gravity.CENTER);
            howText.setTextColor(ThemeUtils.resolveThemeColor(getActivity(), android.R.attr.textColorPrimary));
            howText.setTextSize(18);
            howText.setPaintFlags(howText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            howText.setText(getString(R.string.home_status_showmehow));
            howText.setOnClickListener(this::onShowMeHowClicked);
            placeholderAddItems.addView(howText);
        }
    }

    /**
     * Chooses the bare empty state. A running fetch shows the loading state, the Unclassified
     * filter shows a green "all tagged" message with a no-trips card, and any other filter shows
     * the no-classified-trips state without the link.
     */
    public void showEmptyPlaceholder() {
        TripsTimelineType type = TripsTimelineType.getFromTripFilters();

        if (fetchingTrips) {
            showLoadingPlaceholder();
        } else if (type == TripsTimelineType.Unclassified) {
            placeholderPic.clearColorFilter();
            placeholderPic.setImageResource(R.drawable.ic_slash);
            placeholderText.setTextColor(getActivity().getColor(R.color.green));
            placeholderText.setText(getString(R.string.profile_stats_summary_tripcount_alltagged));
            new NotificationCard(getActivity(), placeholderAddItems, NotificationCard.TYPE_NO_TRIPS, "", 0, null);
        } else {
            showNoTripsClassified(false);
        }
    }

    /**
     * Shows the setup tasks and hides the tracking warning. The adapter and layout manager are
     * attached on first use; later calls only refresh the rows.
     */
    private void showTasksList() {
        tasksContainer.setVisibility(View.VISIBLE);
        trackingConfigurationWarning.setVisibility(View.GONE);
        if (tasksList.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            tasksList.setLayoutManager(layoutManager);
            tasksList.setAdapter(setupAdapter);
        } else {
            setupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaching the adapter makes the next showTasksList attach it again with a fresh layout
     * manager.
     */
    private void hideTasks() {
        tasksContainer.setVisibility(View.GONE);
        tasksList.setAdapter(null);
    }

    /**
     * Clears the empty state together with its cards and the task list.
     */
    public void hidePlaceholder() {
        placeholderContainer.setVisibility(View.GONE);
        placeholderAddItems.removeAllViews();
        hideTasks();
    }


    /**
     * Loads everything the screen needs for the current user. attachFragment must run first
     * because it sets tutorialActive and builds the views that the rest uses. With a user, paused
     * and background flags are cleared, a no-GPS dialog may appear, vehicles are fetched and the
     * activity applies the user data.
     */
    public void loadUserData() {
        loadFreeFont();
        attachFragment();

        Realm realm = RealmManager.getThreadRealm();
        if (PSUser.current(realm, getActivity()) != null && getActivity() != null) {
            PSApplicationClass.getInstance().preferencesManager.setPaused(getActivity(), false);
            PSApplicationClass.getInstance().preferencesManager.setBackgroundTimeline(getActivity(), false);

            // The no-GPS dialog needs location to be off, no tutorial and a due refresh.
            if (!PassengerUtils.isLocationEnabled(getActivity()) && !tutorialActive && PassengerUtils.isRefreshDue(getActivity())) {
                NoGpsDialog.showNoGpsDialog(getActivity(), null);
            }

            // Data is persisted at once only when the fragment is both visible and added.
            boolean shouldPersistNow = isVisible() && isAdded();

            fetchVehiclesIfNetwork();
            ((PSTimelineFragmentsActivity) getActivity()).loadUserAndApply(realm, shouldPersistNow);
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * For the NewTrip stage it returns true only when no tutorial runs and every setup task is
     * satisfied; otherwise that case falls through to false. Every other stage returns false.
     */
    public boolean shouldOpenNewTrip(TooltipHelper.TutorialStage stage) {
        switch (stage) {
            case NewTrip:
                if (!tutorialActive && this.setupAdapter != null && this.setupAdapter.allSatisfied()) {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Re-enables beacon notifications, registers this fragment with the application, refreshes the
     * timeline state and checks the free-trips reminder one second later. Errors are only logged.
     */
    public void resumeTimeline() {
        try {
            BeaconBluetoothService.getInstance().notificationsEnabled = true;
            PSApplicationClass.getInstance().timelineFragment = this;
            refreshTimelineState();

            new Handler().postDelayed(this::checkFreeTripsReminder, 1000);
        } catch (Exception e) {
            final timber.log.Timber.Tree log = timber.log.Timber.tag("psngr.timeline");
            log.d(e, "ERROR trying to resume Timeline");
        }
    }

    /**
     * Resets hints and the free panel, updates the badges, and refreshes now if visible. If not
     * visible it syncs the adapter to the current filter, retries the refresh after 300 ms, and in
     * every case lets the activity apply the user data without persisting.
     */
    private void refreshTimelineState() {
        resetAdapterFlags();
        freeButtonShown = false;

        if (freeButton != null) {
            updateTimelineAndFreeButton();
        }

        updateNotificationBadge();
        Realm realm = RealmManager.getThreadRealm();
        ((PSTimelineFragmentsActivity) getActivity()).updateReportsBadge(realm);

        if (isVisible()) {
            refreshTimeline(realm);
        }
        else {
            if (tripsAdapter != null) {
                // The filter may have changed while the screen was hidden. Only a real change
                // relabels the tabs, which also reloads the list.
                boolean filterChanged = tripsAdapter.setTimelineType(TripsTimelineType.getFromTripFilters());

                if (filterChanged) {
                    updateFilterTabs();
                }
                tripsAdapter.notifyDataSetChanged();
            }

            new Handler().postDelayed(this::refreshIfVisible, 300);
        }

        ((PSTimelineFragmentsActivity) getActivity()).loadUserAndApply(realm, false);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Hides swipe arrows and hints on the adapter. It does nothing during the tutorial, because
     * the tutorial drives these hints itself.
     */
    public void resetAdapterFlags() {
        if (!tutorialActive && tripsAdapter != null) {
            tripsAdapter.setArrowHidden(true);

            if (tripsAdapter != null) {
                tripsAdapter.setSwipeHint(false);
            }
        }
    }

    /**
     * Releases one loader count and hides the bar at zero. For example, two running requests leave
     * the bar visible after the first answer and hide it after the second.
     */
    public void hideLoader() {
        if (loaderCount > 0) {
            loaderCount--;
        }
        if (loader != null && loaderCount == 0) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Each call must be matched by one hideLoader, or the bar stays visible.
     */
    public void showLoader() {
        loaderCount++;
        if (loader != null && loader.getVisibility() != View.VISIBLE) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the year list from the user's creation year to now and selects the current year.
     * Clearing loadedYears makes the next full fetch of each year clear its cache again. Without a
     * valid user it switches to sign-in and hides the arrows.
     */
    public void setupUserYears() {
        try {
            Realm realm = RealmManager.getThreadRealm();
            PSUser user = PSUser.current(realm, getActivity());

            if (user != null && user.isValid()) {
                userYears.clear();
                loadedYears.clear();

                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);

                // For example, a user created in 2021 with 2024 as the current year gets [2021,
                // 2022, 2023, 2024] with index 3.
                long userCreated = user.getCreated() * 1000L;
                calendar.setTimeInMillis(userCreated);
                int createdYear = calendar.get(Calendar.YEAR);

                for (int year = createdYear; year <= currentYear; year++) {
                    userYears.add(year);
                }

                if (!userYears.isEmpty()) {
                    selectedYearIndex = userYears.size() - 1;
                    updateYearUI(userYears.get(selectedYearIndex) + "");
                }
            } else {
                PassengerUtils.goToSignInFlow(getActivity());
            }

            if (userYears == null || userYears.isEmpty()) {
                if (rootView != null) {
                    rootView.findViewById(R.id.arrowleft).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.arrowright).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR setupUserYears");

        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Builds the filter tabs once: the funnel tab at index 0 with tag -1, then one tab per section
     * labelled by TripFilters. The selected section is selected while the listener is detached,
     * and the listener is attached at the end so that building the tabs loads nothing.
     */
    public void setupFilterTabs() {
        filterTabLayout = rootView.findViewById(R.id.trip_filters_tab_layout);
        filterTabLayout.addTab(filterTabLayout.newTab().setText(null).setIcon(R.drawable.ic_filter_funnel_on_white).setTag(-1));

        for (TripFilters.Section section : TripFilters.Section.values()) {
            TabLayout.Tab tab = filterTabLayout.newTab().setIcon(R.drawable.arrow_down).setText(TripFilters.getInstance().title(section)).setTag(section);
            filterTabLayout.addTab(tab);

            if (section == TripFilters.getInstance().selectedSection) {
                filterTabLayout.removeOnTabSelectedListener(tabSelectedListener);
                filterTabLayout.selectTab(tab);
                filterTabLayout.addOnTabSelectedListener(tabSelectedListener);
            }
        }

        filterTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Advances the tutorial one step; it is also the "next" button handler. Step 0 captures the
     * listed unclassified trips and starts the swipe lessons, steps 1 to 3 change hint and swipe
     * modes, step 3 relabels the button as done and slides the list away, and step 4 ends the
     * tutorial. A filter other than All or Unclassified is usually reset first.
     */
    @OnClick(R.id.nextTutorialStep_button)
    public void setTutorialNext() {
        tooltip.dismiss();

        TripsTimelineType type = TripsTimelineType.getFromTripFilters();

        // Expensed and Nonexpensed stop at a centred hint with the list hidden. Tags shows its
        // tag-based hint. Autoclassified and Vehicles reset the filter and then go on like All and
        // Unclassified.
        if (tutorialStep == 0) {

            tutorialStep = 1;
            tripsAdapter.setSwipeMode(tutorialStep);

            // The ids shown now become the tutorial's fixed trip set, which updateTutorial reloads
            // at later steps.
            unclassifiedTripIds = tripsAdapter.getTripIds();

            tripsAdapter.updateEntranceState();
            tripsAdapter.setLastAnimatedPosition(0);
            tripsAdapter.setPaddingEnabled(true);
            tripsAdapter.clearTripItems();

            switch (type) {
                case Nonexpensed:
                    timelineRV.setVisibility(View.GONE);
                    showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_2_title_unexpensed));
                    return;
                case Autoclassified:
                case Vehicles:
                    resetFilterSelection();
                    break;
                case All:
                case Unclassified:
                    break;
                case Expensed:
                    timelineRV.setVisibility(View.GONE);
                    showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_2_title_expensed));
                    return;
                case Tags: {
                    Realm realm = RealmManager.getThreadRealm();
                    String tutorialTitle = getTutorialTitle(type, tutorialStep, realm);
                    if (tutorialTitle != null) {
                        TimelineCache cache = TimelineCache.getInstance();
                        if (cache != null) {
                            AbstractCollection collection = cache.getTripsForFilter(type, getSelectedYear(), realm);
                            if (collection != null && !collection.isEmpty()) {
                                timelineRV.setVisibility(View.VISIBLE);
                                showTooltip(TooltipHelper.TutorialStage.TutorialStep1, filterTabLayout, Tooltip.Gravity.BOTTOM, tutorialTitle);
                            } else {
                                timelineRV.setVisibility(View.GONE);
                                showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, tutorialTitle);
                            }
                        } else {
                            timelineRV.setVisibility(View.GONE);
                            showTooltip(TooltipHelper.TutorialStage.TutorialStep2, listContainer, Tooltip.Gravity.CENTER, tutorialTitle);
                        }
                    }
                    RealmManager.closeForCurrentThread();
                    return;
                }
                default:
                    return;
            }

            // The captured trips are reloaded and the step-2 hint is tried after 500 ms, once the
            // rows have laid out.
            tripsAdapter.loadTrips(RealmManager.getThreadRealm(), unclassifiedTripIds);
            timelineRV.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> retryTutorialStep2(), 500);

        } else if (tutorialStep == 1) {
            // Step 2 uses hint mode 1 with swipe offset 2. The hint names the first swiped value
            // or the default business tag, and retryTutorialStep3 shows it after 500 ms.
            tutorialStep = 2;
            tripsAdapter.setHintMode(1);
            tripsAdapter.setSwipeOffset(2);
            tripsAdapter.setSwipeMode(tutorialStep);
            tripsAdapter.setPaddingEnabled(true);
            tripsAdapter.notifyDataSetChanged();

            switch (type) {
                case Nonexpensed:
                case Autoclassified:
                case Vehicles:
                case Expensed:
                case Tags:
                    resetFilterSelection();
                    break;
                case All:
                case Unclassified:
                    break;
                default:
                    return;
            }

            String title = "#" + ExpenseTagUtils.defaultBusinessTag(getActivity());
            String firstSwipeValue = tripsAdapter.firstSwipeValue;

            if (firstSwipeValue != null) {
                title = firstSwipeValue;
            }

            String finalTitle = title;
            new Handler().postDelayed(() -> retryTutorialStep3(finalTitle), 500);

        } else if (tutorialStep == 2) {
            switch (type) {
                case Nonexpensed:
                case Autoclassified:
                case Vehicles:
                case Expensed:
                case Tags:
                    resetFilterSelection();
                    break;
                case All:
                case Unclassified:
                    break;
                default:
                    return;
            }

            // Step 3 uses hint mode 2 without a swipe offset. The rows are refreshed after 200 ms
            // and the personal-tag hint follows after 500 ms.
            tutorialStep = 3;
            tripsAdapter.setHintMode(2);
            tripsAdapter.setSwipeOffset(0);
            tripsAdapter.setSwipeMode(tutorialStep);
            tripsAdapter.setPaddingEnabled(true);
            new Handler().postDelayed(this::refreshAdapter, 200);
            new Handler().postDelayed(() -> retryTutorialStep4(), 500);

        }
        else if (tutorialStep == 3) {
            switch (type) {
                case Nonexpensed:
                case Autoclassified:
                case Vehicles:
                case Expensed:
                case Tags:
                    resetFilterSelection();
                    break;
                case All:
                case Unclassified:
                    break;
                default:
                    return;
            }

            // The last step turns off hints, relabels the button as done, shows the closing
            // tooltip and slides the list up out of view.
            tutorialStep = 4;
            tripsAdapter.setHintMode(0);
            tripsAdapter.setSwipeMode(tutorialStep);
            nextTutorialStepButton.setText(getString(R.string.buttons_done));

            showTooltip(TooltipHelper.TutorialStage.TutorialStep5, listContainer, Tooltip.Gravity.CENTER, getString(R.string.home_tutorial_step_5_title));

            TranslateAnimation animate = createSlideOutAnimation();
            timelineRV.startAnimation(animate);

        } else if (tutorialStep == 4) {
            // A tap on "done" ends the tutorial.
            skipTutorial();
        }
    }

    /**
     * Returns the filter to its default selection, then relabels the tabs and reloads.
     */
    private void resetFilterSelection() {
        TripFilters.getInstance().resetSelection();
        updateFilterTabs();
    }

    /**
     * Shows the step-2 hint above the first visible date header, or nothing when no header is on
     * screen.
     */
    private void showTutorialStep2() {
        View header = tripsAdapter.findVisibleDateHeader();

        if (header != null) {
            showTooltip(TooltipHelper.TutorialStage.TutorialStep2, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_2_title));
        }
    }

    /**
     * Like showTutorialStep2, but without a visible header it jumps ahead instead of waiting.
     */
    private void retryTutorialStep2() {
        View header = tripsAdapter.findVisibleDateHeader();

        if (header != null) {
            showTooltip(TooltipHelper.TutorialStage.TutorialStep2, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_2_title));
        } else {
            // nothing to point at, skip ahead
            tutorialStep = 3;
            // With the step set to 3, setTutorialNext runs its step-3 branch and the tutorial ends
            // on step 4 with the closing tooltip.
            setTutorialNext();
        }
    }

    /**
     * Slides the list up by its own height, from Y offset 0 to -1 relative to itself, and leaves
     * it gone afterwards.
     */
    private TranslateAnimation createSlideOutAnimation() {
        TranslateAnimation animate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,                 // fromXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0,                 // toXDelta
                TranslateAnimation.RELATIVE_TO_SELF, 0,                 // fromYDelta
                TranslateAnimation.RELATIVE_TO_SELF, -1);                 // toYDelta

        // Twice the long duration: 2 × 250 = 500 ms.
        animate.setDuration(animationLongDuration * 2);
        animate.setStartOffset(0);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineRV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animate;
    }

    /**
     * Shows the step-3 hint with the given tag title, or jumps to the last step when no date
     * header is visible.
     */
    private void retryTutorialStep3(String title) {
        View header = tripsAdapter.findVisibleDateHeader();
        if (header != null) {
            showTooltip(TooltipHelper.TutorialStage.TutorialStep3, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_3_title, title));
        } else {
            tutorialStep = 3;
            setTutorialNext();
        }
    }

    /**
     * Anchors on whatever findVisibleDateHeader returns, without a null check.
     */
    private void showTutorialStep3(String title) {
        View header = tripsAdapter.findVisibleDateHeader();
        showTooltip(TooltipHelper.TutorialStage.TutorialStep3, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_3_title, title));
    }

    /**
     * Shows the step-4 hint naming the personal tag, or jumps to the last step when no date header
     * is visible.
     */
    private void retryTutorialStep4() {
        View header = tripsAdapter.findVisibleDateHeader();

        if (header != null) {
            showTooltip(TooltipHelper.TutorialStage.TutorialStep4, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_4_title, "#" + ExpenseTagUtils.personalTag(getActivity())));
        } else {
            tutorialStep = 3;
            setTutorialNext();
        }
    }

    private void showTutorialStep4() {
        View header = tripsAdapter.findVisibleDateHeader();
        showTooltip(TooltipHelper.TutorialStage.TutorialStep4, header, Tooltip.Gravity.TOP, getString(R.string.home_tutorial_step_4_title, "#" + ExpenseTagUtils.personalTag(getActivity())));
    }

    /**
     * Builds and shows one tutorial tooltip anchored on a view. A call while another tooltip is
     * still showing does nothing, so callers dismiss the previous one first. The tooltip ignores
     * touches and activates after one second.
     */
    private void showTooltip(TooltipHelper.TutorialStage stage, View view, Tooltip.Gravity direction, String title) {
        if (tooltip == null || !tooltip.isShowing()) {

            Tooltip.Builder builder = new Tooltip.Builder(getActivity())
                    .typeface(ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_regular))
                    .arrow(true)
                    .overlay(false)
                    .activateDelay(1000L)
                    .closePolicy(ClosePolicy.TOUCH_NONE)
                    .styleId(R.style.PsngrToolTipLayoutStyle);

            // The width limit is 80% of the anchor's current width. For example, a 1000-pixel
            // anchor gives at most 800, and an anchor not yet laid out gives 0.
            int maxWidth = (view.getWidth()) * 8 / 10;

            int verticalOffset = 0;
            // Step 1 sits 40 below its anchor, steps 2 to 4 sit 40 above, and any other stage,
            // including step 5, gets no offset.
            switch (stage) {
                case TutorialStep1:
                    verticalOffset = 40;
                    break;
                case TutorialStep2:
                case TutorialStep3:
                case TutorialStep4:
                    verticalOffset = -40;
                    break;
            }
            tooltip = builder
                    .anchor(view, 0, verticalOffset, false)
                    .maxWidth(maxWidth)
                    .text(title)
                    .create();

            // Hiding records the stage as shown, and showing reveals the skip button.
            tooltip.doOnHidden(tooltip1 -> TooltipHelper.markTutorialShown(stage));
            tooltip.doOnShown(t -> showSkipContainer(t));
            tooltip.show(rootView, direction, true);
        }
    }

    @OnClick(R.id.startChatActivity)
    void startChat() {
        PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(getActivity(), 0L);
        ConversationActivity.builder().show(getActivity());
    }
}
