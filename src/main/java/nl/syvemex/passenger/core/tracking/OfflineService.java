/*
 * Keeps a persisted queue of requests made while offline and replays them one at a time against
 * the trip API, in the order OfflineQueueManager.findSortedByTime returns them. A LocationHelper
 * connectivity callback calls scheduleDispatch, which posts dispatchPendingRequests to the main
 * looper. That method takes the queue head and, by its type, adds a pitstop, adds a transit
 * pitstop, posts a pitstop update or posts a trip update. On success the response handlers remove
 * the entry and call scheduleDispatch again, so the queue drains as a chain of callbacks.
 * lastDispatchTime works as a soft lock that blocks a second chain while one is running.
 */
package nl.syvemex.passenger.core.tracking;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.OfflineQueueManager;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.listeners.LocationHelper;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.PitstopResponse;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Next_Step;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.trip.TripStop;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OfflineService {

    /**
     * Lazily created by getInstance; the constructor is also public, so other instances can exist
     * beside this one.
     */
    private static OfflineService instance;

    /**
     * Used for API calls, the tracking check, the Geocoder and toasts.
     */
    Context context;

    private final LocationHelper connectivityMonitor;
    /**
     * Start time in milliseconds of the running dispatch chain, or 0 when idle; isDispatching
     * reads it and each handler resets it to 0 before rescheduling.
     */
    private long lastDispatchTime = 0;

    public OfflineService(Context context) {
        this.context = context;

        // The helper is kept in a final field for the life of the service, so its callback stays
        // registered.
        this.connectivityMonitor = new LocationHelper(context, new LocationHelper.Callback() {
            @Override
            public void onConnectivityChanged(int connectivity) {
                // Only values 1 and 2 start a dispatch; any other value is ignored.
                if (connectivity == 1 || connectivity == 2) {
                    // Network is back. If we have pending requests, dispatch them on the main thread
                    new Handler(Looper.getMainLooper()).post(this::dispatchOnReconnect);
                }
            }

            @Override
            public void onError(Throwable t) {
                Timber.tag("psngr.network").e(t, "ERROR PSOfflineService");
            }

            // Checks the queue first so an empty queue never starts a chain; it passes a null
            // callback, so nobody is notified of the result.
            private void dispatchOnReconnect() {
                if (hasPendingRequests()) {
                    Timber.tag("psngr.network").i("Connectivity resumed. Dispatching offline requests.");
                    scheduleDispatch(null);
                }
            }
        });
    }

    /**
     * Handles the reply to an "updateTRIP" entry. On a valid reply it applies the update in a
     * transaction and moves on to the next entry. On an HTTP error the entry stays queued and
     * nothing is rescheduled, so it is retried on the next dispatch. lastDispatchTime is reset
     * first so that a later scheduleDispatch is not blocked.
     */
    private void onTripUpdateResponse(NoInternetQueue currentRequest, Realm realm, String tripId, int tripStepId, ResponseCallback callback, JSONObject postResponse, VolleyError error, String message) {
        lastDispatchTime = 0;
        if (postResponse != null && PassengerUtils.isValidResponse(postResponse)) {
            try {
                // The request's location-update index is passed on to the trip-completion logic in
                // applyTripUpdate.
                Integer total_count = currentRequest.getLocationUpdateToIndex();

                Realm realm1 = RealmManager.getThreadRealm();
                realm1.executeTransaction(threadRealm -> {
                    // applyTripUpdate gets both the Realm captured at dispatch time and the
                    // transaction's own Realm.
                    applyTripUpdate(postResponse, realm, tripId, total_count, tripStepId, threadRealm);
                });
                RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm1);
                // The head of the queue is removed whether or not the update could be applied, and
                // the next dispatch is scheduled in every case.
                OfflineQueueManager.getInstance().removeByTime(queueRequests.get(0).getTime());
                RealmManager.closeForCurrentThread();
            } catch (Exception e) {
                Timber.tag("psngr.network").e(e, "ERROR parsing locationsUpdate response");
                OfflineQueueManager.getInstance().removeByTime(currentRequest.getTime());
            } finally {
                scheduleDispatch(callback);
            }
        } else if (error != null) {
            Realm realm1 = RealmManager.getThreadRealm();
            RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm1);
            if (error.networkResponse != null) {
                // For these two statuses the callback goes to PSTrip.postProcessHttpError and is
                // not called directly here.
                if (error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 403) {
                    Timber.tag("psngr.network").e(error, "ERROR PSOfflineService TRIP UPDATE");
                    PSTrip.postProcessHttpError(context, tripId, callback);
                } else if (callback != null) {
                    callback.onResponse(postResponse, error, error.getMessage());
                }
            } else if (callback != null) {
                callback.onResponse(postResponse, error, error.getMessage());
            }
            RealmManager.closeForCurrentThread();
        } else if (callback != null) {
            callback.onResponse(postResponse, error, "UNKNOWN ERROR");
        }
    }

    /**
     * Handles only the queue head per call, and the handlers' rescheduling handles the rest. With
     * three entries queued, this call sends the first, and each successful reply triggers the next
     * call. Every early exit resets lastDispatchTime so the next scheduleDispatch is not skipped.
     */
    private void dispatchPendingRequests(ResponseCallback callback) {
        Realm realm = RealmManager.getThreadRealm();
        try {
            RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm);

            Timber.tag("psngr.network").i("Offline queue: %d requests pending", queueRequests.size());

            if (queueRequests.isEmpty()) {
                lastDispatchTime = 0;
                if (callback != null) callback.onResponse(null, null, null);
                return;
            }

            // When tracking is not allowed, entries are kept and only the caller is told.
            if (!PassengerUtils.isTrackingAllowed(context)) {
                lastDispatchTime = 0;
                Timber.tag("psngr.network").w("Offline queue: NO INTERNET CONNECTION(%d requests queued)", queueRequests.size());
                if (callback != null) callback.onResponse(null, null, "NO INTERNET CONNECTION");
                return;
            }

            // Stored for the handlers that reschedule without a callback parameter:
            // onAddPitstopResponse, addPitstopWithStep and onTransitPitstopResponse.
            this.callback = callback;

            NoInternetQueue currentRequest = queueRequests.get(0);

            PSTrip trip = PSTrip.getActiveTrip(realm);

            // Without an active trip the whole queue is discarded, not just the head.
            if (trip == null) {
                clearPendingRequests();
                lastDispatchTime = 0;
                Timber.tag("psngr.network").w("Offline queue: NO ACTIVE TRIP (%d requests queued)", queueRequests.size());
                if (callback != null) callback.onResponse(null, null, "NO ACTIVE TRIP");
                return;
            }

            // A type that matches none of the four branches sends nothing and leaves
            // lastDispatchTime set, so isDispatching stays true until 60 seconds have passed.
            if (currentRequest.getType().contentEquals("addingPitstop")) {

                // A place named "Pitstop" is reverse-geocoded first to fill in its address; other
                // places are added as stored.
                if (currentRequest.getPlace().getName().contentEquals("Pitstop")) {
                    resolvePitstopAddress(currentRequest.getPlace());
                } else {
                    addPitstopForQueue(currentRequest, currentRequest.getPlace(), context, queueRequests);
                }

            } else if (currentRequest.getType().contentEquals("addingTransitPitstop")) {

                Location location = new Location("");

                // Uses the stored coordinates when the entry has a location. Otherwise it uses the
                // location service's last fix if the service can start, and if it cannot, the
                // Location keeps its default coordinates.
                if (currentRequest.getRealmLocation() != null) {
                    location.setLatitude(currentRequest.getLat());
                    location.setLongitude(currentRequest.getLng());
                } else {
                    if (PSLocationService.tryStartService().isPresent()) {
                        location = PSLocationService.tryStartService().get().getLastLocation();
                    }
                }

                // An effectively final copy is needed because the lambda captures it.
                final Location finalLocation = location;
                PSTrip.getPlaceFromLocation(context, location,
                        (destination -> addTransitPitstop(finalLocation, callback, trip, currentRequest, destination)));

            } else if (currentRequest.getType().contentEquals("pitstopUpdate")) {
                // Builds "/trips/{trip id}/pitstops/{pitstop id}", with the body rebuilt from the
                // stored JSON string.
                String url = "/trips/" + trip.getId() + "/pitstops/" + currentRequest.getPitstopID();;
                JSONObject params = new JSONObject(currentRequest.getParams());

                ApiRequests.sendWithoutView(Request.Method.POST, url, params, context, false, (postResponse, error, message) -> onPitstopUpdateResponse(currentRequest, callback, trip, params, postResponse, error, message));

            } else if (currentRequest.getType().contentEquals("updateTRIP")) {
                String id = trip.getId();
                //Launch trip update call
                int tripStepID = trip.lastStep().getId();
                JSONObject updateTripParams = new JSONObject(currentRequest.getParams());

                String url = "/trips/" + id + "/update";

                ApiRequests.sendWithoutView(Request.Method.POST, url, updateTripParams, context, false,
                        (tripUpdatePostResponse, error, message) -> onTripUpdateResponse(currentRequest, realm, id, tripStepID, callback, tripUpdatePostResponse, error, message));
            }
        } catch (Exception e) {
            // Any exception leaves the entry queued and passes its message to the caller.
            Timber.tag("psngr.network").e(e, "Error OfflineService.dispatchPendingRequests");
            lastDispatchTime = 0;
            if (callback != null) callback.onResponse(null, null, e.getMessage());
        }
    }

    /**
     * Handles the server reply to a queued pitstop addition. The returned steps are merged into
     * the database, and the trip's steps with ids below 100 are then reconciled. With trip steps
     * 5, 7 and 1234, step 5 is cascade-deleted, and the trip's list becomes the merged steps
     * followed by step 7. Success and failure both remove the entry and reschedule.
     */
    private void onAddPitstopResponse(NoInternetQueue currentRequest, JSONObject postResponse, VolleyError error, String message) {
        Realm realm = RealmManager.getThreadRealm();
        try {
            PSTrip trip = PSTrip.getActiveTrip(realm);

            // A null reply throws here, and the catch block still removes the entry.
            PitstopResponse addingPitstopResponse = JsonUtil.parseJson(postResponse.toString(), PitstopResponse.class);

            RealmList<TripStep> mergedSteps = PSTrip.addMergedTripStepsToDB(realm, addingPitstopResponse.getSteps());

            ArrayList<TripStep> stepsToDelete = new ArrayList<>();
            for (TripStep step : trip.getSteps()) {
                if (step.getId() < 100) {
                    stepsToDelete.add(step);
                }
            }

            if (!stepsToDelete.isEmpty()) {
                Integer stepId = stepsToDelete.get(0).getId();
                realm.executeTransaction(threadRealm -> {
                    RealmResults<TripStep> realmResults = threadRealm.where(TripStep.class).equalTo("id", stepId).findAll();
                    if (realmResults != null) {
                        for (TripStep stepToDelete : realmResults) {
                            stepToDelete.cascadeDelete();
                        }
                    }
                });
                // Only the first low-id step was deleted from the database; the others are kept
                // and appended after the merged steps.
                stepsToDelete.remove(0);
                mergedSteps.addAll(stepsToDelete);

                realm.executeTransaction(r -> {
                    List<TripStep> realmResults = r.copyToRealmOrUpdate(mergedSteps);

                    trip.getSteps().clear();
                    for (TripStep step : realmResults) {
                        trip.getSteps().add(step);
                    }
                });
            }

            OfflineQueueManager.getInstance().removeByTime(currentRequest.getTime());
            lastDispatchTime = 0;
            // Reschedules with the callback field, because this method has no callback parameter.
            scheduleDispatch(callback);
        } catch (Exception e) {
            Timber.tag("psngr.network").e(e, "ERROR OfflineService ADD PITSTOP");

            OfflineQueueManager.getInstance().removeByTime(currentRequest.getTime());
            lastDispatchTime = 0;
            scheduleDispatch(callback);
        }
    }

    /**
     * When no next step is found, the entry is dropped and the chain continues. If the queue is
     * empty, nothing happens and lastDispatchTime stays set.
     */
    private void addPitstopWithStep(PSTrip trip, RealmLocation realmLocation, Destination place, Context context, NoInternetQueue currentRequest, RealmResults<NoInternetQueue> queueRequests, Next_Step next_step) {
        if (next_step != null) {
            trip.addPitStop(realmLocation, place, next_step, context, null,
                    (addPitStopResponse, error, message) -> {
                        onAddPitstopResponse(currentRequest, addPitStopResponse, error, message);
                    }
            );
        } else if (queueRequests != null && !queueRequests.isEmpty()) {
            OfflineQueueManager.getInstance().removeByTime(currentRequest.getTime());
            lastDispatchTime = 0;
            scheduleDispatch(callback);
        }
    }

    /**
     * Reads the active trip again on this thread's Realm and asks it for the next step in its
     * travel mode before the pitstop is added.
     */
    private void addPitstopForQueue(NoInternetQueue currentRequest, Destination place, Context context, RealmResults<NoInternetQueue> queueRequests) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getActiveTrip(realm);
        RealmLocation realmLocation = currentRequest.getRealmLocation();

        trip.handleNextStepForPitstop(trip.getTravel_mode(), null, context,
                (next_step) -> {
                    addPitstopWithStep(trip, realmLocation, place, context, currentRequest, queueRequests, next_step);
                });
    }

    /**
     * Runs the blocking Geocoder lookup on the calling thread, which is the main looper when
     * called from dispatch. The first address line is written into the queue head's location. With
     * or without an address, the pitstop is then added with a null place, so it is built from the
     * stored location alone.
     */
    private void resolvePitstopAddress(Destination place) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Realm realm = RealmManager.getThreadRealm();
        RealmResults<NoInternetQueue> queueRequests = OfflineQueueManager.getInstance().findSortedByTime(realm);

        try {
            List<Address> addresses  = geocoder.getFromLocation(
                    place.getLocation().getLat(),
                    place.getLocation().getLng(), 1);

            if (addresses != null && !addresses.isEmpty()) {
                // getMaxAddressLineIndex returns -1 when there are no address lines, and that case
                // gives an empty address.
                String addressName = addresses.get(0).getMaxAddressLineIndex() > -1 ? addresses.get(0).getAddressLine(0) : "";
                realm.executeTransaction(r -> {
                    queueRequests.get(0).getRealmLocation().setAddress(addressName);
                });
            }

            addPitstopForQueue(queueRequests.get(0), null, context, queueRequests);

        } catch (IOException e) {
            // An IOException from the Geocoder still continues the addition without an address;
            // the toast only informs the user.
            addPitstopForQueue(queueRequests.get(0), null, context, queueRequests);
            Toast.makeText(context, context.getString(R.string.geocoder_error), Toast.LENGTH_SHORT).show();
            Timber.tag("psngr.network").e(e, "ERROR OfflineService Geocoder");
        }
    }

    /**
     * The check is not synchronized, and only the context from the first call is kept; contexts
     * passed in later calls are ignored.
     */
    public static OfflineService getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineService(context);
        }
        return instance;
    }

    /**
     * Handles the reply to a transit pitstop. It works like onAddPitstopResponse but uses an id
     * threshold of 1000 and also deletes the TripStop sharing the first low id. A reply without
     * steps skips straight to removing the queue head. An exception leaves the entry queued and
     * only notifies the callback parameter.
     */
    private void onTransitPitstopResponse(ResponseCallback callback, JSONObject addingPitstopPostResponse, VolleyError error, String message) {
        Realm realm = RealmManager.getThreadRealm();
        lastDispatchTime = 0;
        try {
            PSTrip trip = PSTrip.getActiveTrip(realm);
            PitstopResponse addingPitstopResponse = JsonUtil.parseJson(addingPitstopPostResponse.toString(), PitstopResponse.class);

            RealmList<TripStep> steps = addingPitstopResponse.getSteps();
            if (!steps.isEmpty()) {
                RealmList<TripStep> mergedSteps = PSTrip.addMergedTripStepsToDB(realm, steps);

                ArrayList<TripStep> stepsToDelete = new ArrayList<>();
                for (TripStep step : trip.getSteps()) {
                    // The threshold here is 1000, unlike 100 in onAddPitstopResponse.
                    if (step.getId() < 1000) {
                        stepsToDelete.add(step);
                    }
                }

                if (!stepsToDelete.isEmpty()) {
                    Integer stepId = stepsToDelete.get(0).getId();
                    realm.executeTransaction(threadRealm -> {
                        RealmResults<TripStep> realmResults = threadRealm.where(TripStep.class).equalTo("id", stepId).findAll();
                        if (realmResults != null) {
                            for (TripStep s : realmResults) {
                                s.cascadeDelete();
                            }
                        }

                        RealmResults<TripStop> tripStopResults = threadRealm.where(TripStop.class).equalTo("id", stepId).findAll();
                        if (tripStopResults != null) {
                            for (TripStop stop : tripStopResults) {
                                stop.cascadeDelete();
                            }
                        }
                    });

                    stepsToDelete.remove(0);
                    mergedSteps.addAll(stepsToDelete);
                }

                // Runs even when no low-id steps were found, so the trip's list is always replaced
                // by the merged steps.
                realm.executeTransaction(r -> {
                    List<TripStep> realmResults = r.copyToRealmOrUpdate(mergedSteps);

                    trip.getSteps().clear();
                    for (TripStep step : realmResults) {
                        trip.getSteps().add(step);
                    }
                });
            }

            RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm);
            // Removes whatever is now at the head, re-queried, rather than a request reference
            // passed in.
            OfflineQueueManager.getInstance().removeByTime(queueRequests.get(0).getTime());

            // Uses the field set by dispatchPendingRequests, not the callback parameter.
            scheduleDispatch(this.callback);

        } catch (Exception e) {
            Timber.tag("psngr.trips").e(e, "ERROR OfflineService update/add pit-stop");
            // The error may be null here, and then an empty message is sent.
            if (callback != null) callback.onResponse(addingPitstopPostResponse, error, error != null ? error.getMessage() : "");
        }
    }

    /**
     * Forwards to PSTrip.updateAndAddPitstop; the callback it passes leads back to
     * onTransitPitstopResponse.
     */
    private void addTransitPitstopStep(PSTrip trip, RealmLocation location, Destination place, ResponseCallback callback, TripStep lastStep, Next_Step nextStep) {
        trip.updateAndAddPitstop(
                location, place, nextStep, context, null, callback, lastStep
        );
    }

    /**
     * Builds the pitstop location from the resolved coordinates, the current time and the geocoded
     * address, which is empty when no place was found. It then resolves the next step from the
     * entry's stored one before the pitstop is added.
     */
    private void addTransitPitstop(Location location, ResponseCallback callback, PSTrip trip, NoInternetQueue currentRequest, Destination place) {
        Realm realm = RealmManager.getThreadRealm();

        RealmLocation pitstopLocation = new RealmLocation(
                location.getLatitude(), location.getLongitude(),
                System.currentTimeMillis(),
                place != null ? place.getAddress() : "", true
        );

        ResponseCallback pitstopUpdateCallback = (pitstopPostResponse, e, m) -> {
            onTransitPitstopResponse(callback, pitstopPostResponse, e, m);
        };

        // Read before the asynchronous next-step lookup, so it reflects the trip as it was when
        // dispatch started.
        TripStep lastStep = PSTrip.getActiveTripLastStep(realm);

        trip.handleNextStepForPitstop(trip.getTravel_mode(), currentRequest.getNextStep(), context,
                (nextStep) -> {
                    addTransitPitstopStep(trip, pitstopLocation, place, pitstopUpdateCallback, lastStep, nextStep);
                });
    }

    /**
     * Any non-null reply counts as success here, with no isValidResponse check as in
     * onTripUpdateResponse. On failures the entry stays queued and the callback receives the sent
     * params instead of a reply.
     */
    private void onPitstopUpdateResponse(NoInternetQueue currentRequest, ResponseCallback callback, PSTrip trip, JSONObject params, JSONObject pitstopPostResponse, VolleyError error, String message) {
        lastDispatchTime = 0;
        if (pitstopPostResponse != null) {
            OfflineQueueManager.getInstance().removeByTime(currentRequest.getTime());
            scheduleDispatch(callback);
        } else if (error != null) {
            if (error.networkResponse != null) {
                if (error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 403) {
                    Timber.tag("psngr.network").e(error, "ERROR PSOfflineService PITSTOP UPDATE");
                    PSTrip.postProcessHttpError(context, trip.getId(), callback);
                } else if (callback != null) {
                    callback.onResponse(params, error, error.getMessage());
                }
            } else if (callback != null) {
                callback.onResponse(params, error, error.getMessage());
            }
        } else {
            if (callback != null) callback.onResponse(params, error, "UNKNOWN ERROR");
        }
    }

    /**
     * Runs inside the transaction opened by onTripUpdateResponse. A "new_trip" key saves the new
     * trip and completes the old one found by tripId. A "trip" key saves that trip and, if its
     * last step changed, post-processes the step captured at dispatch; for example, with captured
     * step 42 and a new last step 43, step 42 is post-processed with step 43. JSON errors are
     * rethrown, which cancels the transaction and lands in the caller's catch block.
     */
    private void applyTripUpdate(JSONObject postResponse, Realm realm, String tripId, Integer total_count, int tripStep, Realm threadRealm) {
        if (postResponse.has("new_trip")) {
            PSTrip trip = PSTrip.getTripByID(realm, tripId);
            try {
                PSTrip saved_trip = PSTrip.saveTripDetails(realm, postResponse.getJSONObject("new_trip"));
                trip.handleTripCompletionAfterLocationsUpdate(total_count, saved_trip, context);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (postResponse.has("trip")) {
            try {
                PSTrip trip = PSTrip.saveTripDetails(realm, postResponse.getJSONObject("trip")); //This should update trip in db

                if (tripStep != trip.lastStep().getId()) {
                    TripStep pitStopStep = TripStep.getTripStepByID(realm, tripStep);
                    pitStopStep.postProcessTripStopAddition(trip.lastStep(), context);
                }

                // Completion runs only when the saved trip is inactive and no other trip is
                // active.
                if (!trip.isActive() && PSTrip.getActiveTrip(realm) == null) {
                    trip.handleTripCompletionAfterLocationsUpdate(total_count, null, context);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The query only serves the logged count; removeAll then empties the whole queue.
     */
    public void clearPendingRequests() {
        Realm realm = RealmManager.getThreadRealm();
        RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm);
        Timber.tag("psngr.network").i("clearPendingRequests: %d queued request/s", queueRequests.size());

        OfflineQueueManager.getInstance().removeAll();
    }

    /**
     * Returns without effect while a chain is running, so the callback of a skipped call is never
     * invoked. Otherwise it stamps the start time and posts the work, so dispatch runs later on
     * the main looper rather than inline.
     */
    public void scheduleDispatch(ResponseCallback callback) {
        if (isDispatching()) {
            Timber.tag("psngr.network").i("Already dispatching requests. Skipping...");
            return;
        }
        lastDispatchTime = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> dispatchPendingRequests(callback));
    }

    /**
     * Only stores the request; nothing is dispatched until scheduleDispatch is called.
     */
    public void enqueueRequest(NoInternetQueue request) {
        OfflineQueueManager.getInstance().enqueue(request);
    }

    public RealmResults<NoInternetQueue> getPendingRequests(Realm realm) {
        return OfflineQueueManager.getInstance().findSortedByTime(realm);
    }

    /**
     * Queries this thread's Realm and does not close it.
     */
    public boolean hasPendingRequests() {
        Realm realm = RealmManager.getThreadRealm();
        RealmResults<NoInternetQueue> queueRequests =  OfflineQueueManager.getInstance().findSortedByTime(realm);
        return !queueRequests.isEmpty();
    }

    /**
     * Last callback given to dispatchPendingRequests; it is overwritten by each dispatch that gets
     * past the empty-queue and tracking checks.
     */
    ResponseCallback callback;

    // A dispatch counts as running for at most 60 seconds after it started
    public boolean isDispatching() {
        // With a start at 1,000,000 ms, this is true at 1,030,000 and false from 1,060,000 on,
        // because 1,000,000 > 1,000,000 fails; a value of 0 is always false.
        return lastDispatchTime != 0 && lastDispatchTime > System.currentTimeMillis() - 60000;
    }
}
