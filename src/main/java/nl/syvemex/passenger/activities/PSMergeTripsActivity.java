/*
 * Shows one day's trips on a map above a scrollable list of trip rows, and lets the user merge all
 * of them, merge single pairs, or refuse merging, handing the outcome back through the activity
 * result. onCreate binds the views and calls initialize, which reads the "date" extra (epoch
 * seconds) and fetches that day's trips; parseTripsResponse fills tripIds and totalDistance. Trips
 * stored without details are fetched next, and then renderTripRows builds the map, the header and
 * one row per trip. tripIds, abortedTripIds and tripViews are shared by the row click handlers,
 * handleMergeResult, merge and mergeDismiss. Every RealmManager.getThreadRealm call in this class
 * is followed by closeForCurrentThread in the same method or callback.
 */
package nl.syvemex.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also acts as the sliding panel's listener, so the panel callbacks below move the map camera
 * padding and turn list scrolling and the map overlay's touch handling on or off.
 */
public class PSMergeTripsActivity extends MapBaseActivity implements SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Result extra: ids of the trips that remain after merging.
     */
    public static String MERGED_TRIP_IDS_EXTRA = "mergedTripIds";
    /**
     * Result extra: ids of the trips that were merged into another trip.
     */
    public static String ABORTED_TRIP_IDS_EXTRA = "abortedTripIds";
    /**
     * Its text is replaced by the individual-merge tooltip once handleMergeResult has processed a
     * single-pair merge.
     */
    @BindView(R.id.buttons_tooltip)
    TextView buttonsTooltip;
    @BindView(R.id.merge_button)
    TextView mergeAllButton;
    /**
     * Besides refusing the merge, its visibility works as state: handleMergeResult hides it after
     * a pair merge, and merge() checks for GONE to decide whether to return results instead of
     * merging everything.
     */
    @BindView(R.id.merge_dismiss)
    TextView mergeDismissButton;
    /**
     * Overlay on the map; while the map is collapsed it carries touchListener, so a touch-up
     * expands the map.
     */
    @BindView(R.id.mapClicker)
    TextView mapClicker;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.mapContainer)
    RelativeLayout mapContainer;
    @BindView(R.id.bottom_container)
    LinearLayout bottomContainer;
    @BindView(R.id.view_container)
    LinearLayout viewContainer;
    @BindView(R.id.buttons_container)
    LinearLayout buttonsContainer;
    @BindView(R.id.back_button_iv)
    ImageView backButtonIV;
    /**
     * Shown while a merge-all or refuse request is in flight and hidden in their callbacks or
     * error paths.
     */
    @BindView(R.id.loader_container)
    AnimatedImageView loader;
    /**
     * Created in initialize; attached by collapseMap and onPanelExpanded and detached by expandMap
     * and onPanelCollapsed.
     */
    View.OnTouchListener touchListener; // map touch-listener for merge-activity
    @BindView(R.id.scrollView)
    CustomScrollView scrollView;
    /**
     * Most recent slide offset that was not below cameraPadding; onPanelSlide keeps the earlier
     * value when a new offset falls under that floor.
     */
    int currentOffset = 0;
    /**
     * String ids of the day's trips in the order the server returned them. merge() uses the first
     * id as the trip the others are merged into, and handleMergeResult removes ids as trips are
     * merged away.
     */
    ArrayList tripIds = new ArrayList();
    /**
     * Collects ids that were merged into another trip, across single-pair merges and merge-all; it
     * is returned under ABORTED_TRIP_IDS_EXTRA.
     */
    ArrayList abortedTripIds = new ArrayList();
    /**
     * Trip rows in creation order, without the stats header; the row click handler loops over it
     * to clear the highlight, and handleMergeResult swaps a rebuilt row into the same slot.
     */
    ArrayList tripViews = new ArrayList(); // Cache inflated views!
    /**
     * Pattern gives the abbreviated weekday, day of month, full month name and four-digit year, in
     * the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM yyyy");
    /**
     * Only a starting value; initialize replaces it before the first collapseMap call.
     */
    private int collapsedMapHeight = 300;
    /**
     * Filled from pagination.stats.total_distance and passed to convertMetersForUser, so it is
     * treated as meters.
     */
    private Double totalDistance = 0.0;
    /**
     * Epoch seconds from the "date" extra; it stays null without that extra, and inflateDailyStats
     * multiplies it, so the header must only be built after it is set.
     */
    private Long selectedDate = null;
    /**
     * Loaded in initialize, before any row is inflated, because inflateTripRow applies them to its
     * labels.
     */
    Typeface regularTypeface, semiboldTypeface;

    /**
     * These static forwarders reach the private instance methods from the anonymous callbacks and
     * listeners below, each passing the activity explicitly.
     */
    static void onTripsFetched(PSMergeTripsActivity activity, JSONObject jsonObject) {
        activity.parseTripsResponse(jsonObject);
    }

    static ConstraintLayout addDailyStatsHeader(PSMergeTripsActivity activity) {
        return activity.inflateDailyStats();
    }

    static LinearLayout createTripRow(PSMergeTripsActivity activity, PSTrip trip) {
        return activity.inflateTripRow(trip);
    }

    static void onMapTouchUp(PSMergeTripsActivity activity) {
        activity.expandMap();
    }

    static void dispatchMergeResult(PSMergeTripsActivity activity, JSONObject res) {
        activity.handleMergeResult(res);
    }

    static void renderTripRowsFromCallback(PSMergeTripsActivity activity) {
        activity.renderTripRows();
    }

    /**
     * Rebuilds tripIds from the response's "trips" array and reads the day's total distance. If
     * any key is missing or malformed the exception is only logged: ids added before the failure
     * stay in tripIds, and totalDistance keeps its previous value.
     */
    private void parseTripsResponse(JSONObject response) {
        tripIds.clear();
        try {
            JSONArray tripsArray = response.getJSONArray("trips");
            for (int i = 0; i < tripsArray.length(); i++) {
                JSONObject tripObj = tripsArray.getJSONObject(i);
                tripIds.add(tripObj.getString("id"));
            }
            // The distance total sits under pagination.stats, not at the top level of the
            // response.
            JSONObject pagination = response.getJSONObject("pagination"), stats = pagination.getJSONObject("stats");
            totalDistance = stats.getDouble("total_distance");
        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR addToTimeline");
        }
    }

    /**
     * Shrinks the map to collapsedMapHeight, removes the side padding, shows the trip list again
     * and re-attaches touchListener so the next touch-up on the map expands it.
     */
    private void collapseMap(boolean animate) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mapContainer.getLayoutParams();
        params.height = collapsedMapHeight;
        mapContainer.setLayoutParams(params);

        // Side padding becomes zero while collapsed; expandMap sets it back to cameraPadding.
        sidePadding = (int) 0L;
        setMapPosition(true, sidePadding, cameraPadding, animate, tripMode);
        bottomContainer.setVisibility(View.VISIBLE);
        mapClicker.setOnTouchListener(touchListener);
    }

    /**
     * Builds the header row with the day's date and total distance and appends it to
     * viewContainer; renderTripRows calls it before adding trip rows, so it stays first in the
     * list.
     */
    private ConstraintLayout inflateDailyStats() {
        ConstraintLayout statsContainer = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.item_daily_stats, null, false);
        TextView dateLabel = statsContainer.findViewById(R.id.date_label);
        TextView distanceLabel = statsContainer.findViewById(R.id.distance_label);
        Realm realm = RealmManager.getThreadRealm();
        // Both strings start as the km label; unitLabel switches to miles for imperial countries,
        // and distanceText is then replaced by the formatted number plus that unit.
        String distanceText = getString(R.string.km);
        String unitLabel = distanceText;

        if (PassengerUtils.isImperialCountry(realm, this)) {
            unitLabel = getString(R.string.mi);
        }

        distanceText = PassengerUtils.formatOneDecimal(ExpenseTagUtils.convertMetersForUser(realm, this, totalDistance)) + " " + unitLabel;
        distanceLabel.setText(distanceText);
        // selectedDate is in seconds; multiplying by 1000 gives the milliseconds SimpleDateFormat
        // needs, for example 86400 seconds becomes 86400000 ms.
        Long fromDateMs = selectedDate * 1000;
        String dateString = dateFormat.format(fromDateMs);
        dateLabel.setText(dateString);
        // The thread Realm is only needed for the unit preference and conversion, so it is closed
        // before the view is attached.
        RealmManager.closeForCurrentThread();
        viewContainer.addView(statsContainer);
        return statsContainer;
    }

    /**
     * Inflates and fills one trip row, appends it to viewContainer and returns it. The row is
     * tagged with the trip id so handleMergeResult can find it with findViewWithTag. Its
     * background colour doubles as its selection state, which the click handler below reads.
     */
    private LinearLayout inflateTripRow(PSTrip trip) {
        LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_trip_merge, null, false);
        // colorSurface marks an unselected row; the click handler compares against this exact
        // value, so both must stay the same theme attribute.
        container.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorSurface));
        TextView distanceLabel = container.findViewById(R.id.textDistance), createdAt = container.findViewById(R.id.textTaken), subtitle = container.findViewById(R.id.textSubtitle), textOrigin = container.findViewById(R.id.textOrigin), textDestination = container.findViewById(R.id.textDestination), notesAndTags = container.findViewById(R.id.tvNotesAndTags), textVehicleType = container.findViewById(R.id.vehicleLabel);
        ImageView btSwipe = container.findViewById(R.id.ble_pic);
        String steps = "";
        View left = container.findViewById(R.id.left), right = container.findViewById(R.id.container3);
        AnimatedImageView travelIcon = container.findViewById(R.id.travelIcon); // start & stop
        View travelIconBottom = container.findViewById(R.id.travelIconBottom); // start-only
        travelIconBottom.setVisibility(View.GONE); // hidden by default
        right.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        textVehicleType.setTypeface(regularTypeface);
        distanceLabel.setTypeface(regularTypeface);
        createdAt.setTypeface(semiboldTypeface);
        subtitle.setTypeface(semiboldTypeface);
        textDestination.setTypeface(regularTypeface);
        textOrigin.setTypeface(regularTypeface);
        distanceLabel.setVisibility(View.VISIBLE);
        RelativeLayout revisedContainer = container.findViewById(R.id.revised_container);
        TextView rContainerText = container.findViewById(R.id.revision_text);
        ImageView rContainerIcon = container.findViewById(R.id.revision_image);
        // The approval badge styling comes from the trips adapter, so rows here look like those in
        // the trip list.
        RVTripsAdapter.applyApprovalStyle(trip, revisedContainer, rContainerText, rContainerIcon, null, this);

        Realm realm = trip.getRealm();
        double stepDistance = trip.getStats().getDistance();
        Double altDistance = stepDistance;
        // Trips with steps get their distance label from showTripDistance. Otherwise the stats
        // distance is used as kilometres, or multiplied by KM_TO_MILES for imperial countries,
        // then formatted and given the matching unit label.
        if (trip.getSteps() != null && trip.getSteps().size() > 0) {
            PassengerUtils.showTripDistance(realm, this, distanceLabel, trip);
        } else {
            String distanceText = getResources().getString(R.string.km);
            if (PassengerUtils.isImperialCountry(realm, this)) {
                altDistance = stepDistance * ExpenseTagUtils.KM_TO_MILES;
                distanceText = getResources().getString(R.string.mi);
            }
            steps = "" + PassengerUtils.formatDistance(altDistance, true);
            distanceLabel.setText(steps + " " + distanceText);
        }
        travelIcon.setImageResource(PassengerUtils.getTravelModeIcon(trip.getUserVehicleIconKey()));
        // Label order: the dominant user vehicle's short name when a vehicle is set; for TRANSIT
        // the main transit line; for other non-walking modes the dominant vehicle; otherwise the
        // label is hidden. With no vehicle and no travel mode, none of these branches runs and the
        // label keeps its layout text.
        if (trip.getVehicle() != null && trip.dominantUserVehicle() != null) {
            textVehicleType.setText(trip.dominantUserVehicle().getShortName());
        } else if (trip.getTravel_mode() != null) {
            if (trip.getTravel_mode().equals("TRANSIT")) { // Use dominant line-name for public transport
                textVehicleType.setText(trip.mainTransitLine());
            } else if (trip.travelMode() != TravelMode.WALKING && trip.dominantUserVehicle() != null) {
                textVehicleType.setText(trip.dominantUserVehicle().getShortName());
            } else {
                textVehicleType.setVisibility(View.GONE);
            }
        }
        notesAndTags.setVisibility(View.GONE);
        final String tripId = trip.getId();
        // The merge control appears only when the trip allows merging and has a partner id in
        // merge_with; every other row hides it.
        if (trip.isAllow_merge() && trip.getMerge_with() != null) { // show merge-view
            ConstraintLayout mergeContainer = container.findViewById(R.id.merge_container);
            ProgressBar spinner = mergeContainer.findViewById(R.id.spinner);
            spinner.setVisibility(View.GONE);
            mergeContainer.setVisibility(View.VISIBLE);

            // Looks the trip up again by id in the current thread Realm, then asks to merge its
            // single merge_with partner into it. The spinner and a "merging" label show while the
            // request runs. On success the control is hidden and the response goes to
            // handleMergeResult; on an error the icon and the original label come back, so the
            // user can try again.
            mergeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PSTrip mergeTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId); // Main trip in the view
                    if (mergeTrip.getMerge_with() != null) {
                        // The partner id is taken from merge_with's string form and becomes the
                        // one-element list of trips to merge away.
                        String mergeId = mergeTrip.getMerge_with().toString();
                        ArrayList<String> abortedIds = new ArrayList<>();
                        abortedIds.add(mergeId);
                        ImageView mergePic = mergeContainer.findViewById(R.id.merge_pic);
                        mergePic.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        TextView mergeText = mergeContainer.findViewById(R.id.merge);
                        mergeText.setText(String.format("%s...", org.apache.commons.lang3.StringUtils.capitalize(getString(R.string.trip_merging)))); // Update label.
                        mergeTrip.mergeWith(abortedIds, PSMergeTripsActivity.this, new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response, VolleyError error, String message) {
                                spinner.setVisibility(View.GONE);
                                if (error == null) { // no-error
                                    mergeContainer.setVisibility(View.GONE);
                                    dispatchMergeResult(PSMergeTripsActivity.this, response);
                                } else {
                                    mergePic.setVisibility(View.VISIBLE);
                                    mergeText.setText(getString(R.string.trip_merge_timeline_title));
                                }
                            }
                        });
                    }
                    // Runs whether or not a request was sent; the response callback does not use
                    // this Realm, and handleMergeResult opens its own.
                    RealmManager.closeForCurrentThread();
                }
            });
        } else {
            View mergeContainer = container.findViewById(R.id.merge_container);
            mergeContainer.setVisibility(View.GONE);
        }
        // A non-zero mileage expense gives the row a green bar and shows the amount as the
        // currency symbol followed by the value, for example a value of 4.5 shows as the symbol
        // then 4.5.
        if (trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() != 0) {
            applyNoteSpans(trip, notesAndTags);
            left.setBackgroundColor(this.getResources().getColor(R.color.green));
            createdAt.setVisibility(View.VISIBLE);
            String currency = ExpenseTagUtils.currencySymbol(this, trip.getMileage_expenses().getCurrency());
            createdAt.setText(currency + String.valueOf(trip.getMileage_expenses().getValue()));
        } else {
            // Without an expense, tagged trips get a gray bar and styled notes; the amount label
            // is INVISIBLE rather than GONE, so it still takes up its space.
            if (trip.getTags() != null && trip.getTags().size() > 0) {
                left.setBackgroundColor(getResources().getColor(R.color.non_expensed_gray));
                applyNoteSpans(trip, notesAndTags);
            }
            createdAt.setVisibility(View.INVISIBLE);
        }
        // A missing, null or blank destination name hides the label but keeps its space, so the
        // origin label does not shift.
        if (trip.getDestination() == null || trip.getDestination().getName() == null || trip.getDestination().getName().trim().isEmpty()) {
            textDestination.setVisibility(View.INVISIBLE);
        } else {
            textDestination.setText(trip.getDestination().getName());
        }
        if (trip.getOrigin() != null) {
            textOrigin.setText(trip.getOrigin().getName());
        }

        String timeRange = PassengerUtils.formatTimeRange(this, trip.getDeparture_time(), trip.getArrival_time(), false);
        subtitle.setText(timeRange);
        // The Bluetooth badge is shown only for trips linked to a beacon.
        if (trip.getBeacon() != null) {
            btSwipe.setVisibility(View.VISIBLE);
            btSwipe.setImageResource(R.drawable.ic_bluetooth_white);
            btSwipe.setBackgroundResource(R.drawable.rounded_blue_all);
        } else {
            btSwipe.setVisibility(View.GONE);
        }
        // Clicking toggles selection. An unselected row clears every row's highlight, highlights
        // itself and draws only its own trip's steps; a selected row drops its highlight and the
        // route of all trips in tripIds is drawn again. The ColorDrawable cast depends on every
        // background here being set with setBackgroundColor.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Realm realm = RealmManager.getThreadRealm();
                RealmList steps = new RealmList();
                // Unselected row: clear selection for all rows, then select this trip's view
                if (((ColorDrawable) v.getBackground()).getColor() == ThemeUtils.resolveThemeColor(PSMergeTripsActivity.this, R.attr.colorSurface)) {
                    for (ViewGroup vi : (ArrayList<ViewGroup>) tripViews) {
                        vi.setBackgroundColor(ThemeUtils.resolveThemeColor(PSMergeTripsActivity.this, R.attr.colorSurface));
                    }
                    v.setBackgroundColor(ThemeUtils.resolveThemeColor(PSMergeTripsActivity.this, R.attr.colorPrimaryTranslucent));
                    PSTrip currentTrip = PSTrip.getTripByID(realm, tripId);
                    steps.addAll(currentTrip.getSteps());
                } else {
                    v.setBackgroundColor(ThemeUtils.resolveThemeColor(PSMergeTripsActivity.this, R.attr.colorSurface));
                    ArrayList trips = new ArrayList(PSTrip.getTripsByIDs(realm, (String[]) tripIds.toArray(new String[tripIds.size()])));
                    for (Iterator it = trips.iterator(); it.hasNext(); ) {
                        PSTrip trip = (PSTrip) it.next();
                        steps.addAll(trip.getSteps());
                    }
                }
                // A result of "error" from the route drawing is only logged; the map keeps
                // whatever it showed before.
                createRouteOnMap(steps, true, "completed", sidePadding, result -> {
                    if (result.contentEquals("error")) {
                        Timber.tag("psngr.trips").e("ERROR createRouteOnMap");
                    }
                });
                RealmManager.closeForCurrentThread();
            }
        });
        container.setTag(trip.getId());
        viewContainer.addView(container);
        return container;
    }

    /**
     * The expanded map height is taken from AppState.screenHeight, the same value initialize uses
     * to work out the collapsed height. The overlay listener is removed so a touch-up no longer
     * triggers expandMap.
     */
    private void expandMap() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mapContainer.getLayoutParams();
        params.height = (int) AppState.screenHeight;
        mapContainer.setLayoutParams(params);
        // Side padding becomes cameraPadding while expanded; collapseMap sets it back to zero.
        sidePadding = cameraPadding;
        setMapPosition(true, sidePadding, cameraPadding, true, tripMode);
        bottomContainer.setVisibility(View.GONE);
        mapClicker.setOnTouchListener(null);
    }

    /**
     * Turns epoch seconds into the last second of the same local day: the calendar time fields are
     * set to their maxima (23:59:59.999) in the default time zone, and integer division drops the
     * 999 ms. Together with startOfDaySeconds this gives the range passed to fetchTripsInPeriod.
     */
    private Long endOfDaySeconds(Long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp * 1000);
        c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Same as endOfDaySeconds but sets the time fields to their minima, giving 00:00:00 local time
     * of the day that contains the timestamp.
     */
    private Long startOfDaySeconds(Long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp * 1000);
        c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Handles a single-pair merge response, and only if it has an "aborted" object. The aborted id
     * moves from tripIds to abortedTripIds. When one trip or none is left, both lists are returned
     * as the result and finish is called. Otherwise the aborted row is removed, the merged row is
     * rebuilt from Realm at its old position, the map route is redrawn, and the buttons switch to
     * the "Done" state.
     */
    private void handleMergeResult(JSONObject response) {
        if (response.has("aborted")) {
            try {
                JSONObject merged = response.getJSONObject("merged"), aborted = response.getJSONObject("aborted");
                String mergedId = merged.getString("id"), abortedId = aborted.getString("id");
                abortedTripIds.add(abortedId);
                tripIds.remove(abortedId);
                if (tripIds.size() <= 1) {
                    Intent i = new Intent();
                    i.putExtra(PSMergeTripsActivity.MERGED_TRIP_IDS_EXTRA, tripIds);
                    i.putExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA, abortedTripIds);
                    setResult(RESULT_OK, i);
                    finish();
                }

                Realm realm = RealmManager.getThreadRealm();

                // Loaded after the aborted id was removed, so the route drawn below covers only
                // the trips that remain.
                ArrayList trips = new ArrayList(PSTrip.getTripsByIDs(realm, (String[]) tripIds.toArray(new String[tripIds.size()])));
                View abortedV = viewContainer.findViewWithTag(abortedId);
                if (abortedV != null) { // should not ever be null... but just in-case
                    viewContainer.removeView(abortedV);
                    tripViews.remove(abortedV);
                }
                View mergedV = viewContainer.findViewWithTag(mergedId);
                if (mergedV != null) {
                    PSTrip mergedTrip = PSTrip.getTripByID(realm, mergedId);
                    int index = viewContainer.indexOfChild(mergedV);
                    viewContainer.removeView(mergedV);
                    // inflateTripRow appends the new row to the end, so it is detached here and
                    // inserted at the old row's index; for example, a merged row at index 2 after
                    // the header is removed, rebuilt at the end, then put back at index 2.
                    LinearLayout container = inflateTripRow(mergedTrip);
                    viewContainer.removeView(container);

                    viewContainer.addView(container, index);
                    // The new row takes the old row's slot in tripViews, so selection resets still
                    // reach it.
                    int viewIndex = tripViews.indexOf(mergedV);
                    tripViews.set(viewIndex, container);
                }
                RealmList steps = new RealmList();
                for (int i = 0; i < trips.size(); i++) {
                    steps.addAll(((PSTrip) trips.get(i)).getSteps());
                }
                createRouteOnMap(steps, true, "completed", sidePadding, null);
                RealmManager.closeForCurrentThread();
                buttonsTooltip.setText(getString(R.string.merge_individual_tooltip));
                // Hiding the dismiss button is what makes merge() return the collected results
                // instead of merging all trips.
                mergeDismissButton.setVisibility(View.GONE);
                mergeAllButton.setText(getString(R.string.Done));
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR handleMergeResult");
            }
        }
    }

    /**
     * Loads the trips for tripIds from Realm. If none are found, it marks the data as changed and
     * finishes. Otherwise it gathers every route point on the UI thread and initialises the map
     * with them, and only when the map listener fires does it rebuild the list (header first, then
     * one row per trip in tripIds order) and draw the combined route.
     */
    private void renderTripRows() {
        Realm realm = RealmManager.getThreadRealm();
        final ArrayList trips = new ArrayList(PSTrip.getTripsByIDs(realm, (String[]) tripIds.toArray(new String[tripIds.size()])));
        if (!trips.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList pts = new ArrayList();
                    for (Iterator it = trips.iterator(); it.hasNext(); ) {
                        PSTrip trip = (PSTrip) it.next();
                        pts.addAll(PassengerUtils.getAllRoutePoints(trip.getSteps()));
                    }
                    initMap(sidePadding, pts, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String val) {
                            // The list and tripViews are cleared before rebuilding, so repeated
                            // map callbacks do not add duplicate rows.
                            viewContainer.removeAllViews();
                            RealmList steps = new RealmList();
                            tripViews.clear();
                            addDailyStatsHeader(PSMergeTripsActivity.this);
                            for (Iterator it = trips.iterator(); it.hasNext(); ) {
                                PSTrip trip = (PSTrip) it.next();
                                tripViews.add(createTripRow(PSMergeTripsActivity.this, trip));
                                steps.addAll(trip.getSteps());
                            }
                            createRouteOnMap(steps, true, "completed", sidePadding, result -> {
                                if (result.contentEquals("error")) {
                                    Timber.tag("psngr.trips").e("ERROR createRouteOnMap");
                                }
                            });
                        }
                    });

                }
            });
        } else {
            Timber.tag("psngr.timeline").e("ERROR no trips to merge");
            PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
            finish();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Computes collapsedMapHeight as half of the screen height left over after the bottom
     * container, for example (2000 - 800) / 2 = 600. It then prepares the touch listener and
     * typefaces, collapses the map without animation, and starts the fetch for the selected day.
     * Without a "date" extra no request is made and the list stays empty.
     */
    private void initialize() {
        collapsedMapHeight = (int) (AppState.screenHeight - bottomContainer.getLayoutParams().height) / 2;
        // Returns true for every event, so the overlay consumes all map touches while attached,
        // and only ACTION_UP expands the map.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onMapTouchUp(PSMergeTripsActivity.this);
                }
                return true;
            }
        };
        // Init (preferred) typefaces
        Context context = this;
        regularTypeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular);
        semiboldTypeface = ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold);
        collapseMap(false);
        scrollView.setScrollingEnabled(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("date")) {
                selectedDate = extras.getLong("date");
                // The request covers the whole local day containing selectedDate, from its first
                // second to its last.
                PSTrip.fetchTripsInPeriod(this, startOfDaySeconds(selectedDate), endOfDaySeconds(selectedDate), new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response, VolleyError error, String message) {
                        try {
                            // A missing response or a network error shows a dialog whose OK button
                            // closes the activity; an empty message falls back to the generic
                            // error text.
                            if (response == null || error != null) {
                                String errorMessage = message == null || message.isEmpty() ? getString(R.string.error_went_wrong) : message;
                                AlertDialogs.showOneButtonDialog(PSMergeTripsActivity.this, getString(R.string.Error), errorMessage, getString(R.string.OK), null, new StringSelectionListener() {
                                    @Override
                                    public void onStringSelected(String val) {
                                        finish();
                                    }
                                });
                            } else { // No error
                                onTripsFetched(PSMergeTripsActivity.this, response);
                                Realm realm = RealmManager.getThreadRealm();
                                // Trips returned by the day query are looked up in Realm, and
                                // those without details are collected by id so their details can
                                // be fetched before rows are built.
                                ArrayList missingTrips = new ArrayList(PSTrip.getTripsByIDs(realm, (String[]) tripIds.toArray(new String[tripIds.size()])));
                                ArrayList missingTripIds = new ArrayList((Collection) missingTrips.stream().filter(p -> {
                                    return !((PSTrip) p).hasDetails(); // true = include in result
                                }).map(p -> {
                                    return ((PSTrip) p).getId();
                                }).collect(Collectors.toList()));
                                if (missingTripIds.size() > 0) {
                                    // The rows are rendered when this callback runs, whether or
                                    // not the detail request succeeded.
                                    PSTrip.fetchTripsDetails(PSMergeTripsActivity.this, missingTripIds, new ResponseCallback() {

                                        @Override
                                        public void onResponse(JSONObject response, VolleyError error, String message) { // Adds rows in UI
                                            renderTripRowsFromCallback(PSMergeTripsActivity.this);
                                        }
                                    });
                                } else { // No missing trip-details
                                    renderTripRowsFromCallback(PSMergeTripsActivity.this);
                                }
                                RealmManager.closeForCurrentThread();
                            }
                        } catch (Exception ex) {
                            Timber.tag("psngr.timeline").d(ex, "ERROR MergeTrips.init");
                        }
                    }
                });
            }
        }
    }

    /**
     * If the map is taller than its collapsed height it is collapsed with animation; otherwise the
     * activity closes.
     */
    @OnClick(R.id.back_button)
    public void backPressed() {
        if (mapContainer.getHeight() > collapsedMapHeight) {
            collapseMap(true);
        } else {
            finish();
        }
    }

    /**
     * Shrinks the side padding as the panel opens: offset = sidePadding × (1 − v), cut to an int.
     * With sidePadding 100 and cameraPadding 40, v = 0.25 gives 75, which is stored; v = 0.9 gives
     * 10, below the floor, so 75 is kept.
     */
    @Override
    public void onPanelSlide(View view, float v) {
        int offset = (int) (sidePadding - (sidePadding * v));
        if (offset >= cameraPadding) {
            currentOffset = offset; // Change side-padding as it opens / closes
        }
        setMapPosition(true, currentOffset, cameraPadding, false, tripMode);
    }

    /**
     * Every exit goes through this override, so each one plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    /**
     * With the panel open, the list scrolls and a touch on the map expands it.
     */
    @Override
    public void onPanelExpanded(View view) {
        scrollView.setScrollingEnabled(true);
        mapClicker.setOnTouchListener(touchListener);
        setMapPosition(true, sidePadding, cameraPadding, true, tripMode);
    }

    /**
     * With the panel closed, list scrolling and map touch expansion are turned off, and the camera
     * uses cameraPadding on both sides with the "completed" mode.
     */
    @Override
    public void onPanelCollapsed(View view) {
        scrollView.setScrollingEnabled(false);
        mapClicker.setOnTouchListener(null);
        setMapPosition(true, cameraPadding, cameraPadding, false, "completed");
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The activity is recreated rather than re-laid out, so initialize runs again and the
        // trips are fetched again.
        recreate(); // Re-initialize the activity
        PassengerUtils.applyConfiguration(this.getBaseContext(), config);
    }

    /**
     * Styles the notes text part by part. The parsed notes are walked in order, and each part is
     * taken to be followed by one separator character. Tags are bold and coloured by expense
     * status; plain notes are gray. Any exception is only logged, leaving the TextView unchanged,
     * and the thread Realm is closed in every case.
     */
    public void applyNoteSpans(PSTrip trip, TextView textView) {
        try {
            SpannableString text = new SpannableString(trip.getNotes());
            // The trip is read again by id from the thread Realm; if it is not found, the passed
            // object is used instead.
            PSTrip freshTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), trip.getId());
            if (freshTrip == null) {
                freshTrip = trip;
            }
            // Add parsed-tags (and notes) one by one, then apply the matching style-span to each text-part
            List<PSTrip.ParsedNote> parsedTags = freshTrip.getParsedNotes();
            int fromIndex = 0;
            for (Iterator it = parsedTags.iterator(); it.hasNext(); ) {
                PSTrip.ParsedNote note = (PSTrip.ParsedNote) it.next();
                ForegroundColorSpan previousColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green));
                ForegroundColorSpan blackColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
                ForegroundColorSpan gray = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorSecondary));
                int endIndex = fromIndex + note.text.length();
                switch (note.type) {
                    case Tag:
                        // For a tag listed among the expense tags: active trips get the white
                        // span, other trips green when the expense value is above zero and gray
                        // otherwise. Each expense checked before the match adds a gray span on the
                        // same range, and a match stops the loop.
                        if (freshTrip.getMileage_expenses() != null && freshTrip.getMileage_expenses().getTagsExpense() != null && freshTrip.getMileage_expenses().getTagsExpense().size() > 0) { // Expense-tags get their own color
                            List<String> expenses = freshTrip.getMileage_expenses().getTagsExpense();
                            for (String expense : expenses) {
                                if (expense.contentEquals(note.getTextWithNoHashtag())) {
                                    if (freshTrip.getStatus().contentEquals("active")) {
                                        text.setSpan(blackColor, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    } else {
                                        if (freshTrip.getMileage_expenses().getValue() > 0) {
                                            text.setSpan(previousColor, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        } else {
                                            text.setSpan(gray, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        }
                                    }

                                    break;
                                }
                                text.setSpan(gray, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            text.setSpan(gray, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        text.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    case Note:
                        text.setSpan(gray, fromIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    default:
                        break;
                }
                // Moves past the part and its single separator; for example, "#work lunch" gives
                // the tag at 0–5, then fromIndex 6 for "lunch" at 6–11.
                fromIndex += note.text.length() + 1; // step past the separator
            }
            textView.setText(text);

        } catch (Exception ex) {
            Timber.tag("psngr.timeline").d(ex, "ERROR MergeTrips.setTags");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Runs in two modes. If a pair merge already hid the dismiss button, the current tripIds and
     * abortedTripIds are returned. If only one trip or none remains, the activity finishes with no
     * result set. Otherwise all trips are merged into the first one: for [a, b, c], a is kept and
     * b and c are added to abortedTripIds before the request.
     */
    @OnClick(R.id.merge_button)
    public void merge() {
        // Merge all trips; finish activity and return the merged and aborted trip ids
        if (mergeDismissButton.getVisibility() == View.GONE || tripIds.size() <= 1) {
            if (mergeDismissButton.getVisibility() == View.GONE) {
                Intent i = new Intent();
                i.putExtra(PSMergeTripsActivity.MERGED_TRIP_IDS_EXTRA, tripIds);
                i.putExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA, abortedTripIds);
                setResult(RESULT_OK, i);
            }
            finish(); // done, nothing else to do
            return;
        }
        loader.setVisibility(View.VISIBLE);
        Realm realm = RealmManager.getThreadRealm();
        String tripId = (String) tripIds.get(0);
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        // The sublist is copied, so later changes to tripIds do not affect the ids that were sent.
        abortedTripIds.addAll(new ArrayList(tripIds.subList(1, tripIds.size())));
        trip.mergeWith(abortedTripIds, PSMergeTripsActivity.this, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String message) {
                if (response == null || error != null) {
                    RealmManager.closeForCurrentThread();
                    loader.setVisibility(View.GONE);
                    // On failure the ids added before the request are removed again, and the
                    // activity stays open so the user can retry after the dialog.
                    abortedTripIds.removeAll(tripIds.subList(1, tripIds.size()));
                    String errorMessage = message == null || message.isEmpty() ? getString(R.string.error_went_wrong) : message;
                    AlertDialogs.showOneButtonDialog(PSMergeTripsActivity.this, getString(R.string.Error), errorMessage, getString(R.string.OK), null, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String val) {
                        }
                    });
                    return;
                }
                try {
                    // Inside one Realm transaction, the result lists only the kept trip as merged,
                    // the current user's untagged trip count drops by one, and the activity
                    // finishes.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm transactionRealm) {
                            try {
                                Intent i = new Intent();
                                ArrayList mergedIds = new ArrayList();
                                mergedIds.add(tripId);
                                i.putExtra(PSMergeTripsActivity.MERGED_TRIP_IDS_EXTRA, mergedIds);
                                i.putExtra(PSMergeTripsActivity.ABORTED_TRIP_IDS_EXTRA, abortedTripIds);
                                PSUser currentUser = transactionRealm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(PSMergeTripsActivity.this)).findFirst();
                                currentUser.setUntagged_trip_count(currentUser.getUntagged_trip_count() - 1);
                                setResult(RESULT_OK, i);
                                finish();
                            } catch (Exception ex) {
                                Timber.tag("psngr.trips").d(ex, "ERROR updating allowMerge2");
                            }
                        }
                    });
                    loader.setVisibility(View.GONE);
                } catch (Exception ex) {
                    Timber.tag("psngr.trips").d(ex, "ERROR updating allowMerge");
                    loader.setVisibility(View.GONE);
                } finally {
                    RealmManager.closeForCurrentThread();
                }
            }
        });
    }

    /**
     * Refuses merging the first trip with all the others. The callback ignores any error: it
     * returns every id in tripIds under "mergeDismissTripIds" and finishes. Exceptions thrown
     * before the request only hide the loader and are logged.
     */
    @OnClick(R.id.merge_dismiss)
    public void mergeDismiss() {
        // Refuse merging the trips; finish activity and return the dismissed trip ids
        try {
            // With no trips there is nothing to refuse, so the activity closes without a result.
            if (tripIds.size() == 0) {
                finish();
                return;
            }
            final Realm realm = RealmManager.getThreadRealm();
            final PSTrip trip = PSTrip.getTripByID(realm, (String) tripIds.get(0));
            loader.setVisibility(View.VISIBLE);
            trip.refuseMerge(tripIds.subList(1, tripIds.size()), this, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String message) {
                    RealmManager.closeForCurrentThread();
                    loader.setVisibility(View.GONE);
                    Intent i = new Intent();
                    i.putExtra("mergeDismissTripIds", tripIds);
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        } catch (Exception ex) {
            loader.setVisibility(View.GONE);
            Timber.tag("psngr.trips").d(ex, "ERROR dismissMerge");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and binding must come before initialize,
        // which reads bottomContainer's layout params.
        setContentView(R.layout.activity_merge_trips);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the location service is running, its progress listener is cleared when the activity
        // pauses.
        PSLocationService.tryStartService().ifPresent(service -> {
            service.progressListener = null;
        });
    }
}
