/*
 * Shows one list row per planned route, each kept as a serialized route string, and turns the
 * row's tap and check-in button into navigation, check-in or trip-completion actions. Each bind
 * parses the route's first leg and fills the row with transport badges, a start–arrival time
 * range, distance and duration. The trip being planned lives in the app-wide `activeTrip`; the
 * constructor makes sure it exists, the origin, destination, mode and vehicle setters write into
 * it, and binding and `startJourney` read from it. Flags such as `tripActive`,
 * `completedTripDepartureTime` and `mustChooseDepartureTime` are read when a row is bound, so they
 * should be set before `setRouteStrings` triggers a rebind. Every method that opens the thread
 * Realm closes it again before it returns.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.activities.PSRouteDetailsActivity;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.tracking.Line;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class PlanningAdapter extends RecyclerView.Adapter {

    /**
     * Shared by `formatTime` and `formatDurationRange`, and renders 24-hour hours and minutes in
     * the device locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    // view management other than item views
    private final Activity activity;
    private final LayoutInflater inflater;

    // data
    private final List<String> routeStrings = new ArrayList<>();

    /**
     * Sets the start time for non-transit rows. When it is null, binding uses the current time
     * instead.
     */
    private Date departureTime = null;

    // local setting variables
    int selectedPosition = 0;
    StringSelectionListener listener;
    /**
     * When a stored active trip exists, this flag picks check-out (true) or start-trip (false)
     * behaviour for both the button and row taps.
     */
    boolean tripActive = false;
    /**
     * When true, the driving badge shows the beacon icon and may take its vehicle from the last
     * detected beacon.
     */
    boolean beaconEnabled = false;
    /**
     * When true, binding greys out the check-in button and sends its taps to `onDetailsClick`.
     */
    boolean mustChooseDepartureTime = false;
    /**
     * The departure time of a trip being logged afterwards, in epoch milliseconds. When it is
     * non-null, check-in completes that past trip instead of starting a live one.
     */
    Long completedTripDepartureTime = null;

    Typeface typeface;
    AnimatedImageView loadingView;
    /**
     * Built in `startJourney` from the device position when a recent destination matches it.
     */
    RealmLocation currentLocation;
    /**
     * When non-null, `startJourney` disables this holder's check-in button during a live check-in
     * and hands that button to `updateDestinationOrCheckIn`.
     */
    PlanningViewHolder holder;
    /**
     * The check-in button passed to `resolvePlaceAndCheckIn` when no recent destination matches
     * the current location.
     */
    ImageView checkInView;
    Gson gson;

    /**
     * Caches a row's views. It also keeps the formatted arrival time from the last bind so a row
     * tap can forward it to `openActiveTripDetail`.
     */
    public class PlanningViewHolder extends RecyclerView.ViewHolder {

        public String arrivalTime = null;
        public LinearLayout detailsContainer;
        public RelativeLayout flightContainer;
        public TextView timeDetails;
        public TextView transportNumber;
        public LinearLayout transportContainer;
        public ImageView checkInButton;

        public PlanningViewHolder(View itemView) {
            super(itemView);

            detailsContainer = itemView.findViewById(R.id.details_container);
            flightContainer = itemView.findViewById(R.id.flight_container);
            timeDetails = itemView.findViewById(R.id.time_details);
            transportNumber = itemView.findViewById(R.id.transport_number);
            transportContainer = itemView.findViewById(R.id.transport_container);
            checkInButton = itemView.findViewById(R.id.check_in);

            // The typeface is only applied if it was set before the holder was created; holders
            // created earlier keep the layout's font.
            if (typeface != null && transportNumber != null)
                transportNumber.setTypeface(typeface);
        }
    }

    /**
     * Makes sure the shared `activeTrip` exists. It starts from a blank `PSTrip` and, if the Realm
     * holds an active trip, replaces it with a new `PSTrip` built from that stored trip.
     */
    public PlanningAdapter(Activity context, AnimatedImageView loadingView) {
        super();
        this.loadingView = loadingView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        // An `activeTrip` that already exists is kept, so values set on it elsewhere survive the
        // creation of a new adapter.
        if (PSApplicationClass.getInstance().activeTrip == null) {
            PSApplicationClass.getInstance().activeTrip = new PSTrip();

            PSTrip existingTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
            if (existingTrip != null) {
                PSApplicationClass.getInstance().activeTrip = new PSTrip(existingTrip);
            }

            // Balances the `getThreadRealm` call above.
            RealmManager.closeForCurrentThread();
        }

        // The exclusion strategy skips only fields declared on `RealmObject` itself, so
        // serializing a Realm model writes its own fields but not the base class's internal state.
        gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getDeclaringClass().equals(RealmObject.class); // exclude Realm's internals
                    }
                }).create();
    }

    /**
     * Counts only TRANSIT steps. Walking or other steps between rides don't count toward the badge
     * arrows.
     */
    private int countTransitSteps(List<Step> steps) {
        return (int) steps.stream().filter(step -> step.travelMode() == TravelMode.TRANSIT).count();
    }

    /**
     * Builds "now - now+duration (text)". For example, a duration of 1800 s at 14:05 gives "14:05
     * - 14:35 (" plus the route's duration text and ")". A route without a duration yields an
     * empty string.
     */
    private String formatDurationRange(Route route) {
        long nowMillis = System.currentTimeMillis();
        Date nowDate = new Date(nowMillis);
        if (route.getDuration() == null) {
            return "";
        }
        // The duration value is in seconds; multiplying by 1000L converts it to milliseconds in
        // long arithmetic.
        Date endDate = new Date(nowMillis + route.getDuration().getValue() * 1000L);
        return timeFormat.format(nowDate) + " - " + timeFormat.format(endDate) +
                " (" + route.getDuration().getText() + ")";
    }

    /**
     * Expects epoch seconds, as the route's transit times and the bind calculations provide them.
     */
    private String formatTime(long timestampSeconds) {
        Date date = new Date(timestampSeconds * 1000L);
        return timeFormat.format(date);
    }

    /**
     * Opens `PSNewJourneyActivity` in "active" mode with the tapped route and the in-memory trip's
     * mode, first vehicle and destination id. Any exception, for example from an empty vehicle
     * list or a null destination, is only logged, and nothing opens.
     */
    private void openActiveTripDetail(PSTrip activeTrip, int pos, String calculatedArrivalTime) {
        try {
            String routeString = routeStrings.get(pos);
            Intent intent = new Intent(activity, PSNewJourneyActivity.class);
            intent.putExtra("id", activeTrip.getId());
            // Appending "" sends the owner id as a String extra.
            intent.putExtra("userid", activeTrip.getOwner().getId() + "");
            intent.putExtra("mode", "active");
            intent.putExtra("updatedRouteString", routeString);
            intent.putExtra("updatedTravelMode", PSApplicationClass.getInstance().activeTrip.getTravel_mode());
            intent.putExtra("updatedVehicleID", PSApplicationClass.getInstance().activeTrip.getUser_vehicles().get(0));
            intent.putExtra("updatedDestination", PSApplicationClass.getInstance().activeTrip.getDestination().getId());
            intent.putExtra("calculatedArrivalTime", calculatedArrivalTime);

            activity.startActivity(intent);
        } catch (Exception e) {
            Timber.tag("psngr.planner").d(e, "ERROR goToTripDetail");
        }
    }

    /**
     * With a stored active trip, a tap either opens route details for check-out (`tripActive`) or
     * opens the active trip's detail. In the second case the in-memory `activeTrip` wins over the
     * stored one when it is set. Without a stored active trip, the tap opens normal route details.
     */
    private void onTransportItemClick(int position, PlanningViewHolder holder, View v) {
        selectedPosition = position;

        Realm realm = RealmManager.getThreadRealm();

        if (PSTrip.hasActiveTrip(realm)) {
            if (tripActive) {
                openRouteDetails(position, true);
            } else {
                PSTrip activeTrip = PSTrip.getActiveTrip(realm);
                if (PSApplicationClass.getInstance().activeTrip != null) {
                    activeTrip = PSApplicationClass.getInstance().activeTrip;
                }
                openActiveTripDetail(activeTrip, position, holder.arrivalTime);
            }
        } else {
            openRouteDetails(position, false);
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * When logging a completed trip, the first leg must fit between the departure and now. For
     * example, departure 1200 s ago with a leg of 1800 s shows a dialog reading "was 20:00 mins"
     * (minutes:seconds) and returns. A departure in the future counts as 0 s.
     */
    private void openRouteDetails(int position, boolean isCheckout) {
        if (completedTripDepartureTime != null) {
            try {
                Route firstLeg = Leg.firstLegFromRouteString(routeStrings.get(position));
                if (firstLeg != null) {
                    long timeSinceDepartureInSeconds = (new Date().getTime() / 1000) - (completedTripDepartureTime / 1000);
                    if (timeSinceDepartureInSeconds < 0) {
                        timeSinceDepartureInSeconds = 0;
                    }

                    if (firstLeg.getDuration().getValue() > timeSinceDepartureInSeconds) {
                        AlertDialogs.showSimpleDialog(activity, activity.getString(R.string.OK),
                                "The trip needs to start at least " + firstLeg.getDuration().getText() + " in the past, was " +
                                        String.format(Locale.getDefault(), "%02d:%02d", timeSinceDepartureInSeconds / 60, timeSinceDepartureInSeconds % 60) +
                                        " mins in the past", activity.getString(R.string.OK), null);
                        return;
                    }
                } else {
                    // A route string without a parsable first leg is only logged, and no screen
                    // opens.
                    Timber.tag("psngr.planner").e("ERROR goToRoute Leg.firstLegFromRouteString returned null! routeString: %s", routeStrings.get(position));
                    return;
                }
            } catch (Exception e) {
                // Exceptions in the timing check, such as a missing duration, are logged and fall
                // through to opening the details anyway.
                Timber.tag("psngr.planner").d(e, "ERROR goToRoute");
            }
        }

        try {
            String routeString = routeStrings.get(position);
            Intent intent = new Intent(activity, PSRouteDetailsActivity.class);
            intent.putExtra("route", routeString);

            // `completedTripDepartureTime` takes precedence; the must-choose flag is only sent
            // when no completed time is set.
            if (completedTripDepartureTime != null) {
                intent.putExtra("completedTripDepartureTime", completedTripDepartureTime);
            } else if (mustChooseDepartureTime) {
                intent.putExtra("mustChooseDepartureTime", true);
            }
            if (isCheckout) {
                intent.putExtra(PSRouteDetailsActivity.CHECKOUT_EXTRA_KEY, true);
            }
            // The result comes back to the hosting activity under `requestCode12051`.
            activity.startActivityForResult(intent, AppState.requestCode12051);
        } catch (Exception e) {
            Timber.tag("psngr.planner").d(e, "ERROR goToRoute");
        }
    }

    /**
     * The permission and the elapsed seconds were captured when the row was bound, not recomputed
     * at tap time. A refusal without a completed trip means location services were off at bind
     * time; otherwise it is the timing rule.
     */
    private void onCheckInClick(boolean checkIsAllowed, int position, Route leg, long timeSinceDepartureInSeconds, View v) {
        if (checkIsAllowed) {
            // Records the tapped button so the no-match check-in path in `startJourney` receives
            // it.
            checkInView = (ImageView) v;
            startJourney(position, leg);
        } else if (completedTripDepartureTime == null) {
            AlertDialogs.showSimpleDialog(activity, activity.getString(R.string.OK),
                    "Location services are turned off", activity.getString(R.string.OK), null);
        } else {
            AlertDialogs.showSimpleDialog(activity, activity.getString(R.string.OK),
                    "The trip needs to start at least " + leg.getDuration().getText() + " in the past, was " +
                            String.format(Locale.getDefault(), "%02d:%02d", timeSinceDepartureInSeconds / 60, timeSinceDepartureInSeconds % 60) +
                            " mins in the past", activity.getString(R.string.OK), null);
        }
    }

    /**
     * Signals a vehicle change with an empty string. A listener must be set through `setListener`
     * before any driving row's badge is tapped.
     */
    private void onVehicleEditClick(View v) {
        listener.onStringSelected("");
    }

    /**
     * Fills a possibly recycled row. Any exception stops the remaining steps and leaves the row
     * partly filled, and the Realm is closed in `finally`.
     */
    public void bindItemView(PlanningAdapter.PlanningViewHolder holder, int position) {
        // Recycled holders still carry earlier badges, visibility and greyed state, so these are
        // reset first.
        holder.transportContainer.removeAllViews();
        holder.checkInButton.setVisibility(View.VISIBLE);
        holder.detailsContainer.setVisibility(View.VISIBLE);
        holder.flightContainer.setVisibility(View.GONE);

        try {
            Realm realm = RealmManager.getThreadRealm();

            Route firstLeg = Leg.firstLegFromRouteString(routeStrings.get(position));
            // This field is overwritten on every bind; a check-in click sets it to the tapped
            // button, and that button is what resolvePlaceAndCheckIn receives.
            checkInView = holder.checkInButton;

            // This first badge is used either for the mode-specific label below or as the first
            // transit badge in the loop further down. It is inflated without a parent and then
            // added to the container.
            View transportView = inflater.inflate(R.layout.list_planning_item_transports, null);
            transportView.findViewById(R.id.editVehicleIcon).setVisibility(View.GONE);
            transportView.findViewById(R.id.transport_next).setVisibility(View.GONE);

            // The mode is matched by substring on the shared trip's `travel_mode`, in the order
            // bicycling, walking, driving; transit is handled separately below.
            if (PSApplicationClass.getInstance().activeTrip.getTravel_mode().contains("bicycling")) {
                Picasso.with(activity).load(R.drawable.ic_bike_trip).error(R.drawable.ic_bike_trip).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(activity.getString(R.string.Bike));
                holder.transportContainer.addView(transportView);
            } else if (PSApplicationClass.getInstance().activeTrip.getTravel_mode().contains("walking")) {
                Picasso.with(activity).load(R.drawable.ic_walk_trip).error(R.drawable.ic_walk_trip).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(activity.getString(R.string.Walk));
                holder.transportContainer.addView(transportView);
            } else if (PSApplicationClass.getInstance().activeTrip.getTravel_mode().contains("driving")) {
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(activity.getString(R.string.Drive));

                // The trip's first vehicle id is the default, with a null id when the list is
                // empty.
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, !PSApplicationClass.getInstance().activeTrip.getUser_vehicles().isEmpty() ? PSApplicationClass.getInstance().activeTrip.getUser_vehicles().get(0) : null);

                // The last beacon entry replaces the vehicle only if it maps to a known
                // `BeaconDevice`; otherwise the trip's vehicle stays.
                if (beaconEnabled && BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
                    BeaconEvent beaconEvent = BeaconBluetoothService.getLastBeaconEntry().get();


                    BeaconDevice device = BeaconDevice.getBeacon(beaconEvent.uuid, beaconEvent.major, beaconEvent.minor);
                    if (device != null) {
                        userVehicle = device.getUser_vehicle();
                    }
                }
                String name = userVehicle != null ? userVehicle.name(activity, true) : null;
                if (name == null) {
                    name = activity.getString(R.string.Drive);
                }
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(name);

                // With beacons enabled, the beacon icon shows even if no beacon matched. Otherwise
                // the vehicle's fuel-type icon is used, falling back to the "Gasoline" icon.
                if (beaconEnabled) {
                    ((ImageView) transportView.findViewById(R.id.transport_image)).setImageResource(R.drawable.ic_beacon);
                    transportView.findViewById(R.id.transport_image).setPadding(0, 0, 0, 0);
                    transportView.findViewById(R.id.transport_image).setBackgroundResource(R.drawable.rounded_blue_all);
                } else if (userVehicle != null && userVehicle.getVehicle() != null && userVehicle.getVehicle().getFuel_type() != null) {
                    transportView.findViewById(R.id.transport_image).setBackgroundColor(activity.getColor(android.R.color.transparent));
                    transportView.findViewById(R.id.transport_image).setPadding(0, (int) (AppState.density * 5), 0, (int) (AppState.density * 5));
                    Picasso.with(activity).load(PassengerUtils.getFuelTypeIcon(userVehicle.getVehicle().getFuel_type())).error(PassengerUtils.getFuelTypeIcon(userVehicle.getVehicle().getFuel_type())).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                } else {
                    transportView.findViewById(R.id.transport_image).setPadding(0, (int) (AppState.density * 5), 0, (int) (AppState.density * 5));
                    transportView.findViewById(R.id.transport_image).setBackgroundColor(activity.getColor(android.R.color.transparent));
                    Picasso.with(activity).load(PassengerUtils.getFuelTypeIcon("Gasoline")).error(PassengerUtils.getFuelTypeIcon("Gasoline")).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                }

                // Vehicle editing is offered unless a beacon is both enabled and currently active.
                if (!beaconEnabled || !BeaconBluetoothService.hasActiveBeacon()) {
                    transportView.findViewById(R.id.editVehicleIcon).setVisibility(View.VISIBLE);
                    transportView.setOnClickListener(this::onVehicleEditClick);
                }
                holder.transportContainer.addView(transportView);
            } else if (PSApplicationClass.getInstance().activeTrip.travelMode() == TravelMode.TRANSIT && firstLeg.getSteps().size() == 1 && firstLeg.getSteps().get(0).travelMode() != TravelMode.TRANSIT) {
                Picasso.with(activity).load(R.drawable.ic_walk_trip).error(R.drawable.ic_walk_trip).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(activity.getString(R.string.Walk));
                holder.transportContainer.addView(transportView);
            }

            // Listeners are reassigned on every bind and capture this bind's position.
            holder.detailsContainer.setOnClickListener((View v) -> this.onTransportItemClick(position, holder, v));

            if (!mustChooseDepartureTime) {
                // A stored active trip gives check-out or start-trip according to `tripActive`;
                // with no stored trip the button shows check-in.
                if (PSTrip.getActiveTrip(realm) != null) {
                    if (tripActive) {
                        holder.checkInButton.setImageResource(R.drawable.check_out_background);
                    } else {
                        holder.checkInButton.setImageResource(R.drawable.start_trip_background);
                    }
                } else {
                    holder.checkInButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.check_in_background));
                }
                // Restores full opacity, since a recycled row may have been greyed out earlier.
                holder.checkInButton.setAlpha(1f);

                boolean checkIsAllowed = true;
                long timeSinceDepartureInSeconds = 0;

                // Applies the same rule as `openRouteDetails`. For example, a departure 600 s ago
                // with a 900 s leg greys the button to alpha 0.4, and a tap shows the timing
                // dialog. An exception during the check leaves check-in allowed.
                if (completedTripDepartureTime != null) {
                    try {
                        timeSinceDepartureInSeconds = (new Date().getTime() / 1000) - (completedTripDepartureTime / 1000);
                        if (timeSinceDepartureInSeconds < 0) {
                            timeSinceDepartureInSeconds = 0;
                        }

                        if (firstLeg.getDuration().getValue() > timeSinceDepartureInSeconds) {
                            checkIsAllowed = false;
                            holder.checkInButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.start_trip_greyed));
                            holder.checkInButton.setAlpha(0.4f);
                        } else {
                            checkIsAllowed = true;
                        }
                    } catch (Exception e) {
                        checkIsAllowed = true;
                        Timber.tag("psngr.planner").d(e, "ERROR PlanningAdapter config check-in button");
                    }
                } else if (!PassengerUtils.isLocationEnabled(activity)) {
                    checkIsAllowed = false;
                }

                // Copies into effectively final locals so the click lambda can capture them.
                long finalTimeSinceDepartureInSeconds = timeSinceDepartureInSeconds;
                boolean finalCheckIsAllowed = checkIsAllowed;
                holder.checkInButton.setOnClickListener((View v) -> this.onCheckInClick(finalCheckIsAllowed, position, firstLeg, finalTimeSinceDepartureInSeconds, v));
            } else {
                holder.checkInButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.start_trip_greyed));
                holder.checkInButton.setAlpha(0.4f);
                holder.checkInButton.setOnClickListener((View v) -> this.onDetailsClick(position, holder, v));
            }

            // Transit rows use the route's own epoch-second times. Other rows start at
            // `departureTime` or now and add the duration, so a departure at 08:00 with 1500 s
            // shows "08:00 - 08:25".
            if (firstLeg.getDuration() != null) {
                long timeWhenStartInSeconds, timeWhenArrivalInSeconds;
                if (PSApplicationClass.getInstance().activeTrip.travelMode() == TravelMode.TRANSIT) {
                    if (firstLeg.getDeparture_time() != null) {
                        timeWhenStartInSeconds = Long.parseLong(firstLeg.getDeparture_time().getValue());
                        // This assumes the arrival time is present whenever the departure time is.
                        timeWhenArrivalInSeconds = Long.parseLong(firstLeg.getArrival_time().getValue());
                    } else {
                        // no time info on the route: start now
                        timeWhenStartInSeconds = System.currentTimeMillis() / 1000;
                        timeWhenArrivalInSeconds = timeWhenStartInSeconds + firstLeg.getDuration().getValue();
                    }
                } else {
                    long timeUsedByGoogleStartInMillis = (departureTime != null) ? departureTime.getTime() : System.currentTimeMillis();
                    timeWhenStartInSeconds = timeUsedByGoogleStartInMillis / 1000;
                    timeWhenArrivalInSeconds = timeWhenStartInSeconds + firstLeg.getDuration().getValue();
                }
                String duration = firstLeg.getDuration().getText();
                Double distance = (double) firstLeg.getDistance().getValue();
                boolean isImperialCountry = PassengerUtils.isImperialCountry(realm, activity);
                // The value is formatted with one decimal place; for example, 12.34 is shown as
                // 12.3 with " km" or " mi" depending on the country setting.
                distance = ExpenseTagUtils.convertMeters(isImperialCountry, distance);
                String unit = isImperialCountry ? " mi" : " km";

                DecimalFormat decimalFormat = new DecimalFormat("0.0");

                // Stored on the holder so that a later row tap can pass it to
                // `openActiveTripDetail`.
                holder.arrivalTime = formatTime(timeWhenArrivalInSeconds);
                String content = formatTime(timeWhenStartInSeconds) + " - " + holder.arrivalTime + "<b> (" + decimalFormat.format(distance) + " " + unit + ", " + duration + ")</b>";
                // The HTML bold tags make the distance and duration part bold.
                holder.timeDetails.setText(Html.fromHtml(content));

                // At most three line badges are shown; a fourth transit step adds a "..." badge
                // and stops. Arrows appear only on the first two badges, and only while more rides
                // follow. For example, with two rides only the first badge has an arrow. With four
                // rides, badges one and two have arrows, badge three doesn't, and then "..."
                // follows.
                int totalTransitSteps = countTransitSteps(firstLeg.getSteps());
                int transitCounter = 1;
                int transitIndex = 0;

                for (Step step : firstLeg.getSteps()) {
                    if (step.travelMode() == TravelMode.TRANSIT) {
                        // The first ride reuses the badge inflated above; every later ride gets a
                        // freshly inflated badge.
                        if (transitIndex > 0) {
                            transportView = inflater.inflate(R.layout.list_planning_item_transports, null);
                            transportView.findViewById(R.id.editVehicleIcon).setVisibility(View.GONE);
                            transportView.findViewById(R.id.transport_next).setVisibility(View.GONE);
                        }
                        if (transitIndex < 3) {
                            Line line = step.getTransit_details().getLine();
                            if (line != null && line.getVehicle() != null && line.getVehicle().getType() != null) {
                                Picasso.with(activity).load(PassengerUtils.getTravelModeIcon(line.getVehicle().getType())).error(R.drawable.ic_bus_trip).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                            } else {
                                Picasso.with(activity).load(R.drawable.ic_bus_trip).error(R.drawable.ic_bus_trip).resize((int) (AppState.density * 30), (int) (AppState.density * 30)).centerCrop().into((ImageView) transportView.findViewById(R.id.transport_image));
                            }
                            // The line's short name is preferred, then its full name; with
                            // neither, the badge has no text.
                            if (line != null && line.getShort_name() != null) {
                                ((TextView) transportView.findViewById(R.id.transport_number)).setText(line.getShort_name());
                            } else if (line != null && line.getName() != null) {
                                ((TextView) transportView.findViewById(R.id.transport_number)).setText(line.getName());
                            }
                            if (totalTransitSteps > 1 ) {
                                if (totalTransitSteps > transitCounter && transitIndex < 2 ) {
                                    transportView.findViewById(R.id.transport_next).setVisibility(View.VISIBLE);
                                    transitCounter++;
                                }
                            }
                            holder.transportContainer.addView(transportView);
                        } else {
                            ((ImageView) transportView.findViewById(R.id.transport_image)).setVisibility(View.GONE);
                            ((TextView) transportView.findViewById(R.id.transport_number)).setText("...");
                            holder.transportContainer.addView(transportView);
                            break;
                        }
                        transitIndex++;
                    }
                }
            } else {
                // Without a duration, the row shows the formatted range and a single badge with
                // the first step's mode icon and the route's distance text.
                holder.timeDetails.setText(formatDurationRange(firstLeg));
                ((ImageView) transportView.findViewById(R.id.transport_image)).setImageResource(PassengerUtils.getTravelModeIcon(firstLeg.getSteps().get(0).getTravel_mode()));
                ((TextView) transportView.findViewById(R.id.transport_number)).setText(firstLeg.getDistance().getText());
                holder.transportContainer.addView(transportView);
            }
        } catch (Exception e) {
            Timber.tag("psngr.planner").d(e, "ERROR PlanningAdapter");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Used when a departure time must still be chosen. It differs from `onTransportItemClick` in
     * that it always uses the stored active trip, not the in-memory one.
     */
    private void onDetailsClick(int position, PlanningViewHolder holder, View v) {
        selectedPosition = position;

        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            if (tripActive) {
                openRouteDetails(position, true);
            } else {
                openActiveTripDetail(activeTrip, position, holder.arrivalTime);
            }
        } else {
            openRouteDetails(position, false);
        }

        RealmManager.closeForCurrentThread();
    }

    @NonNull
    @Override
    public PlanningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_planning_item, parent, false);
        return new PlanningViewHolder(view);
    }

    public void setListener(StringSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Like most setters here, this one doesn't rebind, so the change shows at the next bind, such
     * as after `setRouteStrings`.
     */
    public void setTripActive(boolean tripActive) {
        this.tripActive = tripActive;
    }

    public void setCompletedTripDepartureTime(Long timeInMillis) {
        completedTripDepartureTime = timeInMillis;
    }

    /**
     * This and the travel-mode, origin and vehicle setters write to the app-wide `activeTrip`, so
     * other screens see the change. `startJourney` reads these values too.
     */
    public void setDestination(Destination destination) {
        PSApplicationClass.getInstance().activeTrip.setDestination(destination);
    }

    public void setBeaconEnabled(boolean beaconEnabled) {
        this.beaconEnabled = beaconEnabled;
    }

    public void setTravelMode(String travelMode) {
        PSApplicationClass.getInstance().activeTrip.setTravel_mode(travelMode);
    }

    public void setMustChooseDepartureTime(boolean mustChooseDepartureTime) {
        this.mustChooseDepartureTime = mustChooseDepartureTime;
        // Rebinds immediately so every button switches between its greyed and active state.
        notifyDataSetChanged();
    }

    public void setOrigin(Destination origin) {
        PSApplicationClass.getInstance().activeTrip.setOrigin(origin);
    }

    public void setDepartureTime(Date departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Replaces the vehicle list with the single given id, which may be null. A Realm-managed trip
     * needs a write transaction, while an unmanaged trip is changed directly. Failures are only
     * logged.
     */
    public void setUserVehicle(Integer userVehicleID) {
        try {
            RealmList<Integer> userVehicles = new RealmList<>();
            userVehicles.add(userVehicleID);
            if (PSApplicationClass.getInstance().activeTrip.isManaged()) {
                PSApplicationClass.getInstance().activeTrip.getRealm().executeTransaction(realmTrans -> PSApplicationClass.getInstance().activeTrip.setUser_vehicles(userVehicles));
            } else PSApplicationClass.getInstance().activeTrip.setUser_vehicles(userVehicles);
        } catch (Exception e) {
            Timber.tag("psngr.planner").d(e, "ERROR setUserVehicle");
        }
    }

    @Override
    public int getItemCount() {
        return routeStrings.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Copies the entries into the adapter's own list and rebinds every row.
     */
    public void setRouteStrings(List<String> newList) {
        routeStrings.clear();
        routeStrings.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PlanningViewHolder) holder, position);
    }

    public void clearRoutes() {
        routeStrings.clear();
        notifyDataSetChanged();
    }

    public Destination getDestination() {
        return PSApplicationClass.getInstance().activeTrip.getDestination();
    }

    public Destination getOrigin() {
        return PSApplicationClass.getInstance().activeTrip.getOrigin();
    }

    /**
     * Runs one of three check-in paths for the route at `position`. When a completed departure
     * time is set, it shows a progress dialog and sends the trip to `completeTrip`; on success it
     * marks the data as changed and finishes the activity, and on error it only closes the dialog.
     */
    private void startJourney(int position, Route firstLeg) {
        selectedPosition = position;
        if (completedTripDepartureTime != null) {
            Dialog dialog = AlertDialogs.showProgressDialog(activity);
            dialog.show();

            Integer userVehicleId = !PSApplicationClass.getInstance().activeTrip.getUser_vehicles().isEmpty() ?
                    PSApplicationClass.getInstance().activeTrip.getUser_vehicles().get(0) : null;
            CheckInPlanner.getInstance(activity).completeTrip(routeStrings.get(selectedPosition), completedTripDepartureTime, PSApplicationClass.getInstance().activeTrip.getTravel_mode(), userVehicleId, PSApplicationClass.getInstance().activeTrip.getOrigin(), PSApplicationClass.getInstance().activeTrip.getDestination(), activity, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject response, VolleyError error, String id) {
                    dialog.dismiss();
                    if (error == null) {
                        PSApplicationClass.getInstance().preferencesManager.setDataChanged(getActivity(PlanningAdapter.this), true);
                        getActivity(PlanningAdapter.this).finish();
                    }
                }
            });
            // This branch never opened a Realm, so skipping the close at the end is balanced.
            return;
        } else {
            Realm realm = RealmManager.getThreadRealm();

            PSTrip existingActiveTrip = PSTrip.getActiveTrip(realm);
            // When a stored trip is being checked out, the tapped route's first leg becomes that
            // trip's new travel mode.
            if (existingActiveTrip != null && tripActive) {
                PSTrip element = PSApplicationClass.getInstance().activeTrip;
                CheckInPlanner.changeTravelMode(existingActiveTrip, firstLeg, loadingView, activity, element.getTravel_mode(), element.getDestination());
            } else if (PSLocationService.tryStartService().isPresent()) {
                Location deviceLocation = ((PSLocationService) PSLocationService.tryStartService().get()).getLastLocation();
                if (deviceLocation != null) {
                    double currentLatitude, currentLongitude;
                    currentLatitude = deviceLocation.getLatitude();
                    currentLongitude = deviceLocation.getLongitude();
                    loadingView.setVisibility(View.VISIBLE);
                    if (holder != null) {
                        holder.checkInButton.setEnabled(false);
                    }
                    List<Destination> previousDestinations = new ArrayList<>(Destination.getRecents(realm));

                    // recent destinations close enough to the current location, allowing for its accuracy
                    List<Destination> destinations = new ArrayList<>();
                    for (int i = 0; i < previousDestinations.size(); i++) {
                        // A latitude of exactly 0.0 is treated as an unset location and skipped.
                        if (previousDestinations.get(i).getLocation().getLat() != 0.0) {
                            double distance = PassengerUtils.diagonalDistance(new LatLng(previousDestinations.get(i).getLocation().getLat(), previousDestinations.get(i).getLocation().getLng()), new LatLng(currentLatitude, currentLongitude));

                            // A recent destination matches if its distance is under 100, or if the
                            // location accuracy is between 0 and 200 and the distance minus the
                            // accuracy is under 100. For example, distance 250 with accuracy 180
                            // gives 70, a match; with accuracy 120 it gives 130, not a match.
                            if (distance < 100 || (deviceLocation.getAccuracy() > 0 && deviceLocation.getAccuracy() < 200 && (distance - deviceLocation.getAccuracy()) < 100)) {
                                destinations.add(previousDestinations.get(i));
                            }
                        }
                    }
                    if (!destinations.isEmpty()) {
                        // Sorting ascending by visit count and then reversing puts the
                        // most-visited match first. Because the sort is stable, the reverse also
                        // flips the original order of ties.
                        destinations.sort((o1, o2) -> Long.compare(o1.getVisited_count(), o2.getVisited_count()));
                        Collections.reverse(destinations);
                        // `copyFromRealm` returns an unmanaged copy, which can stay in
                        // `activeTrip` as its origin after the Realm closes.
                        Destination newDestination = realm.copyFromRealm(destinations.get(0));
                        PSApplicationClass.getInstance().activeTrip.setOrigin(newDestination);
                        currentLocation = new RealmLocation(currentLatitude, currentLongitude, System.currentTimeMillis(), newDestination.getAddress(), true);
                        CheckInPlanner.getInstance(activity).updateDestinationOrCheckIn(activity, PSApplicationClass.getInstance().activeTrip, currentLocation, routeStrings.get(selectedPosition), (holder != null) ? holder.checkInButton : null, loadingView, null);
                    } else {
                        // With no nearby recent destination, the place is resolved from the raw
                        // coordinates before checking in, using the recorded check-in button.
                        CheckInPlanner.getInstance(activity).resolvePlaceAndCheckIn(activity, currentLatitude, currentLongitude, PSApplicationClass.getInstance().activeTrip, routeStrings.get(selectedPosition), checkInView, loadingView, System.currentTimeMillis(), null);
                    }
                }
            }
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Gives the anonymous `ResponseCallback` access to the hosting activity so it can finish it
     * after a successful completion.
     */
    static Activity getActivity(PlanningAdapter active) {
       return  active.activity;
    }
}
