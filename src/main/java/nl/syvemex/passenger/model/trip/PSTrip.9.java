package nl.syvemex.passenger.model.trip;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import com.android.volley.Request;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.DriversResponseListener;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Trip stored in Realm. On a managed instance the fields themselves hold no data, so reads and
 * writes go through the realmGet$ and realmSet$ accessors or the getters and setters built on
 * them.
 */
public class PSTrip extends RealmObject implements Serializable, Cacheable, nl_syvemex_passenger_model_trip_PSTripRealmProxyInterface
{
    /*
    Time duration filters for checking out
     */
    public static Long kPSShortTimeForCheckout = 300L;
    /**
     * The long filter is twelve times the short one; stationaryDurationForCheckoutAtPlace chooses
     * between them.
     */
    public static Long kPSLongTimeForCheckout = 3600L;

    @Expose
    private String id;
    @Expose
    private String vehicle;
    @Expose
    private Destination destination;

    /**
     * The new step is looked up only after the steps are handed to the realm. Post-processing runs
     * only when that step exists and is not already the trip's last step. lastStep() must not be
     * null here.
     */
    public void resolveNewStep(RealmList<TripStep> steps, int stepId)
    {
        this.getRealm().q1(realm -> _lambda$resolveNewStep$29(steps, realm));

        TripStep newStep = TripStep.getTripStepByID(this.getRealm(), stepId);

        if (newStep != null && this.lastStep().getId() != stepId)
            newStep.postProcessTripStopAddition(this.lastStep(), AppState.pitstopAdditionMode);
    }

    /**
     * Returns false only when tracking is not allowed. With queued offline requests it only
     * schedules their dispatch. With a destinations, pitstops or trips request in flight it does
     * nothing. Both of these cases report true although no stop is added.
     */
    public boolean resolvePlaceForStationaryLocationAndAddPitStop(Context context, Location location, boolean forceCheckOut)
    {
        // The id is kept as a plain string because the callback re-reads the trip from the realm
        // of the thread it runs on; Realm objects may not be used across threads.
        String theID = this.realmGet$id();

        if (!PassengerUtils.isTrackingAllowed(context))
        {
            Timber.tag("psngr.trips").o("add pitstop NO INTERNET CONNECTION. Skipping.");
            return false;
        }
        if (OfflineService.getInstance(context).hasPendingRequests())
        {
            OfflineService.getInstance(context).scheduleDispatch(null);
            return true;
        }
        if (PSApplicationClass.getInstance().anyPathInFlight(Arrays.asList("destinations", "pitstops", "trips/")))
        {
            return true;
        }

        // When the server returns no nearby place, the device geocoder builds a local Destination
        // from the first address. If that also fails, the destination stays null and a pitstop
        // without a place is added.
        return Destination.getNearestDestination(context, null, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), response ->
                {
                    Destination theDestination = null;

                    if (response != null && !response.isEmpty())
                    {
                        theDestination = response.get(0);
                    } else
                    {
                        try
                        {
                            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                            if (addresses != null && !addresses.isEmpty())
                            {
                                String address = "";
                                String addressShort;

                                if (addresses.get(0).getMaxAddressLineIndex() > -1)
                                    address = addresses.get(0).getAddressLine(0);

                                // The short name is the part before the first comma, e.g. "Main
                                // Street 1, Springfield" gives "Main Street 1".
                                if (address.split(",").length > 0)
                                    addressShort = address.split(",")[0];
                                else
                                    addressShort = address;

                                // The id is the current time in epoch seconds.
                                theDestination = new Destination((int)(System.currentTimeMillis()/1000),
                                        new CoordLocation(location.getLongitude(),location.getLatitude()),
                                        address, addressShort, addresses.get(0).getLocality(),addresses.get(0).getCountryName());
                            }
                        }
                        catch (Exception e) {
                            Timber.tag("psngr.trips").d(e, "ERROR resolving place for pitstop");
                        }
                    }

                    PSTrip theTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), theID);

                    if (theTrip != null)
                    {
                        // With forceCheckOut true the checkout branch is skipped and a pitstop is
                        // always added.
                        if (theTrip.shouldCheckoutAtPlace(theDestination) && !forceCheckOut)
                            theTrip.performCheckoutAtDestination(context, theDestination, location);
                        else
                        {
                            if (theDestination != null)
                                Timber.tag("psngr.trips").i("User stopped moving near place: %s visit count %d", theDestination.getName(), theDestination.getVisited_count());

                            theTrip.addPitstopToTripWithPlace(context, theID, location, theDestination);
                        }
                    }
                    // Closes the thread realm on every path, including when the trip no longer
                    // exists.
                    RealmManager.closeForCurrentThread();
                });
    }


    public interface PlaceCallback
    {
        void gotPlace(Destination psDestination);
    }

    /**
     * Returns at once while any trips request is in flight, so overlapping updates are not
     * started.
     */
    public void updateLocations(Context context, int firstLocationIndex, int lastLocation, ResponseCallback callback) throws Exception {
        if(PSApplicationClass.getInstance().isPathInFlight("trips/")){
            Timber.tag("psngr.trips").i("updateLocations already busy, skipping...");
            return;
        }

        // There is nothing to send when the index range is empty and the location service is
        // either unavailable or has an empty motion buffer; only the offline queue is then
        // flushed.
        if(lastLocation <= firstLocationIndex &&
            !(PSLocationService.tryStartService().isPresent() && !PSLocationService.tryStartService().get().tripMotionBuffer.isEmpty()))
        {
            Timber.tag("psngr.trips").o("trip %s updateLocations no locations to send", this.getId());
            OfflineService.getInstance(context).scheduleDispatch(callback);
            return;
        }
        else if(OfflineService.getInstance(context).hasPendingRequests())
        {
            // With offline requests pending, this update is queued behind them instead of being
            // sent directly, so it goes out after them.
            JSONObject response = getUpdateParams(context, firstLocationIndex, lastLocation);
            SetUpdateToQueue(context, response, this.lastStep().getId(), firstLocationIndex, lastLocation);
            OfflineService.getInstance(context).scheduleDispatch(callback);
        }
        else
            continueUpdatingActiveTrip(context, callback, firstLocationIndex, lastLocation);
    }

    /**
     * Decides whether stopping at this place ends the trip. It needs a known place and either no
     * trip destination or the same destination id. The mode must not be TRANSIT or FLYING, there
     * must be no pending trip stops, at least 5 earlier trips must have ended here, and the
     * checkout ratio must be at least 0.5. Any exception while checking yields false.
     */
    public boolean shouldCheckoutAtPlace(Destination selectedDestination)
    {
        if (selectedDestination == null)
            return false;

        try
        {
            Destination myDestination = this.getDestination();
            boolean samePlace = myDestination == null || myDestination.getId().equals(selectedDestination.getId());
            double checkoutRatio;
            boolean should = false;
            double checkoutCount = selectedDestination.getNum_trips_as_destination();
            // Visits that started a trip are not counted as arrivals. Example: 8 trips ended here,
            // 12 visits, 2 trips started here, giving 8 / (12 - 2) = 0.8, which passes. With no
            // remaining visits the ratio is 0 and checkout never happens.
            double visitCount = selectedDestination.getVisited_count() - selectedDestination.getNum_trips_as_origin();

            if (visitCount > 0)
                checkoutRatio = checkoutCount / visitCount;
            else
                checkoutRatio = 0;

            if (samePlace &&
                    !this.realmGet$travel_mode().equals("TRANSIT") &&
                    !this.realmGet$travel_mode().equals("FLYING") &&
                    selectedDestination.getNum_trips_as_destination() >= 5 &&
                    checkoutRatio >= 0.5 &&
                   this.realmGet$pendingTripStops().isEmpty())
                should = true;

            Timber.tag("psngr.trips").i("shouldCheckoutAtPlace %b [%s %s] checkout ratio: %.0f%%, %.0f checkouts here.", should, selectedDestination.getPlace_id(), selectedDestination.getName(), checkoutRatio * 100., checkoutCount);

            return should;
        } catch (Exception e)
        {
            Timber.tag("psngr.trips").d(e, "ERROR shouldCheckoutAtPlace");
        }

        return false;
    }

    /**
     * Uses the same threshold of 5 trips ending at the place as shouldCheckoutAtPlace, so a
     * frequent destination gets the short wait; keep the two in step. A null destination gets the
     * long wait.
     */
    public long stationaryDurationForCheckoutAtPlace(Destination destination)
    {
        if (destination != null)
        {
            if(destination.getNum_trips_as_destination() >= 5 )
                return kPSShortTimeForCheckout;
        }

        return kPSLongTimeForCheckout;
    }

    /**
     * The callback is reached only through fetchDetails after a valid restore response; an invalid
     * response or an exception leaves it uncalled. User counters from the response are stored
     * before the details are fetched.
     */
    public void restore(Context content, ResponseCallback callback)
    {
        String id = this.getId();
        ApiRequests.sendWithoutView(Request.Method.POST, "/trips/" + id + "/restore", null, content, false, (response, error, message) ->
        {
            try
            {
                if (PassengerUtils.isValidResponse(response))
                {
                    RealmManager.getThreadRealm().q1(realm1 ->
                    {
                        if(response.has("user"))
                        {
                            PSUser user = PSUser.current(realm1, content);
                            try
                            {
                                JSONObject userObject = response.getJSONObject("user");
                                user.setTrips_left(userObject.getInt("trips_left"));
                                user.setTrips_taken_this_month(userObject.getInt("trips_taken_this_month"));
                                user.setUntagged_trip_count(userObject.getInt("untagged_trip_count"));
                            }
                            catch (JSONException ex)
                            {
                                Timber.tag("psngr.trips").d(ex, "ERROR restoreTrip response");
                            }
                        }

                    });

                    PSTrip.fetchDetails(id, content,null, (response1, error1, message1) -> callback.onResponse(response1, error1, message));
                }
            }
            catch (Exception ex)
            {
                Timber.tag("psngr.trips").d(ex, "ERROR restoreTrip");
            }
        });
    }

    public String revisionTitle(Context context)
    {
        String title = null;

        // Null, zero or a missing context give null. The manual-log flag wins over all others. The
        // merged flag gives the merged title, and any other nonzero value without the merged flag
        // gives the revised title.
        if (this.realmGet$revised() != null && this.realmGet$revised() > 0 && context != null)
        {
            // revision states are stored as bit flags
            if ((this.realmGet$revised() & AppState.Revision.PSRevisionLoggedManually.getFlag()) > 0)
                return context.getString(R.string.revisions_logged_manually);

            int revised = this.realmGet$revised();
            AppState.Revision merged = AppState.Revision.PSRevisionMerged;

            if ((revised & merged.getFlag()) > 0)
                title = context.getString(R.string.trip_merge_merged);

            if (this.realmGet$revised() > 0 && (this.realmGet$revised() & merged.getFlag()) == 0)
            {
                if (title != null)
                    return title + ", " + context.getString(R.string.revisions_revised);

                return context.getString(R.string.revisions_revised);
            }
        }

        return title;
    }

    public void setActiveTripLastUpdated()
    {
        Realm realm = this.getRealm();
        // Computed once, so the first write and the retry store the same value.
        long now = System.currentTimeMillis() / 1000L;

        if (realm.N0())
        {
            setLast_updated(now);
            return;
        }

        try
        {
            realm.q1(realm1 -> _lambda$setActiveTripLastUpdated$20(now, realm1));
        }
        catch (Exception e)
        {
            Timber.tag("psngr.realm").d(e, "ERROR PSTrip.setActiveTripLastUpdated");

            // retry once the realm configuration check succeeds
            boolean configurationOk = Realm.f0(PSApplicationClass.realmConfiguration);
            Realm retryRealm = this.getRealm();
            if (configurationOk && retryRealm != null)
                retryRealm.q1(realm1 -> _lambda$setActiveTripLastUpdated$21(now, realm1));
        }
    }

    public void setAllow_merge(boolean allowMerge)
    {
        realmSet$allow_merge(allowMerge);
    }

    public void setApp_uuid(String appUuid)
    {
        realmSet$app_uuid(appUuid);
    }

    public void setApproval_status(Integer approvalStatus)
    {
        realmSet$approval_status(approvalStatus);
    }

    public void setArrival_time(Long arrivalTime)
    {
        realmSet$arrival_time(arrivalTime);
    }

    public void setBeacon(BeaconDevice device)
    {
        realmSet$beacon(device);
    }

    public void setCacheableProperties(PSTripCacheableProperties properties)
    {
        realmSet$cacheableProperties(properties);
    }

    public void setDeleted(boolean deleted)
    {
        realmSet$deleted(deleted);
    }

    public void setDeparture_time(Long departureTime)
    {
        realmSet$departure_time(departureTime);
    }

    public void setDestination(Destination destination)
    {
        realmSet$destination(destination);
    }

    public void setDriverTrip(PSTrip trip)
    {
        realmSet$driver_trip(trip);
    }

    public void setGroup(Group group)
    {
        realmSet$group(group);
    }

    public void setId(String id)
    {
        realmSet$id(id);
    }

    public void setIs_driver(Boolean isDriver)
    {
        realmSet$is_driver(isDriver);
    }

    public void setLast_updated(double lastUpdated)
    {
        realmSet$last_updated(lastUpdated);
    }

    public void setMerge_with(Integer mergeWith)
    {
        realmSet$merge_with(mergeWith);
    }

    /**
     * The previous expenses object is deleted from the realm before the new one is linked, so
     * other references to it become invalid, and passing the object already held deletes it.
     * setOwner and setStats behave the same way.
     */
    public void setMileage_expenses(MileageExpenses expenses)
    {
        if (realmGet$mileage_expenses() != null)
            realmGet$mileage_expenses().deleteFromRealm();

        realmSet$mileage_expenses(expenses);
    }

    public void setNotes(String notes)
    {
        realmSet$notes(notes);
    }

    public void setOrigin(Destination origin)
    {
        realmSet$origin(origin);
    }

    public void setOwner(Owner_data owner_data)
    {
        if (realmGet$owner() != null)
            realmGet$owner().deleteFromRealm();

        realmSet$owner(owner_data);
    }

    /**
     * The old planned route is removed together with its children via cascadeDelete rather than
     * just unlinked; setRoute does the same.
     */
    public void setPlanned_route(Planned_Route route)
    {
        if (realmGet$planned_route() != null)
            realmGet$planned_route().cascadeDelete();

        realmSet$planned_route(route);
    }

    public void setRevised(Integer revised)
    {
        realmSet$revised(revised);
    }

    public void setRoute(Route route)
    {
        if (realmGet$route() != null)
            realmGet$route().cascadeDelete();

        realmSet$route(route);
    }

    public void setStats(Stats stats)
    {
        if (realmGet$stats() != null)
            realmGet$stats().deleteFromRealm();

        realmSet$stats(stats);
    }

    public void setStatus(String status)
    {
        realmSet$status(status);
    }

    public void setSteps(RealmList<TripStep> steps)
    {
        realmSet$steps(steps);
    }

    public void setTags(RealmList<Tag> tags)
    {
        realmSet$tags(tags);
    }

    public void setTravel_mode(String travelMode)
    {
        realmSet$travel_mode(travelMode);
    }

    public void setTrip_vehicles(RealmList<UserVehicle> tripVehicles)
    {
        realmSet$trip_vehicles(tripVehicles);
    }

    public void setUpdate_interval(int updateInterval)
    {
        realmSet$update_interval(updateInterval);
    }

    public void setUser_vehicles(RealmList<Integer> userVehicles)
    {
        realmSet$user_vehicles(userVehicles);
    }

    public void setVehicle(String vehicle)
    {
        realmSet$vehicle(vehicle);
    }

    /**
     * On success the returned trips are stored, and their ids go to the listener, "new_trip" first
     * and then "trip". A null response gives the listener null ids. A parse failure still passes
     * the ids stored so far.
     */
    public void split(Context context, Integer pitstopId, DriversResponseListener listener)
    {
        ApiRequests.sendWithoutView(Request.Method.POST, "/trips/" + this.getId() + "/pitstops/" + pitstopId + "/split", null, context, false, (response, error, message) ->
        {
            try
            {
                if (response != null)
                {
                    Realm threadRealm = RealmManager.getThreadRealm();
                    ArrayList<String> tripIds = new ArrayList<>();

                    threadRealm.q1(realm1 ->
                    {
                        try
                        {
                            if (response.has("new_trip"))
                                tripIds.add(realm1.o1(PSTrip.class, response.getJSONObject("new_trip")).getId());

                            if (response.has("trip"))
                                tripIds.add(realm1.o1(PSTrip.class, response.getJSONObject("trip")).getId());
                        }
                        catch (Exception ex)
                        {
                            Timber.tag("psngr.trips").d(ex, "ERROR splitTrip response");
                        }
                    });

                    // The listener runs before the thread realm is closed, so it can still read
                    // the stored trips on this thread.
                    listener.onDriversResponse(response, error, message, tripIds);
                    RealmManager.closeForCurrentThread();
                    return;
                }

                listener.onDriversResponse(null, error, message, null);
            }
            catch (Exception ex)
            {
                Timber.tag("psngr.trips").d(ex, "ERROR splitTrip");
            }
        });
    }

    /**
     * Rates are merged across all trip vehicles; distinct() keeps the first of equal rates in
     * encounter order, using MileageRates equality.
     */
    public List<MileageRates> usedVehiclesMileageRates()
    {
        return this.getTrip_vehicles()
                .stream()
                .flatMap(vehicle -> vehicle.getMileage_rates().stream())
                .distinct()
                .collect(Collectors.toList());
    }
    /**
     * Counts vehicles on this trip that the user owns or drives, that are either a vehicle or
     * travel by DRIVING, and that have no mileage rates. Ids with no local vehicle are skipped,
     * and other drivers' vehicles are only logged.
     */
    public Integer userVehiclesWithoutMileageRate(Context context)
    {
        Integer count = 0;
        for (Integer user_vehicle_id : (RealmList<Integer>) this.realmGet$user_vehicles())
        {
            UserVehicle vehicle = UserVehicle.getUserVehicleByID(this.getRealm(), user_vehicle_id);
            if (vehicle != null) {

                if (vehicle.isOwn(context) || vehicle.isDriver(context)) {
                    if ((vehicle.getVehicle() != null || vehicle.travelMode() == TravelMode.DRIVING)
                            && vehicle.getMileage_rates().isEmpty())
                        count++;
                }
                else {
                    Timber.tag("psngr.trips").a("Passenger trip, ignore mileage rates.");
                }
            }
        }
        return  count;
    }

    @Override
    public String toString()
    {
        // Reading fields of an invalid Realm object throws, so validity is checked first and a
        // placeholder string is returned.
        if (!this.isValid() || this.isDeleted())
            return "INVALID OBJECT";

        return "PSTrip{" +
                "travel_mode='" + this.realmGet$travel_mode() + '\'' +
                ", id='" + this.realmGet$id() + '\'' +
                ", status='" + this.realmGet$status() + '\'' +
                ", steps=" + this.realmGet$steps() +
                ", tags=" + this.realmGet$tags() +
                '}';
    }

    /**
     * Does nothing, and never calls the callback, while a pitstops or trips request is in flight.
     * Without fromStep the last step is used.
     */
    public void updateAndAddPitstop(RealmLocation location, Destination destination, Next_Step step, Context context,
            AnimatedImageView view, ResponseCallback callback, TripStep fromStep)
    {
        if (PSApplicationClass.getInstance().anyPathInFlight(Arrays.asList("pitstops", "trips/")))
        {
            Timber.tag("psngr.trips").a("addPitstop already busy. Skipping.");
            return;
        }

        try
        {
            TripStep currentStep;
            if (fromStep == null)
                currentStep = this.lastStep();
            else
                currentStep = fromStep;

            String theID = this.getId();

            if (currentStep != null && !currentStep.getRawLocations().isEmpty())
            {
                // send the pending locations first, then add the stop to the refreshed trip
                this.postLocationsUpdate(context, (response, error, message) ->
                {
                    // The trip is re-read by id on the callback's thread, and the stop is added
                    // only if a pitstop is still allowed; the callback is then handed to
                    // addPitStop. On error, or with queued offline requests, the callback gets the
                    // location post's result instead.
                    if (error == null && !OfflineService.getInstance(context).hasPendingRequests())
                    {
                        PSTrip theTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), theID);
                        if (theTrip != null && theTrip.isPitStopAllowed())
                            theTrip.addPitStop(location, destination, step, context, view, callback);

                        RealmManager.closeForCurrentThread();
                        return;
                    }

                    if (callback != null)
                        callback.onResponse(response, error, message);
                });
                return;
            }

            this.addPitStop(location, destination, step, context, view, callback);
        }
        catch (Exception e)
        {
            Timber.tag("psngr.trips").d(e, "ERROR updateAndAddPitstop");
        }
    }

    /**
     * fromStep must not be null. The id and step id are copied to plain values so the callback
     * holds no Realm objects.
     */
    public void updateCallAndResponse(Next_Step step, RealmLocation location, Destination destination, Context context,
            Location currentLocation, TripStep fromStep)
    {
        String theID = this.getId();
        int stepId = fromStep.getId();

        updateAndAddPitstop(location, destination, step, context, null,
                (response, error, message) -> _lambda$updateCallAndResponse$37(theID, stepId, currentLocation, context, response, error, message),
                fromStep);
    }

    /**
     * With a null location the request carries an empty body. With a location, destination must
     * not be null. departure_time is sent only when it is nonzero. A null arrivalTime leaves that
     * key out, since org.json removes a key put with null.
     */
    public void updatePitstop(RealmLocation location, Destination destination, String pitstopId, Integer departureTime,
            Integer arrivalTime, Context context, AnimatedImageView view, ResponseCallback callback)
    {
        JSONObject params = new JSONObject();
        String path = "/trips/" + this.realmGet$id() + "/pitstops/" + pitstopId;

        try
        {
            if (location != null)
            {
                JSONObject stopInfo = new JSONObject();
                JSONObject coordinates = new JSONObject();
                coordinates.put("lat", location.getLocation().getLat());
                coordinates.put("lng", location.getLocation().getLng());
                stopInfo.put("location", coordinates);
                stopInfo.put("is_visible", 1);
                stopInfo.put("address", destination.getAddress());
                stopInfo.put("id", pitstopId);
                stopInfo.put("arrival_time", arrivalTime);

                if (departureTime != null && departureTime != 0)
                    stopInfo.put("departure_time", departureTime);

                Destination.createDestinationJSON(destination, stopInfo, "place");
                params.put("stop_info", stopInfo);
            }

            if (PassengerUtils.isTrackingAllowed(context))
            {
                ApiRequests.sendWithView(Request.Method.POST, path, params, context, view, false, (response, error, message) ->
                {
                    if (response != null)
                    {
                        // The callback runs only for a valid response. An error response shows the
                        // server's errors text instead, or the exception text if that cannot be
                        // read. The progress view is hidden either way.
                        if (PassengerUtils.isValidResponse(response))
                        {
                            callback.onResponse(response, null, null);
                        }
                        else
                        {
                            try
                            {
                                CheckInPlanner.showAlert(context, response.getString("errors"));
                            }
                            catch (Exception ex)
                            {
                                Timber.tag("psngr.trips").d(ex, "ERROR updatePitstop response alert dialog");
                                CheckInPlanner.showAlert(context, ex.getMessage());
                            }
                        }
                    }

                    if (view != null)
                        view.setVisibility(View.GONE);
                });
                return;
            }

            // offline: queue the update and let the caller continue
            NoInternetQueue queue = new NoInternetQueue("pitstopUpdate", params.toString(), System.currentTimeMillis());
            queue.setPitstopID(pitstopId);
            OfflineService.getInstance(context).enqueueRequest(queue);
            // The callback gets a placeholder response with no error, so callers go on as if the
            // update was sent.
            callback.onResponse(new JSONObject("{ \"testoffline\": \"CallbackCalledForOfflineLogic\"}"), null, null);

            if (view != null)
                view.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            // Any failure while building or sending hides the view and shows the exception text;
            // the callback is not called.
            Timber.tag("psngr.trips").d(e, "ERROR updatePitstop");

            if (view != null)
                view.setVisibility(View.GONE);

            CheckInPlanner.showAlert(context, e.getMessage());
        }
    }

    @Override
    public void willUpdate() {
        Integer year_trip = this.getYear();
        this.getRealm().q1(realm -> _lambda$willUpdate$90(year_trip, realm));
    }

    public TravelMode travelMode()
    {
        return TravelMode.Companion.fromString(this.realmGet$travel_mode());
    }

    public static class ParsedNote
    {
        public String text;
        public ParsedNoteType type;

        ParsedNote(String text, ParsedNoteType type)
        {
            this.text = text;
            this.type = type;
        }

        /**
         * For a Tag the first character is dropped, e.g. "#work" gives "work"; a Tag's text must
         * not be empty, or substring throws.
         */
        public String getTextWithNoHashtag()
        {
            if (type.equals(ParsedNoteType.Tag))
                return text.substring(1);

            return text;
        }
    }

    public enum ParsedNoteType
    {
        Tag,
        Note
    }
}
