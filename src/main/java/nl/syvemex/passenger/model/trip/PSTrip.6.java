package nl.syvemex.passenger.model.trip;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;

import io.realm.P;
import io.realm.RealmList;
import io.realm.f0;
import io.realm.i0;
import io.realm.z2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSTrip extends f0 implements Serializable, Cacheable, z2 {

    private PSTripCacheableProperties cacheableProperties;
    @Expose
    private String vehicle;

    public void continueUpdatingActiveTrip(final Context context, final ResponseCallback callback, int CheckInMinutes, int maxDistanceOffset) {
        final PSTrip trip = this;
        final String tripId = trip.getId();
        String url = "https://api.trips.example/api/v3/trips/" + tripId + "/update";
        try {
            // The body is built once before sending because the timeout path queues this exact
            // object. A JSONException here ends with the callback receiving three nulls.
            JSONObject body = getUpdateParams(context, CheckInMinutes, maxDistanceOffset);
            ApiRequests.sendWithoutView(1, url, body, context, true, (response, error, responseString) -> {
                if (response == null) {
                    if (error != null && error.networkResponse != null) {
                        try {
                            int httpStatus = error.networkResponse.statusCode;
                            if (httpStatus != 404 && httpStatus != 403) {
                                if (callback != null) {
                                    callback.onResponse(null, error, responseString);
                                }
                                return;
                            }
                            // Only 403 and 404 are routed to postProcessHttpError, and its result
                            // is what reaches the callback. Any other HTTP status is passed to the
                            // callback unchanged.
                            PSTrip.postProcessHttpError(context, tripId, (response1, error1, responseString1) -> {
                                if (callback != null) {
                                    callback.onResponse(response1, error1, responseString1);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            timber.log.a.i("psngr.trips").d(e, "ERROR updating active trip 4");
                            return;
                        }
                    }
                    // With no HTTP response at all, a timeout or lost connection queues the same
                    // request body together with the last step id, so the update can be sent
                    // later. The trip is read by id from the realm of the thread running this
                    // callback.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        PSTrip mTrip = getTripByID(RealmManager.getThreadRealm(), tripId);
                        Integer lastStepId = mTrip.lastStep().getId();
                        mTrip.SetUpdateToQueue(context, body, lastStepId, CheckInMinutes, maxDistanceOffset);
                        RealmManager.closeForCurrentThread();
                    }
                    if (callback != null) {
                        callback.onResponse(null, error, responseString);
                    }
                } else {
                    try {
                        P realm = RealmManager.getThreadRealm();
                        int httpStatus = 0;
                        if (error != null && error.networkResponse != null) {
                            httpStatus = error.networkResponse.statusCode;
                        }
                        // A body that contains "201" and carries both "trip" and "new_trip" means
                        // the server ended this trip and opened a new one. The new trip is saved
                        // first so completion handling can receive it, and only then is the ended
                        // trip's own JSON saved.
                        if (responseString != null && responseString.contains("201") && response.has("trip") && response.has("new_trip")) {
                            JSONObject jsonTrip = response.getJSONObject("trip");
                            JSONObject jsonNewTrip = response.getJSONObject("new_trip");
                            if (error == null) {
                                realm.beginTransaction();
                                PSTrip endedATrip = getTripByID(realm, tripId);
                                PSTrip newTrip = PSTrip.saveTripDetails(realm, jsonNewTrip);
                                endedATrip.handleTripCompletionAfterLocationsUpdate(maxDistanceOffset, newTrip, context);
                                PSTrip.saveTripDetails(realm, jsonTrip);
                                realm.b0();
                            }
                        } else if (error != null && error.networkResponse != null && (httpStatus == 403 || httpStatus == 404)) {
                            PSTrip.postProcessHttpError(context, tripId, (response1, error1, responseString1) -> {
                                if (callback != null) {
                                    callback.onResponse(response1, error1, responseString1);
                                }
                            });
                            RealmManager.closeForCurrentThread();
                            return;
                        } else if (PassengerUtils.isValidResponse(response)) {
                            PSTrip mTrip = getTripByID(realm, tripId);
                            if (mTrip != null && response.has("trip")) {
                                mTrip.updateFromJsonAndHandleLastStepReplacement(response.getJSONObject("trip"));
                                // A trip the server reports as no longer active is completed here
                                // with no follow-up trip.
                                if (!mTrip.isActive()) {
                                    mTrip.handleTripCompletionAfterLocationsUpdate(maxDistanceOffset, null, context);
                                }
                            }
                        }
                        RealmManager.closeForCurrentThread();
                        if (callback != null) {
                            callback.onResponse(response, error, responseString);
                        }
                    } catch (Exception e) {
                        timber.log.a.i("psngr.trips").d(e, "Error updating active trip 3");
                        if (callback != null) {
                            callback.onResponse(response, null, null);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            timber.log.a.i("psngr.trips").d(e, "Error updating active trip 6");
            if (callback != null) {
                callback.onResponse(null, null, null);
            }
        }
    }

    public Integer copyUnsentLocationsToStep(int startIndex, TripStep nextStep) {
        Integer copyLen = 0;
        RealmList<RealmLocation> completedTripLocations = lastStep().getRawLocations();
        // A start index at or past the end copies nothing and returns 0.
        if (startIndex >= completedTripLocations.size()) return copyLen;
        List<RealmLocation> locationsToCopy = completedTripLocations.subList(startIndex, completedTripLocations.size() - 1);
        String copyDestinationDesc = "";
        // normal case -- unsent locations are copied over to the new active step
        if (nextStep != null) {
            copyLen = nextStep.addRealmLocations(locationsToCopy);
            copyDestinationDesc = "new active trip " + nextStep.getTrip_id();
        } else {
            // pre-check-in case -- no active trip yet, we copy the unsent locations to the pre-check-in buffer
            P realm = this.getRealm();
            if (PSLocationService.tryStartService().isPresent()) {
                PSLocationService locationService = (PSLocationService) PSLocationService.tryStartService().get();
                copyLen = locationService.addLocationsAsRealm(realm, locationsToCopy);
                // The buffer is re-sorted after the append, since the copied locations are added
                // at its end.
                locationService.sortRawLocations(realm);
            }
            copyDestinationDesc = "pre-check-in buffer";
        }
        if (copyLen > 0)
            timber.log.a.i("psngr.trips").a("Copied %d locations from completed trip %s into %s", copyLen, this.getId(), copyDestinationDesc);
        return copyLen;
    }


    /**
     * Posting to the main looper lets this be called from any thread while the popup is still
     * shown on the main thread.
     */
    public void createPopupNotification(Context c, TripStep step) {
        new Handler(Looper.getMainLooper())
                .post(() -> showPopupNotification(c, step));
    }


    @Override
    public void didUpdate(VolleyError error) {
        // Runs only after a successful update, and needs a snapshot from before the change; with
        // no snapshot there is nothing to compare and nothing is cleared.
        if (error == null) {
            PSTripCacheableProperties cached = getCacheableProperties();
            if (cached == null) return;

            // isValid is checked before any managed field is read, so a deleted trip counts as
            // having no expense and no tags.
            boolean hasExpense = this.isValid() && (this.getMileage_expenses().getValue() > 0f);
            boolean hadExpense = cached.getMileageExpensesValue() > 0f;
            boolean hasTag = this.isValid() && !this.getTags().isEmpty();
            boolean hadTag = !cached.getTagNames().isEmpty();
            // Both lists are sorted before comparing, so only tag order is ignored; a changed
            // duplicate count still counts as different.
            boolean hasSameTagNames = cached.getTagNames().stream().sorted().collect(Collectors.toList())
                    .equals(this.getTags().stream().map(Tag::getName).sorted().collect(Collectors.toList()));

            RealmList<Integer> currentVehicleIds = this.isValid() ? new RealmList<>(this.getTrip_vehicles().stream().map(UserVehicle::getId).collect(Collectors.toList()).toArray(new Integer[this.getTrip_vehicles().size()])) : new RealmList<Integer>();
            boolean hasSameVehicleIds = cached.getUserVehicleIds().equals(currentVehicleIds);

            P realm = RealmManager.getThreadRealm();

            boolean invalidateAll = false;
            // A trip that is no longer valid, has no status, or is "aborted" leaves every list it
            // was in. This clears All and Deleted, plus whichever side it used to be on, which is
            // read from the cached snapshot because the live fields may be unreadable.
            if (!this.isValid() || (this.getStatus() == null) || this.getStatus().contentEquals("aborted")) {
                TimelineCache.getInstance().invalidate(TripsTimelineType.All, cached.getYear(), realm);
                TimelineCache.getInstance().invalidate(TripsTimelineType.Deleted, cached.getYear(), realm);
                if (hadTag) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Tags, cached.getYear(), realm);
                } else {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Unclassified, cached.getYear(), realm);
                }
                if (hadExpense) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Expensed, cached.getYear(), realm);
                } else {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Nonexpensed, cached.getYear(), realm);
                }
                if (!hasSameVehicleIds) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Vehicles, cached.getYear(), realm);
                }

            } else {
                // The expense state flipped, so the trip moves between the Expensed and
                // Nonexpensed lists, and All must be rebuilt too.
                if ((hadExpense && !hasExpense) || (!hadExpense && hasExpense)) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Nonexpensed, cached.getYear(), realm);
                    invalidateAll = true;
                }
                // Expensed is cleared whenever either state had an expense, because the amount
                // shown there may have changed even without a flip.
                if (hadExpense || hasExpense) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Expensed, cached.getYear(), realm);
                }
                if ((hadTag && !hasTag) || (hasTag && !hadTag)) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Unclassified, cached.getYear(), realm);
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Tags, cached.getYear(), realm);
                    invalidateAll = true;
                } else if (!hasSameTagNames) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Tags, cached.getYear(), realm);
                    TripFilters.getInstance().reinitOptions();
                    invalidateAll = true;
                }
                if (!hasSameVehicleIds) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.Vehicles, cached.getYear(), realm);
                }
                if (invalidateAll) {
                    TimelineCache.getInstance().invalidate(TripsTimelineType.All, cached.getYear(), realm);
                }
            }
            RealmManager.closeForCurrentThread();
        }

    }

    public TripStep dominantStep() {
        ArrayList<TripStep> tripSteps = new ArrayList<TripStep>(realmGet$steps());
        if (!tripSteps.isEmpty()) {
            // Orders steps by moving distance, largest first, so the first element is the step
            // that moved furthest. Null is returned when there are no steps.
            tripSteps.sort((reported, compared) -> (reported.getMoving_distance() < compared.getMoving_distance()) ? 1 : -1);
            return tripSteps.get(0);
        }

        return null;
    }

    public ArrayList<String> expenseTags() {
        ArrayList<String> tags = new ArrayList<>();
        // A missing or UNKNOWN travel mode (in any letter case) yields only the default business
        // tag. Otherwise each rate tag appears once, prefixed with "#".
        if (this.realmGet$travel_mode() == null || this.realmGet$travel_mode().toUpperCase().contentEquals("UNKNOWN")) {
            String defaultTag = ExpenseTagUtils.defaultBusinessTag(AppState.appContext);
            tags.add("#" + defaultTag);
        } else {
            List<MileageRates> vehicleRates = getMileageRates();
            for (MileageRates rate : vehicleRates) {
                if (!tags.contains("#" + rate.getTag())) {
                    tags.add("#" + rate.getTag());
                }
            }
        }
        return tags;
    }

    public TripStep firstTripStep() {
        if (realmGet$steps() != null && !realmGet$steps().isEmpty()) {
            return (TripStep) realmGet$steps().get(0);
        }
        return null;
    }

    public TripStop firstTripStop() {
        if (firstTripStep() == null) {
            return null;
        }
        return firstTripStep().getDeparture_stop();
    }

    public void forceResolveUnknownTravelMode(Context ctx, StringSelectionListener callback) {
        String currentTripID_Saved = this.realmGet$id();
        // get previous trip's travel mode, force current trip to copy it
        fetchLastCompletedTrip(ctx, (response, error, responseString) -> {
            P realm = RealmManager.getThreadRealm();
            // Stays "WALKING" when the server returns no trips.
            String sameTravelModeAsLastCompletedTrip = "WALKING";
            if (!PassengerUtils.isValidResponse(response)) {
                // invalid response: report the failure to the listener
                timber.log.a.i("psngr.trips").a("Forcing UNKNOWN travel mode to %s", sameTravelModeAsLastCompletedTrip);
                callback.onSelected("");
                RealmManager.closeForCurrentThread();
                return;
            }
            UserVehicle sameVehicleAsLastCompletedTrip = null;
            try {
                if (response != null && response.has("trips")) {
                    JSONArray arr = response.getJSONArray("trips");
                    ArrayList<PSTrip> updatedTrips = new ArrayList<>(updateTripObjects(realm, arr));
                    if (!updatedTrips.isEmpty()) {
                        sameTravelModeAsLastCompletedTrip = updatedTrips.get(0).getTravel_mode();
                        i0 vehiclesOfSameType = UserVehicle.lastUsedVehicles(realm, sameTravelModeAsLastCompletedTrip);
                        if (vehiclesOfSameType != null && !vehiclesOfSameType.isEmpty()) {
                            sameVehicleAsLastCompletedTrip = (UserVehicle) vehiclesOfSameType.get(0);
                        }
                    }
                    timber.log.a.i("psngr.trips").a("Forcing UNKNOWN travel mode to %s, same as last completed trip %s", sameTravelModeAsLastCompletedTrip, currentTripID_Saved);
                }
            } catch (Exception e) {
                timber.log.a.i("psngr.trips").d(e, "ERROR forceResolveUnknownTravelMode");
            }
            try {
                PSTrip curTrip = PSTrip.getTripByID(realm, currentTripID_Saved);
                TripStep step = curTrip.lastStep();
                step.postUpdateTravelMode(ctx, currentTripID_Saved, sameTravelModeAsLastCompletedTrip, sameVehicleAsLastCompletedTrip != null ? sameVehicleAsLastCompletedTrip.getId() : null, callback);

            } catch (JSONException e) {
                timber.log.a.i("psngr.trips").d(e, "ERROR postUpdateTravelMode");
                callback.onSelected("");
            }
            RealmManager.closeForCurrentThread();
        });

    }

    public String getApp_uuid() {
        return realmGet$app_uuid();
    }

    public Integer getApproval_status() {
        // A missing approval status reads as 4, so this never returns null.
        return realmGet$approval_status() != null ? realmGet$approval_status() : 4;
    }

    public Date getArrivalTime() {
        if (realmGet$arrival_time() != null) {
            // Stored as Unix seconds; for example 90 becomes 90000 ms.
            return new Date(realmGet$arrival_time() * 1000L);
        }
        return null;
    }

    public Long getArrival_time() {
        return realmGet$arrival_time();
    }

    public BeaconDevice getBeacon() {
        return realmGet$beacon();
    }

    public PSTripCacheableProperties getCacheableProperties() {
        return realmGet$cacheableProperties();
    }

    /**
     * Unlike expenseTags, these tags carry no "#" prefix. Vehicle ids that no longer resolve are
     * skipped, and on an error the tags gathered so far are returned.
     */
    public ArrayList<String> getCustomMileageRateTags() {
        ArrayList<String> tags = new ArrayList<>();
        try {
            for (Integer userVehicleId : getUser_vehicles()) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(getRealm(), userVehicleId);
                if (userVehicle == null) continue;
                if (!userVehicle.getMileage_rates().isEmpty()) {
                    for (MileageRates rate : userVehicle.getMileage_rates()) {
                        if (!tags.contains(rate.getTag())) {
                            tags.add(rate.getTag());
                        }
                    }
                }
            }
        } catch (Exception e) {
            timber.log.a.i("psngr.trips").d(e, "ERROR getCustomMileageRateTags");
        }
        return tags;
    }

    public Date getDepartureTime() {
        if (realmGet$departure_time() != null) {
            return new Date(realmGet$departure_time() * 1000L);
        }
        return null;
    }

    public Long getDeparture_time() {
        return realmGet$departure_time();
    }

    public Destination getDestination() {
        return realmGet$destination();
    }

    public PSTrip getDriver_trip() {
        return realmGet$driver_trip();
    }

    public Location getEndLocation() {
        Location endLocation = null;
        if (this.getDestination() != null) {
            // Null when there is no destination. The provider name is left empty because only the
            // coordinates are used.
            endLocation = new Location("");
            CoordLocation destinationLocation = this.getDestination().getLocation();
            endLocation.setLatitude(destinationLocation.getLat());
            endLocation.setLongitude(destinationLocation.getLng());
        }
        return endLocation;
    }

    public Group getGroup() {
        return realmGet$group();
    }

    public String getId() {
        return realmGet$id();
    }

    public Boolean getIs_driver() {
        return realmGet$is_driver() != null ? realmGet$is_driver() : false;
    }

    public double getLast_updated() {
        return realmGet$last_updated();
    }

    public Integer getMerge_with() {
        return realmGet$merge_with();
    }

    public List<MileageRates> getMileageRates() {
        List<MileageRates> vehicleRates = usedVehiclesMileageRates();
        // Rates from the used vehicles take priority; the travel mode's rates are used only when
        // the vehicles have none.
        if (vehicleRates.isEmpty()) {
            return MileageRates.mileageRatesForTravelMode(getRealm(), getTravel_mode());
        }
        return vehicleRates;
    }

    public MileageExpenses getMileage_expenses() {
        return realmGet$mileage_expenses();
    }

    public ArrayList<NextLocation> getNextPlannedLocations() {
        TripStep trip_step = this.lastStep();
        ArrayList<NextLocation> next_loc_array = new ArrayList<>();
        try {
            // A missing or empty route gives an empty list.
            if (trip_step.getRoute() == null || trip_step.getRoute().getSteps() == null || trip_step.getRoute().getSteps().isEmpty()) {
                return next_loc_array;
            }
            ArrayList<Step> steps = new ArrayList<>(trip_step.getRoute().getSteps());
            if (!steps.isEmpty()) {
                Integer current_location_lapsed_duration = 0;
                double total_duration = trip_step.getRoute().getDuration().getValue();
                Integer total_duration_since_river_midnight = Integer.valueOf(trip_step.getRoute().getDeparture_time().getValue());
                for (int i = 0; i < steps.size(); i++) {
                    CoordLocation next_end_location = steps.get(i).getEnd_location();
                    if (next_end_location != null) {
                        Location next_loc_object = new Location("");
                        next_loc_object.setLatitude(next_end_location.getLat());
                        next_loc_object.setLongitude(next_end_location.getLng());

                        current_location_lapsed_duration += steps.get(i).getDuration().getValue();

                        ArrayList<LatLng> polyline = new ArrayList<>(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));

                        if (i < steps.size() - 1) {
                            Integer iter_departure_time = null;
                            if (steps.get(i + 1).getTransit_details() != null &&
                                    steps.get(i + 1).getTransit_details() != null &&
                                    steps.get(i + 1).getTransit_details().getDeparture_time() != null &&
                                    steps.get(i + 1).getTransit_details().getDeparture_time().getValue() != null) {
                                iter_departure_time = Integer.valueOf(steps.get(i + 1).getTransit_details().getDeparture_time().getValue());
                            } else if (i == 0) {
                                iter_departure_time = trip_step.getDeparture_stop().getDeparture_time();
                            } else if (steps.get(i - 1).getTransit_details() != null &&
                                    steps.get(i - 1).getTransit_details().getArrival_time() != null &&
                                    steps.get(i - 1).getTransit_details().getArrival_time().getValue() != null) {
                                iter_departure_time = Integer.valueOf(steps.get(i - 1).getTransit_details().getArrival_time().getValue());
                            }

                            if (iter_departure_time != null) {
                                // waiting time before the next departure, never negative
                                int iter_time_since_river_midnight = total_duration_since_river_midnight + current_location_lapsed_duration;
                                double wait_time_for_public_transport = Math.max(iter_time_since_river_midnight - iter_departure_time, 0);

                                Next_Step associated_next_step = PassengerUtils.getNextStepFrom(new RouteNonRealm(trip_step.getRoute()), i + 1);
                                NextLocation next_loc = null;
                                if (associated_next_step != null) {
                                    // Progress is elapsed over total duration, capped at 1. For
                                    // example, 300 s of a 1200 s route gives 0.25.
                                    next_loc = new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / (double) total_duration, 1), associated_next_step, wait_time_for_public_transport, polyline);
                                } else {
                                    next_loc = new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / (double) total_duration, 1), wait_time_for_public_transport, polyline);
                                }
                                next_loc_array.add(next_loc);
                            } else {
                                next_loc_array.add(new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / (double) total_duration, 1), Double.valueOf(0), polyline));
                            }
                        } else {
                            next_loc_array.add(new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / (double) total_duration, 1), Double.valueOf(0), polyline));
                        }

                    }
                }
            }
        } catch (Exception e) {
            timber.log.a.i("psngr.trips").d(e, "ERROR getNextPlannedLocations");
        }
        return next_loc_array;
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public PSTripCacheableProperties getOrCreateCacheableProperties() {
        if (this.realmGet$cacheableProperties() != null) {
            return this.realmGet$cacheableProperties();
        }
        PSTripCacheableProperties cacheData = new PSTripCacheableProperties();
        // The cache id is the trip id parsed as an integer, so a non-numeric id throws
        // NumberFormatException.
        cacheData.setId(Integer.valueOf(this.getId()));
        return (PSTripCacheableProperties) getRealm().b1(cacheData);
    }

    public Destination getOrigin() {
        return realmGet$origin();
    }

    public Owner_data getOwner() {
        return realmGet$owner();
    }

}
