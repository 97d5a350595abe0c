package nl.syvemex.passenger.model.trip;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.Beacon;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Realm-stored trip with its vehicle and ordered steps; the static helpers below read and write
 * trips through the Realm passed in or the current thread's Realm.
 */
public class PSTrip extends RealmObject implements Cacheable, Serializable, nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface {

    /**
     * Holds zero while no checkout is pending; otherwise the time in milliseconds of the first
     * checkout request.
     */
    private static Long checkoutRequestTimestamp = 0L;

    @Expose
    private String id;


    @Expose
    private String vehicle;


    @Expose
    private RealmList<TripStep> steps;



    //remove active trip and its steps
    public static void removeActiveTrip(Realm realm) {
        try {
            // Errors are only logged. A failure leaves the active trip in place and is not
            // reported to the caller.
            realm.q1(arg0 -> {
                PSTrip activeTrip = PSTrip.getActiveTrip(arg0);
                if (activeTrip != null) {
                    activeTrip.cascadeDelete();
                }
            });

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR removeActiveTrip");
        }
    }

    /**
     * Resets the stored tracking state: the location count goes to 0, the step id to -1 and the
     * trip is marked closed. Pending offline requests are dropped only when asked.
     */
    public static void resetActiveTripFlags(Realm realm, Context context, boolean withRemovePendingRequests) {

        Timber.tag("tripapp.trips").a("resetActiveTripFlags");
        //reset flags in Application Class
        try {
            AppState.lastLocation = null;
            PSLocationService.tryStartService().ifPresent(s -> s.updateGeofenceWithoutLocation(realm));

            PSApplicationClass.getInstance().preferencesManager.setActiveTripLocationCount(context, 0);
            PSApplicationClass.getInstance().preferencesManager.setActiveTripStepId(context, -1);
            PSApplicationClass.getInstance().preferencesManager.setActiveTripClosed(context,true);

            if(withRemovePendingRequests){
                OfflineService.getInstance(context).clearPendingRequests();
            }

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR resetActiveTripFlags");
        }

    }

    public static void resetPitstopAndCheckoutFlags() {
        AppState.lastRealmLocation = null;
        AppState.currentStep = null;

    }

    /**
     * Stores a trip from JSON and relinks mileage rates to the owner's visible vehicles. Returns
     * the stored trip.
     */
    public static PSTrip saveJSONObjectWithVehicles(Realm realm, JSONObject obj) {
        // A one-element array lets the lambda hand the stored trip back out.
        final PSTrip[] newTrip = new PSTrip[1];
        // Hidden states are read before the JSON is written so they can be reapplied to the
        // vehicles afterwards.
        RealmResults<UserVehicle> dbvehs = realm.F1(UserVehicle.class).m("hidden", false).E("owner").s();
        HashMap<Integer, Boolean> vehicleStates = new HashMap<>();
        for (UserVehicle userVehicle1: dbvehs) {
            vehicleStates.put(userVehicle1.getId(),userVehicle1.isHidden());
        }

        realm.q1(arg0 -> {
            newTrip[0] = arg0.o1(PSTrip.class, obj);

            RealmResults<MileageRates> allRates = arg0.F1(MileageRates.class).N("id", 0).s();
            RealmResults<UserVehicle> vehicles = arg0.F1(UserVehicle.class).m("hidden", false).E("owner").s();

            for (UserVehicle vehicles1: vehicles
            ) {
                // With no recorded states the hidden flags are left as written. Otherwise a
                // vehicle missing from the map gets false.
                if(!vehicleStates.isEmpty())
                {
                    final Boolean aBoolean = vehicleStates.get(vehicles1.getId());
                    vehicles1.setHidden(aBoolean != null ? aBoolean : false);
                }

                for (MileageRates rates: allRates
                ) {
                    // A rate is attached to every visible vehicle whose id appears in its
                    // vehicle_ids.
                    for (Integer vehId: rates.getVehicle_ids()
                    ) {
                        if(vehId == vehicles1.getId()){
                            vehicles1.addMileageRate(rates);
                        }
                    }
                }
            }

            RealmList<TripStep> addedSteps = newTrip[0].getSteps();

            // The steps are replaced by copies of what addMergedTripStepsToDB returned, so the
            // trip holds the merged steps rather than the raw JSON ones.
            if (!addedSteps.isEmpty()) {
                final RealmList<TripStep> tripSteps = PSTrip.addMergedTripStepsToDB(arg0, addedSteps);
                newTrip[0].getSteps().clear();
                newTrip[0].getSteps().addAll(PassengerUtils.copyTripSteps(tripSteps));
            }

        });
        return newTrip[0];
    }

    public static PSTrip saveTripDetails(Realm realm, JSONObject obj) {
        final PSTrip newTrip = realm.n1(PSTrip.class, obj.toString());

        RealmList<TripStep> addedSteps = newTrip.getSteps();

        if (!addedSteps.isEmpty()) {
            final RealmList<TripStep> tripSteps = PSTrip.addMergedTripStepsToDB(realm, addedSteps);
             newTrip.getSteps().clear();
             newTrip.getSteps().addAll(PassengerUtils.copyTripSteps(tripSteps));

            // Transit details are worked out only for TRANSIT trips, and only when the JSON
            // brought steps.
            if (newTrip.getTravel_mode().equals("TRANSIT")) {
                for (TripStep tripStep : newTrip.getSteps()) {
                    tripStep.processRouteAndSetTransitDetails();
                }
            }

        }
        return newTrip;
    }

    /**
     * Turning checkout off resets the timestamp to zero. Turning it on again while it is already
     * on keeps the earlier time, so repeated requests do not move it forward.
     */
    private static void setCheckingOut(boolean checkingOut) {
        Timber.tag("tripapp.trips").a("PSTrip.isCheckingOut set %b", checkingOut);
        if (!checkingOut) {
            checkoutRequestTimestamp = 0L;
            return;
        }
        // keep the time of the first checkout request
        if (checkoutRequestTimestamp == 0L) {
            checkoutRequestTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Decides whether the planned route is drawn alongside the tracked polyline. Any exception,
     * such as an empty tracked point list, is logged and yields false.
     */
    public static boolean shouldDisplayPlannedPathOnMap(TripStep step) {
        try {
            // With neither an arrival stop nor a route there is nothing to compare, so only
            // TRANSIT and FLYING steps show a planned path.
            if (step.getArrival_stop() == null && step.getRoute() == null) {
                return Arrays.asList(new TravelMode[]{TravelMode.TRANSIT, TravelMode.FLYING})
                        .contains(step.travelMode());
            }
            List routePoints = PassengerUtils.decodeRoutePoints(step.getRoute());
            List<LatLng> trackedPoints = PolyUtil.decode(step.getPolyline().getPoints());

            // Applies only to FLYING steps that have an arrival stop and route points. The other
            // checks below run for every mode.
            if (step.getArrival_stop() != null && routePoints != null && !routePoints.isEmpty()
                    && step.travelMode() != TravelMode.TRANSIT && step.travelMode() == TravelMode.FLYING) {
                double routeLength = SphericalUtil.c(routePoints);
                double trackedLength = SphericalUtil.c(trackedPoints);
                // The planned path is hidden when trackedLength is below half or above one and a
                // half times routeLength. For example, a routeLength of 10000 allows a
                // trackedLength between 5000 and 15000.
                if (trackedLength < 0.5 * routeLength || trackedLength > routeLength * 1.5) {
                    return false;
                }
            }

            // Fewer than two tracked points, or no arrival stop yet, shows the route whenever
            // route points exist.
            if ((trackedPoints.size() < 2 || step.getArrival_stop() == null) && routePoints != null) {
                return true;
            }

            if (step.getArrival_stop() == null && step.getRoute() != null && step.getRoute().getSteps() != null
                    && !step.getRoute().getSteps().isEmpty()) {
                return true;
            }

            // a gap in the tracked points larger than allowed means the planned path is shown
            LatLng previous = trackedPoints.get(0);
            // The allowed gap is the larger of the mode's limit and a quarter of the tracked
            // total. For example, a limit of 500 and a total of 4000 give 1000.
            double maxGap = Math.max(step.travelMode().getMaxTrackingGap(), SphericalUtil.c(trackedPoints) * 0.25);
            int i = 1;
            while (i < trackedPoints.size()) {
                LatLng current = trackedPoints.get(i);
                // Any gap is ignored when there are no route points, because there is nothing to
                // draw instead.
                if (SphericalUtil.b(current, previous) > maxGap && routePoints != null) {
                    return true;
                }
                i++;
                previous = current;
            }
            return false;
        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR shouldDisplayPlannedPathOnMap");
            return false;
        }
    }

    private void updateBeaconEvent(final Context context, Beacon beacon, final ResponseCallback callbacks) {
        try {
            final String trip_id = realmGet$id();
            String endPoint = "https://api.tripapp.example/api/v3/trips/" + trip_id + "/update";
            final JSONObject params = updateBeaconEventParams(beacon, context);

            // Outcomes: a 403 with "Beacon not found" goes only to the callback. Any other 403 or
            // a 404 is handled as an HTTP error. Other statuses, timeouts and lost connections are
            // queued for a retry.
            ApiRequests.sendWithoutView(1, endPoint, params, context, true, (response, error, resultToPrint) -> {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(realm, trip_id);
                // The same index is passed as both the from and the to index when the request is
                // queued.
                Integer locationIndex = PSApplicationClass.getInstance().preferencesManager.getLocationUpdateIndex(context);

                NetworkResponse networkResponse;
                if (error != null && (networkResponse = error.networkResponse) != null) {
                    if (networkResponse.statusCode == 403 && resultToPrint != null
                            && resultToPrint.contains("Beacon not found")) {
                        if (callbacks != null) {
                            callbacks.onResponse(response, error, resultToPrint);
                        }
                    } else {
                        int statusCode = error.networkResponse.statusCode;
                        if (statusCode != 404 && statusCode != 403) {
                            trip.SetUpdateToQueue(context, params, null, locationIndex, locationIndex);
                        } else {
                            postProcessHttpError(context, trip_id, callbacks);
                        }
                    }
                } else if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                    // Only a 201 reply carrying both "trip" and "new_trip" is applied. Any other
                    // reply is passed to the callback unchanged.
                    if (PassengerUtils.isValidResponse(response) && resultToPrint != null && resultToPrint.contains("201")
                            && response != null && response.has("trip") && response.has("new_trip")) {
                        try {
                            JSONObject finishedTripJson = response.getJSONObject("trip");
                            JSONObject newTripJson = response.getJSONObject("new_trip");
                            if (error == null) {
                                String newTripId = newTripJson.getString("id");
                                // The new trip must be stored first so the lookup below finds it.
                                // The finished trip is stored only after completion handling.
                                realm.q1(arg0 -> saveTripDetails(realm, newTripJson));
                                PSTrip newTrip = PSTrip.getTripByID(realm, newTripId);
                                trip.handleTripCompletionAfterLocationsUpdate(
                                        PSApplicationClass.getInstance().preferencesManager.getLocationUpdateIndex(context),
                                        newTrip, context);
                                realm.q1(arg0 -> saveTripDetails(realm, finishedTripJson));
                                postProcessCheckout(newTrip, false, context, trip_id);
                            }
                        } catch (Exception e) {
                            Timber.tag("tripapp.trips").d(e, "ERROR updateBeaconEvent active trip");
                        }
                        if (callbacks != null) {
                            callbacks.onResponse(response, error, resultToPrint);
                        }
                    } else if (callbacks != null) {
                        callbacks.onResponse(response, error, resultToPrint);
                    }
                } else {
                    trip.SetUpdateToQueue(context, params, null, locationIndex, locationIndex);
                }
                // The thread Realm is closed on every path through this callback.
                RealmManager.closeForCurrentThread();
            });

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR updating active trip with beacon event");
        }
    }

    private JSONObject updateBeaconEventParams(Beacon beacon, Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("beacon", beacon.getIdentifier());

            JSONObject client = new JSONObject();
            client.put("device_name", PassengerUtils.getDeviceName(context));
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            params.put("client", client);

            // "has_more" is sent only when true. It is left out rather than sent as false.
            if (hasMoreUpdates(context)) {
                params.put("has_more", true);
            }
            return params;
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so the caller's catch logs them and nothing is
            // sent.
            throw new RuntimeException(e);
        }
    }

    private void updateFromJsonAndHandleLastStepReplacement(JSONObject json) {
        try {
            int lastStepId = lastStep().getId();
            JSONArray jsonSteps = json.getJSONArray("steps");

            // true when the current last step is not among the received steps
            boolean lastStepMissing = true;
            for (int i = 0; i < jsonSteps.length(); i++) {
                if (jsonSteps.getJSONObject(i).getInt("id") != lastStepId) {
                    lastStepMissing = true;
                } else {
                    lastStepMissing = false;
                }
                if (!lastStepMissing) {
                    break;
                }
            }

            // Copies into effectively final locals so the lambda can capture them.
            PSTrip trip = this;
            boolean replaceLastStep = lastStepMissing;
            getRealm().q1(arg0 -> trip.updateFromJsonInRealm(json, replaceLastStep, lastStepId, arg0));

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR updateFromJsonAndHandleLastStepReplacement");
        }
    }

    private static void updateRealmFromPatchResponse(JSONObject response) {
        RealmManager.getThreadRealm().q1(arg0 -> {
            try {
                if (response.has("trip")) {
                    arg0.o1(PSTrip.class, response.getJSONObject("trip"));
                }
                if (response.has("user")) {
                    arg0.o1(PSUser.class, response.getJSONObject("user"));
                }
            } catch (Exception e) {
                Timber.tag("tripapp.trips").d(e, "ERROR realm patchTrip response");
            }
        });
        // The Realm is closed even when parsing failed, since the catch sits inside the lambda.
        RealmManager.closeForCurrentThread();
    }

    private static void processPatchTripVehicleResponse(JSONObject response) throws JSONException {

        // Per-step values of the active trip are captured before the server copy is saved, then
        // written back by position. Step i of the saved trip receives what step i held before.
        if (response.has("trips")) {

            Realm realm = RealmManager.getThreadRealm();

            JSONArray tripsUpdated = response.getJSONArray("trips");

            for (int i = 0; i < tripsUpdated.length(); i++) {

                JSONObject updatedTrip = tripsUpdated.getJSONObject(i);

                if (updatedTrip.has("id")) {
                    updatedTrip.getString("id");



                    final String id = updatedTrip.getString("id");
                    PSTrip activeTrip = PSTrip.getTripByID(realm,id);
                    if (activeTrip.isActive()) {

                        PSTrip trip = getActiveTrip(realm);

                        ArrayList<Integer> moving_times = new ArrayList<>();
                        ArrayList<Double> lengths = new ArrayList<>();
                        ArrayList<Integer> moving_distances = new ArrayList<>();

                        ArrayList<Polyline> polylines = new ArrayList<>();
                        ArrayList<TripStop> arrivalStops = new ArrayList<>();
                        ArrayList<TripStop> departureStops = new ArrayList<>();
                        ArrayList<Transit_details> transits = new ArrayList<>();
                        ArrayList<TripLatLng> locs = new ArrayList<>();
                        ArrayList<TripLatLng> filteredLocsList = new ArrayList<>();


                        //update active trip from JSONObject
                        //lets remeber values

                        if (trip.getSteps() != null) {
                            int stepCount = trip.getSteps().size();
                            final TripStep step = trip.getSteps().get(stepCount - 1);

                            for (TripStep trip_step : trip.getSteps()) {
                                moving_distances.add(trip_step.getMoving_distance());
                                lengths.add(trip_step.getLength());
                                moving_times.add(trip_step.getMoving_time());
                                polylines.add(trip_step.getPolyline());
                                arrivalStops.add(trip_step.getArrival_stop());
                                departureStops.add(trip_step.getDeparture_stop());
                                transits.add(trip_step.getTransit_details());
                            }
                            // Only the last step's raw and filtered locations are kept. They are
                            // written into the new last step, replacing whatever the save put
                            // there.
                            locs.addAll(step.getRawLocations());
                            filteredLocsList.addAll(step.getFilteredLocations());

                        }

                        PSTrip.saveJSONObjectWithVehicles(realm, updatedTrip);

                        if (trip.getSteps() != null) {

                            realm.q1(arg0 -> {
                                PSTrip activeTrip1 = PSTrip.getTripByID(arg0,id);

                                for (int i1 = 0; i1 < trip.getSteps().size(); i1++) {


                                    if (trip.getSteps().size() > i1) {

                                        activeTrip1.getSteps().get(i1).setMoving_time(moving_times.get(i1));
                                        activeTrip1.getSteps().get(i1).setMoving_distance(moving_distances.get(i1));
                                        activeTrip1.getSteps().get(i1).setLength(lengths.get(i1));

                                        if (departureStops.get(i1) != null) {
                                            TripStop stop = arg0.b1(departureStops.get(i1));
                                            activeTrip1.getSteps().get(i1).setDeparture_stop(stop);
                                        }
                                        if (arrivalStops.get(i1) != null) {
                                            TripStop stop = arg0.b1(arrivalStops.get(i1));
                                            activeTrip1.getSteps().get(i1).setArrival_stop(stop);
                                        }

                                        if (polylines.get(i1) != null) {
                                            Polyline polyline = arg0.Z0( polylines.get(i1));
                                            activeTrip1.getSteps().get(i1).setPolyline(polyline);
                                        }

                                        if (transits.get(i1) != null) {
                                            Transit_details details = arg0.Z0(transits.get(i1));
                                            activeTrip1.getSteps().get(i1).setTransit_details(details);
                                        }
                                    } else {
                                        Timber.tag("tripapp.trips").o("updateActiveTripFromJSON New trip steps size is smaller than active.getSteps.size");
                                    }
                                }

                                //fill locations
                                if(!locs.isEmpty()){
                                    activeTrip1.getSteps().get(activeTrip1.getSteps().size() - 1).getRawLocations().clear();
                                    activeTrip1.getSteps().get(activeTrip1.getSteps().size() - 1).getRawLocations().addAll(0, locs);
                                }

                                //fill filtered locations
                                if(!filteredLocsList.isEmpty()){
                                    activeTrip1.getSteps().get(activeTrip1.getSteps().size() - 1).getFilteredLocations().clear();
                                    activeTrip1.getSteps().get(activeTrip1.getSteps().size() - 1).getFilteredLocations().addAll(0, filteredLocsList);
                                }

                            });

                        }

                    } else {
                       // Trips that are not active are saved from the JSON with nothing carried
                       // over.
                       PSTrip.saveJSONObjectWithVehicles(realm, updatedTrip);
                    }

                    RealmManager.closeForCurrentThread();
                }
            }


        }
    }

    /**
     * Each object is written on its own. A failing object is logged and skipped while the rest are
     * still saved, so the list may be shorter than the array.
     */
    public static ArrayList<PSTrip> updateTripObjects(Realm threadLocalRealm, JSONArray array) throws Exception {

        ArrayList<PSTrip> items = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            try {
                threadLocalRealm.beginTransaction();
                PSTrip item = threadLocalRealm.o1(PSTrip.class, obj);
                threadLocalRealm.b0();
                items.add(item);

            } catch (Exception e) {
                if(threadLocalRealm.N0()){
                    threadLocalRealm.a();
                }
                Timber.tag("tripapp.trips").d(e, "ERROR updateTripObjects");
            }
        }

        return items;
    }

    public void SetUpdateToQueue(Context context, JSONObject params, Integer stepId, Integer idx, Integer totalPoints) {

        // Nothing is queued and the last-updated mark is not touched when params are null or
        // empty.
        if (params != null && !(params.toString().isEmpty())) {
            NoInternetQueue mTripUpdateQueue = new NoInternetQueue("updateTRIP", params.toString(), System.currentTimeMillis());
            mTripUpdateQueue.setTripStepId(stepId);
            mTripUpdateQueue.setLocationUpdateFromIndex(idx);
            mTripUpdateQueue.setLocationUpdateToIndex(totalPoints);

            OfflineService.getInstance(context).enqueueRequest(mTripUpdateQueue);
            setActiveTripLastUpdated();
        }

    }

    public void abort(final Context context, final ResponseCallback callbacks) {
        final String trip_id = getId();
        String endPoint = "/trips/" + trip_id + "/abort";


        // Volley request method: 1 is POST, 2 is PUT
        int requestMethod = 1;
        JSONObject params = null;
        // A non-owner who is admin or manager with a current team aborts through the team endpoint
        // with PUT and a one-id "trip_ids" array. All other callers POST to the trip's own
        // endpoint with no body.
        if (!isOwn(context)) {

            PSUser user = PSUser.current(getRealm(), context);
            if (user.isAdmin() || user.isManager()) {
                if (user.hasCurrentTeam() != null) {
                    endPoint = "/teams/" + user.hasCurrentTeam().getTeam().getId() + "/trips/abort";

                    params = new JSONObject();
                    JSONArray array = new JSONArray();
                    array.put(Integer.parseInt(trip_id));

                    try {
                        params.put("trip_ids", array);
                        requestMethod = 2;
                    } catch (JSONException e) {
                        Timber.tag("tripapp.trips").d(e, "ERROR abortTrip params");
                    }

                }
            }

        }

        // Paired with didUpdate in the response handler.
        willUpdate();

        ApiRequests.sendWithoutView(requestMethod, endPoint, params, context, false, (response, error, resultToPrint) -> {

            try {
                if (response != null && PassengerUtils.isValidResponse(response)) {

                    Realm realm = RealmManager.getThreadRealm();

                    PSTrip trip = PSTrip.getTripByID(realm,trip_id);

                    realm.beginTransaction();
                    // The counters are copied from "user" only when the reply has it. Each of the
                    // three keys must then be present or the handler stops in its catch.
                    if (response.has("user")) {
                        JSONObject user = response.getJSONObject("user");

                        PSUser pu = PSUser.current(realm, context);
                        pu.setTrips_left(user.getInt("trips_left"));
                        pu.setTrips_taken_this_month(user.getInt("trips_taken_this_month"));
                        pu.setUntagged_trip_count(user.getInt("untagged_trip_count"));
                    }

                    trip.setStatus("aborted");

                    trip.didUpdate(error);
                    trip.cascadeDelete();
                    realm.b0();
                    notifyAndReturn(context, null);
                    RealmManager.closeForCurrentThread();

                } else {
                    // A 404 is treated as the trip already being gone, so the local copy is
                    // deleted too. Other failures leave it in place.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {

                        Realm realm = RealmManager.getThreadRealm();
                        PSTrip trip = PSTrip.getTripByID(realm,trip_id);

                        realm.beginTransaction();

                        trip.cascadeDelete();
                        realm.b0();

                        trip.didUpdate(null);
                        notifyAndReturn(context, null);

                        RealmManager.closeForCurrentThread();
                    }
                }
                // The callback runs after every outcome except an exception inside this handler.
                if (callbacks != null) {
                    callbacks.onResponse(response, error, resultToPrint);
                }

            } catch (Exception e) {
                Timber.tag("tripapp.trips").d(e, "ERROR abortTrip response");
            }finally {
                RealmManager.closeForCurrentThread();
            }

        });


    }

}
