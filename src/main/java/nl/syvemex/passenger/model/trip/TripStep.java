/*
 * Models one leg of a trip as a Realm object that collects GPS fixes, keeps a filtered subset of
 * them, and derives the leg's length from that subset while the leg is open. Incoming fixes go
 * first into rawLocations. For a step with a positive id, filterIncomingLocations then copies the
 * moving or far-enough fixes into filteredLocations and recomputes length. Server replies are
 * written back through saveStepToDB. The last-sent index kept by preferencesManager is handed to
 * the next step when a stop is inserted. Most mutators need a managed step and open their own
 * write transaction unless one is already running. Deletion cascades to owned children, and
 * several setters delete the child they replace.
 */
package nl.syvemex.passenger.model.trip;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.android.volley.Request;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.TripStepRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.tracking.Motion;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.VehicleClass;
import nl.syvemex.passenger.model.vehicle.VehicleClassType;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TripStep extends RealmObject implements Serializable, TripStepRealmProxyInterface {

    /**
     * A positive id marks a step the server knows about; only such steps run location filtering in
     * addLocations and addRealmLocations.
     */
    @Expose private int id;
    @Expose private String travel_mode; // Travel mode used in the step
    /**
     * Divisor in canUseFlight; a value of 0 makes that check return false before any division.
     */
    @Expose private int moving_time;
    @Expose private int moving_distance; // Distance of the step, in meters
    /**
     * Owned by this step: setPolyline and cascadeDelete delete it from Realm.
     */
    @Expose private Polyline polyline;
    @Expose private String vehicle;
    @Expose private Route route; // Route of the step, optional
    @Expose private int trip_id; // Parent trip
    @Expose private TripStop departure_stop; // First stop of the step
    @Expose private TripStop arrival_stop; // Last stop of the step
    @Expose private UserVehicle user_vehicle;
    /**
     * Copied by the copy constructor and printed by toString; nothing else in this class reads it.
     */
    @Expose private int plannedLength;
    /**
     * Read through getLength only while arrival_stop is null; once an arrival stop exists,
     * moving_distance is reported instead.
     */
    @Expose private double length; // For tracking only
    @Expose private Transit_details transit_details; // Transit details, if available
    @Expose private MileageExpenses mileage_expenses;
    /**
     * Subset of the incoming fixes kept by filterIncomingLocations; calculateStepLength measures
     * this path while the step has no arrival stop.
     */
    private RealmList<RealmLocation> filteredLocations;
    /**
     * Every accepted incoming fix, in arrival order, except for pre-checkin steps (id not
     * positive), which addLocations re-sorts by timestamp.
     */
    private RealmList<RealmLocation> rawLocations;

    /**
     * Nullable wrapper, so the absence of a value is kept distinct from 0.
     */
    private Integer revised;
    /**
     * Transient and not persisted; both constructors set it to an empty list, and no method here
     * reads or writes it afterwards.
     */
    private transient ArrayList<Motion> motion; // no persistance

    /**
     * Starts with length 0 and empty location lists, so the list getters don't return null on a
     * fresh unmanaged step. When the instance is a Realm proxy, its object context is injected
     * first.
     */
    public TripStep() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$length(0);
        realmSet$filteredLocations(new RealmList<>());
        realmSet$rawLocations(new RealmList<>());
        motion = new ArrayList<>();
    }

    /**
     * Builds a shallow copy: children and both location lists are the original's own references,
     * not new objects. The empty lists set first are replaced by the original's lists a few lines
     * later. Length stays 0, and revised and motion are not copied.
     */
    public TripStep(TripStep original) {
        super();
        realmSet$length(0);
        realmSet$filteredLocations(new RealmList<>());
        realmSet$rawLocations(new RealmList<>());
        motion = new ArrayList<>();
        realmSet$travel_mode(original.getTravel_mode());
        realmSet$moving_time(original.getMoving_time());
        realmSet$moving_distance(original.getMoving_distance());
        realmSet$polyline(original.getPolyline());
        realmSet$vehicle(original.getVehicle());
        realmSet$route(original.getRoute());
        realmSet$trip_id(original.getTrip_id());
        realmSet$departure_stop(original.getDeparture_stop());
        realmSet$arrival_stop(original.getArrival_stop());
        realmSet$id(original.getId());
        realmSet$transit_details(original.getTransit_details());
        realmSet$filteredLocations(original.getFilteredLocations());
        realmSet$rawLocations(original.getRawLocations());
        realmSet$user_vehicle(original.getUser_vehicle());
        realmSet$plannedLength(original.getPlannedLength());
        realmSet$mileage_expenses(original.getMileage_expenses());
    }

    /**
     * Decides which new fixes count as movement. The caller must already be inside a write
     * transaction, because this appends to filteredLocations and writes length and the departure
     * time.
     */
    private void filterIncomingLocations(List<RealmLocation> incomingLocations) {
        if (incomingLocations.isEmpty()) {
            return;
        }
        // Holds the locations already seen, starting with the last filtered location
        RealmList<RealmLocation> lastLocations = new RealmList<>();
        RealmList<RealmLocation> moveLocations = new RealmList<>();

        if (!getFilteredLocations().isEmpty()) {
            // Seeding with the last kept fix makes the first incoming fix be compared against
            // where the filtered path ended, not against nothing.
            lastLocations.add(getFilteredLocations().last());
        } else if (this.getLength() == 0 && incomingLocations.size() >= 2) {
            ArrayList<LatLng> latLngs2 = incomingLocations.stream().map(RealmLocation::getLatLng).collect(Collectors.toCollection(ArrayList::new));
            // With no filtered history yet, length is set to the geodesic length through all
            // incoming fixes, before any filtering. This gives the step a non-zero length straight
            // away.
            setLength(SphericalUtil.computeLength(latLngs2));
        }

        int referenceDistance;
        // Do not use speed if the step hasn't started yet, use distance otherwise.
        boolean shouldIgnoreSpeedFilter = !this.hasStarted();
        // Before departure, a stationary fix must be at least 100 m from the previous one to be
        // kept; after departure the threshold is 20 m.
        if (shouldIgnoreSpeedFilter) {
            // Compare last km/traces in 100 meters distance range
            referenceDistance = 100;
        } else {
            // Compare last km/traces in 20 meters distance range
            referenceDistance = 20;
        }

        for (RealmLocation realmLocation : incomingLocations) {

            // Once the step has started, a moving location is always used
            if (hasStarted() && (realmLocation.getSpeed() > 0)) {
                moveLocations.add(realmLocation);
                // Arrival timestamps are in milliseconds and the stop time is in seconds. For
                // example, 1,700,000,123,456 ms becomes 1,700,000,123 s after integer division.
                if (getDeparture_stop().getDeparture_time() == null) {
                    // First moving location after drive start, creating DEPARTURE TIME.
                    getDeparture_stop().setDeparture_time((int) (realmLocation.getTimestamp() / 1000L));
                }
            } else {
                // In other cases verify distance between last 2 locations
                boolean stationaryLocationCloseToPreviousLocations = true;
                // Each pass overwrites the flag, so only the most recently seen fix decides. With
                // the threshold at 20, a fix 15 m from it is dropped and one 25 m away is kept.
                // With nothing seen yet the flag stays true and the fix is kept.
                for (RealmLocation lastLoc : lastLocations) {
                    float meters = PassengerUtils.realmLocationDistance(realmLocation, lastLoc).floatValue();
                    stationaryLocationCloseToPreviousLocations = meters >= referenceDistance;
                }

                if (stationaryLocationCloseToPreviousLocations) {
                    moveLocations.add(realmLocation);
                }

            }
            // Rejected fixes are recorded too, so the next comparison is against the previous
            // incoming fix, whether or not it was kept.
            lastLocations.add(realmLocation);
        }

        if (!moveLocations.isEmpty()) {
            getFilteredLocations().addAll(moveLocations);
            // Length is recomputed only when something was kept; with an arrival stop present this
            // yields moving_distance, not the filtered path.
            setLength(calculateStepLength());
        }
    }

    // region PUBLIC
    public static TripStep getTripStepByID(Realm realm, int ID) {
        // Returns a TripStep by ID
        try {
            // Matches on the id field and returns the first hit. It returns null both when nothing
            // matches and when the query throws.
            RealmResults<TripStep> steps = realm.where(TripStep.class).equalTo("id", ID).findAll();
            if (!steps.isEmpty()) {
                return steps.get(0);
            } else return null;
        } catch(Exception err) {
            Timber.tag("psngr.trips").e("ERROR TripStep.getTripStepByID");
            return null;
        }
    }

    /**
     * Reads the trip's active flag before the save, so the result reflects the trip as it was on
     * entry. It returns true when the trip was already inactive.
     */
    public static boolean resolveStep(Context context, PSTrip trip, JSONObject response) throws JSONException {
        // PSTrip response
        boolean shouldStopTracking = !trip.isActive();
        Realm realm = trip.getRealm();
        saveStepToDB(realm, context, response);
        return shouldStopTracking;
    }

    public static void saveStepToDB(Realm realm, Context context, JSONObject response) throws JSONException {
        // Exceptions are caught inside the lambda, so executeTransaction returns normally and
        // commits whatever was written before the failure.
        realm.executeTransaction(r -> {
            try {
                // The trip object may be sent along with the step
                if (response.has("trip"))
                    r.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trip"));
                // Add step
                TripStep step = r.createOrUpdateObjectFromJson(TripStep.class, response.getJSONObject("step"));
                // The step is fetched again by id so that activeStep is the managed copy; if it is
                // missing, the following dereference throws and is caught below.
                TripStep activeStep = TripStep.getTripStepByID(r, step.getId());
                // The synced flag is set as soon as the step JSON has been stored, before any
                // route merging.
                PSApplicationClass.getInstance().preferencesManager.setStepSynced(context, true);

                // The step is stored again, with its route steps merged, only when it has a route.
                if (activeStep.getRoute() != null) {
                    TripStep updatedStep = PSTrip.addStep(r, activeStep);
                    r.copyToRealmOrUpdate(updatedStep);
                }
            } catch (Exception err) {
                Timber.tag("psngr.trips").d(err, "ERROR saveStepToDB");
            }
        });
    }

    /**
     * Finds the earliest raw fix at or after the given timestamp and stores its index as the send
     * index. For raw timestamps 100, 200, 300 and a sent time of 150, the fix at 200 is found and
     * index 1 is stored. If there is no such fix, 0 is stored.
     */
    private void updateLastSentLocationIndex(long lastSentTimestamp, Context context) {
        Optional<RealmLocation> foundLocationOptional = this.getRawLocations().stream()
                .filter(r -> r.getTimestamp() >= lastSentTimestamp)
                .min(Comparator.comparingLong(RealmLocation::getTimestamp));

        int index = 0;
        if (foundLocationOptional.isPresent()) {
            index = this.getRawLocations().indexOf(foundLocationOptional.get());
            Timber.tag("psngr.trips").d("TripStep.updateLastSentLocationIndex: step %d last sent location index is %d", getId(), index);
        }
        PSApplicationClass.getInstance().preferencesManager.setSendIndex(context, index);
    }

    /**
     * Needs a managed step; getRealm supplies the realm that stores the new fixes.
     */
    public void addLocations(List<Location> locations) {
        // Only persist locations with valid latlng and add relationship to step
        RealmList<RealmLocation> savedLocations = new RealmList<>();
        Realm realm = getRealm();
        if (!realm.isInTransaction()) {
            realm.executeTransaction(r -> {
                for (Location loc : locations) {
                    // Fixes with a latitude or longitude of exactly 0 are dropped.
                    if (loc.getLatitude() != 0 && loc.getLongitude() != 0) {
                        RealmLocation realmLocation = r.copyToRealm(new RealmLocation(loc));
                        getRawLocations().add(realmLocation);
                        savedLocations.add(realmLocation);
                    }
                }
                if (getId() > 0) {
                    filterIncomingLocations(savedLocations);
                } else {
                    // Pre-checkin step: keep the raw locations sorted by timestamp
                    if (getRawLocations().size() > 1) {
                        RealmList<RealmLocation> locationsToSave = new RealmList<>();
                        // Sorting yields a query result; its full-range subList is copied into a
                        // fresh list that replaces rawLocations, so the stored order becomes
                        // ascending by timestamp.
                        locationsToSave.addAll(getRawLocations().sort("timestamp").subList(0, getRawLocations().size()));
                        realmSet$rawLocations(locationsToSave);
                    }
                }
            });
        } else {
            // When called inside an existing transaction, no fix from this call is stored; only
            // this log line is written.
            Timber.tag("psngr.trips").e("ERROR addLocations: step %d already in transaction!!", getId());
        }
    }


    /**
     * Returns how many fixes passed the time and coordinate checks, or 0 if none did.
     */
    public Integer addRealmLocations(List<RealmLocation> incomingLocations) {
        if (incomingLocations.isEmpty()) {
            Timber.tag("psngr.trips").w("TripStep.addRealmLocations trip %s step %d" + "empty locations list given.",
                    this.getTrip_id(), this.getId()
            );
            return 0;
        }
        long arrivalTime = this.getDeparture_stop() != null ? this.getDeparture_stop().getArrival_time() : 0;
        // The departure stop's arrival time is in seconds and fix timestamps are in milliseconds.
        // An arrival time of 1,000 s gives 1,000,000 ms, so a fix at 999,999 ms is discarded.
        // Without a departure stop the bound is 0.
        long stepStartTime = 1000L * arrivalTime;

        List<RealmLocation> realmLocations = incomingLocations.stream()
                .filter(r -> r.getTimestamp() >= stepStartTime  && r.getLocation() != null && r.getLocation().hasValidLatLng())
                .collect(Collectors.toList());

        if (realmLocations.isEmpty()) {
            Timber.tag("psngr.trips").w("TripStep.addRealmLocations trip %s step %d" +
                    "no valid locations found. " +
                    "Location count: %d, " +
                    "first timestamp: %d, " +
                    "last timestamp: %d, " +
                    "step arrivalStop.arrivalTime: %d",
                    this.getTrip_id(), this.getId(),
                    incomingLocations.size(),
                    incomingLocations.get(0).getTimestamp(),
                    incomingLocations.get(incomingLocations.size() - 1).getTimestamp(),
                    arrivalTime);
            return 0;
        }

        Realm realm = this.getRealm();

        // Create a new list to hold unmanaged RealmLocation objects
        List<RealmLocation> unmanagedLocations = new ArrayList<>();

        // Each raw location must be copied to realm, to avoid detached relationship with a managed step.
        realmLocations.forEach(location -> {
            // copyFromRealm produces detached copies. Adding those to the managed list inside a
            // transaction stores them as new objects owned through this step.
            RealmLocation unmanagedLocation = realm.copyFromRealm(location);
            unmanagedLocations.add(unmanagedLocation);
        });

        // Unlike addLocations, this works both outside and inside a running transaction; inside
        // one, the writes join the caller's transaction.
        if (!realm.isInTransaction()) {
            realm.executeTransaction(r -> {
                getRawLocations().addAll(unmanagedLocations);

                if (getId() > 0) {
                    filterIncomingLocations(unmanagedLocations);
                }
            });
        } else {
            getRawLocations().addAll(unmanagedLocations);
            if (getId() > 0) {
                filterIncomingLocations(unmanagedLocations);
            }
        }
        return realmLocations.size();
    }


    /**
     * The departure stop must be non-null, since its location is read without a check. The result
     * is the diagonal of a two-point set: the departure stop and the last raw fix, as computed by
     * PassengerUtils.getListDiagonal.
     */
    public Double simpleBoundingBoxDistance() {
        // Distance between the departure stop and the last raw location
        if (this.realmGet$departure_stop().getLocation() != null && this.getRawLocations() != null && !this.getRawLocations().isEmpty()) {
            ArrayList<Location> locations = new ArrayList<>();

            Location departureLocation = new Location("");
            departureLocation.setLatitude(this.realmGet$departure_stop().getLocation().getLat());
            departureLocation.setLongitude(this.realmGet$departure_stop().getLocation().getLng());
            locations.add(departureLocation);

            Location locationFurthestAwayFromStart = this.getRawLocations().last().getLocationObject();
            locations.add(locationFurthestAwayFromStart);

            return PassengerUtils.getListDiagonal(locations);
        }
        // Returned when the departure stop has no location or there are no raw fixes; hasStarted
        // and canAddArrivalStop then compare 0 against their thresholds.
        return 0.0;
    }

    /**
     * Opens no transaction of its own, so the caller must already be writing.
     */
    public void clearFilteredLocations() {
        RealmList<RealmLocation> realmLocations = this.getFilteredLocations();
        if (realmLocations.isEmpty()) return;
        // The list is walked from the end because deleting a managed object also removes it from
        // managed lists, which would shift later indexes.
        for (int i = realmLocations.size() - 1; i >= 0; i--) {
            RealmLocation realmLocation = realmLocations.get(i);
            if (realmLocation != null) realmLocation.cascadeDelete();
        }
        realmLocations.clear();
    }

    /**
     * Opens a transaction only if none is running and commits only the one it opened, so it can be
     * nested inside a caller's write.
     */
    public void clearRawLocations() {
        Realm realm = this.getRealm();
        boolean started = false;
        if (!realm.isInTransaction()){
            realm.beginTransaction();
            started = true;
        }
        RealmList<RealmLocation> realmLocations = this.getRawLocations();
        for (int i = realmLocations.size() - 1; i >= 0; i--) {
            realmLocations.get(i).cascadeDelete();
        }
        realmLocations.clear();
        if (started) realm.commitTransaction();
    }

    /**
     * Deletes only fixes strictly older than the timestamp; a fix with an equal timestamp is kept.
     */
    public void clearRawLocationsOlderThan(Long timestamp) {
        Realm realm = getRealm();
        boolean started = false;
        if (!realm.isInTransaction()){
            realm.beginTransaction();
            started = true;
        }
        List<RealmLocation> realmLocations = this.getRawLocations().stream().filter(r -> r.getTimestamp() < timestamp).collect(Collectors.toList());
        for (int i = realmLocations.size() - 1; i >= 0; i--) {
            realmLocations.get(i).cascadeDelete();
        }
        // Clears only the local filtered copy; the deletions above are what remove the fixes from
        // Realm.
        realmLocations.clear();
        if (started) realm.commitTransaction();
    }


    /**
     * Flight is allowed only when moving_time is positive, the length exceeds kPSMinFlightLength,
     * and length divided by moving_time exceeds the flying average speed. getLength returns a
     * double, so the division is not truncated.
     */
    public boolean canUseFlight() {
        long movingTime = this.realmGet$moving_time();
        if (movingTime == 0) return false;
        else if (movingTime > 0 && this.getLength() > PSTrip.kPSMinFlightLength && this.getLength()/movingTime > TravelMode.FLYING.getAverageSpeed()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing for an unmanaged step. Children are deleted before the step itself, while the
     * step's references to them can still be read.
     */
    public void cascadeDelete() {
        if (!this.isManaged()) return;
        if (this.realmGet$route() != null) this.realmGet$route().deleteFromRealm();
        if (this.realmGet$polyline() != null) this.realmGet$polyline().deleteFromRealm();
        if (this.realmGet$departure_stop() != null) this.realmGet$departure_stop().cascadeDelete();
        if (this.realmGet$arrival_stop() != null) this.realmGet$arrival_stop().cascadeDelete();
        if (this.realmGet$mileage_expenses() != null) this.realmGet$mileage_expenses().deleteFromRealm();
        if (this.realmGet$transit_details() != null) this.realmGet$transit_details().deleteFromRealm();
        RealmList<RealmLocation> realmLocations = this.realmGet$rawLocations();
        for (int i = realmLocations.size() - 1; i >= 0 ; i--) {
            RealmLocation realmLocation = realmLocations.get(i);
            if (realmLocation != null) realmLocation.cascadeDelete();
        }
        this.deleteFromRealm();
    }

    /**
     * startIndex is inclusive and endIndex exclusive, as for List.subList; out-of-range bounds
     * throw. If no location service instance exists, nothing is handed over, though the count is
     * still logged.
     */
    public void copyLocationsToPreCheckin(int startIndex, int endIndex) {
        Realm realm = getRealm();
        List<RealmLocation> rawLocations = getRawLocations().subList(startIndex, endIndex);
        PSLocationService.getInstance().ifPresent(locationService -> locationService.addPreCheckinRealmLocations(realm, rawLocations));
        Timber.tag("psngr.trips").d("Step %d copyLocationsToPreCheckin: %d locations (indexes %d - %d)",
                getId(), rawLocations.size(), startIndex, endIndex);
    }

    /**
     * Called on the step that was split, with step being the newly added following step. Fixes
     * recorded after the new step's departure-stop arrival time are prepended to that step's
     * lists. They are not removed from this step.
     */
    public void postProcessTripStopAddition(TripStep step, Context context) {
        if (step != null && step.getId() != getId()) {
            try {
                // Copy locations to step after this one
                List<RealmLocation> rawLocationsToCopy = new ArrayList<>(), filteredLocationsToCopy = new ArrayList<>();
                Long lastSentLocationTimestamp = null;
                int lastUpdatedLocationIndex = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);
                RealmList<RealmLocation> locations = this.getRawLocations();
                if (!locations.isEmpty() && locations.size() >= lastUpdatedLocationIndex) {
                    // The send index counts fixes already sent, so the fix at index-1 is the last
                    // one sent. A send index of 5 reads raw fix 4; an index of 0 reads fix 0.
                    RealmLocation lastSentLocation = locations.get(Math.max(0, lastUpdatedLocationIndex - 1));
                    if(lastSentLocation != null) lastSentLocationTimestamp = lastSentLocation.getTimestamp();
                }

                for (RealmLocation location: this.getRawLocations()) {
                    // Millisecond timestamps are divided to seconds first. A fix at 5,999 ms
                    // becomes 5 s and is not copied when the arrival time is 5.
                    if (location.getTimestamp() / 1000L > step.getDeparture_stop().getArrival_time()) {
                        rawLocationsToCopy.add(location);
                    }
                }
                for (RealmLocation location: this.getFilteredLocations()) {
                    if (location.getTimestamp() / 1000L > step.getDeparture_stop().getArrival_time()) {
                        filteredLocationsToCopy.add(location);
                    }
                }

                if (!rawLocationsToCopy.isEmpty()) Timber.tag("psngr.trips").d("TripStep.postProcessTripStopAddition: copying %d locations from step %d to step %d", rawLocationsToCopy.size(), this.getId(), step.getId());

                Realm realm = this.getRealm();
                if (!realm.isInTransaction()) {
                    // Raw and filtered lists are written in two separate transactions, so a
                    // failure in the second leaves the first committed.
                    if (!rawLocationsToCopy.isEmpty()) realm.executeTransaction(r -> step.getRawLocations().addAll(0, rawLocationsToCopy));
                    if (!filteredLocationsToCopy.isEmpty()) realm.executeTransaction(r -> step.getFilteredLocations().addAll(0, filteredLocationsToCopy));
                } else {
                    if (!rawLocationsToCopy.isEmpty()) step.getRawLocations().addAll(0, rawLocationsToCopy);
                    if (!filteredLocationsToCopy.isEmpty()) step.getFilteredLocations().addAll(0, filteredLocationsToCopy);
                }

                // Update the index of the last sent location on the next step
                if (lastSentLocationTimestamp != null) {
                    // Recomputes the send index against the next step's list, which now begins
                    // with the copied fixes.
                    step.updateLastSentLocationIndex(lastSentLocationTimestamp, context);
                }
            } catch (Exception err) {
                Timber.tag("psngr.trips").d(err, "ERROR TripStep.postProcessTripStopAddition");
            }
        }
    }

    /**
     * Takes the transit details from the first TRANSIT step of the route. If the route has steps
     * but none is TRANSIT with details, the step's details are set to null.
     */
    public void processRouteAndSetTransitDetails() {
        Route currentRoute = this.realmGet$route();
        if (currentRoute == null) {
            return; // No route, nothing to process.
        }

        boolean transactionStarted = false;
        Realm realm = null;
        try {
            // Ensure the current object (this TripStep) is managed to perform write operations on its properties
            if (this.isManaged()) {
                realm = this.getRealm();
                if (realm != null && !realm.isInTransaction()) {
                    realm.beginTransaction();
                    transactionStarted = true;
                }
            }

            Transit_details detailsFromRouteSteps = null;
            if (currentRoute != null && currentRoute.getSteps() != null && !currentRoute.getSteps().isEmpty()) {
                for (Step step : currentRoute.getSteps()) {
                    if (step != null && "TRANSIT".equals(step.getTravel_mode()) && step.getTransit_details() != null) {
                        detailsFromRouteSteps = step.getTransit_details();
                        Timber.tag("TripStep").d("Found transit_details in route's step for TripStep ID: %d", this.getId());
                        break;
                    }
                }
                this.setTransit_details(detailsFromRouteSteps);
            } else {
                if (this.realmGet$transit_details() != null) {
                    Timber.tag("TripStep").d("Route or route.stepsTemp is null/empty. Clearing existing transit_details for TripStep ID: %d", this.getId());
                    this.setTransit_details(null);
                }
            }

            if (transactionStarted && realm != null) {
                realm.commitTransaction();
            }
        } catch (Exception e) {
            Timber.tag("TripStep").d(e, "Error in setTransitDetailsFromRoute for TripStep ID: %d", this.getId());
            // Only a transaction opened here is rolled back; a caller's transaction is left for
            // the caller to finish.
            if (transactionStarted && realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }


    /**
     * Conversion of the stored string is left to TravelMode.Companion.fromString.
     */
    public TravelMode travelMode() {
        return TravelMode.Companion.fromString(realmGet$travel_mode());
    }

    /**
     * The step id in the URL comes from this object, and the trip id is supplied by the caller.
     */
    public void postUpdateTravelMode(Context context, String tripID, String travel_mode, Integer user_vehicle, StringSelectionListener listener) throws JSONException {
        String url = "/trips/" + tripID + "/steps/" + realmGet$id() + "/update";
        JSONObject step = new JSONObject();
        JSONObject body = new JSONObject();

        // A null mode, or "unknown" in any letter case, is sent as WALKING; any other value is
        // sent unchanged.
        step.put("travel_mode", travel_mode == null || travel_mode.toUpperCase().contentEquals("UNKNOWN") ? "WALKING" : travel_mode);
        if (user_vehicle != null) step.put("vehicle", user_vehicle);

        body.put("step", step);

        // The callback does not check error. It saves the reply on a realm for the current thread,
        // closes that realm, and then always notifies the listener with an empty string.
        ApiRequests.sendWithoutView(Request.Method.POST, url, body, context, false, (response, error, message) -> {
            Realm realm = RealmManager.getThreadRealm();
            try {
                saveStepToDB(realm, context, response);
            } catch (JSONException e) {
                Timber.tag("psngr.trips").d(e,"ERROR TripStep.postUpdateTravelMode");
            }
            RealmManager.closeForCurrentThread();
            listener.onStringSelected("");
        });
    }

    /**
     * Sends only the travel mode, route and vehicle of updatedStep. The listener receives the
     * response text, or null on failure.
     */
    public static void updateStep(String tripID, String stepID, TripStep updatedStep, Context context, AnimatedImageView progress, StringSelectionListener listener) {
        String url = "/trips/" + tripID + "/steps/" + stepID + "/update";

        if (progress != null) progress.setVisibility(View.VISIBLE);
        try {
            TripStepNonRealm ts = new TripStepNonRealm(updatedStep.getTravel_mode(), updatedStep.getRoute(), updatedStep.getVehicle());
            // Without an explicit vehicle, the travel mode string is sent as the vehicle.
            if (ts.getVehicle() == null) ts.setVehicle(updatedStep.getTravel_mode());
            JSONObject step, body = new JSONObject();
            ObjectMapper o = new ObjectMapper();
            // With empty-bean failure turned off, an object with nothing to serialise becomes {}
            // instead of an exception.
            o.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            step = new JSONObject(o.writeValueAsString(ts));
            body.put("step", step);

            // If the serialised step has no keys, no request is made and the listener is not
            // called.
            if (step.keys().hasNext()) {
                // Only update step when there are changes
                ApiRequests.sendWithView(Request.Method.POST, url, body, context, progress, false, (response, error, message) -> {
                    if (response != null) listener.onStringSelected(response.toString());
                    else {
                        listener.onStringSelected(null);
                        if (error != null && error.networkResponse != null)
                            Timber.tag("psngr.trips").d(error, "ERROR updateStep: %s", error.networkResponse);
                    }
                    if (progress != null) progress.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR updateStep");
            listener.onStringSelected(null);
        }
    }

    /**
     * Keeps the order of rawLocations, one Location per stored fix.
     */
    public ArrayList<Location> getRawLocationsAsLocationArraylist() {
        ArrayList<Location> rawLocationsNew = new ArrayList<>();
        for (RealmLocation realmLocation : this.getRawLocations()) {
            rawLocationsNew.add(realmLocation.getLocationObject());
        }
        return rawLocationsNew;
    }

    /**
     * While the step is open, the result is the geodesic length in meters along the filtered path,
     * for example about 100 for two fixes 100 m apart. Once an arrival stop exists, it is the
     * server's moving_distance.
     */
    public Double calculateStepLength() {
        if (this.getArrival_stop() == null) {
            // During the trip
            ArrayList<LatLng> latLngs = PassengerUtils.toLatLngList(this.getFilteredLocations());
            return SphericalUtil.computeLength(latLngs);
        }
        return (double) this.getMoving_distance();
    }

    public Boolean canAddArrivalStop() {
        if (this.realmGet$arrival_stop() != null) {
            return false;
        }
        Double distance = simpleBoundingBoxDistance();
        // Java binds && tighter than ||, so this reads (distance > limit and departure time set)
        // or length > limit. A step already longer than the limit qualifies even without a
        // departure time.
        boolean result = distance > PSTrip.kPSInterPitStopDistance.floatValue() && this.realmGet$departure_stop().getDeparture_time() != null || getLength() > PSTrip.kPSInterPitStopDistance.floatValue();
        Timber.tag("psngr.trips").d("TripStep.canAddArrivalStop %b: step %s last location %.0f meters from departure stop, step length: %.0f (%d locations)", result, this.getId(), distance, this.getLength(), this.getFilteredLocations().size());
        return result;
    }

    public String transitLineName() {
        Transit_details transit_details = this.getTransit_details();
        if (transit_details == null) {
            try {
                // Falls back to the first route step's details; a missing route or an empty step
                // list raises an exception, which is ignored, leaving null.
                transit_details = this.getRoute().getSteps().get(0).getTransit_details();
            } catch (Exception ignore) { }
        }
        if (transit_details != null && transit_details.getLine() != null) {
            // The short line name is preferred; otherwise the full name is returned, which may
            // itself be null.
            if (transit_details.getLine().getShort_name() != null) {
                return transit_details.getLine().getShort_name();
            } else {
                return transit_details.getLine().getName();
            }
        }
        return null;
    }

    public Optional<Location> getLastRawLocation() {
        RealmList<RealmLocation> locations = getRawLocations();
        if (locations == null || locations.isEmpty()) return Optional.empty();
        return Optional.of(locations.last().getLocationObject());
    }

    /**
     * True once the last raw fix lies beyond defaultRadius from the departure stop, or once the
     * server's moving distance exceeds that radius. filterIncomingLocations relies on this to
     * switch thresholds.
     */
    public Boolean hasStarted() {
        return simpleBoundingBoxDistance() > PassengerUtils.defaultRadius || getMoving_distance() > PassengerUtils.defaultRadius;
    }

    public String getUserVehicleIconKey() {
        // Selected user vehicle icon key
        List<?> vehicleClassForIcon = List.of(VehicleClassType.SCOOTER.getValue(), VehicleClassType.MOTORCYCLE.getValue());
        UserVehicle stepUserVehicle = getUser_vehicle();
        if (stepUserVehicle != null && stepUserVehicle.getVclass() != null) {
            if (vehicleClassForIcon.contains(stepUserVehicle.getVclass().getId())) {
                VehicleClass selectedVehicle = getRealm().where(VehicleClass.class).equalTo("id", String.valueOf(VehicleClassType.SCOOTER.getValue())).findFirst();
                if (selectedVehicle != null && selectedVehicle.getName() != null) return selectedVehicle.getName();
            }
        } else if (this.getVehicle() != null) {
            return this.getVehicle();
        }
        // Throws if travel_mode is null, since it is upper-cased without a check.
        return this.getTravel_mode().toUpperCase();
    }

    // endregion

    @Override
    public String toString() {
        // Prints the scalar fields and the direct children; revised, transit details, mileage
        // expenses and the location lists are omitted.
        return "TripStep{" +
                "id=" + realmGet$id() +
                ", travel_mode='" + realmGet$travel_mode() + '\'' +
                ", moving_time='" + realmGet$moving_time() + '\'' +
                ", moving_distance='" + realmGet$moving_distance() + '\'' +
                ", polyline='" + realmGet$polyline() + '\'' +
                ", vehicle='" + realmGet$vehicle() + '\'' +
                ", route='" + realmGet$route() + '\'' +
                ", trip_id='" + realmGet$trip_id() + '\'' +
                ", departure_stop='" + realmGet$departure_stop() + '\'' +
                ", arrival_stop='" + realmGet$arrival_stop() + '\'' +
                ", user_vehicle='" + (realmGet$user_vehicle() != null ? realmGet$user_vehicle().toString() : "") + '\'' +
                ", plannedLength='" + realmGet$plannedLength() + '\'' +
                ", length='" + realmGet$length() + '\'' +
                '}';
    }

    public void setTravel_mode(String travel_mode) {
        realmSet$travel_mode(travel_mode);
    }

    public void setMoving_time(int moving_time) {
        realmSet$moving_time(moving_time);
    }

    public void setMoving_distance(int moving_distance) {
        realmSet$moving_distance(moving_distance);
    }

    public void setPolyline(Polyline polyline) {
        // The current polyline is deleted with no identity check, so replacing a managed one needs
        // a write transaction. Passing the polyline already held would delete it before it is
        // reassigned.
        if (this.realmGet$polyline() != null && this.realmGet$polyline().isManaged()) {
            this.realmGet$polyline().deleteFromRealm();
        }
        realmSet$polyline(polyline);
    }

    public void setVehicle(String vehicle) {
        realmSet$vehicle(vehicle);
    }

    public void setRoute(Route route) {
        // The old route and its children are deleted before the new one is set; as with the
        // polyline, there is no identity check.
        if (this.realmGet$route() != null && this.realmGet$route().isManaged()) {
            this.realmGet$route().cascadeDelete();
        }
        realmSet$route(route);
    }

    public void setTrip_id(int trip_id) {
        realmSet$trip_id(trip_id);
    }

    public void setDeparture_stop(TripStop departure_stop) {
        // Unlike the polyline and route setters, the old stop is deleted only when the new one is
        // not equal to it, so setting the same stop keeps it.
        if (realmGet$departure_stop() != null && realmGet$departure_stop().isManaged() && !realmGet$departure_stop().equals(departure_stop)) {
            realmGet$departure_stop().cascadeDelete();
        }
        realmSet$departure_stop(departure_stop);
    }

    public void setArrival_stop(TripStop arrival_stop) {
        if (realmGet$arrival_stop() != null && realmGet$arrival_stop().isManaged() && !realmGet$arrival_stop().equals(arrival_stop)) {
            realmGet$arrival_stop().cascadeDelete();
        }
        realmSet$arrival_stop(arrival_stop);
    }
    public void setUser_vehicle(UserVehicle user_vehicle) {
        realmSet$user_vehicle(user_vehicle);
    }

    public void setId(int id) { realmSet$id(id); }

    public void setTransit_details(Transit_details transit_details) {
        // Deletes the previous details whenever they are not equal to the new ones, with no
        // managed check before cascadeDelete.
        if (realmGet$transit_details() != null &&
                !realmGet$transit_details().equals(transit_details)) {
            realmGet$transit_details().cascadeDelete();
        }
        realmSet$transit_details(transit_details);
    }

    public void setLength(double length) { realmSet$length(length); }

    /**
     * Replaces all raw fixes, deleting the old ones from Realm first. When no transaction is
     * running it opens one; clearRawLocations then sees that transaction and does not open its
     * own.
     */
    public void setRawLocations(List<RealmLocation> rawLocations) {
        Realm realm = getRealm();
        if (!realm.isInTransaction()) {
            realm.executeTransaction(r -> {
                clearRawLocations();
                realmGet$rawLocations().addAll(getRealm().copyToRealm(rawLocations));
            });
        } else {
            clearRawLocations();
            realmGet$rawLocations().addAll(getRealm().copyToRealm(rawLocations));
        }
    }

    /**
     * Has no transaction handling of its own and calls getRealm, so it needs a managed step inside
     * a running write transaction.
     */
    public void setFilteredLocations(ArrayList<RealmLocation> filteredLocations) {
        clearFilteredLocations();
        realmGet$filteredLocations().addAll(getRealm().copyToRealm(filteredLocations));
    }

    public void setRevised(Integer revised) {
        realmSet$revised(revised);
    }

    public void setMileage_expenses(MileageExpenses mileage_expenses) {
        realmSet$mileage_expenses(mileage_expenses);
    }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public int getMoving_time() {
        return realmGet$moving_time();
    }

    public int getMoving_distance() {
        return realmGet$moving_distance();
    }

    /**
     * The length is taken from the tracked value until an arrival stop exists, and from the
     * server's moving_distance after that.
     */
    public double getLength() {
        if (this.realmGet$arrival_stop() == null) {
            return realmGet$length();
        } else return realmGet$moving_distance();
    }

    public Polyline getPolyline() {
        return realmGet$polyline();
    }

    public String getVehicle() {
        return realmGet$vehicle();
    }

    public Route getRoute() {
        return realmGet$route();
    }

    public int getTrip_id() {
        return realmGet$trip_id();
    }

    public TripStop getDeparture_stop() {
        return realmGet$departure_stop();
    }

    public TripStop getArrival_stop() {
        return realmGet$arrival_stop();
    }

    public int getId() { return realmGet$id(); }

    public Transit_details getTransit_details() {
        return realmGet$transit_details();
    }

    public RealmList<RealmLocation> getFilteredLocations() { return realmGet$filteredLocations(); }

    public RealmList<RealmLocation> getRawLocations() {
        return realmGet$rawLocations();
    }

    public UserVehicle getUser_vehicle() {
        return realmGet$user_vehicle();
    }

    public int getPlannedLength() { return realmGet$plannedLength(); }

    /**
     * May return null; see the revised field.
     */
    public Integer getRevised() { return realmGet$revised(); }

    public MileageExpenses getMileage_expenses() { return realmGet$mileage_expenses(); }

    /**
     * The realmGet$ and realmSet$ methods below read and write the Java fields directly; the
     * public getters and setters go through them so that a generated proxy can supply the stored
     * values.
     */
    @Override
    public String realmGet$travel_mode() {
        return travel_mode;
    }

    @Override
    public void realmSet$travel_mode(String value) {
        travel_mode = value;
    }

    @Override
    public int realmGet$moving_time() {
        return moving_time;
    }

    @Override
    public void realmSet$moving_time(int value) {
        moving_time = value;
    }

    @Override
    public int realmGet$moving_distance() {
        return moving_distance;
    }

    @Override
    public void realmSet$moving_distance(int value) {
        moving_distance = value;
    }

    @Override
    public double realmGet$length() {
        return length;
    }

    @Override
    public void realmSet$length(double length) {
        this.length = length;
    }

    @Override
    public Polyline realmGet$polyline() {
        return polyline;
    }

    @Override
    public void realmSet$polyline(Polyline value) {
        polyline = value;
    }

    @Override
    public String realmGet$vehicle() {
        return vehicle;
    }

    @Override
    public void realmSet$vehicle(String value) {
        vehicle = value;
    }

    @Override
    public Route realmGet$route() {
        return route;
    }

    @Override
    public void realmSet$route(Route value) {
        route = value;
    }

    @Override
    public int realmGet$trip_id() {
        return trip_id;
    }

    @Override
    public void realmSet$trip_id(int value) {
        trip_id = value;
    }

    @Override
    public TripStop realmGet$departure_stop() {
        return departure_stop;
    }

    @Override
    public void realmSet$departure_stop(TripStop value) {
        departure_stop = value;
    }

    @Override
    public TripStop realmGet$arrival_stop() {
        return arrival_stop;
    }

    @Override
    public void realmSet$arrival_stop(TripStop value) {
        arrival_stop = value;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public Transit_details realmGet$transit_details() {
        return transit_details;
    }

    @Override
    public void realmSet$transit_details(Transit_details value) {
        transit_details = value;
    }

    /**
     * Returned as a raw RealmList type, as declared by the proxy interface; getFilteredLocations
     * narrows it to RealmList<RealmLocation>.
     */
    @Override
    public RealmList realmGet$filteredLocations() {
        return filteredLocations;
    }

    @Override
    public void realmSet$filteredLocations(RealmList<RealmLocation> filteredLocations) {
        this.filteredLocations = filteredLocations;
    }

    @Override
    public RealmList realmGet$rawLocations() {
        return rawLocations;
    }

    @Override
    public void realmSet$rawLocations(RealmList<RealmLocation> rawLocations) {
        this.rawLocations = rawLocations;
    }

    @Override
    public UserVehicle realmGet$user_vehicle() {
        return user_vehicle;
    }

    @Override
    public void realmSet$user_vehicle(UserVehicle value) {
        user_vehicle = value;
    }

    @Override
    public int realmGet$plannedLength() {
        return plannedLength;
    }

    @Override
    public void realmSet$plannedLength(int value) {
        plannedLength = value;
    }

    @Override
    public void realmSet$revised(Integer revised) {
        this.revised = revised;
    }

    @Override
    public Integer realmGet$revised() {
        return revised;
    }

    @Override
    public void realmSet$mileage_expenses(MileageExpenses value) {
        this.mileage_expenses = value;
    }

    @Override
    public MileageExpenses realmGet$mileage_expenses() {
        return mileage_expenses;
    }
}
