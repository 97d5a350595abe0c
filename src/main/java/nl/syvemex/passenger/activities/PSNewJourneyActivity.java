/*
 * Shows one or more trips as swipeable detail pages in a ViewPager that sits over a single shared
 * Google map, and lets the user delete, restore, split or re-tag a trip and change a step's travel
 * mode or vehicle. A page change clears the map and schedules pollTripsRunnable, which waits for
 * swiping to stop, fetches missing trip details, loads more timeline trips when the last page is
 * reached and then calls setupMap. setupMap adds the map fragment the first time and on later
 * calls redraws markers and routes through refreshTripViews. Edits go to the server through PSTrip
 * helpers or sendStepUpdate, and the step-update and vehicle-patch responses refresh the current
 * PSTripDetailFragment and the map. Realm instances come per thread from RealmManager, and
 * handlers usually pair getThreadRealm with closeForCurrentThread.
 */
package nl.syvemex.passenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.CachingFragmentPagerAdapter;
import nl.syvemex.passenger.adapters.PopupInfoWindowAdapter;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.planning.DirectionsFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.fragments.PSTripDetailFragment;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.trip.Next_Step;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.RouteNonRealm;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;
import nl.syvemex.passenger.ui.TintableImageButton;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PSNewJourneyActivity extends MapBaseActivity implements SlidingUpPanelLayout.PanelSlideListener {

    /**
     * TAGS_REQUEST_CODE is the request code goToTags passes to PSTagsActivity, and
     * onActivityResult matches it to apply the returned tag string. These fields are static but
     * not final, so assigning them elsewhere would change which results are recognised.
     */
    public static int TAGS_REQUEST_CODE = 1, ALT_REQUEST_CODE = 2;
    /**
     * onActivityResult reads the tag string from the PSTagsActivity result extras under this key.
     * An empty or missing value takes the branch that may drop the trip from the pager.
     */
    public static String TAG_STRING_KEY = "TAG_STRING";
    /**
     * Fallback page fragment, built in onGlobalLayout with position 0.
     * getCurrentTripDetailFragment returns it while pagerAdapter is null or has no cached fragment
     * for the current item, so code that runs before the pager is populated still gets a fragment
     * once the first layout has happened.
     */
    PSTripDetailFragment tripDetailFragment;
    /**
     * Assigned in onCreate and looked up again inside onGlobalLayout before the adapter is
     * attached. Both lookups use the same R.id.vpPager view.
     */
    public ViewPager viewPager;
    @BindView(R.id.back_button_iv) public ImageView backButtonIV;
    @BindView(R.id.pagerDots) public LinearLayout pagerDots;
    @BindView(R.id.delete_button) public RelativeLayout deleteButton;
    @BindView(R.id.delete_button_image) public ImageView deleteButtonImage;
    @BindView(R.id.loader_container) public AnimatedImageView loader;
    @BindView(R.id.delete_trip_container) RelativeLayout deleteContainer;
    @BindView(R.id.delete_trip_title) TextView deleteTripTitle;
    @BindView(R.id.delete_trip_subtitle) TextView deleteTripSubtitle;
    @BindView(R.id.cancel_delete) TextView cancelDelete;
    @BindView(R.id.delete_trip_button) TextView deleteTripButton;
    @BindView(R.id.edit_travel_container) RelativeLayout editTravelContainer;
    @BindView(R.id.edit_travel_title) TextView editTravelTitle;
    @BindView(R.id.cancel_travel) TextView cancelTravel;
    @BindView(R.id.white_all_screen) public TextView whiteAll;
    @BindView(R.id.change_walk) ImageView changeWalk;
    @BindView(R.id.change_transit) ImageView changeTransit;
    @BindView(R.id.change_flying) ImageView changeFlying;
    @BindView(R.id.change_bike) ImageView changeBike;
    @BindView(R.id.change_car) ImageView changeCar;
    @BindView(R.id.transit_vehicles) public LinearLayout transitVehicles;
    @BindView(R.id.mapSnapshot) ImageView mapSnapshot;
    @BindView(R.id.swipe_tutorial_container) public RelativeLayout swipeTutorialContainer;
    @BindView(R.id.top_bar) public RelativeLayout topBar;
    @BindView(R.id.restore_button_text) public TextView restoreButton;
    @BindView(R.id.holds_travel_buttons) public LinearLayout travelButtonsContainer;
    @BindView(R.id.mapContainer) RelativeLayout mapContainer;
    @BindView(R.id.container) RelativeLayout container;

    public Typeface regularFont;
    public Typeface semiboldFont;
    public Typeface extraLightFont;
    public TripsTimelineType timelineType;
    Bundle extras;
    StringSelectionListener transitCallback;
    /**
     * Swipe direction. It is null while the pager is idle, true while the first visible page is to
     * the left of currentPage (moving back) and false otherwise. updateSnapshotAlpha does nothing
     * while it is null.
     */
    Boolean scrollingLeft = null;
    /**
     * Page that was current when the pager last became idle. Comparing it with currentPage
     * separates a swipe that snapped back (equal) from one that landed on a new page (different).
     */
    int lastSettledPage = 0;
    /**
     * Index into the copied step list of the step whose transit route is being chosen.
     * onTransitClicked sets it and submitEditedTravelMode reads it to build the update URL.
     */
    Integer selectedStepIndex = 0;
    /**
     * Guards initMap. Once it is true, setupMap does not add another SupportMapFragment and only
     * refreshes the views when the map exists. Only retryMap sets it back to false.
     */
    boolean mapSetupInProgress = false;
    public boolean removeTripFlag = true;
    /**
     * Derived as half of AppState.screenHeight minus 24 scaled by AppState.density. For
     * example, 1920 and 3.0 give 960 - 72 = 888. It is used as the map offset while the panel is
     * expanded.
     */
    Integer panelHeight = ((int) ((AppState.screenHeight / 2.0F) - (24.0F * AppState.density)));
    /**
     * Step id waiting for a vehicle from the vehicle management screen. addVehicleOption stores it
     * when it adds the manage row, and onActivityResult reads it for requestCode12034 and clears
     * it after setting the step to driving.
     */
    Integer pendingStepId = null;
    /**
     * One trip id string per pager page, in page order, and TripPagerAdapter.getCount returns its
     * size. It starts from the "tripIds" extra or from the single opened id. It grows when
     * timeline pages load or a split inserts a trip, and it shrinks in removeTripAndSelectAnother.
     */
    public ArrayList tripIds = new ArrayList<>();
    /**
     * Index of the selected page. It starts from the "position" extra and is updated in
     * onPageSelected. Paging, the pager dots and page removal all read it.
     */
    private int currentPage = 0;

    /**
     * Created on the thread that builds the activity, which is the main thread. It is used to
     * debounce pollTripsRunnable after page changes, and onPause removes its pending runs.
     */
    private final Handler handler = new Handler();
    /**
     * True when updateTravelModeButtons was called without a step id, as for a whole-trip vehicle
     * change. onActivityResult then patches the trip's vehicle instead of setting one step's
     * travel mode.
     */
    private boolean noStepSelected = false;
    /**
     * Number of outstanding showLoader calls. hideLoader hides the loader only when this falls
     * back to 0 and never lets it go negative. The direct loader.setVisibility calls in this class
     * do not change it.
     */
    private int loaderCount = 0;
    /**
     * Pixel sizes computed in onGlobalLayout from 7, 5 and 3 dp. At a density of 3.0 they are 21,
     * 15 and 9 px. They stay 0 until that first layout pass.
     */
    int dotSizeLarge = 0, dotSizeMedium = 0, dotMargin = 0;
    private TripPagerAdapter pagerAdapter;
    /**
     * dotLayoutParams sizes the normal and selected dots, and lastDotLayoutParams sizes the
     * smaller dots at the ends of the five-dot window. Both carry the right margin, and every dot
     * view that buildPagerDots creates shares one of these two objects.
     */
    private LinearLayout.LayoutParams dotLayoutParams, lastDotLayoutParams;
    /**
     * Set of transit line names already shown as route rows. addLegToList skips a route whose
     * first transit line is already a key, so one row appears per line. It is cleared at the start
     * of each directions result.
     */
    public HashMap transitLineIds = new HashMap<>();
    /**
     * The updated* values and calculatedArrivalTime are read from the intent only when it has
     * "updatedDestination". While updatedTravelMode is non-null, onStepClicked and
     * onEditTravelModeClicked do nothing. A non-null updatedRouteString or destinationId stops
     * removeTripAndSelectAnother from dropping pages.
     */
    public String activeTripId = null, updatedRouteString = null, updatedTravelMode = null, calculatedArrivalTime = null;
    /**
     * Vehicle id from the "updatedVehicleID" extra, read together with the other updated* extras.
     */
    public Integer updatedVehicleId = null;
    /**
     * Count of transit route re-requests made through transitCallback. directionsCallback resets
     * it on every result, and requestTransitRoutes resets it on its fourth call.
     */
    private int retryCount = 0;
    /**
     * Copied from the locally stored Report whose id arrives in the "reportID" extra.
     */
    public boolean aggregateReport = false;
    /**
     * Both sheets are created once in setupBottomSheets and then reused. The delete sheet serves
     * both trip deletion and step deletion, so its texts and click listeners are set again before
     * each show.
     */
    private BottomSheetDialog deleteSheet = null, editTravelSheet = null;
    /**
     * Number of onPageSelected calls since pollTripsRunnable last did its work. A value above 1
     * means the user swiped again within the 500 ms delay.
     */
    int pageChangeCounter = 0;

    /**
     * Handles the "addedPitstop" broadcast registered in onResume. When tracking is not paused and
     * the active trip is the one shown, the activity finishes and starts a fresh copy with the
     * same id, user and mode plus refresh=true, which makes onCreate skip the slide-in transition.
     */
    BroadcastReceiver addedPitstopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.tag("psngr.timeline").v("addedPitstopBroadcastReceiver");
            if (!PSApplicationClass.getInstance().preferencesManager.isPaused(context)) {
                PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
                if (activeTrip != null && activeTrip.getId().equals(tripId)) {
                    finish();
                    Intent i = new Intent(PSNewJourneyActivity.this, PSNewJourneyActivity.class);
                    i.putExtra("id", tripId);
                    i.putExtra("userid", userId);
                    i.putExtra("mode", tripMode);
                    i.putExtra("refresh", true);
                    startActivity(i);
                }
            }
        }
    };
    
    /**
     * Keeps the shared map in step with the selected page. During a swipe the map's markers and
     * routes are hidden behind a bitmap snapshot. When a new page is selected, the map is cleared
     * and a delayed poll loads the new trip.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the first page being displayed, so it is below currentPage only while
            // swiping back. Example: on page 3, dragging toward page 2 reports position 2, so
            // scrollingLeft is true; dragging toward page 4 reports 3, so it is false.
            scrollingLeft = position < currentPage;
            // Runs on the first scroll frame of a swipe that starts from a settled page. Markers
            // and polylines are hidden and the snapshot image is shown in their place. The
            // pageChangeCounter <= 1 check keeps this from repeating during a fast run of swipes.
            if (lastSettledPage == currentPage && pageChangeCounter <= 1 && mapSnapshot.getVisibility() == View.GONE) {
                for (Marker point : (Set<Marker>) markerIds.keySet()) point.setVisible(false);
                for (Polyline polyline : (ArrayList<Polyline>) polylines) polyline.setVisible(false);
                mapSnapshot.setVisibility(View.VISIBLE);
            }
            // While the snapshot is visible, its alpha follows the drag through
            // updateSnapshotAlpha.
            if (mapSnapshot.getVisibility() == View.VISIBLE) updateSnapshotAlpha(positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SCROLL_STATE_IDLE marks the end of a drag or settle animation, whether it landed on
            // a new page or snapped back.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                Timber.tag("psngr.timeline").v("onPageScrollStateChanged idle");
                scrollingLeft = null;
                // The snapshot is removed 100 ms after the pager goes idle, so for that short time
                // the image still covers the map.
                mapSnapshot.postDelayed(() -> {
                    mapSnapshot.setVisibility(View.GONE);
                }, 100);
                // Markers and routes are made visible again only when the swipe snapped back to
                // the same page. If a new page was selected, onPageSelected has already cleared
                // the map, and the poll redraws it for the new trip.
                if (lastSettledPage == currentPage && pageChangeCounter <= 1) {
                    if (markerIds != null && !markerIds.isEmpty()) {
                        for (Marker point : (Set<Marker>) markerIds.keySet()) point.setVisible(true);
                    }
                    if (polylines != null && !polylines.isEmpty()) {
                        for (Polyline polyline : (ArrayList<Polyline>) polylines) polyline.setVisible(true);
                    }
                }
                // Recording the settled page here lets the next swipe's first onPageScrolled frame
                // show the snapshot again.
                lastSettledPage = currentPage;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Counted before anything else, so pollTripsRunnable can tell a single selection from
            // several within its 500 ms delay.
            pageChangeCounter++;
            currentPage = position;
            Timber.tag("psngr.timeline").d("onPageSelected position %d, counter %d", position, pageChangeCounter);
            Realm realm = RealmManager.getThreadRealm();
            // The page fragment may not know its trip yet. In that case it is given the id from
            // tripIds at this position and asked again.
            PSTrip trip = getCurrentTripDetailFragment().getTrip(realm);
            if (trip == null) {
                getCurrentTripDetailFragment().setTripId((String) tripIds.get(position));
                trip = getCurrentTripDetailFragment().getTrip(realm);
            }
            // tripId follows the selected page. Map drawing, editing and the pitstop broadcast all
            // use this field.
            if (trip != null) tripId = trip.getId();
            // Clearing the map and both collections here keeps the previous trip's markers from
            // staying under the new page. The redraw happens later through pollTripsRunnable and
            // setupMap.
            if (map != null && (!markerIds.isEmpty() || !boundsPoints.isEmpty())) {
                map.clear();
                markerIds.clear();
                boundsPoints.clear();
            }
            // The delete and restore controls depend on the trip, so they are reset for each
            // selected page.
            updateTripActionButtons(trip);
            mapSnapshot.setVisibility(View.GONE);
            buildPagerDots();
            RealmManager.closeForCurrentThread();
            // Each selection posts another run. pollTripsRunnable removes the extra pending runs
            // itself, so only one run does the work.
            handler.postDelayed(pollTripsRunnable, 500);
        }
    };

    /**
     * Installed as snapshotCallback in onCreate. When the map delivers a snapshot bitmap, it is
     * shown in mapSnapshot, which covers the map during swipes. The last bitmap is also kept in
     * the snapshot field.
     */
    GoogleMap.SnapshotReadyCallback snapshotReadyCallback = new GoogleMap.SnapshotReadyCallback() {
        Bitmap snapshot;

        @Override
        public void onSnapshotReady(Bitmap snapshot) {
            this.snapshot = snapshot;
            mapSnapshot.setImageBitmap(snapshot);
        }
    };

    /**
     * Year of the timeline this pager was opened from, taken from the "year" extra. A value of 0
     * makes hasMorePages return false, which turns off loading further pages.
     */
    private Integer tripYear = 0;

    /**
     * Debounced work after a page change. When pageChangeCounter is exactly 1, the run does the
     * work and resets the counter to 0. Otherwise it sets the counter to 1, drops pending runs and
     * tries again 500 ms later. Example: two quick swipes leave the counter at 2, so the first run
     * reschedules, and the run 500 ms later sees 1 and does the work.
     */
    Runnable pollTripsRunnable = new Runnable() {
        @Override
        public void run() {
            // With no trip id there is nothing to load, and the run ends without rescheduling.
            if (tripId != null) {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(realm, tripId);
                if (pageChangeCounter == 1) {
                    handler.removeCallbacks(pollTripsRunnable);
                    pageChangeCounter = 0;
                    if (trip != null && trip.hasDetails()) {
                        // Driver trips are fetched again even when details are cached, and the
                        // result continues through onFetchDetailsResponse.
                        if (trip.getDriver_trip() != null) fetchTripDetails(tripId);
                        // On the last page of a finished trip, when the timeline has more trips
                        // than are cached, the next page of trips is requested instead of drawing
                        // the map. The pager stops taking clicks until onTripsLoaded turns them
                        // back on.
                        if (!trip.isActive() && currentPage == tripIds.size() - 1 && hasMorePages(realm)) {
                            viewPager.setClickable(false);
                            GregorianCalendar c = new GregorianCalendar();
                            Long startTime = PassengerUtils.getYearStartForYear(c, tripYear);
                            Long endTime = PassengerUtils.getEndOfYearForYear(c, tripYear);
                            TimelineCache timelineCache = TimelineCache.getInstance();
                            PSTrip last_trip = timelineCache.getFirstTrip(realm, timelineType, tripYear);
                            Long departure_trip_time = endTime;
                            // The requested page ends at the departure time of the trip that
                            // TimelineCache.getFirstTrip returns for this filter and year. If
                            // there is no such trip, or it has no departure time, the page ends at
                            // the end of the year.
                            if (last_trip != null) if (last_trip.getDeparture_time() != null) departure_trip_time = last_trip.getDeparture_time();
                            PSTrip.getTripsList(timelineType, startTime, departure_trip_time, realm, PSNewJourneyActivity.this, null, (object, error, url) -> onTripsListed(object, error, url));
                        } else setupMap(true, false, false);
                    } else {
                        // Without details the loader stays up until onFetchDetailsResponse, which
                        // also decides about paging and drawing the map.
                        showLoader();
                        fetchTripDetails(tripId);
                    }
                } else {
                    // The counter is set to 1 rather than 0, so the rescheduled run passes the
                    // check above and does the work.
                    pageChangeCounter = 1;
                    handler.removeCallbacks(pollTripsRunnable);
                    handler.postDelayed(pollTripsRunnable, 500);
                }
                RealmManager.closeForCurrentThread();
            }
        }

        // Saves the pagination and trips from a timeline page response. A null response leaves the
        // pager and the loader as they are.
        private void onTripsListed(JSONObject object, VolleyError error, String url) {
            if (object == null) return;
            Realm realm = RealmManager.getThreadRealm();
            TimelineCache.getInstance().savePagination(timelineType, tripYear, realm, object);
            loadTripsFromJson(realm, object);
            RealmManager.closeForCurrentThread();
        }
    };
    /**
     * Builds one selectable row per distinct transit line from a directions response that has a
     * "routes" array, reading the first leg of each route. When no route produces a row, a single
     * "no results" row is shown instead. A parse error only hides the loader.
     */
    public DirectionsFetcher.DirectionsCallback directionsCallback = new DirectionsFetcher.DirectionsCallback() {
        @Override
        public void onDirectionsResult(JSONObject responseObject, StringSelectionListener callback, int retryOnLimit) {
            try {
                // Any result ends the retry chain for this request, so the counter starts over.
                retryCount = 0;
                // Old rows and line names are cleared, so the list shows only this response.
                transitLineIds.clear();
                transitVehicles.removeAllViews();
                JSONArray routes = responseObject.getJSONArray("routes");
                Timber.tag("psngr.trips").d("update transit type response from google: %s", responseObject.toString());
                hideLoader();
				if (routes.length() > 0) {
				    int legsAdded = 0;
				    for(int i = 0; i < routes.length(); i++) {
                        JSONObject legObj = routes.getJSONObject(i).getJSONArray("legs").getJSONObject(0);
                        boolean added = addLegToList(legObj);
                        if (added) legsAdded = legsAdded + 1;
                    }
                    // legsAdded stays 0 when every route was walking only or repeated a line
                    // already listed, and that case also gets the "no results" row.
                    if (legsAdded == 0) addLegToList(null);
                } else {
					Timber.tag("psngr.trips").d("routes size = 0");
                    addLegToList(null);
				}
				hideLoader();
                // Expands the rows in transitVehicles when the trip is editable.
                clearTransitVehiclesAndHideSheet();
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR DirectionsAPI.onDirections response");
                hideLoader();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Timber.tag("psngr.timeline").d("PSNewJourneyActivity onStart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_journey);
        findViewById(R.id.container).setPadding(0, 0, 0, PassengerUtils.getZeroValue(this));
        extras = getIntent().getExtras();
        // The addedPitstopReceiver restart sets "refresh" to true. With that extra, the slide-in
        // transition is skipped.
        if (extras == null || extras.get("refresh") == null || !extras.getBoolean("refresh")) {
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else Timber.tag("psngr.timeline").d("View is being updated");

        // Binding must come before setupFonts and setupBottomSheets, because both use the bound
        // views.
        ButterKnife.bind(this);
        // Portrait is requested here, and onConfigurationChanged recreates the activity on any
        // configuration change it receives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        snapshotCallback = snapshotReadyCallback;
        locked = false;
        setupFonts();
        setupBottomSheets();
        // refreshOnResume restarts the screen when this flag is set, so it is cleared when the
        // screen is created.
        PSApplicationClass.getInstance().hasPendingSync = false;
        Realm realm = RealmManager.getThreadRealm();
        // These extras are read again in onGlobalLayout, which also reads calculatedArrivalTime,
        // "remove", "tripIds", "position", "year" and "tab".
        if (extras != null && extras.getString("id") != null) {
            tripId = extras.getString("id");
            userId = extras.getString("userid");
            tripMode = extras.getString("mode");
            if (extras.containsKey("updatedDestination")) {
                updatedTravelMode = extras.getString("updatedTravelMode");
                updatedRouteString = extras.getString("updatedRouteString");
                updatedVehicleId = extras.getInt("updatedVehicleID");
                destinationId = extras.getString("updatedDestination");
            }
            // The pitstop confirmation is shown for non-transit modes. A null mode skips it.
            if (extras.containsKey("popup")) {
                if (tripMode != null && !tripMode.contains("TRANSIT")) PassengerUtils.showPitstopConfirmation(this, null);
            }
            if (extras.containsKey("reportID")) {
                Report report = realm.where(Report.class)
                        .equalTo("id", extras.getInt("reportID"))
                        .findFirst();
                aggregateReport = report.getAggregate();
            }
        }
        viewPager = findViewById(R.id.vpPager);
        // Keeps up to three pages on each side of the current one alive, so their fragments and
        // views are not recreated on short swipes.
        viewPager.setOffscreenPageLimit(3);
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        // Runs once, after the first layout pass, and removes itself first. The dot sizes, the
        // fallback fragment, the pager adapter and the first page selection are all set up here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dotSizeLarge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, getResources().getDisplayMetrics());
                dotSizeMedium = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
                dotMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());
                dotLayoutParams = new LinearLayout.LayoutParams(dotSizeLarge, dotSizeLarge);
                lastDotLayoutParams = new LinearLayout.LayoutParams(dotSizeMedium, dotSizeMedium);
                dotLayoutParams.setMargins(0, 0, dotMargin, 0);
                lastDotLayoutParams.setMargins(0, 0, dotMargin, 0);
                dotLayoutParams.gravity = Gravity.CENTER;
                lastDotLayoutParams.gravity = Gravity.CENTER;
                // Fallback fragment for getCurrentTripDetailFragment until the adapter has created
                // a page fragment.
                tripDetailFragment = PSTripDetailFragment.newInstance(0);
                tripDetailFragment.attachActivity(PSNewJourneyActivity.this);

                // Without an id in the extras, the pager gets no adapter and no pages.
                if (tripId != null && extras != null) {
                    Realm realm = RealmManager.getThreadRealm();
                    PSTrip activeTrip = PSTrip.getActiveTrip(realm);
                    tripId = extras.getString("id");
                    userId = extras.getString("userid");
                    tripMode = extras.getString("mode");
                    if (extras.containsKey("updatedDestination")) {
                        updatedTravelMode = extras.getString("updatedTravelMode");
                        updatedRouteString = extras.getString("updatedRouteString");
                        updatedVehicleId = extras.getInt("updatedVehicleID");
                        destinationId = extras.getString("updatedDestination");
                        calculatedArrivalTime = extras.getString("calculatedArrivalTime");
                    }
                    if (extras.containsKey("remove")) removeTripFlag = extras.getBoolean("remove");
                    if (extras.containsKey("popup")) {
                        if (tripMode != null && !tripMode.contains("TRANSIT")) PassengerUtils.showPitstopConfirmation(PSNewJourneyActivity.this, null);
                    }

                    // When the timeline passed them, the pages come from the "tripIds" list and
                    // the "position" extra. Otherwise the pager holds just the opened trip, and
                    // the dots are hidden.
                    tripIds.clear();
                    try {
                        ArrayList<String> tmp = extras.getStringArrayList("tripIds");
                        if (tmp != null && !tmp.isEmpty()) {
                            tripIds.addAll(tmp);
                            currentPage = extras.getInt("position");
                            pagerDots.setVisibility(View.VISIBLE);
                        } else  {
                            pagerDots.setVisibility(View.GONE);
                            tripIds.add(0, tripId);
                        }
                        // initialize pager
                        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager());
                        viewPager = findViewById(R.id.vpPager);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                        // Setting item 0 on a fresh pager does not fire onPageSelected, because 0
                        // is already current. It is therefore called by hand once the pager has
                        // run its pending work. Other positions fire it through the listener.
                        viewPager.setCurrentItem(currentPage);
                        if (currentPage == 0) {
                            int firstPage = currentPage;
                            viewPager.post(() -> pageChangeListener.onPageSelected(firstPage));
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.timeline").d(e, "ERROR PSJourneyActivity.onGlobalLayout");
                    }
                    // For the active trip, an updated route string is parsed into its first leg,
                    // and that leg's step list is replaced by the merged steps.
                    if (activeTrip != null && tripId.contentEquals(activeTrip.getId())) {
                        activeTripId = activeTrip.getId();
                        if (updatedRouteString != null) {
                            try {
                                route = Leg.firstLegFromRouteString(updatedRouteString);
                                if (route != null) {
                                    // The steps are copied out before the list is cleared, because
                                    // the merge reads the copy and the cleared list is then
                                    // replaced with the merged result.
                                    RealmList steps = new RealmList<>();
                                    steps.addAll(route.getSteps());
                                    route.getSteps().clear();
                                    route.setSteps(PassengerUtils.mergeSteps(realm, steps));
                                }
                            } catch (Exception e) {
                                Timber.tag("psngr.trips").d(e, "ERROR PSJourneyActivity.onGlobalLayout - updatedRouteString");
                            }
                        }
                    } else if (tripIds.size() > 1 && PSApplicationClass.getInstance().preferencesManager.getShowSwipe(PSNewJourneyActivity.this)) {
                        ColorStateList whiteState = ContextCompat.getColorStateList(PSNewJourneyActivity.this, R.color.color_tintable_white);
                        ((TintableImageButton) PSNewJourneyActivity.this.findViewById(R.id.arrow_left)).setTint(whiteState);
                        ((TintableImageButton) PSNewJourneyActivity.this.findViewById(R.id.arrow_right)).setTint(whiteState);
                        swipeTutorialContainer.setOnClickListener(null);
                        swipeTutorialContainer.setVisibility(View.VISIBLE);
                        Animation animation = PassengerUtils.createFadeAnimation(0, 1, 300);
                        animation.setStartOffset(2000);
                        swipeTutorialContainer.startAnimation(animation);
                        PSApplicationClass.getInstance().preferencesManager.setShowSwipe(PSNewJourneyActivity.this, false);
                    }
                    // tripYear and timelineType select the cached timeline that hasMorePages and
                    // the paging requests use. Without "year" the year is 0, and paging stays off.
                    tripYear = extras.getInt("year");
                    timelineType = (TripsTimelineType) extras.getSerializable("tab");
                }
                // The dots are built here, after dotLayoutParams and lastDotLayoutParams exist.
                buildPagerDots();
            }
        });
    }

    /**
     * Connects a stop row in a page to onStepClicked with its position key and step index. Keys
     * containing "last" refer to a step's arrival stop.
     */
    public void bindStepClick(Integer nextIndex, String stopPosition, RelativeLayout customView, String stopTypeString) {
        customView.setOnClickListener(view -> onStepClicked(stopPosition, nextIndex, view));
    }

    /**
     * Connects a travel-mode row to onEditTravelModeClicked for the step at nextIndex.
     */
    public void bindEditTravelClick(Integer nextIndex, RelativeLayout customView) {
        customView.setOnClickListener(view -> onEditTravelModeClicked(nextIndex, view));
    }

    /**
     * Requests the full details of a trip, passing the loader view along. The answer goes to
     * onFetchDetailsResponse.
     */
    public void fetchTripDetails(String id) {
        PSTrip.fetchDetails(id, this, loader, (object, error, url) -> onFetchDetailsResponse(object, error, url));
    }

    /**
     * Hides the loader first. An error with an HTTP response shows the server's "error" text and
     * finishes the activity when the dialog is dismissed. Otherwise, on the last page with more
     * trips to load, the next timeline page is requested; in all other cases the map is drawn.
     */
    private void onFetchDetailsResponse(JSONObject object, VolleyError error, String url) {
        hideLoader();
        if (error != null && error.networkResponse != null) {
            try {
                // If object is null, getString throws, the exception is logged and no dialog
                // appears.
                AlertDialogs.showSimpleDialog(PSNewJourneyActivity.this, getString(R.string.Error), object.getString("error"), getString(R.string.OK), callbackString -> finishActivity(callbackString));
            } catch (Exception e) {
                Timber.tag("psngr.timeline").d(e, "ERROR fetchDetails response handler");
            }
        } else {
            boolean showLoader = false;
            // Example: with 10 ids, only page 9 checks for more pages.
            if (currentPage == tripIds.size() -1) {
                showLoader = hasMorePages(RealmManager.getThreadRealm());
                RealmManager.closeForCurrentThread();
            }
            if (showLoader) {
                viewPager.setClickable(false);
                GregorianCalendar c = new GregorianCalendar();
                Long startTime = PassengerUtils.getYearStartForYear(c, tripYear);
                Long endTime = PassengerUtils.getEndOfYearForYear(c, tripYear);
                Realm realm = RealmManager.getThreadRealm();
                PSTrip last_trip = TimelineCache.getInstance().getFirstTrip(realm, timelineType, tripYear);
                Long departure_trip_time = endTime;
                if (last_trip != null) if (last_trip.getDeparture_time() != null) departure_trip_time = last_trip.getDeparture_time();
                RealmManager.closeForCurrentThread();
                PSTrip.getTripsList(timelineType, startTime, departure_trip_time, realm, PSNewJourneyActivity.this, null, (object1, error1, url1) -> onTripsFetched(object1, error1, url1));
            } else setupMap(true, false, false);
        }
    }

    /**
     * Same handling as onTripsListed in pollTripsRunnable. A null response is ignored; otherwise
     * pagination and trips are saved and the pager is refreshed.
     */
    private void onTripsFetched(JSONObject object, VolleyError error, String url) {
        if (object == null) return;
        Realm realm = RealmManager.getThreadRealm();
        TimelineCache.getInstance().savePagination(timelineType, tripYear, realm, object);
        loadTripsFromJson(realm, object);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Stores the response's trips in TimelineCache, appends their ids and removes duplicates.
     * Example: ids a, b plus a response with b and c give a, b and c once each. The UI update is
     * posted to the main thread.
     */
    private void loadTripsFromJson(Realm realm, JSONObject object) {
        ArrayList trips = TimelineCache.getInstance().saveTrips(realm, object);
        tripIds.addAll((Collection) Stream.of(trips).map(trip -> ((PSTrip) trip).getId()).collect(Collectors.toList()));
        tripIds = (ArrayList) Stream.of(tripIds).distinct().collect(Collectors.toList());
        runOnUiThread(() -> onTripsLoaded());
    }

    /**
     * notifyDataSetChanged lets the adapter report the larger tripIds size. Clicks were turned off
     * while the page was loading and are turned back on here.
     */
    private void onTripsLoaded() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setClickable(true);
        hideLoader();
        setupMap(true, false, false);
    }

    /**
     * Example: two showLoader calls followed by one hideLoader leave the loader visible with a
     * count of 1. A second hideLoader hides it.
     */
    public void showLoader() {
        loaderCount++;
        if (loader != null && loader.getVisibility() != View.VISIBLE) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoader() {
        if (loaderCount > 0) loaderCount--;
        if (loader != null && loaderCount == 0) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the snapshot as the swipe proceeds. Moving back, positionOffset falls from near 1
     * toward 0 and is used as it is. Moving forward, it rises from 0, so 1 - offset is used.
     * Example: a quarter of the way forward gives offset 0.25 and alpha 0.75; a quarter of the way
     * back gives offset 0.75 and also alpha 0.75.
     */
    public void updateSnapshotAlpha(float positionOffset) {
        if (mapSnapshot != null && scrollingLeft != null) {
            float alphaCorrection = scrollingLeft ? positionOffset : 1.f - positionOffset;
            mapSnapshot.setAlpha(alphaCorrection);
        }
    }

    /**
     * Provides one page per entry of tripIds. getItem gives a new fragment only its position and
     * this activity, and onPageSelected supplies the trip id when the fragment has none.
     * getFragment and removeFragment from CachingFragmentPagerAdapter are used to find and drop
     * cached pages.
     */
    private class TripPagerAdapter extends CachingFragmentPagerAdapter {
        public TripPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tripIds.size();
        }

        @Override
        public PSTripDetailFragment getItem(int position) {
            PSTripDetailFragment fragment = PSTripDetailFragment.newInstance(position);
            fragment.attachActivity(PSNewJourneyActivity.this);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }

    /**
     * The sheet is shared with step deletion, so the title, the hidden subtitle and both click
     * listeners are set again for trip deletion each time.
     */
    private void showDeleteSheet() {
        deleteTripTitle.setText(getString(R.string.trip_delete));
        deleteTripSubtitle.setVisibility(View.GONE);
        deleteSheet.show();
        cancelDelete.setOnClickListener(this::cancelDeleteTrip);
        deleteTripButton.setOnClickListener(this::confirmAbortTrip);
    }

    private void cancelDeleteTrip(View view) {
        deleteSheet.dismiss();
    }

    /**
     * The trip's active state and id are copied into locals before the request, because the realm
     * is closed right after and the callback must not read the managed object. When the trip is
     * missing or no longer valid, its page is removed without a request.
     */
    private void confirmAbortTrip(View view) {
        deleteSheet.dismiss();
        loader.setVisibility(View.VISIBLE);
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = getCurrentTripDetailFragment().getTrip(realm);
        if (trip != null && trip.isValid()) {
            boolean isTripActive = trip.isActive();
            String tripID = trip.getId();
            trip.abort(PSNewJourneyActivity.this, (object, error, url) -> onAbortTripResponse(isTripActive, tripID, object, error, url));
        } else removeTripAndSelectAnother(realm);
        RealmManager.closeForCurrentThread();
    }

    /**
     * A null response only hides the loader. For the active trip, the activity returns result code
     * 2 with the trip id and finishes. For other trips, the data-changed flag is set and the page
     * is removed.
     */
    private void onAbortTripResponse(boolean isActive, String tripID, JSONObject object, VolleyError error, String url) {
        loader.setVisibility(View.GONE);
        if (object != null) {
            try {
                if (isActive) {
                    Intent intent = new Intent();
                    intent.putExtra("tripId", tripID);
                    setResult(2, intent);
                    finish();
                } else {
                    PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
                    removeTripAndSelectAnother(RealmManager.getThreadRealm());
                    RealmManager.closeForCurrentThread();
                }
            } catch (Exception e) {
                Timber.tag("psngr.timeline").d(e, "ERROR handling abort trip response");
            }
        }
    }

    private void restoreTrip(PSTrip trip) {
        loader.setVisibility(View.VISIBLE);
        trip.restore(PSNewJourneyActivity.this, (object, error, url) -> onRestoreResponse(object, error, url));
    }

    /**
     * A response with both an error and a body shows the server's error text. In every other case,
     * the current trip is selected again, the pager is refreshed, the Deleted stats for its year
     * are invalidated, and a dialog offers to show the trip.
     */
    private void onRestoreResponse(JSONObject object, VolleyError error, String url) {
        loader.setVisibility(View.GONE);
        if (error != null && object != null) {
            AlertDialogs.showSimpleDialog(PSNewJourneyActivity.this, "", PassengerUtils.getErrorsString(object), getString(R.string.OK), null);
        } else {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip trip  = getCurrentTripDetailFragment().getTrip(realm);
            if (trip != null && trip.isValid()) {
                // Calling onPageSelected directly runs page setup again for the same page. This
                // also raises pageChangeCounter and schedules pollTripsRunnable.
                pageChangeListener.onPageSelected(currentPage);
                pagerAdapter.notifyDataSetChanged();
                TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Deleted, trip.getYear(), realm);
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
                // The distance is converted for imperial countries and shown with one decimal and
                // " km" or " mi".
                boolean imperial = PassengerUtils.isImperialCountry(realm, this);
                String message = getString(R.string.trip_restored_message);
                String unit = " km";
                if (imperial) unit = " mi";
                Double distanceMeters = ExpenseTagUtils.convertMeters(imperial, (double) trip.getStats().getDistance());
                message = String.format(message, trip.getId(), PassengerUtils.formatOneDecimal(distanceMeters) + unit);
                // onSplitDialogResult removes the restored trip's page when the answer is "no".
                AlertDialogs.showAlertDialog(this, R.drawable.icon_trip, getString(R.string.trip_restored_title), message, getString(R.string.OK), getString(R.string.trip_split_show), true, s -> onSplitDialogResult(realm, s));
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Any answer other than "no" keeps the page.
     */
    private void onSplitDialogResult(Realm realm, String s) {
        if (s.contentEquals("no")) removeTripAndSelectAnother(realm);
    }

    /**
     * Forwards the vehicle-assign response to the shared handler.
     */
    private void onVehicleAssigned(JSONObject object, VolleyError error, String url) {
        onVehiclePatched(object);
    }

    /**
     * After the vehicle list from the "vehicles" array is stored, the assignment is tried again
     * with the refreshed data. A null response does nothing.
     */
    private void onVehiclesFetched(Realm realm, String travelMode, String tripId, JSONObject object, VolleyError error, String url) {
        if (object != null) {
            try {
                UserVehicle.updateUserVehiclesFromArray(this, object.getJSONArray("vehicles"), true, vehicles -> assignVehicleForTravelMode(realm, travelMode, tripId, vehicles));
            } catch (Exception e) {
                Timber.tag("psngr.timeline").d(e, "ERROR fetchVehicles in PSNewJourneyActivity.willUpdateDominantStep");
            }
        }
    }

    /**
     * Picks the first stored vehicle with the given travel_mode and an owner, and patches the trip
     * with it. With no match, the loader is hidden.
     */
    private void assignVehicleForTravelMode(Realm realm, String travelMode, String tripId, String url) {
        RealmResults vehicles = realm.where(UserVehicle.class)
                .equalTo("travel_mode", travelMode)
                .isNotNull("owner")
                .findAll();
        if (vehicles != null && !vehicles.isEmpty()) {
            ArrayList tripIdList = new ArrayList<>();
            tripIdList.add(tripId);
            loader.setVisibility(View.VISIBLE);
            PSTrip.patchTripVehicle(this, tripIdList, ((UserVehicle)(vehicles.first())).getId(), (object, error, url1) -> onVehicleAssigned(object, error, url1));
        } else loader.setVisibility(View.GONE);
    }

    /**
     * Installs a custom info window for markers. Returning null from getInfoWindow makes the map
     * use its default frame with getInfoContents inside. For untitled markers, getInfoContents
     * also returns null, and the map's default contents are shown.
     */
    public void setMarkerListener() {
        if (map != null) {
            map.setOnInfoWindowClickListener(marker -> {onInfoWindowClicked(marker);});
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
                @Override
                public View getInfoContents(final Marker marker) {
                    View v = getLayoutInflater().inflate(R.layout.map_info_window, null);
                    TextView textTitle = v.findViewById(R.id.textTitle);
                    TextView textSubtitle = v.findViewById(R.id.textSubtitle);
                    ImageView imageView = v.findViewById(R.id.image);
                    imageView.setImageResource(2131230982);
                    imageView.setPadding(0, 0, 0 , 0);
                    // An 8 dp shift, which is 24 px at density 3.0.
                    imageView.setTranslationX(8.0F * AppState.density);
                    textTitle.setText(marker.getTitle());
                    textSubtitle.setText(marker.getSnippet());
                    if (marker.getTitle() != null) return v; else return null;
                }
            });
        } else Timber.tag("psngr.timeline").e("ERROR - setMarkerListener no map !!");
    }

    /**
     * markerIds maps each marker to a stop id. A null or 0 id is ignored, -1 opens planning for an
     * active trip, and other ids open the pitstop editor. Splitting is offered for a stop that is
     * neither the first nor the last of a trip that is not active. Example: stops 10, 11 and 12
     * give split true only for 11.
     */
    private void onInfoWindowClicked(Marker marker) {
        if (markerIds != null) {
            Integer stopId = (Integer)markerIds.get(marker);
            if (stopId != null && stopId != 0) {
                if (stopId == -1) {
                    if (tripMode != null && tripMode.equals("active")) {
                        openPlanningForTrip();
                        return;
                    }
                }
                Intent i = new Intent(this, PSEditPitstopActivity.class);
                i.putExtra("stop_id", stopId);
                // trip_id is sent as an Integer, so tripId must hold a numeric string here; a
                // non-numeric id throws NumberFormatException.
                i.putExtra("trip_id", Integer.valueOf(tripId));
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(realm, tripId);
                boolean isLast = trip.lastTripStop().getId() == stopId.intValue();
                boolean split = trip.firstTripStop().getId() != stopId.intValue() && !isLast && (tripMode == null || !tripMode.equals("active"));
                i.putExtra("split", split);
                // The editor's result comes back in onActivityResult under requestCode12040,
                // either as a split index or as update params.
                startActivityForResult(i, AppState.requestCode12040);
                PSNewJourneyActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            }
        }
    }


    /**
     * Opens the pitstop editor for a stop row. A key containing "last" selects the step's arrival
     * stop; otherwise the departure stop is used. For an active trip, the last stop opens planning
     * instead. Split is offered for the departure stop of any step after the first one in a
     * non-active trip. Nothing happens while updatedTravelMode is set or the trip cannot be
     * edited.
     */
    private void onStepClicked(String prevNextKey, Integer nextIndex, View view) {
        Realm realm = RealmManager.getThreadRealm();
        if (updatedTravelMode == null && canEditTrip(realm)) {
            if (tripMode != null && tripMode.equals("active") && prevNextKey.contains("last")) {
                openPlanningForTrip();
            } else {
                ArrayList trip_steps = getCurrentTripDetailFragment().buildStepList(realm);
                // Only entries whose toString contains "TripStep" are cast, and the index must
                // also be inside the list.
                if (trip_steps.size() > nextIndex && trip_steps.get(nextIndex).toString().contains("TripStep")) {
                    TripStep s = (TripStep)(trip_steps.get(nextIndex));
                    TripStop stop = prevNextKey.contains("last") ? s.getArrival_stop() : s.getDeparture_stop();
                    if (stop != null) {
                        Intent i = new Intent(this, PSEditPitstopActivity.class);
                        i.putExtra("stop_id", stop.getId());
                        i.putExtra("trip_id", Integer.valueOf(tripId));
                        boolean split = nextIndex > 0 && !prevNextKey.contains("last") && (tripMode == null || !tripMode.equals("active"));
                        i.putExtra("split", split);
                        startActivityForResult(i, AppState.requestCode12040);
                        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                    }
                }
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Fills the shared delete sheet for one step: a subtitle with the step's moving distance in km
     * or mi, and a confirm button bound to the step's id. An index outside the list, or an entry
     * that is not a TripStep, leaves the sheet closed.
     */
    public void showDeleteStepDialog(Integer pos) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        if (trip != null) {
            List tripSteps = PassengerUtils.copyTripSteps(trip.getSteps());
            if (tripSteps.size() > pos && tripSteps.get(pos).toString().contains("TripStep")) {
                TripStep step = (TripStep) tripSteps.get(pos);
                deleteTripSubtitle.setVisibility(View.VISIBLE);
                deleteTripTitle.setText(getString(R.string.delete_step_title));
                boolean imperial = PassengerUtils.isImperialCountry(realm, this);
                String unit = " km";
                if (imperial) unit = " mi";
                Double distanceMeters = ExpenseTagUtils.convertMeters(imperial, (double) step.getMoving_distance());
                deleteTripSubtitle.setText(getString(R.string.delete_step_subtitle, PassengerUtils.formatOneDecimal(distanceMeters) + unit));
                cancelDelete.setOnClickListener(this::cancelDeleteStep);
                Integer stepId = step.getId();
                deleteTripButton.setOnClickListener(view -> confirmDeleteStep(stepId, view));
                deleteSheet.show();
            }
        }
        RealmManager.closeForCurrentThread();
    }

    private void cancelDeleteStep(View view) {
        deleteSheet.dismiss();
    }

    /**
     * pos holds the step id captured in showDeleteStepDialog, and it is passed to purgeTrip
     * together with the loader.
     */
    private void confirmDeleteStep(Integer pos, View view) {
        deleteSheet.dismiss();
        PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId).purgeTrip(this, pos, loader, (object, error, url) -> onPurgeStepsResponse(object, error, url));
        RealmManager.closeForCurrentThread();
    }

    /**
     * On success, the returned "trip" is saved and the page is rebuilt: its views are removed,
     * stats and tags are recomputed and the map is redrawn. A null response leaves the loader
     * count as it is.
     */
    private void onPurgeStepsResponse(JSONObject object, VolleyError error, String url) {
        if (object != null) {
            try {
                PSTrip.saveJSONObjectWithVehicles(RealmManager.getThreadRealm(), object.getJSONObject("trip"));
                getCurrentTripDetailFragment().viewContainer.removeAllViews();
                getCurrentTripDetailFragment().initStats();
                getCurrentTripDetailFragment().refreshTags();
                hideLoader();
                refreshTripViews(true);
                RealmManager.closeForCurrentThread();
            } catch (Exception e) {
                Timber.tag("psngr.timeline").d(e, "ERROR trying to purge steps");
            }
        }
    }

    /**
     * Does nothing when the screen was opened with an updated destination or route. When this is
     * the last page and no more can be loaded, the activity finishes. Otherwise, removal of the
     * current page is posted to the pager so it runs after the current work.
     */
    public void removeTripAndSelectAnother(Realm realm)  {
        try {
            if (destinationId == null && updatedRouteString == null) {
                if ((tripIds.size() - 1) == 0 && !hasMorePages(realm)) finish(); else {
                    int pageToRemove = currentPage;
                    viewPager.post(() -> removeTripAndSelectAnother(pageToRemove));
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.timeline").d(e, "ERROR removeTripAndSelectAnother");
        }
    }

    /**
     * Removes the page's fragment and id, then selects the same index, which now holds the next
     * trip. Example: removing b from pages a, b, c leaves a, c with c at index 1. Removing c
     * leaves index 2 past the end, and ViewPager clamps it to 1. onPageSelected is then called
     * directly, so the map and buttons refresh even if the pager fired nothing.
     */
    private void removeTripAndSelectAnother(int pageToRemove) {
        try {
            pagerAdapter.removeFragment(pageToRemove);
            if (pageToRemove < tripIds.size()) tripIds.remove(pageToRemove);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(pageToRemove);
            pageChangeListener.onPageSelected(currentPage);
            buildPagerDots();
        } catch (Exception e) {
            Timber.tag("psngr.timeline").d(e, "ERROR removeTripAndSelectAnother");
        }
    }

    /**
     * Adds a new SupportMapFragment into mapContainer and stores the bottom padding before the map
     * is requested. The callback runs once the map is configured.
     */
    public void initMap(int paddingBottom, StringSelectionListener callback) {
        try {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, mapFragment, "map");
            transaction.commit();
            bottomPadding = paddingBottom;
            setUpMapIfNeeded2(callback);
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR initTrip map");
        }
    }

    /**
     * When the map is ready, it is stored and its UI is set. enableMyLocation is called only for
     * trips with an owner. Scrolling stays off until onPanelCollapsed turns it on, and dark mode
     * loads the raw map style. If the async request throws, the activity finishes and starts again
     * with the same id, user and mode.
     */
    public void setUpMapIfNeeded2(StringSelectionListener callback) {
        try {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    Owner_data owner = null;
                    boolean tripActive = false;
                    if (tripId != null) {
                        PSTrip trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId);
                        if (trip != null) {
                            owner = trip.getOwner();
                            tripActive = trip.isActive();
                        }
                    }
                    if (owner != null) enableMyLocation(tripActive);
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.getUiSettings().setScrollGesturesEnabled(false);
                    map.getUiSettings().setCompassEnabled(true);
                    map.getUiSettings().setZoomControlsEnabled(false);
                    map.getUiSettings().setMapToolbarEnabled(false);
                    if (ThemeUtils.isDarkMode(PSNewJourneyActivity.this)) map.setMapStyle(MapStyleOptions.loadRawResourceStyle(PSNewJourneyActivity.this, R.raw.map_style));
                    // This adapter is later replaced by the one setMarkerListener installs,
                    // because refreshTripViews calls that method after drawing.
                    map.setInfoWindowAdapter(new PopupInfoWindowAdapter(getLayoutInflater()));
                    // The empty string only signals that the map is ready; the setupMap lambda
                    // ignores its value.
                    if (callback != null) callback.onStringSelected("");
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR map with setUpMapIfNeeded");
            Toast.makeText(this, "PSMAPBASE" + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            Intent error = new Intent(this, PSNewJourneyActivity.class);
            error.putExtra("id", tripId);
            error.putExtra("userid", userId);
            error.putExtra("mode", tripMode);
            startActivity(error);
        }
    }

    /**
     * With the panel expanded, or with no panel yet, the screen closes. If it is the task root, it
     * goes to the timeline with a cleared task. With the panel collapsed, the pager is shown again
     * and the panel is expanded. The journey-open flag is cleared in both cases.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        if (getCurrentTripDetailFragment() == null || getCurrentTripDetailFragment().mSlidingUpPanelLayout == null || getCurrentTripDetailFragment().mSlidingUpPanelLayout.isPanelExpanded()) {
            if (isTaskRoot()) {
                PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
                Intent intent = new Intent(this, PSTimelineFragmentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
                finish();
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            getCurrentTripDetailFragment().mSlidingUpPanelLayout.expandPanel();
        }
        PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
    }

    /**
     * Returns the cached fragment for the pager's current item, or else the fallback built in
     * onGlobalLayout. That fallback is null before the first layout pass.
     */
    private PSTripDetailFragment getCurrentTripDetailFragment() {
        if (pagerAdapter != null) {
            PSTripDetailFragment fragment = (PSTripDetailFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) return fragment;
            else return tripDetailFragment;
        } else return tripDetailFragment;
    }

    /**
     * Loads the three typefaces used across the screen and applies them to the header and sheet
     * texts. The bound views must already exist, so this runs after ButterKnife.bind.
     */
    public void setupFonts() {
        regularFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        semiboldFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        extraLightFont = ResourcesCompat.getFont(this, R.font.source_sans_pro_extralight_font);
        ((TextView)findViewById(R.id.back_button_text)).setTypeface(regularFont);
        ((TextView)findViewById(R.id.swipe_tutorial_text)).setTypeface(semiboldFont);
        cancelDelete.setTypeface(semiboldFont);
        deleteTripButton.setTypeface(semiboldFont);
        editTravelTitle.setTypeface(regularFont);
        cancelTravel.setTypeface(semiboldFont);
    }

    /**
     * Clearing mapSetupInProgress lets setupMap add a new map fragment on the retry.
     */
    public void retryMap(Boolean retryOnLimit, Boolean fixPosition, Boolean callInitialized, Exception e) {
        mapSetupInProgress = false;
        Timber.tag("psngr.trips").d(e, "ERROR retryMap");
        setupMap(retryOnLimit, fixPosition, callInitialized);
    }

    /**
     * updateDestinationMarker runs on every call, before the guard. The first call adds the map
     * with a bottom padding and, once the map is ready, refreshes the trip views, or calls
     * restartActivity when callInitialized is set. Later calls only refresh, and only if the map
     * exists.
     */
    public void setupMap(Boolean retryOnLimit, Boolean fixPosition, Boolean callInitialized) {
        updateDestinationMarker(tripMode);
        if (!mapSetupInProgress) {
            mapSetupInProgress = true;
            try {
                // Derived as half of screenHeight plus 40 scaled by density, or plus 70
                // when screenWidth exceeds 500. With 1920 and 3.0 that is 960 + 120 = 1080, or
                // 960 + 210 = 1170.
                int paddingBottom = (int) ((AppState.screenHeight / 2.0F) + (40.0F * AppState.density));
                if (AppState.screenWidth > 500L) paddingBottom = (int) ((AppState.screenHeight / 2.0F) + (70.0F * AppState.density));
                initMap(paddingBottom, s -> {
                    try {
                        if (tripId != null) {
                            if (callInitialized) restartActivity(true); else refreshTripViews(retryOnLimit);
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR trying to add map afterInitMap");
                        // A Realm "rowIndex > available rows" message removes the trip id from the
                        // list and restarts. Other failures retry the map setup.
                        if (e.getMessage().contains("rowIndex > available rows")) {
                            PSTrip.RemoveFromList(tripId);
                            restartActivity(true);
                        } else retryMap(retryOnLimit, fixPosition, callInitialized, e);
                    }
                });
            } catch (Exception e) {
                retryMap(retryOnLimit, fixPosition, callInitialized, e);
            }
        } else if (map != null) refreshTripViews(retryOnLimit);
    }

    /**
     * Clears the marker and bounds data and lets the page fragment build any missing views. Active
     * trips then get the progress route and destination marker, and other trips go through
     * updateActiveTrip. With retryOnLimit, an active trip's progress views are updated as well.
     * Finally, the map is offset by panelHeight, and the marker listener is installed over the
     * adapter that onMapReady set.
     */
    private void refreshTripViews(Boolean retryOnLimit) {
        if (markerIds != null) markerIds.clear();
        if (boundsPoints != null) boundsPoints.clear();
        getCurrentTripDetailFragment().checkViewsCreated(retryOnLimit);
        if (retryOnLimit) {
            if (tripMode != null && tripMode.equals("active")) {
                getCurrentTripDetailFragment().updateProgressViews();
                createProgressRouteOnMap();
                updateDestinationMarker(tripMode);
            } else updateActiveTrip();
        } else {
            if (tripMode != null && tripMode.equals("active")) {
                createProgressRouteOnMap();
                updateDestinationMarker(tripMode);
            } else updateActiveTrip();
        }
        setMapPosition(true, panelHeight, 0, false, tripMode);
        setMarkerListener();
    }

    /**
     * A pending sync restarts the screen after 200 ms. The app-wide isInitialized flag, when set,
     * is cleared and the page is rebuilt. Otherwise only the active trip's progress is refreshed.
     */
    private void refreshOnResume() {
        if (PSApplicationClass.getInstance().hasPendingSync) {
            new android.os.Handler().postDelayed(() -> restartForRefresh(), 200);
        } else if (PSApplicationClass.getInstance().isInitialized) {
            PSApplicationClass.getInstance().isInitialized = false;
            getCurrentTripDetailFragment().viewContainer.removeAllViews();
            getCurrentTripDetailFragment().initStats();
            getCurrentTripDetailFragment().refreshTags();
            refreshTripViews(true);
        } else refreshActiveTripProgress();
    }

    private void restartForRefresh() {
        restartActivity(true);
    }

    /**
     * With no trip id, the activity is recreated. Otherwise it is not restarted: the page stats,
     * tags and map are rebuilt and the panel is expanded. The refresh argument only goes to the
     * log.
     */
    public void restartActivity(Boolean refresh) {
        if (tripId == null) {
            recreate();
            return;
        }
        Timber.tag("psngr.trips").d("PSNewJourneyActivity.restartActivity refresh %b", refresh);
        getCurrentTripDetailFragment().initStats();
        getCurrentTripDetailFragment().refreshTags();
        refreshTripViews(true);
        if (!getCurrentTripDetailFragment().mSlidingUpPanelLayout.isPanelExpanded()) getCurrentTripDetailFragment().mSlidingUpPanelLayout.expandPanel();
    }

    /**
     * Does nothing unless a trip is active. In that case, the page's progress views update and the
     * progress route is drawn if the map fragment exists.
     */
    public void refreshActiveTripProgress() {
        if (PSTrip.getActiveTrip(RealmManager.getThreadRealm()) != null) {
            PSTripDetailFragment tripFragment = getCurrentTripDetailFragment();
            if (tripFragment != null) tripFragment.updateProgressViews();
            if (mapFragment != null) createProgressRouteOnMap();
        }
    }

    /**
     * The start address comes from the first step's departure place and stays empty when any part
     * is missing. drawTripRoute clears the map and draws the route again. An "error" result
     * recreates the screen.
     */
    private void updateActiveTrip() {
        try {
            if (tripId == null) {
                Timber.tag("psngr.timeline").e("ERROR - prepareToCreateRouteOnMap no tripid !!");
                return;
            }
            PSTrip trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId);
            String address = "";
            if (trip != null) {
                if (!trip.getSteps().isEmpty()) {
                    // The address is read only when the departure stop, its place and the place
                    // name all exist; otherwise it stays "".
                    if (trip.getSteps().get(0).getDeparture_stop() != null && trip.getSteps().get(0).getDeparture_stop().getPlace() != null && trip.getSteps().get(0).getDeparture_stop().getPlace().getName() != null) {
                        address = trip.getSteps().get(0).getDeparture_stop().getPlace().getAddress();
                    }
                }
            }
            drawTripRoute(address, tripMode, new StringSelectionListener() {
                @Override
                public void onStringSelected(String response) {
                    // An "error" response from drawTripRoute recreates the activity. Other
                    // responses add the progress route for active trips.
                    if (response.contentEquals("error")) {
                        Toast.makeText(PSNewJourneyActivity.this, "PSNEWJOURNEY", Toast.LENGTH_SHORT).show();
                        recreate();
                    } else if (tripMode != null && tripMode.contentEquals("active")) createProgressRouteOnMap();
                }
            });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR PSNewJourneyActivity.createRouteOnMap");
            // Any exception shows an error dialog that finishes the activity when dismissed.
            AlertDialogs.showSimpleDialog(PSNewJourneyActivity.this, "Error", "Error loading trip", "OK", s -> finishOnError(s));
        }
    }

    private void finishOnError(String s) {
        finish();
    }

    private void finishActivity(String callbackString) {
        finish();
    }

    /**
     * Opens planning in update-destination mode. The trip's destination goes onto the app-wide
     * activeTrip, which is a new copy of the trip when none exists. CheckInPlanner receives the
     * name and the position as "lat,lng", so 52.1 and 4.3 give "52.1,4.3". The mode extra is the
     * last step's travel mode trimmed and lower-cased, so " DRIVING " becomes "driving".
     */
    private void openPlanningForTrip() {
        PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
        Intent planningIntent = new Intent(PSNewJourneyActivity.this, PSPlanningActivity.class);
        planningIntent.putExtra(PSPlanningActivity.typeExtraKey, PSPlanningActivity.updateDestinationType);
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        if (trip != null && trip.getDestination() != null) {
            Destination d = trip.getDestination();
            if (PSApplicationClass.getInstance().activeTrip == null) PSApplicationClass.getInstance().activeTrip = new PSTrip(trip); else PSApplicationClass.getInstance().activeTrip.setDestination(d);
            CheckInPlanner.getInstance(this).pendingDestinationId = d.getLocation().getLat() + "," + d.getLocation().getLng();
            CheckInPlanner.getInstance(this).pendingDestinationName = d.getName();
        }
        TripStep lastStep = PSTrip.getActiveTripLastStep(realm);
        if (lastStep != null) planningIntent.putExtra("mode", lastStep.getTravel_mode().trim().toLowerCase());
        startActivity(planningIntent);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    /**
     * True only when the cached stats count more trips than the cached timeline holds and more
     * than one page size. Example: 120 counted with 50 cached is true when TRIPS_PAGE_SIZE is
     * below 120, while 40 counted is false with a page size of 40 or more. A missing type, a year
     * of 0 or missing stats give false.
     */
    private boolean hasMorePages(Realm realm) {
        if (timelineType == null || tripYear == 0) return false;
        Integer totalTrips = 0;
        TimelineCache timelineCache = TimelineCache.getInstance();
        PSTripsStats s = timelineCache.getStats(timelineType, tripYear, realm);
        if (s == null || s.getTrips_count() == null) return false;
        totalTrips = s.getTrips_count().intValue();
        List timeline = timelineCache.getTripsForFilter(timelineType, tripYear, realm);
        if (totalTrips > timeline.size() && totalTrips > PSTrip.TRIPS_PAGE_SIZE) return true;
        return false;
    }

    /**
     * With fewer than 5 pages there is one dot per page, and the current one is selected. From 5
     * pages up, a fixed window of 5 dots is shown, and a small end dot means there are more pages
     * in that direction.
     */
    private void buildPagerDots() {
        if (pagerDots.getChildCount() > 0) pagerDots.removeAllViews();
        if (tripIds.size() >= 5) {
            Realm realm = RealmManager.getThreadRealm();
            // The first three pages put the selected dot at their own index, with a small dot at
            // the right end. When nothing more can be loaded, the last three pages put it at index
            // 2, 3 or 4, with a small dot at the left end. Other pages show small, normal,
            // selected, normal, small. Example: with 10 pages, page 5 gets that middle pattern,
            // and page 9 gets small, normal, normal, normal, selected.
            if (currentPage == 0) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleSelectedDot(dot);
                    else if (index == 1 || index == 2 || index == 3) styleDefaultDot(dot);
                    else if (index == 4) styleLastDot(dot);
                    pagerDots.addView(dot);
                }
            } else if (currentPage == 1) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleDefaultDot(dot);
                    else if (index == 1) styleSelectedDot(dot);
                    else if (index == 2 || index == 3) styleDefaultDot(dot);
                    else if (index == 4) styleLastDot(dot);
                    pagerDots.addView(dot);
                }
            } else if (currentPage == 2) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0 || index == 1) styleDefaultDot(dot);
                    else if (index == 2) styleSelectedDot(dot);
                    else if (index == 3) styleDefaultDot(dot);
                    else if (index == 4) styleLastDot(dot);
                    pagerDots.addView(dot);
                }
            } else if (currentPage == (tripIds.size() - 3) && !hasMorePages(realm)) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleLastDot(dot);
                    else if (index == 1) styleDefaultDot(dot);
                    else if (index == 2) styleSelectedDot(dot);
                    else if (index == 3 || index == 4) styleDefaultDot(dot);
                    pagerDots.addView(dot);
                }
            } else if (currentPage == (tripIds.size() - 2) && !hasMorePages(realm)) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleLastDot(dot);
                    else if (index == 1 || index == 2) styleDefaultDot(dot);
                    else if (index == 3) styleSelectedDot(dot);
                    else if (index == 4) styleDefaultDot(dot);
                    pagerDots.addView(dot);
                }
            } else if (currentPage == (tripIds.size() - 1) && !hasMorePages(realm)) {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleLastDot(dot);
                    else if (index == 1 || index == 2 || index == 3) styleDefaultDot(dot);
                    else if (index == 4) styleSelectedDot(dot);
                    pagerDots.addView(dot);
                }
            } else {
                for (int index = 0; index < 5; index++) {
                    View dot = new View(this);
                    if (index == 0) styleLastDot(dot);
                    else if (index == 1) styleDefaultDot(dot);
                    else if (index == 2) styleSelectedDot(dot);
                    else if (index == 3) styleDefaultDot(dot);
                    else if (index == 4) styleLastDot(dot);
                    pagerDots.addView(dot);
                }
            }
        } else {
            // Below 5 pages every dot uses dotLayoutParams, so all of them have the same size.
            for (int index = 0; index < tripIds.size(); index++) {
                View dot = new View(this);
                if (index == currentPage) dot.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_indicator_selected));
                else dot.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_indicator_default));
                dot.setLayoutParams(dotLayoutParams);
                pagerDots.addView(dot);
            }
        }
    }

    /**
     * Unselected dot at the smaller end size, marking more pages beyond the window.
     */
    private void styleLastDot(View dot) {
        dot.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_indicator_default));
        dot.setLayoutParams(lastDotLayoutParams);
    }

    /**
     * Unselected dot at the normal size.
     */
    private void styleDefaultDot(View dot) {
        dot.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_indicator_default));
        dot.setLayoutParams(dotLayoutParams);
    }

    /**
     * Selected dot at the normal size.
     */
    private void styleSelectedDot(View dot) {
        dot.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_indicator_selected));
        dot.setLayoutParams(dotLayoutParams);
    }

    /**
     * A trip is editable when it is managed and valid, is not aborted, and its approval status is
     * not 2, 3 or 5. Status 1 is editable only by the trip owner, compared with the stored user id
     * parsed as an integer. All other statuses are editable.
     */
    public boolean canEditTrip(Realm realm) {
        PSTrip trip = getTrip(realm);
        if (trip != null && trip.isManaged() && trip.isValid()) {
            if (trip.isAborted()) return false;
            if (trip.getApproval_status() == 1) {
                return trip.getOwner() != null && PSApplicationClass.getInstance().preferencesManager.getUserId(this) != null && (trip.getOwner().getId() == Integer.parseInt(PSApplicationClass.getInstance().preferencesManager.getUserId(this)));
            } else if ((trip.getApproval_status() == 5) || (trip.getApproval_status() == 2) || (trip.getApproval_status() == 3)) return false;
            return true;
        }
        return false;
    }

    /**
     * An editable trip that the app may update gets the delete icon. An aborted trip gets the same
     * button with the restore text instead, and deleteTrip then restores it. In any other case the
     * button is hidden. A null trip leaves the controls unchanged.
     */
    private void updateTripActionButtons(PSTrip trip) {
        if (trip == null) return;
        if (canEditTrip(trip.getRealm()) && trip.canAppUpdateTrip(this)) {
            deleteButton.setVisibility(View.VISIBLE); deleteButtonImage.setVisibility(View.VISIBLE); restoreButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            if (trip.isAborted()) {
                deleteButton.setVisibility(View.VISIBLE); deleteButtonImage.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The same button deletes or restores, depending on whether the current trip is aborted.
     */
    @OnClick(R.id.delete_button)
    public void deleteTrip() {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = getCurrentTripDetailFragment().getTrip(realm);
        if (trip != null) {
            if (trip.isAborted()) restoreTrip(trip);
            else showDeleteSheet();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * The order of tests matters: "ReloadTripMyUser" is tested before "ReloadTrip", because
     * contains would also match the longer string. "updateProgress" refreshes an active trip. When
     * the panel is also collapsed and tracking is on, tracking is turned off and the camera moves
     * to the current location once.
     */
    private void handleLocationNotification(String livelocation) {
        if (livelocation.contains("Notification.Location.ReloadTripMyUser")) {
            restartActivity(false);
        } else if (livelocation.contains("Notification.Location.ShowPopup")) {
            restartActivity(true);
        } else if (livelocation.contains("Notification.Location.Finish")) {
            finish();
        } else if (livelocation.contains("Notification.Location.ReloadTrip")) {
            restartActivity(true);
        } else if (livelocation.contains("Notification.Location.updateProgress")) {
            if (tripMode != null && tripMode.equals("active")) {
                refreshActiveTripProgress();
                PSTripDetailFragment tripFragment = getCurrentTripDetailFragment();
                if (tripFragment != null && tripFragment.mSlidingUpPanelLayout != null && !tripFragment.mSlidingUpPanelLayout.isPanelExpanded()) {
                    if (PSApplicationClass.getInstance().trackingEnabled == true) {
                        PSApplicationClass.getInstance().trackingEnabled = false;
                        moveCameraToCurrentLocation(false);
                    }
                }
            }
        }
    }

    /**
     * Posts the handling to the main looper, so views are changed on the main thread whichever
     * thread the service calls from.
     */
    private void onLocationNotification(Location location, String livelocation) {
        new Handler(Looper.getMainLooper()).post(() -> handleLocationNotification(livelocation));
    }

    /**
     * The receiver is registered on every API level, not exported on API 33 and up, and onPause
     * unregisters it, so the two stay paired. If the trip is not in the realm yet, the refresh is retried
     * once after 1 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(addedPitstopReceiver, new IntentFilter("addedPitstop"), RECEIVER_NOT_EXPORTED);
        else registerReceiver(addedPitstopReceiver, new IntentFilter("addedPitstop"));
        try {
            // Connects the service's progress listener to this activity while it is resumed;
            // onPause clears it.
            PSLocationService.getInstance().ifPresent(ls -> {bindLocationService(ls);});
            if (tripMode != null && tripMode.contentEquals("active") && mapFragment != null) createProgressRouteOnMap();
            // The refresh runs only after the map fragment has a view and the map is ready.
            if (mapFragment != null && mapFragment.getView() != null && map != null && tripId != null) {
                if (PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId) != null) refreshOnResume(); else new Handler().postDelayed(() -> refreshOnResume(), 1000);
            }
            // AppState.isTracking works as a one-shot flag: the page is rebuilt once and the flag
            // is cleared.
            if (AppState.isTracking) {
                restartActivity(false);
                AppState.isTracking = false;
            }
            // Fills tripId from the current page when it is missing but pages exist.
            if (tripId == null && pagerAdapter != null) {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip  = getCurrentTripDetailFragment().getTrip(realm);
                if (trip != null && trip.isValid()) tripId = trip.getId();
                RealmManager.closeForCurrentThread();
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR PSNewJourneyActivity.onResume");
            // A Realm "Object is no longer valid" error sends the user back to the timeline in a
            // fresh task. Other errors are only logged.
            if (e.getMessage() != null && e.getMessage().contains("Object is no longer valid")) {
                Intent intent = new Intent(this, PSTimelineFragmentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    private void bindLocationService(PSLocationService ls) {
        ls.progressListener = (location, livelocation) -> onLocationNotification(location, livelocation);
    }

    /**
     * Reverses onResume: the receiver is unregistered, a pending poll is dropped so it cannot run
     * while paused, and the location listener is cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(addedPitstopReceiver);
        handler.removeCallbacks(pollTripsRunnable);
        PSLocationService.getInstance().ifPresent(ls -> { ls.progressListener = null; });
    }

    /**
     * The map's bottom offset shrinks linearly with the slide. Example: panelHeight 888 at
     * fraction 0.25 gives 888 - 222 = 666 px.
     */
    @Override
    public void onPanelSlide(View view, float fraction) {
        topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorNavTranslucent));
        setMapPosition(true, (int)(panelHeight - (panelHeight * fraction)), 0, false, tripMode);
    }

    /**
     * With the panel down, the map takes over. The pager is hidden, scroll gestures and the
     * location button come on, and the button is moved to the bottom right with 30 px margins.
     * Active trips follow the current location, and other trips are placed through setMapPosition.
     * The page scroll is reset and locked, an overlay is shown, and the back button becomes an X.
     */
    @Override
    public void onPanelCollapsed(View view) {
        viewPager.setVisibility(View.GONE);
        if (map != null) {
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            View mapView = mapFragment.getView();
            View myLocationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) myLocationButton.getLayoutParams();
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            buttonParams.setMargins(0, 0, 30, 30);
        }
        if (tripMode != null && tripMode.equals("active")) {
            PSApplicationClass.getInstance().trackingEnabled = true;
            moveCameraToCurrentLocation(true);
        } else setMapPosition(false, 0, 0, true, tripMode);
        getCurrentTripDetailFragment().scrollView.fullScroll(View.FOCUS_UP);
        getCurrentTripDetailFragment().scrollView.setScrollingEnabled(false);
        getCurrentTripDetailFragment().rootView.findViewById(R.id.mapContainerOver).setVisibility(View.VISIBLE);
        getCurrentTripDetailFragment().rootView.findViewById(R.id.mapContainerOver).bringToFront();
        topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorNavTranslucent));
        ((TextView)findViewById(R.id.back_button_text)).setText("");
        backButtonIV.setImageResource(R.drawable.x_selector);
        getCurrentTripDetailFragment().mapClicker.setOnClickListener(null);
    }

    /**
     * Reverses onPanelCollapsed. The overlay is hidden, the location button and tracking are
     * turned off, and scrolling comes back on. The back button and its label are restored, the map
     * is offset by panelHeight, and the map clicker toggles the panel again.
     */
    @Override
    public void onPanelExpanded(View view) {
        getCurrentTripDetailFragment().rootView.findViewById(R.id.mapContainerOver).setVisibility(View.GONE);
        if (map != null) map.getUiSettings().setMyLocationButtonEnabled(false);
        PSApplicationClass.getInstance().trackingEnabled = false;
        getCurrentTripDetailFragment().scrollView.setScrollingEnabled(true);
        ((TextView)findViewById(R.id.back_button_text)).setText(R.string.Trips);
        backButtonIV.setImageResource(R.drawable.back_selector_black);
        setMapPosition(true, panelHeight, 0, true, tripMode);
        getCurrentTripDetailFragment().mapClicker.setOnClickListener(getCurrentTripDetailFragment().panelToggleListener);
    }

    @OnClick(R.id.swipe_tutorial_dismiss)
    public void dismissSwipeTutorial() {
        swipeTutorialContainer.setVisibility(View.GONE);
    }

    /**
     * A view can have only one parent, so each container is detached from the activity layout
     * before it becomes a sheet's content. The sheets start dismissed.
     */
    private void setupBottomSheets() {
        deleteSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        if (deleteContainer.getParent() != null)((ViewGroup)deleteContainer.getParent()).removeView(deleteContainer);
        deleteSheet.setContentView(deleteContainer);
        deleteSheet.dismiss();
        deleteTripTitle.setText(getString(R.string.trip_delete));
        deleteTripSubtitle.setVisibility(View.GONE);
        editTravelSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        if (editTravelContainer.getParent() != null)((ViewGroup)editTravelContainer.getParent()).removeView(editTravelContainer);
        editTravelSheet.setContentView(editTravelContainer);
        editTravelSheet.dismiss();
    }

    /**
     * Adds one icon-and-title item to layout for each step it is given. Only transit steps get a
     * vehicle icon and a line name, and only they return true. The line's short name is used when
     * present, otherwise its full name. A non-transit step leaves an item with an empty title.
     */
    public boolean addTransitStepItem(LinearLayout layout, Step s) {
        boolean hasBus = false;
        LinearLayout transitItem = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_planning_item_newjourney, null, false);
        LinearLayout.LayoutParams transitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.cell_size_transit));
        transitItem.setGravity(Gravity.CENTER_VERTICAL);
        transitItem.setLayoutParams(transitParams);
        ImageView vehicle = transitItem.findViewById(R.id.vehicle_pic);
        TextView title = transitItem.findViewById(R.id.title);
        Typeface semibold = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        title.setTypeface(semibold);
        layout.addView(transitItem);
        if (s.travelMode() == TravelMode.TRANSIT) {
            if (s.getTransit_details() != null && s.getTransit_details().getLine() != null && s.getTransit_details().getLine().getVehicle() != null && s.getTransit_details().getLine().getVehicle().getType() != null) {
                vehicle.setImageResource(PassengerUtils.getTravelModeIcon(s.getTransit_details().getLine().getVehicle().getType()));
            } else vehicle.setImageResource(PassengerUtils.getTravelModeIcon(s.getTravel_mode()));
            if (s.getTransit_details().getLine() != null && s.getTransit_details().getLine().getShort_name() != null) {
                title.setText(s.getTransit_details().getLine().getShort_name());
                hasBus = true;
            } else {
                title.setText(s.getTransit_details().getLine().getName());
                hasBus = true;
            }
        }
        return hasBus;
    }

    /**
     * Puts a full-width item with the "no results" text and no icon into layout, then adds layout
     * to transitVehicles.
     */
    public void addNoResultsItem(LinearLayout layout) {
        LinearLayout noResultsItem = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_planning_item_newjourney, null, false);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.cell_size));
        noResultsItem.setGravity(Gravity.CENTER_VERTICAL);
        noResultsItem.setLayoutParams(itemParams);
        ImageView vehicleIcon = noResultsItem.findViewById(R.id.vehicle_pic);
        TextView title = noResultsItem.findViewById(R.id.title);
        vehicleIcon.setVisibility(View.GONE);
        title.setText(getString(R.string.no_results));
        layout.addView(noResultsItem);
        transitVehicles.addView(layout);
    }

    /**
     * Handles the pitstop edit update. A valid response saves the returned trip between willUpdate
     * and didUpdate. It then refreshes each stop view found by tag, such as "0loc" and "1loc",
     * plus the "last" view after the final step, and then the stats and the map. An invalid
     * response with a url shows it in a retry dialog, and a 404 fetches the trip details again.
     */
    private void onTripUpdateResponse(JSONObject object, VolleyError error, String url) {
        if (PassengerUtils.isValidResponse(object)) {
            try {
                Realm realm   = RealmManager.getThreadRealm();
                JSONObject tripObject = object.getJSONObject("trip");
                PSTrip trip = PSTrip.getTripByID(realm, tripId);
                trip.willUpdate();
                PSTrip.saveJSONObjectWithVehicles(realm, tripObject);
                trip.didUpdate(null);
                ArrayList timeWrapper = new ArrayList(trip.getSteps());
                for (int index = 0; index < timeWrapper.size(); index++) {
                    getCurrentTripDetailFragment().updateLocationView(realm,
                            timeWrapper,
                            index,
                            "",
                            getCurrentTripDetailFragment().viewContainer.findViewWithTag(index + "loc"),
                            getCurrentTripDetailFragment().viewContainer.findViewWithTag(index + "loc").findViewById(R.id.locationViewDate),
                            getCurrentTripDetailFragment().viewContainer.findViewWithTag(index + "loc").findViewById(R.id.locationViewDateDeparture),
                            getCurrentTripDetailFragment().viewContainer.findViewWithTag(index + "loc").findViewById(R.id.locationViewTitle)
                    );
                    if (index == (timeWrapper.size() - 1)) {
                        if (getCurrentTripDetailFragment().viewContainer.findViewWithTag("last") != null) {
                            getCurrentTripDetailFragment().updateLocationView(realm,
                                    timeWrapper,
                                    index,
                                    "last",
                                    getCurrentTripDetailFragment().viewContainer.findViewWithTag("last"),
                                    getCurrentTripDetailFragment().viewContainer.findViewWithTag("last").findViewById(R.id.locationViewDate),
                                    getCurrentTripDetailFragment().viewContainer.findViewWithTag("last").findViewById(R.id.locationViewDateDeparture),
                                    getCurrentTripDetailFragment().viewContainer.findViewWithTag("last").findViewById(R.id.locationViewTitle)
                            );
                        }
                    }
                }
                getCurrentTripDetailFragment().initStats();
                updateActiveTrip();
                RealmManager.closeForCurrentThread();
            } catch (Exception e) {
                Log.e("", "update error is:" + e.getMessage());
            }
        } else {
            if (url != null) {
                AlertDialogs.showOneButtonDialog(this, getString(R.string.Error), url, getString(R.string.try_again), null, null);
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 404) fetchTripDetails(tripId);
                }
            }
        }
    }

    /**
     * Prepares the travel-mode sheet for one step. Walking and transit are shown, the weight sum
     * is 4, or 5 with flying, and each button is bound to this step's id. For a transit step, the
     * transit button is clicked at once so routes start loading.
     */
    private void onEditTravelModeClicked(Integer nextIndex, View view) {
        Realm realm = RealmManager.getThreadRealm();
        if (updatedTravelMode == null && canEditTrip(realm)) {
            PSTrip trip = PSTrip.getTripByID(realm, tripId);
            if (trip != null) {
                List trip_steps = PassengerUtils.copyTripSteps(trip.getSteps());
                if (trip_steps.size() > nextIndex && trip_steps.get(nextIndex).toString().contains("TripStep")) {
                    Integer stepId = ((TripStep) (trip_steps.get(nextIndex))).getId();
                    editTravelTitle.setText(getString(R.string.trip_travel_mode_change_active_step));
                    UserVehicle vehicle = ((TripStep)(trip_steps.get(nextIndex))).getUser_vehicle();
                    updateTravelModeButtons(realm, ((TripStep)(trip_steps.get(nextIndex))).getTravel_mode(), stepId, vehicle != null ? Integer.valueOf(vehicle.getId()) : null);
                    changeWalk.setVisibility(View.VISIBLE);
                    changeTransit.setVisibility(View.VISIBLE);
                    travelButtonsContainer.setWeightSum(4);
                    if (((TripStep)(trip_steps.get(nextIndex))).canUseFlight()) {
                        changeFlying.setVisibility(View.VISIBLE);
                        travelButtonsContainer.setWeightSum(5);
                    } else changeFlying.setVisibility(View.GONE);
                    cancelTravel.setOnClickListener(in -> cancelEditTravel(in));
                    changeWalk.setOnClickListener(in -> onWalkingClicked(stepId, in));
                    changeBike.setOnClickListener(in -> onBicycleClicked(stepId, in));
                    changeCar.setOnClickListener(in -> onDrivingClicked(stepId, in));
                    changeFlying.setOnClickListener(in -> onFlyingClicked(stepId, in));
                    changeTransit.setOnClickListener(in -> onTransitClicked(trip_steps, nextIndex, stepId, in));
                    if (((TripStep)(trip_steps.get(nextIndex))).travelMode() == TravelMode.TRANSIT) {
                        changeTransit.callOnClick();
                    }
                    editTravelSheet.show();
                }
            }
        }
        RealmManager.closeForCurrentThread();
    }

    private void cancelEditTravel(View view) {
        editTravelSheet.dismiss();
    }


    /**
     * Handles three kinds of result. From vehicle management, picking the vehicle the step already
     * uses just closes the sheet. With no step selected, the trip's vehicle is patched; otherwise
     * the step is set to driving with that vehicle. From the pitstop editor, "id" splits the trip
     * at that index and "params" sends the edit to "url". The third kind is the tag result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip trip = PSTrip.getTripByID(realm, tripId);
            if (resultCode == RESULT_OK) {
                if (requestCode == AppState.requestCode12034) {  // open vehicle management screen
                    Bundle extras = data.getExtras();
                    int vehicleId;
                    if (extras != null && extras.containsKey("id")) {
                        vehicleId = extras.getInt("id");
                        if (!noStepSelected) {
                            for(TripStep step: trip.getSteps()) {
                                // pendingStepId is expected to have been set by the manage row
                                // that addVehicleOption added.
                                if (step.getId() == pendingStepId.intValue()) {
                                    if (step.getUser_vehicle() != null && vehicleId == step.getUser_vehicle().getId()) {
                                        transitVehicles.removeAllViews();
                                        editTravelSheet.dismiss();
                                        return;
                                    }
                                    break;
                                }
                            }
                        }
                        if (noStepSelected) {
                            ArrayList tripIdList = new ArrayList<>();
                            tripIdList.add(trip.getId());
                            patchTripVehicle(tripIdList, vehicleId);
                        } else {
                            UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
                            if (vehicle != null) {
                                setTravelMode("driving", pendingStepId, vehicle);
                                pendingStepId = null;
                            }
                        }
                    }
                } else if (requestCode == AppState.requestCode12040) {  // PSEditPitstopActivity
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("id")) {  // split trip at id index
                            AnimatedImageView loader = this.loader;
                            loader.setVisibility(View.VISIBLE);
                            Integer index = extras.getInt("id");
                            if (trip != null) trip.split(PSNewJourneyActivity.this, index, (object, error, url, ids) -> onSplitResponse(object, error, url, ids));
                        } else if (extras.containsKey("params")) {
                            String params = extras.getString("params");
                            String routeString = extras.getString("url");
                            int verb = 2;
                            JSONObject paramsJSON = new JSONObject(params);
                            AnimatedImageView loader = this.loader;
                            ResponseCallback callback = (object, error, url) -> onTripUpdateResponse(object, error, url);
                            ApiRequests.sendWithView(verb, routeString, paramsJSON, PSNewJourneyActivity.this, loader, false, callback);
                        }
                    }
                } else if (requestCode == TAGS_REQUEST_CODE) {
                    // A non-empty tag string updates the notes and tags. If the trip is no longer
                    // in the current timeline filter and removeTripFlag is set, the page is
                    // removed; a null timeline counts as containing the trip. An empty string
                    // drops the page outside the Unclassified tab when the flag is set.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String tagString = extras.getString(TAG_STRING_KEY);
                        if (!TextUtils.isEmpty(tagString)) {
                            PSTripDetailFragment tripFragment = getCurrentTripDetailFragment();
                            getCurrentTripDetailFragment().notesText = tagString;
                            tripFragment.pendingTags = tagString;
                            getCurrentTripDetailFragment().refreshTags();
                            TimelineCache timelineCache = TimelineCache.getInstance();
                            List currentTimeline = timelineType == null ? null : timelineCache.getTripsForFilter(timelineType, tripYear, realm);
                            boolean contains = currentTimeline == null || currentTimeline.contains(trip);
                            getCurrentTripDetailFragment().updateYearStats();
                            if (removeTripFlag && !contains) {
                                removeTripAndSelectAnother(realm);
                            } else {
                                getCurrentTripDetailFragment().setupTags(realm);
                                getCurrentTripDetailFragment().showNotes(realm);
                            }
                        } else if (timelineType != TripsTimelineType.Unclassified) {
                            if (removeTripFlag) {
                                removeTripAndSelectAnother(realm);
                            } else {
                                getCurrentTripDetailFragment().setupTags(realm);
                                getCurrentTripDetailFragment().showNotes(realm);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR PSNewJourneyActivity.onActivityResult ");
        }
    }

    /**
     * Needs at least two ids. The first id is inserted at currentPage, so the new trip takes the
     * current page and the rest shift right. Example: pages a, b on page 1, with ids x and b,
     * become a, x, b on page 1. A dialog then offers to move to the next trip.
     */
    private void onSplitResponse(JSONObject object, VolleyError error, String url, ArrayList ids) {
        loader.setVisibility(View.GONE);
        if (object != null && ids != null && ids.size() > 1) {
            tripIds.add(currentPage, (String) ids.get(0));
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPage);
            pageChangeListener.onPageSelected(currentPage);
            buildPagerDots();
            AlertDialogs.showSplitTripDialog(PSNewJourneyActivity.this, PSTrip.getTripByID(RealmManager.getThreadRealm(), (String)ids.get(0)), s -> onNextTripConfirmed(s));
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * "yes" moves one page to the right, which in the example above is b.
     */
    private void onNextTripConfirmed(String s) {
        if (s.contentEquals("yes")) {
            viewPager.setCurrentItem(currentPage + 1);
            pageChangeListener.onPageSelected(currentPage);
            buildPagerDots();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared response for trip vehicle patches. On success, the sheet closes, the stats and map
     * refresh and both data-changed flags are set. On failure, only the sheet closes.
     */
    private void onVehiclePatchResponse(JSONObject object, VolleyError error, String url) {
        loader.setVisibility(View.GONE);
        if (object != null) {
            hideVehicleSheet();
            getCurrentTripDetailFragment().initStats();
            updateActiveTrip();
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(PSNewJourneyActivity.this, true);
            PSApplicationClass.getInstance().preferencesManager.setDataChanged(PSNewJourneyActivity.this, true);
        } else {
            hideVehicleSheet();
        }
    }

    /**
     * Same steps as onVehiclePatchResponse, for the assign paths that pass only the response body.
     */
    private void onVehiclePatched(JSONObject object) {
        loader.setVisibility(View.GONE);
        if (object != null) {
            hideVehicleSheet();
            getCurrentTripDetailFragment().initStats();
            updateActiveTrip();
            PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(this, true);
            PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
        } else {
            hideVehicleSheet();
        }
    }

    /**
     * Sheet for changing the whole trip's vehicle. Walking and transit are hidden, and the weight
     * sum is 2, or 3 with flying. Flying and bike assign the first matching vehicle. Car lists
     * vehicles through updateTravelModeButtons without a step.
     */
    public void showVehicleChangeOptions(Realm realm, PSTrip trip, int vehicleId) {
        if (canEditTrip(realm)) {
            editTravelTitle.setText(getString(R.string.trip_vehicle_change));
            updateTravelModeButtons(trip.getRealm(), trip.getTravel_mode(), null, vehicleId);
            changeWalk.setVisibility(View.GONE);
            changeTransit.setVisibility(View.GONE);
            travelButtonsContainer.setWeightSum(2);
            if (trip.canUseFlight()) {
                changeFlying.setVisibility(View.VISIBLE);
                travelButtonsContainer.setWeightSum(3);
            } else changeFlying.setVisibility(View.GONE);
            cancelTravel.setOnClickListener(view -> editTravelSheet.dismiss());
            changeWalk.setOnClickListener(null);
            changeTransit.setOnClickListener(null);
            String selectedTripId = trip.getId();
            changeFlying.setOnClickListener(view -> assignVehicle(selectedTripId, "FLYING"));
            changeBike.setOnClickListener(view -> onBicycleVehicleClicked(selectedTripId, view));
            changeCar.setOnClickListener(view -> onCarVehicleClicked(vehicleId, view));
            editTravelSheet.show();
        }
    }

    /**
     * Adds one vehicle row. A vehicle with a vehicle record gives "license make model", skipping a
     * blank license, so license X1, make M and model N give "X1 M N". Without a record, the
     * localized class name is used. A null vehicle gives the manage-vehicles row and stores
     * stepIndexDeleted as pendingStepId. filled marks the current vehicle with a dark tile.
     */
    public void addVehicleOption(UserVehicle vehicle, String travelMode, Integer stepIndexDeleted, boolean filled) {
        try {
            RelativeLayout vehicleItem = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_vehicle_journey, null, false);
            RelativeLayout.LayoutParams vehicleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(60.0F * AppState.density));
            vehicleItem.setGravity(Gravity.CENTER_VERTICAL);
            vehicleItem.setLayoutParams(vehicleParams);
            ImageView vehicleIcon = vehicleItem.findViewById(R.id.vehicle_pic);
            TextView title = vehicleItem.findViewById(R.id.title);
            if (filled) {
                View tile = vehicleItem.findViewById(R.id.tile);
                tile.setBackgroundResource(R.drawable.tile_programatically_black);
            }
            String vehicleDescription = "";
            if (vehicle != null) {
                if (vehicle.getVehicle() != null) {
                    if (vehicle.getLicense() != null && !vehicle.getLicense().trim().isEmpty()) vehicleDescription += vehicle.getLicense() + " ";
                    vehicleDescription += vehicle.getVehicle().getMake() + " " + vehicle.getVehicle().getModel();
                    vehicleIcon.setImageResource(PassengerUtils.getFuelTypeIcon(vehicle.getVehicle().getFuel_type()));
                } else {
                    vehicleDescription = vehicle.getLocalizedVehicleClassName(this);
                    vehicleIcon.setImageResource(PassengerUtils.getFuelTypeIcon("Gasoline"));
                }
                int vehicleId = vehicle.getId();
                vehicleItem.setOnClickListener(view -> onVehicleSelected(vehicleId, stepIndexDeleted, view));
            } else {
                pendingStepId = stepIndexDeleted;
                vehicleDescription = getString(R.string.vehicles_manage);
                vehicleIcon.setImageResource(2131231241);
                vehicleItem.setOnClickListener(this::onManageVehiclesClicked);
            }
            title.setText(vehicleDescription);
            transitVehicles.addView(vehicleItem);
        } catch (Exception e) {
            Timber.tag("psngr.ui").d(e, "createVehicleView ERROR");
        }
    }

    public void hideVehicleSheet() {
        editTravelSheet.dismiss();
    }

    private void onManageVehiclesClicked(View view) {
        hideVehicleSheet();
        Intent i = new Intent(this, PSTimelineFragmentsActivity.class);
        i.putExtra("type", MainTab.VEHICLES.getValue());
        i.putExtra("fromPlanning",1);
        startActivityForResult(i, AppState.requestCode12034);
    }

    /**
     * Resets all five mode buttons to grey and colours the current mode. Bicycling, walking and
     * flying return early, and transit leaves the list empty for the directions rows. Driving
     * lists vehicles by most recent use: the current one filled, then one other when a current id
     * is given, or up to two otherwise, then the manage row.
     */
    private void updateTravelModeButtons(Realm realm, String currentMode, Integer stepId, Integer vehicleId) {
        if (canEditTrip(realm)) {
            noStepSelected = stepId == null;
            int unselectedColor = ThemeUtils.resolveThemeColor(this, R.attr.colorGrayMedium);
            changeBike.setImageResource(2131231173);
            changeBike.setColorFilter(unselectedColor);
            changeWalk.setImageResource(2131231262);
            changeWalk.setColorFilter(unselectedColor);
            changeCar.setImageResource(2131231183);
            changeCar.setColorFilter(unselectedColor);
            changeTransit.setImageResource(2131231178);
            changeTransit.setColorFilter(unselectedColor);
            changeFlying.setImageResource(2131231440);
            changeFlying.setColorFilter(unselectedColor);
            transitVehicles.removeAllViews();
            TravelMode travelMode = TravelMode.Companion.fromString(currentMode);
            int colorIconResId = travelMode.getColorIconResId();
            switch (travelMode) {
                case TRANSIT:
                    changeTransit.setImageResource(colorIconResId);
                    changeTransit.setColorFilter(null);
                    break;
                case BICYCLING:
                    changeBike.setImageResource(colorIconResId);
                    changeBike.setColorFilter(null);
                    return;
                case WALKING:
                    changeWalk.setImageResource(colorIconResId);
                    changeWalk.setColorFilter(null);
                    return;
                case FLYING:
                    changeFlying.setImageResource(colorIconResId);
                    changeFlying.setColorFilter(null);
                    return;
                default: {
                    changeCar.setImageResource(colorIconResId);
                    changeCar.setColorFilter(null);
                    ArrayList vehicles = new ArrayList<>(realm.where(UserVehicle.class).equalTo("hidden", Boolean.FALSE).isNotNull("owner").findAll());
                    // Sorts by last_used ascending before the list is reversed. Pairs where either
                    // value is null compare as equal.
                    vehicles.sort((Comparator<UserVehicle>) (vehicle1, vehicle2) -> {
                        if (vehicle1.getLast_used() != null && vehicle2.getLast_used() != null) return vehicle1.getLast_used().compareTo(vehicle2.getLast_used());
                        else return 0;
                    });
                    Collections.reverse(vehicles);
                    for (UserVehicle v: (ArrayList<UserVehicle>)vehicles) {
                        if (v.getVclass() != null && !v.getVclass().isBicycle() && v.getVclass().isNotAirplane()) {
                            if (vehicleId != null && v.getId() == vehicleId) {
                                addVehicleOption(v, currentMode.toLowerCase(), stepId, true);
                                break;
                            }
                        }
                    }
                    for (UserVehicle v: (ArrayList<UserVehicle>)vehicles) {
                        if (v.getVclass() != null && !v.getVclass().isBicycle() && v.getVclass().isNotAirplane()) {
                            if (vehicleId != null) { if (v.getId() != vehicleId) { addVehicleOption(v, currentMode.toLowerCase(), stepId, false); break; } }
                            else {
                                addVehicleOption(v, currentMode.toLowerCase(), stepId, false);
                                // Stops once two rows exist, before the manage row is added below.
                                if (transitVehicles.getChildCount() == 2) break;
                            }
                        }
                    }
                    // The manage-vehicles row is always last, after the listed vehicles.
                    addVehicleOption(null, currentMode.toLowerCase(), stepId, false);
                    PassengerUtils.expandWithCallback(transitVehicles, 2, null);
                   }
            }
        }
    }

    /**
     * Picks the first owned vehicle with the target travel_mode and patches the trip with it. With
     * none stored and tracking allowed, the vehicles are fetched and onVehiclesFetched tries
     * again. Otherwise nothing happens.
     */
    private void assignVehicle(String tripId, String targetTravelMode) {
        Realm realm = RealmManager.getThreadRealm();
        RealmResults vehicles = realm.where(UserVehicle.class)
                .equalTo("travel_mode", targetTravelMode)
                .isNotNull("owner")
                .findAll();

        if (vehicles != null && !vehicles.isEmpty()) {
            ArrayList<String> tripIdList = new ArrayList<>();
            tripIdList.add(tripId);
            loader.setVisibility(View.VISIBLE);
            PSTrip.patchTripVehicle(this, tripIdList, ((UserVehicle)(vehicles.first())).getId(), (object, error, url) -> onVehiclePatched(object));
        } else {
            if (PassengerUtils.isTrackingAllowed(this)) {
                loader.setVisibility(View.VISIBLE);
                UserVehicle.fetchAllVehicles(this, userId, null, true, (object, error, url) -> onVehiclesFetched(realm, targetTravelMode, tripId, object, error, url));
            }
        }
    }

    private void onWalkingClicked(Integer stepId, View view) {
        setTravelMode("walking", stepId, null);
    }

    private void onBicycleClicked(Integer stepId, View view) {
        setTravelMode("bicycling", stepId, null);
    }

    private void onBicycleVehicleClicked(String tripId, View view) {
        assignVehicle(tripId, "BICYCLING");
    }

    private void onFlyingClicked(Integer stepId, View view) {
        setTravelMode("flying", stepId, null);
    }

    /**
     * Sends nothing yet. It shows the vehicle list for the step, and onVehicleSelected sends the
     * change.
     */
    private void onDrivingClicked(Integer stepId, View view) {
        Realm realm = RealmManager.getThreadRealm();
        TripStep step = TripStep.getTripStepByID(realm, stepId);
        UserVehicle vehicle = step.getUser_vehicle();
        updateTravelModeButtons(realm, "driving", stepId, vehicle != null ? Integer.valueOf(vehicle.getId()) : null);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Lists vehicles for a whole-trip change, marking vehicleId as current.
     */
    private void onCarVehicleClicked(int vehicleId, View view) {
        updateTravelModeButtons(RealmManager.getThreadRealm(), "driving", null, vehicleId);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Sends the chosen transit leg for the step at selectedStepIndex. Example: trip 42 and step 7
     * give "/trips/42/steps/7/update" with the body {"step": {"route": leg}}.
     */
    private void submitEditedTravelMode(JSONObject routeObject, View view) {
        clearTransitVehicles();
        hideVehicleSheet();
        List tripSteps = PassengerUtils.copyTripSteps(PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId).getSteps());
        try {
            String url = "/trips/" + tripId + "/steps/" + ((TripStep) tripSteps.get(selectedStepIndex)).getId() + "/update";
            JSONObject compositeParams = new JSONObject();
            JSONObject stepParams = new JSONObject();
            stepParams.put("route", routeObject);
            compositeParams.put("step", stepParams);
            sendStepUpdate(url, compositeParams);
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR editTravelMode");
        }
    }

    /**
     * On the last step of a roaming trip, opens the search screen. Otherwise it starts a transit
     * directions request toward the arrival stop, or else the trip destination. For the active
     * trip the request uses now and the last known location; for other trips it uses the step's
     * departure stop time and coordinates. transitCallback can ask again for later departures.
     */
    private void onTransitClicked(List tripSteps, Integer nextIndex, Integer stepId, View view) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        if (trip.isRoaming() && (tripSteps.size() - 1) == nextIndex) {
            PSApplicationClass.getInstance().activeTrip = new PSTrip(trip);
            Intent i = new Intent(PSNewJourneyActivity.this, PSNewSearchActivity.class);
            i.putExtra("mode", "transit");
            startActivity(i);
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            editTravelSheet.dismiss();
        } else {
            if (PassengerUtils.isTrackingAllowed(this)) {
                showLoader();
                TripStep step = TripStep.getTripStepByID(realm, stepId);
                UserVehicle vehicle = step.getUser_vehicle();
                updateTravelModeButtons(realm, "TRANSIT", stepId, vehicle != null  ? Integer.valueOf(vehicle.getId()) : null);
                PSTrip activeTrip = PSTrip.getActiveTrip(realm);
                String arrivalTimeString = null;
                String departureCoordinatesString = null;
                if (activeTrip != null && activeTrip.getId().contentEquals(tripId)) {
                    // Seconds since the epoch.
                    arrivalTimeString = String.valueOf(System.currentTimeMillis() / 1000);
                    if (PSLocationService.getInstance().isPresent()) {
                        PSLocationService locationService = PSLocationService.getInstance().get();
                        departureCoordinatesString = locationService.getLastLocation().getLatitude() + "," + locationService.getLastLocation().getLongitude();
                    }
                } else {
                    arrivalTimeString =  String.valueOf(step.getDeparture_stop().getDeparture_time());
                    departureCoordinatesString = step.getDeparture_stop().getLocation().getLat() + "," + step.getDeparture_stop().getLocation().getLng();
                }
                final String finalDepartureCoordinatesString = departureCoordinatesString;
                selectedStepIndex = nextIndex;
                String destinationString = null;
                if (step.getArrival_stop() != null) destinationString = step.getArrival_stop().getLocation().getLat() + "," + step.getArrival_stop().getLocation().getLng();
                else if (trip.getDestination() != null) destinationString = trip.getDestination().getLocation().getLat() + "," + trip.getDestination().getLocation().getLng();
                final String finalDestinationString = destinationString;
                transitCallback = time -> PSNewJourneyActivity.this.requestTransitRoutes(finalDepartureCoordinatesString, finalDestinationString, time);
                new DirectionsFetcher(this, directionsCallback, null, transitCallback, 0)
                        .execute(departureCoordinatesString, destinationString, "transit", arrivalTimeString);
            } else {
                editTravelSheet.dismiss();
                AlertDialogs.showSimpleDialog(PSNewJourneyActivity.this, "", getString(R.string.no_internet), getString(R.string.OK), null);
            }
        }
    }

    /**
     * Each call raises retryCount and asks for a departure 5 minutes later per retry. Example:
     * counts 1, 2 and 3 give now + 300, + 600 and + 900 s. The fourth call resets the count,
     * passes no callback and asks for now.
     */
    private void requestTransitRoutes(String departureCoordinatesString, String destinationString, String time) {
        StringSelectionListener callback = null;
        retryCount++;
        if (retryCount < 4) callback = transitCallback; else retryCount = 0;
        String [] params = new String[4];
        params[0] = departureCoordinatesString;
        params[1] = destinationString;
        params[2] = "transit";
        params[3] = String.valueOf((System.currentTimeMillis() / 1000) + (retryCount * 5 * 60L));
        new DirectionsFetcher(PSNewJourneyActivity.this, directionsCallback, null, callback, 0).execute(params);
    }

    /**
     * Parses one leg and uses the line name of its first transit step as the duplicate key. A row
     * is added only when the leg has transit and that line is new, and tapping the row submits the
     * leg. A null leg or a null parse result adds "no results" instead.
     */
    public boolean addLegToList(JSONObject legObj) {
        boolean hasBus = false;
        try {
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.cell_size_transit));
            lParams.setMargins(0, (int)(3.0F * AppState.density), 0, (int)(3.0F * AppState.density));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSurface));
            layout.setLayoutParams(lParams);
            if (legObj != null) {
                Leg leg = JsonUtil.parseJson(legObj.toString(), Leg.class);
                if (leg != null) {
                    String lineShortName = null;
                    for (Step s : leg.getSteps()) {
                        if (s.travelMode() == TravelMode.TRANSIT) {
                            if (s.getTransit_details().getLine() != null && s.getTransit_details().getLine().getShort_name() != null) lineShortName = s.getTransit_details().getLine().getShort_name(); else lineShortName = s.getTransit_details().getLine().getName();
                            break;
                        }
                    }
                    for (Step s : leg.getSteps()) if (addTransitStepItem(layout, s)) hasBus = true;
                    if (hasBus && lineShortName != null && !transitLineIds.containsKey(lineShortName)) {
                        transitLineIds.put(lineShortName, lineShortName);
                        layout.setOnClickListener(view -> {
                            submitEditedTravelMode(legObj, view);
                        });
                        transitVehicles.addView(layout);
                    }
                } else addNoResultsItem(layout);
            } else addNoResultsItem(layout);
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR creating transit vehicle view");
        }
        return hasBus;
    }

    /**
     * Collapses the route list.
     */
    public void clearTransitVehicles() {
        PassengerUtils.collapseAndSwap(transitVehicles, null, null, null);
    }

    /**
     * Expands the route list only when the current trip is editable.
     */
    public void clearTransitVehiclesAndHideSheet() {
        if (canEditTrip(RealmManager.getThreadRealm())) PassengerUtils.expandAndSwap(transitVehicles, null, null, null);
        RealmManager.closeForCurrentThread();
    }

    /**
     * stepIndexDeleted holds a step id. With one, the step is set to driving with this vehicle
     * unless canUseVehicleForStep refuses, in which case the sheet just closes. Without one, the
     * vehicle is patched onto the whole trip.
     */
    private void onVehicleSelected(int vehicleId, Integer stepIndexDeleted, View view) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        UserVehicle vehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
        if (stepIndexDeleted != null) {
            if (canUseVehicleForStep(stepIndexDeleted, trip, vehicle)) setTravelMode("driving", stepIndexDeleted, vehicle); else hideVehicleSheet();
        } else {
            ArrayList tripIdList = new ArrayList<>();
            tripIdList.add(tripId);
            patchTripVehicle(tripIdList, vehicle.getId());
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Returns false only for a driving trip whose step already uses this vehicle; every other case
     * gives true. Example: on a driving trip where step 7 has vehicle 3, choosing 3 gives false
     * and choosing 4 gives true.
     */
    private static boolean canUseVehicleForStep(Integer stepId, PSTrip trip, UserVehicle vehicle) {
        boolean cantUse = true;
        if (trip != null) {
            for (TripStep s: trip.getSteps()) {
                if (s.getId() == stepId.intValue()) {
                    if (s.getUser_vehicle() != null && vehicle.getId() == s.getUser_vehicle().getId()) cantUse = false;
                    break;
                }
            }
            if (trip.travelMode() == TravelMode.DRIVING) return cantUse;
        }
        return true;
    }

    /**
     * A null or "unknown" mode becomes WALKING. The step update carries the upper-case mode, and
     * "vehicle" holds either the vehicle id or the mode string; the buttons are redrawn as well.
     * For the active trip with a destination, the route after the pitstop is worked out before
     * sending.
     */
    public void setTravelMode(String travelMode, Integer stepId, UserVehicle vehicle) {
        transitVehicles.removeAllViews();
        if (travelMode == null || travelMode.toUpperCase().contentEquals("UNKNOWN")) travelMode = "WALKING";
        editTravelSheet.dismiss();
        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            String url = "/trips/" + tripId + "/steps/" + stepId + "/update";
            JSONObject compositeParams = new JSONObject();
            JSONObject stepParams = new JSONObject();
            stepParams.put("travel_mode", travelMode.toUpperCase());
            if (vehicle != null) {
                stepParams.put("vehicle", vehicle.getId());
                updateTravelModeButtons(realm, travelMode.toUpperCase(), stepId, vehicle.getId());
            } else {
                stepParams.put("vehicle", travelMode);
                updateTravelModeButtons(realm, travelMode.toUpperCase(), stepId, null);
            }
            if (activeTrip != null && activeTrip.getId().contentEquals(tripId) && activeTrip.getDestination() != null) {
                activeTrip.handleNextStepForPitstop(travelMode, null, this, step -> onNextStepForPitstop(stepParams, activeTrip, compositeParams, url, step));
            } else {
                compositeParams.put("step", stepParams);
                sendStepUpdate(url, compositeParams);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR setTravelModeToType");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Adds the next step's route as JSON, serialised by Jackson from a RouteNonRealm copy.
     * FAIL_ON_EMPTY_BEANS is off, so objects with no properties become {} instead of failing. A
     * null step is logged, and the update is sent without a route.
     */
    private void onNextStepForPitstop(JSONObject stepParams, PSTrip trip, JSONObject compositeParams, String url, Next_Step step) {
        try {
            if (step != null) {
                if (step.getRoute() != null) {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                    String routeJson = mapper.writeValueAsString(new RouteNonRealm(step.getRoute()));
                    stepParams.put("route", new JSONObject(routeJson));
                }
            } else {
                Timber.tag("psngr.trips").w("Trip %s next step after pitstop is null!", trip.getId());
            }
            compositeParams.put("step", stepParams);
            sendStepUpdate(url, compositeParams);
        } catch (Exception e) {
            Timber.tag("psngr.timeline").d(e, "ERROR handleNextStepForPitstop");
        }
    }

    /**
     * POSTs the update with the loader shown. This showLoader is balanced by the hideLoader in a
     * valid response.
     */
    public void sendStepUpdate(String url, JSONObject params) {
        showLoader();
        ApiRequests.sendWithView(Request.Method.POST, url, params, this, loader, false, (object2, error2, url2) -> {
            onUpdateStepTravelModeResponse(object2, error2, url2);
        });
    }

    /**
     * A valid response binds the page to tripId again and clears its views when resolveStep
     * reports a change. It then recomputes the stats and tags, redraws the map and flags report
     * data as changed.
     */
    private void onUpdateStepTravelModeResponse(JSONObject object, VolleyError error, String url) {
        try {
            if (PassengerUtils.isValidResponse(object)) {
                getCurrentTripDetailFragment().setTripId(tripId);
                PSTrip trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId);
                if (TripStep.resolveStep(this, trip, object)) getCurrentTripDetailFragment().viewContainer.removeAllViews();
                getCurrentTripDetailFragment().initStats();
                getCurrentTripDetailFragment().refreshTags();
                hideLoader();
                refreshTripViews(true);
                PSApplicationClass.getInstance().preferencesManager.setDataChangedReportsTrips(PSNewJourneyActivity.this, true);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR update step travel mode");
        }
    }

    /**
     * Opens tags for an editable trip, passing the notes text as both the current and the original
     * value. The result comes back under TAGS_REQUEST_CODE.
     */
    public void goToTags() {
        try {
            if (canEditTrip(RealmManager.getThreadRealm())) {
                PSApplicationClass.getInstance().preferencesManager.setTagsOpened(this, true);
                Intent intent = new Intent(this, PSTagsActivity.class);
                intent.putExtra("id", tripId);
                intent.putExtra(PSTagsActivity.SHOULD_SET_RESULT_KEY, true);
                intent.putExtra(PSTagsActivity.TAG_STRING_KEY, getCurrentTripDetailFragment().notesText);
                intent.putExtra(PSTagsActivity.TAG_ORIGINAL_STRING_KEY, getCurrentTripDetailFragment().notesText);
                startActivityForResult(intent, TAGS_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            }
            RealmManager.closeForCurrentThread();
        } catch (Exception e) {
            Timber.tag("psngr.timeline").d(e, "ERROR goToTags");
        }
    }

    /**
     * Patches the listed trips with one vehicle; onVehiclePatchResponse handles the answer.
     */
    public void patchTripVehicle(ArrayList list, Integer vehicleId) {
        loader.setVisibility(View.VISIBLE);
        PSTrip.patchTripVehicle(PSNewJourneyActivity.this, list, vehicleId, (object, error, url) -> onVehiclePatchResponse(object, error, url));
    }

    /**
     * While the journey is locked, a back press only clears the journey-open flag and stays on
     * screen. Otherwise it finishes, going to the timeline in a fresh task when this is the task
     * root.
     */
    @Override
    public void onBackPressed() {
        if (!PSApplicationClass.getInstance().preferencesManager.isJourneyLocked(this)) {
            if (isTaskRoot()) {
                PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
                Intent intent = new Intent(this, PSTimelineFragmentsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else finish();
        } else PSApplicationClass.getInstance().preferencesManager.setJourneyOpen(this, false);
    }

    /**
     * Recreates the screen on any configuration change delivered here, then applies the new
     * configuration to the base context.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }
}
