package nl.syvemex.passenger.model.trip;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.android.volley.Request;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.a;

public class PSTrip extends RealmObject implements Serializable, Cacheable {

    // Trip Location publishing
    public static final Integer LOCATIONS_BATCH_SIZE = 2000;

    @Expose
    private String id;
    @Expose
    private String notes;

    public static double minDistanceToDestination = 999999999; // init variable to a big number


    @Expose
    private boolean deleted;
    @Expose
    private Stats stats;
    @Expose
    private double last_updated;


    @Expose
    private Route route;
    @Expose
    private Destination destination;


    @Expose
    private Destination origin;

    @Expose
    private String status;
    @Expose
    private final RealmList<TripStop> pendingTripStops;

    @Expose
    private String vehicle;


    /* Merge fields */
    @Expose
    private Integer revised;
    @Expose
    private Integer merge_with;
    @Expose
    private boolean allow_merge;

    @Expose
    private Group group;

    private PSTripCacheableProperties cacheableProperties;


    @Expose
    private RealmList<TripStep> steps;


    @Expose
    private int update_interval;

    @Expose
    private Long departure_time;

    @Expose
    private Long arrival_time;


    @Expose
    private RealmList<Tag> tags;

    @Expose
    private BeaconDevice beacon;

    @Expose
    private RealmList<Integer> user_vehicles;
    @Expose
    private Integer approval_status;
    @Expose
    private String travel_mode;
    @Expose
    private PSTrip driver_trip;

    @Expose
    private MileageExpenses mileage_expenses;

    @Expose
    private RealmList<UserVehicle> trip_vehicles;

    @Expose
    private Planned_Route planned_route;

    @Expose
    private Owner_data owner;

    private final RealmResults passengerTrips;

    @Expose
    private String app_uuid;

    @Expose
    private Boolean is_driver;


    @Expose
    private Boolean auto_tagged;

    public void patchWithParams(Context context, String notes, final ResponseCallback callback){
        String tripID = getId();
        String path = "https://api.trips.example/api/v3/trips/" + tripID;
        try {
            JSONObject params = new JSONObject().put("trip", new JSONObject().put("notes", notes));

            // willUpdate runs before the request. The matching didUpdate in the finally block runs
            // on the callback thread after looking the trip up again by ID.
            willUpdate();
            ApiRequests.sendWithoutView(Request.Method.PATCH, path, params, context, true, (response, error, msg) -> {
                    // The trips-updated flag is set whether the patch succeeded or failed.
                    PSApplicationClass.getInstance().preferencesManager.setTripsUpdated(context, true);

                try {
                    if (response != null) {
                        updateRealmFromPatchResponse(response);
                    } else if (error != null || msg!=null) {
                        a.i("psngr.trips").d(error,"ERROR patchTrip response: %s",msg);
                    }

                    // On failure the callback receives a null response and no error. An exception
                    // it throws is only logged.
                    callback.onResponse(response, null, null);
                } catch(Exception e){
                    a.i("psngr.trips").d(e,"ERROR patchTrip");
                } finally {

                    getTripByID(RealmManager.getThreadRealm(),tripID).didUpdate(error);
                    RealmManager.closeForCurrentThread();

                    if (NotificationHelper.callback != null){
                        NotificationHelper.callback.onAction();
                    }
                }

            });

        } catch (Exception e) {
            a.i("psngr.trips").d(e,"ERROR patchTrip");
        }
    }


    public void performCheckoutAtDestination(Context context, Destination destination, Location trackedLocation){

        if (!isValid()) {
            a.i("psngr.trips").b("checkout: trip is not valid");
            return;
        }
        if (!isActive()) {
            a.i("psngr.trips").b("checkout: trip is not active");
            return;
        }

        if (PSApplicationClass.getInstance().isPathInFlight("checkout")){
            a.i("psngr.trips").a("checkout: already busy. Skipping...");
            return;
        }

        if (PSTrip.isCheckingOut()) {
            a.i("psngr.trips").a("checkout: already checking-out. Skipping...");
            return;
        }

        // The flag is set before the async upload. Both callback branches clear it, so a checkout
        // that never calls back leaves it set.
        setCheckingOut(true);

        if (destination!= null){
            a.i("psngr.trips").i("Checking out now! trip %s destination %s", getId(), destination.getName());
        } else {
            a.i("psngr.trips").i("Checking out now! trip %s WITHOUT DESTINATION", getId());
        }

        // Only IDs are captured because Realm objects are confined to their thread. The callback
        // looks the trip and destination up again in its own thread Realm.
        final String tripID = getId();
        final String destinationID = (destination != null) ? destination.getId(): null;

        postLocationsUpdate(context, (response, error, msg) -> {

                Realm realm = RealmManager.getThreadRealm();

                PSTrip trip = getTripByID(realm, tripID);
                final Destination checkDest = (destinationID != null) ? Destination.getDestinationByID(realm,destinationID):null;

                // A null response counts as success here, because postLocationsUpdate returns null
                // when there were no locations to send.
                if (error == null && (response == null || PassengerUtils.isValidResponse(response)) && trip != null) {

                        // Resets the shared nearest-distance tracker to its large starting value
                        // so the next trip measures from scratch.
                        minDistanceToDestination = 999999999.0;

                        String destinationName = "";
                        if (checkDest != null && checkDest.getAddress() != null) {
                            destinationName = checkDest.getAddress();
                        }


                        final RealmLocation latlng = new RealmLocation(trackedLocation.getLatitude(), trackedLocation.getLongitude(), trackedLocation.getTime(), destinationName, true);

                        Route route = null;

                        // checkout
                        PSApplicationClass.getInstance().preferencesManager.setCheckoutType(context, "Automatic");

                        trip.checkoutWithRoute(latlng, checkDest, route, context, null, true, (response2, error2, msg2) -> {
                            // The checkout flag is cleared whatever the checkout outcome.
                            // afterCheckout runs only on a response without "errorresponse" and
                            // only while the location service is available.
                            setCheckingOut(false);

                            if (response2 != null && !response2.has("errorresponse")) {
                                if (PSLocationService.tryStartService().isPresent()){
                                    afterCheckout(context, response2, PSLocationService.tryStartService().get().getLastLocation());
                                }
                            }
                        });
                    } else {
                    setCheckingOut(false);
                        a.i("psngr.trips").b("checkout: invalid JSON response locations update.");
                    }

            RealmManager.closeForCurrentThread();

            });
    }


    public boolean performCheckoutWithLocation(Context context, Location trackedLocation){
        Location location;

        // When no location is passed in, the location service's last known location is used, if
        // the service can be obtained.
        if(trackedLocation == null && PSLocationService.tryStartService().isPresent()){
            location = PSLocationService.tryStartService().get().getLastLocation();
        } else {
            location = trackedLocation;
        }

        if (!isActive()) {
            a.i("psngr.trips").a("checkout called but trip %s is not active", getId());
            return false;
        }

        // True means a checkout is already under way or queued requests are dispatching, so the
        // caller treats it as handled. False means no checkout was started for this trip.
        if (PSApplicationClass.getInstance().isPathInFlight("checkout")){
            a.i("psngr.trips").a("checkout already in progress. Skipping.");
            return true;
        }

        if (OfflineService.getInstance(context).isDispatching()){
            a.i("psngr.trips").i("checkout busy with previous requests. Skipping.");
            return true;
        }

        if (!PassengerUtils.isTrackingAllowed(context)) {
            a.i("psngr.trips").a("checkout NO INTERNET CONNECTION. Skipping.");
            return false;
        }

        if (isCheckingOut()) {
            a.i("psngr.trips").a("Already checking-out. Skipping.");
            return false;
        }

        final String tripID = getId();
        final Location callbackLocation = location;

        return Destination.getNearestDestination(context, null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),(nearestDestinationsList) -> {

                Realm realm = RealmManager.getThreadRealm();

                Destination destinationVar = null;
                // Only the first, nearest destination is used. An empty or null list leads to a
                // checkout without a destination.
                if (nearestDestinationsList != null && !nearestDestinationsList.isEmpty()) {
                    destinationVar = nearestDestinationsList.get(0);
                }

                PSTrip trip = getTripByID(realm,tripID);
                if (trip == null || !trip.isActive()){
                    a.i("psngr.trips").b("ERROR performCheckoutWithLocation: trip is not active %s",trip != null ? trip.toString():"NULL");
                } else {
                    trip.performCheckoutAtDestination(context, destinationVar, callbackLocation);

                }
                RealmManager.closeForCurrentThread();

            });
    }

    public void postBeaconEvent(final Context context, BeaconEvent beaconEvent, final ResponseCallback callback){
        // While a trips request is in flight, the beacon event is sent on its own instead of
        // waiting for a location upload first.
        if (PSApplicationClass.getInstance().isPathInFlight("trips/")) {
            updateBeaconEvent(context, beaconEvent, callback);
            return;
        }

        postLocationsUpdate(context, (response, error, msg) -> handlePostBeaconEvent(context, beaconEvent, callback, response, error, msg));

    }

    public void postBeaconEvents(Context context, List<BeaconEvent> events, ResponseCallback callback) {

        // An empty list returns without calling the callback.
        if(events.isEmpty()) {
            a.i("psngr.trips").n("postBeaconEvents no events to send");
            return;
        }

        // Several events are queued with the same saved sent index and then sent in one dispatch.
        // A single event is sent directly.
        if(events.size() > 1) {
            Integer lastFlushSize = PSApplicationClass.getInstance().preferencesManager.getLocationsSentIndex(context);

            for (final BeaconEvent event : events) {
                JSONObject params = updateBeaconEventParams(event, context);
                SetUpdateToQueue(context, params, null, lastFlushSize, lastFlushSize);
            }

            OfflineService.getInstance(context).scheduleDispatch(callback);
        } else {
            BeaconEvent lastEvent = events.get(0);
            updateBeaconEvent(context, lastEvent, callback);
        }
    }

    public void postLocationsUpdate(Context context, final ResponseCallback callback) {

        TripStep currentStep = lastStep();
        if (currentStep == null || currentStep.getRawLocations() == null || currentStep.getRawLocations().isEmpty()) {
            // With nothing to upload, the callback still fires with all nulls. Checkout treats
            // that null response as success.
            if (callback != null) {
                callback.onResponse(null, null, null);
            }
            return;
        }

        // Start from the last sent index, clamped to the stored locations, and send at most one batch
        int locations_to_send = PSApplicationClass.getInstance().preferencesManager.getLocationsSentIndex(context);
        int stepLocationsCount = currentStep.getRawLocations().size();
        locations_to_send = (locations_to_send > stepLocationsCount) ? stepLocationsCount : locations_to_send;
        int stepLocationSize = stepLocationsCount - locations_to_send;
        // Worked example: with sent index 500 and 3000 stored locations, 2500 remain, which is
        // more than 2000, so this batch covers 500 to 2500. With index 4000 and 3000 locations,
        // the index is clamped to 3000 and the range 3000 to 3000 is empty.
        int locations_to_send_end = stepLocationSize > LOCATIONS_BATCH_SIZE ? locations_to_send + LOCATIONS_BATCH_SIZE : stepLocationsCount;

        final String tripID = getId();
        final int tripStepID = currentStep.getId();
        final int finalStepLocationsCount = locations_to_send_end;

        try {

            updateLocations(context, locations_to_send, locations_to_send_end, (response, error, msg) -> {

                        Realm realm = RealmManager.getThreadRealm();
                        PSTrip trip = getTripByID(realm, tripID);

                        if (trip == null || !trip.isValid()) {
                            // If the trip has been deleted or invalidated meanwhile, the next
                            // upload starts over from the first location.
                            PSApplicationClass.getInstance().preferencesManager.setLocationsSentIndex(context, 0);
                        } else {
                        trip.setActiveTripLastUpdated();

                        // The index advances to the batch end whatever the status in msg is. A
                        // failed batch is therefore not resent from its start.
                        PSApplicationClass.getInstance().preferencesManager.setLocationsSentIndex(context, finalStepLocationsCount);

                        if ((msg == null || msg.contains("200")) && trip.isActive()) {
                            // A new step began while the request was in flight. The step that was
                            // sent is finished against the trip's current last step.
                            if (tripStepID != trip.lastStep().getId()) {
                                TripStep step = TripStep.getTripStepByID(realm,tripStepID);
                                if (step != null) {
                                    step.postProcessTripStopAddition(trip.lastStep(), context);
                                }
                            }
                        } else if (msg == null || msg.contains("200") || msg.contains("201")) {
                            // A successful upload for a trip that is no longer active resets the
                            // index, so the next trip's step starts from 0.
                            PSApplicationClass.getInstance().preferencesManager.setLocationsSentIndex(context, 0);
                        }
                    }

                    PSLocationService.tryStartService().ifPresent(service -> {
                        if (service.tripMotionBuffer != null){
                            service.tripMotionBuffer.clear();
                        }
                    });

                RealmManager.closeForCurrentThread();

                    if(callback != null) {
                        callback.onResponse(response, error, msg);
                    }
            });
        } catch (Exception e) {
            a.i("psngr.trips").d(e,"ERROR postLocationsUpdate %d locations", currentStep.getRawLocations().size());

            // Only an IllegalStateException gets one retry, over the same index range. Other
            // exceptions are logged and the callback is never called.
            if( e instanceof  java.lang.IllegalStateException){
                try {
                    a.i("psngr.trips").i("postLocationsUpdate retry from index %d",  PSApplicationClass.getInstance().preferencesManager.getLocationsSentIndex(context));
                    updateLocations(context, locations_to_send, locations_to_send_end, callback);
                } catch (Exception e1) {
                    a.i("psngr.trips").d(e1, "ERROR postLocationsUpdate retry failed.");
                    if(callback != null) {
                        callback.onResponse(null,null,e1.getMessage());
                    }
                }

            }
        }
    }

    public void refuseMerge(List<String> trip_ids, Context context, final ResponseCallback callback){

        final String merge_to_id = getId();

        Executors.newSingleThreadExecutor().execute(() -> {

            try {
                JSONObject params = new JSONObject();
                params.put("merge_to", merge_to_id);
                JSONArray tripIds = new JSONArray();
                // A non-numeric ID throws during parsing. The outer catch only logs it, and the
                // callback is never called.
                for (String trip : trip_ids) {
                    tripIds.put(Integer.parseInt(trip));
                }

                params.put("merge_from_list", tripIds);
                params.put("allow_merge", false);

                ApiRequests.sendWithoutView(Request.Method.POST, "/trips/merge", params, context, false, (response, error, msg) -> {
                    if (response != null) {
                        RealmManager.getThreadRealm().q1((asyncRealm) -> {
                            try {
                                // The server may return "trips" as either an array or a single
                                // object, so each shape takes its own path.
                                if (response.get("trips").getClass().getName().contentEquals("org.json.JSONArray")) {
                                    asyncRealm.m1(PSTrip.class, response.getJSONArray("trips"));
                                } else {
                                    asyncRealm.o1(PSTrip.class, response.getJSONObject("trips"));
                                }
                            } catch (JSONException e) {
                                a.i("psngr.trips").d(e, "ERROR refuseMerge response");
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    }

                    if (callback != null) {
                        callback.onResponse(response, error, msg);
                    }
                });

            } catch (Exception e) {
                a.i("psngr.trips").d(e,"ERROR refuseMerge trips");
            }
        });
    }

    public void purgeTrip(Context context, Integer step_id, View loading_view, final ResponseCallback callback){
        String tripID = getId();
        String url = "https://api.trips.example/api/v3/trips/" + tripID + "/steps/" + step_id + "/purge";

        final View spinner = loading_view;

        ApiRequests.sendWithView(Request.Method.PUT, url, null, context, loading_view, true, (response, error, message) -> {

            // A valid response with a null callback also lands in the else branch, so the spinner
            // is hidden either way. With a callback, a successful response leaves the spinner for
            // the callback to handle.
            if (PassengerUtils.isValidResponse(response) && callback != null) {
                callback.onResponse(response, null, null);
            } else {
                if (spinner != null){
                    spinner.setVisibility(View.GONE);
                    spinner.setOnTouchListener(null);
                }
                if(callback!=null) {
                    callback.onResponse(null,error,message);
                }
            }
        });
    }

}
