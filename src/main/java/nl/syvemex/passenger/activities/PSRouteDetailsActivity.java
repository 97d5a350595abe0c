/*
 * Shows a planned route as a list of step rows in a sliding panel over a map, and lets the user
 * check in, check out or log a completed trip from it. setupViews reads the intent extras, parses
 * the first leg of the route string into route2 and hands off to initProgressAlgorithm, which
 * merges the steps and then builds the rows through createViewsForRoute, addStepCell and
 * addStepPicCell. initMap later calls onRouteLoaded, which draws the steps on the map. Loader
 * visibility is shared through a counter, so the loader hides only after every showLoader has been
 * matched by a hideLoader. The panel callbacks switch list scrolling and the map overlay's touch
 * handling between the expanded and collapsed states.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.NoGpsDialog;
import nl.syvemex.passenger.interfaces.ListResultListener;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.Transit_details;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Relies on fields inherited from MapBaseActivity (tripMode, sidePadding, cameraPadding,
 * scrollOffset, locked) and receives panel events through SlidingUpPanelLayout.PanelSlideListener.
 */
public class PSRouteDetailsActivity extends MapBaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    @BindView(R.id.back_button_main)
    ImageView backButtonIV;
    @BindView(R.id.map_clicker)
    TextView mapClicker;
    @BindView(R.id.trip_top_bar)
    RelativeLayout topBar;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingUpPanelLayout;
    @BindView(R.id.empty_layout)
    TextView emptyLayout;
    @BindView(R.id.layout_disappear)
    TextView layoutDisappear;
    @BindView(R.id.scrollView)
    CustomScrollView scrollView;
    @BindView(R.id.view_container)
    LinearLayout viewContainer;
    @BindView(R.id.custom_toast_loader)
    AnimatedImageView loader;

    /**
     * Set to an HH:mm format in the default locale by createViewsForRoute, before any row is
     * formatted.
     */
    SimpleDateFormat dateFormat;
    /**
     * Milliseconds taken from the "completedTripDepartureTime" extra. While it is non-null,
     * checkin logs a completed trip and skips the location checks, and rows with no other time
     * source use it in place of the current time.
     */
    Long completedDepartureTime = null;
    Geocoder geocoder;
    /**
     * First route of the leg parsed from routeString; initProgressAlgorithm replaces its steps
     * with the merged list.
     */
    Route route2;
    String routeString;
    Typeface regularTypeface;
    Typeface boldTypeface;
    Typeface semiboldTypeface;
    long startTimeMillis;
    /**
     * Start point of each merged step, in step order.
     */
    ArrayList latLngs = new ArrayList();
    RealmLocation checkinLocation;
    Integer vehicleId;
    /**
     * Milliseconds that now lies past the route's scheduled departure; stays 0 when the route has
     * no departure time.
     */
    long elapsedOffset = 0;
    /**
     * Both stay -1 until checkin reads a location fix.
     */
    double currentLat = -1;
    double currentLng = -1;
    /**
     * Set from CHECKOUT_EXTRA_KEY. It switches the button to checkout, takes the origin title from
     * Realm and makes checkin change the travel mode.
     */
    boolean fromCheckout = false;
    public static String CHECKOUT_EXTRA_KEY = "PLANNING_CHECKOUT_EXTRA_KEY";

    /**
     * Number of showLoader calls not yet matched by hideLoader. It never drops below zero.
     */
    private int loadingCount = 0;
    View.OnTouchListener mapTouchListener;

    /**
     * Last map padding accepted by onPanelSlide.
     */
    int slideOffset = 0;

    private Dialog progressDialog = null;

    /**
     * Resolves live origin and destination points, merges the route steps and builds the rows. Any
     * exception from row creation is logged and swallowed, so the screen keeps whatever rows were
     * already added.
     */
    private void initProgressAlgorithm(Realm realm) {
        TextView textView = findViewById(R.id.top_bar_title);
        textView.setText(getString(R.string.details));

        PSTrip trip = new PSTrip();
        trip.setRoute(route2);
        // When the destination's id equals the current-location token, the latest service fix is
        // written onto the shared active trip itself. With no service or no fix, the old location
        // stays.
        if (PSApplicationClass.getInstance().activeTrip.getDestination() != null) {
            if (PSApplicationClass.getInstance().activeTrip.getDestination().getId() != null &&
                    PSApplicationClass.getInstance().activeTrip.getDestination().getId().equals(PSPlanningActivity.currentLocationToken)) {
                PSLocationService service = PSLocationService.getInstance().isPresent() ? PSLocationService.getInstance().get() : null;
                Location location = service != null ? service.getLastLocation() : null;
                if (location != null) {
                    CoordLocation simpleLocation = new CoordLocation(location);
                    PSApplicationClass.getInstance().activeTrip.getDestination().setLocation(simpleLocation);
                }
            }
            trip.setDestination(PSApplicationClass.getInstance().activeTrip.getDestination());
        }
        // Same current-location handling as for the destination, applied to the origin.
        if (PSApplicationClass.getInstance().activeTrip.getOrigin() != null) {
            if (PSApplicationClass.getInstance().activeTrip.getOrigin().getId() != null &&
                    PSApplicationClass.getInstance().activeTrip.getOrigin().getId().equals(PSPlanningActivity.currentLocationToken)) {
                PSLocationService service = PSLocationService.getInstance().isPresent() ? PSLocationService.getInstance().get() : null;
                Location location = service != null ? service.getLastLocation() : null;
                if (location != null) {
                    CoordLocation simpleLocation = new CoordLocation(location);
                    PSApplicationClass.getInstance().activeTrip.getOrigin().setLocation(simpleLocation);
                }
            }
            trip.setOrigin(PSApplicationClass.getInstance().activeTrip.getOrigin());
        }
        trip.setTravel_mode(tripMode);

        // Every later index lookup and time calculation works on this merged list, because it
        // replaces route2's steps below.
        RealmList<Step> mergedSteps = PassengerUtils.mergeSteps(realm, route2.getSteps());
        for (int i = 0; i < mergedSteps.size(); i++) {
            CoordLocation startLocation = mergedSteps.get(i).getStart_location();
            latLngs.add(new LatLng(startLocation.getLat(), startLocation.getLng()));
        }
        route2.setSteps(mergedSteps);
        trip.setRoute(route2);

        try {
            // The route details state flag is cleared before the rows are built.
            PSApplicationClass.getInstance().preferencesManager.setRouteDetailsState(PSRouteDetailsActivity.this, false);
            createViewsForRoute(null);
        } catch (Exception e) {
            Timber.tag("psngr.planner").d(e, "ERROR initProgressAlgorithm");
            return;
        }
    }

    /**
     * Returns the departure stop name when the step has one. A non-transit step after index 0
     * takes the previous step's arrival stop, so a walk after a bus ride is titled with the bus's
     * arrival stop. Every other case falls back to the literal "Start".
     */
    private String getStepAddress(RealmList<Step> steps, Integer cnt) {
        String address;
        Step step = steps.get(cnt);
        if (step.getTransit_details() != null && step.getTransit_details().getDeparture_stop() != null) {
            address = step.getTransit_details().getDeparture_stop().getName();
        } else {
            if (step.travelMode() != TravelMode.TRANSIT && cnt > 0) {
                Step step2 = steps.get(cnt - 1);
                if (step2 != null && step2.getTransit_details() != null && step2.getTransit_details().getArrival_stop() != null) {
                    address = step2.getTransit_details().getArrival_stop().getName();
                } else {
                    address = "Start";
                }
            } else {
                address = "Start";
            }
        }
        return address;
    }

    private void bindStepAddress(RealmList<Step> steps, Integer cnt, TextView textView) {
        String stepAddress = this.getStepAddress(steps, cnt);
        textView.setText(stepAddress);
    }

    /**
     * Inflates one transit_cell row and appends it to viewContainer. With lastStep false it shows
     * the time and place where step cnt begins. With lastStep true it is the closing arrival row,
     * titled with the destination and timed at the end of the last step.
     */
    private void addStepCell(final RealmList<Step> steps, Integer cnt, boolean lastStep) {
        RelativeLayout row;
        RelativeLayout.LayoutParams parms;
        TextView startDateTV;
        TextView startDateTV2;
        View dotsView;
        TextView startLocTitleTV;
        TextView startLocTitle2TV;
        Step currStep;
        Step stepBefore;
        long startMillis = 0;

        LayoutInflater inflater = LayoutInflater.from(this);
        row = (RelativeLayout) inflater.inflate(R.layout.transit_cell, null, false);
        parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.cell_size));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(parms);

        startDateTV = row.findViewById(R.id.locationViewDate);
        startDateTV2 = row.findViewById(R.id.locationViewDateDeparture);
        startLocTitleTV = row.findViewById(R.id.locationViewTitle);
        startLocTitle2TV = row.findViewById(R.id.locationViewTitle2);

        startLocTitleTV.setTypeface(semiboldTypeface);
        startDateTV.setTypeface(regularTypeface);
        startLocTitle2TV.setTypeface(regularTypeface);

        // The departure date view and the dots view are hidden in every row.
        startDateTV2.setVisibility(View.GONE);

        dotsView = row.findViewById(R.id.dots);
        dotsView.setVisibility(View.GONE);

        startLocTitle2TV.setVisibility(View.VISIBLE);

        if (lastStep) {
            // The closing row has nothing below it, so its connecting line is hidden.
            row.findViewById(R.id.line).setVisibility(View.GONE);

            currStep = steps.get(cnt);

            if (cnt > 0) {
                stepBefore = steps.get(cnt - 1);
            } else {
                stepBefore = null;
            }

            PSTrip activeTrip = PSApplicationClass.getInstance().activeTrip;
            // A named destination is shown directly, and its address line only when it is not
            // blank.
            if (activeTrip.getDestination() != null && activeTrip.getDestination().getName() != null) {
                startLocTitleTV.setText(activeTrip.getDestination().getName());
                if (activeTrip.getDestination().getAddress() != null && !activeTrip.getDestination().getAddress().trim().isEmpty()) {
                    startLocTitle2TV.setText(activeTrip.getDestination().getAddress());
                    startLocTitle2TV.setVisibility(View.VISIBLE);
                } else {
                    startLocTitle2TV.setVisibility(View.GONE);
                }
            }
            else if (activeTrip.getDestination() != null) {
                // A destination without a name is resolved asynchronously. The row is already
                // added by then, so the callback edits its text views in place. It tries the
                // nearest known destination first, then the first geocoder line. If both yield
                // nothing, the title stays empty. No lookup, and no callback, while another is in flight.
                if (!PSApplicationClass.getInstance().isPathInFlight("destinations")) showLoader();
                Destination.getNearestDestination(this, null, String.valueOf(activeTrip.getDestination().getLocation().getLat()), String.valueOf(activeTrip.getDestination().getLocation().getLng()), new ListResultListener() {
                    @Override
                    public void onListResult(List result) {
                        // Runs even when the showLoader call above was skipped. hideLoader keeps
                        // the count at zero or above.
                        hideLoader();
                        Destination dest = null;
                        if (result != null && result.size() > 0) {
                            dest = (Destination) result.get(0);
                        }

                        if (dest != null) {
                            if (!TextUtils.isEmpty(dest.getName())) {
                                startLocTitleTV.setText(dest.getName());
                                startLocTitle2TV.setText(dest.getAddress());
                                startLocTitle2TV.setVisibility(View.VISIBLE);
                            } else {
                                startLocTitleTV.setText(dest.getAddress());
                                startLocTitle2TV.setVisibility(View.GONE);
                            }
                        } else {
                            Geocoder geocoder = new Geocoder(PSRouteDetailsActivity.this, Locale.getDefault());
                            List<Address> destList = null;
                            try {
                                destList = geocoder.getFromLocation(PSApplicationClass.getInstance().activeTrip.getDestination().getLocation().getLat(), PSApplicationClass.getInstance().activeTrip.getDestination().getLocation().getLng(), 1);
                            } catch (IOException e) {
                                Timber.tag("psngr.places").d(e, "ERROR geocoder getFromLocation");
                            }
                            if (destList != null && !destList.isEmpty()) {
                                // getMaxAddressLineIndex is -1 for an address with no lines, which
                                // gives an empty title.
                                String address = destList.get(0).getMaxAddressLineIndex() > -1 ? destList.get(0).getAddressLine(0) : "";
                                startLocTitleTV.setText(address);
                                startLocTitle2TV.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                // Without a destination, the title reads as the current location and the second
                // line is hidden.
                startLocTitleTV.setText(getString(R.string.location_current));
                startLocTitle2TV.setVisibility(View.GONE);
            }

            // After a transit step, arrival is that step's arrival time plus this step's duration,
            // both in seconds. For example, 36,000 s + 300 s = 36,300 s, shown from 36,300,000 ms.
            if (stepBefore != null && stepBefore.travelMode() == TravelMode.TRANSIT && stepBefore.getTransit_details() != null) {
                String arrivalTime2 = stepBefore.getTransit_details().getArrival_time().getValue();
                startMillis = (Long.parseLong(arrivalTime2) + currStep.getDuration().getValue()) * 1000L;
                startDateTV.setText(dateFormat.format(Long.valueOf(startMillis)));
            } else {
                long atime = completedDepartureTime != null ? completedDepartureTime : System.currentTimeMillis();
                // completedDepartureTime is in milliseconds, so it is cut to seconds before the
                // step duration is added. For example, 5,000,000 ms becomes 5000 s, plus 120 s
                // gives 5120 s, which is 5,120,000 ms. The durations of all steps up to the last
                // one are added here.
                long durationSum = 0;
                for (int i = 0; i <= cnt; i++) {
                    if (steps.get(i).getDuration() != null) {
                        durationSum += steps.get(i).getDuration().getValue();
                    }
                }
                startMillis = (atime / 1000L + durationSum) * 1000L;
                startDateTV.setText(dateFormat.format(Long.valueOf(startMillis)));
            }

            startDateTV.setVisibility(View.VISIBLE);
        } else {
            // Non-final rows show the line that links them to the next row.
            row.findViewById(R.id.line).setVisibility(View.VISIBLE);

            currStep = steps.get(cnt);
            Long arrivalTime;
            if (cnt > 0) {
                stepBefore = steps.get(cnt - 1);
            } else {
                stepBefore = null;
            }
            TravelMode travelMode = currStep.travelMode();
            // Defaults to the current time. The branches below override it by priority: a transit
            // step's own departure, then the previous transit step's arrival, then for the first
            // row the route departure or the completed departure time.
            startMillis = System.currentTimeMillis();

            if (travelMode == TravelMode.TRANSIT) {
                arrivalTime = Long.valueOf(currStep.getTransit_details().getDeparture_time().getValue());
                startMillis = arrivalTime * 1000;
            } else if (stepBefore != null && stepBefore.travelMode() == TravelMode.TRANSIT) {
                // get the arrival time from the step before (as long as it was a transit step)
                String arrivalTime2 = stepBefore.getTransit_details().getArrival_time().getValue();
                startMillis = Long.parseLong(arrivalTime2) * 1000L;
            } else {
                // if the first step
                if (cnt == 0) {
                    // A route without a departure time starts at the completed-trip time if one
                    // was passed, otherwise at now.
                    if (route2.getDeparture_time() == null) {
                        startMillis = completedDepartureTime != null ? completedDepartureTime : System.currentTimeMillis();
                    } else {
                        String startTime = route2.getDeparture_time().getValue();
                        startMillis = Long.parseLong(startTime) * 1000L;
                    }
                } else {

                    // A later non-transit step keeps the current time unless it carries its own
                    // transit departure time.
                    if (currStep.getTransit_details() != null && currStep.getTransit_details().getDeparture_time() != null) {
                        String departTime = currStep.getTransit_details().getDeparture_time().getValue();
                        startMillis = Long.parseLong(departTime) * 1000L;
                    }
                }
            }
            startDateTV.setText(dateFormat.format(Long.valueOf(startMillis)));
            startDateTV.setVisibility(View.VISIBLE);

            // Only the first row is titled from the trip origin. Later rows use the stop names
            // chosen by getStepAddress.
            if (cnt == 0) {
                if (fromCheckout) {
                    // When coming from checkout, the origin address is read from the stored
                    // Destination with the active trip's origin id, and the thread Realm is
                    // released right after.
                    Realm realm = RealmManager.getThreadRealm();
                    Destination destination = Destination.getDestinationByID(realm, PSTrip.getActiveTrip(realm).getOrigin().getId());
                    String address = destination.getAddress();
                    startLocTitleTV.setText(address);
                    RealmManager.closeForCurrentThread();
                } else {
                    PSTrip activeTrip = PSApplicationClass.getInstance().activeTrip;
                    if (activeTrip.getOrigin() != null && activeTrip.getOrigin().getName() != null) {
                        startLocTitleTV.setText(activeTrip.getOrigin().getName());
                        if (activeTrip.getOrigin().getAddress() != null && !activeTrip.getOrigin().getAddress().trim().isEmpty()) {
                            startLocTitle2TV.setText(activeTrip.getOrigin().getAddress());
                            startLocTitle2TV.setVisibility(View.VISIBLE);
                        } else {
                            startLocTitle2TV.setVisibility(View.GONE);
                        }
                    }
                    else if (activeTrip.getOrigin() != null) {
                        // Unlike the destination lookup, the loader count is always raised here.
                        // updateOriginName lowers it again when the result arrives.
                        showLoader();
                        Destination.getNearestDestination(PSRouteDetailsActivity.this, null, String.valueOf(activeTrip.getOrigin().getLocation().getLat()), String.valueOf(activeTrip.getOrigin().getLocation().getLng()), result -> updateOriginName(startLocTitleTV, startLocTitle2TV, activeTrip, result) );
                        }
                    else {
                        startLocTitleTV.setText(getString(R.string.location_current));
                        startLocTitle2TV.setVisibility(View.GONE);
                    }
                }
            } else {
                bindStepAddress(steps, cnt, startLocTitleTV);
                startLocTitle2TV.setVisibility(View.GONE);
            }

        }

        viewContainer.addView(row);
    }

    /**
     * Builds all rows for route2 in order, then adds a spacer and notifies the listener with an
     * empty string. It returns before adding anything when there is no route.
     */
    private void createViewsForRoute(StringSelectionListener stringSelectionListener) {
        dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());;
        if(route2 == null){
            Timber.tag("psngr.trips").e("ERROR createViewsForRoute no route!!");
            return;
        }
        RealmList<Step> steps = route2.getSteps();


        if(route2.getDeparture_time() != null){
            // The departure value is in seconds, so it is scaled to milliseconds before
            // elapsedOffset is taken against the current time.
            startTimeMillis = Long.parseLong(route2.getDeparture_time().getValue()) * 1000L;
            elapsedOffset = System.currentTimeMillis() - startTimeMillis;
        }
        else {
            startTimeMillis = System.currentTimeMillis();
        }


        // Each step adds a time row and a mode row, and the last step also adds the closing
        // arrival row. Three steps give seven rows: cell0, pic0, cell1, pic1, cell2, pic2,
        // arrival.
        for (int cnt = 0; cnt < steps.size(); cnt++) {
            if(cnt < steps.size() - 1){
                addStepCell(steps, cnt, false);
                addStepPicCell(steps, cnt);
            }
            if(cnt == steps.size() - 1) {
                addStepCell(steps, cnt, false);
                addStepPicCell(steps, cnt);
                addStepCell(steps, cnt, true);
            }
        }

        // After 200 ms on the calling thread's looper, the list is scrolled by two pixels scaled
        // by AppState.density.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollBy(0, (int)(2 * AppState.density));
            }
        }, 200);

        // Must come after the rows so the spacer ends up last. It also releases one loader count.
        addBottomSpacer();

        // The only caller in this class passes null, so nothing is notified there.
        if(stringSelectionListener != null) {
            stringSelectionListener.onStringSelected("");
        }
    }

    /**
     * Appends an empty row one cell high below the steps, then releases one loader count, which
     * matches the showLoader in setupViews.
     */
    public void addBottomSpacer() {
        RelativeLayout.LayoutParams parms;
        RelativeLayout row;

        row = new RelativeLayout(this);
        parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.cell_size));
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(parms);
        viewContainer.addView(row);
        hideLoader();
    }

    /**
     * A first press while the panel is collapsed expands it. A press while it is expanded closes
     * the screen.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {

        if(mSlidingUpPanelLayout.isPanelExpanded()){
            finish();
        }
        else {
            mSlidingUpPanelLayout.expandPanel();
        }
    }

    /**
     * Padding falls from sidePadding at offset 0 to 0 at offset 1, and values under cameraPadding
     * are ignored. With sidePadding 800 and cameraPadding 300, offset 0.5 gives 400, which is
     * kept. Offset 0.75 gives 200, which is rejected, so the map stays at 400.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset1) {
        int newSlideOffset = (int) (sidePadding - (sidePadding * slideOffset1));
        if (newSlideOffset >= cameraPadding) {
            slideOffset = newSlideOffset;
        }

        setMapPosition(true, slideOffset, cameraPadding, false, tripMode);
    }

    @Override
    public void onPanelExpanded(View panel) {
        // When expanded, the list scrolls, the overlay collapses the panel on a tap, and the map
        // is framed with sidePadding.
        scrollView.setScrollingEnabled(true);
        mapClicker.setOnTouchListener(mapTouchListener);
        backButtonIV.setImageResource(R.drawable.back_selector_black);
        setMapPosition(true, sidePadding, cameraPadding, true, tripMode);
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // When collapsed, the list stops scrolling, the overlay loses its touch listener and the
        // map is framed with cameraPadding in "completed" style.
        scrollView.setScrollingEnabled(false);
        mapClicker.setOnTouchListener(null);
        backButtonIV.setImageResource(R.drawable.x_selector);
        setMapPosition(true, cameraPadding, cameraPadding, false, "completed");
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    /**
     * Inflates the row that describes how step cnt is travelled: an icon, a headline with mode,
     * distance or stops and duration, and a second line. It opens the thread Realm for the unit
     * and vehicle lookups and releases it at the end.
     */
    public void addStepPicCell(RealmList<Step> steps, Integer cnt) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.transit_cell_pic, null, false);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.cell_size));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(parms);

        TextView tv1TV = row.findViewById(R.id.tv1);
        TextView tv2TV = row.findViewById(R.id.tv2);

        tv1TV.setTypeface(boldTypeface);
        tv2TV.setTypeface(regularTypeface);

        AnimatedImageView imageView = row.findViewById(R.id.image);
        Double distance = 0.;
        Realm realm = RealmManager.getThreadRealm();
        boolean isImperial = PassengerUtils.isImperialCountry(realm, PSRouteDetailsActivity.this);

        Step currStep = steps.get(cnt);

        Distance dist = currStep.getDistance();
        if(dist != null) {
            // Meters are converted by the imperial flag, and the unit label below is picked by the
            // same check. With no distance the value stays 0.
            distance = ExpenseTagUtils.convertMeters(isImperial, (double) dist.getValue());
        }

        String units;
        if(PassengerUtils.isImperialCountry(realm, PSRouteDetailsActivity.this)) {
            units = " mi";
        } else {
            units = " km";
        }

        String imgUrl = null;

        if (currStep.travelMode() == TravelMode.TRANSIT) {
            Transit_details ds = currStep.getTransit_details();
            // A known vehicle type maps to a bundled icon. Otherwise the vehicle's icon path is
            // loaded with an "http:" prefix, and transit_black is shown while it loads and on
            // failure.
            if (ds != null && ds.getLine() != null && ds.getLine().getVehicle() != null && ds.getLine().getVehicle().getType() != null && !ds.getLine().getVehicle().getType().contains("null")) {
                imageView.setImageResource(PassengerUtils.getTravelModeIcon(currStep.getTransit_details().getLine().getVehicle().getType()));
            } else if (ds != null && ds.getLine() != null && ds.getLine().getVehicle() != null) {
                String prefix = "http:";
                imgUrl = prefix + ds.getLine().getVehicle().getIcon();
                Picasso.with(this).load(imgUrl).placeholder(R.drawable.transit_black).error(R.drawable.transit_black).into(imageView);
            }
            // Gives text such as "<vehicle name> <line> (<n> stops, <duration>)". A missing name,
            // line or stop count becomes an empty string, and a missing duration is formatted as
            // 0.
            tv1TV.setText(String.format("%s %s (%s stops, %s)",
                    ds != null && ds.getLine() != null && ds.getLine().getVehicle() != null && ds.getLine().getVehicle().getName() != null ? ds.getLine().getVehicle().getName() : "",
                    ds != null && ds.getLine() != null && ds.getLine().getShort_name() != null ? ds.getLine().getShort_name() : "",
                    (currStep.getTransit_details()) != null ?
                            (String.format(Locale.ENGLISH, "%d", currStep.getTransit_details().getNum_stops())) :
                            (""),
                    PassengerUtils.formatDuration(currStep.getDuration() != null ?
                            (currStep.getDuration().getValue()) : (0), this)));

            // The second line shows "To: " followed by the headsign only when one exists.
            if(ds != null && ds.getHeadsign() != null) {
                tv2TV.setText(String.format("To: %s", ds.getHeadsign()));
            }
        } else {
            String type;
            TravelMode direction = currStep.travelMode();
            // Walking and bicycling hide the second line. Any other non-transit mode is treated as
            // driving and shows the chosen vehicle's name when vehicleId is set.
            if(direction == TravelMode.WALKING){
                type = getString(R.string.Walk);
                tv2TV.setVisibility(View.GONE);
            } else if(direction == TravelMode.BICYCLING){
                type = getString(R.string.Bike);
                tv2TV.setVisibility(View.GONE);
            } else {
                type = getString(R.string.Drive);
                imgUrl = PSApplicationClass.getInstance().activeTrip.getUserVehicleIconKey(realm);
                if (vehicleId != null) {
                    UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
                    tv2TV.setText(userVehicle.name(this, true));
                }
            }
            if(currStep.getDuration() != null) {
                // Distance is rounded to one decimal, for example "Walk (1.2 km, ...)". Without a
                // duration, a plain 0 is put in its place.
                tv1TV.setText(String.format("%s (%s %s, %s)", type, PassengerUtils.formatOneDecimal(distance), units, PassengerUtils.formatDuration(currStep.getDuration().getValue(), this)));
            } else {
                tv1TV.setText(String.format("%s (%s %s, %s)", type, PassengerUtils.formatOneDecimal(distance), units, 0));
            }

            // Only the driving branch sets imgUrl here, so a driving row with a vehicle icon key
            // uses that icon. All other rows use the mode's colour icon.
            if(imgUrl != null){
                imageView.setImageResource(PassengerUtils.getTravelModeIcon(imgUrl));
            } else {
                imageView.setImageResource(direction.getColorIconResId());
            }
        }
        viewContainer.addView(row);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Chooses one of three flows. With a completed departure time it logs the finished trip
     * through completeTrip behind a progress dialog. From checkout it changes the active trip's
     * travel mode. Otherwise, with a location fix, it checks in near the current position through
     * the planner.
     */
    @OnClick(R.id.checkin_container)
    public void checkin() {
        // A location service is only required for a live check-in. Completed trips pass this check
        // even with location off.
        if (!PassengerUtils.isLocationEnabled(this) && completedDepartureTime == null) {
            AlertDialogs.showOneButtonDialog(PSRouteDetailsActivity.this, getString(R.string.no_location_title), getString(R.string.no_location_message), getString(R.string.OK), null, null);
            return;
        }

        PSTrip activeTrip = PSApplicationClass.getInstance().activeTrip;
        // The first vehicle on the active trip is used, or null when there is none.
        Integer tripVehicleId = null;
        if (activeTrip.getUser_vehicles() != null && !activeTrip.getUser_vehicles().isEmpty()) {
            tripVehicleId = activeTrip.getUser_vehicles().get(0);
        }

        if(completedDepartureTime != null) {
            progressDialog = AlertDialogs.showProgressDialog(this);
            CheckInPlanner.getInstance(this).completeTrip(routeString, completedDepartureTime, tripMode, tripVehicleId, activeTrip.getOrigin(), activeTrip.getDestination(), this, (response, error, reqCode) -> onCheckinResult(response, error, reqCode));
            return;
        }

        PSLocationService locationService = PSLocationService.getInstance().isPresent() ? PSLocationService.getInstance().get() : null;
        // Without a running location service the tap does nothing, and no Realm is opened.
        if (locationService == null) {
            return;
        }

        Location loc = locationService.getLastLocation();
        Realm realm = RealmManager.getThreadRealm();
        if (fromCheckout) {
            CheckInPlanner.changeTravelMode(PSTrip.getActiveTrip(realm), route2, loader, this, tripMode, activeTrip.getDestination());
        } else if (loc != null) {
            currentLat = loc.getLatitude();
            currentLng = loc.getLongitude();

            showLoader();
            // The button is disabled for the duration of the request and is handed to the planner
            // along with the loader.
            findViewById(R.id.new_trip_button).setEnabled(false);

            ArrayList<Destination> recentSuggestions = new ArrayList<>(Destination.getRecents(realm));
            ArrayList<Destination> limitedSuggestions = new ArrayList<>();
            // A recent place counts as nearby when it lies under 100 from the fix. With an
            // accuracy between 0 and 200, it also counts when distance minus accuracy is under
            // 100: distance 250 with accuracy 180 gives 70, so it counts. Places stored at
            // latitude 0 are skipped.
            for(int i = 0; i < recentSuggestions.size(); i++){
                double distance = 0;
                if (recentSuggestions.get(i).getLocation().getLat() != 0) {
                    distance = PassengerUtils.diagonalDistance(new LatLng(recentSuggestions.get(i).getLocation().getLat(), recentSuggestions.get(i).getLocation().getLng()), new LatLng(currentLat, currentLng));
                    float accuracy = loc.getAccuracy();
                    if (distance < 100 || (accuracy > 0 && accuracy < 200 && (distance - accuracy < 100))) {
                        limitedSuggestions.add(recentSuggestions.get(i));
                    }
                }
            }

            // If at least one recent place is nearby and a destination exists, the destination is
            // updated or checked in at a location built from the fix. Otherwise the place is
            // resolved from the coordinates first.
            if(!limitedSuggestions.isEmpty() && activeTrip.getDestination() != null) {
                checkinLocation = new RealmLocation(currentLat, currentLng, System.currentTimeMillis(), activeTrip.getDestination().getAddress(), true);

                // Visited counts are compared as strings, so "9" sorts after "10". The list is
                // then reversed into descending order.
                Collections.sort(limitedSuggestions, (obj1, obj2) -> String.valueOf(obj1.getVisited_count()).compareToIgnoreCase(String.valueOf(obj2.getVisited_count())));
                Collections.reverse(limitedSuggestions);
                CheckInPlanner.getInstance(this).updateDestinationOrCheckIn(this, activeTrip, checkinLocation, routeString, findViewById(R.id.new_trip_button), loader, destinationId -> onRecentsResponse(destinationId));
            }
            else {
                CheckInPlanner.getInstance(this).resolvePlaceAndCheckIn(this, currentLat, currentLng, activeTrip, routeString, findViewById(R.id.new_trip_button), loader, System.currentTimeMillis(), destinationId -> onNewTripResponse(destinationId));
            }
        } else {
            // Without a fix, it only logs when location is enabled. Otherwise the no-GPS dialog
            // appears only when isRefreshDue allows it.
            if (PassengerUtils.isLocationEnabled(this) || completedDepartureTime != null) {
                Timber.tag("psngr.planner").d("checkin: no location fix yet");
            } else if(PassengerUtils.isRefreshDue(this)) {
                NoGpsDialog.showNoGpsDialog(PSRouteDetailsActivity.this, null);
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Dismisses the progress dialog opened by checkin. Success marks the trip as completed and
     * returns RESULT_OK. The screen closes in both cases.
     */
    private void onCheckinResult(JSONObject response, VolleyError error, String reqCode) {
        progressDialog.dismiss();

        if (error == null) {
            PSApplicationClass.getInstance().preferencesManager.setTripCompleted(PSRouteDetailsActivity.this, true );
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * An empty destination id in the response triggers the rating prompt.
     */
    private void onRecentsResponse(String response) {
        if(Objects.equals(response, "")){
            PassengerUtils.showRatePrompt(PSRouteDetailsActivity.this);
        }
    }

    /**
     * Same rule as onRecentsResponse, for the resolve-place path.
     */
    private void onNewTripResponse(String response) {
        if(Objects.equals(response, "")){
            PassengerUtils.showRatePrompt(PSRouteDetailsActivity.this);
        }
    }

    /**
     * Lowers the count without going below zero, and hides the loader only when no request still
     * holds it.
     */
    public void hideLoader() {
        if(loadingCount > 0){
            loadingCount --;
        }
        if(loader != null && loadingCount == 0) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Raises the count and shows the loader if it is not already visible.
     */
    public void showLoader() {
        loadingCount ++;
        if(loader != null && loader.getVisibility() != View.VISIBLE) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the first row's origin titles when the nearest-destination lookup returns. A named
     * result shows its name, and its address only when not blank. An unnamed result shows its
     * address alone. With no result, the first geocoder line is used. If nothing is found, the
     * titles stay unchanged.
     */
    private void updateOriginName(TextView startLocTitleTV, TextView startLocTitle2TV, PSTrip activeTrip, List result) {
        hideLoader();
        Destination dest = null;
        if (result != null && !result.isEmpty()) {
            dest = (Destination) result.get(0);
        }

        if (dest != null) {
            if (!TextUtils.isEmpty(dest.getName())) {
                startLocTitleTV.setText(dest.getName());
                if (dest.getAddress() != null && !dest.getAddress().trim().isEmpty()) {
                    startLocTitle2TV.setText(dest.getAddress());
                    startLocTitle2TV.setVisibility(View.VISIBLE);
                } else {
                    startLocTitle2TV.setVisibility(View.GONE);
                }
            } else {
                startLocTitleTV.setText(dest.getAddress());
                startLocTitle2TV.setVisibility(View.GONE);
            }
        } else {
            Geocoder geocoder = new Geocoder(PSRouteDetailsActivity.this, Locale.getDefault());
            List<Address> destList = null;
            try {
                destList = geocoder.getFromLocation(activeTrip.getOrigin().getLocation().getLat(), activeTrip.getOrigin().getLocation().getLng(), 1);
            } catch (IOException e) {
                Timber.tag("psngr.places").d(e, "ERROR geocoder getFromLocation");
            }
            if (destList != null && !destList.isEmpty()) {
                String address = destList.get(0).getMaxAddressLineIndex() > -1 ? destList.get(0).getAddressLine(0) : "";
                startLocTitleTV.setText(address);
                startLocTitle2TV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the scroll position as a string from CustomScrollView. The map overlay takes taps
     * only while the list is scrolled to the top.
     */
    private void onScrollChanged(String scrollY) {
        scrollOffset = Integer.valueOf(scrollY);
        if (scrollOffset == 0) {
            mapClicker.setOnTouchListener(mapTouchListener);
        } else {
            mapClicker.setOnTouchListener(null);
        }

        // The top bar stays translucent until the list has scrolled past half of
        // AppState.screenHeight, the same height given to mapClicker in setupViews.
        if(scrollOffset < (int) AppState.screenHeight / 2) {
            topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorNavTranslucent));
        } else {
            topBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorNavBar));
        }
    }

    private void onRouteLoaded(String completed){
        // Transit routes with more than one step hide layoutDisappear. Otherwise, when
        // AppState.screenWidth exceeds 1000, it gets a fixed height of 98 scaled by
        // AppState.density below the list.
        if (tripMode != null && tripMode.equalsIgnoreCase("TRANSIT") && route2.getSteps().size() > 1) {
            layoutDisappear.setVisibility(View.GONE);
        }
        else if (AppState.screenWidth > 1000) {
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (98 * AppState.density));
            lparam.addRule(RelativeLayout.BELOW, R.id.view_container);
            layoutDisappear.setLayoutParams(lparam);
        }

        // The map's destination label uses the destination's address, then its name, then an empty
        // string. Without a destination it uses the route's end address, or the current location
        // text.
        String destAddress = "";
        Destination destination = PSApplicationClass.getInstance().activeTrip.getDestination();
        if (destination != null) {
            destAddress = destination.getAddress() != null ? destination.getAddress() : (destination.getName()!=null?destination.getName():"");
        } else {
            destAddress = route2.getEnd_address() != null ? route2.getEnd_address() : getString(R.string.location_current);
        }

        // Draws all steps on the map in "completed" style. An "error" reply makes
        // RetryOnErrorListener reopen this screen.
        createRouteOnMapWithSteps(route2.getSteps(), route2.getStart_address(), destAddress, true, "completed", sidePadding, new RetryOnErrorListener(this));

        // Releases the loader count held since setupViews.
        hideLoader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the location service from reporting progress to this screen while it is paused.
        PSLocationService.getInstance().ifPresent(service -> service.progressListener = null);
    }

    /**
     * Sizes the map overlay, reads the extras, parses the route and starts the row and map build,
     * in that order. Without a "route" extra it returns before any route work, so no rows or map
     * route are built.
     */
    private void setupViews() {
        ViewGroup.LayoutParams newViewParams = mapClicker.getLayoutParams();
        // mapClicker and emptyLayout both take half of AppState.screenHeight, and the same value
        // is the scrollable view's padding below.
        newViewParams.height = (int)AppState.screenHeight / 2;
        mapClicker.setLayoutParams(newViewParams);

        ViewGroup.LayoutParams emptyViewParams = emptyLayout.getLayoutParams();
        emptyViewParams.height =  (int)AppState.screenHeight / 2;
        emptyLayout.setLayoutParams(emptyViewParams);

        // This count is released by addBottomSpacer or onRouteLoaded.
        showLoader();

        geocoder = new Geocoder(this, Locale.getDefault());

        // Consumes every touch on the overlay, and collapses an expanded panel when the finger is
        // lifted.
        mapTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean consumed;

                switch (action) {
                    case MotionEvent.ACTION_UP:
                        if (mSlidingUpPanelLayout.isPanelExpanded()) {
                            mSlidingUpPanelLayout.collapsePanel();
                        }
                        consumed = true;
                        break;
                    default:
                        consumed = true;
                }

                return consumed;
            }
        };
        mapClicker.setOnTouchListener(mapTouchListener);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("route")) {
                if (extras.containsKey(CHECKOUT_EXTRA_KEY)) {
                    fromCheckout = extras.getBoolean(CHECKOUT_EXTRA_KEY, false);
                }

                routeString = extras.getString("route");
                // The travel mode comes from the shared active trip, not from the extras.
                tripMode = PSApplicationClass.getInstance().activeTrip.getTravel_mode();
                if (extras.containsKey("completedTripDepartureTime")) {
                    // The presence of this extra relabels the button and sends checkin down the
                    // completed-trip path.
                    completedDepartureTime = extras.getLong("completedTripDepartureTime");
                    ((TextView)findViewById(R.id.new_trip_button)).setText(getString(R.string.log_completed_trip));
                }
                if (PSApplicationClass.getInstance().activeTrip.getUser_vehicles() != null && PSApplicationClass.getInstance().activeTrip.getUser_vehicles().size() > 0) {
                    vehicleId = (PSApplicationClass.getInstance().activeTrip.getUser_vehicles().get(0));
                }
                // Both flags hide the check-in container and show a caution, with
                // mustChooseDepartureTime taking precedence when both are set.
                if (extras.containsKey("mustChooseDepartureTime")) {
                    findViewById(R.id.checkin_container_layout).setVisibility(View.GONE);
                    findViewById(R.id.updated_on_container_holder).setVisibility(View.GONE);
                    findViewById(R.id.caution).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.add_departure_time_text)).setTypeface(regularTypeface);
                    ((TextView)findViewById(R.id.add_departure_time_text)).setVisibility(View.VISIBLE);
                    findViewById(R.id.updated_on_container).setBackgroundResource(R.drawable.rounded_top_yellow_bigger);
                }
                else if (extras.containsKey("notNear")) {
                    findViewById(R.id.checkin_container_layout).setVisibility(View.GONE);
                    findViewById(R.id.updated_on_container_holder).setVisibility(View.GONE);
                    findViewById(R.id.cannot_checkin1).setVisibility(View.VISIBLE);
                    findViewById(R.id.cannot_checkin2).setVisibility(View.VISIBLE);
                    findViewById(R.id.caution).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.cannot_checkin1)).setTypeface(regularTypeface);
                    ((TextView)findViewById(R.id.cannot_checkin2)).setTypeface(regularTypeface);
                    findViewById(R.id.updated_on_container).setBackgroundResource(R.drawable.rounded_top_yellow_bigger);
                }
        } else {
            return;
        }

        try {
            // Only the first leg's route is shown.
            route2 = Leg.firstLegFromRouteString(routeString);

            mSlidingUpPanelLayout.setContext(this);
            scrollView.setContextAndCallback(this, scrollY -> onScrollChanged(scrollY));
            mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);
            scrollView.setScrollingEnabled(true);
            // This local shadows the inherited cameraPadding field for the rest of the try block.
            int cameraPadding = (int)AppState.screenHeight / 2;
            mSlidingUpPanelLayout.setScrollableView(scrollView, cameraPadding);
            mSlidingUpPanelLayout.setPanelSlideListener(this);
            mSlidingUpPanelLayout.setSlidingEnabled(true);
            Realm realm = RealmManager.getThreadRealm();
            // With an active trip the button reads Checkout or Update depending on fromCheckout.
            // Otherwise it keeps its layout text or the completed-trip text.
            if(PSTrip.hasActiveTrip(realm)) {
                if (fromCheckout) {
                    ((TextView)findViewById(R.id.new_trip_button)).setText(getString(R.string.checkout));
                    ((TextView) findViewById(R.id.new_trip_button)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_checkout), null,null,null);
                } else {
                    ((TextView) findViewById(R.id.new_trip_button)).setText(getString(R.string.Update));
                    ((TextView) findViewById(R.id.new_trip_button)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_update_vehicle), null,null,null);
                }
            }
            ArrayList routeLatLngs = route2.getLatLngs();
            // The rows are built before the map starts loading, and initMap calls onRouteLoaded
            // once the map route is ready.
            initProgressAlgorithm(realm);

            initMap(sidePadding, routeLatLngs, timeOffset -> onRouteLoaded(timeOffset));

            // Releases the thread Realm opened above after both setup steps.
            RealmManager.closeForCurrentThread();

        } catch (Exception e) {
            // Any failure during route setup is only logged, leaving the screen partly built.
            Timber.tag("psngr.planner").d(e, "ERROR initTrip route details");
        }
    }

    /**
     * The activity is recreated on every configuration change it handles, and the configuration is
     * then applied to the base context.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    /**
     * Binds the views, locks portrait orientation and loads the fonts before setupViews, because
     * the rows and the extras handling use these typefaces.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        regularTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        semiboldTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        boldTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_bold);
        findViewById(R.id.checkin_container_layout).setPadding(0, 0, 0, PassengerUtils.getZeroValue(this));
        locked = true;
        setupViews();
    }
}
