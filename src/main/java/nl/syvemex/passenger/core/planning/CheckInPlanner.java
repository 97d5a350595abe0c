/*
 * Drives a trip's check-in, completion and checkout against the server and the local Realm store.
 * Check-ins start in checkInAtLocation or resolvePlaceAndCheckIn, which resolve the position to a
 * place, pick a vehicle and call checkIn; checkIn builds its body with buildCheckInJson, posts it
 * and routes the answer to handleCheckInResponse or handleCheckInError, after which
 * processNewActiveTrip merges the new trip's steps. completeTrip resolves origin and destination
 * through buildCompletedParams and buildDestinationJson before posting a finished trip. Checkout
 * goes through checkoutActiveTrip, which may first flush pending locations and defer through
 * DelayedCheckoutCallback, and createCheckoutNotification stores the result and informs the user.
 * The singleton from getInstance carries context, coordinates, travel mode and loading view from
 * checkInAtLocation to checkInWithVehicle.
 */
package nl.syvemex.passenger.core.planning;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.PSCheckedOutActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ListResultListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.GenericCallback;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.services.NotificationActionService;
import nl.syvemex.passenger.services.SocialService;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * CheckInPlanner handles the check-in and planning flow of a trip.
 * It is a responsible for:
 * - Creating the check-in request to the server
 * - Managing loading views during check-in
 * - Handling errors from check-in
 * - Updating the active trip if one exists, or saving a new one to the server
 * - Logging completed trips if they have both an origin and destination
 */
public class CheckInPlanner {

    /**
     * Relative API paths handed to ApiRequests; the same paths are passed on to the response
     * handlers as their url argument.
     */
    private static final String postCheckUrl = "/trips/checkin";
    private static final String postLogCompletedUrl = "/trips/completed";

    /**
     * Shared instance from getInstance; its fields persist between calls, so state set by one
     * caller, such as travelMode in checkInAtLocation, is seen by the next.
     */
    private static CheckInPlanner instance;
    /**
     * Replaced on every getInstance call, so it is whichever context asked last;
     * processNewActiveTrip starts the timeline with it and checkInWithVehicle reads the user id
     * through it.
     */
    public Context context;
    /**
     * Set by checkInAtLocation from its arguments or, when latitude is null, from the location
     * service's last fix.
     */
    Double latitude, longitude;
    /**
     * Travel mode for the pending check-in; checkInWithVehicle reads it to decide whether to look
     * up a car and passes it on to checkIn.
     */
    String travelMode;
    /**
     * Loading view stored by checkInAtLocation for checkInWithVehicle and also handed to the
     * destination update in updateTripDestination.
     */
    AnimatedImageView loadingView;
    public Integer defaultTimeout = 150;
    public int maxDistanceMeters = 9000 * 1000;
    public boolean checkInInProgress = false;
    public Location lastLocation = null;
    boolean enabled = true;
    /**
     * One-shot flag: while true, buildCheckInJson leaves beacon data out of the request, then
     * clears it, so only the next check-in skips the beacon.
     */
    public static boolean beaconSkipped;
    /**
     * Pending origin and destination chosen by the user; each id and name pair is cleared together
     * by clearPendingOrigin or clearOrigin, and clearPendingDestination or clearDestination.
     */
    public String pendingOriginId = null;
    public String pendingOriginName = null;
    public String pendingDestinationId = null;
    public String pendingDestinationName = null;

    public void clearPendingOrigin() {
        pendingOriginId = null;
        pendingOriginName = null;
    }

    public void clearPendingDestination() {
        pendingDestinationId = null;
        pendingDestinationName = null;
    }

    /**
     * Turns a directions result into the string form the completion listener expects: the route
     * JSON as text, or the marker "willNotReplan" when no route came back.
     */
    public static DirectionsFetcher.DirectionsCallback replanCallback =
            new DirectionsFetcher.DirectionsCallback() {
        @Override
        public void onDirectionsResult(JSONObject routeResult, StringSelectionListener completionListener, int startDelta) {
            if (routeResult != null) {
                completionListener.onStringSelected(routeResult.toString());
            } else {
                completionListener.onStringSelected("willNotReplan");
            }
        }
    };

    //builds the params for logging a completed trip to the server endpoint.
    //a completed trip always has a start and an end.
    public static void buildCompletedParams(Context context, final String travelMode, final String route, final Long selectedTime, final Destination fromDestination, final Destination toDestination, final Integer vehicleId, final ResponseCallback listener) {
        // Filled in three stages: route and vehicle here, then "origin" once the first place
        // lookup answers, then "destination" in the nested callback; the listener gets the object
        // only after both places resolve, or else gets the first error.
        final JSONObject newParams = new JSONObject();
        try {
            // Only the first element of the route's "legs" array is sent, so a multi-leg route is
            // reported by its first leg.
            JSONObject routeJson = new JSONObject(route);
            JSONArray routesJson = routeJson.getJSONArray("legs");
            newParams.put("route", routesJson.get(0));
            // A missing vehicle is only an error for DRIVING; other modes go out without a
            // "vehicle" key. Example: "walking" with vehicleId null passes, "driving" with null
            // stops here with an error and no place lookup.
            if(vehicleId != null) {
                newParams.put("vehicle", vehicleId);
            } else if (TravelMode.Companion.fromString(travelMode) == TravelMode.DRIVING) {
                listener.onResponse(null, new VolleyError("Vehicle must be selected for DRIVING mode"), "Vehicle must be selected for DRIVING mode");
                return;
            }
        } catch (JSONException e) {
            Timber.tag("psngr.planner").e(e, "ERROR getLogCompletedParams");
            listener.onResponse(null, new VolleyError(e.getMessage()), e.getMessage());
            return;
        }
        // Origin and destination are resolved one after the other, each lookup possibly waiting on
        // the Places API or the nearby-destination service before the next starts.
        buildDestinationJson(fromDestination, context, (fromJson, error, errorMessage) -> {
            if (fromJson != null) {
                //new json for origin
                JSONObject departureJson = new JSONObject();
                try {
                    // The selected time is in milliseconds and the body takes seconds:
                    // 1700000000000 becomes 1700000000.
                    departureJson.put("departure_time", selectedTime / 1000);
                    departureJson.put("place", fromJson);
                    // Places without a place_id or a stored id, such as reverse-geocoded ones,
                    // also carry their coordinates as a top-level "location" next to "place".
                    if (!fromJson.has("place_id") && !fromJson.has("id")) {
                        departureJson.put("location", fromJson.get("location"));
                    }
                    newParams.put("origin", departureJson);

                    buildDestinationJson(toDestination, context, (toJson, newError, newErrorMessage) -> {
                        if (toJson != null) {
                            try {
                                JSONObject destinationJson = new JSONObject();
                                destinationJson.put("place", toJson);
                                if (!toJson.has("place_id") && !toJson.has("id")) {
                                    destinationJson.put("location", toJson.get("location"));
                                }
                                newParams.put("destination", destinationJson);
                                listener.onResponse(newParams, null, null);
                            } catch (JSONException e) {
                                Timber.tag("psngr.planner").e(e, "ERROR getLogCompletedParams key: destination");
                                listener.onResponse(null, new VolleyError(e.getMessage()), e.getMessage());
                            }
                        } else {
                            listener.onResponse(null, newError, newErrorMessage);
                        }
                    });
                } catch (JSONException e) {
                    Timber.tag("psngr.planner").e(e, "ERROR getLogCompletedParams key: origin");
                    listener.onResponse(null, new VolleyError(e.getMessage()), e.getMessage());
                }
            } else {
                // A failed origin stops the chain here; the destination is never looked up.
                listener.onResponse(null, error, errorMessage);
            }
        });
    }

    /**
     * Checks out the active trip. When the last step still holds raw locations or the location
     * service's motion buffer has points, those are posted first and checkout is deferred through
     * DelayedCheckoutCallback, which re-reads the active trip later; otherwise checkoutWithRoute
     * runs at once. With no active trip and nothing pending, the listener is not called.
     */
    public static void checkoutActiveTrip(final RealmLocation location, final Destination assumedDestination, final Route route, final Context context, final ImageView loadingView, final boolean patchDestination, final ResponseCallback listener) {
        final Realm realm = RealmManager.getThreadRealm();
        final TripStep lastStep = PSTrip.getActiveTripLastStep(realm);
        // The service may not be running, so its buffer only counts when an instance is present.
        boolean motionBufferNonEmpty = PSLocationService.getInstance().isPresent() &&
                !PSLocationService.getInstance().get().motionBuffer.isEmpty();
        if(lastStep != null && (!lastStep.getRawLocations().isEmpty() || motionBufferNonEmpty)) {
            //before completing the trip, delay to post the remaining locations
            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            // Whatever postLocationsUpdate answers, success or failure, the deferred checkout is
            // scheduled.
            activeTrip.postLocationsUpdate(context, new DelayedCheckoutCallback(location, assumedDestination, route, context, loadingView, patchDestination, listener));
        } else {
            PSTrip activeTrip = PSTrip.getActiveTrip(realm);
            if (activeTrip != null) {
                activeTrip.checkoutWithRoute(location, assumedDestination, route, context, loadingView, patchDestination, listener);
            }
        }
    }

    /**
     * Turns a destination into place JSON for buildCompletedParams, calling the listener once on
     * every path. A destination with an id or details is converted at once; one without is first
     * completed from the Places API. A null destination means the user's current position: the
     * nearest known destination is used if it lies within PSTrip.kPSMinDistanceCheckout of the
     * last fix, otherwise the fix is reverse geocoded.
     */
    private static void buildDestinationJson(final Destination destination, Context context, final ResponseCallback listener) {
        if (destination != null) {
            if (destination.getId() != null || destination.hasDetails()) {
                try {
                    JSONObject json = PSTrip.getDestinationJSON(destination);
                    listener.onResponse(json, null, null);
                } catch (JSONException e) {
                    listener.onResponse(null, new VolleyError(e.getMessage()), e.getMessage());
                }
            } else {
                destination.fetchDetailsFromPlacesAPI(context, new GenericCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    JSONObject json = PSTrip.getDestinationJSON(destination);
                                    listener.onResponse(json, null, null);
                                } catch (JSONException e) {
                                    Timber.tag("psngr.places").e(e, "ERROR getLogCompletedTripDestinationJSON");
                                    // This path reports failure with a null VolleyError and only a
                                    // message; completeTrip builds a VolleyError from the message
                                    // in that case.
                                    listener.onResponse(null, null, e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                Timber.tag("psngr.places").e(exception, "ERROR fetchDetailsFromPlacesAPI");
                                listener.onResponse(null, new VolleyError(exception.getMessage()), exception.getMessage());
                            }
                        }
                );
            }
        } else {
            // Without a running location service there is no position to resolve, so the lookup
            // fails at once.
            if(PSLocationService.getInstance().isPresent()) {
                Location userLocation = PSLocationService.getInstance().get().getLastLocation();
                if (userLocation == null) {
                    Timber.tag("psngr.planner").e("ERROR getLogCompletedParams: last location is null!");
                    listener.onResponse(null, new VolleyError("No location available"), "No location available");
                    return;
                }
                // Only the first entry of the result list is considered, so the service's ordering
                // decides which place is the candidate.
                Destination.getNearestDestination(context, null, String.valueOf(userLocation.getLatitude()), String.valueOf(userLocation.getLongitude()), closestDestinations -> {
                    if(closestDestinations != null && !closestDestinations.isEmpty()) {
                        try {
                            Destination newDestination = (Destination) closestDestinations.get(0);
                            double distance = userLocation.distanceTo(newDestination.getLocation().asLocation());
                            // Example: with a threshold of 200 m, a nearest place 300 m away is
                            // rejected and the raw fix reverse geocoded, while one 150 m away is
                            // used as the place.
                            if(distance > PSTrip.kPSMinDistanceCheckout) {
                                // reverseGeocodeToJson returns null when the Geocoder fails or
                                // finds nothing; that null is passed on with no error, and callers
                                // treat a null JSON as a failed lookup.
                                JSONObject json = reverseGeocodeToJson(context, userLocation);
                                listener.onResponse(json, null, null);
                                return;
                            }
                            JSONObject json = PSTrip.getDestinationJSON(newDestination);
                            listener.onResponse(json, null, null);
                        } catch (JSONException e1) {
                            Timber.tag("psngr.places").e(e1, "ERROR populatePlaceParamAndReturn -> getNearestDestination");
                            listener.onResponse(null, new VolleyError(e1.getMessage()), e1.getMessage());
                        }
                    } else {
                        JSONObject json = reverseGeocodeToJson(context, userLocation);
                        listener.onResponse(json, null, null);
                    }
                });
            } else {
                listener.onResponse(null, new VolleyError("No location available"), "No location available");
            }
        }
    }

    /**
     * Adapts checkIn's ResponseCallback to a StringSelectionListener: a response leads to
     * processNewActiveTrip with no activity, so no screen is opened, while a null response yields
     * AppState.checkinErrorStatus.
     */
    private void finishCheckIn(StringSelectionListener listener, JSONObject response, VolleyError error, String errorResponse) {
        if(response != null) {
            processNewActiveTrip(null, listener);
        } else {
            if(listener != null) {
                listener.onStringSelected(AppState.checkinErrorStatus);
            }
        }
    }

    /**
     * Posts a new check-in, but only when no trip is active in the location's Realm; with an
     * active trip it returns without calling the listener. The body is built before the location
     * service's check-in-in-progress flag is raised, so a JSON failure never leaves the flag set,
     * and the response callback lowers it on every answer before handing over to
     * handleCheckInResponse or handleCheckInError.
     */
    public static void checkIn(final RealmLocation location, final String route, final String travelMode, final Destination fromDestination, final Destination toDestination, final Integer vehicleId, final Context context, final AnimatedImageView loadingView, final ResponseCallback listener) {
        final Realm defaultRealm = location.getRealm();
        if(!PSTrip.hasActiveTrip(defaultRealm)) {
            try {
                final JSONObject newParams = buildCheckInJson(context, location, route, travelMode, fromDestination, toDestination, vehicleId);
                //Make sure repeating checkins are not posted
                if(PSLocationService.getInstance().isPresent()) {
                    PSLocationService.getInstance().get().setCheckinInProgress(true);
                }
                // The loading view is handed to the request; both response handlers hide it again.
                ApiRequests.sendWithView(Request.Method.POST, postCheckUrl, newParams, context, loadingView, false, (response, error, errorResponse) -> {
                    if (PSLocationService.getInstance().isPresent()) {
                        PSLocationService.getInstance().get().setCheckinInProgress(false);
                    }
                    if (PassengerUtils.isValidResponse(response)) {
                        handleCheckInResponse(response, loadingView, postCheckUrl, context, listener);
                    } else {
                        handleCheckInError(error, newParams, loadingView, context, listener);
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.planner").e(e, "ERROR checkIn");
                if(loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                showCheckInError(context, e.getMessage());
                if (listener != null) {
                    listener.onResponse(null, null,null);
                }
            }
        }
    }

    /**
     * Checks in at a resolved place, using the travel mode and loading view stored on this
     * instance by checkInAtLocation. No route and no destination are sent; the given place is the
     * origin. A null vehicle id, for non-driving modes or when no car matches, makes
     * buildCheckInJson send the mode name as the vehicle.
     */
    private void checkInWithVehicle(Destination destination, RealmLocation location, StringSelectionListener listener) {
        final Realm defaultRealm = RealmManager.getThreadRealm();

        // If travelling by car, use the user's most recently used visible vehicle.
        Integer vehicleId = null;
        if(this.travelMode != null && TravelMode.Companion.fromString(this.travelMode) == TravelMode.DRIVING) {
            //try retrieving a recent vehicle of this type
            RealmResults<UserVehicle> uvehicles = defaultRealm.where(UserVehicle.class)
                    .isNotNull("owner")
                    .equalTo("owner.id", Integer.valueOf(PSApplicationClass.getInstance().preferencesManager.getUserId(context)))
                    .equalTo("travel_mode", "DRIVING")
                    .equalTo("hidden", Boolean.FALSE)
                    .sort("last_used", Sort.DESCENDING)
                    .findAll();
            // An empty result leaves vehicleId null, so the driving check-in goes out without a
            // numeric vehicle.
            if (uvehicles != null && !uvehicles.isEmpty()) {
                vehicleId = uvehicles.get(0).getId();
            }
        }

        checkIn(location, null, this.travelMode, destination, null, vehicleId, this.context,  this.loadingView, (response, error, errorResponse) -> {
            finishCheckIn(listener, response, error, errorResponse);
        });
    }

    /**
     * Builds the check-in body: "next_step" for the leg and vehicle, optional "beacon",
     * "stop_info" for where the user is now, optional "destination", and fixed "behavior" and
     * "client" blocks. "vehicle" holds the numeric id only for DRIVING with a known vehicle;
     * otherwise it is the upper-cased mode, so "walking" sends "WALKING".
     */
    public static JSONObject buildCheckInJson(Context context, RealmLocation location, String route, String travelMode, Destination fromDestination, Destination toDestination, Integer vehicleId) throws JSONException {

        JSONObject newParams = new JSONObject();
        JSONObject nextStepJson = new JSONObject();
        // A route means a route-based step, which uses the first leg of the route's "legs" array;
        // a TRANSIT check-in without one is sent with its travel mode, as the other modes are.
        if(route != null) {
            JSONObject routeJson = new JSONObject(route);
            JSONArray routesJson = routeJson.getJSONArray("legs");
            nextStepJson.put("route", routesJson.get(0));
            if (TravelMode.Companion.fromString(travelMode) == TravelMode.DRIVING && vehicleId != null) {
                nextStepJson.put("vehicle", vehicleId);
            } else {
                nextStepJson.put("vehicle", travelMode.toUpperCase());
            }
            newParams.put("next_step", nextStepJson);
            //but still send the beacon info
            if(BeaconBluetoothService.getFirstBeaconEntry().isPresent() && !beaconSkipped) {
                addBeaconInfo(newParams);
            }
        } else {
            // Without a route, beacon data takes the place of "next_step": when a beacon entry is
            // present and not skipped, no travel mode or vehicle is sent at all.
            if(BeaconBluetoothService.getFirstBeaconEntry().isPresent() && !beaconSkipped) {
                addBeaconInfo(newParams);
            }
            //else check directly with the travel_mode
            else if (travelMode != null) {
                nextStepJson.put("travel_mode", travelMode.toUpperCase());
                if (TravelMode.Companion.fromString(travelMode) == TravelMode.DRIVING && vehicleId != null) {
                    nextStepJson.put("vehicle", vehicleId);
                } else {
                    nextStepJson.put("vehicle", travelMode.toUpperCase());
                }
                newParams.put("next_step", nextStepJson);
            }
        }
        // Cleared only after the body is built, so the skip applies to exactly one check-in.
        if(beaconSkipped) {
            beaconSkipped = false;
        }
        if(location != null) {
            JSONObject locationJson = new JSONObject();
            locationJson.put("lat", location.getLocation().getLat());
            locationJson.put("lng", location.getLocation().getLng());
            Long arrivalTime =  location.getTimestamp();
            // Timestamps with more than 10 digits are taken as milliseconds and turned into
            // seconds: 1700000000123 has 13 digits and becomes 1700000000, while 1700000000 has 10
            // and stays.
            if(String.valueOf(arrivalTime).length() > 10) {
                arrivalTime = arrivalTime/1000;
            }
            JSONObject stopInfo = new JSONObject();
            stopInfo.put("location", locationJson);
            stopInfo.put("arrival_time", arrivalTime);
            stopInfo.put("address", location.getAddress());
            stopInfo.put("is_visible", true);
            //if no fromDestination was set, perform a reverse geocode
            //and send that with the stop_info
            if(fromDestination != null && fromDestination.getPlace_id() != null) {
                JSONObject fromJson = new JSONObject();
                JSONObject dloc = new JSONObject();
                dloc.put("lat", fromDestination.getLocation().getLat());
                dloc.put("lng", fromDestination.getLocation().getLng());
                fromJson.put("address", fromDestination.getAddress());
                fromJson.put("location", dloc);
                fromJson.put("name", fromDestination.getName());
                fromJson.put("place_id", fromDestination.getPlace_id());
                fromJson.put("provider", fromDestination.getProvider());
                fromJson.put("provider_id", fromDestination.getProvider_id());
                fromJson.put("timestamp", fromDestination.getTimestamp());
                stopInfo.put("place", fromJson);
            } else {
                Location sloc = new Location("");
                sloc.setLatitude(location.getLocation().getLat());
                sloc.setLongitude(location.getLocation().getLng());
                JSONObject fromJson = reverseGeocodeToJson(context, sloc);
                // A failed geocode leaves "place" out of stop_info rather than sending null.
                if(fromJson != null) {
                    stopInfo.put("place", fromJson);
                }
            }
            newParams.put("stop_info", stopInfo);
        }

        if(toDestination != null) {
            JSONObject destinationJson = new JSONObject();

            JSONObject dloc = new JSONObject();
            dloc.put("lat", toDestination.getLocation().getLat());
            dloc.put("lng", toDestination.getLocation().getLng());

            destinationJson.put("provider", toDestination.getProvider());
            destinationJson.put("provider_id", toDestination.getProvider_id());
            destinationJson.put("reference", toDestination.getReference());
            destinationJson.put("name", toDestination.getName());
            destinationJson.put("location", dloc);
            destinationJson.put("address", toDestination.getAddress());
            destinationJson.put("is_favorite", toDestination.is_favorite());
            destinationJson.put("is_recent", toDestination.is_recent());

            final JSONArray addressComponentsJsonArray = new JSONArray();
            // "address_components" is left out when the destination has none, while a component
            // without types still gets an empty "types" array.
            if(toDestination.getAddress_components() != null) {
                for (AddressComponent l : toDestination.getAddress_components()) {
                    JSONObject acJson = new JSONObject();
                    acJson.put("long_name", l.getLong_name());
                    acJson.put("short_name", l.getShort_name());
                    JSONArray typesJsonArray = new JSONArray();
                    if (l.getTypes() != null) {
                        for (String value : l.getTypes()) {
                            typesJsonArray.put(value);
                        }
                    }
                    acJson.put("types", typesJsonArray);
                    addressComponentsJsonArray.put(acJson);
                }
                destinationJson.put("address_components", addressComponentsJsonArray);
            }
            newParams.put("destination", destinationJson);
        }

        // Every check-in asks for automatic checkout and identifies the device and the app
        // install, whatever the other inputs were.
        JSONObject behavior = new JSONObject();
        behavior.put("checkout", "auto");
        newParams.put("behavior", behavior);

        JSONObject clientJson = new JSONObject();
        clientJson.put("device_name", PassengerUtils.getDeviceSettingName(context));
        clientJson.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
        newParams.put("client", clientJson);
        return newParams;
    }

    /**
     * Applies a checkout response. The trip is written to Realm before any notification is built,
     * because showTripCompletedNotification looks the trip up by id and shows nothing if it is
     * missing. In the foreground the checked-out screen opens; in the background a system
     * notification is posted. An open timeline is switched to the trips tab and refreshed on the
     * main thread.
     */
    public static void createCheckoutNotification(final Context context, final JSONObject responseJson) {
        final Intent i = new Intent(context, PSTimelineFragmentsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The timeline is launched only in the foreground and only when no timeline fragment
        // exists; an existing one is refreshed further down instead.
        if(!PSApplicationClass.getInstance().preferencesManager.isBackground(context) && PSApplicationClass.getInstance().timelineFragment == null) {
            context.startActivity(i);
        }
        PSApplicationClass.getInstance().preferencesManager.setCheckedOut(context, true);
        PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);
        Realm defaultRealm = RealmManager.getThreadRealm();
        defaultRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    if (responseJson.has("trip")) {
                        realm.createOrUpdateObjectFromJson(PSTrip.class, responseJson.getJSONObject("trip"));
                    }
                } catch (final Exception e) {
                    Timber.tag("psngr.tracker").e("ERROR createCheckoutNotification");
                }
            }
        });
        try {
            JSONObject stats = null;
            // Stats inside "trip" win over top-level "stats" because they are read second.
            if (responseJson.has("stats")) {
                stats = responseJson.getJSONObject("stats");
            }
            String id = null;
            if(responseJson.has("trip")) {
                JSONObject tripJson = responseJson.getJSONObject("trip");
                id = tripJson.getString("id");
                if (tripJson.has("stats")) {
                    stats = tripJson.getJSONObject("stats");
                }
            }

            // Neither notification is shown without both a trip id and stats.
            if(id != null && stats != null) {
                // Distance arrives in meters and is converted to the user's unit; "elapsed" is
                // optional and leaves the time null, but a missing "distance" throws and skips
                // everything after it, including the timeline refresh.
                Double dist = ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(defaultRealm, context), (double) stats.getInt("distance"));
                if(!PSApplicationClass.getInstance().preferencesManager.isBackground(context)) {
                    showCheckedOutNotification(context, id, stats.has("elapsed") ? PassengerUtils.formatDuration(stats.getInt("elapsed"), context) : null, dist);
                } else {
                    showTripCompletedNotification(context, dist, id, false);
                }
            }
            if(PSApplicationClass.getInstance().timelineFragment != null) {
                // Fragment and activity calls have to run on the main thread, so the refresh is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(PSApplicationClass.getInstance().timelineFragment.getActivity() != null) {
                            ((PSTimelineFragmentsActivity) PSApplicationClass.getInstance().timelineFragment.getActivity()).initFragmentsAndTab(MainTab.TRIPS);
                        }
                        PSApplicationClass.getInstance().timelineFragment.refreshTimeline(RealmManager.getThreadRealm());
                        PSApplicationClass.getInstance().preferencesManager.setDataChanged(PSApplicationClass.getInstance(), true);
                    }
                });
            }
        } catch (Exception e) {
            Timber.tag("psngr.planner").e(e, "createCheckoutNotification ERROR");
        }
    }

    /**
     * Posts a system notification for a finished or aborted trip, on the main thread. The trip
     * must already be stored locally under the given id, otherwise nothing is shown. It cancels
     * the app's other notifications, offers business and personal tag buttons that send the trip
     * id to NotificationActionService, and switches to an upgrade notice without buttons for free
     * users close to their trip limit.
     */
    public static void showTripCompletedNotification (final Context context, final Double distance, final String id, final boolean aborted) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Realm defaultRealm = RealmManager.getThreadRealm();
                final PSTrip trip = defaultRealm.where(PSTrip.class).equalTo("id", id).findFirst();
                if (trip != null) {
                    //cancel all active notifications
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    final String sound = "android.resource://" + context.getPackageName() + "/raw/ding";
                    Uri smsAlert = Uri.parse(sound);
                    final Intent mainActIntent = new Intent(context, PSTimelineFragmentsActivity.class);
                    mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    final PendingIntent pItent = PendingIntent.getActivity(context, 0, mainActIntent, PendingIntent.FLAG_MUTABLE);

                    // The business tag comes from the mileage rates of the trip's vehicles, or
                    // from the rates for its travel mode when the vehicles yield none.
                    List<MileageRates> usedRates = trip.usedVehiclesMileageRates();
                    if (usedRates.size() == 0) {
                        usedRates = MileageRates.mileageRatesForTravelMode(defaultRealm, trip.getTravel_mode());
                    }
                    String businessTag = ExpenseTagUtils.primaryTag(usedRates, context);
                    // The prefix is added before the null check, so a missing personal tag arrives
                    // as "#null" and is caught by the comparison below.
                    String personalTag = "#" + ExpenseTagUtils.personalTag(context);
                    if (businessTag == null || businessTag.contentEquals("#null")) {
                        businessTag = "#business";
                    }
                    if (personalTag == null || personalTag.contentEquals("#null")) {
                        personalTag = "#personal";
                    }

                    Intent businessIntent = new Intent(context, NotificationActionService.class)
                            .setAction("tag")
                            .putExtra("id", trip.getId())
                            .putExtra("tag", businessTag);
                    // Request codes 0 and 1 keep the two tag actions as separate PendingIntents.
                    // The intents differ only in extras, and extras do not count when Android
                    // matches PendingIntents, so the same code would make them share one. For the
                    // same reason an earlier trip's untapped buttons would be handed back: their
                    // extras are replaced with this trip's.
                    PendingIntent businessPendingIntent = PendingIntent.getService(context, 0 /* requestCode */, businessIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    Intent personalIntent = new Intent(context, NotificationActionService.class)
                            .setAction("tag")
                            .putExtra("id", trip.getId())
                            .putExtra("tag", personalTag);
                    PendingIntent personalPendingIntent = PendingIntent.getService(context, 1 /* requestCode */, personalIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    String notificationText = "";
                    String distUnit = context.getString(R.string.km);
                    if (PassengerUtils.isImperialCountry(defaultRealm, context)) {
                        distUnit = context.getString(R.string.Miles).toLowerCase();
                    }
                    // Aborted trips get the abort message; otherwise the template is filled with
                    // the distance, or the generic trip word when distance is null, and the
                    // destination's name or an empty name. Example: a distance of 12.3 becomes its
                    // one-decimal text followed by the km or miles unit.
                    if (aborted) {
                        notificationText = context.getString(R.string.error_trip_aborted);
                    } else if (trip.getDestination() != null) {
                        String distString = context.getString(R.string.Trip);
                        if(distance != null) {
                            distString = PassengerUtils.formatOneDecimal(distance) + " " + distUnit;
                        }
                        notificationText = String.format(context.getString(R.string.trip_completed_notification_title), distString, trip.getDestination().getName());
                    } else {
                        String distString = context.getString(R.string.Trip);
                        if(distance != null) {
                            distString = PassengerUtils.formatOneDecimal(distance) + " " + distUnit;
                        }
                        notificationText = String.format(context.getString(R.string.trip_completed_notification_title), distString, "");
                    }

                    PSUser user = defaultRealm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();

                    String notificationTitle = context.getString(R.string.passenger_name);
                    // Free users with fewer than 10 trips left get a warning title with the
                    // remaining count and the upgrade text instead; 9 left triggers it, 10 does
                    // not. The stored trips-left time is reset to 0.
                    if (user != null && user.getSubscription() != null && user.getSubscription().is_free() && user.getTrips_left() < 10) {
                        notificationTitle = context.getString(R.string.alert_title_warning) + " " + String.format(context.getString(R.string.trips_remaining_free), user.getTrips_left());
                        notificationText = context.getString(R.string.alert_freemium_upgrade);
                        PSApplicationClass.getInstance().preferencesManager.setTimeTripsLeft(context, 0L);
                    }
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.checkout_channel))
                            .setColor(context.getColor(R.color.green))
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentIntent(pItent)
                            .setSound(smsAlert);
                    // The mask keeps the low 28 bits of the clock, so the int is never negative
                    // and successive calls usually get different ids, letting trip notifications
                    // stand side by side.
                    int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

                    Notification notification = null;
                    // The upgrade notice is recognised by its text, so the tag buttons are added
                    // only to ordinary trip notifications.
                    if (!notificationText.contains(context.getString(R.string.alert_freemium_upgrade))) {
                        NotificationCompat.Action businessAction = new NotificationCompat.Action.Builder(R.drawable.blank, businessTag, businessPendingIntent).build();
                        NotificationCompat.Action personalAction = new NotificationCompat.Action.Builder(R.drawable.blank, personalTag, personalPendingIntent).build();

                        notification = notificationBuilder
                                .setContentTitle(context.getString(R.string.passenger_name))
                                .setContentText(notificationText)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentIntent(pItent)
                                .addAction(businessAction)
                                .addAction(personalAction)
                                .build();
                    } else {
                        notification = notificationBuilder
                                .setContentTitle(notificationTitle)
                                .setContentText(notificationText)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentIntent(pItent)
                                .build();
                    }
                    if (notification != null) {
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build();

                        // The channel is created on each call; Android keeps the importance and
                        // sound of a channel that already exists, so those settings only take
                        // effect when the channel does not exist yet.
                        NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.checkout_channel), "Checkout Channel", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.GREEN);
                        notificationChannel.setSound(smsAlert, audioAttributes);
                        notificationChannel.setShowBadge(true);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        notificationManager.createNotificationChannel(notificationChannel);
                        notificationManager.notify(notificationId, notification);
                    }
                }
            }
        });
    }

    /**
     * Switches the active trip to a new travel mode, then checks it out at the location service's
     * last fix. The mode is saved locally first; transit with a route checks out along that route,
     * any other mode updates the last step's mode on the server and checks out without a route
     * once that answers. With no active trip or no running service, only the loading view is shown
     * and an error logged.
     */
    public static void changeTravelMode(final PSTrip activeTrip, final Route route, final AnimatedImageView loadingView, final Activity callingActivity, final String travelMode, Destination toDestination) {
        loadingView.setVisibility(View.VISIBLE);
        // activeTrip only supplies the Realm and the trip id for the step update; the trip whose
        // mode is changed is the one PSTrip.getActiveTrip returns.
        final Realm realm = activeTrip.getRealm();
        final PSTrip currentTrip = PSTrip.getActiveTrip(realm);
        if(currentTrip != null && PSLocationService.getInstance().isPresent()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    currentTrip.setTravel_mode(travelMode.toUpperCase());
                }
            });
            Location lastLocation = PSLocationService.getInstance().get().getLastLocation();
            //pick checkout method and route
            if(travelMode.toLowerCase().contains("transit") && route != null) {
                RealmLocation location = new RealmLocation(lastLocation.getLatitude(), lastLocation.getLongitude(),
                        System.currentTimeMillis(), "", true);
                manualCheckout(route, location, toDestination, callingActivity, callingActivity);
            } else {
                TripStep tripStep = new TripStep();
                // The step gets the lower-cased mode, whereas the trip above was given the
                // upper-cased one.
                tripStep.setTravel_mode(travelMode.toLowerCase());
                final TripStep lastStep = PSTrip.getActiveTripLastStep(realm);
                // Without a last step neither the step update nor the checkout is made.
                if (lastStep != null) {
                    TripStep.updateStep(activeTrip.getId(), String.valueOf(lastStep.getId()), tripStep, callingActivity, null, updatedStep -> {
                        RealmLocation location = new RealmLocation(lastLocation.getLatitude(), lastLocation.getLongitude(),
                                System.currentTimeMillis(), "", true);
                        manualCheckout(null, location, toDestination, callingActivity, callingActivity);
                    });
                }
            }
        } else {
            Timber.tag("psngr.planner").e("ERROR no active trip or LocationService not running.");
        }
    }

    /**
     * Turns a coordinate into Destination JSON from the platform Geocoder's first result. The
     * address is the first address line or empty, the name is the address text before its first
     * comma, and the timestamp is the current time in whole seconds. An empty result or any
     * exception yields null.
     */
    public static JSONObject reverseGeocodeToJson(final Context context, Location location) {
        JSONObject returnJson = null;
        try {
            Geocoder myLocation = new Geocoder(context, Locale.getDefault());
            List<Address> addressList = myLocation.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                String address = "";
                // getMaxAddressLineIndex is -1 when the result has no address lines, so the
                // address stays empty.
                if(addressList.get(0).getMaxAddressLineIndex() > -1) {
                    address = addressList.get(0).getAddressLine(0);
                }
                // CoordLocation is given longitude first, then latitude.
                final Destination destination = new Destination((int) (System.currentTimeMillis() / 1000),
                        new CoordLocation(location.getLongitude(), location.getLatitude()),
                        address, address.split(",")[0], addressList.get(0).getLocality(), addressList.get(0).getCountryName());
                returnJson = new JSONObject(JsonUtil.toJson(destination, Destination.class));
            }
        }
        catch (Exception e) {
            returnJson = null;
        }
        return returnJson;
    }

    /**
     * Returns the shared planner, creating it on the first call; later calls keep the instance and
     * its fields but swap in the new context.
     */
    public static CheckInPlanner getInstance(Context context) {
        if (instance == null) {
            instance = new CheckInPlanner(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public CheckInPlanner(Context context) {
        this.context = context;
    }

    /**
     * Sends the new destination of the active trip through
     * Destination.updateTripLocationsAndUpdateDestination. The route's first leg goes along only
     * when the local trip's mode differs from the active one, the local trip is TRANSIT, the
     * active trip has no destination yet, or both have destinations with different ids. Example:
     * active DRIVING to place 7 and local DRIVING to place 9 sends the route; both DRIVING to
     * place 7 sends null.
     */
    private void updateTripDestination(final Activity callingActivity, final PSTrip localTrip, final PSTrip currentTrip, final String routeJsonString) {

        //check if to destination was changed
        if ((localTrip.getTravel_mode() != null && (!currentTrip.getTravel_mode().toLowerCase().contentEquals(localTrip.getTravel_mode().toLowerCase())
                || localTrip.travelMode() == TravelMode.TRANSIT || currentTrip.getDestination() == null)) || (currentTrip.getDestination() != null && localTrip.getDestination() != null && !currentTrip.getDestination().getId().equals(localTrip.getDestination().getId()))) {
            try {
                JSONObject routeObject = new JSONObject(routeJsonString).getJSONArray("legs").getJSONObject(0);
                JSONObject routeJson = new JSONObject();
                routeJson.put("route", routeObject);
                Destination.updateTripLocationsAndUpdateDestination(currentTrip, routeJson, localTrip.getDestination(), callingActivity, loadingView, true, null);

            } catch (Exception e) {
                Timber.tag("psngr.planner").e(e, "ERROR doUpdateDestination");
            }
        } else { //keep the same destination
            Destination.updateTripLocationsAndUpdateDestination(currentTrip, null, localTrip.getDestination(), callingActivity, loadingView, true, null);
        }
    }

    /**
     * Completes the current {@code trip} by sending a request to the API.
     *
     * @param routeString the JSON string of the {@code trip}'s route that's being completed
     * @param timestamp the time at which the {@code trip} was originally planned to departure
     * @param fromDestination the origin
     * @param toDestination the destination
     * @param context context
     */
    public void completeTrip(String routeString, Long timestamp, String travelMode, Integer vehicleId, Destination fromDestination, Destination toDestination, Context context, final ResponseCallback listener) {
        // Logs a trip that already happened. Without an explicit vehicle the last used vehicle for
        // the travel mode is taken; buildCompletedParams then resolves origin and destination, and
        // only when that succeeds is the body posted to the completed-trips endpoint.
        final Realm realm = RealmManager.getThreadRealm();

        if(vehicleId == null) {
            RealmResults<UserVehicle> userVehicleResults = UserVehicle.lastUsedVehicles(realm, travelMode);

            if (userVehicleResults != null && !userVehicleResults.isEmpty()) {
                vehicleId = userVehicleResults.get(0).getId();
            }
        }

        buildCompletedParams(context, travelMode, routeString, timestamp, fromDestination, toDestination, vehicleId, (completedParams, error, errorResponse) -> {
            final Context applicationContext = PSApplicationClass.getInstance().getApplicationContext();
            // A failure from buildCompletedParams may carry only a message, so a VolleyError is
            // built from it to give the listener a non-null error.
            if (completedParams == null) {
                CheckInPlanner.showCheckInError(applicationContext, applicationContext.getString(R.string.error_went_wrong));
                if (listener != null) {
                    listener.onResponse(null, error != null ? error : new VolleyError(errorResponse), errorResponse);
                }
                return;
            }
            ApiRequests.sendWithoutView(Request.Method.POST, postLogCompletedUrl, completedParams, context, false, (response, newError, newErrorResponse) -> {
                // The check-in-in-progress flag is lowered on any answer, matching checkIn's
                // callback.
                if (PSLocationService.getInstance().isPresent()) {
                    PSLocationService.getInstance().get().setCheckinInProgress(false);
                }
                // A response that fails isValidResponse also goes to the error handler, which
                // shows a dialog only when there is a network response.
                if (newError == null && response != null && PassengerUtils.isValidResponse(response)) {
                    handleLogCompletedResponse(response, postLogCompletedUrl, applicationContext, listener);
                } else {
                    handleLogCompletedError(newError, applicationContext, listener);
                }
            });
        });
    }

    /**
     * Stores the steps of the new active {@code PSTrip} and opens the timeline
     *
     * @param callingActivity the calling activity
     * @param checkinListener callback that receives the result of the check-in
     */
    public void processNewActiveTrip(Activity callingActivity, StringSelectionListener checkinListener) {
        // Re-merges the stored steps of the active trip, marks data as changed and, when an
        // activity is given, replaces it with the timeline. The listener gets
        // AppState.successStatus, or "afterelse" when no trip is active; an exception is only
        // logged and the listener is not called. RealmManager.closeForCurrentThread runs in every
        // case.
        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip currentTrip = PSTrip.getActiveTrip(realm);
            if(currentTrip != null) {
                // Steps are matched by trip_id as an Integer, so a trip id that is not numeric
                // makes the parse throw and lands in the catch below.
                RealmResults<TripStep> steps = realm.where(TripStep.class).equalTo("trip_id", Integer.valueOf(currentTrip.getId())).findAll();

                RealmList<TripStep> newSteps = new RealmList<>();
                newSteps.addAll(steps);
                if(newSteps.size() > 0) {
                    PSTrip.addMergedTripStepsToDB(realm, newSteps);
                }

                PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);

                if (callingActivity != null) {
                    callingActivity.finish();

                    // The timeline is started from the planner's stored context, since the calling
                    // activity has just been finished.
                    Intent i = new Intent(context, PSTimelineFragmentsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.context.startActivity(i);
                }
                if (checkinListener != null) {
                    checkinListener.onStringSelected(AppState.successStatus);
                }

            } else {
                if (checkinListener != null) {
                    checkinListener.onStringSelected("afterelse");
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.planner").e(e, "ERROR processNewActiveTrip");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Clears the pending "To" location.
     */
    public void clearDestination() {
        this.pendingDestinationId = null;
        this.pendingDestinationName = null;
    }

    /**
     * Clears the pending "From" location.
     */
    public void clearOrigin() {
        this.pendingOriginId = null;
        this.pendingOriginName = null;
    }

    /**
     * Attempts to resolve {@code latitude}, {@code longitude} to a {@code Destination} and check-in if there's a {@code route}
     *
     * @param callingActivity The calling activity
     * @param checkInListener callback that receives the result of the check-in
     */
    public void resolvePlaceAndCheckIn(final Activity callingActivity, Double latitude, Double longitude, final PSTrip currentTrip, final String route,
                                       final View view, final AnimatedImageView loadingView, final Long timestamp, final StringSelectionListener checkInListener) {

        // Check-in only proceeds when tracking is allowed; otherwise the listener gets
        // AppState.checkinErrorStatus straight away.
        if (PassengerUtils.isTrackingAllowed(context)) {
            try {
                Geocoder myLocation = new Geocoder(context, Locale.getDefault());
                // The Geocoder supplies only the address text of the stop; the place itself comes
                // from PSTrip.getPlaceFromLocation below.
                List<Address> addressList = myLocation.getFromLocation(latitude, longitude, 1);
                RealmLocation location = new RealmLocation(latitude, longitude, timestamp, "", true);
                if (addressList != null && !addressList.isEmpty()) {
                    String address = "";
                    if(addressList.get(0).getMaxAddressLineIndex() > -1) {
                        address = addressList.get(0).getAddressLine(0);
                    }
                    location = new RealmLocation(latitude, longitude, timestamp, address, true);
                }
                final RealmLocation realmLocation = location;
                Location location1 = new Location("");
                location1.setLatitude(latitude);
                location1.setLongitude(longitude);
                // With a route, the resolved destination is not used: updateDestinationOrCheckIn
                // takes origin and destination from currentTrip.
                PSTrip.getPlaceFromLocation(context, location1, destination -> {
                    //If there was a route passed, this is a check-in to another destination. If no route, it's just check-in.
                    if (route != null) {
                        updateDestinationOrCheckIn(callingActivity, currentTrip, realmLocation, route, view, loadingView, checkInListener);
                    } else {
                        checkInWithVehicle(destination, realmLocation, checkInListener);
                    }
                });
            } catch (IOException e) {
                Timber.tag("psngr.planner").e(e, "ERROR resolvePlaceAndCheckin");
                final RealmLocation realmLocation = new RealmLocation(latitude, longitude, timestamp, "", true);
                if (route != null) {
                    updateDestinationOrCheckIn(callingActivity, currentTrip, realmLocation, route, view, loadingView, checkInListener);
                } else {
                    checkInWithVehicle(null, realmLocation, checkInListener);
                }
            }
        } else {
            if(checkInListener != null) {
                checkInListener.onStringSelected(AppState.checkinErrorStatus);
            }
        }
    }

    /**
     * Updates the destination for the active trip or checks in if it's the first time
     *
     * @param callingActivity the activity calling this
     * @param currentTrip the `PSTrip` object perform actions on. Can be the active trip or a new trip if confirm to check-in button is pressed in Timetable
     * @param realmLocation the current location
     * @param routeJsonString the JSON string of the route to the current destination
     * @param checkInListener callback that receives the result of the check-in
     */
    public void updateDestinationOrCheckIn(final Activity callingActivity, final PSTrip currentTrip, final RealmLocation realmLocation, final String routeJsonString,
                                           final View view, final AnimatedImageView loadingView, final StringSelectionListener checkInListener) {
        //if there's no current trip, then we're creating one with this using the route from currentTrip
        if(!PSTrip.hasActiveTrip(currentTrip.getRealm())) {
            try {
                // Only the first vehicle of the planned trip is sent; a trip with no vehicles
                // checks in without one.
                final Integer vehicleId = (currentTrip.getUser_vehicles() != null && currentTrip.getUser_vehicles().size() > 0) ? currentTrip.getUser_vehicles().get(0) : null;
                checkIn(realmLocation, routeJsonString, currentTrip.getTravel_mode(), currentTrip.getOrigin(), currentTrip.getDestination(),
                        vehicleId, callingActivity, loadingView, new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response, VolleyError error, String errorResponse) {
                                if (response != null) {
                                    // processNewActiveTrip runs before the listener is told, so
                                    // steps are merged and the timeline opened by then;
                                    // "afterelse" means no active trip was found, and the view is
                                    // re-enabled for another try.
                                    processNewActiveTrip(callingActivity, result -> {
                                        if (view != null && result != null && result.contentEquals("afterelse")) {
                                            view.setEnabled(true);
                                        }
                                    });
                                    if (checkInListener != null) {
                                        checkInListener.onStringSelected(response.toString());
                                    }
                                } else {
                                    if (checkInListener != null) {
                                        checkInListener.onStringSelected(null);
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                Timber.tag("psngr.planner").e(e, "ERROR updateDestinationForActiveTripOrCheckin");
                if(checkInListener != null){
                    checkInListener.onStringSelected(null);
                }
            }
        } else {
            // With a trip already active the loading view is hidden at once, and the listener
            // below is called without waiting for the vehicle patch.
            final Realm defaultRealm = RealmManager.getThreadRealm();
            final PSTrip activeTrip = PSTrip.getActiveTrip(defaultRealm);
            loadingView.setVisibility(View.GONE);
            // A different vehicle is first patched on the server; updateTripDestination runs right
            // away with the objects at hand and again when the patch answers, with both trips
            // re-read from Realm in the callback.
            if (!currentTrip.getUser_vehicles().equals(activeTrip.getUser_vehicles())) {

                final ArrayList<String> tripIds = new ArrayList<>();
                final String tripId = currentTrip.getId();
                tripIds.add(tripId);
                PSTrip.patchTripVehicle(callingActivity, tripIds, currentTrip.getUser_vehicles().first(), new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response, VolleyError error, String errorResponse) {
                        final Realm defaultRealm = RealmManager.getThreadRealm();
                        final PSTrip localTrip = PSTrip.getTripByID(defaultRealm, tripId);
                        final PSTrip currentTrip = PSTrip.getActiveTrip(defaultRealm);
                        updateTripDestination(callingActivity, localTrip, currentTrip, routeJsonString);
                        RealmManager.closeForCurrentThread();
                    }
                });

                updateTripDestination(callingActivity, currentTrip, activeTrip, routeJsonString);
            } else {
                updateTripDestination(callingActivity, currentTrip, activeTrip, routeJsonString);
            }
            //report to listener that the destination changed
            if(checkInListener != null){
                checkInListener.onStringSelected(null);
            }
        }
    }

    /**
     * Attempts to get the nearest custom place if the check-in does not have a known place
     *
     * @param mode the mode of travel from the user
     * @param checkInListener callback that receives the result of the check-in
     */
    public void checkInAtLocation(Double latitude, Double longitude, String mode, AnimatedImageView loadingView, Long timestamp, final StringSelectionListener checkInListener) {
        // A null latitude means the current position: the location service's last fix is used, and
        // without one the listener gets AppState.checkinErrorStatus and nothing is sent. longitude
        // is only replaced in that case, so callers pass both or neither.
        if(latitude == null) {
            Location location = PSLocationService.getInstance().isPresent() ? PSLocationService.getInstance().get().getLastLocation() : null;
            if (location == null) {
                if (checkInListener != null) {
                    checkInListener.onStringSelected(AppState.checkinErrorStatus);
                }
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // These fields must be set before checkInWithVehicle runs in the callback, because it
        // reads travelMode and loadingView from the instance rather than from arguments.
        this.latitude = latitude;
        this.longitude = longitude;
        this.travelMode = mode;
        this.loadingView = loadingView;
        final Location anchorLocation = new Location("");
        anchorLocation.setLatitude(latitude);
        anchorLocation.setLongitude(longitude);
        // The nearest known destination is used when the service returns one; otherwise the
        // position goes through resolvePlaceAndCheckIn without a route, which ends in
        // checkInWithVehicle as well.
        Destination.getNearestDestination(context, loadingView, String.valueOf(latitude), String.valueOf(longitude), new ListResultListener() {
            @Override
            public void onListResult(List list) {
                if (list == null || list.isEmpty()) {
                    CheckInPlanner.getInstance(context).resolvePlaceAndCheckIn(null, anchorLocation.getLatitude(), anchorLocation.getLongitude(), null, null, null, null, timestamp, checkInListener);
                    return;
                }
                Destination destination = (Destination) list.get(0);
                // The stop takes its address from the matched destination instead of a reverse
                // geocode.
                RealmLocation location = new RealmLocation(anchorLocation.getLatitude(), anchorLocation.getLongitude(), timestamp, destination.getAddress(), true);
                checkInWithVehicle(destination, location, checkInListener);
            }
        });
    }

    /**
     * Shows a check-in error dialog, falling back to the no-internet text when the message is
     * null; a "yes" answer sends the logs by email.
     */
    public static void showCheckInError(Context context, String errorMessage){
        AlertDialogs.showSimpleDialog(context, "", errorMessage!=null ? errorMessage : context.getString(R.string.no_internet), context.getString(R.string.OK), new StringSelectionListener() {
            @Override
            public void onStringSelected(String id) {
                if(id.contentEquals("yes")) {
                    SocialService.sendLogByEmail(context, "I couldn't check-in.");
                }
            }
        });
    }

    /**
     * Saves the completed trip from the API response, or shows its errors
     *
     * @param response the JSON response from the API
     * @param context the Context to use
     * @param listener callback that listens for success/fail
     */
    public static void handleLogCompletedResponse(final JSONObject response, final String url, final Context context, final ResponseCallback listener) {
        // A response without "trip" leaves trip null, which takes the error branch below.
        JSONObject trip = null;
        try {
            trip = response.getJSONObject("trip");
        } catch (JSONException e) {
            Timber.tag("psngr.planner").e(e, "ERROR resolveLogCompletedResponse");
        }
        try {
            // A valid trip is saved with its vehicles and its timeline cache entries invalidated
            // through TimelineCache.
            if(PassengerUtils.isValidResponse(trip)) {
                Realm defaultRealm = RealmManager.getThreadRealm();
                PSTrip savedTrip = PSTrip.saveJSONObjectWithVehicles(defaultRealm, trip);
                TimelineCache.getInstance().invalidateForTrip(savedTrip);
                RealmManager.closeForCurrentThread();
            } else {
                try {
                    Timber.tag("psngr.planner").e("ERROR log completed trip: %s", response.getString("errors"));
                    showCheckInError(context, response.getString("errors"));
                } catch (Exception e1) {
                    Timber.tag("psngr.planner").e(e1, "ERROR resolveLogCompletedResponse alert dialog");
                    showCheckInError(context, e1.getMessage());
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.planner").e(e, "ERROR resolveLogCompletedResponse");
            showCheckInError(context, e.getMessage());
        }
        // The listener gets the original response on every path, including server-side errors, so
        // a non-null response alone does not mean the trip was saved.
        if(listener != null) {
            listener.onResponse(response, null, null);
        }
    }

    /**
     * Shows that there was an error with logging the completed trip.
     *
     * @param request the error from the API
     * @param context the Context to use
     * @param listener callback that listens for success/fail
     */
    public static void handleLogCompletedError(final VolleyError request, final Context context, final ResponseCallback listener) {
        // Without a network response, as with a Volley timeout, no dialog is shown and only the
        // listener is told.
        if(request != null && request.networkResponse != null) {
            String responseString = new String(request.networkResponse.data);
            JSONObject jsonError = null;
            try {
                jsonError = new JSONObject(responseString);
                // The message comes from ApiRequests.extractErrorMessage first and from
                // errors.validation second; a body that is not JSON skips both and gets another
                // extractErrorMessage attempt after the catch.
                responseString = ApiRequests.extractErrorMessage(responseString);
                if(responseString == null && jsonError.has("errors")) {
                    JSONObject errors = jsonError.getJSONObject("errors");
                    if(errors.has("validation")) {
                        responseString = errors.getString("validation");
                    }
                }
            } catch (Exception e) {
                Timber.tag("psngr.planner").e(e, "ERROR resolveLogCompletedErrorResponse");
            }
            if(responseString == null) {
                responseString = ApiRequests.extractErrorMessage(new String(request.networkResponse.data));
            }
            if(responseString != null) {
                // A 500, or any non-402 message of 100 characters or more, gets a generic text
                // with a report option; everything else shows the status and message. Example: 500
                // is generic, 400 with a 40-character message shows "400: " and the text, 402 is
                // shown whatever its length.
                if (request.networkResponse.statusCode != 402 && (request.networkResponse.statusCode == 500 || responseString.length() >= 100)) {
                    Timber.tag("psngr.planner").e("ERROR log completed trip: status %d", request.networkResponse.statusCode);
                    final String errorMessage = context.getString(R.string.log_completed_trip) + "\n" + request.networkResponse.statusCode + " " + responseString;
                    AlertDialogs.showAlertDialog(context, -1, context.getString(R.string.Error), context.getString(R.string.error_went_wrong), context.getString(R.string.OK), context.getString(R.string.report_this), false, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String id) {
                            if (id.contains("no")) {
                                PassengerUtils.sendLogsByEmail(context, errorMessage);
                            }
                        }
                    });
                } else {
                    final String errorMessage = context.getString(R.string.log_completed_trip) + "\n" + request.networkResponse.statusCode + " " + responseString;
                    AlertDialogs.showAlertDialog(context, -1, null, request.networkResponse.statusCode + ": " + responseString, context.getString(R.string.OK), context.getString(R.string.report_this), false, new StringSelectionListener() {
                        @Override
                        public void onStringSelected(String id) {
                            if (id.contains("no")) {
                                PassengerUtils.sendLogsByEmail(context, errorMessage);
                            } else if (id.contentEquals("yes") && request.networkResponse.statusCode == 402) {
                                if(context instanceof Activity) {
                                    final Intent i = new Intent(context.getApplicationContext(), PSTimelineFragmentsActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("type", MainTab.TRIPS.getValue());
                                    context.startActivity(i);
                                }
                            }
                        }
                    });
                }
            }
        }
        if(listener != null) {
            listener.onResponse(null, null, null);
        }
    }

    /**
     * Stores the trip and user from a successful check-in, sets the check-in type to "Recents" and
     * lets the location service run its post-check-in step before telling the listener. An invalid
     * response shows its "errors" text and the listener gets three nulls. The listener is called
     * without a null check on every path.
     */
    public static void handleCheckInResponse(JSONObject response, AnimatedImageView loadingView, String postCheckUrl, Context context, ResponseCallback listener) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        try {
            if (PassengerUtils.isValidResponse(response)) {
                final Realm realm = RealmManager.getThreadRealm();

                if (response != null && response.has("trip")) {
                    // Realm does not allow nested transactions, so when one is already open the
                    // trip is written directly inside it.
                    if(realm.isInTransaction()) {
                        realm.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trip"));
                    } else {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm1) {
                                try {
                                    realm1.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trip"));
                                } catch (Exception e) {
                                    Timber.tag("psngr.planner").e(e, "ERROR resolveCheckinResponse");
                                }
                            }
                        });
                    }
                }
                if (response != null && response.has("user")) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONObject user = response.getJSONObject("user");
                                realm.createOrUpdateObjectFromJson(PSUser.class, user.toString());
                            } catch (Exception e) {
                                Timber.tag("psngr.planner").e(e, "ERROR resolveCheckinResponse");
                            }
                        }
                    });
                }
                PSApplicationClass.getInstance().preferencesManager.setCheckinType(context, "Recents");
                if(PSLocationService.getInstance().isPresent()) {
                    PSLocationService.getInstance().get().postProcessCheckin();
                }
                // The thread's Realm is closed through RealmManager before the listener runs.
                RealmManager.closeForCurrentThread();
                listener.onResponse(response, null, null);

            } else {
                try {
                    Timber.tag("psngr.tracker").d("ERROR check-in failed: %s", response.getString("errors"));
                    showCheckInError(context, response.getString("errors"));
                } catch (Exception e1) {
                    Timber.tag("psngr.planner").e(e1, "ERROR resolveCheckinResponse alert dialog");
                    showCheckInError(context, e1.getMessage());
                }
                listener.onResponse(null, null,null);
            }
        } catch (Exception e) {
            Timber.tag("psngr.planner").e(e, "ERROR resolveCheckinResponse");
            showCheckInError(context, e.getMessage());
            listener.onResponse(null, null,null);
        }
    }

    /**
     * A 403 is answered by fetching the active trip from the server and passing that result on,
     * returning before any dialog or hiding of the loading view; when the fetch succeeds the
     * location service runs its post-check-in step as after a normal check-in. A 402 refreshes the
     * user and marks data changed, then still shows the error.
     */
    public static void handleCheckInError(VolleyError error, JSONObject newParams, AnimatedImageView loadingView, Context context, ResponseCallback listener) {
        if (error != null && error.networkResponse != null) {
            if (error.networkResponse.statusCode == 403) {
                PSTrip.fetchActiveTrip(context, (response, error1, errorResponse) -> {
                    if(error1 == null) {
                        if(PSLocationService.getInstance().isPresent()) {
                            PSLocationService.getInstance().get().postProcessCheckin();
                        }
                    }
                    if (listener != null) {
                        listener.onResponse(response, error1, errorResponse);
                    }
                });
                return;
            } else if (error.networkResponse.statusCode == 402) {
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);
                PSUser.refreshUser(context, PSApplicationClass.getInstance().preferencesManager.getUserId(context), true, null);
            }

            // The dialog appears only when a message can be extracted; its text is the status, a
            // colon and the message, e.g. "409: " followed by the server text.
            String result = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
            if (result != null) {
                String errorMessage = error.networkResponse.statusCode + ": " + result;
                showCheckInError(context, errorMessage);
            }
        }
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onResponse(null, null,null);
        }
    }

    /**
     * Adds the first recorded beacon entry as "beacon"; when an exit event after that entry is
     * known, its timestamp is added as "exit". With no beacon entry, params stay unchanged.
     */
    public static void addBeaconInfo(JSONObject params) throws JSONException {
        Optional<BeaconEvent> beaconEvent = BeaconBluetoothService.getFirstBeaconEntry();

        if (beaconEvent.isPresent()) {
            BeaconEvent entry = beaconEvent.get();
            JSONObject beaconJSON = entry.toJson();
            Optional<BeaconEvent> skippedEvent = BeaconBluetoothService.findExitAfter(entry);
            if(skippedEvent.isPresent()) {
                beaconJSON.put("exit", skippedEvent.get().timestamp);
            }
            params.put("beacon", beaconJSON);
        }

    }

    /**
     * Checks out the active trip at the given location with no loading view and without patching
     * the destination. A response carrying "errorresponse" is logged and stops here; otherwise
     * PSTrip.afterManualCheckout runs and a given activity is replaced by the timeline.
     */
    public static void manualCheckout(final Route route, final RealmLocation location, final Destination destination, final Activity callingActivity, final Context context) {
        checkoutActiveTrip(location, destination, route, context, null, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError error, String errorResponse) {
                if (response.has("errorresponse")) {
                    try {
                        Timber.tag("psngr.tracker").e("ERROR manual checkout: %s .. %s", response.getInt("errorresponse"), response.getString("message"));
                    } catch (Exception e) {
                        Timber.tag("psngr.planner").e(e, "ERROR (json) manual checkout");
                    }
                    return;
                }
                try {
                    PSTrip.afterManualCheckout(response, context);

                    if (callingActivity != null) {
                        final Intent i = new Intent(context, PSTimelineFragmentsActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        callingActivity.startActivity(i);
                        callingActivity.finish();
                    }
                } catch (Exception e) {
                    Timber.tag("psngr.tracker").e(e, "ERROR afterManualCheckout");
                }
            }
        });
    }

    /**
     * Opens the checked-out screen with the trip id, formatted time and distance as extras, posted
     * to the main thread; FLAG_ACTIVITY_NEW_TASK is needed because context may be a service or the
     * application rather than an activity.
     */
    public static void showCheckedOutNotification(final Context context, final String id, final String time, final Double distance) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Intent i = new Intent(context, PSCheckedOutActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", id);
                i.putExtra("time", time);
                i.putExtra("distance", distance);
                context.startActivity(i);
            }
        });
    }


}
