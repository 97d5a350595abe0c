package nl.syvemex.passenger.model.trip;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.core.planning.DirectionsFetcher;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.NextStepListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Motion;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSTrip extends RealmObject implements Serializable, Cacheable, nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface {
    public static Float kPSMinRoundTripLength = 250F;
    public static Float kPSMinDistanceCheckout = 100F;
    /**
     * Shared by all trips. While it holds this large starting value, the near-destination checkout
     * in maybeAddPitStopOrCheckoutAtStationaryLocation never fires and non-roaming trips fall
     * through to the pit-stop branch.
     */
    public static double minDistanceToDestination = 9.99999999E08;
    public static final Integer LOCATIONS_BATCH_SIZE = 2000;
    @Expose
    private String id;
    @Expose
    private Route route;
    public enum ParsedNoteType { Tag, Note }

    public static class ParsedNote {
        public String text;
        public ParsedNoteType type;
        ParsedNote(String text, ParsedNoteType type) {
            this.text = text;
            this.type = type;
        }

        public String getTextWithNoHashtag() {
            if (type.equals(ParsedNoteType.Tag)) {
                // Tag text always starts with the '#' the pattern requires, so this drops exactly
                // that character.
                return text.substring(1);
            }
            return text;
        }
    }

    public ArrayList<ParsedNote> getParsedNotes() {
        // Splitting on single spaces turns doubled spaces into empty Note entries, and an empty
        // note yields one empty Note.
        String[] array = realmGet$notes().split(" ");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        //create a Pattern object
        Pattern r = Pattern.compile("(#[\\w\\d\\-]+\\b)");

        ArrayList<ParsedNote> parsed = new ArrayList<>();
        for (String word: list) {
            // matches() needs the whole word to be a tag. "#work" is a Tag, but "#work," and
            // "#work-" are Notes because the trailing \b needs a word character at the end; a bare
            // "#" is also a Note.
            if (r.matcher(word).matches()) {
                parsed.add(new ParsedNote(word, ParsedNoteType.Tag));
            } else {
                parsed.add(new ParsedNote(word, ParsedNoteType.Note));
            }
        }
        return parsed;
    }


    public RealmResults getPassengerTrips() {
        return realmGet$passengerTrips();
    }

    public Planned_Route getPlanned_route() {
        return realmGet$planned_route();
    }

    public Integer getRevised() {
        return realmGet$revised();
    }

    public Route getRoute() {
        return realmGet$route();
    }

    public Stats getStats() {
        return realmGet$stats();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public RealmList<TripStep> getSteps() {
        return realmGet$steps();
    }

    public RealmList<Tag> getTags() { return realmGet$tags(); }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public RealmList<UserVehicle> getTrip_vehicles() {
        return realmGet$trip_vehicles();
    }

    /**
     * offset and limit are the inclusive start and exclusive end indexes into the last step's raw
     * locations, not a count. Indexes outside the list throw. Without a valid last step, an empty
     * object is returned.
     */
    public JSONObject getUpdateParams(Context context, int offset, int limit) throws JSONException {
        TripStep lastStep = lastStep();
        JSONObject params = new JSONObject();
        if (lastStep != null && lastStep.isValid()) {
            //Locations
            List<RealmLocation> locations = new ArrayList<>(lastStep.getRawLocations().subList(offset, limit));
            JSONArray locationsArray = new JSONArray();
            for (RealmLocation locationItem: locations) {
                JSONArray coords = new JSONArray();
                // Each location is a positional array [time/1000, lat, lng, speed, accuracy], so
                // element order is part of the payload.
                coords.put(locationItem.getTimestamp() / 1000);
                coords.put(locationItem.getLocation().getLat());
                coords.put(locationItem.getLocation().getLng());
                coords.put(locationItem.getSpeed());
                coords.put(locationItem.getAccuracy());
                locationsArray.put(coords);
            }

            //Motions
            ArrayList<Motion> motions = new ArrayList<>();
            if (PSLocationService.tryStartService().isPresent()) {
                // This is the service's own buffer, so the sort below reorders it in place.
                motions = PSLocationService.tryStartService().get().tripMotionBuffer;
            }
            JSONArray motionsArray = new JSONArray();
            if (motions != null && !motions.isEmpty()) {
                motions.sort(PSLocationService.motionTimeComparator);
                for (Motion motionItem: motions) {
                    JSONArray motion = new JSONArray();
                    motion.put(motionItem.getTimestamp() / 1000);
                    motion.put(motionItem.getType());
                    motion.put(motionItem.getConfidence());
                    motionsArray.put(motion);
                }
            }

            params.put("locations", locationsArray);
            params.put("motions", motionsArray);
            // When there is nothing more to send, has_more is omitted rather than sent as false.
            if (hasMoreUpdates(context)) {
                params.put("has_more", true);
            }
            JSONObject client = new JSONObject();
            client.put("device_name", PassengerUtils.getDeviceSettingName(context));
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            params.put("client", client);
        }
        return params;
    }

    public int getUpdate_interval() {
        return realmGet$update_interval();
    }

    public RealmList<Integer> getUser_vehicles() {
        return realmGet$user_vehicles();
    }

    public String getVehicle() {
        return realmGet$vehicle();
    }

    public Integer getYear() {
        Calendar dt = Calendar.getInstance();
        if (getDeparture_time() != null) {
            // Departure time is in seconds and is scaled to milliseconds. When there is no
            // departure time, the current year is returned.
            dt.setTimeInMillis(getDeparture_time() * 1000);
        } else {
            dt.setTimeInMillis(System.currentTimeMillis());
        }

        return dt.get(Calendar.YEAR);
    }

    public void handleNextStepForPitstop(String travelMode, Next_Step nextStep, Context context, NextStepListener onNextStepResponse) {
        if (isValid()) {
            // Only the id is captured, so the callback never touches this managed object.
            final String id = getId();
            if (nextStep == null) {
                // The callback re-reads the trip by id from the current thread's realm and closes
                // that realm in finally on every path. The listener receives null when there is no
                // route or leg, or when anything throws.
                DirectionsFetcher.DirectionsCallback onDirectionsResponse = (result, error, responseCode) -> {
                    try {
                        Realm directionsThreadRealm = RealmManager.getThreadRealm();
                        JSONArray routes = result.getJSONArray("routes");

                        if (routes.length() > 0) {
                            PSTrip threadTrip = PSTrip.getTripByID(directionsThreadRealm, id);
                            Route oneRoute = JsonUtil.parseJson(routes.get(0).toString(), Route.class);
                            if (oneRoute.getLegs() != null && !oneRoute.getLegs().isEmpty() && oneRoute.getLegs().get(0) != null) {
                                Route nextRoute = new Route(oneRoute.getLegs().get(0));
                                Next_Step step = new Next_Step(threadTrip.getTravel_mode(), nextRoute);
                                // The last step's vehicle id takes precedence over the trip's
                                // vehicle string.
                                UserVehicle lastVehicle = threadTrip.lastStep().getUser_vehicle();
                                if (lastVehicle != null) {
                                    step.setVehicle(String.valueOf(lastVehicle.getId()));
                                } else {
                                    step.setVehicle(threadTrip.getVehicle());
                                }

                                onNextStepResponse.onNextStep(step);
                            } else {
                                onNextStepResponse.onNextStep(null);
                            }

                        } else {
                            onNextStepResponse.onNextStep(null);
                        }


                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR DirectionsAPI response");
                        onNextStepResponse.onNextStep(null);
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                };

                // Without a location service, this returns without ever calling the listener.
                if (PSLocationService.tryStartService().isEmpty()) {
                    Timber.tag("psngr.trips").b("handleNextStepForPitstop ERROR: PSLocationService.getInstance().isEmpty()");
                    return;
                }
                PSLocationService psLocationService = PSLocationService.tryStartService().get();

                CoordLocation startLocation = new CoordLocation(psLocationService.getLastLocation());
                // Roaming trips request directions to the current location itself.
                CoordLocation endLocation = getDestination() != null ? getDestination().getLocation() : startLocation;

                String mode = travelMode;
                try {
                    if (mode != null) {
                        mode = getTravel_mode().toLowerCase();
                    }
                    new DirectionsFetcher(context, onDirectionsResponse, null, null, 2).execute(
                            psLocationService.getLastLocation().getLatitude() + "," + psLocationService.getLastLocation().getLongitude(),
                            endLocation.getLat() + "," + endLocation.getLng(),
                            mode,
                            String.valueOf(System.currentTimeMillis() / 1000),
                            "nowaypoints"
                    );
                } catch (Exception e) {
                    Timber.tag("psngr.trips").b("handleNextStepForPitstop ERROR");
                }
            } else {
                onNextStepResponse.onNextStep(nextStep);
            }
        }
    }

    /**
     * With animate, the text fades out over 200 ms, is replaced by the mileage expense and fades
     * back in over 200 ms. The listener fires 210 ms after the fade-in starts, just after it ends;
     * without animate, it fires after 100 ms. Any exception, for example from missing mileage
     * expenses, is logged and the listener is not called.
     */
    public void handleResponseInTransactionTags(Context context, StringSelectionListener listener, boolean animate, RVTripsAdapter.ViewHolder holder) {

        try {
            // Currency symbol followed by the value with two decimals in the default locale: 12.5
            // gives 12.50, or 12,50 where the decimal separator is a comma.
            String valueF = String.format(
                    Locale.getDefault(),
                    "%s%.2f",
                    ExpenseTagUtils.currencySymbol(context, getMileage_expenses().getCurrency()),
                    getMileage_expenses().getValue()
            );

            PSApplicationClass.getInstance().preferencesManager.setTagsChanged(context, true);
            if (animate) {
                Animation fadeOutAnimation = PassengerUtils.createFadeAnimation(1, 0, 200);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.swipeToTagText.setVisibility(View.GONE);
                        holder.swipeToTagText.setTextSize(28);
                        holder.swipeToTagText.setText(valueF);
                        holder.swipeToTagText.setVisibility(View.VISIBLE);

                        Animation fadeInAnimation = PassengerUtils.createFadeAnimation(0, 1, 200);
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });
                        holder.swipeToTagText.startAnimation(fadeInAnimation);
                        new Handler().postDelayed(() -> {
                            listener.onSelected("");
                        }, 210);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                holder.swipeToTagText.startAnimation(fadeOutAnimation);
            } else {
                // Handler() binds to the calling thread's looper, so this method has to run on a
                // looper thread such as the main thread.
                new Handler().postDelayed(() -> {
                    listener.onSelected("");
                }, 100);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR handleResponseInTransactionTags");
        }
    }

    /**
     * Checkout post-processing runs only once no unsent locations remain.
     */
    public void handleTripCompletionAfterLocationsUpdate(final int bottomOffset, PSTrip processedTrip, Context context) {
        Integer remaining = copyUnsentLocationsToStep(bottomOffset, processedTrip != null ? processedTrip.lastStep() : null);
        if (remaining == 0) {
            PSTrip.postProcessCheckout(processedTrip, false, context, getId());
        }
    }

    public boolean hasDetails() {
        // True only when every step has a positive moving distance; no steps gives false.
        return getSteps() != null && !getSteps().isEmpty() && getSteps().stream().filter(s -> s.getMoving_distance() > 0).count() == getSteps().size();
    }

    /**
     * @param context used to read how many locations were already sent
     * @return true when the trip has more than a certain amount of locations to send to the server
     */
    public boolean hasLocationsBacklog(Context context) {
        if (!isActive()) {
            return false;
        }

        TripStep lastTripStep = lastStep();
        if (lastTripStep != null && lastTripStep.getRawLocations() != null && !lastTripStep.getRawLocations().isEmpty()) {
            int syncedLocationsCount = PSApplicationClass.getInstance().preferencesManager.getSyncedLocationsCount(context);
            // For example, 2,500 raw locations with 400 synced leaves 2,100, which exceeds
            // LOCATIONS_BATCH_SIZE (2,000). Exactly 2,000 does not count as a backlog.
            int tripLocationsCountToSend = lastTripStep.getRawLocations().size() - syncedLocationsCount;
            if (tripLocationsCountToSend > LOCATIONS_BATCH_SIZE) {
                return true;
            }
        }

        return false;
    }

    public boolean hasMileageRates() {
        try {
            // One linked vehicle that exists, has a vehicle and has mileage rates is enough. Any
            // exception yields false.
            for (Integer userVehicleID: (RealmList<Integer>) realmGet$user_vehicles()) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(getRealm(), userVehicleID);
                if (userVehicle != null && userVehicle.getVehicle() != null && !userVehicle.getMileage_rates().isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "Error hasMileageRates");
        }
        return false;
    }

    public boolean hasMoreUpdates(Context context) {
        if (hasLocationsBacklog(context)) {
            return true;
        }

        BeaconDevice beacon = getBeacon();
        // When the trip has no beacon, the last beacon the service saw is used instead. More than
        // two buffered events for it count as more updates.
        if (beacon == null && BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
            BeaconEvent beaconEvent = BeaconBluetoothService.getLastBeaconEntry().get();
            beacon = BeaconDevice.getBeacon(beaconEvent.uuid, beaconEvent.major, beaconEvent.minor);
        }
        if (beacon != null && BeaconBluetoothService.getEventsForDevice(beacon).size() > 2) {
            return true;
        }

        return false;
    }

    public boolean isAborted() {
        return isValid() && realmGet$status() != null && realmGet$status().contentEquals("aborted");
    }

    public boolean isActive() {
        return isValid() && realmGet$status() != null && realmGet$status().contentEquals("active");
    }

    public boolean isAllow_merge() {
        return realmGet$allow_merge();
    }

    public boolean isDeleted() {
        // Aborted trips also count as deleted.
        return realmGet$deleted() || isAborted();
    }

    public boolean isMerged() {
        // The merged bit separates the two states: a revised value with that bit set is merged,
        // and any other positive value is revised.
        return getRevised() != null && (getRevised() & AppState.RevisionFlag.PSRevisionMerged.getValue()) > 0;
    }

    /**
     * @param context use to determine if the user is the owner of the trip
     * @return true when the trip is not managed by a realm or the current user is its owner
     */
    public Boolean isOwn(Context context) {
        // A trip not managed by a realm counts as the user's own.
        if (getRealm() == null) {
            return true;
        }
        PSUser loadedUser = PSUser.current(getRealm(), context);
        if (loadedUser != null && getOwner() != null) {
            // The user id is a string parsed as int, so a non-numeric id throws
            // NumberFormatException.
            return Integer.parseInt(loadedUser.getId()) == getOwner().getId();
        }

        return false;
    }

    public boolean isRevised() {
        return getRevised() != null && getRevised() > 0 && (getRevised() & AppState.RevisionFlag.PSRevisionMerged.getValue()) == 0;
    }

    public boolean isRoaming() {
        return getDestination() == null;
    }

    public TripStep lastStep() {
        if (getSteps() != null && getSteps().size() > 0) {
            return getSteps().get(getSteps().size() - 1);
        }
        return null;
    }

    public TripStop lastTripStop() {
        TripStep lastStep = lastStep();
        // Requires at least one step. The arrival stop is preferred over the departure stop.
        if (lastStep.getArrival_stop() != null) {
            return lastStep.getArrival_stop();
        }
        return lastStep.getDeparture_stop();
    }

    public String mainTransitLine() {
        if (getTravel_mode().equals("TRANSIT")) {
            if (getSteps() == null || getSteps().isEmpty()) {
                return getVehicle();
            }
            // The step with the longest moving distance that has a transit line name wins. The
            // stable sort keeps step order on ties.
            Optional<TripStep> step = new ArrayList<>(getSteps()).stream().sorted(Comparator.comparingInt(TripStep::getMoving_distance).reversed()).filter(s -> s.transitLineName() != null).findFirst();
            if (step.isPresent()) {
                TripStep tripStep = step.get();
                return tripStep.transitLineName();
            }
        }
        return null;
    }

    /**
     * Returns true after an abort and while a network request is pending, without acting in the
     * latter case. Otherwise it returns the result of the checkout or pit-stop call, and false
     * when no branch applies. The guards run in this order: trip jobs, request, beacon, update
     * permission.
     */
    public boolean maybeAddPitStopOrCheckoutAtStationaryLocation(Context context, Location location) {
        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().hasActiveTripJobs()) {
            return false;
        }

        if (isPerformingNetworkRequest()) {
            return true;
        }

        if (getBeacon() != null && BeaconBluetoothService.isDeviceOutOfRange(getBeacon())) {
            Timber.tag("psngr.trips").a("not adding pit-stop while beacon signal present, beacon is: %s", getBeacon());
            return false;
        }

        if (!canAppUpdateTrip(context)) {
            return false;
        }

        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng firstTripStopLocation = new LatLng(firstTripStop().getLocation().getLat(), firstTripStop().getLocation().getLng());
        double distanceFromFirstTripStop = PassengerUtils.diagonalDistance(currentLocation, firstTripStopLocation);

        if (isRoaming() && distanceFromFirstTripStop <= 150 && lastStep().hasStarted()) {
            TripStep lastStep = lastStep();
            Timber.tag("psngr.trips").a("User reached checkin location while roaming (round trip), step %d length %.0f moving_distance %d", lastStep.getId(), lastStep.getLength(), lastStep.getMoving_distance());

            // UNKNOWN-mode trips never get a checkout or pit stop here. They are aborted when
            // shorter than kPSMinRoundTripLength (250) and otherwise left alone.
            if (getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                if (length() < kPSMinRoundTripLength.doubleValue()) {
                    Timber.tag("psngr.trips").i("Aborting auto-pilot UNKNOWN trip (too short: %.0f meters)", lastStep().getLength());

                    abort(context, (r1, e1, code1) -> {
                        //On complete
                        resetActiveTripFlags(RealmManager.getThreadRealm(), context, true);
                        RealmManager.closeForCurrentThread();
                    });
                    return true;
                }

                return false;
            }

            //Check if user reached return location while roaming (round trip):
            if (distanceFromFirstTripStop < kPSMinDistanceCheckout.doubleValue() && length() > kPSMinRoundTripLength.doubleValue()) {
                Timber.tag("psngr.trips").i("User reached check-in location while roaming (round trip): auto checkout");
                return performCheckoutWithLocation(context, location);
            } else if (isPitStopAllowed()) {
                //Only when stationary...
                return resolvePlaceForStationaryLocationAndAddPitStop(context, location, false);
            }
            else if (length() < kPSMinRoundTripLength.doubleValue() && realmGet$steps().size() == 1 && (System.currentTimeMillis() / 1000) - getDeparture_time() > 10 * 60) {
                Timber.tag("psngr.trips").i("Aborting auto-pilot trip (too short: %0f meters)", lastStep().getLength());

                abort(context, (r, e, code) -> {
                    //On complete
                    resetActiveTripFlags(RealmManager.getThreadRealm(), context, true);
                    RealmManager.closeForCurrentThread();
                });
                return true;
            }
        } else if (!isRoaming() && lastStep().hasStarted() && minDistanceToDestination <= kPSMinDistanceCheckout.doubleValue()) {
            Timber.tag("psngr.trips").i("User stopped moving nearby the destination: auto checkout");
            return performCheckoutWithLocation(context, location);
        } else if ((isRoaming() || minDistanceToDestination > kPSMinDistanceCheckout.doubleValue())) {
            if (isPitStopAllowed()) {
                return resolvePlaceForStationaryLocationAndAddPitStop(context, location, false);
            } else if (isRoaming() && !isPitStopAllowed() && isCheckoutAllowed(context)) {
                // Measures seconds since arrival at the last step's departure stop. For example,
                // arriving 900 s ago against a required 600 s gives a checkout, unless the mode is
                // UNKNOWN, which returns false.
                long lastLocationDeltaSecs = System.currentTimeMillis() / 1000 - lastStep().getDeparture_stop().getArrival_time();
                long stationaryDuration = stationaryDurationForCheckoutAtPlace(lastStep().getDeparture_stop().getPlace());

                if (lastLocationDeltaSecs >= stationaryDuration) {
                    if (getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                        return false;
                    }
                    Timber.tag("psngr.trips").i("User is stationary at last pitstop for %d seconds: auto checkout", lastLocationDeltaSecs);
                    return performCheckoutWithLocation(context, location);
                } else {
                    Timber.tag("psngr.trips").i("Will not checkout. Stationary duration: %d seconds < %d seconds checkout duration", lastLocationDeltaSecs, stationaryDuration);
                }
            }
        }

        return false;
    }

    /**
     * Checks out only when the destination is reached and the straight-line distance from the
     * first step's departure stop is over 95% of the straight-line span to the end location. For a
     * 10,000 m span, 9,600 m out (96%) qualifies and 9,400 m (94%) does not.
     */
    public boolean maybeCheckoutAtPlannedDestination(Context context, Location location) {
        if (!canAppUpdateTrip(context)) {
            return false;
        }

        try {
            if (getDestination() != null) {
                Location firstLocation = new Location("");
                TripStep currentStep = getSteps().first();
                firstLocation.setLatitude(currentStep.getDeparture_stop().getLocation().getLat());
                firstLocation.setLongitude(currentStep.getDeparture_stop().getLocation().getLng());
                double distanceFromFirstTripPoint = firstLocation.distanceTo(location);
                double plannedTripLength = firstLocation.distanceTo(getEndLocation());

                // When the end location coincides with the first stop, plannedTripLength is 0. The
                // ratio is then NaN at the start point, which fails the 95% test, and Infinity
                // anywhere else, which passes it.
                double currentProgress = distanceFromFirstTripPoint * 100 / plannedTripLength;

                if (didReachDestination(context, location) && currentProgress > 95) {
                    //get appDestination
                    Destination appDestination = getDestination();
                    performCheckoutAtDestination(context, appDestination, location);
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR maybeCheckoutAtPlannedDestination");
        }

        return false;
    }

    /**
     * Runs on a new single-thread executor. Trip ids must be numeric; a parse failure is logged
     * and the callback never runs.
     */
    public void mergeWith(List<String> trips, Context context, ResponseCallback callback) {
        final String id = getId();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("merge_to", id);
                JSONArray list = new JSONArray();
                for (String tripID: trips) {
                    list.put(Integer.parseInt(tripID));
                }
                params.put("merge_from_list", list);
                ApiRequests.sendWithoutView(Request.Method.POST, "/trips/merge", params, context, false, (response, error, responseCode) -> {
                    if (response != null) {
                        RealmManager.getThreadRealm().q1(realm -> {
                            try {
                                if (response.has("merged")) {
                                    JSONObject mergedTrip = response.getJSONObject("merged");
                                    realm.o1(PSTrip.class, mergedTrip);
                                }

                                if (response.has("aborted")) {
                                    // With more than one source trip, "aborted" is an array; with
                                    // exactly one, it is a single object.
                                    if (trips.size() > 1) {
                                        JSONArray abortedTrips = response.getJSONArray("aborted");
                                        realm.m1(PSTrip.class, abortedTrips);
                                    } else {
                                        JSONObject abortedTrip = response.getJSONObject("aborted");
                                        realm.o1(PSTrip.class, abortedTrip);
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.tag("psngr.trips").d(e, "ERROR merge trips response");
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    }

                    // The callback runs even when the response is null, and only after any realm
                    // write has finished.
                    if (callback != null) {
                        callback.onResponse(response, error, responseCode);
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR mergeTrips");
            }
        });
    }
}
