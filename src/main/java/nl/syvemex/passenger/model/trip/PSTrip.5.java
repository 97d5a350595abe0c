package nl.syvemex.passenger.model.trip;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface;
import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.DistanceToLineResponse;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;
import org.json.JSONObject;
import timber.log.Timber;

public class PSTrip extends RealmObject implements Serializable, Cacheable, nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface {

    @Expose
    private String id;

    @Expose
    private Destination destination;

    @Expose
    private Long departure_time;

    //#region Trip integration helpers

    
    /**
     * Adds a pitstop to the current trip by posting the stop and the optional next step to the server.
     */
    public void addPitStop(RealmLocation checkin_location, Destination destination, Next_Step nextStep, Context context, AnimatedImageView progressListener, ResponseCallback listener) {
        JSONObject stopInfo;
        final Long arrival_time;

        // A deleted or detached Realm object must not be read, so nothing is sent.
        if(!isValid())
            return;

        String address = "";
        String url = "/trips/" + realmGet$id() + "/pitstops/add";

        try {
            try {
                Geocoder geo = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geo.getFromLocation(checkin_location.getLocation().getLat(), checkin_location.getLocation().getLng(), 1);

                if (addresses != null && !addresses.isEmpty()) {
                    if(addresses.get(0).getMaxAddressLineIndex() > -1)
                        address = addresses.get(0).getAddressLine(0);
                }
            }catch (Exception e){
                // Geocoding failure is not fatal; the address is then sent as an empty string.
                Timber.tag("psngr.trips").d(e, "ERROR addPitstop get address from geocoder");
            }

            // Create the JSON object to send.
            JSONObject requestObject = new JSONObject();

            if(destination != null)
                stopInfo = new JSONObject(JsonUtil.toJson(destination, Destination.class));
            else
                stopInfo = null;

            JSONObject stopObject = new JSONObject();

            JSONObject location = new JSONObject();
            location.put("lat", checkin_location.getLocation().getLat());
            location.put("lng", checkin_location.getLocation().getLng());

            // Only numeric place ids are sent along
            try {
                // The place id is kept only if Integer.parseInt accepts it. Non-numeric ids are
                // stripped from the place JSON, and so are numeric ids above 2147483647, because
                // parseInt overflows. A null destination also lands in this catch, but stopInfo is
                // then null, so nothing changes.
                Integer.parseInt(destination.getId());
            } catch (Exception e) {
                if(stopInfo != null && stopInfo.has("id")) {
                    stopInfo.remove("id");
                }
            }

            // Timestamps in milliseconds are converted to seconds
            Long timestamp = checkin_location.getTimestamp();
            // Timestamps longer than 10 digits are taken as milliseconds and divided by 1000; 10
            // digits or fewer are already seconds. For example, 1700000000000 becomes 1700000000,
            // while 1700000000 is sent as is.
            if(String.valueOf(timestamp).length() > 10)
                arrival_time = timestamp/1000;
            else
                arrival_time = timestamp;


            stopObject.put("location", location);
            stopObject.put("arrival_time", arrival_time);
            stopObject.put("address", address);

            if(stopInfo != null)
                stopObject.put("place", stopInfo);

            requestObject.put("stop_info", stopObject);
            if(nextStep != null) {
                JSONObject nextStepObject = new JSONObject();

                if (nextStep.getRoute() != null) {

                    ObjectMapper json = new ObjectMapper();
                    // Prevents Jackson from throwing on beans with no serializable properties;
                    // they are written as {}.
                    json.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                    String routeJson = json.writeValueAsString(new RouteNonRealm(nextStep.getRoute()));

                    JSONObject routeJsonO = new JSONObject(routeJson);
                    nextStepObject.put("route", routeJsonO);
                    // A next step with a route needs a vehicle or a travel mode. If both are null,
                    // the outer catch aborts the request.
                    if(nextStep.getVehicle() != null)
                        nextStepObject.put("vehicle", nextStep.getVehicle());
                    else
                        nextStepObject.put("vehicle", nextStep.getTravel_mode().toUpperCase());
                } else if(nextStep.getTravel_mode() != null){
                    // without a route only the travel mode is sent
                    nextStepObject.put("travel_mode", nextStep.getTravel_mode().toUpperCase());
                    nextStepObject.put("vehicle", nextStep.getTravel_mode().toUpperCase());
                }
                requestObject.put("next_step", nextStepObject);
            }

            JSONObject client = new JSONObject();

            client.put("device_name", PassengerUtils.getDeviceSettingName(context));
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            requestObject.put("client", client);

            String tripId = this.getId();
            String destinationId = destination.getId();

            // Only the id strings are captured, not this Realm object. Realm objects are confined
            // to their thread, and the callback may run elsewhere.
            ApiRequests.sendWithView(1 /* POST */, url, requestObject, context, progressListener, false,
                    (response, error, error_message) -> handlePitstopResponse(tripId, context, destinationId, listener, progressListener, response, error, error_message));
        } catch (Exception error) {
            // Any failure before sending clears the pitstop/checkout flags and hides the progress
            // view, so the action can be retried.
            resetPitstopAndCheckoutFlags();
            Timber.tag("psngr.trips").d(error, "ERROR addPitstop");

            if(progressListener != null)
                progressListener.setVisibility(View.GONE);
            CheckInPlanner.showCheckInError(context, error.getMessage());
        }
    }

    public void addPitstopToTripWithPlace(Context context, String tripId, Location location, Destination place) {
        try {
            String address = place != null?place.getName():null;
            // The pitstop timestamp here is already in seconds.
            RealmLocation pitstopLocation = new RealmLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis() / 1000L, address, true);
            RealmObject nextStep = this.getDestination();
            if (nextStep != null && nextStep.isValid()) {
                // The callback re-fetches the trip by id on its own thread's Realm and closes that
                // Realm afterwards.
                this.handleNextStepForPitstop(this.getTravel_mode(), null, context, responseStep -> {
                    PSTrip trip = getTripByID(RealmManager.getThreadRealm(), tripId);
                    trip.updateCallAndResponse(responseStep, pitstopLocation, place, context, location, trip.lastStep());
                    RealmManager.closeForCurrentThread();
                });
            } else {
                this.updateCallAndResponse(null, pitstopLocation, place, context, location, this.lastStep());
            }
        } catch (Exception error) {
            Timber.tag("psngr.trips").d(error, "ERROR addPitstop");
        }
    }

    //#endregion

    //#region Location helpers

    /**
     * Appends a location to current segment.
     */
    public void appendLocation(Location location) {
        if (this.isActive()) {
            // Location.getTime() is in milliseconds and departure_time is in seconds. A fix at
            // 1700000050000 ms against departure 1700000100 is dropped.
            Long currentTsSeconds = location.getTime() / 1000;
            Long activeTripDepartureTime = this.getDeparture_time();
            if (activeTripDepartureTime != null && activeTripDepartureTime > currentTsSeconds) {
                String departureTime = Instant.ofEpochSecond(activeTripDepartureTime).toString();
                String message = "ERROR active trip %s: skip location earlier than trip departure time (%s)";
                Timber.tag("psngr.trips").b(message, this.getId(), departureTime);
                return;
            }
            TripStep currentStep = this.lastStep();
            // Without a current step, the location is silently dropped.
            if(currentStep != null) {
                currentStep.addLocations(LocationMapper.fromLocation(location));
            }
        }
    }

    /**
     * Appends locations to current segment.
     */
    public Integer appendRealmLocations(List<RealmLocation> locations) {
        if (this.isActive()) {
            TripStep currentStep = this.lastStep();
            if(currentStep != null) {
                return currentStep.addRealmLocations(locations);
            }
        }
        // Returns 0 when the trip is inactive or has no step; otherwise it returns whatever the
        // step reports.
        return 0;
    }

    //#endregion

    /**
     * An active trip can only be updated by the app installation that started it.
     */
    public boolean canAppUpdateTrip(Context context) {
        // Inactive trips, and trips with no recorded app_uuid, may be updated from any
        // installation.
        if (!this.isActive())
            return true;

        String appUuid = PSApplicationClass.getInstance().preferencesManager.getAppUuid(context);
        String tripAppUuid = this.getApp_uuid();
        if (tripAppUuid == null)
            return true;

        return appUuid.contentEquals(tripAppUuid);
    }

    /**
     * Checks whether the current user may modify the trip in its approval status.
     */
    public boolean canBeModified(Context context) {
        // Editing requires approval status 1 or 4. Admins and managers may edit any such trip;
        // everyone else, including when no user is found, only their own. A null status never
        // matches.
        Integer[] editableStatuses = {1, 4};
        PSUser user = PSUser.current(getRealm(), context);
        if (user != null) {
            return (user.isAdmin() || user.isManager() || isOwn(context))
                    && Arrays.asList(editableStatuses).contains(getApproval_status());
        }
        return isOwn(context) && Arrays.asList(editableStatuses).contains(getApproval_status());
    }

    public boolean canUseFlight() {
        for (TripStep step : (RealmList<TripStep>) realmGet$steps()) {
            if (step.canUseFlight())
                return true;
        }
        return false;
    }

    /**
     * Cascades the deletion of the trip and it's associates.
     */
    public void cascadeDelete() {
        // Unmanaged copies have no stored rows to delete.
        if(!isManaged())
            return;

        if(realmGet$route() != null)
            realmGet$route().cascadeDelete();
        if(realmGet$owner() != null)
            realmGet$owner().deleteFromRealm();
        if(realmGet$mileage_expenses() != null)
            realmGet$mileage_expenses().deleteFromRealm();

        if(realmGet$planned_route() != null)
            realmGet$planned_route().cascadeDelete();

        if(realmGet$stats() != null)
            realmGet$stats().deleteFromRealm();

        if(realmGet$steps() != null) {
            // Steps are walked from the end because a deleted Realm object drops out of the
            // RealmLists holding it. Forward iteration would then skip elements.
            for (int i = realmGet$steps().size() - 1; i >= 0; i--) {
                TripStep step = (TripStep) realmGet$steps().get(i);
                if (step != null)
                    step.cascadeDelete();
            }
        }

        for(int i = realmGet$pendingTripStops().size()-1; i >= 0; i--) {
            TripStop item = (TripStop) realmGet$pendingTripStops().get(i);
            if(item != null)
                item.cascadeDelete();
        }

        // The trip itself goes last: once it is deleted, its accessors can no longer be read to
        // reach the children.
        deleteFromRealm();
    }

    /**
     * Checks the current location or locations and updates the progress if necessary.
     */
    public void checkProgressOfMyLocationNew(Context context) {
        // Stored globally because the place lookup later reads AppState.appContext.
        AppState.appContext = context;

        TripStep last = this.lastStep();

        // pendingItems and queuedItems are shared caches across calls. They are seeded only when
        // empty and cleared once a queued location is passed. Copies are taken so clearing them
        // never touches Realm lists.
        if (AppState.pendingItems.isEmpty() && last != null && last.getRoute() != null && last.getRoute().getSteps() != null) {
            AppState.pendingItems = new ArrayList<>(last.getRoute().getSteps());
        }

        // Progress tracking applies only to transit trips.
        if(getTravel_mode().toUpperCase().contains("TRANSIT")) {

            //check the queued up locations
            if (!PSTrip.isPerformingNetworkRequest() && last != null && last.getArrival_stop() == null) {

                if (AppState.queuedItems.isEmpty())
                    AppState.queuedItems = new ArrayList<>(this.getNextPlannedLocations());

                if (!AppState.queuedItems.isEmpty()) {
                    ArrayList<LatLng> points = new ArrayList<>();
                    // All pending route steps are decoded into one ordered point list.
                    // isBeforeClosestSegment compares positions along this combined path.
                    for(Step step: (ArrayList<Step>) AppState.pendingItems)
                        points.addAll(PolyUtil.decode(step.getPolyline().getPoints()));

                    DistanceToLineResponse minDistance = PassengerUtils.distanceToRoute(context, points);

                    double prev_distance = 0;
                    int found = 0;

                    // Queued locations before the closest route segment count as passed, and
                    // prev_distance becomes the progress of the last one passed. At the first
                    // location not yet passed, its share of progress is added in proportion to the
                    // distance covered along its path, and the loop stops. For example, with prev
                    // 1000, next progress 3000, and 500 m covered of a 2000 m path: 0.25 × 2000 =
                    // 500, so prev_distance becomes 1500.
                    for (int i = 0; i < AppState.queuedItems.size(); i++) {
                        NextLocation nextLocation = (NextLocation) AppState.queuedItems.get(i);
                        if(PassengerUtils.isBeforeClosestSegment(nextLocation.getLoc(), points, minDistance)) {
                            prev_distance = nextLocation.getProgres_from_start();
                            found++;
                        } else if(PSLocationService.tryStartService().isPresent()) {
                            ArrayList<LatLng> pointsArray = nextLocation.getPath();
                            Location location = PSLocationService.tryStartService().get().getLastLocation();

                            Double distanceTravelled = PassengerUtils.distanceAlongRoute(pointsArray, location);
                            Double segmentDiff = nextLocation.getProgres_from_start() - prev_distance;

                            double perc = distanceTravelled / SphericalUtil.computeLength(pointsArray);
                            perc *= segmentDiff;

                            prev_distance += perc;
                            break;
                        }
                    }

                    // Nothing is emitted unless at least one queued location has been passed. The
                    // first queued item is the one reported.
                    if (found > 0) {
                        NextLocation nextLoc = (NextLocation) AppState.queuedItems.get(0);
                        Location loc =  nextLoc.getLoc();

                        AppState.pendingItems.clear();
                        AppState.queuedItems.clear();

                        if (!PSTrip.isPerformingNetworkRequest()) {
                            // Progress ratio of the first queued location against the estimate,
                            // capped at 1. For example, 1000 / 1500 gives about 0.667.
                            double perc = Math.min(nextLoc.getProgres_from_start()/prev_distance, 1);
                            double traveltime = 1;

                            // Fallback: when no departure time is set, one second after the
                            // arrival time at the departure stop is used.
                            Integer departureTimestamp = last.getDeparture_stop().getDeparture_time();

                            // Fall back to the arrival time at the departure stop
                            if(departureTimestamp == null || departureTimestamp == 0){
                                departureTimestamp = last.getDeparture_stop().getArrival_time().intValue() + 1;
                            }

                            TripStep currentStep = this.lastStep();
                            if (currentStep != null && !currentStep.getRawLocations().isEmpty()) {
                                RealmLocation lastLocation;
                                if (!currentStep.getRawLocations().isEmpty()) {
                                    lastLocation = (RealmLocation) currentStep.getRawLocations().get(currentStep.getRawLocations().size()-1);
                                } else {
                                    if (!PSLocationService.tryStartService().isPresent()) {
                                        Timber.tag("psngr.trips").b("checkProgressOfMyLocationNew: no last location!");
                                        return;
                                    }
                                    String address = getDestination() != null ? getDestination().getAddress() : "";
                                    Location serviceLocation = PSLocationService.tryStartService().get().getLastLocation();
                                    lastLocation = new RealmLocation(serviceLocation.getLatitude(), serviceLocation.getLongitude(), serviceLocation.getTime(), address, true);
                                }

                                // Departure time is in seconds and the raw location timestamp is
                                // divided by 1000, so the result is in seconds. For example,
                                // departure 1700000000, last fix 1700000600000 and ratio 0.667
                                // give about 400 s, so the exit is at 1700000400. The floor of 1
                                // keeps the exit strictly after departure.
                                traveltime = (lastLocation.getTimestamp() / 1000L - departureTimestamp) * perc;
                                traveltime = Math.max(traveltime, 1);

                                double exit_timestamp = departureTimestamp + traveltime;


                                RealmLocation consistencyLocation = new RealmLocation();
                                // The loop walks back to the newest other fix that is at least 1 s
                                // older than lastLocation. If none qualifies, it ends on the
                                // oldest fix at index 0. The exit time is then raised to at least
                                // that fix's time, so it never falls before recorded data.
                                if(currentStep.getRawLocations().size()>1){
                                    for(int i= currentStep.getRawLocations().size()-1;i >= 0;--i){
                                        consistencyLocation = (RealmLocation) currentStep.getRawLocations().get(i);

                                        //at least 1 second time difference
                                        float time_diff = lastLocation.getTimestamp() / 1000F - consistencyLocation.getTimestamp() / 1000F;
                                        if(time_diff >= 1 && consistencyLocation != lastLocation){
                                            break;
                                        }
                                    }

                                    //get max of last two be sure of consistency
                                    exit_timestamp = Math.max(consistencyLocation.getTimestamp() / 1000D, exit_timestamp);
                                }


                                LatLng currLocation = new LatLng(loc.getLatitude(), loc.getLongitude());

                                // A progress point is produced only when the passed location is
                                // more than 50 away from the trip destination, as measured by
                                // PassengerUtils.diagonalDistance.
                                if(getDestination()!= null && PassengerUtils.diagonalDistance(currLocation, new LatLng(getDestination().getLocation().getLat(), getDestination().getLocation().getLng())) > 50) {

                                    String stationType = "transit_station";
                                    // The sentinel distance means the first stop within 200 m
                                    // always replaces the default station type.
                                    float minDistanceStation = 1000000000;

                                    TripStep trip = lastStep();

                                    if(trip != null) {
                                        for(Step nextStep: new ArrayList<>(trip.getRoute().getSteps())) {

                                            // Take the station type of the nearest transit stop within 200 m
                                            TravelMode travelMode = TravelMode.Companion.fromString(nextStep.getTravel_mode());
                                            if(travelMode == TravelMode.TRANSIT) {
                                                Transit_details details = nextStep.getTransit_details();
                                                if (details != null) {
                                                    Location departure_stop = new Location("");
                                                    departure_stop.setLongitude(details.getDeparture_stop().getLocation().getLng());
                                                    departure_stop.setLatitude(details.getDeparture_stop().getLocation().getLat());

                                                    Location arrival_stop = new Location("");
                                                    arrival_stop.setLongitude(details.getArrival_stop().getLocation().getLng());
                                                    arrival_stop.setLatitude(details.getArrival_stop().getLocation().getLat());
                                                    String stepStationType = getStationType(details);

                                                    float dDeparture = departure_stop.distanceTo(loc);
                                                    float dArrival = arrival_stop.distanceTo(loc);


                                                    // Strict comparisons mean that, on equal distance,
                                                    // an earlier step wins over a later one, and a
                                                    // departure stop wins over its own arrival stop.
                                                    // Stops 200 m or more away are ignored, which leaves
                                                    // "transit_station".
                                                    if(dDeparture < 200 && dDeparture < minDistanceStation) {
                                                        minDistanceStation = dDeparture;
                                                        stationType = stepStationType;
                                                    }

                                                    if(dArrival < 200 && dArrival < minDistanceStation) {
                                                        minDistanceStation = dArrival;
                                                        stationType = stepStationType;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The exit time in seconds is stored as milliseconds in a new
                                    // RealmLocation. AppState carries this location and the next
                                    // step to the handlers below.
                                    AppState.lastRealmLocation = new RealmLocation(loc.getLatitude(), loc.getLongitude(), (long)(exit_timestamp*1000D), null, true);
                                    AppState.currentStep = nextLoc.getNextStepInfo();

                                    if(PassengerUtils.isTrackingAllowed(context)) {
                                        getPlaceFromLocation(AppState.appContext, loc, place -> handleProgressDestination(place));
                                    } else {
                                        try {
                                            String finalStationType = stationType;
                                            // handleProgressLocation runs on the main thread.
                                            // finalStationType is an effectively final copy for
                                            // the lambda.
                                            new Handler(context.getMainLooper()).post(() -> handleProgressLocation(context, loc, finalStationType, nextLoc));
                                        } catch (Exception e) {
                                            Timber.tag("psngr.trips").d(e, "ERROR checkProgressMyLocation updateLocations");
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * Handles the checkout procedure
     */
    public void checkoutWithRoute(RealmLocation location, Destination destination, Route route, Context context, ImageView progressListener, boolean seenOnActivityStack, ResponseCallback listener) {
        try {
            JSONObject requestObject = new JSONObject();

            JSONObject stopObject = new JSONObject();

            if (route != null) {
                ObjectMapper json = new ObjectMapper();
                json.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                String routeJson = json.writeValueAsString(new RouteNonRealm(route));

                JSONObject routeJsonO = new JSONObject(routeJson);
                stopObject.put("route", routeJsonO);
            }
            JSONObject location_object = new JSONObject();
            location_object.put("lat", location.getLocation().getLat());
            location_object.put("lng", location.getLocation().getLng());
            // Arrival time is always converted from milliseconds to seconds here, with no length
            // check.
            stopObject.put("arrival_time", location.getTimestamp() / 1000);
            stopObject.put("location", location_object);

            if(destination != null) {
                stopObject.put("place", getDestinationJSON(destination));
            }

            requestObject.put("stop_info", stopObject);

            JSONObject client = new JSONObject();
            client.put("device_name", PassengerUtils.getDeviceSettingName(context));
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            requestObject.put("client", client);

            String tripId = getId();

            final String url = "https://api.tripservice.example/api/v3/trips/checkout";
            // Effectively final copy so the lambda can use it.
            ImageView finalProgressListener = progressListener;
            ResponseCallback callback = (response, error, error_message) ->  {

                // The trip is re-queried by id on the callback thread's Realm. That Realm is
                // closed again at the end of the callback on every branch.
                Realm backgroundThreadRealm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(backgroundThreadRealm, tripId);

                if(PassengerUtils.isValidResponse(response)) {

                    // Both the success and error branches clear the pitstop/checkout flags and
                    // hide the progress view.
                    PSTrip.resetPitstopAndCheckoutFlags();
                    if(finalProgressListener != null)
                        finalProgressListener.setVisibility(View.GONE);

                    // A completed checkout discards buffered motion data in the running location
                    // service.
                    PSLocationService.tryStartService().ifPresent(tryStartService -> {
                        if (tryStartService.motionBuffer != null)
                            tryStartService.motionBuffer.clear();
                    });

                    try {
                        // Only a response with "valid" set to true reaches the listener; otherwise
                        // it is not called.
                        if(response != null && response.has("valid") && response.getBoolean("valid")) {
                            PSApplicationClass.getInstance().preferencesManager.setTrackingStatus(context, "Automatic");
                            String tripStatus = null;

                            //trip status
                            try {
                                tripStatus = response.getJSONObject("trip").getString("status");
                            } catch (Exception ex) {
                                Timber.tag("psngr.trips").d(ex, "ERROR parsing trip status");
                            }

                            // Notifications, flag resets and navigation happen only when
                            // seenOnActivityStack is set.
                            if(seenOnActivityStack) {
                                if (tripStatus != null && tripStatus.contentEquals("completed")) {
                                    Setting alerts = (Setting) backgroundThreadRealm.F1(Setting.class).q("key", "track_trip_alerts").t();
                                    // A missing setting or any value other than "true" suppresses
                                    // the notification.
                                    if (alerts != null && Boolean.parseBoolean(alerts.getValue()))
                                        CheckInPlanner.createCheckoutNotification(context, response);
                                } else if (tripStatus != null && tripStatus.contentEquals("aborted")){
                                    PSTrip.resetActiveTripFlags(backgroundThreadRealm, context, true);
                                    Intent timelineIntent = new Intent(context, PSTimelineFragmentsActivity.class);
                                    timelineIntent.addFlags(335577088); //FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
                                    context.startActivity(timelineIntent);
                                }  else {
                                    PSTrip.resetActiveTripFlags(backgroundThreadRealm, context, true);
                                }
                            }


                            if(listener != null)
                                listener.onResponse(response, null, null);
                        }
                    } catch (Exception e){
                        Timber.tag("psngr.trips").d(e, "ERROR checkout response:");
                    }
                } else {
                    try {
                        PSTrip.resetPitstopAndCheckoutFlags();
                        if(finalProgressListener != null)
                            finalProgressListener.setVisibility(View.GONE);

                        // Server errors are passed on as JSON with the status code and the
                        // extracted message.
                        if(error != null && error.networkResponse != null) {
                            Timber.tag("psngr.trips").d(error, error_message);

                            String message = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
                            JSONObject errorJson = new JSONObject();
                            errorJson.put("errorresponse", error.networkResponse.statusCode);
                            errorJson.put("message", message);

                            // For 404/403, the two known messages about distance and checkout time
                            // reach the listener with the active trip left intact. Any other
                            // 404/403 clears the active-trip state before post-processing.
                            if(error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 403) {
                                if(message != null && (message.contains("Your checkout destination is too far from your current location") || message.contains("Checkout time cannot be less than checkin time"))) {
                                    if(listener != null)
                                        listener.onResponse(errorJson, error, error_message);
                                } else {
                                    PSTrip.resetActiveTripFlags(backgroundThreadRealm, context, true);
                                    PSTrip.postProcessHttpError(context, trip.getId(), listener);
                                }
                            } else {
                                if(listener != null)
                                    listener.onResponse(errorJson, error, error_message);
                            }
                        } else {
                            // Without a network response, the listener receives a null response
                            // and the raw error.
                            if(listener != null)
                                listener.onResponse(null, error, error_message);
                        }
                    } catch (Exception err) {
                        Timber.tag("psngr.trips").d(err, "ERROR checkout response");
                        PSTrip.resetPitstopAndCheckoutFlags();
                    }
                }

                RealmManager.closeForCurrentThread();
            };


            ApiRequests.sendWithView(1 /* POST */, url, requestObject, context, progressListener, true, callback);
        } catch (Exception error) {
            PSTrip.resetPitstopAndCheckoutFlags();

            if(progressListener != null)
                progressListener.setVisibility(View.GONE);
            Timber.tag("psngr.trips").d(error, "ERROR checkout with route");
        }
    }


}
