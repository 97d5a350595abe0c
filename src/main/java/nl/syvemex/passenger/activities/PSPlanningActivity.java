/*
 * Drives the trip-planning screen, where the user picks an origin, a destination, a travel mode
 * and a departure time, then sees candidate routes or starts a check-in at the current position.
 * onCreate reads the intent extras, picks a vehicle from Realm or fetches vehicles in the
 * background, and calls initTravelMode to set the mode and show cached routes. onResume takes a
 * pending origin or destination from CheckInPlanner and refreshes. fetchRoutes and
 * retryFetchRoutes start DirectionsFetcher requests whose JSON lands in directionsListener, which
 * caches routes per mode and feeds PlanningAdapter. showLoader and hideLoaderIfIdle share a
 * request counter, and updateTimeLabel with shouldUseCurrentDeparture decides whether a past
 * departure time must be picked.
 */
package nl.syvemex.passenger.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.planning.DirectionsFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.adapters.PlanningAdapter;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.dialogs.NoGpsDialog;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimeListener;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimePicker;
import nl.syvemex.passenger.utils.Constants;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.ThemeUtils;
import nl.syvemex.passenger.utils.TooltipHelper;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PSPlanningActivity extends PermissionActivity {
    /**
     * Passed to setResult by handleRoamingResult just before the screen finishes after a roaming
     * check-in.
     */
    public static Integer resultOkCode = 100;
    public static Integer resultErrorCode = 200;
    public static String planningCheckoutExtraKey = "PLANNING_CHECKOUT_EXTRA_KEY";
    public static String typeExtraKey = "TYPE_KEY";
    public static String destinationIdExtraKey = "DESTINATION_ID";
    public static String destinationCoordinatesExtraKey = "DESTINATION_COORDINATES_EXTRA";
    public static String addressExtraKey = "ADDRESS_EXTRA";
    public static String updateDestinationType = "UPDATE_DESTINATION";
    public static String startTripType = "START_TRIP";
    /**
     * Sentinel held in originLocation or destinationLocation for "the device's position";
     * resolveLocationString turns it into "lat,lng" just before a request is built.
     */
    public static String currentLocationToken = "CURRENT_LOCATION";
    @BindView(R.id.checkin)
    ImageView checkin;
    @BindView(R.id.departureTimeLinear)
    LinearLayout departureTimeLinear;
    @BindView(R.id.earlierOptionsContainer)
    RelativeLayout earlierOptionsContainer;

    @BindView(R.id.flipFrameLayout)
    FrameLayout flipFrameLayout;
    @BindView(R.id.followTitle)
    TextView followTitle;
    
    @BindView(R.id.fromLoc)
    TextView fromLoc;

    /**
     * Journey to be planned
     */
    private String originLocation = currentLocationToken;
    /**
     * Stays null until the destination-coordinates extra or a pending destination id sets it;
     * fetchRoutes does nothing while it is null, and updateTripView shows the roaming tile
     * instead.
     */
    private String destinationLocation;

    private FinishReceiver finishReceiver;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.loader)
    AnimatedImageView loader;
    @BindView(R.id.logPastTripIcon)
    ImageView logPastTripIcon;
    @BindView(R.id.logPastTripTile)
    RelativeLayout logPastTripTile;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.picBLE)
    ImageView picBLE;
    /**
     * Departure time in epoch seconds for the "earlier options" request; initTravelMode and
     * refreshRoutes reset it to now, and each loadEarlierRoutes tap moves it back.
     */
    long departureTimestamp;

    Gson gson;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.roamingTripTile)
    RelativeLayout roamingTripTile;
    private String travelMode;
    String accountId;
    @BindView(R.id.startTripContainer)
    RelativeLayout startTripContainer;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.timeTextView)
    TextView timeTextView;

    @BindView(R.id.title)
    LetterSpacingTextView title;
    @BindView(R.id.toLoc)
    TextView toLoc;
    private PlanningAdapter planningAdapter;
    /**
     * Last known routes
     */
    private final List<String> walkingRoutes = new ArrayList<>();
    /**
     * With walkingRoutes these four lists hold raw route JSON strings per travel mode.
     * getRoutesForMode returns the live list, not a copy, so a caller that clears it empties the
     * cache for that mode.
     */
    private final List<String> bicyclingRoutes = new ArrayList<>();
    private final List<String> transitRoutes = new ArrayList<>();
    private final List<String> drivingRoutes = new ArrayList<>();
    /**
     * Set to retryFetchRoutes by a transit fetch and passed to DirectionsFetcher; retryFetchRoutes
     * passes it on again only while fewer than four retries have run.
     */
    StringSelectionListener routeCallback;
    boolean reloadPending = false;

    /**
     * Read from the checkout extra; when true applyDestination does nothing, and onCreate marks
     * the adapter's trip active if a trip is running.
     */
    boolean planningCheckout = false;

    /**
     * Counts requests that showed the loader; hideLoaderIfIdle hides it only when the count comes
     * back to exactly zero, so each showLoader must be matched by one hideLoaderIfIdle.
     */
    private int pendingRequests = 0;
    /**
     * Reset to zero on any non-null directions result and after the fourth retry.
     */
    private int retryCount = 0;

    /**
     * Empty unless the type extra is given; updateDestinationType turns off time selection and the
     * origin field, and startTripType enables the roaming tile and the swap button.
     */
    public String tripType = "";

    /**
     * Null means "leave now". Set by the date-time picker; updateTimeLabel and
     * showDepartureTimeRequired can reset it to null.
     */
    Date selectedDate = null;

    /**
     * Runs whenever the checked mode button changes, including changes made by setChecked in
     * checkTravelModeRadio, so any check change triggers a fresh route load through
     * updateTripView.
     */
    private final RadioGroup.OnCheckedChangeListener travelModeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each radio button's tag must be one of the mode strings matched by getRoutesForMode
            // and storeRoutesForMode, such as "driving" or "transit".
            travelMode = findViewById(checkedId).getTag().toString();
            // Only driving keeps beacon detection in play for CheckInPlanner; every other mode
            // marks the beacon as skipped.
            if (travelMode.contains("driving")) {
                CheckInPlanner.beaconSkipped = false;
            } else {
                CheckInPlanner.beaconSkipped = true;
            }
            updateTripView();
        }
    };

    /**
     * Receives each directions response, turns its "routes" array into one JSON string per route,
     * and for type 1 results drops routes already cached for transit. Surviving routes go to the
     * cache for the current mode and to the adapter. A null response or any parsing exception
     * shows the no-results dialog.
     */
    private final DirectionsFetcher.DirectionsCallback directionsListener = new DirectionsFetcher.DirectionsCallback() {
        @Override
        public void onDirectionsResult(JSONObject jObject, StringSelectionListener callback, int type) {
            try {
                if (jObject != null) {
                    retryCount = 0;
                    List<String> routes = new ArrayList<>();
                    JSONArray jRoutes = jObject.getJSONArray("routes");
                    for (int i = 0; i < jRoutes.length(); i++) {
                        routes.add(jRoutes.getJSONObject(i).toString());
                    }

                    List<Integer> duplicates = new ArrayList<>();
                    // Duplicate check for type 1 results: a new route counts as a duplicate when
                    // its first leg has the same departure time value and the same duration as the
                    // first leg of any cached transit route. Missing fields default to "-1" and
                    // -1, so two routes that both lack these fields also match.
                    if (type == 1) {
                        for (int i = 0; i < routes.size(); i++) {
                            Route r1 = JsonUtil.parseJson(routes.get(i), Route.class);
                            if (r1 != null) {
                                r1.mapTempToRealmList();
                            }
                            for (String rs : transitRoutes) {
                                Route r2 = JsonUtil.parseJson(rs, Route.class);
                                String dt1 = "-1";
                                String dt2 = "-1";
                                if (r1.getLegs().get(0).getDeparture_time() != null) {
                                    dt1 = r1.getLegs().get(0).getDeparture_time().getValue();
                                }
                                if (r2.getLegs().get(0).getDeparture_time() != null) {
                                    dt2 = r2.getLegs().get(0).getDeparture_time().getValue();
                                }

                                int td1 = -1;
                                int td2 = -1;

                                if (r1.getLegs().get(0).getDuration() != null) {
                                    td1 = r1.getLegs().get(0).getDuration().getValue();
                                }
                                if (r2.getLegs().get(0).getDuration() != null) {
                                    td2 = r2.getLegs().get(0).getDuration().getValue();
                                }
                                if ((dt1.equals(dt2)) && (td1 == td2)) {
                                    duplicates.add(i);
                                }
                            }
                        }
                        // Indices were collected in ascending order; removing from the highest
                        // first keeps the lower ones valid. For duplicates [1, 3], index 3 goes
                        // first, then index 1.
                        Collections.reverse(duplicates);
                        Iterator it = duplicates.iterator();
                        while (it.hasNext()) {
                            Integer index = (Integer) it.next();
                            // intValue() makes this call List.remove(int), removing by position;
                            // passing the Integer would call remove(Object) and look for an equal
                            // string.
                            routes.remove(index.intValue());
                        }
                    }
                    // If every new route was a duplicate the list is empty here, and the cache and
                    // the adapter keep their previous routes.
                    if (!routes.isEmpty()) {
                        // In transit mode the cached routes are appended after the new ones, so
                        // the combined list shows the new results first and the cached ones after
                        // them, and storeRoutesForMode then caches the whole combined list.
                        if (TravelMode.Companion.fromString(travelMode) == TravelMode.TRANSIT && !transitRoutes.isEmpty()) {
                            routes.addAll(transitRoutes);
                        }

                        storeRoutesForMode(routes);
                        planningAdapter.setRouteStrings(routes);
                        hideLoaderIfIdle();
                    } else {
                        hideLoaderIfIdle();
                    }

                    // Gives back the mode buttons that fetchRoutes disabled before the request.
                    setModeControlsEnabled(true);
                    radioGroup.setOnCheckedChangeListener(travelModeListener);
                } else {
                    showNoRoutesDialog();
                }
            } catch (Exception e) {
                Timber.tag("psngr.planner").d(e, "ERROR DirectionsAPI.OnDirectionsListener");
                showNoRoutesDialog();
            }
        }
    };

    /**
     * Time-only patterns start with ", " so the label reads as the "today" text, a space, then for
     * example ", 14:30"; the date-time patterns follow the day name the same way.
     */
    private final SimpleDateFormat dateTimeFormat24h = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());
    private final SimpleDateFormat dateTimeFormat12h = new SimpleDateFormat("dd MMMM yyyy, hh:mm aa", Locale.getDefault());
    private final SimpleDateFormat timeFormat24h = new SimpleDateFormat(", HH:mm", Locale.getDefault());
    private final SimpleDateFormat timeFormat12h = new SimpleDateFormat(", hh:mm aa", Locale.getDefault());
    private final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

    /**
     * Sets the time label, the title and the adapter's departure-time requirement from
     * selectedDate and the trip type. A time picked for the current minute is treated as "now" and
     * cleared, unless shouldUseCurrentDeparture asks for a past time. Any other time today shows
     * as "today, time" and another day shows the day name with the full date, both titled as
     * logging a completed trip. It ends by giving the adapter the selected time in milliseconds,
     * or null.
     */
    private void updateTimeLabel() {
        // In update-destination mode the departure time is fixed, so the time row is hidden and
        // the origin field made unclickable before any other labelling happens.
        if (tripType != null && tripType.equals(updateDestinationType)) {
            timeTextView.setVisibility(View.GONE);
            planningAdapter.setMustChooseDepartureTime(false);
            departureTimeLinear.setVisibility(View.GONE);
            fromLoc.setClickable(false);
            return;
        }
        if (selectedDate != null) {
            if (DateUtils.isToday(selectedDate.getTime())) {
                if (isNowSelected()) {
                    if (shouldUseCurrentDeparture()) {
                        showDepartureTimeRequired();
                    } else {
                        timeTextView.setText(getString(R.string.now));
                        planningAdapter.setMustChooseDepartureTime(false);
                        // Clearing selectedDate here makes the later adapter update send null, so
                        // a time picked for the current minute behaves exactly like "now".
                        selectedDate = null;
                        title.setText(getString(R.string.start_new_trip).toUpperCase());
                        timeTextView.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
                    }
                } else {
                    planningAdapter.setMustChooseDepartureTime(false);
                    String formattedTime = DateFormat.is24HourFormat(this)
                            ? timeFormat24h.format(selectedDate)
                            : timeFormat12h.format(selectedDate);
                    timeTextView.setText(getString(R.string.today) + " " + formattedTime);
                    timeTextView.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
                    if (!tripType.equals(updateDestinationType)) {
                        title.setText(getString(R.string.log_completed_trip).toUpperCase());
                    }
                }
            } else {
                planningAdapter.setMustChooseDepartureTime(false);
                String dayName = dayNameFormat.format(selectedDate);
                String formattedDateTime = DateFormat.is24HourFormat(this)
                        ? dateTimeFormat24h.format(selectedDate)
                        : dateTimeFormat12h.format(selectedDate);
                timeTextView.setText(dayName + " " + formattedDateTime);
                timeTextView.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
                if (!tripType.equals(updateDestinationType)) {
                    title.setText(getString(R.string.log_completed_trip).toUpperCase());
                }
            }
        } else if (shouldUseCurrentDeparture()) {
            showDepartureTimeRequired();
        } else {
            planningAdapter.setMustChooseDepartureTime(false);
            timeTextView.setText(getString(R.string.now));
            selectedDate = null;
            title.setText(getString(R.string.start_new_trip).toUpperCase());
            timeTextView.setTextColor(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
        }

        if (selectedDate != null) {
            planningAdapter.setCompletedTripDepartureTime(selectedDate.getTime());
        } else {
            planningAdapter.setCompletedTripDepartureTime(null);
        }
    }

    private void hideLoaderIfIdle() {
        pendingRequests--;
        if (pendingRequests == 0) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Compares year, month, day, hour and minute with the clock and ignores seconds; a null date
     * counts as now. A pick of 14:30 counts as now from 14:30:00 to 14:30:59 and stops counting at
     * 14:31.
     */
    private boolean isNowSelected() {
        if (selectedDate == null) {
            return true;
        }
        Calendar current = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        return selected.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && selected.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                && selected.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)
                && selected.get(Calendar.HOUR_OF_DAY) == current.get(Calendar.HOUR_OF_DAY)
                && selected.get(Calendar.MINUTE) == current.get(Calendar.MINUTE);
    }

    /**
     * A picked date is stored and updateTripView reloads routes and relabels the time; a cancel
     * keeps the earlier selection.
     */
    private final SlideDateTimeListener dateTimePickerListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            selectedDate = date;
            updateTripView();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Turns the current-location token into "latitude,longitude" from the service's last fix, for
     * example 10.5 and 20.25 give "10.5,20.25". Any other value, or the token while location is
     * off or the service is absent, is returned unchanged.
     */
    private String resolveLocationString(String value) {
        if (currentLocationToken.equals(value) && PassengerUtils.isLocationEnabled(this) && PSLocationService.getInstance().isPresent()) {
            Location lastLocation = PSLocationService.getInstance().get().getLastLocation();
            return lastLocation.getLatitude() + "," + lastLocation.getLongitude();
        }
        return value;
    }

    /**
     * Has the StringSelectionListener shape so it can be the error dialog's callback; it ignores
     * the token and repeats the roaming tile tap.
     */
    private void triggerRoamingTap(String token) {
        roamingTripTile.callOnClick();
    }

    /**
     * Handles the check-in result string. A result starting with "error_a0" carries the message
     * after "_a0", so "error_a0No signal" shows "No signal" and re-enables the tile. Otherwise
     * roamingTripRequested is set; a null or "afterelse" result re-enables the tile and stays, and
     * any other result ends the screen with resultOkCode.
     */
    private void handleRoamingResult(String result) {
        loader.setVisibility(View.GONE);
        if (result != null && result.startsWith("error_a0")) {
            String message = result.split("_a0")[1];
            roamingTripTile.setEnabled(true);
            AlertDialogs.showAlertDialog(this, null, getString(R.string.Error), message, null, null, false, this::triggerRoamingTap);
        } else {
            PSLocationService.roamingTripRequested = true;
            if (result == null || result.contentEquals("afterelse")) {
                roamingTripTile.setEnabled(true);
            } else {
                setResult(resultOkCode);
                finish();
            }
        }
    }

    /**
     * Disables the tile so a second tap cannot start another check-in; it stays disabled until
     * handleRoamingResult re-enables it or the screen finishes. The check-in uses the current mode
     * and the current time in milliseconds.
     */
    private void requestRoamingTrip(Location location) {
        roamingTripTile.setEnabled(false);
        loader.setVisibility(View.VISIBLE);
        CheckInPlanner instance = CheckInPlanner.getInstance(this);
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        StringSelectionListener callback = this::handleRoamingResult;
        instance.checkInAtLocation(lat, lng, travelMode, loader, System.currentTimeMillis(), callback);
    }

    /**
     * Copies the application-wide active trip's origin into the adapter. An origin other than the
     * current location with "now" selected cannot leave now, so a past departure time is required.
     * The label comes from pendingOriginName, which is why onResume calls this before
     * clearPendingOrigin.
     */
    private void applyOrigin() {
        if (PSApplicationClass.getInstance().activeTrip.getOrigin() != null) {
            planningAdapter.setOrigin(PSApplicationClass.getInstance().activeTrip.getOrigin());
            if (planningAdapter.getOrigin().isCurrentLocation(this)) {
                fromLoc.setText(getString(R.string.location_current));
                planningAdapter.setMustChooseDepartureTime(false);
            } else {
                if (isNowSelected()) {
                    showDepartureTimeRequired();
                } else {
                    planningAdapter.setMustChooseDepartureTime(false);
                }
                fromLoc.setText(CheckInPlanner.getInstance(this).pendingOriginName);
            }
            updateTimeLabel();
        }
    }

    private void applyDestination() {
        // Skipped in checkout mode. A destination equal to the current location means the trip
        // ends here, so with "now" selected a past departure time is required.
        if (PSApplicationClass.getInstance().activeTrip.getDestination() != null && !planningCheckout) {
            planningAdapter.setDestination(PSApplicationClass.getInstance().activeTrip.getDestination());
            if (planningAdapter.getDestination().isCurrentLocation(this)) {
                if (isNowSelected()) {
                    showDepartureTimeRequired();
                } else {
                    planningAdapter.setMustChooseDepartureTime(false);
                }
                toLoc.setText(getString(R.string.location_current));
            } else {
                planningAdapter.setMustChooseDepartureTime(false);
                toLoc.setText(CheckInPlanner.getInstance(this).pendingDestinationName);
            }
            updateTimeLabel();
        }
    }

    /**
     * Before returning the cache for the current mode, drops all cached transit routes if any has
     * a top-level departure_time value, in epoch seconds, that is already past. For example a
     * value of 1000 means 1,000,000 ms and clears the cache once the clock is later. Routes that
     * fail to parse are logged and skipped, and unknown modes fall back to the driving list.
     */
    private List<String> getRoutesForMode() {
        // Drop the cached transit routes once one of them has already departed
        Iterator it = transitRoutes.iterator();
        while (it.hasNext()) {
            String transitRoute = (String) it.next();
            try {
                JSONObject route = new JSONObject(transitRoute);
                if (route.has("departure_time") && route.getJSONObject("departure_time").has("value") && System.currentTimeMillis() > route.getJSONObject("departure_time").getInt("value") * 1000L) {
                    transitRoutes.clear();
                    break;
                }
            } catch (Exception e2) {
                Timber.tag("psngr.planner").d(e2, "Error get mode directions");
            }
        }

        switch (travelMode) {
            case "bicycling":
                return bicyclingRoutes;
            case "transit":
                return transitRoutes;
            case "walking":
                return walkingRoutes;
            default:
                return drivingRoutes;
        }
    }

    /**
     * Chooses the starting mode. With defaultServerMode true, the intent's "mode" extra
     * lowercased, or driving. With false, only an intent mode replaces the current one. No extras
     * at all, or an exception, gives driving. A beacon linked to a vehicle then forces driving. It
     * also syncs the radio buttons, shows cached routes, attaches the adapter to the list and
     * applies any active-trip destination.
     */
    private void initTravelMode(boolean defaultServerMode) {
        // Epoch seconds, the unit loadEarlierRoutes subtracts from.
        departureTimestamp = System.currentTimeMillis() / 1000;
        reloadPending = false;
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                boolean hasMode = getIntent().getExtras().containsKey("mode") && getIntent().getStringExtra("mode") != null;
                if (defaultServerMode) {
                    if (hasMode) {
                        travelMode = getIntent().getStringExtra("mode").toLowerCase();
                    } else {
                        travelMode = "driving";
                    }
                } else if (hasMode) {
                    travelMode = getIntent().getStringExtra("mode").toLowerCase();
                }
            } else {
                travelMode = "driving";
            }
        } catch (Exception e2) {
            Timber.tag("psngr.planner").d(e2, "ERROR setting travel mode");
            travelMode = "driving";
        }

        // A beacon linked to a user vehicle means the user is likely in that car, so driving
        // overrides any mode from the intent and the beacon icon is shown.
        if (isBeaconInRange().booleanValue()) {
            travelMode = "driving";
            picBLE.setVisibility(View.VISIBLE);
            planningAdapter.setBeaconEnabled(true);
        } else {
            planningAdapter.setBeaconEnabled(false);
        }
        // If this changes the checked button, travelModeListener fires and reloads through
        // updateTripView before the list setup below.
        checkTravelModeRadio();
        planningAdapter.setTravelMode(travelMode);

        List<String> routes = getRoutesForMode();
        if (!routes.isEmpty()) {
            planningAdapter.setRouteStrings(routes);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(planningAdapter);

        swipeRefreshLayout.setRefreshing(false);

        if (travelMode.contains("transit")) {
            ((RadioButton) findViewById(R.id.type_bus)).setChecked(true);
        }

        applyDestination();
    }

    /**
     * Fetches without forcing, so a non-empty cache for the current mode is shown instead of a new
     * request.
     */
    private void loadRoutes() {
        fetchRoutes(false);
    }

    /**
     * Loads routes for the current origin, destination and mode, unless either end is null or
     * location is off with the origin at the current location. It hides the tiles, clears the list
     * and disables the mode buttons until a result or the no-results dialog enables them again. A
     * cached list is reused unless refresh is true. Transit requests carry a retry callback and an
     * estimated departure time; other modes ask for now with "nowaypoints".
     */
    private void fetchRoutes(boolean refresh) {
        if (destinationLocation != null && originLocation != null) {
            if (!PassengerUtils.isLocationEnabled(this) && originLocation.contentEquals(currentLocationToken)) {
                return;
            }

            roamingTripTile.setVisibility(View.GONE);
            logPastTripTile.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            planningAdapter.clearRoutes();

            setModeControlsEnabled(false);
            planningAdapter.setTravelMode(travelMode);

            if (TravelMode.Companion.fromString(travelMode) == TravelMode.TRANSIT) {
                earlierOptionsContainer.setVisibility(View.VISIBLE);
            } else {
                earlierOptionsContainer.setVisibility(View.GONE);
            }

            List<String> routes = getRoutesForMode();
            try {
                // A request needs a last known fix whenever either end is the current-location
                // token; without one a dialog explains it and the buttons are enabled again, with
                // no loader shown.
                if (routes.isEmpty() || refresh) {
                    if ((currentLocationToken.equals(originLocation) || (currentLocationToken.equals(destinationLocation) && PSLocationService.getInstance().isPresent())) && PSLocationService.getInstance().get().getLastLocation() == null) {
                        AlertDialogs.showOneButtonDialog(this, getString(R.string.no_location_title), getString(R.string.no_location_message), getString(R.string.OK), null, null);
                        setModeControlsEnabled(true);
                        return;
                    }

                    // routes is the live cache list, so this empties the cached routes for the
                    // current mode before the new request.
                    routes.clear();
                    showLoader();
                    radioGroup.setOnCheckedChangeListener(travelModeListener);

                    if (TravelMode.Companion.fromString(travelMode) == TravelMode.TRANSIT) {
                        PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
                        // Default transit departure is now, in seconds. With an active trip it
                        // becomes an estimated start from the trip origin and the last fix, then
                        // the trip's departure time or, failing that, its arrival time. A picked
                        // selectedDate wins over all of these.
                        Long departureTime = Long.valueOf((System.currentTimeMillis() - 500) / 1000);

                        if (activeTrip != null && PSLocationService.getInstance().isPresent()) {
                            CoordLocation loc = activeTrip.getOrigin().getLocation();
                            Location dest = new Location("");
                            dest.setLatitude(loc.getLat());
                            dest.setLongitude(loc.getLng());
                            departureTime = PassengerUtils.estimateStartTime(dest, PSLocationService.getInstance().get().getLastLocation());
                            if (activeTrip.getDeparture_time() != null) {
                                departureTime = activeTrip.getDeparture_time();
                            } else if (activeTrip.getArrival_time() != null) {
                                departureTime = activeTrip.getArrival_time();
                            }
                        }
                        routeCallback = this::retryFetchRoutes;

                        long timeUtils = selectedDate != null ? selectedDate.getTime() / 1000 : departureTime;
                        String url = resolveLocationString(originLocation);
                        String url1 = resolveLocationString(destinationLocation);
                        String mode = travelMode;
                        DirectionsFetcher directionsFetcher = new DirectionsFetcher(this, directionsListener, null, routeCallback, 0);
                        String[] strArr = new String[4];
                        strArr[0] = url;
                        strArr[1] = url1;
                        strArr[2] = mode;
                        strArr[3] = String.valueOf(timeUtils);
                        directionsFetcher.execute(strArr);

                        // Closes the Realm opened above by getThreadRealm for reading the active
                        // trip on this thread.
                        RealmManager.closeForCurrentThread();
                    } else {
                        // Non-transit requests always ask for the current time; a picked date only
                        // reaches the adapter, not the request.
                        long timeReq = System.currentTimeMillis() / 1000;
                        if (selectedDate != null) {
                            planningAdapter.setDepartureTime(selectedDate);
                        }
                        new DirectionsFetcher(this, directionsListener, null, null, 2)
                                .execute(resolveLocationString(originLocation), resolveLocationString(destinationLocation), travelMode, String.valueOf(timeReq), "nowaypoints");
                    }
                } else {
                    planningAdapter.setRouteStrings(routes);
                    setModeControlsEnabled(true);
                }
            } catch (Exception e2) {
                Timber.tag("psngr.planner").d(e2, "ERROR getting routes");
            }
        }
    }

    /**
     * Clears the list, releases one loader count, tells the user nothing was found and gives back
     * the mode buttons.
     */
    private void showNoRoutesDialog() {
        planningAdapter.clearRoutes();
        hideLoaderIfIdle();
        AlertDialogs.showSimpleDialog(this, getString(R.string.no_results), getString(R.string.no_results_trips), getString(R.string.OK), null);
        setModeControlsEnabled(true);
    }

    /**
     * Repeats the transit request with a later departure time. The callback is passed on only
     * while retryCount is below 4, so at most four retries chain. Retries one to three add 300,
     * 600 and 900 seconds; on the fourth the counter resets to zero before the offset is computed,
     * so that request uses the unshifted time.
     */
    private void retryFetchRoutes(String token) {
        retryCount++;
        StringSelectionListener callback = retryCount < 4 ? routeCallback : null;
        if (retryCount >= 4) {
            retryCount = 0;
        }

        long timeReq = selectedDate != null ? selectedDate.getTime() / 1000 : System.currentTimeMillis() / 1000;
        String url = resolveLocationString(originLocation);
        String url1 = resolveLocationString(destinationLocation);
        String mode = travelMode;
        DirectionsFetcher directionsFetcher = new DirectionsFetcher(this, directionsListener, null, callback, 2);
        String[] strArr = new String[5];

        strArr[0] = url;
        strArr[1] = url1;
        strArr[2] = mode;
        // Each retry shifts the departure time by another five minutes
        strArr[3] = String.valueOf(timeReq + (retryCount * 5 * 60));
        strArr[4] = "nowaypoints";
        directionsFetcher.execute(strArr);
    }

    /**
     * Runs after the vehicle list has been stored. It selects the most recently used driving
     * vehicle, or the active trip's first vehicle if there is one, then releases the loader count
     * taken in onCreate and closes this thread's Realm. Unlike onCreate it does not skip bicycle
     * vehicles.
     */
    private void handleVehicleSelection(String token) {
        Realm realm = RealmManager.getThreadRealm();
        RealmResults<UserVehicle> vehicles = UserVehicle.lastUsedVehicles(realm, "DRIVING");
        if (vehicles != null && !vehicles.isEmpty()) {
            UserVehicle vehicle = vehicles.get(0);
            planningAdapter.setUserVehicle(vehicle.getId());

            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            if (activeTrip != null && activeTrip.getUser_vehicles() != null && !activeTrip.getUser_vehicles().isEmpty()) {
                planningAdapter.setUserVehicle(activeTrip.getUser_vehicles().get(0));
            }

            planningAdapter.notifyDataSetChanged();
            hideLoaderIfIdle();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * A null response is ignored; otherwise the "vehicles" array is stored and
     * handleVehicleSelection runs afterwards.
     */
    private void handleVehiclesResponse(JSONObject jObject, VolleyError volleyError, String responseString) {
        if (jObject != null) {
            try {
                UserVehicle.updateUserVehiclesFromArray(this, jObject.getJSONArray("vehicles"), false, this::handleVehicleSelection);
            } catch (Exception e2) {
                Timber.tag("psngr.trips").d(e2, "ERROR handling fetchVehicles response");
            }
        }
    }

    /**
     * Runs on the single-thread executor from onCreate; with no account id nothing is fetched.
     */
    private void fetchVehicles() {
        if (accountId != null) {
            UserVehicle.fetchAllVehicles(this, accountId, null, false, this::handleVehiclesResponse);
        }
    }

    private void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Opens the vehicles tab in selection mode; the chosen id comes back to onActivityResult under
     * REQUEST_VEHICLE_SELECTION.
     */
    private void openVehicleList(String token) {
        Intent intent = new Intent(this, PSTimelineFragmentsActivity.class);
        intent.putExtra("type", MainTab.VEHICLES.getValue());
        intent.putExtra("fromPlanning", 1);
        startActivityForResult(intent, Constants.REQUEST_VEHICLE_SELECTION.intValue());
    }

    /**
     * Each tap moves the departure time back 730 seconds, so two taps ask for routes 1460 seconds
     * before the last reset. The request is built with type 1 and adds one loader count.
     */
    private void loadEarlierRoutes(View parent) {
        departureTimestamp -= 730L;
        showLoader();
        new DirectionsFetcher(this, directionsListener, null, null, 1)
                .execute(resolveLocationString(originLocation), resolveLocationString(destinationLocation), travelMode, String.valueOf(departureTimestamp));
    }

    /**
     * Posted one second after each onResume; it only points a tooltip at the time label and does
     * not open the picker.
     */
    private void showDeparturePicker() {
        showTooltip(TooltipHelper.TutorialStage.DepartureTime, timeTextView, Tooltip.Gravity.RIGHT, R.string.choose_past_departure_time);
    }

    private void onChangeToTapped(View view) {
        changeTo();
    }

    /**
     * Callback for the single location request: a fix starts the check-in, no fix shows the
     * no-location dialog.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            requestRoamingTrip(location);
        } else {
            AlertDialogs.showOneButtonDialog(this, getString(R.string.no_location_title), getString(R.string.no_location_message), getString(R.string.OK), null, null);
        }
    }

    /**
     * Without location permission, only the settings dialog is shown. With location on and a last
     * fix, check-in starts at once. Without a last fix, a single fix is requested even if location
     * is off. With location off but an old fix present, the no-location dialog is shown.
     */
    private void handleLocationService(PSLocationService service) {
        if (!PSLocationService.hasLocationPermissions()) {
            service.showLocationSettingsDialog(this);
            return;
        }
        Location lastLocation = service.getLastLocation();
        if (PassengerUtils.isLocationEnabled(this) && lastLocation != null) {
            requestRoamingTrip(lastLocation);
        } else if (lastLocation == null) {
            service.requestSingleLocation((Consumer<Location>) this::handleLocation);
        } else {
            AlertDialogs.showOneButtonDialog(this, getString(R.string.no_location_title), getString(R.string.no_location_message), getString(R.string.OK), null, null);
        }
    }

    private void onSetTimeTapped(View view) {
        setTime();
    }

    /**
     * The tracking check comes first and shows a no-internet message when it fails; a missing
     * location service leads to the permission request instead of a check-in.
     */
    private void onRoamingTileTapped(View view) {
        if (PassengerUtils.isTrackingAllowed(this)) {
            if (PSLocationService.getInstance().isEmpty()) {
                ensureLocationPermissions();
            } else {
                PSLocationService.getInstance().ifPresent(this::handleLocationService);
            }
        } else {
            AlertDialogs.showSimpleDialog(this, "", getString(R.string.no_internet), getString(R.string.OK), null);
        }
    }

    /**
     * Requires a non-empty origin label. With a destination it reloads with refresh true, so the
     * cache is bypassed. In start-trip mode without a destination it shows the roaming tile for
     * "now" and hides everything for a past time, because a past trip needs a destination. The
     * time label is always refreshed last.
     */
    private void updateTripView() {
        if (!TextUtils.isEmpty(fromLoc.getText())) {
            if (destinationLocation != null) {
                fetchRoutes(true);
            } else if (tripType.equals(startTripType)) {
                if (isNowSelected()) {
                    showRoamingTile();
                } else {
                    roamingTripTile.setVisibility(View.GONE);
                    logPastTripTile.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        } else {
            roamingTripTile.setVisibility(View.GONE);
            logPastTripTile.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        updateTimeLabel();
    }

    /**
     * Matching uses contains(), so "bicycling" is tested first; a mode matching none of the four
     * checks selects the bus button.
     */
    private void checkTravelModeRadio() {
        if (travelMode.contains("bicycling")) {
            ((RadioButton) findViewById(R.id.type_bicycle)).setChecked(true);
        } else if (travelMode.contains("transit")) {
            ((RadioButton) findViewById(R.id.type_bus)).setChecked(true);
        } else if (travelMode.contains("walking")) {
            ((RadioButton) findViewById(R.id.type_walking)).setChecked(true);
        } else if (travelMode.contains("driving")) {
            ((RadioButton) findViewById(R.id.type_car)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.type_bus)).setChecked(true);
        }
    }

    /**
     * A mode other than these four strings is not cached, whereas getRoutesForMode falls back to
     * the driving list for such a mode.
     */
    private void storeRoutesForMode(List<String> routes) {
        switch (travelMode) {
            case "bicycling":
                bicyclingRoutes.clear();
                bicyclingRoutes.addAll(routes);
                break;
            case "transit":
                transitRoutes.clear();
                transitRoutes.addAll(routes);
                break;
            case "walking":
                walkingRoutes.clear();
                walkingRoutes.addAll(routes);
                break;
            case "driving":
                drivingRoutes.clear();
                drivingRoutes.addAll(routes);
                break;
        }
    }

    /**
     * True when "now" is selected and the trip does not start at the current location, or it ends
     * there. An origin at the current location with a destination elsewhere gives false. A saved
     * origin gives true, and so does a destination at the current location. The adapter's
     * Destination is used when it is valid, otherwise the raw location strings are compared with
     * the token.
     */
    private boolean shouldUseCurrentDeparture() {
        boolean originIsCurrent = false;
        Destination origin = planningAdapter.getOrigin();
        if (origin != null && origin.isValid() && origin.isCurrentLocation(this)) {
            originIsCurrent = true;
        } else if (originLocation != null && originLocation.equals(currentLocationToken)) {
            originIsCurrent = true;
        }
        boolean destinationIsCurrent = false;
        Destination destination = planningAdapter.getDestination();
        if (destination != null && destination.isValid() && planningAdapter.getDestination().isCurrentLocation(this)) {
            destinationIsCurrent = true;
        } else if (destinationLocation != null && destinationLocation.equals(currentLocationToken)) {
            destinationIsCurrent = true;
        }
        return isNowSelected() && (destinationIsCurrent || !originIsCurrent);
    }

    private void showDepartureTimeRequired() {
        // Does nothing in update-destination mode; otherwise the time label turns to the error
        // colour, the adapter must wait for a picked time, and any selection is cleared.
        if (!tripType.equals(updateDestinationType)) {
            timeTextView.setText(R.string.choose_departure_time);
            timeTextView.setTextColor(ThemeUtils.resolveThemeColor(this, R.attr.colorError));
            title.setText(getString(R.string.log_completed_trip).toUpperCase());
            planningAdapter.setMustChooseDepartureTime(true);
            selectedDate = null;
        }
    }

    /**
     * Must be paired with one hideLoaderIfIdle per request so the counter can reach zero.
     */
    private void showLoader() {
        pendingRequests++;
        if (loader.getVisibility() != View.VISIBLE) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the roaming tile for the current mode. In transit a tap opens the destination search
     * and the past-trip tile is hidden. For other modes the past-trip tile opens the time picker
     * and the roaming tile starts a check-in. The "cycling" check also matches "bicycling" through
     * contains().
     */
    private void showRoamingTile() {
        swipeRefreshLayout.setVisibility(View.GONE);
        roamingTripTile.setVisibility(View.VISIBLE);
        checkin.setImageResource(R.drawable.check_in_background);
        if (travelMode.contains("transit")) {
            logPastTripTile.setVisibility(View.GONE);
            picBLE.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.bus_bus_img);
            followTitle.setText(String.format("%s?", getString(R.string.public_transport)));
            subtitle.setText(getString(R.string.tap_to_set_destination));
            checkin.setImageResource(R.drawable.destination_pin);
            roamingTripTile.setOnClickListener(this::onChangeToTapped);
            return;
        }

        logPastTripTile.setVisibility(View.VISIBLE);
        if (travelMode.contains("driving")) {
            if (isBeaconInRange().booleanValue()) {
                picBLE.setVisibility(View.VISIBLE);
            }
            pic.setImageResource(R.drawable.car_trip);
            logPastTripIcon.setImageResource(R.drawable.car_checkin);
            followTitle.setText(getString(R.string.trip_roaming_start_driving));
            subtitle.setText(getString(R.string.tap_to_check_in));
        } else if (travelMode.contains("cycling")) {
            picBLE.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.bicycle_bicycle_img);
            logPastTripIcon.setImageResource(R.drawable.bike_checkin);
            followTitle.setText(getString(R.string.trip_roaming_start_cycling));
            subtitle.setText(getString(R.string.tap_to_check_in));
        } else if (travelMode.contains("walking")) {
            picBLE.setVisibility(View.GONE);
            pic.setImageResource(R.drawable.walking_man);
            logPastTripIcon.setImageResource(R.drawable.walk_checkin);
            followTitle.setText(getString(R.string.trip_roaming_start_walking));
            subtitle.setText(getString(R.string.tap_to_check_in));
        }
        logPastTripTile.setOnClickListener(this::onSetTimeTapped);
        roamingTripTile.setOnClickListener(this::onRoamingTileTapped);
    }

    /**
     * True only when Bluetooth is present and enabled, transmission support is not status 1 or 2,
     * the beacon service is scanning, a last beacon entry exists, and that beacon is registered
     * with a linked user vehicle. Any exception is logged and gives false.
     */
    public Boolean isBeaconInRange() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            int bluetoothStatus = org.altbeacon.beacon.BeaconTransmitter.checkTransmissionSupported(this);
            if (bluetoothAdapter != null && bluetoothStatus != 2 && bluetoothStatus != 1 && bluetoothAdapter.isEnabled()
                    && BeaconBluetoothService.getInstance().isScanning() && BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
                BeaconEvent beaconEvent = BeaconBluetoothService.getLastBeaconEntry().get();
                BeaconDevice beacon = BeaconDevice.getBeacon(beaconEvent.uuid, beaconEvent.major, beaconEvent.minor);
                return beacon != null && beacon.getUser_vehicle() != null;
            }
        } catch (Exception e) {
            Timber.tag("psngr.beacon").d(e, "ERROR checking beacon in range");
        }
        return Boolean.FALSE;
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    /**
     * The origin cannot change in update-destination mode; a new origin comes back through
     * CheckInPlanner and is read in onResume.
     */
    @OnClick({R.id.fromLoc, R.id.planning_start, R.id.planning_start_line})
    public void changeFrom() {
        if (!tripType.equals(updateDestinationType)) {
            Intent intent = new Intent(this, PSNewSearchActivity.class);
            intent.putExtra("fromPlanning", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        }
    }

    /**
     * Same search screen with fromPlanning 2, so onResume picks up a pending destination instead.
     */
    @OnClick({R.id.toLoc, R.id.planning_stop, R.id.planning_stop_line})
    public void changeTo() {
        Intent intent = new Intent(this, PSNewSearchActivity.class);
        intent.putExtra("fromPlanning", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
    }

    /**
     * Also the swipe-to-refresh handler. Clearing all four caches makes loadRoutes issue a new
     * request, and the departure time resets to now.
     */
    public void refreshRoutes() {
        departureTimestamp = System.currentTimeMillis() / 1000;
        walkingRoutes.clear();
        bicyclingRoutes.clear();
        drivingRoutes.clear();
        transitRoutes.clear();
        loadRoutes();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The keyboard is hidden while the window still has focus, then the exit animation replaces
     * the default one.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    /**
     * Each mode button is switched on its own because disabling a RadioGroup does not disable its
     * child views.
     */
    public void setModeControlsEnabled(boolean isEnabled) {
        if (isEnabled) {
            radioGroup.setEnabled(true);
            findViewById(R.id.type_bicycle).setEnabled(true);
            findViewById(R.id.type_bus).setEnabled(true);
            findViewById(R.id.type_car).setEnabled(true);
            findViewById(R.id.type_walking).setEnabled(true);
            return;
        }
        radioGroup.setEnabled(false);
        findViewById(R.id.type_bicycle).setEnabled(false);
        findViewById(R.id.type_bus).setEnabled(false);
        findViewById(R.id.type_car).setEnabled(false);
        findViewById(R.id.type_walking).setEnabled(false);
    }

    /**
     * Swaps the labels, the location strings and the adapter's endpoints together so they stay
     * consistent, then reloads. Whether a past time is required can change, since it depends on
     * which end is the current location.
     */
    @OnClick(R.id.flipFrameLayout)
    public void invertLocations() {
        String prevFromLoc = fromLoc.getText().toString();
        fromLoc.setText(toLoc.getText());
        toLoc.setText(prevFromLoc);

        String savedOrigin = this.originLocation;
        this.originLocation = this.destinationLocation;
        this.destinationLocation = savedOrigin;

        Destination savedDestination = planningAdapter.getDestination();
        planningAdapter.setDestination(planningAdapter.getOrigin());
        planningAdapter.setOrigin(savedDestination);

        updateTripView();
    }

    /**
     * Results are handled only when RESULT_OK. A vehicle pick with an "id" extra sets the vehicle
     * and reloads without forcing, so cached routes are reused. REQUEST_FINISH_PLANNING closes
     * this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode != Constants.REQUEST_VEHICLE_SELECTION.intValue()) {
                if (requestCode == Constants.REQUEST_FINISH_PLANNING.intValue()) {
                    finish();
                }
            } else {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("id")) {
                    planningAdapter.setUserVehicle(Integer.valueOf(extras.getInt("id")));
                    loadRoutes();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen is recreated rather than updated in place, and the configuration is then
        // applied to the base context.
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    /**
     * Sets up the screen in a fixed order. The finish receiver is registered, then the adapter is
     * made and a vehicle chosen, so the mode listener and intent extras can rely on them. Origin
     * and title come from the extras, and initTravelMode runs last so the mode, cached routes and
     * destination are applied to finished views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planning);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The not-exported receiver flag is only passed from API 33; below that no receiver is
        // registered, and onDestroy skips unregistering.
        if (Build.VERSION.SDK_INT >= 33) {
            finishReceiver = new FinishReceiver();
            registerReceiver(finishReceiver, new IntentFilter("com.mypackage.MyActivity.ACTION_FINISH"), RECEIVER_NOT_EXPORTED);
        }

        planningAdapter = new PlanningAdapter(this, loader);
        accountId = PSApplicationClass.getInstance().preferencesManager.getUserId(this);

        if (!PassengerUtils.isLocationEnabled(this) && PassengerUtils.isRefreshDue(this)) {
            NoGpsDialog.showNoGpsDialog(this, null);
        }

        final Realm realm = RealmManager.getThreadRealm();
        RealmResults<UserVehicle> vehicles = UserVehicle.lastUsedVehicles(realm, "DRIVING");
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);

        // A stored driving vehicle is chosen at once; the active trip's first vehicle replaces it
        // unless its class is missing or is a bicycle. Without stored vehicles the loader is shown
        // and vehicles are fetched off the main thread.
        if (vehicles != null && !vehicles.isEmpty()) {
            UserVehicle lastUsedVehicle = vehicles.get(0);
            planningAdapter.setUserVehicle(lastUsedVehicle.getId());

            if (activeTrip != null && activeTrip.getUser_vehicles() != null && !activeTrip.getUser_vehicles().isEmpty()) {
                UserVehicle activeTripVehicle = UserVehicle.getUserVehicleByID(realm, activeTrip.getUser_vehicles().get(0));
                if (activeTripVehicle.getVclass() != null && !activeTripVehicle.getVclass().isBicycle()) {
                    planningAdapter.setUserVehicle(activeTripVehicle.getId());
                }
            }
        } else {
            showLoader();
            if (PassengerUtils.isTrackingAllowed(this)) {
                ExecutorService vehicleExecutor = Executors.newSingleThreadExecutor();
                vehicleExecutor.execute(this::fetchVehicles);
                // shutdown lets the queued fetch finish while refusing any further tasks, so the
                // executor's thread ends after this one job.
                vehicleExecutor.shutdown();
            }
        }

        planningAdapter.setListener(this::openVehicleList);
        radioGroup.setOnCheckedChangeListener(travelModeListener);

        // Null when the extra is absent, which keeps fetchRoutes idle until a destination is
        // chosen.
        destinationLocation = getIntent().getStringExtra(destinationCoordinatesExtraKey);

        if (getIntent() == null || getIntent().getExtras() == null) {
            title.setText(getString(R.string.PLANNING));
        } else {
            if (getIntent().getExtras().containsKey(planningCheckoutExtraKey)) {
                planningCheckout = getIntent().getExtras().getBoolean(planningCheckoutExtraKey);
            }

            if (getIntent().getExtras().containsKey(typeExtraKey)) {
                tripType = getIntent().getExtras().getString(typeExtraKey);
                if (tripType != null) {
                    if (tripType.equals(updateDestinationType)) {
                        title.setText(getString(R.string.updating_destination).toUpperCase());
                    } else if (tripType.equals(startTripType)) {
                        title.setText(getString(R.string.start_new_trip).toUpperCase());
                        flipFrameLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                title.setText(getString(R.string.PLANNING));
            }

            // A saved destination id takes priority over a plain address; the address only fills
            // the existing adapter destination and the label.
            if (getIntent().getExtras().containsKey(destinationIdExtraKey)) {
                Destination destination = Destination.getDestinationByID(realm, getIntent().getExtras().getString(destinationIdExtraKey));
                planningAdapter.setDestination(destination);
            } else if (getIntent().getExtras().containsKey(addressExtraKey)) {
                planningAdapter.getDestination().setAddress(getIntent().getExtras().getString(addressExtraKey));
                toLoc.setText(planningAdapter.getDestination().getAddress());
            }
        }

        try {
            // Update-destination trips always start from the current location; otherwise a
            // non-empty "origin" extra replaces the default token, and any exception falls back to
            // the token.
            if (tripType.equals(updateDestinationType)) {
                originLocation = currentLocationToken;
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("origin"))) {
                originLocation = getIntent().getStringExtra("origin");
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getting OriginLocationString");
            originLocation = currentLocationToken;
        }

        title.setLetterSpacing(5.0F);
        // Skips fields declared on RealmObject itself, so only fields declared on the model
        // classes are serialized.
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes attributes) {
                return attributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.green, R.color.green);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeUtils.resolveThemeColor(this, R.attr.colorDialog));
        swipeRefreshLayout.setOnRefreshListener(this::refreshRoutes);
        earlierOptionsContainer.setOnClickListener(this::loadEarlierRoutes);

        PSTrip activeTripFinal = PSTrip.getActiveTrip(realm);
        // This thread's Realm is closed here only when no stored vehicles were found; that branch
        // also started the background fetch.
        if (vehicles == null || vehicles.isEmpty()) {
            RealmManager.closeForCurrentThread();
        }
        // With location off the current position cannot be the origin, so a past departure time is
        // asked for at once.
        if (PassengerUtils.isLocationEnabled(this)) {
            fromLoc.setText(getString(R.string.location_current));
        } else {
            showDepartureTimeRequired();
        }

        // With an active trip the mode changes only when the intent names one; without a trip it
        // defaults to driving.
        if (activeTripFinal != null) {
            initTravelMode(false);
            if (planningCheckout) {
                planningAdapter.setTripActive(true);
            }
        } else {
            initTravelMode(true);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide active trip that applyOrigin and applyDestination read.
        PSApplicationClass.getInstance().activeTrip = null;
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * At most one pending endpoint is applied per resume, origin first; a pending destination then
     * waits until the next resume. Each is applied, cleared from CheckInPlanner and followed by a
     * full refresh. Update-destination mode with nothing cached also refreshes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (CheckInPlanner.getInstance(this).pendingOriginId != null) {
            originLocation = CheckInPlanner.getInstance(this).pendingOriginId;
            applyOrigin();
            CheckInPlanner.getInstance(this).clearPendingOrigin();
            refreshRoutes();
        } else if (CheckInPlanner.getInstance(this).pendingDestinationId != null) {
            destinationLocation = CheckInPlanner.getInstance(this).pendingDestinationId;
            applyDestination();
            CheckInPlanner.getInstance(this).clearPendingDestination();
            refreshRoutes();
        } else if (tripType.equals(updateDestinationType) && getRoutesForMode().isEmpty()) {
            refreshRoutes();
        }

        new Handler(Looper.getMainLooper()).postDelayed(this::showDeparturePicker, 1000L);
    }

    @OnClick(R.id.departureTimeLinear)
    public void setTime() {
        Date initialDate;
        hideKeyboard();

        // The picker opens at the earlier selection, or at the current time when "now" is
        // selected.
        if (selectedDate == null) {
            initialDate = new Date();
        } else {
            initialDate = selectedDate;
        }

        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(dateTimePickerListener)
                .setInitialDate(initialDate)
                // No earliest day: a time before now logs a completed trip that started then.
                .setMinDate(null)
                .setIs24HourTime(DateFormat.is24HourFormat(this))
                .setTheme(ThemeUtils.isDarkMode(this) ? 1 : 2)
                .build()
                .show();
    }

    /**
     * Closes this screen when the finish action is broadcast; it exists only on API 33 and above,
     * where onCreate registers it.
     */
    private final class FinishReceiver extends BroadcastReceiver {
        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again so that any other intent delivered here leaves the
            // screen open.
            if (Objects.equals(intent.getAction(), "com.mypackage.MyActivity.ACTION_FINISH")) {
                hideKeyboard();
                finish();
            }
        }
    }
}
