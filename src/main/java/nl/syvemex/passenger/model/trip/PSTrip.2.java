package nl.syvemex.passenger.model.trip;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.PitstopResponse;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSTrip extends RealmObject implements Serializable, Cacheable {

    /**
     * Holds the checkout start time in milliseconds, or 0 when none is pending. isCheckingOut
     * treats values older than 60 seconds as stale and resets them.
     */
    private static Long checkoutRequestTimestamp = 0L;

    /**
     * A roaming trip can only be checked out once length() exceeds this value.
     */
    public static Float kPSMinDistanceCheckout = 100f;

    /**
     * Used as the page size for timeline lists. Stats requests pass 1 instead.
     */
    public static Integer TRIPS_PAGE_SIZE = 10;


    /**
     * Every component gets a "types" array, which is empty when its types are null, so readers
     * always find the key.
     */
    private static JSONArray getAddressComponents(Destination destination) throws JSONException {
        JSONArray addComponentsJsonArray = new JSONArray();
        for (AddressComponent addComp: destination.getAddress_components()) {
            JSONObject acObject = new JSONObject();
            acObject.put("long_name", addComp.getLong_name());
            acObject.put("short_name", addComp.getShort_name());
            JSONArray typesJsonArray = new JSONArray();
            if(addComp.getTypes()!=null){
                for(String stringObj: addComp.getTypes()){
                    typesJsonArray.put(stringObj);
                }
            }
            acObject.put("types", typesJsonArray);
            addComponentsJsonArray.put(acObject);
        }
        return addComponentsJsonArray;
    }

    /**
     * Lat and lng are always written, so the destination must have a location. A non-numeric id
     * makes Integer.valueOf throw NumberFormatException, not JSONException. Null text fields are
     * left out instead of being sent as null, while the counters and timestamp are always written.
     */
    public static JSONObject getDestinationJSON(Destination destination) throws JSONException {
        JSONObject locationObject = new JSONObject();
        locationObject.put("lat", destination.getLocation().getLat());
        locationObject.put("lng", destination.getLocation().getLng());

        JSONObject destinationObject = new JSONObject();
        destinationObject.put("last_travel_mode", destination.getLast_travel_mode());
        if (destination.getId() != null) {
            destinationObject.put("id",  Integer.valueOf(destination.getId()));
        }
        if (destination.getPlace_id() != null) {
            destinationObject.put("place_id",  destination.getPlace_id());
        }
        if (destination.getProvider_id() != null) {
            destinationObject.put("provider_id",  destination.getProvider_id());
        }
        if (destination.getProvider() != null) {
            destinationObject.put("provider",  destination.getProvider());
        }
        if (destination.getName() != null) {
            destinationObject.put("name",  destination.getName());
        }
        if (destination.getAddress() != null) {
            destinationObject.put("address",  destination.getAddress());
        }
        if (destination.getCity() != null) {
            destinationObject.put("city",  destination.getCity());
        }
        if (destination.getCountry() != null) {
            destinationObject.put("country", destination.getCountry());
        }
        destinationObject.put("visited_count", destination.getVisited_count());
        destinationObject.put("num_trips_as_destination", destination.getNum_trips_as_destination());
        destinationObject.put("num_trips_as_origin", destination.getNum_trips_as_origin());
        destinationObject.put("timestamp", destination.getTimestamp());
        destinationObject.put("location", locationObject);
        if (destination.getAddress_components() != null) {
            destinationObject.put("address_components", getAddressComponents(destination));
        }

        return destinationObject;
    }

    /**
     * Returns the most recent completed trip by departure_time. Returns null when there is none or
     * the query throws.
     */
    public static PSTrip getLastTrip(Realm db) {
        try {
            return db.where(PSTrip.class).equalTo("status", "completed").sort("departure_time", Sort.DESCENDING).findFirst();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getLastTrip from realm");
        }
        return null;
    }

    public static JSONObject getLogCompletedTripDestinationJSON(Destination destination) throws JSONException {
        JSONObject destinationObject = new JSONObject();
        destinationObject.put("place", getDestinationJSON(destination));
        return destinationObject;
    }

    /**
     * Returns an empty Destination, with no name and no location, unless the current step's first
     * route step has transit details. Only that first step is consulted.
     */
    private static Destination getPlaceForNextStop() {
        Destination nextPlace = new Destination();
        if (AppState.currentStep != null && AppState.currentStep.getRoute() != null && AppState.currentStep.getRoute().getSteps() != null) {
            if (AppState.currentStep.getRoute().getSteps().get(0).getTransit_details() != null) {
                nextPlace.setName(AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getName());
                nextPlace.setLocation(new CoordLocation(AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getLocation().getLng(), AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getLocation().getLat()));
            }
        }

        return nextPlace;
    }

    public interface PlaceCallback {
        public void gotPlace(Destination update);
    }

    /**
     * The callback receives null when tracking is not allowed, when no address is found, or on an
     * I/O error. The geocoder lookup blocks the calling thread.
     */
    public static void getPlaceFromLocation(Context context, Location location, PlaceCallback callback) {
        if (PassengerUtils.isTrackingAllowed(context)) {
            Timber.tag("psngr.trips").n("getPlaceFromLocation %s", location.toString());
            try {
                Geocoder geocoder;

                List<Address> addresses;

                geocoder = new Geocoder(context, Locale.getDefault());

                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        // In this sample, get just a single address.
                        1);

                if (addresses == null || addresses.isEmpty()) {
                    callback.gotPlace(null);
                    return;
                }

                String streetWithNumber = "";
                // With no address lines the index is -1, so the street and name stay empty.
                if (addresses.get(0).getMaxAddressLineIndex() > -1) {
                    streetWithNumber = addresses.get(0).getAddressLine(0);
                }
                // The name is the text before the first comma, e.g. "Main Street 5, Town" gives
                // "Main Street 5".
                String name = streetWithNumber.split(",")[0];
                // The timestamp is epoch seconds, narrowed to int.
                callback.gotPlace(new Destination((int) (System.currentTimeMillis() / 1000L), new CoordLocation(location.getLongitude(), location.getLatitude()), streetWithNumber, name, addresses.get(0).getLocality(), addresses.get(0).getCountryName()));
            } catch (IOException ioException) {
                Timber.tag("psngr.trips").d(ioException, "ERROR getPlaceFromLocation");
                // Catch network or other I/O problems.
                Toast.makeText(context, context.getString(R.string.geocoder_error), Toast.LENGTH_SHORT).show();
                callback.gotPlace(null);
                return;
            }
        } else {
            if (callback != null) {
                callback.gotPlace(null);
            }
        }
    }

    @NonNull
    private static String getStationType(Transit_details transitDetails) {
        String vehType = transitDetails.getLine().getVehicle().getType().toLowerCase();
        if (vehType.contains("bus")) {
            vehType = "bus_station";
        } else if (vehType.contains("train")) {
            vehType = "train_station";
        } else if (vehType.contains("subway")) {
            vehType = "subway_station";
        } else {
            vehType = "transit_station";
        }
        return vehType;
    }

    @Nullable
    public static PSTrip getTripByID(Realm db, String id) {
        try {
            return db.where(PSTrip.class).equalTo("id", id).findFirst();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getTripByID from realm");
        }
        return null;
    }

    @NonNull
    private static TripStop getTripStop(int id, Location location, Destination placeForNextStop) {
        TripStop stop = new TripStop();
        stop.setId(id);
        stop.setLocation(new CoordLocation(location.getLongitude(), location.getLatitude()));
        stop.setPlace(placeForNextStop);
        return stop;
    }

    /**
     * Results are sorted newest departure first. Returns null if the query throws.
     */
    public static RealmResults getTripsByIDs(Realm db, String[] ids) {
        try {
            return db.where(PSTrip.class).in("id", ids).sort("departure_time", Sort.DESCENDING).findAll();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getTripsByIDs from realm");
        }
        return null;
    }

    /**
     * Each call runs on a new single-thread executor. The callback fires only for a valid
     * response; invalid responses and exceptions are only logged.
     */
    public static void getTripsList(TripsTimelineType tripsTimelineType, Long start, Long end, Realm db, Context context, @Nullable View progressIndicator, ResponseCallback callback) {
        String url = tripsTimelineType.getUrl(db, start, end, TRIPS_PAGE_SIZE, context);

        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                ApiRequests.sendWithView(Request.Method.GET, url, null, context, progressIndicator, true, (response, error, errorStatus) -> {
                    if (PassengerUtils.isValidResponse(response)) {
                        if (callback != null) {
                            callback.onResponse(response, error, errorStatus);
                        }
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR getTripsList");
            }
        });
    }

    /**
     * Requests with page size 1. Stats are stored for any non-null response, before the validity
     * check, in a realm opened and closed inside the response handler.
     */
    public static void getTripsStats(TripsTimelineType tripsTimelineType, int offset, Realm db, Context context, @Nullable View progressIndicator, ResponseCallback callback) {
        String url = getTripsURL(tripsTimelineType, offset, 1, db, context);

        ApiRequests.sendWithView(Request.Method.GET, url, null, context, progressIndicator, true, (response, error, errorStatus) -> {
            if (response == null) return;

            TimelineCache p = TimelineCache.getInstance();
            Realm db1 = RealmManager.getRealm();
            p.storeTripsStats(db1, response, tripsTimelineType, offset);

            if (PassengerUtils.isValidResponse(response)) {
                if (callback != null) {
                    callback.onResponse(response, error, errorStatus);
                }
            }
            RealmManager.closeRealm();
        });
    }

    /**
     * The period start and end are derived from the current time shifted by offset.
     */
    private static String getTripsURL(TripsTimelineType tripsTimelineType, int offset, int page, Realm db, Context context) {
        GregorianCalendar calendar = new GregorianCalendar();

        long start = PassengerUtils.getPeriodStart(calendar, offset);
        long end = PassengerUtils.getPeriodEnd(calendar, offset);

        return tripsTimelineType.getUrl(db, start, end, page, context);
    }

    /**
     * With a null db this opens and closes its own realm. A realm passed in by the caller is left
     * open.
     */
    public static boolean hasActiveTrip(@Nullable Realm db) {
        if (db == null) {
            db = RealmManager.getRealm();
            boolean hasActiveTrip = db.where(PSTrip.class).equalTo("status", "active").count() > 0;
            RealmManager.closeRealm();
            return hasActiveTrip;
        } else {
            return db.where(PSTrip.class).equalTo("status", "active").count() > 0;
        }
    }

    /**
     * Determines if the request for a trip checkout is in progress
     *
     * @return true / false
     */
    public static boolean isCheckingOut() {
        // A value of 0 means no checkout is pending. Any other value is the time in milliseconds
        // when the checkout was flagged.
        if(checkoutRequestTimestamp == 0L) return false;

        // If checkout has been triggered over 1 minute ago reset the flag and return false.
        if(checkoutRequestTimestamp < System.currentTimeMillis() - 60 * 1000) {
            Timber.tag("psngr.trips").o("PSTrip.isCheckingOut outdated (%s)", new Date(checkoutRequestTimestamp));
            setCheckingOut(false);
            return false;
        }

        // Else return true in case the checkout is in progress.
        return true;
    }

    /**
     * Requires status "active" and a travel mode other than UNKNOWN, both compared ignoring case.
     * Roaming trips pass on length alone. Other trips need a running location service to compare
     * its last location, and are refused without one.
     */
    private boolean isCheckoutAllowed(Context context) {
        if (realmGet$status().toLowerCase().contentEquals("active") && !realmGet$travel_mode().toUpperCase().contentEquals("UNKNOWN")) {
            if (isRoaming()) {
                return length() > kPSMinDistanceCheckout;
            } else {
                if (PSLocationService.tryStartService().isPresent()) {
                    return didReachDestination(context, PSLocationService.tryStartService().get().getLastLocation());
                }
            }
        }
        return false;
    }

    /**
     * Paths are matched by these fragments; "trips/" keeps its slash.
     */
    public static boolean isPerformingNetworkRequest() {
        List<String> onGoingUrls = Arrays.asList("checkout", "pitstops", "trips/", "destinations", "abort");

        return PSApplicationClass.getInstance().anyPathInFlight(onGoingUrls);
    }

    // Pitstops are not allowed for FLYING, TRANSIT and UNKNOWN travel modes; otherwise the last step decides
    private boolean isPitStopAllowed() {
        String curTravelMode = lastStep().getTravel_mode();
        TravelMode travelMode = TravelMode.Companion.fromString(curTravelMode);
        if (Arrays.asList(TravelMode.FLYING, TravelMode.TRANSIT, TravelMode.UNKNOWN).contains(travelMode)) {
            return false;
        }
        return lastStep().canAddArrivalStop();
    }

    private void handleAddPitstopResponse(
            String tId,
            @NonNull Context context,
            String placeId,
            @Nullable ResponseCallback callback,
            @Nullable AnimatedImageView progressIndicator,
            @Nullable JSONObject response,
            @Nullable VolleyError error,
            @Nullable String errorStatus
    ) {
        if (response != null) {
            Realm db = RealmManager.getRealm();
            PSTrip.getTripByID(db, tId).setActiveTripLastUpdated();
            // The pitstop counter is reset for any non-null response, before its validity is
            // checked.
            PSApplicationClass.getInstance().preferencesManager.setPitstopCounter(context, 0);
            try {
                if (PassengerUtils.isValidResponse(response)) {
                    try {
                        PitstopResponse pitstopResponse = JsonUtil.parseJson(response.toString(), PitstopResponse.class);

                        // process a potential Nearby Place into the Destination cache
                        ArrayList<TripStep> steps = new ArrayList<>(pitstopResponse.getSteps());
                        Destination existingDestination = Destination.getDestinationByID(db, placeId);
                        for (TripStep step : steps) {
                            if (step.getArrival_stop() != null) {
                                if (existingDestination != null && existingDestination.getProvider_id() != null && step.getArrival_stop().getPlace() != null && existingDestination.getProvider_id().contentEquals(step.getArrival_stop().getPlace().getProvider_id())) {
                                    // Compares against the arrival place of the second-to-last
                                    // step in the response, whichever step matched, so the
                                    // response must hold at least two steps and that step needs an
                                    // arrival stop with a place and location.
                                    TripStep previousStep = steps.get(steps.size() - 2);
                                    double distance = PassengerUtils.diagonalDistance(new LatLng(existingDestination.getLocation().getLat(), existingDestination.getLocation().getLng()), new LatLng(previousStep.getArrival_stop().getPlace().getLocation().getLat(), previousStep.getArrival_stop().getPlace().getLocation().getLng()));
                                    if (distance > 100) { // if the distance between the two destinations is greater than 100 m update the nearby place in the list
                                        existingDestination.update(context, null);
                                    }
                                    // Only the first step whose arrival place matches the cached
                                    // destination is handled.
                                    break;
                                }
                            }
                        }

                        // Callback
                        callback.onResponse(response, null, null);
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR addPitstop response 1");
                    }
                } else {
                    try {
                        Timber.tag("psngr.trips").b("ERROR addPitstop response: %s", response.getString("errors"));
                        CheckInPlanner.showCheckInError(context, response.getString("errors"));
                        // Callback
                        if (callback != null) {
                            callback.onResponse(response, error, errorStatus);
                        }
                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR addPitstop response 3");
                        CheckInPlanner.showCheckInError(context, e.getMessage());
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR addPitstop response 4");
                CheckInPlanner.showCheckInError(context, e.getMessage());
                // Callback
                if (callback != null) {
                    callback.onResponse(response, error, errorStatus);
                }
            }
            RealmManager.closeRealm();
        } else if (error != null && error.networkResponse != null) {
            Timber.tag("psngr.trips").d(error, "ERROR addPitstop response 5: %s", error.networkResponse.statusCode);
            String message = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
            if (message != null) {
                CheckInPlanner.showCheckInError(context, error.networkResponse.statusCode + ": " + message);
            }
            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                postProcessHttpError(context, realmGet$id(), callback);
            } else if (callback != null) {
                callback.onResponse(null, error, errorStatus);
            }
        } else if (callback != null) {
            callback.onResponse(null, error, errorStatus);
        }

        // The indicator is hidden in every branch, including when the callback is null.
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    // Appends a new step to this trip; runs inside a realm transaction
    private void appendStep(TripStep step, Realm realm) {
        getSteps().add(step);
    }

    // Handles the result of posting the raw locations: packs them into the distance and starts a new transit step
    private void onProgressLocationsPosted(Location location, Context context, String nearestPlacesType,
            NextLocation nextLocation, JSONObject response, VolleyError error, String errorStatus) {
        Realm db = RealmManager.getRealm();
        TripStep cloneLstStep = new TripStep(getActiveTripLastStep(db));
        // The points are copied into this list before the raw locations are cleared below, so
        // clearing them does not shrink the measured path.
        ArrayList<LatLng> list = new ArrayList<>();
        list.add(new LatLng(cloneLstStep.getDeparture_stop().getLocation().getLat(),cloneLstStep.getDeparture_stop().getLocation().getLng()));
        TripStep cloneStep = new TripStep(getActiveTripLastStep(db));
        for (RealmLocation rLoc : cloneStep.getRawLocations()) {
            list.add(new LatLng(rLoc.getLocation().getLat(), rLoc.getLocation().getLng()));
        }
        list.add(new LatLng(location.getLatitude(), location.getLongitude()));
        db.executeTransaction((Realm dbThread) -> {
            // Remove all raw locations from the current step: they were already processed and are now packed in polyline.
            cloneStep.getRawLocations().clear();
        });
        Double distance = 0.0;
        distance += com.google.maps.android.SphericalUtil.computeLength(list);
        final Double d = distance;
        PSTrip mTripAccessor = this;
        db.executeTransaction((Realm dbThread) -> {
            // Update the trip distance walked
            mTripAccessor.applyProgressDistance(d, dbThread);
        });
        // The new step id is the last stored id plus one, and it is saved to preferences before
        // the step is appended. The next step therefore counts on from this one even if the append
        // fails.
        int new_id = PSApplicationClass.getInstance().preferencesManager.getLastStepId(context) + 1;
        NoInternetQueue noInternetQueue = new NoInternetQueue("addingTransitPitstop", null, System.currentTimeMillis());
        noInternetQueue.setNextStep(AppState.currentStep);
        noInternetQueue.setLat(location.getLatitude());
        noInternetQueue.setLng(location.getLongitude());
        noInternetQueue.setRealmLocation(AppState.lastRealmLocation);
        noInternetQueue.setNearestPlacesType(nearestPlacesType);
        Destination nextPlace = getPlaceForNextStop();
        TripStep step = new TripStep();
        step.setDeparture_stop(getTripStop(new_id, location, nextPlace));
        // The new step has no arrival stop yet. Its departure stop is the current location, named
        // after the next transit departure stop when one is known.
        step.setArrival_stop(null);
        if (AppState.currentStep != null) {
            step.setRoute(AppState.currentStep.getRoute());
            step.setTravel_mode(AppState.currentStep.getTravel_mode());
            Polyline polyline = new Polyline();
            polyline.setPoints(com.google.maps.android.PolyUtil.decode(nextLocation.getPath()));
            step.setPolyline(polyline);
            step.setVehicle(AppState.currentStep.getVehicle());
        }
        step.setId(new_id);
        if (AppState.currentStep != null && AppState.currentStep.getRoute() != null) {
            // Moving time is copied from the current route's duration value whenever a route
            // exists.
            step.setMoving_time(AppState.currentStep.getRoute().getDuration().getValue());
        }
        // The trip id must be numeric, or parseInt throws NumberFormatException.
        step.setTrip_id(Integer.parseInt(getId()));
        // Update prefs
        PSApplicationClass.getInstance().preferencesManager.setLastStepId(context, new_id);
        db.executeTransaction((Realm dbThread) -> mTripAccessor.appendStep(step, dbThread));
        OfflineService.getInstance(context).enqueueRequest(noInternetQueue);

        // Tells the progress listener to reload the trip using the service's last location.
        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
            PSLocationService.tryStartService().get().progressListener.onProgress(PSLocationService.tryStartService().get().getLastLocation(), "Notification.Location.ReloadTrip");
        }
        resetPitstopAndCheckoutFlags();
        RealmManager.closeRealm();
    }

    /**
     * @param context - activity context
     * @param location - raw location packed
     */
    private void processProgressOfMyLocation(Context context, Location location, String nearestPlacesType, NextLocation nextLocation) {
        Realm db = RealmManager.getRealm();
        PSTrip activeTrip = getActiveTrip(db);
        if (activeTrip != null) {
            // TODO: What to do if this savedLocation is a higher accuracy on a further displacement than the last savedLocation accepted due to speed?
            TripStep lastStep = activeTrip.lastStep();
            if(!lastStep.getRawLocations().isEmpty()) {
                // Remove the last raw savedLocation from the current step
                db.executeTransaction((Realm dbThread) -> {
                    lastStep.getRawLocations().remove(lastStep.getRawLocations().size() - 1);
                    // Writes the trimmed step back into the last slot inside the same transaction.
                    activeTrip.getSteps().set(activeTrip.getSteps().size() - 1, lastStep);
                });
            }

            // Update the current step with a processed array of new raw locations.
            PSTrip mTripAccessor = this;
            postLocationsUpdate(context, (response, error, errorStatus) -> mTripAccessor.onProgressLocationsPosted(location, context, nearestPlacesType, nextLocation, response, error, errorStatus));
        }
        RealmManager.closeRealm();
    }
}
