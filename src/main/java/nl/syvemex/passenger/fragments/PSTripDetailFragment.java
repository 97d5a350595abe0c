/*
 * Shows one trip as a page of a pager in the journey activity. It builds a vertical list of cells
 * from the trip's steps, alternating location cells and travel-type cells, and can add the
 * sub-steps of a planned route. It also fills the header: vehicle, deletion, revision and approval
 * status, driver, times, date, distance, expenses and tag labels. Cells are found again through
 * string view tags: "<index>loc", "<index>type", "last", "empty" and "current_location". Trip data
 * is read from Realm through getTrip, with RealmManager.getThreadRealm and closeForCurrentThread
 * around the reads. attachActivity must run before onCreateView, because setup and cell building
 * read the activity directly. For the shown active trip, updateProgressViews redraws the live step
 * and can poll once a second until onDestroy.
 */
package nl.syvemex.passenger.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSMergeTripsActivity;
import nl.syvemex.passenger.activities.PSMileageRates;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.PopupDialog;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.Transit_details;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CheckableTagView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;
import nl.syvemex.passenger.ui.TintableImageButton;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Page fragment for a single trip. Its state is split between its own fields (tripId, notesText,
 * needsRefresh, routeStepCount) and fields of the attached PSNewJourneyActivity: route,
 * updatedRouteString, destinationId, updatedVehicleId, tripMode and timelineType. Those activity
 * fields steer most of the branches below.
 */
public class PSTripDetailFragment extends Fragment {

    /**
     * Stores the pager index under "position". onCreate reads it back, and onCreateView uses it to
     * pick this page's trip id from activity.tripIds. A fragment built without this factory has no
     * arguments for onCreate to read.
     */
    public static PSTripDetailFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt("position", position);
        PSTripDetailFragment fragment = new PSTripDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Index into activity.tripIds for this page; 0 when the argument is missing.
     */
    private int position;

    /**
     * Set only by attachActivity. setupPanel, updateTopBar, the bind*Click calls and most cell
     * builders use it without checking, so it must be attached before the view is created.
     */
    PSNewJourneyActivity activity = null;
    /**
     * Last scroll offset that updateTopBar parsed from the scroll callback; null until the first
     * callback arrives.
     */
    Integer scrollOffset = null;
    /**
     * Starts as the activity's aggregateReport flag in attachActivity. updateDriverInfo can only
     * switch it to true, so in this class only attachActivity can set it back to false.
     */
    public boolean driverVisible = false;

    /**
     * Id of the trip this page shows. getTrip looks it up, except while the activity holds an
     * updated route string and the application has an active trip.
     */
    String tripId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        position = args.getInt("position", 0);
    }

    /**
     * Hidden by onPanelStateChanged when the trip is not active; active trips keep it visible.
     */
    @BindView(R.id.placeholder)
    public LinearLayout placeholder;

    /**
     * Configured in setupPanel: its collapsed height is 0, it uses scrollView as the scrollable
     * child, and it reports slides to the activity.
     */
    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout mSlidingUpPanelLayout;

    @BindView(R.id.vehicle)
    public RelativeLayout vehicleView;

    /**
     * Given half the screen height in onCreateView. Taps go to panelToggleListener, which only
     * collapses an expanded panel.
     */
    @BindView(R.id.mapClicker)
    public TextView mapClicker;

    @BindView(R.id.merge_container)
    public LinearLayout mergeContainer;

    @BindView(R.id.view_container)
    public LinearLayout viewContainer;

    @BindView(R.id.vehicle_image)
    public TintableImageButton vehicleImage;

    @BindView(R.id.vehicle_name)
    public TextView vehicleName;

    @BindView(R.id.vehicle_license)
    public TextView vehicleLicense;

    @BindView(R.id.dominant_vehicle_container)
    public LinearLayout dominantVehicleContainer;

    @BindView(R.id.trip_time_label)
    public TextView tripTimeLabel;

    @BindView(R.id.trip_date_label)
    public TextView tripDateLabel;

    /**
     * Written by PassengerUtils.showTripDistance from updateTimeLabel, not by this class directly.
     */
    @BindView(R.id.distance)
    public TextView distanceAll;

    @BindView(R.id.driver_name)
    TextView driverName;

    @BindView(R.id.driver_title)
    TextView driverTitle;

    /**
     * revisedContainer and statusContainer are set in createViewsForRoute. A deleted trip hides
     * the revision and shows the status. Any approval status other than 4 shows the status
     * container as well.
     */
    @BindView(R.id.revised_container)
    public LinearLayout revisedContainer;

    @BindView(R.id.status_container)
    public LinearLayout statusContainer;

    @BindView(R.id.revised_text)
    public TextView revisedText;

    @BindView(R.id.revision_image)
    ImageView revisionImage;

    @BindView(R.id.ble)
    public ImageView blePic;

    @BindView(R.id.status_text)
    public TextView statusText;

    @BindView(R.id.status_image)
    public ImageView statusImage;

    /**
     * Scrolling stays disabled from setupPanel until onPanelStateChanged enables it, about 20 ms
     * after the cells are built. Its callback passes the scroll offset to updateTopBar as a
     * string.
     */
    @BindView(R.id.scroll)
    public CustomScrollView scrollView;

    @BindView(R.id.trip_id_label)
    public TextView tripIdLabel;

    @BindView(R.id.expenses_text_view)
    public TextView expensesTV;

    /**
     * Holds the trip notes as styled text from showNotes: tag parts bold, note parts in the
     * primary text color.
     */
    @BindView(R.id.tags)
    public TextView tags;

    @BindView(R.id.actual_tags_container)
    public RelativeLayout actualTagsContainer;

    /**
     * Checkable labels drawn by setupTags. A tap goes to onLabelPressed, which edits notesText and
     * sends it to the server.
     */
    @BindView(R.id.tags_container_view)
    public MyAutoLabelUI tagsContainerView;

    /**
     * Made visible in onCreateView only while the activity holds an updated route string.
     */
    @BindView(R.id.update_destination_container)
    public RelativeLayout updateDestinationContainer;

    /**
     * Both formats are created in onCreateView. updateTimeLabel and createViewsForRoute use them,
     * so those methods need the view to have been created first.
     */
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    /**
     * The km or mi string resource chosen in onCreateView, used by updateMovingViews and
     * addStepTypeCell. bindStepCell and updateProgressViews build their own " km" / " mi" literal
     * instead.
     */
    String distanceUnit;
    /**
     * Index of the first planned route step, set by appendAddedSteps to the size of the list
     * before activity.route's steps were appended. Null until a planned route has been appended.
     * tintLocationBackground and addStepTypeCell read the Step at this index, and bindStepCell
     * uses it to pick short labels.
     */
    Integer routeStepCount = null;

    /**
     * Working copy of the trip notes. onLabelPressed rewrites it, updateTags sends it with
     * patchWithParams, and setupTags splits it on spaces to decide which labels are checked.
     * refreshTags reloads it from the trip for finished trips.
     */
    public String notesText = "";
    public String pendingTags = "";

    /**
     * Only collapses the panel. A tap while the panel is collapsed does nothing, and nothing here
     * expands it.
     */
    public View.OnClickListener panelToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSlidingUpPanelLayout.isPanelExpanded()) {
                mSlidingUpPanelLayout.collapsePanel();
            }
        }
    };

    /**
     * Inflated layout. Besides view lookups, the add*Cell methods search it for a view with the
     * same tag before adding a cell, so a tag is added at most once.
     */
    public View rootView;

    /**
     * Set by onTagsSaved and onNotesChanged, and cleared when createViewsForRoute redraws.
     * updateProgressViews only redraws the live step while it is true; while it is false it polls
     * instead.
     */
    boolean needsRefresh = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Polls
     * posted through it run there, and onDestroy removes any still pending.
     */
    private final Handler progressHandler = new Handler();
    /**
     * Kept in a field so that the instance posted by updateProgressViews is the same one that
     * onDestroy removes with removeCallbacks.
     */
    private final Runnable progressRunnable = this::updateProgressViews;

    /**
     * Opens the activity's tag editor. It also runs when the classify dialog from
     * showExpensesDialog answers "yes".
     */
    @OnClick(R.id.actual_tags_container)
    public void goToTags() {
        if (activity != null) {
            activity.goToTags();
        }
    }

    /**
     * Builds "<symbol> <amount>" with two decimals in the default locale. A value of 12.5 gives
     * "<symbol> 12.50", or "12,50" where the locale uses a comma. Missing, zero or negative
     * expenses give "<symbol> 0". When there are no expenses, a null currency is passed to
     * currencySymbol.
     */
    private void updateExpenses(PSTrip trip) {
        String currencyPrefix = ExpenseTagUtils.currencySymbol(activity, trip.getMileage_expenses() != null ? trip.getMileage_expenses().getCurrency() : null);
        String expenses = trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() > 0 ?
                String.format("%s %s", currencyPrefix, String.format(Locale.getDefault(), "%.2f", trip.getMileage_expenses().getValue()))
                : String.format("%s %s", currencyPrefix, "0");
        this.expensesTV.setText(expenses);
    }

    /**
     * Fills a planned transit step: the icon, "vehicle line (stops duration)" as the main label,
     * and "To: headsign" as the subtitle. updateProgressViews uses it for the first route step of
     * an unstarted active step, and bindStepCell uses it for planned transit entries.
     */
    private void bindTransitStep(TextView mainLabel, TextView subLabel, AnimatedImageView tintableImageView, Step step) {
        Transit_details transitDetails = step.getTransit_details();
        if (transitDetails != null) {
            // A vehicle type that is null or contains the text "null" falls back to the generic
            // TRANSIT icon, as do steps without transit details.
            if (transitDetails.getLine().getVehicle().getType() != null && !transitDetails.getLine().getVehicle().getType().contains("null")) {
                tintableImageView.setImageResource(PassengerUtils.getTravelModeIcon(step.getTransit_details().getLine().getVehicle().getType()));
            } else {
                tintableImageView.setImageResource(PassengerUtils.getTravelModeIcon("TRANSIT"));
            }
        } else {
            tintableImageView.setImageResource(PassengerUtils.getTravelModeIcon("TRANSIT"));
        }

        String vehicleName = null;

        if (transitDetails != null && transitDetails.getLine() != null && transitDetails.getLine().getVehicle() != null && transitDetails.getLine().getVehicle().getName() != null) {
            vehicleName = transitDetails.getLine().getVehicle().getName();
        }

        String shortName = "";
        if ((transitDetails != null && transitDetails.getLine() != null && transitDetails.getLine().getShort_name() != null)) {
            shortName = transitDetails.getLine().getShort_name();
        }

        // Stays empty without transit details. The main label then has no stop count, but that
        // label is only used when a vehicle name was found, and that requires transit details.
        String numStops = "";
        if (step.getTransit_details() != null) {
            numStops = String.format(Locale.getDefault(),"%s", step.getTransit_details().getNum_stops());
        }

        // Duration in seconds, the unit formatDuration gets throughout this class; a missing
        // duration gives 0.
        long duration = step.getDuration() != null && step.getDuration().getValue() != 0 ? step.getDuration().getValue() : 0;

        // With vehicle "Bus", line "12", 5 stops and 600 s, the label reads "Bus 12 (5 stops "
        // plus the formatted 600 s and ")". Without a vehicle name the raw travel mode string is
        // shown instead.
        if (vehicleName != null) {
            mainLabel.setText(String.format(Locale.getDefault(), "%s %s (%s stops %s)", vehicleName, shortName, numStops, PassengerUtils.formatDuration(duration, getActivity())));
        } else {
            mainLabel.setText(step.getTravel_mode());
        }

        if (transitDetails != null && transitDetails.getHeadsign() != null) {
            subLabel.setText(String.format(Locale.getDefault(), "To: %s", transitDetails.getHeadsign()));
        } else {
            // This method sets GONE but does not set the subtitle visible again, so a reused cell
            // keeps it hidden.
            subLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the distance label, then writes "departure - arrival". With 08:15 and 09:02 the
     * label reads "08:15 - 09:02". A trip without an arrival time shows "08:15 -", and a missing
     * departure leaves the left side empty.
     */
    private void updateTimeLabel(PSTrip trip) {

        PassengerUtils.showTripDistance(trip.getRealm(), this.activity, this.distanceAll, trip);

        Date departureTime = trip.getDepartureTime();
        String departureText = departureTime != null ? this.timeFormat.format(departureTime) : "";
        if (trip.getArrivalTime() != null) {
            String time = String.format("%s - %s", departureText, this.timeFormat.format(trip.getArrivalTime()));
            this.tripTimeLabel.setText(time);
        } else {
            String time = String.format("%s -", departureText);
            this.tripTimeLabel.setText(time);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it; the fragment manager attaches the returned
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_trip_detail, container, false);

        // Binding must come before setupPanel and the other setup steps, because they all touch
        // the bound fields.
        ButterKnife.bind(this, rootView);

        setupPanel();

        // Day format: short weekday, day, full month name and four-digit year, in the device
        // locale.
        dateFormat = new SimpleDateFormat("EEE, d MMMM yyyy", Locale.getDefault());
        // Follows the system 24-hour setting: "HH:mm" gives 14:05, and "hh:mm aa" gives 02:05 PM.
        timeFormat = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(getActivity()) ? "HH:mm" : "hh:mm aa", Locale.getDefault());
        ViewGroup.LayoutParams params=mapClicker.getLayoutParams();
        // Half of AppState.screenHeight, cast before dividing. 1200 gives 600 px, the same value
        // setupPanel and updateTopBar use.
        params.height = (int) AppState.screenHeight/2;
        mapClicker.setLayoutParams(params);

        // Defaults to kilometres. The imperial check needs the thread Realm, which is released
        // further down, after the trip views are built.
        distanceUnit = getString(R.string.km);

        if (PassengerUtils.isImperialCountry(RealmManager.getThreadRealm(), getActivity())) {
            distanceUnit = getString(R.string.mi);
        }

        // Trip views are built here only if the activity is already attached and has its id list.
        // Otherwise the page stays empty until checkViewsCreated fills it.
        if (activity != null && activity.tripIds != null) {
            this.setTripId((String) activity.tripIds.get(this.position));
            this.initViews();
            this.updateDriverInfo();
        }
        if (activity != null && activity.updatedRouteString != null) {
            updateDestinationContainer.setVisibility(View.VISIBLE);
        }
        // Releases the thread Realm used for the imperial check. initViews and updateDriverInfo
        // get and release their own.
        RealmManager.closeForCurrentThread();

        return rootView;
    }

    /**
     * Adds a blank row one cell_size high at the end of the list, tagged "empty".
     * createViewsForRoute removes it on each rebuild and adds it again only while an updated route
     * string is pending.
     */
    private void addEmptyView() {
        RelativeLayout emptyContainer = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.cell_size));

        emptyContainer.setLayoutParams(mParams);
        emptyContainer.setTag("empty");
        viewContainer.addView(emptyContainer);
    }

    // Highlights the location cell at index i with the travel mode color of the first added route step
    private void tintLocationBackground(ArrayList steps,int i){
        // Does nothing if no location cell exists for i. Otherwise it whitens the four text views
        // for contrast before colouring the cell.
        if (viewContainer.findViewWithTag(i + "loc") != null) {
            RelativeLayout v = viewContainer.findViewWithTag(i + "loc");

            ((TextView) v.findViewById(R.id.locationViewDate)).setTextColor(getContext().getColor(R.color.white));
            ((TextView) v.findViewById(R.id.locationViewDateDeparture)).setTextColor(getContext().getColor(R.color.white));
            ((TextView) v.findViewById(R.id.locationViewTitle)).setTextColor(getContext().getColor(R.color.white));
            ((TextView) v.findViewById(R.id.locationViewTitle2)).setTextColor(getContext().getColor(R.color.white));
            // Needs routeStepCount set and the entry at that index to be a Step. Both hold when
            // appendAddedSteps has appended a planned route, and the two callers sit in that
            // branch of createViewsForRoute.
            String travelMode = ((Step) steps.get(routeStepCount)).getTravel_mode();
            // Modes are matched by substring in this order. Anything other than bicycling,
            // transit, driving or flying, unknown included, gets the walking colour.
            if (travelMode.contains("BICYCLING")) {
                viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorBicycling));
            }else if (travelMode.contains("TRANSIT")) {
                viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorTransit));
            }else if (travelMode.contains("DRIVING")) {
                viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorDriving));
            }else if (travelMode.contains("FLYING")) {
                viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorFlying));
            }else{
                viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorWalking));
            }
        }
    }

    /**
     * Needs the activity attached: it becomes the panel's context, slide listener and scroll
     * callback owner. The tag listeners set here are set again by refreshTags with equivalent
     * handlers.
     */
    private void setupPanel() {
        mSlidingUpPanelLayout.setContext(activity);
        // Disabled until onPanelStateChanged turns scrolling on after the first build, so the list
        // cannot scroll while cells are still being added.
        scrollView.setScrollingEnabled(false);
        scrollView.setContextAndCallback(activity, this::updateTopBar);

        // The collapsed panel height is 0. The half-height offset goes to setScrollableView
        // instead.
        int panelHeight = (int) AppState.screenHeight /2;
        mSlidingUpPanelLayout.setPanelHeight(0);

        // Half the screen height is the scrollable view's offset. With a screen height of 1200
        // this gives 600 px, the same value mapClicker gets and updateTopBar uses as its
        // threshold.
        mSlidingUpPanelLayout.setScrollableView(scrollView, panelHeight);

        mSlidingUpPanelLayout.setPanelSlideListener(activity);
        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);
        mSlidingUpPanelLayout.setSlidingEnabled(true);

        this.tagsContainerView.setOnTouchListener(this::onTagsTouch);
        tagsContainerView.setOnRemoveLabelListener(new TripDetailLabelListener(this));
        tagsContainerView.setOnLabelClickListener(this::onTagLabelSelected);

        mapClicker.setOnClickListener(panelToggleListener);

    }

    /**
     * Resets the cells of one list entry to their neutral look: surface backgrounds, no bottom
     * animation and a restarted main animation. It then shows the type cell and the "last" cell
     * when the trip has a destination. buildStepList calls it for every entry, and
     * createViewsForRoute calls it for the shown active trip. It needs the location cell to exist
     * whenever the type cell does.
     */
    private void updateTypeView(Realm realm, Integer lastStepIndex, ArrayList steps, int i) {
        if (this.viewContainer.findViewWithTag(i + "type")!=null) {
            RelativeLayout typeCell = (RelativeLayout) this.viewContainer.findViewWithTag(i + "type");
            AnimatedImageView img = typeCell.findViewById(R.id.image);
            AnimatedImageView imgBottom = typeCell.findViewById(R.id.image_bottom);
            imgBottom.setVisibility(View.GONE);
            img.refreshAnimation();
            typeCell.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));
            // The location cell is reset and made visible because updateProgressViews may have
            // tinted or whitened it earlier.
            this.viewContainer.findViewWithTag(i + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));
            this.viewContainer.findViewWithTag(i + "loc").setVisibility(View.VISIBLE);
            PSTrip trip = this.getTrip(realm);
            if (trip != null && trip.isValid() && trip.getDestination() != null) {
                typeCell.setVisibility(View.VISIBLE);
                if (this.viewContainer.findViewWithTag("last") != null) {
                    this.viewContainer.findViewWithTag("last").setVisibility(View.VISIBLE);
                }
            }
            // Trip steps before the last show moving stats. The last trip step, where i equals
            // lastStepIndex, keeps its labels and only gets click bindings.
            if (i < lastStepIndex) {
                updateMovingViews(realm, steps, i, img);
                this.activity.bindStepClick(i, "not", (RelativeLayout) this.viewContainer.findViewWithTag(i + "loc"), ((TextView) viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewTitle)).getText().toString());
                this.activity.bindEditTravelClick(i, typeCell);
            }
            // Route sub-steps after the last trip step (i greater than lastStepIndex) get only the
            // reset above, with no click bindings. The "not" argument does not contain "last", so
            // the activity treats the cell as an ordinary stop.
            if (i == lastStepIndex) {
                typeCell.setVisibility(View.VISIBLE);
                this.activity.bindStepClick(i, "not", (RelativeLayout) this.viewContainer.findViewWithTag(i + "loc"), ((TextView) viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewTitle)).getText().toString());
                this.activity.bindEditTravelClick(i, typeCell);
            }
        }
    }

    /**
     * Decides whether the driver row is shown and what it says, using its own thread Realm. The
     * title is the owner's name. The second line depends on the case: a linked driver trip, a
     * driving trip (driver or passenger), or a transit or flying trip (passenger). Other modes
     * leave it empty.
     */
    private void updateDriverInfo(){

        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = this.getTrip(realm);

        if (trip == null) {
            RealmManager.closeForCurrentThread();
            return;
        }

        // Trips owned by someone else, or linked to a driver's trip, force the row visible. Own
        // trips keep whatever attachActivity set.
        if(!trip.isOwn(getActivity()) || trip.getDriver_trip() != null){
            this.driverVisible = true;
        }

        this.rootView.findViewById(R.id.driver_container).setVisibility(this.driverVisible ? View.VISIBLE : View.GONE);

        // Expects the trip to have an owner. The name is read without a check.
        this.driverTitle.setText(trip.getOwner().getFullName());

        // WordUtils.capitalize upper-cases the first letter of each space-separated word, so
        // "vehicle driver" becomes "Vehicle Driver".
        if (trip.getDriver_trip() != null) {
            this.driverName.setText(String.format(Locale.getDefault(), "%s: %s", org.apache.commons.lang3.text.WordUtils.capitalize(getString( R.string.vehicle_driver)), trip.getDriver_trip().getOwner().getFullName()));
        } else if (trip.travelMode() == TravelMode.DRIVING) {
            this.driverName.setText(trip.getIs_driver() ? org.apache.commons.lang3.text.WordUtils.capitalize(getString( R.string.vehicle_driver)) : org.apache.commons.lang3.text.WordUtils.capitalize(getString( R.string.vehicle_passenger)));
        } else if (Arrays.asList(TravelMode.TRANSIT, TravelMode.FLYING).contains(trip.travelMode())) {
            this.driverName.setText(org.apache.commons.lang3.text.WordUtils.capitalize(getString( R.string.vehicle_passenger)));
        } else {
            this.driverName.setText("");
        }
        RealmManager.closeForCurrentThread();

    }

    /**
     * Applies the planned destination to activeTrip through
     * Destination.updateTripLocationsAndUpdateDestination. A route is passed only in these cases:
     * the chosen travel mode differs from mainTrip's (case-insensitive), transit is chosen,
     * activeTrip has no destination, or the chosen destination's id differs from the current one.
     * Otherwise null is passed and only the destination is used.
     */
    private void updateDestinationRoute(PSTrip mainTrip, PSTrip activeTrip) {
        if ((activity.updatedTravelMode != null && !mainTrip.getTravel_mode().toLowerCase().contentEquals(activity.updatedTravelMode.toLowerCase()))
                || TravelMode.Companion.fromString(activity.updatedTravelMode) == TravelMode.TRANSIT
                || activeTrip.getDestination() == null
                || (activity.getDestination(mainTrip) != null && !activity.getDestination(mainTrip).getId().contentEquals(activeTrip.getDestination().getId()))
        ) {
            // get route from updatedRouteString
            try {
                JSONObject jsonObject = new JSONObject(activity.updatedRouteString);
                JSONArray legs = jsonObject.getJSONArray("legs");
                // Only the first leg is used. {"legs":[A,B]} becomes {"route":A}, the wrapper
                // shape the destination update reads.
                JSONObject route = legs.getJSONObject(0);
                JSONObject routeTemp = new JSONObject();
                routeTemp.put("route", route);
                // A parse failure or missing key is only logged, and the destination is then not
                // updated at all.
                Destination.updateTripLocationsAndUpdateDestination(activeTrip, routeTemp, activity.getDestination(mainTrip), getActivity(), activity.loader, true, null);
            } catch (Exception e) {
                Timber.tag("psngr.planner").d( e, "ERROR doUpdateDestination");
            }

        } else {
            Destination.updateTripLocationsAndUpdateDestination(activeTrip, null, activity.getDestination(mainTrip), getActivity(), activity.loader, true, null);
        }
    }

    /**
     * Picks the trip's latest known position: the last raw location of its final step, or the
     * location service's last fix when that step has no points. It returns null when neither is
     * available. updateProgressViews uses it for the straight-line remaining distance.
     */
    private static LatLng lastKnownLatLng(PSTrip mainTrip) {
        TripStep lastStepInGraph = mainTrip.getSteps().get(mainTrip.getSteps().size() - 1);
        ArrayList<RealmLocation> locations = new ArrayList<>(lastStepInGraph.getRawLocations());
        if (!locations.isEmpty()) {
            RealmLocation lastLatLng = locations.get(locations.size() - 1);

            return new LatLng(lastLatLng.getLocation().getLat(), lastLatLng.getLocation().getLng());
        } else {
            // tryStartService returns an Optional. The service's last location is used only when
            // that Optional holds a service.
            if (PSLocationService.tryStartService().isPresent()) {
                Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
                return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        }

        return null;
    }

    /**
     * Stats come first because initStats builds the step cells. The tag labels are drawn after
     * them.
     */
    private void initViews() {
        initStats();
        this.refreshTags();
    }

    /**
     * Returns a new list with activity.route's steps appended after the given entries, or null
     * when there is no planned route. As a side effect routeStepCount becomes the old size. With 3
     * entries and a 4-step route the list has 7 entries, routeStepCount is 3, and indices 3 to 6
     * are Step objects.
     */
    private ArrayList appendAddedSteps(ArrayList<TripStep> steps) {
        if (this.activity.route != null) {

            ArrayList allSteps = new ArrayList<>(steps);

            routeStepCount = allSteps.size();

            allSteps.addAll(this.activity.route.getSteps());
            return allSteps;
        }

        return null;
    }

    /**
     * True when the activity's current trip id equals this page's id. Adjacent pager pages return
     * false.
     */
    private boolean isShownTrip() {
        return this.activity != null && this.activity.tripId != null && this.activity.tripId.equals(this.tripId);
    }

    /**
     * Also requires the activity to be in "active" mode. Live labels, remaining distances and
     * polling depend on this.
     */
    private boolean isShownActiveTrip() {
        return this.activity != null && this.isShownTrip() && this.activity.tripMode != null && this.activity.tripMode.equals("active");
    }

    /**
     * Must be called before onCreateView. It also seeds driverVisible from the activity's
     * aggregateReport flag.
     */
    public void attachActivity(PSNewJourneyActivity activity) {
        this.activity = activity;
        this.driverVisible = activity.aggregateReport;
    }

    /**
     * Colours an entry by its travel mode. The type cell is coloured when isCurrent is true and
     * the cell exists; otherwise the location cell is coloured. The list mixes TripStep and Step
     * objects, told apart by whether toString() contains "TripStep".
     */
    private void updateStepBackground(ArrayList steps, Integer stepIndex, boolean isCurrent) {

        String currentTravelMode;

        if (steps.get(stepIndex).toString().contains("TripStep")) {
            currentTravelMode = ((TripStep) steps.get(stepIndex)).getTravel_mode();
        } else {
            currentTravelMode = ((Step) steps.get(stepIndex)).getTravel_mode();
        }

        // A current flying step falls to the walking colour here; only tintLocationBackground has
        // a flying colour.
        if (isCurrent && this.viewContainer.findViewWithTag(stepIndex + "type") != null) {
            if (currentTravelMode.contains("BICYCLING")) {
                this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorBicycling));
            } else if (currentTravelMode.contains("TRANSIT")) {
                this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorTransit));
            } else if (currentTravelMode.contains("DRIVING")) {
                this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorDriving));
            } else if (currentTravelMode.contains("UNKNOWN")) {
                this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorUnknown));
            } else {
                this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorWalking));
            }
        } else {
            // Each branch checks for the location cell first, so entries with only a type cell are
            // skipped.
            if (currentTravelMode.contains("BICYCLING") && this.viewContainer.findViewWithTag(stepIndex + "loc") != null) {
                this.viewContainer.findViewWithTag(stepIndex + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorBicycling));
            } else if (currentTravelMode.contains("TRANSIT") && this.viewContainer.findViewWithTag(stepIndex + "loc") != null) {
                this.viewContainer.findViewWithTag(stepIndex + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorTransit));
            } else if (currentTravelMode.contains("DRIVING") && this.viewContainer.findViewWithTag(stepIndex + "loc") != null) {
                this.viewContainer.findViewWithTag(stepIndex + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorDriving));
            } else if (currentTravelMode.contains("UNKNOWN")) {
                // Unknown mode on a non-current step: the location cell gets the unknown colour.
                // The type cell is reset to surface with the "roaming not started" text.
                if (this.viewContainer.findViewWithTag(stepIndex + "loc") != null) {
                    this.viewContainer.findViewWithTag(stepIndex + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorUnknown));
                }
                if (this.viewContainer.findViewWithTag(stepIndex + "type") != null) {
                    this.viewContainer.findViewWithTag(stepIndex + "type").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));
                    ((TextView) this.viewContainer.findViewWithTag(stepIndex + "type").findViewById(R.id.tv1)).setText(getString(R.string.trip_roaming_not_started));
                }
            } else {
                if (this.viewContainer.findViewWithTag(stepIndex + "loc") != null) {
                    this.viewContainer.findViewWithTag(stepIndex + "loc").setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorWalking));
                }
            }
        }
    }

    /**
     * Writes the notes with styles into tags and refreshes the expense text. An invalid or missing
     * trip returns before the expenses are refreshed. Empty or null notes clear the text.
     */
    public void showNotes(Realm realm) {

        PSTrip trip = this.getTrip(realm);

        if (trip == null || !trip.isValid()) {
            return;
        }

        if (trip.getNotes() != null && !trip.getNotes().isEmpty()) {
            SpannableString spannableString = new SpannableString(trip.getNotes());
            int currentIndex = 0;
            // Spans assume the parsed parts appear in order, each followed by one separator
            // character. The parts, with separators, must fit in the notes text, or setSpan
            // throws.
            for (PSTrip.ParsedNote parsedNote : trip.getParsedNotes()) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getActivity(), android.R.attr.textColorPrimary));
                // Tag parts get colour and bold; note parts only colour. Other part types get no
                // span, but still move the index.
                switch (parsedNote.type) {
                    case Tag:
                        spannableString.setSpan(
                                foregroundColorSpan,
                                currentIndex,
                                currentIndex + parsedNote.text.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        );
                        spannableString.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                currentIndex,
                                currentIndex + parsedNote.text.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        );
                        break;
                    case Note:
                        spannableString.setSpan(
                                foregroundColorSpan,
                                currentIndex,
                                currentIndex + parsedNote.text.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        );
                        break;

                }
                // Skips the part and one separator. With parts of length 5 and 7, the spans cover
                // 0–5 and 6–13.
                currentIndex += parsedNote.text.length() + 1;
            }
            tags.setText(spannableString);
        } else {
            tags.setText(null);
        }

        updateExpenses(trip);
    }

    /**
     * Callback given to createViewsForRoute by checkViewsCreated. It marks the live step for a
     * redraw and does the redraw at once if this page shows the active trip.
     */
    private void onTagsSaved(String notes) {
        needsRefresh = true;

        if (isShownActiveTrip()) {
            this.updateProgressViews();
        }
    }

    private void scrollDownAndCallback(StringSelectionListener callback) {
        // Nudges the scroll by 2 × AppState.density px, then runs the callback with an
        // empty string.
        scrollView.scrollBy(0, (int) (2 * AppState.density));
        // createViewsForRoute posts this 200 ms after building. The callback is onTagsSaved or
        // onNotesChanged, and both set needsRefresh. With a density of 2.75 the nudge is 5 px
        // after truncation.
        callback.onStringSelected("");
    }

    /**
     * Posted 20 ms after the cells are built. It hides the placeholder for finished trips and
     * enables the scrolling that setupPanel turned off.
     */
    private void onPanelStateChanged(boolean isCurrent) {
        if (!isCurrent) {
            placeholder.setVisibility(View.GONE);
        }

        scrollView.setScrollingEnabled(true);
    }

    /**
     * Same as onTagsSaved; initStats passes this one to createViewsForRoute.
     */
    private void onNotesChanged(String text) {
        needsRefresh = true;

        if (isShownActiveTrip()) {
            this.updateProgressViews();
        }
    }

    /**
     * Used as the expenses click when the trip has non-zero mileage expenses. It opens the receipt
     * popup and ignores the popup's result.
     */
    private void onExpensesClick(View view) {
        PopupDialog.showTripReceipt(this.getTrip(RealmManager.getThreadRealm()), activity, result -> {});
        RealmManager.closeForCurrentThread();
    }

    /**
     * A result containing "no" opens the mileage rates screen; any other result does nothing.
     */
    private void onMileageRatesResult(String result) {
        if (result.contains("no")) {
            Intent intent1 = new Intent(activity, PSMileageRates.class);
            startActivity(intent1);
        }
    }

    /**
     * A result containing "yes" opens the tag editor.
     */
    private void onClassifyResult(String result) {
        if (result.contains("yes")) {
            goToTags();
        }
    }

    /**
     * Used as the expenses click when there are no expenses. A finished trip without tags gets a
     * prompt to classify it. A tagged trip gets a note on why no expenses were counted, with a way
     * to the mileage rate settings. An active trip without tags gets no dialog. The trip must
     * exist.
     */
    private void showExpensesDialog(View view) {
        PSTrip trip = this.getTrip(RealmManager.getThreadRealm());
        Integer icon = 2131231434;
        if (trip.getTags() == null || trip.getTags().isEmpty()) {
            if (!trip.isActive()) {
                AlertDialogs.showAlertDialog(
                        activity,
                        icon,
                        getString(R.string.intro_mileage),
                        getString(R.string.mileage_expenses_classify),
                        getString(R.string.Dismiss),
                        getString(R.string.trip_actions_classify),
                        true,
                        this::onClassifyResult
                );
            }
        } else {

            AlertDialogs.showAlertDialog(
                    activity,
                    icon,
                    getString(R.string.intro_mileage),
                    getString(R.string.mileage_expenses_no_none, trip.getTravel_mode()),
                    getString(R.string.Dismiss),
                    getString(R.string.vehicle_mileage_rate_plural),
                    false,
                    this::onMileageRatesResult
            );
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Runs after the patch started by onLabelPressed for a label drawn as selected. It stops the
     * label's spinner and reads the trip again from a fresh thread Realm, since it runs after the
     * network response.
     */
    private void onLabelConfirmed(CheckableTagView view, String notes) {
        view.hideLoading();

        Realm realm = RealmManager.getThreadRealm();

        // A trip that the tag change takes out of the pager's timeline leaves the pager, as after
        // the tags screen. Otherwise only this fragment's tags and notes are redrawn.
        if(leavesTimeline(realm)){
            activity.removeTripAndSelectAnother(realm);

        } else {
            this.setupTags(realm);

            this.showNotes(realm);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * True when the "remove" extra is on and the trip is no longer in the pager's timeline for
     * its year.
     */
    private boolean leavesTimeline(Realm realm) {
        PSTrip trip = this.getTrip(realm);
        // False when the trip is missing, the flag is off or no timeline type is set. Only then is
        // the cached timeline for the trip's year consulted.
        return activity.removeTripFlag && activity.timelineType != null && trip != null
                && !TimelineCache.getInstance().getTripsForFilter(activity.timelineType, trip.getYear(), realm).contains(trip);
    }

    /**
     * Same handling as onLabelConfirmed. It is the callback for the branch of onLabelPressed that
     * adds a tag to the notes.
     */
    private void onLabelRemoveConfirmed(CheckableTagView label, String notes) {
        label.hideLoading();

        Realm realm = RealmManager.getThreadRealm();

        if (leavesTimeline(realm)) {
            activity.removeTripAndSelectAnother(realm);

        } else {

            this.setupTags(realm);

            this.showNotes(realm);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Callback of patchTripVehicle from updateDestination. It applies the planned route to the
     * active trip whatever the result or error; all three arguments are ignored.
     */
    private void onVehicleUpdated(JSONObject result, VolleyError err, String errString) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = this.getTrip(realm);
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);

        this.updateDestinationRoute(trip, activeTrip);
        RealmManager.closeForCurrentThread();
    }

    private void updateTags(StringSelectionListener callback) {
        // The data-changed flag is raised before the request, so it is set even if the request
        // fails.
        PSApplicationClass.getInstance().preferencesManager.setDataChanged(getActivity(), true);
        try {
            // Sends the current notesText. Getting the trip or starting the request can throw; on
            // that path the loader is hidden and the callback is not invoked.
            this.getTrip(RealmManager.getThreadRealm()).patchWithParams(activity, this.notesText, (result, err, errString) -> onTagsUpdated(callback, result, err, errString));
            RealmManager.closeForCurrentThread();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR updating tags");
            activity.hideLoader();
        }
    }

    /**
     * Handles the patch response. On success it invalidates the timeline stats for the trip's year
     * and raises the data-changed flag again. The callback gets "" on success, on an error
     * response and when the stats update throws.
     */
    private void onTagsUpdated(StringSelectionListener callback, JSONObject result, VolleyError err, String errString) {

        if (result != null) {
            try {
                this.updateYearStats();
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(activity, true);

                if (callback != null) {
                    callback.onStringSelected("");
                }
            } catch (Exception e) {
                activity.hideLoader();
                Timber.tag("psngr.trips").d(e, "ERROR TripDetails.updateTags response");
                if (callback != null) {
                    callback.onStringSelected("");
                }
            }
        } else {
            Timber.tag("psngr.trips").d(err, "ERROR updating trip, response: %s", errString);
            if (callback != null) {
                callback.onStringSelected("");
            }
        }
    }

    /**
     * Finds the stats row for the trip's departure year and the activity's timeline type, then
     * drops its TimelineCache entry so the timeline is rebuilt. departure_time is in seconds, so
     * it is multiplied by 1000 for the calendar. Nothing is invalidated without a timeline type or
     * a matching row. The trip must exist.
     */
    public void updateYearStats() {

        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, this.tripId);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(trip.getDeparture_time() * 1000L);
        PSTripsStats stats = this.activity.timelineType == null ? null : realm.where(PSTripsStats.class)
                .equalTo("year", calendar.get(Calendar.YEAR))
                .equalTo("type", this.activity.timelineType.getOrdinal())
                .findFirst();

        if (stats != null) {
            String id = stats.getId();
            TimelineCache.getInstance().invalidateItem(id);
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Redraws the tag area. An active trip hides it. A finished trip reloads notesText and
     * rebuilds its labels. The touch, remove and click listeners are attached again either way.
     * Errors are logged, and the finally block releases the Realm.
     */
    public void refreshTags() {

        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip trip = this.getTrip(realm);
            if (trip == null || !trip.isValid()) {
                RealmManager.closeForCurrentThread();
                return;
            }

            if (trip.isActive()) {
                actualTagsContainer.setVisibility(View.GONE);
            } else {
                actualTagsContainer.setVisibility(View.VISIBLE);
                this.notesText = trip.getNotes();

                this.setupTags(realm);
            }

            this.tagsContainerView.setOnTouchListener(this::onTagsContainerTouch);
            tagsContainerView.setOnRemoveLabelListener(new TripDetailLabelListener(this));
            tagsContainerView.setOnLabelClickListener(this::onTagLabelClick);
        } catch (Exception e) {
            Timber.tag("psngr.trips").d( e, "ERROR setTags");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Returns false so the touch event still reaches the label views after the container takes
     * focus.
     */
    private boolean onTagsContainerTouch(View v, MotionEvent event) {
        tagsContainerView.requestFocus();
        v.performClick();

        return false;
    }

    private void onTagLabelClick(View view) {
        this.onLabelPressed((CheckableTagView) view);
    }

    public void setTripId(String id) {
        this.tripId = id;
    }

    /**
     * Receives the scroll offset as text. A value Integer.valueOf cannot parse is caught and
     * logged, and the top bar stays as it was. Nothing changes once the fragment is detached.
     */
    private void updateTopBar(String scrollY) {

        try {
            if (!this.isDetached()) {

                this.scrollOffset = Integer.valueOf(scrollY);

                // The top bar stays translucent above half of screenHeight. With 1200, an offset
                // of 599 is translucent and 600 is solid.
                if ((int) (scrollOffset) < (int) AppState.screenHeight / 2) {
                    this.activity.topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorNavTranslucent));
                } else {
                    this.activity.topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, android.R.attr.colorBackground));
                }
            }

        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR PSTripDetailsFragment.uiSetup");
        }

    }

    /**
     * Builds the step cells when forced or when the container has no children yet. It refreshes
     * the driver row first and passes onTagsSaved as the callback. Failures are only logged.
     */
    public void checkViewsCreated(Boolean force) {
        if ((force || (this.viewContainer != null && this.viewContainer.getChildCount() == 0))) {
            try {
                this.updateDriverInfo();
                this.createViewsForRoute(this::onTagsSaved);
            } catch (Exception e) {
                Timber.tag("psngr.trips").d( e, "ERROR checkIfViewsCreated");
            }
        }
    }

    /**
     * Returns the trip steps followed by the planned sub-steps of the last trip step, and resets
     * every entry's cells through updateTypeView. With 3 trip steps and a 4-step route on the last
     * one, the list holds 6 entries: 3 TripStep objects, then route steps 1 to 3. lastStepIndex is
     * 2. The trip must exist.
     */
    public ArrayList buildStepList(Realm realm) {
        ArrayList allSteps = new ArrayList<>();

        PSTrip trip = this.getTrip(realm);
        if (trip.getSteps() != null) {
            // lastStepIndex is the last trip step index, or 0 for an empty list.
            Integer lastStepIndex = trip.getSteps() != null ?
                    Math.max(trip.getSteps().size() - 1, 0)
                    : 0;

            RealmList<TripStep> steps = trip.getSteps();

            allSteps.addAll(steps);

            // append the route steps of the last trip step, skipping the first one
            if (steps.size() > lastStepIndex && steps.get(lastStepIndex).getRoute() != null && steps.get(lastStepIndex).getRoute().getSteps() != null) {

                RealmList<Step> routeSteps = trip.getSteps().get(lastStepIndex).getRoute().getSteps();

                for (int k = 1; k < routeSteps.size(); k++) {
                    allSteps.add(routeSteps.get(k));
                }

            }

            for (int i = 0; i < allSteps.size(); i++) {
                updateTypeView(realm, lastStepIndex, allSteps, i);
            }
        }

        return allSteps;
    }

    /**
     * Redraws the live (last) step of the trip. This runs only when needsRefresh is set and no
     * destination or updated route is pending in the activity. If the last step has started, its
     * type cell shows the mode, live distance and time; if not, its cells get the waiting look.
     * Any exception along the way is logged and the rest is skipped. Without a pending refresh it
     * polls while the active trip is shown.
     */
    public void updateProgressViews() {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = this.getTrip(realm);
        if (trip != null && trip.isValid()) {
            if (this.needsRefresh && this.activity.destinationId == null && this.activity.updatedRouteString == null) {
                try {
                    ArrayList steps = this.buildStepList(realm);

                    // Index of the last trip step, or 0 for an empty list. In the list from
                    // buildStepList this is the last TripStep entry.
                    Integer activeStepIndex = trip.getSteps() != null ?
                            Math.max(trip.getSteps().size() - 1, 0)
                            : 0;

                    TripStep tripStep = (TripStep) steps.get(activeStepIndex);
                    Transit_details transitDetails = tripStep.getTransit_details();
                    AnimatedImageView img = (AnimatedImageView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.image);
                    AnimatedImageView imgBottom = (AnimatedImageView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.image_bottom);
                    // When this page is the active trip, the application's active trip object
                    // replaces the Realm copy for the rest of the redraw.
                    PSTrip mainTrip = PSTrip.getActiveTrip(realm);
                    if (mainTrip != null && this.tripId != null && this.tripId.equals(mainTrip.getId())) {
                        trip = mainTrip;
                    }

                    if ( trip.lastStep().hasStarted()) {
                        // Started step: both labels white and tv2 shown; the location cell's texts
                        // take the secondary colour.
                        this.viewContainer.findViewWithTag(activeStepIndex + "type").setVisibility(View.VISIBLE);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv1)).setTextColor(getContext().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setTextColor(getContext().getColor(R.color.white));
                        this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2).setVisibility(View.VISIBLE);
                        int color = ThemeUtils.resolveThemeColor(this.activity, android.R.attr.textColorSecondary);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewDate)).setTextColor(color);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewDateDeparture)).setTextColor(color);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewTitle)).setTextColor(color);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewTitle2)).setTextColor(color);

                        TripStep updatedStep = (TripStep) trip.getSteps().get(trip.getSteps().size() - 1);

                        // departure time
                        if (updatedStep.getDeparture_stop().getDeparture_time() != null) {
                            // departure_time is in seconds. The location cell gets the step's
                            // departure time. For a non-roaming trip with a route, the "last" cell
                            // gets the trip ETA.
                            Integer departureTime = updatedStep.getDeparture_stop().getDeparture_time();
                            ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewDate)).setText(PassengerUtils.formatTime(getActivity(), departureTime * 1000L, false));
                            if (!trip.isRoaming() && updatedStep.getRoute() != null) {
                                Long updatedEtaTime = PassengerUtils.getTripEta(trip);
                                ((TextView) this.viewContainer.findViewWithTag("last").findViewById(R.id.locationViewDate)).setText(PassengerUtils.formatTime(getActivity(), updatedEtaTime, false));
                            }
                        }

                        this.updateStepBackground(steps, activeStepIndex, true);
                        // A usable transit vehicle type sets the drawable. Bus, driving and
                        // share-taxi types also start the bottom animation. Otherwise the user
                        // vehicle's icon key is used.
                        if (transitDetails != null && transitDetails.getLine().getVehicle().getType() != null && !transitDetails.getLine().getVehicle().getType().contains("null")) {
                            String realVehicleType = ((TripStep) steps.get(activeStepIndex)).getTransit_details().getLine().getVehicle().getType();
                            img.setImageResource(PassengerUtils.getTravelModeDrawable(realVehicleType));
                            if (realVehicleType.contains("BUS") || realVehicleType.contains("DRIVING") || realVehicleType.contains("SHARE_TAXI")) {
                                imgBottom.setImageResource(R.drawable.bottom_anim);
                                imgBottom.setVisibility(View.VISIBLE);
                                imgBottom.refreshAnimation();
                            }
                        } else {
                            TripStep step = (TripStep) steps.get(activeStepIndex);
                            TravelMode travelMode = step.travelMode();

                            // Transit gets no label here, so tv1 keeps whatever text it had.
                            // Driving adds "(make model)", or "(vehicle class)" when the vehicle
                            // has no make and model. Without a user vehicle the label ends in a
                            // space.
                            img.setImageResource(PassengerUtils.getTravelModeDrawable(step.getUserVehicleIconKey()));
                            String label;

                            if (travelMode != TravelMode.TRANSIT) {
                                switch (travelMode) {
                                    case WALKING:
                                        label = getString(R.string.travel_mode_walking);
                                        break;
                                    case BICYCLING:
                                        label = getString(R.string.travel_mode_biking);
                                        break;
                                    case UNKNOWN:
                                        label = getString(R.string.travel_mode_action_resolve);
                                        break;
                                    case FLYING:
                                        label = getString(R.string.travel_mode_flying);
                                        break;
                                    case DRIVING:
                                        String vehicleDisplayName = "";

                                        if (step.getUser_vehicle() != null && step.getUser_vehicle().getVehicle() != null) {
                                            vehicleDisplayName = "(" + step.getUser_vehicle().getVehicle().getMake() + " " + step.getUser_vehicle().getVehicle().getModel() + ")";
                                        } else if (step.getUser_vehicle() != null) {
                                            vehicleDisplayName = "(" + step.getUser_vehicle().getLocalizedVehicleClassName(getActivity()) + ")";
                                        }

                                        label = String.format(Locale.getDefault(), "%s %s", getString(R.string.travel_mode_driving), vehicleDisplayName);
                                        break;
                                    default:
                                        label = "";
                                }
                                ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv1)).setText(label);
                            }

                            if (Arrays.asList(TravelMode.TRANSIT, TravelMode.DRIVING).contains(((TripStep) steps.get(activeStepIndex)).travelMode())) {
                                imgBottom.setImageResource(R.drawable.bottom_anim);
                                imgBottom.setVisibility(View.VISIBLE);
                                imgBottom.refreshAnimation();
                            }
                        }

                        double realDistance = 0;
                        boolean isImperialCountry = PassengerUtils.isImperialCountry(realm, this.activity);
                        String distanceUnit = isImperialCountry ? " mi" : " km";
                        // The travelled distance comes from the active trip's last step, not from
                        // this page's trip.
                        TripStep tripStepWithActiveData = PSTrip.getActiveTripLastStep(realm);
                        realDistance = ExpenseTagUtils.convertMeters(isImperialCountry, tripStepWithActiveData.getLength());

                        // The distance line is chosen in order: a planned route gives remaining
                        // route distance and estimate; a destination gives straight-line distance
                        // with an estimated time; otherwise the travelled distance and the time
                        // since departure are shown.
                        if (updatedStep.getRoute() != null && updatedStep.getRoute().getSteps() != null && !updatedStep.getRoute().getSteps().isEmpty()) {
                            Double remainingDistanceInMeters = PassengerUtils.getRemainingStepDistance(updatedStep, this.activity);
                            Long estimatedTimeInMillis = PassengerUtils.estimateStepDuration(updatedStep, remainingDistanceInMeters);
                            Double remainingDistance = isImperialCountry ? Double.valueOf(remainingDistanceInMeters * ExpenseTagUtils.KM_TO_MILES) : remainingDistanceInMeters;
                            ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setText(String.format(Locale.getDefault(), "%s %s %s (%s)", PassengerUtils.formatDistance(remainingDistance, true), distanceUnit, getString(R.string.trip_steps_current_remaining_distance), PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity())));
                        } else if (trip.getDestination() != null) {
                            LatLng lastKnownLatLng = lastKnownLatLng(trip);

                            // Straight-line metres from the last known position to the
                            // destination, or 0 when no position is known.
                            double remainingDistance = lastKnownLatLng != null ? com.google.maps.android.SphericalUtil.computeDistanceBetween(lastKnownLatLng, new LatLng(trip.getDestination().getLocation().getLat(), trip.getDestination().getLocation().getLng())) : 0;

                            float averageSpeed = trip.travelMode().getAverageSpeed();
                            // The average speed is taken as metres per second. With 3000 m
                            // remaining at 10 the estimate is 300 000 ms, which is shown as 300 s.
                            long estimatedTimeInMillis = (long)(remainingDistance/averageSpeed * 1000);

                            ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setText(String.format(Locale.getDefault(), "%s %s %s (%s)", PassengerUtils.formatDistance(isImperialCountry ? remainingDistance * ExpenseTagUtils.KM_TO_MILES : remainingDistance, true), distanceUnit, getString(R.string.trip_steps_current_remaining_distance), PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity())));
                        } else {
                            // Two decimals in the default locale: a realDistance of 1.234 is shown
                            // as "1.23", followed by the unit and a comma.
                            String realDistanceString = String.format(Locale.getDefault(),"%s %s, ", new DecimalFormat("0.00").format(realDistance), distanceUnit);
                            // Elapsed time is now in seconds minus the departure. It uses the
                            // step's departure, else the trip's, and hides tv2 when neither
                            // exists.
                            if (tripStep.getDeparture_stop() != null && tripStep.getDeparture_stop().getDeparture_time() != null) {
                                ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setText(String.format(Locale.getDefault(), "%s %s", realDistanceString, PassengerUtils.formatDuration(System.currentTimeMillis() / 1000 - tripStep.getDeparture_stop().getDeparture_time(), getActivity())));
                            } else if (trip.getDeparture_time() != null){
                                ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setText(String.format(Locale.getDefault(), "%s %s", realDistanceString, PassengerUtils.formatDuration(System.currentTimeMillis() / 1000 - trip.getDeparture_time(), getActivity())));
                            } else {
                                ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A roaming trip with more than one step hides the waiting type cell, but
                        // keeps its space (INVISIBLE rather than GONE).
                        if (trip.isRoaming() && trip.getSteps().size() > 1) {
                            this.viewContainer.findViewWithTag(activeStepIndex +"type").setVisibility(View.INVISIBLE);
                        }

                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"loc").findViewById(R.id.locationViewDate)).setTextColor(getContext().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"loc").findViewById(R.id.locationViewDateDeparture)).setTextColor(getContext().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"loc").findViewById(R.id.locationViewTitle)).setTextColor(getContext().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"loc").findViewById(R.id.locationViewTitle2)).setTextColor(getContext().getColor(R.color.white));
                        // Unstarted step: location texts white, type labels in the primary colour.
                        int c = ThemeUtils.resolveThemeColor(this.activity, android.R.attr.textColorPrimary);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"type").findViewById(R.id.tv1)).setTextColor(c);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex +"type").findViewById(R.id.tv2)).setTextColor(c);
                        if (transitDetails != null && transitDetails.getLine().getVehicle().getType() != null && !transitDetails.getLine().getVehicle().getType().contains("null")) {
                            img.setImageResource(PassengerUtils.getTravelModeIcon(((TripStep) steps.get(activeStepIndex)).getTransit_details().getLine().getVehicle().getType()));
                        } else {
                            img.setImageResource(PassengerUtils.getTravelModeIcon(((TripStep) steps.get(activeStepIndex)).getUserVehicleIconKey()));
                        }

                        this.updateStepBackground(steps, activeStepIndex, false);

                        // If the step's planned route starts with a transit step, that first step
                        // fills the type cell's labels and icon through bindTransitStep.
                        if (trip.getSteps() != null && trip.getSteps().size() > activeStepIndex && trip.getSteps().get(activeStepIndex).getRoute() != null && !trip.getSteps().get(activeStepIndex).getRoute().getSteps().isEmpty()) {
                            Step firstStep = trip.getSteps().get(activeStepIndex).getRoute().getSteps().get(0);

                            if (firstStep.getTravel_mode().contains("TRANSIT")) {
                                bindTransitStep(((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv1)), ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)), img, firstStep);
                            }
                        }
                    }

                    // The animation is restarted after every image change above, and the time
                    // label is redrawn with the trip object chosen earlier.
                    img.refreshAnimation();
                    this.updateTimeLabel(trip);
                } catch (Exception e) {
                    Timber.tag("psngr.trips").d( e, "ERROR PSTripDetailsFragment.checkProgressOnRouteViews");
                }
            } else if (PSTrip.hasActiveTrip(realm) && this.isShownActiveTrip()) {
                // No refresh is due yet, but the active trip is on screen, so this runs again in
                // one second. It keeps polling for as long as that stays true and the fragment
                // is not destroyed.
                progressHandler.postDelayed(progressRunnable, 1000);
            }

        }
        // Released on every path, including the polling and skipped branches.
        RealmManager.closeForCurrentThread();

    }

    /**
     * Fills one location cell for entry i. "last" in currentLocation means the destination cell.
     * Other values mean a stop between steps, whose time comes from that stop or route step. The
     * title comes from the stop, the destination or setStopName. At the end, trip steps with a
     * departure stop and the destination cell get a click binding in the activity.
     */
    public void updateLocationView(Realm realm, ArrayList steps, Integer i, String currentLocation, RelativeLayout v, TextView dateTv, TextView dTv, TextView locationViewTitle) {

        // Both times start hidden and lose their icons, so a reused cell shows only what this call
        // sets again.
        dateTv.setVisibility(View.GONE);
        dTv.setVisibility(View.GONE);

        dateTv.setCompoundDrawables(null, null, null, null);
        dTv.setCompoundDrawables(null, null, null, null);

        // The subtitle font is changed to italic before the trip check, so it changes even when
        // the method returns early.
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_italic);
        TextView locationViewTitle2 = v.findViewById(R.id.locationViewTitle2);
        locationViewTitle2.setTypeface(typeface);

        PSTrip trip = this.getTrip(realm);
        if (trip == null || !trip.isValid()) {
           return;
        }

        // The entry kind is read from toString(), like everywhere in this class.
        boolean isTripStep = steps.get(i).toString().contains("TripStep");

        if (currentLocation.contains("last")) {

            // Roaming trips have no stored destination. A destination picked in the activity is
            // shown if there is one; otherwise the step's arrival address with an estimated
            // arrival.
            if (trip.isRoaming()) {

                dateTv.setVisibility(View.VISIBLE);

                if (this.activity.destinationId != null) {
                    Destination updatedDestination = Destination.getDestinationByID(realm, this.activity.destinationId);
                    locationViewTitle.setText(updatedDestination.getName());
                    v.findViewById(R.id.locationViewTitle2).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.locationViewTitle2)).setText(updatedDestination.getAddress());
                    if (this.activity.route != null && PSLocationService.tryStartService().isPresent()) {
                        // Arrival = time of the last fix in ms + route duration in seconds × 1000.
                        // A fix at T with a 1200 s route gives T + 1 200 000 ms.
                        long arrivalTimeMillis = PSLocationService.tryStartService().get().getLastLocation().getTime() + this.activity.route.getDuration().getValue() * 1000L;

                        dateTv.setText(PassengerUtils.formatTime(getActivity(),  arrivalTimeMillis, false));
                    }
                } else {
                    locationViewTitle.setText(((TripStep) steps.get(i)).getArrival_stop().getAddress());

                    dateTv.setText(PassengerUtils.formatTime(getActivity(),(long) PassengerUtils.estimateStopArrival(((TripStep) steps.get(i)).getArrival_stop(), ((TripStep) steps.get(i)).getDeparture_stop(), ((TripStep) steps.get(i)).getRoute()), false));
                }
            } else {

                // A non-roaming trip reads its destination without a check, so such a trip must
                // have one.
                dateTv.setVisibility(View.VISIBLE);
                Destination destination = trip.getDestination();
                boolean hasDestinationAddress = destination.getAddress() != null && !destination.getAddress().isEmpty();

                if (hasDestinationAddress) {
                    v.findViewById(R.id.locationViewTitle2).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.locationViewTitle2)).setText(destination.getAddress());
                }

                // Without a pending destination or route, the stored trip data is used. The title
                // is the destination name, else the arrival place name, else the arrival address.
                if (this.activity.destinationId == null && this.activity.updatedRouteString == null) {

                    if (trip.getDestination().getName() != null) {

                        locationViewTitle.setText(trip.getDestination().getName());

                    } else {
                        if (isTripStep && ((TripStep) steps.get(i)).getArrival_stop() != null && ((TripStep) steps.get(i)).getArrival_stop().getPlace() != null) {
                            locationViewTitle.setText(((TripStep) steps.get(i)).getArrival_stop().getPlace().getName());
                        } else if (isTripStep && (((TripStep) steps.get(i)).getArrival_stop() != null && ((TripStep) steps.get(i)).getArrival_stop().getAddress() != null)) {
                            locationViewTitle.setText(((TripStep) steps.get(i)).getArrival_stop().getAddress());
                        }
                    }

                    // The arrival time is taken from the first of these that exists: the step's
                    // arrival stop, the trip's non-zero arrival, an estimate from the step's two
                    // stops, the route's arrival time, the trip ETA, or the previous step's
                    // arrival.
                    if (isTripStep && ((TripStep) steps.get(i)).getArrival_stop() != null && ((TripStep) steps.get(i)).getArrival_stop().getArrival_time() != null) {
                        Long arrivalTime = ((TripStep) steps.get(i)).getArrival_stop().getArrival_time() * 1000L;
                        dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                    } else if (trip.getArrival_time() != null && trip.getArrival_time() != 0L) {
                        Long arrivalTime = trip.getArrival_time() * 1000L;
                        dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                    } else if (isTripStep && ((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getArrival_stop() != null) {
                        dateTv.setText(PassengerUtils.formatTime(getActivity(),(long) PassengerUtils.estimateStopArrival(((TripStep) steps.get(i)).getArrival_stop(), ((TripStep) steps.get(i)).getDeparture_stop(), ((TripStep) steps.get(i)).getRoute()), false));
                    } else {
                        try {
                            // throws for trip steps, which are handled in the catch block
                            Step step = (Step) steps.get(i);
                            TripStep gmStep = trip.getSteps().get(trip.getSteps().size() - 1);

                            if (gmStep.getRoute().getArrival_time() == null) {
                                dateTv.setText("");
                            } else {
                                // The route's arrival time is stored as text holding seconds;
                                // parseInt fails for anything else, and that failure also lands in
                                // the catch below.
                                Long arrivalTime = Integer.parseInt(gmStep.getRoute().getArrival_time().getValue()) * 1000L;
                                dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                            }
                        } catch (Exception e) {
                            List<TripStep> steps4 = trip.getSteps();
                            // Trip steps reach this fallback. With a route on the last step the
                            // trip ETA is shown; otherwise the previous entry's arrival time.
                            // Without either the date stays blank.
                            if (steps4.get(steps4.size() - 1).getRoute() != null) {
                                float eta = PassengerUtils.getTripEta(trip);
                                dateTv.setText(PassengerUtils.formatTime(getActivity(), (long) eta, false));
                           } else if (i > 0 && ((TripStep) steps.get(i - 1)).getArrival_stop() != null && ((TripStep) steps.get(i - 1)).getArrival_stop().getArrival_time() != null) {
                                Long arrivalTime = ((TripStep) steps.get(i - 1)).getArrival_stop().getArrival_time() * 1000L;
                                dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                            }
                        }
                    }
                } else {
                    // A pending destination or route shows the updated destination. The arrival is
                    // predicted from the last fix plus the planned route's duration, and only when
                    // both exist.
                    Destination updatedDestination = this.activity.destinationId != null ? Destination.getDestinationByID(realm, this.activity.destinationId) : destination;
                    locationViewTitle.setText(updatedDestination.getName());
                    v.findViewById(R.id.locationViewTitle2).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.locationViewTitle2)).setText(updatedDestination.getAddress());
                    if (this.activity.route != null) {
                        if (PSLocationService.tryStartService().isPresent()) {
                            long arrivalTimeMillis = PSLocationService.tryStartService().get().getLastLocation().getTime() + this.activity.route.getDuration().getValue() * 1000L;

                            dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTimeMillis, false));

                        }
                    }

                }
            }
        } else {
            // Stops between steps show the connecting line and start without a subtitle.
            v.findViewById(R.id.line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.locationViewTitle2).setVisibility(View.GONE);

            if (isTripStep) {
                TripStep step = (TripStep) steps.get(i);

                if (step.getDeparture_stop().getDeparture_time() != null) {
                    // Only for stops after the first: when arrival and departure at the stop
                    // differ by at least 60 s, both are shown with icons. dateTv gets the arrival
                    // and dTv the departure. An arrival 300 s before the departure shows both; a
                    // 30 s gap shows only the departure.
                    if (i != 0 && step.getDeparture_stop().getArrival_time() != null && step.getDeparture_stop().getArrival_time() != 0 && Math.abs(step.getDeparture_stop().getArrival_time() - step.getDeparture_stop().getDeparture_time()) >= 60) {
                        Long departureTime = ((TripStep) steps.get(i)).getDeparture_stop().getArrival_time() * 1000L;
                        dateTv.setText(PassengerUtils.formatTime(getActivity(), departureTime, false));
                        dateTv.setVisibility(View.VISIBLE);

                        Long arrivalTime = ((TripStep) steps.get(i)).getDeparture_stop().getDeparture_time() * 1000L;
                        dTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                        dTv.setVisibility(View.VISIBLE);


                        Drawable actualDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getActivity(), 2131231169);
                        Drawable arrivalDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getActivity(), 2131231168);
                        // Icon padding of about 2 dp: with density 3.0 it is 6 px.
                        dateTv.setCompoundDrawablePadding((int)(2 * AppState.density));
                        dTv.setCompoundDrawablePadding((int)(2 * AppState.density));
                        dateTv.setCompoundDrawablesWithIntrinsicBounds(actualDrawable, null, null, null);
                        dTv.setCompoundDrawablesWithIntrinsicBounds(arrivalDrawable, null, null, null);
                    } else {
                        Long departureTime = ((TripStep) steps.get(i)).getDeparture_stop().getDeparture_time() * 1000L;
                        dateTv.setText(PassengerUtils.formatTime(getActivity(), departureTime, false));
                        dateTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A stop without a departure time shows its arrival time instead, which must
                    // then exist.
                    Long arrivalTime = ((TripStep) steps.get(i)).getDeparture_stop().getArrival_time() * 1000L;
                    dateTv.setText(PassengerUtils.formatTime(getActivity(), arrivalTime, false));
                    dateTv.setVisibility(View.VISIBLE);
                }

                // A non-empty place address of the departure stop becomes the subtitle.
                if (step.getDeparture_stop() != null && step.getDeparture_stop().getPlace() != null && step.getDeparture_stop().getPlace().getAddress() != null && !step.getDeparture_stop().getPlace().getAddress().isEmpty()) {
                    v.findViewById(R.id.locationViewTitle2).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.locationViewTitle2)).setText(step.getDeparture_stop().getPlace().getAddress());
                }
            } else {
                // Planned route steps: transit steps show their own departure. A step after a
                // transit step shows that step's arrival, since that is when the walk starts.
                // Otherwise the step's own transit departure is used if it has one. These times
                // are text holding seconds.
                dateTv.setVisibility(View.VISIBLE);

                Step step = (Step) steps.get(i);
                Object prevStepObject = null;
                if (i > 0) {
                    prevStepObject = steps.get(i - 1);
                } else {
                    Timber.tag("psngr.trips").e( "updateLocationView no prev step (current step index %d)", i);
                }

                if (step.getTravel_mode().equals("TRANSIT")) {
                    Long date = Long.parseLong(((Step) steps.get(i)).getTransit_details().getDeparture_time()  .getValue()) * 1000L;
                    dateTv.setText(PassengerUtils.formatTime(getActivity(), date, false));
                } else if (prevStepObject != null &&
                        ((prevStepObject.toString().contains("TripStep") && ((TripStep) prevStepObject).getTravel_mode().equals("TRANSIT")) ||
                                (!prevStepObject.toString().contains("TripStep") && ((Step) prevStepObject).getTravel_mode().equals("TRANSIT")))) {
                    // show arrival time of public transit step above footsteps
                    Transit_details transitDetails = prevStepObject.toString().contains("TripStep") ? ((TripStep) prevStepObject).getTransit_details() : ((Step) prevStepObject).getTransit_details();
                    if (transitDetails != null) {
                        Long date = Long.parseLong(transitDetails.getArrival_time().getValue()) * 1000L;
                        dateTv.setText(PassengerUtils.formatTime(getActivity(), date, false));
                    }
                } else if (step.getTransit_details() != null && step.getTransit_details().getDeparture_time() != null) {
                    Long date = Long.parseLong(step.getTransit_details().getDeparture_time().getValue()) * 1000L;
                    dateTv.setText(PassengerUtils.formatTime(getActivity(), date, false));
                }
            }


            // The first entry is a TripStep in lists built here, since trip steps come first. On
            // the active trip it is titled by the departure place name, else the arrival place
            // name. Other trips use the departure place name, else setStopName.
            if (i == 0) {

                PSTrip mainTrip = PSTrip.getActiveTrip(realm);

                if (mainTrip != null && this.tripId.equals(mainTrip.getId())) {
                    if (((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop().getPlace() != null && ((TripStep) steps.get(i)).getDeparture_stop().getPlace().getName() != null) {
                        locationViewTitle.setText(((TripStep) steps.get(i)).getDeparture_stop().getPlace().getName());
                    } else if (((TripStep) steps.get(i)).getArrival_stop() != null && ((TripStep) steps.get(i)).getArrival_stop().getPlace() != null && ((TripStep) steps.get(i)).getArrival_stop().getPlace().getName() != null) {
                        locationViewTitle.setText(((TripStep) steps.get(i)).getArrival_stop().getPlace().getName());
                    }
                } else {
                    if (((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop().getPlace() != null && ((TripStep) steps.get(i)).getDeparture_stop().getPlace().getName() != null) {
                        locationViewTitle.setText(((TripStep) steps.get(i)).getDeparture_stop().getPlace().getName());
                    } else {
                        setStopName(trip, steps, i, locationViewTitle);
                    }
                }
            } else {
                setStopName(trip, steps, i, locationViewTitle);
            }
        }


        // bind click

        if (isTripStep && ((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop() != null) {
            // Trip steps with a departure stop and the destination cell get a click binding;
            // planned route stops do not.
            this.activity.bindStepClick(i, currentLocation, v, locationViewTitle.getText().toString());
        } else if (currentLocation.contains("last")) {
            this.activity.bindStepClick(i, currentLocation, v, locationViewTitle.getText().toString());
        }
    }

    /**
     * Picks a stop title in a fixed order of fallbacks: departure place name or address, arrival
     * address, a route step's transit departure stop, or the route's start address. Non-transit
     * entries then try a transit arrival stop of their own or of the previous entry, then the
     * previous route's end address. The literal "Pitstop" is used when nothing else fits or the
     * choice is blank.
     */
    private void setStopName(PSTrip trip, ArrayList steps, Integer i, TextView locationViewTitle) {
        String d = "";
        boolean isTripStep = steps.get(i).toString().contains("TripStep");

        if (isTripStep && ((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop().getPlace() != null) {
            d = ((TripStep) steps.get(i)).getDeparture_stop().getPlace().getName();
        } else if (isTripStep && ((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop().getAddress() != null) {
            d = ((TripStep) steps.get(i)).getDeparture_stop().getAddress();
        } else if (isTripStep && ((TripStep) steps.get(i)).getArrival_stop() != null && ((TripStep) steps.get(i)).getArrival_stop().getAddress() != null) {
            d = ((TripStep) steps.get(i)).getArrival_stop().getAddress();
        } else if (!isTripStep && ((Step) steps.get(i)).getTransit_details() != null && ((Step) steps.get(i)).getTransit_details().getDeparture_stop() != null) {
            // Planned route steps with transit details are named by their departure stop.
            d = ((Step) steps.get(i)).getTransit_details().getDeparture_stop().getName();
        } else if (isTripStep && ((TripStep) steps.get(i)).getRoute() != null && ((TripStep) steps.get(i)).getRoute().getStart_address() != null) {
            d = ((TripStep) steps.get(i)).getRoute().getStart_address();
        } else if (isTripStep && !((TripStep) steps.get(i)).getTravel_mode().contains("TRANSIT")) {
            // Checked in order: a non-transit trip step's own transit arrival stop, then the
            // previous entry's, then the end of the previous route.
            if (steps.get(i) != null && ((TripStep) steps.get(i)).getTransit_details() != null && ((TripStep) steps.get(i)).getTransit_details().getArrival_stop() != null) {
                d = ((TripStep) steps.get(i)).getTransit_details().getArrival_stop().getName();
            } else if (i > 0 && steps.get(i - 1) != null && ((TripStep) steps.get(i - 1)).getTransit_details() != null && ((TripStep) steps.get(i - 1)).getTransit_details().getArrival_stop() != null) {
                d = ((TripStep) steps.get(i - 1)).getTransit_details().getArrival_stop().getName();
            } else if (i == trip.getSteps().size() && ((TripStep) steps.get(i - 1)).getRoute() != null && ((TripStep) steps.get(i - 1)).getRoute().getEnd_address() != null) {
                // Index equal to the number of trip steps means the first planned entry; only the
                // text before the first comma is kept, so "A, B, C" becomes "A".
                d = ((TripStep) steps.get(i - 1)).getRoute().getEnd_address().split(",")[0];
            } else {
                d = "Pitstop";
            }
        } else if (!isTripStep && !((Step) steps.get(i)).getTravel_mode().contains("TRANSIT")) {
            // Same fallbacks for planned steps. The previous entry may be a TripStep or a Step, so
            // it is checked by kind before the cast.
            if (steps.get(i) != null && ((Step) steps.get(i)).getTransit_details() != null && ((Step) steps.get(i)).getTransit_details().getArrival_stop() != null) {
                d = ((Step) steps.get(i)).getTransit_details().getArrival_stop().getName();
            } else if (i > 0 && steps.get(i - 1) != null) {

                if (!steps.get(i - 1).toString().contains("TripStep")) {
                    if (((Step) steps.get(i - 1)).getTransit_details() != null && ((Step) steps.get(i - 1)).getTransit_details().getArrival_stop() != null) {
                        d = ((Step) steps.get(i - 1)).getTransit_details().getArrival_stop().getName();
                    }
                } else {
                    Transit_details prevTransit = ((TripStep) steps.get(i - 1)).getTransit_details();

                    if (prevTransit != null) {
                        d = prevTransit.getArrival_stop().getName();
                    }
                }
            } else if (i == trip.getSteps().size() && ((TripStep) steps.get(i - 1)).getTransit_details() != null && ((TripStep) steps.get(i - 1)).getTransit_details().getArrival_stop() != null) {
                d = ((TripStep) steps.get(i - 1)).getTransit_details().getArrival_stop().getName();
            } else if (i == trip.getSteps().size() && ((TripStep) steps.get(i - 1)).getRoute() != null && ((TripStep) steps.get(i - 1)).getRoute().getEnd_address() != null) {
                d = ((TripStep) steps.get(i - 1)).getRoute().getEnd_address().split(",")[0];
            } else {
                d = "Pitstop";
            }
        } else {
            d = "Pitstop";
        }

        // Names that are empty or only spaces also fall back to "Pitstop".
        boolean blank = d.trim().isEmpty();

        if (blank) {
            d = "Pitstop";
        }
        locationViewTitle.setText(d);
    }

    /**
     * Draws a finished trip step as a summary in the secondary colour: the localized mode name
     * (transit keeps its old label) and "distance unit, duration". The icon is the vehicle marker,
     * and the location texts share the same colour.
     */
    private void updateMovingViews(Realm realm, ArrayList steps, int i, AnimatedImageView img) {
        this.viewContainer.findViewWithTag(i + "type").setVisibility(View.VISIBLE);
        TravelMode mode = ((TripStep) steps.get(i)).travelMode();
        if (mode != TravelMode.TRANSIT) {
            String travelMode = mode.getLocalizedName(activity);
            ((TextView) this.viewContainer.findViewWithTag(i + "type").findViewById(R.id.tv1)).setText(travelMode);
        }

        int c = ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorSecondary);
        ((TextView) this.viewContainer.findViewWithTag(i + "type").findViewById(R.id.tv1)).setTextColor(c);
        ((TextView) this.viewContainer.findViewWithTag(i + "type").findViewById(R.id.tv2)).setTextColor(c);
        // The distance part is left out when moving_distance is 0, leaving a leading space before
        // the duration. If convertMeters returns 2.5, the line reads "2.5 km, " plus the formatted
        // moving time.
        String deets = String.format("%s %s", ((TripStep) steps.get(i)).getMoving_distance() != 0 ? PassengerUtils.formatOneDecimal(ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(realm, this.activity), Double.valueOf(((TripStep) steps.get(i)).getMoving_distance()))) + " " + distanceUnit + ", " : "", PassengerUtils.formatDuration(((TripStep) steps.get(i)).getMoving_time(), getActivity()));
        ((TextView) this.viewContainer.findViewWithTag(i + "type").findViewById(R.id.tv2)).setText(deets);
        img.setImageResource(PassengerUtils.getTravelModeMarker(((TripStep) steps.get(i)).getUserVehicleIconKey()));

        ((TextView) this.viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewDate)).setTextColor(c);
        ((TextView) this.viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewDateDeparture)).setTextColor(c);
        ((TextView) this.viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewTitle)).setTextColor(c);
        ((TextView) this.viewContainer.findViewWithTag(i + "loc").findViewById(R.id.locationViewTitle2)).setTextColor(c);
    }

    /**
     * Inflates a fresh type cell tagged "<i>type", binds it through bindStepCell and adds it only
     * when no view with that tag exists. If one does exist, the new cell is dropped, including the
     * click binding made on it.
     */
    public void addStepTypeView(Realm realm, ArrayList steps, Integer i) {

        RelativeLayout typeCell = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.transit_cell_pic, null, false);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.cell_size));
        typeCell.setGravity(Gravity.CENTER_VERTICAL);
        typeCell.setLayoutParams(mParams);
        typeCell.setTag(i + "type");

        TextView tv1 = typeCell.findViewById(R.id.tv1);
        TextView tv2 = typeCell.findViewById(R.id.tv2);

        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);
        tv1.setTypeface(typeface);

        AnimatedImageView img = typeCell.findViewById(R.id.image);
        RelativeLayout deleteButton = typeCell.findViewById(R.id.delete_button_step);
        typeCell.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));

        this.bindStepCell(realm, steps, i, typeCell, tv1, tv2, img, deleteButton);

        if (this.rootView.findViewWithTag(typeCell.getTag()) == null) {
            viewContainer.addView(typeCell);
        }
    }

    /**
     * Same as onTagsContainerTouch; returns false so the labels still get the touch.
     */
    private boolean onTagsTouch(View view, MotionEvent motionEvent) {
        tagsContainerView.requestFocus();
        view.performClick();

        return false;
    }

    private void onTagLabelSelected(View tag) {
        this.onLabelPressed((CheckableTagView) tag);
    }

    /**
     * Turns a label tap into new notes and sends them through updateTags. Nothing happens when the
     * activity does not allow edits or the trip is the active trip. A label with white text is
     * handled as selected and its tags are removed. Any other label is added to the notes. The
     * label shows a spinner until the matching confirm callback runs.
     */
    public void onLabelPressed(CheckableTagView view) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = getTrip(realm);

        if (trip == null || !trip.isValid()) {
            RealmManager.closeForCurrentThread();
            return;
        }

        if(((PSNewJourneyActivity)this.getActivity()).canEditTrip(realm)){
            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            if (activeTrip != null && this.tripId.contentEquals(activeTrip.getId())) {
                Timber.tag("psngr.trips").v( "activeTrip pressedOnLabel %s", view.getText());
                // no changes allowed to active trip, including tags
            } else {
                if (view.getmTextView().getCurrentTextColor() == (this.getActivity().getColor(R.color.white))) {
                    view.showLoading();
                    view.setChecked(getActivity());

                    // Selected personal label: every whole "#word" token is removed from the
                    // notes. With "#commute #client-a lunch" both tags match, and notesText
                    // becomes "  lunch".
                    if (Objects.equals(view.getText(), ExpenseTagUtils.personalTag(getActivity()))) {
                        try {
                            if (trip.getNotes() == null) {
                                trip = PSTrip.getTripByID(realm, trip.getId());
                            }

                            String[] originalTagsString = trip.getNotes().split(" ");
                            // Tokens are split on single spaces and de-duplicated in their
                            // original order.
                            List<String> tagsInNotes = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(originalTagsString)));

                            // matches() needs the whole token to fit. "#trip-2" matches, but
                            // "#work," does not, because the comma is left outside the pattern.
                            Pattern personalPattern = Pattern.compile("(#[\\w\\d\\-]+\\b)");

                            ArrayList<String> userTagsToRemove = new ArrayList<>();
                            for (String potentialTag : tagsInNotes) {
                                Matcher m = personalPattern.matcher(potentialTag);
                                if (m.matches()) {
                                    String t = potentialTag.substring(1);
                                    userTagsToRemove.add(t);
                                }
                            }

                            this.notesText = trip.getNotes();
                            for (String userTag : userTagsToRemove) {
                                this.notesText = this.notesText.replace("#" + userTag, "");
                            }
                        } catch (Exception e) {
                            Timber.tag("psngr.trips").d( e,"ERROR pressedOnLabel");
                        }
                    } else if (trip.getNotes() != null) {
                        // Other selected labels: only that "#label" text is removed. Trips without
                        // notes end with empty notes.
                        this.notesText = trip.getNotes().replace("#" + view.getText(), "");
                    } else { this.notesText = "";}
                    this.updateTags((text) -> onLabelConfirmed(view, text));
                } else {
                    view.showLoading();
                    view.setChecked(getActivity());
                    String notes;
                    // Unselected personal label: if "#personal-tag" is already in the notes, only
                    // the default business tag is removed. Otherwise the personal tag is put in
                    // front and the business tag is removed from the rest.
                    if (view.getText().equals(ExpenseTagUtils.personalTag(getActivity()))) {
                        if (trip.getNotes() != null && trip.getNotes().contains("#" + view.getText())) {
                            this.notesText = trip.getNotes().replace("#" + ExpenseTagUtils.defaultBusinessTag(getActivity()), "");

                        } else {
                            notes = "#" + view.getText();

                            if (trip.getNotes() != null) {
                                notes += " " + trip.getNotes().replace("#" + ExpenseTagUtils.defaultBusinessTag(getActivity()), "");
                            }
                            this.notesText = notes;
                        }
                    } else {
                        // Unselected other label: "#label" is put in front. Label "client" with
                        // notes "meeting" gives "#client meeting".
                        notes = "#" + view.getText();
                        if (trip.isValid() && trip.getNotes() != null) {
                            this.notesText = notes + " " + trip.getNotes();
                        } else {
                            this.notesText = notes;
                        }
                    }
                    this.updateTags((text) -> onLabelRemoveConfirmed(view, text));
                }
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Rebuilds the labels from the trip and notesText. The personal label is checked when the trip
     * has tags but no positive mileage expenses. Mileage tags found in the notes are checked only
     * when expenses are positive, and are not drawn when expenses are zero. Tags missing from the
     * notes are drawn unchecked. The trip's tag list must be non-null.
     */
    public void setupTags(Realm realm) {
        PSTrip trip = this.getTrip(realm);
        if (trip == null || !trip.isValid()) {
            return;
        }
        List<String> tagsInNotes = new ArrayList<>();

        boolean hasNotes = this.notesText != null && !this.notesText.trim().isEmpty();
        boolean isTagsEmpty = trip.getTags().isEmpty();

        // Notes that are empty or only spaces give no tags, so no mileage label is drawn as
        // checked.
        if (hasNotes) {
            String[] originalTagsString = this.notesText.split(" ");
            tagsInNotes = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(originalTagsString)));
        }

        boolean personalSelected = false;
        tagsContainerView.clearLabels();

        // Expects mileage expenses to exist whenever the trip has tags; the value is read without
        // a check.
        if ((trip.getTags() != null && !trip.getTags().isEmpty()) && trip.getMileage_expenses().getValue() > 0) {
            personalSelected = true;
        }

        ArrayList<String> mileageTags = MileageRates.mileageRateTagsForAllVehicles(realm);

        if (!personalSelected && !isTagsEmpty) {
            tagsContainerView.addCheckedLabel(ExpenseTagUtils.personalTag(getActivity()), getActivity(), false);
        } else {
            tagsContainerView.addUncheckedLabel(ExpenseTagUtils.personalTag(getActivity()), getActivity(), false);
        }
        tagsContainerView.enableLabel(ExpenseTagUtils.personalTag(getActivity()));

        // Preference order: distinct tags of the rates for vehicles the trip used, then all
        // vehicles' rate tags, then the default business tag. The empty case ends on the ArrayList
        // from mileageRateTagsForAllVehicles, so add works.
        List<String> tagsToDraw = trip.usedVehiclesMileageRates().stream().map(MileageRates::getTag).distinct().collect(Collectors.toList());

        if (tagsToDraw.isEmpty()) {
            tagsToDraw = MileageRates.mileageRateTagsForAllVehicles(realm);
        }

        if (tagsToDraw.isEmpty()) {
            tagsToDraw.add(ExpenseTagUtils.defaultBusinessTag(getActivity()));
        }

        // With notes "#business lunch", tag "business" and expenses 4.2: personal unchecked,
        // business checked. With expenses 0: personal checked, business not drawn.
        for (String mileageTag : tagsToDraw) {
            if (tagsInNotes.contains("#" + mileageTag) && personalSelected) {
                tagsContainerView.addCheckedLabel(mileageTag, getActivity(), mileageTags.contains(mileageTag));
                tagsContainerView.enableLabel(mileageTag);
            } else if (tagsInNotes.contains("#" + mileageTag) && !personalSelected) {
                // continue
            } else {
                tagsContainerView.addUncheckedLabel(mileageTag, getActivity(), mileageTags.contains(mileageTag));
                tagsContainerView.enableLabel(mileageTag);
            }
        }
        this.tagsContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs an active trip. A vehicle picked in the activity is patched first, and
     * onVehicleUpdated applies the route when the patch answers. Without a new vehicle the route
     * is applied at once.
     */
    @OnClick(R.id.updateDestinationContainer)
    public void updateDestination() {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if(activeTrip == null){
            RealmManager.closeForCurrentThread();
            return;
        }

        PSTrip trip = PSTrip.getTripByID(realm, this.tripId);

        if (this.activity.updatedVehicleId != null) {
            ArrayList<String> trips = new ArrayList<>();
            trips.add(this.tripId);

            PSTrip.patchTripVehicle(getActivity(), trips, this.activity.updatedVehicleId, this::onVehicleUpdated);

        } else {
            this.updateDestinationRoute(trip, activeTrip);
        }

        RealmManager.closeForCurrentThread();
    }

    @OnClick(R.id.merge_container)
    public void onMergeClick() {
        PSTrip trip = this.getTrip(RealmManager.getThreadRealm());
        // Only trips with a merge partner open the merge screen. departure_time (seconds) goes in
        // the "date" extra, and the screen slides up.
        if (trip != null && trip.isValid() && trip.getMerge_with() != null) {
            Intent intent = new Intent(getActivity(), PSMergeTripsActivity.class);
            intent.putExtra("date", trip.getDeparture_time());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        }
        RealmManager.closeForCurrentThread();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Tag labels are redrawn after view state restore, from the trip's stored notes for
        // finished trips.
        this.refreshTags();
    }

    @Override
    public void onDestroy() {
        // Drops a pending one-second poll so it cannot touch the views after the fragment is gone.
        progressHandler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    /**
     * While the activity holds an updated route and the application has an active trip, that
     * active trip is returned for any page. Otherwise the trip is looked up by tripId, and null is
     * returned without an id.
     */
    public PSTrip getTrip(Realm realm) {
        if (this.activity != null && this.activity.updatedRouteString != null && PSApplicationClass.getInstance().activeTrip != null) {
            return PSApplicationClass.getInstance().activeTrip;
        } else {
            if (this.tripId != null) {
                return PSTrip.getTripByID(realm, this.tripId);
            }
        }

        return null;
    }

    /**
     * Fills the expense text and the "<abbreviation> <id>" label, and picks the expenses click.
     * Non-zero expenses open the receipt; zero or missing expenses open the explanation dialog. It
     * then builds the step cells. A build failure is logged and shown as a simple error dialog.
     */
    public void initStats() {

        PSTrip trip = this.getTrip(RealmManager.getThreadRealm());

        if (trip == null || !trip.isValid()) {
            Timber.tag("psngr.trips").e("ERROR PSTripDetailsFragment.initStats: trip is null!");
            RealmManager.closeForCurrentThread();
            return;
        }

        updateExpenses(trip);
        tripIdLabel.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.number_abbreviated), this.tripId));

        if (trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() != 0 ) {
            rootView.findViewById(R.id.expenses).setOnClickListener(this::onExpensesClick);
        } else {
            rootView.findViewById(R.id.expenses).setOnClickListener(this::showExpensesDialog);
        }

        // Released before the cells are built, since createViewsForRoute gets its own thread
        // Realm.
        RealmManager.closeForCurrentThread();

        try {
            // The activity's covering view is hidden only when this page is the trip the activity
            // currently shows.
            if (this.isShownTrip()) {
                this.activity.whiteAll.setVisibility(View.GONE);
            }

            this.createViewsForRoute(this::onNotesChanged);

        } catch (Exception e) {
            Timber.tag("psngr.trips").d( e, "ERROR PSTripDetailsFragment.initStats in createViewForRoutes");
            AlertDialogs.showSimpleDialog(activity, "Error", "Error loading trip", "OK", null);
        }
    }

    /**
     * Redraws the whole page from one trip. The vehicle section shows for driving, bicycling and
     * flying, followed by deletion or revision status, approval status, notes, time and date.
     * Stale cells are removed and the location and type cells are added or updated for each entry.
     * It finishes by posting the scroll enabling (20 ms) and the callback (200 ms). Exceptions are
     * logged and end the build early.
     */
    public void createViewsForRoute(StringSelectionListener callback) {

        final Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = this.getTrip(realm);
        if(trip == null || !trip.isValid()) {
            RealmManager.closeForCurrentThread();
            Timber.tag("psngr.trips").e("ERROR createViewsForRoute: invalid trip");
            return;
        }
        try {
            TravelMode mode = trip.travelMode();
            String vehicle = trip.getUserVehicleIconKey();
            // Flying sets its own fixed name text. Driving and bicycling get their name from the
            // user vehicle below. Drawables are referenced by raw resource ids here.
            if (Arrays.asList(TravelMode.DRIVING, TravelMode.BICYCLING, TravelMode.FLYING).contains(mode)) {
                vehicleView.setVisibility(View.VISIBLE);

                if (mode == TravelMode.DRIVING) {
                    vehicleImage.setImageResource(PassengerUtils.getTravelModeMarker(vehicle));
                }else if (mode == TravelMode.FLYING) {
                    vehicleImage.setImageResource(2131231440);
                    vehicleName.setText(getString(R.string.travel_mode_flying));
                } else {
                    vehicleImage.setImageResource(2131231173);
                }

                if(trip.getBeacon() != null){
                    blePic.setVisibility(View.VISIBLE);
                }else{
                    blePic.setVisibility(View.GONE);
                }

                Typeface typeface = ((PSNewJourneyActivity)this.getActivity()).semiboldFont;
                vehicleName.setTypeface(typeface);
                vehicleLicense.setTypeface(((PSNewJourneyActivity)this.getActivity()).regularFont);

                UserVehicle vehicle1 = trip.dominantUserVehicle();

                // A vehicle chosen in the activity but not yet saved replaces the trip's dominant
                // vehicle.
                if (activity.updatedVehicleId != null) {
                    vehicle1 = UserVehicle.getUserVehicleByID(realm, activity.updatedVehicleId);
                }

                if (vehicle1 != null) {
                    vehicleName.setText(vehicle1.name(getActivity(), true));

                    // With a licence the name and licence share two weight units. Without one the
                    // weight sum drops to 1 so the name fills the row.
                    if (vehicle1.getLicense() != null && !vehicle1.getLicense().trim().isEmpty()){
                        vehicleLicense.setText(vehicle1.getLicense());
                        vehicleLicense.setVisibility(View.VISIBLE);
                        dominantVehicleContainer.setWeightSum(2);
                    }else{
                        dominantVehicleContainer.setWeightSum(1);
                        vehicleLicense.setVisibility(View.GONE);
                    }

                    // The vehicle id is captured for the click. The trip is read again inside the
                    // click through a fresh Realm, because this one is released at the end of the
                    // build.
                    Integer finalVehicleId = vehicle1.getId();
                    vehicleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Realm realm = RealmManager.getThreadRealm();
                            PSTrip trip = PSTripDetailFragment.this.getTrip(realm);
                            ((PSNewJourneyActivity)PSTripDetailFragment.this.getActivity()).showVehicleChangeOptions(realm, trip, finalVehicleId);
                            RealmManager.closeForCurrentThread();
                        }
                    });
                }

            } else {
                vehicleView.setVisibility(View.GONE);
            }

            // Deleted trips show the deleted status and hide the revision. Other trips start with
            // both hidden, and the revision shows only when a revision title exists.
            if(trip.isAborted()) {
                revisedContainer.setVisibility(View.GONE);
                statusContainer.setVisibility(View.VISIBLE);
                Typeface typeface = ((PSNewJourneyActivity)this.getActivity()).semiboldFont;
                statusText.setTypeface(typeface);
                statusText.setText(this.getActivity().getString(R.string.trip_filter_deleted));

                int color = ThemeUtils.resolveThemeColor(this.getActivity(), R.attr.colorApprovalStatusFlagged);
                statusText.setTextColor(color);
                statusImage.setImageResource(2131231243);
            }
            else {
                String revisionTitle = trip.revisionTitle(this.getActivity());
                revisedContainer.setVisibility(View.GONE);
                statusContainer.setVisibility(View.GONE);

                if (revisionTitle != null) {
                    revisedContainer.setVisibility(View.VISIBLE);
                    revisedText.setText(PassengerUtils.capitalize(revisionTitle));
                    Typeface typeface = ((PSNewJourneyActivity) this.getActivity()).semiboldFont;
                    revisedText.setTypeface(typeface);

                    if (trip.isMerged()) {
                        revisionImage.setImageResource(2131231238);
                    } else {
                        revisionImage.setImageResource(2131231237);
                    }
                }
            }

            // Any value other than 4 shows the status container. 5, 1, 3 and 2 set text, colour
            // and icon. Other values keep whatever text is already there.
            if (trip.getApproval_status() != 4 ) {
                statusContainer.setVisibility(View.VISIBLE);
                int color;
                switch (trip.getApproval_status()) {
                    case 5:
                        statusText.setText(getString(R.string.approval_status_approved));
                        color = ThemeUtils.resolveThemeColor(this.getContext(), R.attr.colorApprovalStatusApproved);
                        statusText.setTextColor(color);
                        statusImage.setImageResource(2131231266);
                        break;
                    case 1:
                        statusText.setText(getString(R.string.approval_status_flagged));
                        color = ThemeUtils.resolveThemeColor(this.getContext(), R.attr.colorApprovalStatusFlagged);
                        statusText.setTextColor(color);
                        statusImage.setImageResource(2131231273);
                        break;
                    case 3:
                        statusText.setText(getString(R.string.approval_status_submitted));
                        // For 3, the submitter view is chosen when the stored user id, parsed as
                        // an integer, equals the owner's id. A non-numeric stored id throws and
                        // ends the build through the outer catch.
                        if (trip.getOwner() != null && Integer.parseInt(PSApplicationClass.getInstance().preferencesManager.getUserId(this.getActivity())) == trip.getOwner().getId()) {
                            statusImage.setImageResource(2131231284);
                            color = ThemeUtils.resolveThemeColor(this.getContext(), R.attr.colorApprovalStatusSubmitted);
                            statusText.setTextColor(color);
                        } else {
                            color = ThemeUtils.resolveThemeColor(this.getContext(), R.attr.colorApprovalStatusNew);
                            statusText.setTextColor(color);
                            statusImage.setImageResource(2131231283);
                        }
                        break;
                    case 2:
                        statusText.setText(getString(R.string.approval_status_resolved));
                        color = ThemeUtils.resolveThemeColor(this.getContext(), R.attr.colorApprovalStatusNew);
                        statusText.setTextColor(color);
                        statusImage.setImageResource(2131231283);
                        break;
                }
            }

            // Cleared before the notes and cells are redrawn; onNotesChanged or onTagsSaved sets
            // it again 200 ms later.
            this.needsRefresh = false;

            this.showNotes(realm);

            ((TextView)rootView.findViewById(R.id.merge_dismiss)).setTypeface(this.activity.semiboldFont);
            ((TextView)rootView.findViewById(R.id.merge)).setTypeface(this.activity.regularFont);

            // A trip with no steps gets -1: header and time are drawn, but no step cells.
            int lastStepIndex = trip.getSteps().size() - 1;
            this.updateTimeLabel(trip);

            if (lastStepIndex == -1) {
                Timber.tag("psngr.trips").d( "createViewsForRoute trip %s no steps", trip.getId());
                RealmManager.closeForCurrentThread();
                return;
            }

            RealmList<TripStep> steps = trip.getSteps();

            Timber.tag("psngr.trips").d( "createViewsForRoute trip %s has %d steps", trip.getId(), steps.size());

            ArrayList allSteps = new ArrayList<>(steps);

            // The planned sub-steps after the first, on the last trip step, are listed only on the
            // shown active trip.
            if (trip.getSteps() != null && trip.getSteps().get(lastStepIndex)!= null && trip.getSteps().get(lastStepIndex).getRoute() != null && trip.getSteps().get(lastStepIndex).getRoute().getSteps() != null) {

                RealmList<Step> routeSteps = ((TripStep) trip.getSteps().get(lastStepIndex)).getRoute().getSteps();

                if (this.isShownActiveTrip()) {
                    for (int k = 1; k < routeSteps.size(); k++) {
                        allSteps.add(routeSteps.get(k));
                    }
                }
            }


            Date tripDate = trip.getDepartureTime();
            if (tripDate != null) {
                this.tripDateLabel.setText(this.dateFormat.format(tripDate));
            } else {
                this.tripDateLabel.setText("");
            }

            // "last" and "empty" are removed so they can be added again at the end of the list.
            // Tags from the new size up to 19 past it are also removed: a list shrinking from 8 to
            // 5 entries drops cells 5 to 7.
            viewContainer.removeView(viewContainer.findViewWithTag("last"));
            viewContainer.removeView(viewContainer.findViewWithTag("empty"));

            int max = allSteps.size() + 20;
            for (int i = allSteps.size(); i < max; i++) {
                viewContainer.removeView(viewContainer.findViewWithTag((i + "loc")));
                viewContainer.removeView(viewContainer.findViewWithTag((i + "type")));
            }

            // The comparison holds whenever there is at least one step, so this is the last step
            // index; 4 steps give 3, and an empty list gives 0.
            Integer activeStepIndex = trip.getSteps() != null &&
                    Math.max(trip.getSteps().size() - 1, 0)
                    < trip.getSteps().size()
                    ? Math.max(trip.getSteps().size() - 1, 0)
                    : 0;

            // The destination layout is used when there is more than one entry or the last step
            // has started.
            boolean showDestination = allSteps.size() > 1 ||
                    trip.lastStep().hasStarted();

            // With a planned route, the list is replaced by the entries plus that route's steps,
            // and routeStepCount marks where the route begins.
            ArrayList addedSteps = this.appendAddedSteps(allSteps);
            if (addedSteps != null) {
                allSteps.clear();
                allSteps.addAll(addedSteps);
            }

            // iterate through all steps. Add location and type views
            for (int i = 0; i < allSteps.size(); i++) {
                if (addedSteps != null) {
                    // Entries before the planned route. An unstarted single entry gets only a
                    // tinted first location. With several trip steps, the last one gets only a
                    // tinted location. Other entries get a location cell and a trip-step type
                    // cell.
                    if (i < routeStepCount) {
                        if (!showDestination) {
                            if (i == 0) {
                                this.addLocationCellAt(realm, allSteps, i);
                                tintLocationBackground(allSteps,i);
                            }
                        } else if (trip.getSteps().size() > 1 && i == trip.getSteps().size() - 1) {
                            this.addLocationCellAt(realm, allSteps, i);
                            tintLocationBackground(allSteps,i);
                        } else {
                            this.addStepLocation(realm, allSteps, i);
                            this.addStepTypeCell(realm, allSteps, i);
                        }
                    } else if (i == routeStepCount) {
                        // First planned entry. A single started trip step adds the "current
                        // location" cell before it. If it is also the final entry the destination
                        // cell follows.
                        if (trip.getSteps().size() == 1 && trip.lastStep().hasStarted()) {
                            this.addLocationCell(realm, allSteps, i, "current_location");
                        }
                        this.addStepTypeView(realm, allSteps, i);
                        if (i == allSteps.size() - 1) {
                            this.addLastLocationCell(realm, allSteps, i, "last");
                        }
                    } else if (i < allSteps.size() - 1) {
                        // Middle planned entries get a location and a type cell; the final one
                        // also gets the destination cell.
                        this.addLocationCellAt(realm, allSteps, i);
                        this.addStepTypeView(realm, allSteps, i);
                    } else {
                        this.addLocationCellAt(realm, allSteps, i);
                        this.addStepTypeView(realm, allSteps, i);
                        this.addLastLocationCell(realm, allSteps, i, "last");
                    }
                } else if (this.viewContainer.findViewWithTag(i + "loc") == null) {

                    // this is the first time this method is called for this trip
                    Timber.tag("psngr.trips").v( "createViewsForRoute trip %s step views created for the first time.", trip.getId());

                    // First build for this trip: each entry gets a location and a type cell. The
                    // final entry gets the destination cell unless the trip is roaming; a roaming
                    // trip whose last step has not started hides the final type cell instead.
                    if (i == 0) {
                        this.addLocationCellAt(realm, allSteps, i);
                        this.addStepTypeView(realm, allSteps, i);
                        if (i == allSteps.size()-1 && !trip.isRoaming()) {
                            this.addLastLocationCell(realm, allSteps, i, "last");
                        }
                    } else if (i < allSteps.size()-1) {
                        this.addLocationCellAt(realm, allSteps, i);
                        this.addStepTypeView(realm, allSteps, i);
                    } else {
                        this.addLocationCellAt(realm, allSteps, i);
                        this.addStepTypeView(realm, allSteps, i);

                        if (!trip.isRoaming()) {
                            this.addLastLocationCell(realm, allSteps, i, "last");
                        }else if (!trip.lastStep().hasStarted()) {
                            this.viewContainer.findViewWithTag(i + "type").setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    // the views for this step has already been created before. We just update them
                    RelativeLayout typeCell = (RelativeLayout) viewContainer.findViewWithTag(i + "type");
                    RelativeLayout locationCell = (RelativeLayout) viewContainer.findViewWithTag(i + "loc");
                    // Here steps holds only the trip steps, so finished steps before the last get
                    // the moving summary on the shown active trip.
                    if (i < steps.size()-1 && isShownActiveTrip()) {
                        this.updateMovingViews(realm, allSteps, i, typeCell.findViewById(R.id.image));
                    } else {
                        // Existing cells are re-bound in place. The destination cell is offered
                        // again for non-roaming trips, and a cell with that tag is skipped if it
                        // already exists.
                        if (i == allSteps.size() - 1) {
                            this.bindStepCell(realm, allSteps, i, typeCell, typeCell.findViewById(R.id.tv1), typeCell.findViewById(R.id.tv2), typeCell.findViewById(R.id.image), typeCell.findViewById(R.id.delete_button_step));
                            this.updateLocationView(realm, allSteps, i, "", locationCell, locationCell.findViewById(R.id.locationViewDate), locationCell.findViewById(R.id.locationViewDateDeparture), locationCell.findViewById(R.id.locationViewTitle));

                            if (!trip.isRoaming()) {
                                this.addLastLocationCell(realm, allSteps, i, "last");
                            }

                            if (this.isShownActiveTrip()) {
                                this.updateTypeView(realm, activeStepIndex, allSteps, i);
                            }
                        } else {

                            this.bindStepCell(realm, allSteps, i, typeCell, typeCell.findViewById(R.id.tv1), typeCell.findViewById(R.id.tv2), typeCell.findViewById(R.id.image), typeCell.findViewById(R.id.delete_button_step));

                            this.updateLocationView(realm, allSteps, i, "", locationCell, locationCell.findViewById(R.id.locationViewDate), locationCell.findViewById(R.id.locationViewDateDeparture), locationCell.findViewById(R.id.locationViewTitle));

                            if (this.isShownActiveTrip()) {
                                this.updateTypeView(realm, activeStepIndex, allSteps, i);
                            }
                        }
                    }
                }

                // Without a planned route, the active step of the shown active trip gets white
                // location text, primary type text and its mode colour on the location cell.
                if (this.activity.route == null && this.isShownActiveTrip() && i == activeStepIndex) {
                    if (this.getActivity() != null) {
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewDate)).setTextColor(this.getActivity().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewDateDeparture)).setTextColor(this.getActivity().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewTitle)).setTextColor(this.getActivity().getColor(R.color.white));
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "loc").findViewById(R.id.locationViewTitle2)).setTextColor(this.getActivity().getColor(R.color.white));
                        int primaryTextColor = ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv1)).setTextColor(primaryTextColor);
                        ((TextView) this.viewContainer.findViewWithTag(activeStepIndex + "type").findViewById(R.id.tv2)).setTextColor(primaryTextColor);
                        this.updateStepBackground(allSteps, activeStepIndex, false);
                    }
                }
            }

            // The blank spacer is added last while a route update is pending.
            if (this.activity.updatedRouteString != null) {
                this.addEmptyView();
            }

            // Read now because the trip cannot be read once the Realm is released at the end of
            // this method.
            boolean isActive = trip.isActive();

            int delay = 20;
            Handler handler = new Handler();
            // Scrolling is enabled first (20 ms); the nudge and callback follow at 200 ms.
            handler.postDelayed(() -> onPanelStateChanged(isActive), delay);
            handler.postDelayed(() -> this.scrollDownAndCallback(callback), 200);


        } catch (Exception e) {
            Timber.tag("psngr.trips").d( e, "ERROR createViewsForRoute");
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Location cell for a stop between steps, tagged by index.
     */
    private void addStepLocation(Realm realm, ArrayList steps, int i) {
        addLocationCell(realm, steps, i, "");
    }

    /**
     * Builds a location cell tagged by currentLocation. "current_location" shows the localized
     * current location with the current time on the unknown colour, and its dots are hidden. Any
     * other value is filled by updateLocationView on the surface colour with secondary text. The
     * cell is added only if no view has that tag yet.
     */
    private void addLocationCell(Realm realm, ArrayList steps, int i, String currentLocation) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.transit_cell, null, false);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.cell_size));
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setLayoutParams(mParams);

        if (currentLocation.contains("current_location")) {
            v.setTag("current_location");
        } else if (currentLocation.contains("last")) {
            v.setTag("last");
        } else {
            v.setTag(i + "loc");
        }

        TextView dateTv = v.findViewById(R.id.locationViewDate);
        TextView dTv = v.findViewById(R.id.locationViewDateDeparture);
        TextView locationViewTitle = v.findViewById(R.id.locationViewTitle);
        TextView locationViewTitle2 = v.findViewById(R.id.locationViewTitle2);
        Typeface locationViewTitle2Typeface = ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold);
        locationViewTitle2.setTypeface(locationViewTitle2Typeface);

        if (currentLocation.contains("current_location")) {
            locationViewTitle.setText(getString(R.string.location_current));
            v.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorUnknown));
            dateTv.setTextColor(getActivity().getColor(R.color.white));
            dateTv.setText(PassengerUtils.formatTime(getActivity(), System.currentTimeMillis(), false));
            dTv.setTextColor(getActivity().getColor(R.color.white));
            locationViewTitle.setTextColor(getActivity().getColor(R.color.white));
            v.findViewById(R.id.dots).setVisibility(View.GONE);
        } else {
            // Colours are set after updateLocationView, so they replace the text colours it may
            // have set.
            this.updateLocationView(realm, steps, i, currentLocation, v, dateTv, dTv, locationViewTitle);
            v.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));
            int textColorSecondary = ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorSecondary);
            dateTv.setTextColor(textColorSecondary);
            dTv.setTextColor(textColorSecondary);
            locationViewTitle.setTextColor(textColorSecondary);
            locationViewTitle2.setTextColor(textColorSecondary);
        }

        if (this.rootView.findViewWithTag(v.getTag()) == null) {
            viewContainer.addView(v);
        }
    }

    /**
     * Type cell for a trip step in the planned-route layout. An existing cell for the index is
     * reused, and the labels from bindStepCell are then partly overwritten. The mode name goes in
     * tv1 (unknown takes the first planned step's mode). tv2 gets the time since departure, and
     * the icon is the vehicle or mode marker.
     */
    private void addStepTypeCell(Realm realm, ArrayList steps, int i) {

        // step type in list between locations
        RelativeLayout typeCell = rootView.findViewWithTag(i + "type");
        if (typeCell == null) {
            typeCell = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.transit_cell_pic, null, false);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.cell_size));
            typeCell.setGravity(Gravity.CENTER_VERTICAL);
            typeCell.setLayoutParams(mParams);
            typeCell.setTag(i + "type");
        }

        TextView tv1 = typeCell.findViewById(R.id.tv1);
        TextView tv2 = typeCell.findViewById(R.id.tv2);
        AnimatedImageView img = typeCell.findViewById(R.id.image);
        RelativeLayout deleteButton = typeCell.findViewById(R.id.delete_button_step);

        tv1.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.source_sans_pro_semibold));

        typeCell.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));

        bindStepCell(realm, steps, i, typeCell, tv1, tv2, img, deleteButton);

        TravelMode mode;

        boolean isTripStep = steps.get(i).toString().contains("TripStep");

        if (isTripStep) {
            mode = ((TripStep) steps.get(i)).travelMode();
        } else {
            mode = ((Step) steps.get(i)).travelMode();
        }

        if (mode != TravelMode.TRANSIT) {
            if (mode == TravelMode.UNKNOWN) {
                // Needs routeStepCount set and a Step at that index. This holds in the only
                // caller, the planned-route branch.
                mode = ((Step) steps.get(routeStepCount)).travelMode();
            }
            String travelMode = mode.getLocalizedName(activity);
            tv1.setText(travelMode);
        }

        int c = ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorSecondary);
        tv1.setTextColor(c);
        tv2.setTextColor(c);


        PSTrip trip = this.getTrip(realm);

        String deets = "";

        // The distance prefix is only added for trip steps with a moving distance, using the
        // field's km/mi text.
        if (isTripStep && ((TripStep) steps.get(i)).getMoving_distance() != 0) {
            boolean isImperialCountry = PassengerUtils.isImperialCountry(realm, this.activity);
            int movingDistance = ((TripStep) steps.get(i)).getMoving_distance();

            double realDistance = 0;

            realDistance = ExpenseTagUtils.convertMeters(isImperialCountry, (double) movingDistance);

            deets += PassengerUtils.formatOneDecimal(realDistance) + " " + distanceUnit + ", ";
        }

        // Elapsed time uses the step's departure in seconds, then the trip's; tv2 is hidden when
        // neither exists.
        if (isTripStep && ((TripStep) steps.get(i)).getDeparture_stop() != null && ((TripStep) steps.get(i)).getDeparture_stop().getDeparture_time() != null) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(String.format("%s %s", deets, PassengerUtils.formatDuration((System.currentTimeMillis() / 1000) - ((TripStep) steps.get(i)).getDeparture_stop().getDeparture_time(), getActivity())));
        } else if (trip != null && trip.getDeparture_time() != null) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(String.format("%s %s", deets, PassengerUtils.formatDuration((System.currentTimeMillis() / 1000) - trip.getDeparture_time(), getActivity())));
        } else {
            tv2.setVisibility(View.GONE);
        }

        if (isTripStep) {
            img.setImageResource(PassengerUtils.getTravelModeMarker(((TripStep) steps.get(i)).getUserVehicleIconKey()));
        } else {
            img.setImageResource(PassengerUtils.getTravelModeMarker(mode.getMode()));
        }

        // A reused cell already has this tag in the tree, so only a newly inflated cell is added.
        if (this.rootView.findViewWithTag(typeCell.getTag()) == null) {
            viewContainer.addView(typeCell);
        }
    }

    /**
     * Location cell for a stop, tagged by index, using the activity's fonts.
     */
    private void addLocationCellAt(Realm realm, ArrayList steps, Integer i) {
        addLastLocationCell(realm,  steps, i, "");
    }

    /**
     * Like addLocationCell but without the current-location variant. It uses the activity's fonts
     * and keeps the text colours updateLocationView sets. "last" in currentLocation tags it as the
     * destination cell; anything else tags it "<i>loc".
     */
    private void addLastLocationCell(Realm realm, ArrayList steps, Integer i, String currentLocation) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.transit_cell, null, false);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.cell_size));
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setLayoutParams(mParams);

        if (currentLocation.contains("last")) {
            v.setTag("last");
        } else {
            v.setTag(i + "loc");
        }

        TextView dateTv = v.findViewById(R.id.locationViewDate);
        TextView dTv = v.findViewById(R.id.locationViewDateDeparture);
        TextView locationViewTitle = v.findViewById(R.id.locationViewTitle);
        locationViewTitle.setTypeface(this.activity.semiboldFont);
        dateTv.setTypeface(this.activity.regularFont);
        dTv.setTypeface(this.activity.regularFont);

        this.updateLocationView(realm, steps, i, currentLocation, v, dateTv, dTv, locationViewTitle);
        v.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));

        if (this.rootView.findViewWithTag(v.getTag()) == null) {
            viewContainer.addView(v);
        }
    }

    // Binds title, subtitle, icon and delete button of a step cell
    public void bindStepCell(Realm realm, ArrayList steps, Integer stepIndex, RelativeLayout v, TextView titleTV, TextView timeTV, AnimatedImageView img, RelativeLayout deleteButton) {

        PSTrip trip = this.getTrip(realm);

        if (trip == null || !trip.isValid()) {
            RealmManager.closeForCurrentThread();
            return;
        }

        // Number of trip steps. Indexes at or past it are planned route steps (Step), and those
        // before it are trip steps.
        int currentStepIndex = trip.getSteps().size();

        boolean isTripStep = steps.get(stepIndex).toString().contains("TripStep");

        // Metres, from the trip step's moving distance or the route step's distance, converted to
        // km or mi below.
        Integer realMovingDistance = 0;
        if (isTripStep && ((TripStep) steps.get(stepIndex)).getMoving_distance() != 0) {
            realMovingDistance = ((TripStep) steps.get(stepIndex)).getMoving_distance();
        } else if (!isTripStep && ((Step) steps.get(stepIndex)).getDistance() != null && ((Step) steps.get(stepIndex)).getDistance().getValue() > 0) {
            realMovingDistance = ((Step) steps.get(stepIndex)).getDistance().getValue();
        }

        // The delete button shows on a finished trip that has more than one entry and that the
        // user may modify. Its click opens the activity's delete dialog for this index.
        if (!trip.isActive() && steps.size() > 1 && trip.canBeModified(getContext())) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener((view) -> {onVehicleClick(stepIndex, view);});
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        boolean isImperialCountry = PassengerUtils.isImperialCountry(realm, this.activity);
        String deets, distanceUnit = isImperialCountry ? " mi" : " km";
        double realMovingDistanceD = 0;

        realMovingDistanceD = ExpenseTagUtils.convertMeters(isImperialCountry, (double) realMovingDistance);

        TravelMode travelMode;

        if (isTripStep) {
            travelMode = ((TripStep) steps.get(stepIndex)).travelMode();
        } else {
            travelMode = ((Step) steps.get(stepIndex)).travelMode();
        }

        String label = "";

        // Planned entries: transit uses bindTransitStep. Other modes get a short verb ("Walk",
        // "Bike", "Drive") or the localized mode name, then "(distance unit, duration)" in the
        // title. The subtitle is hidden.
        if (stepIndex >= currentStepIndex) {
            if (travelMode == TravelMode.TRANSIT) {
                Step initialStep = (Step) steps.get(stepIndex);
                bindTransitStep(titleTV, timeTV, img, initialStep);
            } else {
                if ((routeStepCount != null && stepIndex >= routeStepCount) || stepIndex > trip.getSteps().size()-1) {
                    switch (travelMode) {
                        case WALKING:
                            label = getString(R.string.Walk);
                            break;
                        case BICYCLING:
                            label = getString(R.string.Bike);
                            break;
                        case FLYING:
                            label = getString(R.string.travel_mode_flying);
                            break;
                        case DRIVING:
                            label = getString(R.string.Drive);
                            break;

                        default:
                            label = "";
                            break;
                    }
                } else {
                    label = getString(travelMode.getLocalizedStringResId());
                }

                Step initialStep = (Step) steps.get(stepIndex);

                // A missing or zero duration is printed as a literal 0, giving "label (1.2 km,
                // 0)".
                if (initialStep.getDuration() != null && initialStep.getDuration().getValue() != 0) {
                    deets = String.format("%s (%s %s, %s)", label, PassengerUtils.formatOneDecimal(realMovingDistanceD), distanceUnit, PassengerUtils.formatDuration(initialStep.getDuration().getValue(), getActivity()));
                } else {
                    deets = String.format("%s (%s %s, 0)", label, PassengerUtils.formatOneDecimal(realMovingDistanceD), distanceUnit);
                }

                titleTV.setText(deets);
                timeTV.setVisibility(View.GONE);

                if (isTripStep) {
                    img.setImageResource(PassengerUtils.getTravelModeIcon(((TripStep) steps.get(stepIndex)).getUserVehicleIconKey()));
                } else {
                    img.setImageResource(travelMode.getColorIconResId());
                }
            }
        } else {
            // A transit trip step with a route takes the first route step that has transit
            // details. That step supplies the icon and name, with the step's own vehicle text and
            // then the generic transit icon as fallbacks.
            if (travelMode == TravelMode.TRANSIT && (((TripStep) steps.get(stepIndex)).getRoute() != null) && !((TripStep) steps.get(stepIndex)).getRoute().getSteps().isEmpty()) {
                TripStep tripStep = ((TripStep) steps.get(stepIndex));
                ArrayList<Step> routeSteps = new ArrayList<>(tripStep.getRoute().getSteps());
                Transit_details transitDetails = null;

                for(Step mStep : routeSteps) {
                    if (mStep.getTransit_details() != null) {
                        transitDetails = mStep.getTransit_details();
                        break;
                    }
                }

                if (transitDetails != null && transitDetails.getLine() != null && transitDetails.getLine().getVehicle() != null && transitDetails.getLine().getVehicle().getType() != null && !transitDetails.getLine().getVehicle().getType().contains("null")) {
                    img.setImageResource(PassengerUtils.getTravelModeIcon(transitDetails.getLine().getVehicle().getType()));
                } else if ((tripStep.getVehicle() != null)) {
                    img.setImageResource(PassengerUtils.getTravelModeIcon(tripStep.getVehicle()));
                } else {
                    img.setImageResource(PassengerUtils.getTravelModeIcon("TRANSIT"));
                }

                String vehicleName = null;

                if (transitDetails != null && transitDetails.getLine() != null && transitDetails.getLine().getVehicle() != null &&  transitDetails.getLine().getVehicle().getName() != null) {
                    vehicleName = transitDetails.getLine().getVehicle().getName();
                } else if ((tripStep.getVehicle() != null)){
                    vehicleName = tripStep.getVehicle();
                }

                String shortName = "";

                if ((transitDetails != null && transitDetails.getLine() != null && transitDetails.getLine().getShort_name() != null)) {
                    shortName = transitDetails.getLine().getShort_name();
                }

                if (vehicleName != null) {
                    // Heavy rail shows only the line's short name. Other vehicles show the
                    // capitalized lower-case vehicle name followed by the short name.
                    if (vehicleName.equals("HEAVY_RAIL")) {
                        titleTV.setText(shortName);
                    } else {
                        titleTV.setText(String.format(Locale.getDefault(), "%s %s", PassengerUtils.capitalize(vehicleName.toLowerCase()), shortName));
                    }
                } else if (!shortName.isEmpty()) {
                    titleTV.setText(shortName);
                } else {
                    titleTV.setText((((TripStep) steps.get(stepIndex)).getTravel_mode()));
                }

                // The subtitle is only written when there is moving time, so a reused cell
                // otherwise keeps its old subtitle.
                if (((TripStep) steps.get(stepIndex)).getMoving_time() > 0) {
                    timeTV.setText(String.format("%s %s, %s", PassengerUtils.formatOneDecimal(realMovingDistanceD), distanceUnit, PassengerUtils.formatDuration(((TripStep) steps.get(stepIndex)).getMoving_time(), getActivity())));
                }

            } else {

                TripStep tripStep2 = (TripStep) steps.get(stepIndex);

                String vehicleDisplayName = "";

                img.setImageResource(PassengerUtils.getTravelModeIcon(tripStep2.getUserVehicleIconKey()));

                PSTrip mainTrip = PSTrip.getActiveTrip(realm);
                String mainId = mainTrip != null ? mainTrip.getId() : "-1";

                // Live label for the last step of the active trip when the trip's mode contains
                // TRANSIT. With a route it shows mode, remaining distance and estimate; without
                // one it shows "Walk".
                if (trip.getTravel_mode().contains("TRANSIT") && stepIndex == currentStepIndex - 1
                        && this.tripId.equals(mainId)) {
                    if (tripStep2.getRoute() != null && tripStep2.getRoute().getSteps() != null && !tripStep2.getRoute().getSteps().isEmpty()) {
                        TripStep step = tripStep2;

                        Double remainingDistance = PassengerUtils.getRemainingStepDistance(step, this.activity);
                        Long estimatedTimeInMillis = PassengerUtils.estimateStepDuration(step, remainingDistance);

                        if (travelMode == TravelMode.WALKING) {
                            label = getString(R.string.travel_mode_walking) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        } else if (travelMode == TravelMode.BICYCLING) {
                            label = getString(R.string.travel_mode_biking) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        }else if (travelMode == TravelMode.DRIVING) {
                            label = getString(R.string.travel_mode_driving) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        }else if (travelMode == TravelMode.FLYING) {
                            label = getString(R.string.travel_mode_flying) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        } else {
                            label = "";
                        }
                    } else {
                        label = getString(R.string.Walk);
                    }

                    titleTV.setText(label);
                } else if (isShownActiveTrip()) {

                    // Shown active trip: with a route the label shows the remaining distance and
                    // estimate. Without one it prompts to start walking, cycling or driving.
                    if (tripStep2.getRoute() != null && tripStep2.getRoute().getSteps() != null && !tripStep2.getRoute().getSteps().isEmpty()) {
                        TripStep step = tripStep2;
                        Double remainingDistance = PassengerUtils.getRemainingStepDistance(step, this.activity);
                        Long estimatedTimeInMillis = PassengerUtils.estimateStepDuration(step, remainingDistance);

                        if (travelMode == TravelMode.WALKING) {
                            label = getString(R.string.Walk) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        } else if (travelMode == TravelMode.BICYCLING) {
                            label = getString(R.string.Bike) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        }else if (travelMode == TravelMode.DRIVING) {
                            // The vehicle name found here is not put in the title; it is used for
                            // the subtitle when the step has no moving time.
                            if (step.getUser_vehicle() != null && step.getUser_vehicle().getVehicle() != null) {
                                vehicleDisplayName = step.getUser_vehicle().fullName(getActivity());
                            } else if (step.getUser_vehicle() != null) {
                                vehicleDisplayName = step.getUser_vehicle().getLocalizedVehicleClassName(getActivity()) + " (" + getString(R.string.tap_to_change) + ")";
                            }
                            label = getString(R.string.Drive) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        }else if (travelMode == TravelMode.FLYING) {
                            label = getString(R.string.travel_mode_flying) + " (" + PassengerUtils.formatDistance(remainingDistance, true) + " " + distanceUnit + "," + PassengerUtils.formatDuration(estimatedTimeInMillis / 1000, getActivity()) + ")";
                        } else {
                            label = "";
                        }

                    } else {
                        switch (travelMode) {
                            case WALKING:
                                label = getString(R.string.trip_roaming_start_walking);
                                break;
                            case BICYCLING:
                                label = getString(R.string.trip_roaming_start_cycling);
                                break;
                            case FLYING:
                                label = getString(R.string.travel_mode_flying);
                                break;
                            case DRIVING:
                                label = getString(R.string.trip_roaming_start_driving);
                                break;

                            default:
                                label = "";
                                break;
                        }

                    }

                    titleTV.setText(label);

                } else if (travelMode == TravelMode.BICYCLING) {
                    // Finished or other steps: biking, driving with the vehicle name in brackets,
                    // flying, or walking as the default, which also sets its icon.
                    label = getString(R.string.travel_mode_biking);
                    titleTV.setText(label);
                } else if (travelMode == TravelMode.DRIVING) {
                    TripStep step = tripStep2;
                    label = getString(R.string.travel_mode_driving);

                    if (step.getUser_vehicle() != null && step.getUser_vehicle().getVehicle() != null) {
                        vehicleDisplayName = step.getUser_vehicle().fullName(getActivity());
                    } else if (step.getUser_vehicle() != null) {
                        vehicleDisplayName = step.getUser_vehicle().getLocalizedVehicleClassName(getActivity());
                    }

                    if (!vehicleDisplayName.isEmpty()) {
                        label += " (" + vehicleDisplayName + ")";
                    }
                    titleTV.setText(label);
                }else if (travelMode == TravelMode.FLYING) {
                    label = getString(R.string.travel_mode_flying);
                    titleTV.setText(label);
                    img.setImageResource(PassengerUtils.getTravelModeIcon("FLYING"));
                } else {
                    label = getString(R.string.travel_mode_walking);
                    titleTV.setText(label);
                    img.setImageResource(PassengerUtils.getTravelModeIcon("WALKING"));
                }

                // A started step with moving time shows distance and duration. Otherwise driving
                // shows the vehicle name or a prompt to pick one. Other modes hide the subtitle
                // and centre the title vertically.
                if (tripStep2.hasStarted() && tripStep2.getMoving_time() > 0) {
                    timeTV.setText(String.format(Locale.getDefault(), "%s %s, %s", PassengerUtils.formatOneDecimal(realMovingDistanceD), distanceUnit, PassengerUtils.formatDuration(((TripStep) steps.get(stepIndex)).getMoving_time(), getActivity())));
                } else {
                    if (travelMode == TravelMode.DRIVING && !vehicleDisplayName.isEmpty()) {
                        timeTV.setText(vehicleDisplayName);
                    } else if (travelMode == TravelMode.DRIVING) {
                        timeTV.setText(getString(R.string.vehicle_tap_to_select));
                    } else {
                        timeTV.setText("");
                        timeTV.setVisibility(View.GONE);
                        titleTV.setGravity(Gravity.CENTER_VERTICAL);
                    }
                }
            }
        }
        // Every cell that reaches this point, planned or recorded, gets the edit-travel click for
        // its index.
        this.activity.bindEditTravelClick(stepIndex, v);
    }

    /**
     * Opens the activity's delete-step dialog for the tapped entry's index.
     */
    private void onVehicleClick(Integer index, View view) {

        this.activity.showDeleteStepDialog(index);
    }

}
