package nl.syvemex.passenger.model.trip;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.android.volley.Request;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.z2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.Migration;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.VehicleClass;
import nl.syvemex.passenger.model.vehicle.VehicleClassType;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class PSTrip extends RealmObject implements Serializable, Cacheable, z2 {

	public static final String STATUS_ACTIVE = "active";
	public static final String STATUS_COMPLETED = "completed";
	public static final String STATUS_ABORTED = "aborted";
    public static final int kPSFrequentCheckoutPlace = 5;
    public static Float kPSMinRoundTripLength = 250.f;
    public static Float kPSInterPitStopDistance = 500.f;
    public static Float kPSMinDistanceCheckout = 100.f;
    public static Long kPSLongTimeForCheckout = 3600L;
    public static Long kPSShortTimeForCheckout = 300L;
    public static final Double kPSminTripLength = 100.00;
    public static final Double kPSMinFlightLength = 100000.00;
    /**
     * The large start value means the first measured distance always replaces it.
     */
    public static double minDistanceToDestination = 999999999;
    public static Integer TRIPS_PAGE_SIZE = 10;
    private static Long checkoutRequestTimestamp = 0L;
	public final static Integer LOCATIONS_BATCH_SIZE = 2000;

	@Expose
	private String id;
    @Expose
    private Owner_data owner;

    @Expose
    private Route route;
	@Expose
	private Destination destination;
	@Expose
	private Destination origin;
    @Expose
    private MileageExpenses mileage_expenses;
	@Expose
	private Long departure_time, arrival_time;
	@Expose
	private String status;
    @Expose
	private RealmList<TripStop> pendingTripStops;
	@Expose
	private String travel_mode;
    @Expose
    private RealmList<TripStep> steps;
    @Expose
    private RealmList<Tag> tags;
    @Expose
    private Group group;
    @Expose
    private Stats stats;
	@Expose
	private String notes;
	@Expose
	private Integer merge_with;
	@Expose
	private String vehicle;
	@Expose
	private RealmList<Integer> user_vehicles;
	@Expose
	private boolean allow_merge;
	@Expose
    private RealmList<UserVehicle> trip_vehicles;
	@Expose
	private BeaconDevice beacon;
    @Expose
    private boolean deleted;
    @Expose
    private PSTrip driver_trip;
    @Expose
    private Boolean is_driver;
	@Expose
	private String app_uuid;
    @Expose
    private Planned_Route planned_route;

	@Expose
    private double last_updated;

    @Expose
    private int update_interval;

    @Expose
    private Integer approval_status;

    @Expose
    private Integer revised;
    private RealmResults passengerTrips;

    @Expose
    private Boolean auto_tagged;
    private PSTripCacheableProperties cacheableProperties;


	/**
	 * objectToCopy must belong to a Realm, because getRealm() is dereferenced for owner, steps and
	 * the other nested objects. pendingTripStops, trip_vehicles and cacheableProperties start
	 * empty or null rather than copied, and driver_trip is the same reference as in the source.
	 */
	public PSTrip(PSTrip objectToCopy) {
		realmSet$pendingTripStops(new RealmList<>());
		realmSet$tags(new RealmList<>());
		realmSet$user_vehicles(new RealmList<>());
        realmSet$trip_vehicles(new RealmList<>());
        realmSet$passengerTrips(null);
        realmSet$is_driver(false);
        realmSet$deleted(false);
        realmSet$cacheableProperties(null);
		realmSet$id(objectToCopy.getId());
		realmSet$owner(((Owner_data) objectToCopy.getRealm().U0(objectToCopy.getOwner())));
		if (objectToCopy.getGroup() != null)	realmSet$group(((Group) objectToCopy.getRealm().U0(objectToCopy.getGroup())));
		realmSet$vehicle(objectToCopy.getVehicle());
		realmSet$status(objectToCopy.getStatus());
		realmSet$tags(new RealmList<>());
		realmGet$tags().addAll(objectToCopy.getTags());
		realmSet$user_vehicles(new RealmList<>());
		realmGet$user_vehicles().addAll(objectToCopy.getUser_vehicles());
        realmSet$steps(new RealmList<>());
        for (TripStep tripStep: objectToCopy.getSteps()){
            realmGet$steps().add((TripStep) objectToCopy.getRealm().U0(tripStep));
        }
		realmSet$travel_mode(objectToCopy.getTravel_mode());
		realmSet$notes(objectToCopy.getNotes());
		if (objectToCopy.getMileage_expenses() != null) {
			realmSet$mileage_expenses((MileageExpenses) objectToCopy.getRealm().U0(objectToCopy.getMileage_expenses()));
		}
		// Origin and destination are dereferenced into new Destination objects, unlike group,
		// route and stats, which are skipped when null.
		realmSet$destination(new Destination(objectToCopy.getDestination()));
		realmSet$origin(new Destination(objectToCopy.getOrigin()));
		realmSet$departure_time(objectToCopy.getDeparture_time());
		realmSet$arrival_time(objectToCopy.getArrival_time());
		if (objectToCopy.getRoute() != null) {
			realmSet$route((Route) objectToCopy.getRealm().U0(objectToCopy.getRoute()));
		}
		if (objectToCopy.getStats() != null) realmSet$stats(((Stats) objectToCopy.getRealm().U0(objectToCopy.getStats())));
		realmSet$deleted(objectToCopy.realmGet$deleted());
		realmSet$driver_trip(objectToCopy.realmGet$driver_trip());
	}

    /**
     * Deletes every stored trip with this id. Errors are only logged, and the thread Realm is
     * closed either way.
     */
    public static void RemoveFromList(String tripId) {
        Realm realm = RealmManager.getThreadRealm();
        try {
            final RealmResults<PSTrip> trips = realm.F1(PSTrip.class).q("id", tripId).s();

            realm.q1((realm1) -> {
                if (trips != null) {
                    for (PSTrip trip : trips) trip.cascadeDelete();
                }
            });
        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR deleting trip from realm");
        }
        RealmManager.closeForCurrentThread();
    }

	public PSTrip() {
		realmSet$pendingTripStops(new RealmList<>());
		realmSet$tags(new RealmList<>());
		realmSet$user_vehicles(new RealmList<>());
		realmSet$trip_vehicles(new RealmList<>());
        realmSet$passengerTrips(null);
        realmSet$is_driver(false);
		realmSet$deleted(false);
        realmSet$cacheableProperties(null);
	}

	public PSTrip(String id) {
		realmSet$pendingTripStops(new RealmList<>());
		realmSet$tags(new RealmList<>());
		realmSet$user_vehicles(new RealmList<>());
		realmSet$trip_vehicles(new RealmList<>());
        realmSet$passengerTrips(null);
        realmSet$is_driver(false);
		realmSet$deleted(false);
        realmSet$cacheableProperties(null);
		realmSet$id(id);
	}

    public UserVehicle dominantUserVehicle() {
        return dominantUserVehicle(getRealm());
    }

    public UserVehicle dominantUserVehicle(Realm realm) {
        // Precedence: trip_vehicles first, then the dominant step's vehicle, then user_vehicles.
        // If steps exist but no dominant step is found, the result is null and user_vehicles are
        // not consulted.
        if (!getTrip_vehicles().isEmpty()) {
            return getTrip_vehicles().first();
        }
        if (realmGet$steps() != null && !realmGet$steps().isEmpty()) {
            if (dominantStep() != null) {
                return dominantStep().getUser_vehicle();
            }
        } else if (getUser_vehicles() != null && !getUser_vehicles().isEmpty()) {
            final String travelMode = getTravel_mode();
            // vehicles matching the trip's travel mode go to the front
            List<UserVehicle> vehicles = new ArrayList<>();
            for (Integer vehicleId : getUser_vehicles()) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
                if (userVehicle != null) {
                    // Each vehicle matching the travel mode is put at index 0, so the last
                    // matching id ends up first. For ids [car A, bike B, bike C] and mode bike the
                    // list is [C, B, A] and C is returned.
                    if (userVehicle.getTravel_mode().contentEquals(travelMode)) {
                        vehicles.add(0, userVehicle);
                        continue;
                    }
                    // Non-matching vehicles go to the end on both paths, in their original order.
                    if (!vehicles.isEmpty()) {
                        vehicles.add(vehicles.size(), userVehicle);
                        continue;
                    }
                    vehicles.add(userVehicle);
                }
            }
            if (!vehicles.isEmpty()) {
                return vehicles.get(0);
            }
        }
        return null;
    }

    public String getUserVehicleIconKey() {
        return getUserVehicleIconKey(getRealm());
    }

    /**
     * Icon key order: the scooter class name for any two-wheeler, the vehicle string when there is
     * no dominant vehicle or it has no class, the upper-cased travel mode, and finally "UNKNOWN".
     * A classed vehicle that is not a two-wheeler skips the vehicle string.
     */
    public String getUserVehicleIconKey(Realm realm) {
        UserVehicle userVehicle = dominantUserVehicle(realm);
        VehicleClassType scooterType = VehicleClassType.SCOOTER;
        // scooters and motorcycles share the scooter icon
        List twoWheelerClassIds = List.of(scooterType.getValue(), VehicleClassType.MOTORCYCLE.getValue());
        if (userVehicle != null && userVehicle.getVclass() != null) {
            if (twoWheelerClassIds.contains(userVehicle.getVclass().getId())) {
                // The class is looked up by the scooter value as a string, so motorcycles get the
                // scooter class name as well. If no named class is found, the travel mode is used.
                VehicleClass vehicleClass = realm.F1(VehicleClass.class).q("id", String.valueOf(scooterType.getValue())).t();
                if (vehicleClass != null && vehicleClass.getName() != null) {
                    return vehicleClass.getName();
                }
            }
        } else if (getVehicle() != null) {
            return getVehicle();
        }
        String travelMode = getTravel_mode();
        if (travelMode != null) {
            return travelMode.toUpperCase();
        }
        return "UNKNOWN";
    }

    /**
     * Replaces each step's route steps with the result of copyStepsToRealm. Steps without a route
     * or route steps are left as they are, and the same list is returned.
     */
    public static RealmList<TripStep> addMergedTripStepsToDB(Realm realm, RealmList<TripStep> tripSteps) {
        for (int index = 0; index < tripSteps.size(); index++) {
            TripStep tripStep = tripSteps.get(index);
            if (tripStep.getRoute() != null && tripStep.getRoute().getSteps() != null) {
                RealmList<Step> routeSteps = PassengerUtils.copyStepsToRealm(realm, tripStep.getRoute().getSteps());
                // reuse the transaction that is already open, else open one
                if (realm.N0()) {
                    tripStep.getRoute().getSteps().clear();
                    for (Step routeStep : routeSteps) {
                        tripStep.getRoute().getSteps().add(routeStep);
                    }
                } else {
                    try {
                        realm.beginTransaction();
                        tripStep.getRoute().getSteps().clear();
                        for (Step routeStep : routeSteps) {
                            tripStep.getRoute().getSteps().add(routeStep);
                        }
                        realm.b0();
                    } catch (Exception ex) {
                        realm.a();
                    }
                }
            }
        }
        return tripSteps;
    }

    public static TripStep addStep(Realm realm, TripStep tripStep) {
        if (tripStep.getRoute() != null && tripStep.getRoute().getSteps() != null) {
            RealmList<Step> routeSteps = new RealmList<>();
            // The copies are held in a separate list before the route's list is cleared, so
            // clearing cannot empty what is then added back.
            routeSteps.addAll(PassengerUtils.copyStepsToRealm(realm, tripStep.getRoute().getSteps()));
            tripStep.getRoute().getSteps().clear();
            for (Step routeStep : routeSteps) {
                tripStep.getRoute().getSteps().add(routeStep);
            }
        }
        return tripStep;
    }

    /**
     * Returns the first trip whose status is active. One with no steps is deleted and null is
     * returned, so callers never get an active trip without steps.
     */
    public static PSTrip getActiveTrip(Realm realm) {
        try {
            final RealmResults<PSTrip> trips = realm.F1(PSTrip.class).q("status", STATUS_ACTIVE).s();
            if (!trips.isEmpty()) {
                final PSTrip trip = trips.get(0);
                if (!trip.getSteps().isEmpty()) {
                    return trip;
                }
                // an active trip without steps is dropped
                realm.q1(txRealm -> trip.cascadeDelete());
                return null;
            }
            return null;
        } catch (RealmMigrationNeededException ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR getActiveTrip");
            // On a schema mismatch the shared configuration is rebuilt and the last sync time
            // cleared; this call still returns null.
            PSApplicationClass.realmConfiguration = new RealmConfiguration.Builder().f("myrealm.realm").g(PSApplicationClass.schemaVersion).e(new Migration()).b();
            PSApplicationClass.getInstance().preferencesManager.setLastSyncTime(null);
        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR getActiveTrip");
        }
        return null;
    }

    public static TripStep getActiveTripLastStep(Realm realm) {
        try {

            final PSTrip trip = getActiveTrip(realm);
            if (trip != null) {
                final RealmList<TripStep> tripSteps = trip.getSteps();
                if (trip.getSteps() != null && !trip.getSteps().isEmpty()) {
                    return tripSteps.get(tripSteps.size() - 1);
                }
            }
            return null;

        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR getActiveTripLastStep");

            return null;
        }
    }

	public static void afterCheckout(Context context, final JSONObject response, final Location location) {
		afterCheckout(context, response, location, false);
	}

	private static void afterCheckout(final Context context, JSONObject response, final Location location,
                                      final boolean manual) {
		// Progress is reported only for automatic checkouts and only when the location service is
		// available.
		if(!manual && PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) PSLocationService.tryStartService().get().progressListener.onProgress(location, "Notification.Location.Finish");

		final Realm realm = RealmManager.getThreadRealm();

		String newTripUid = null;
		try {
			// If the response has no trip id, the off-schedule tagging below is skipped.
			newTripUid = response.getJSONObject("trip").getString("id");
		}
		catch(Exception ex) {
			Timber.tag("triplog.trips").d(ex, "ERROR afterCheckout parsing trip json");
		}

        final String tagOfDecline = Setting.tagForOffScheduleTracking(realm);
        // Tagging needs a parsed id, a non-blank tag and the user being outside the tracking
        // schedule. The checkout then continues only from the patch callback, which opens its own
        // thread Realm.
        if (newTripUid!= null && !tagOfDecline.trim().isEmpty() && !Setting.isUserInTrackingSchedule(realm)) {
            // tracked outside the schedule: tag the trip before finishing the checkout
            getTripByID(realm, newTripUid).patchWithParams(context,
                    tagOfDecline, (patchResponse, volleyError, errorString) -> {
                        continueCheckingOutAfterClassifying(RealmManager.getThreadRealm(), context);
                        RealmManager.closeForCurrentThread();
                    });

        }
        else {
            continueCheckingOutAfterClassifying(realm, context);
        }
        // Runs right after the patch is sent, so the callback cannot rely on this Realm instance.
        RealmManager.closeForCurrentThread();
	}

    /**
     * Order: geofence refreshed, pending offline requests cleared, last location dropped, active
     * trip removed, and only then the checkout post-processing.
     */
    private static void continueCheckingOutAfterClassifying(Realm realm, Context context) {

        PSLocationService.tryStartService().ifPresent(locationService -> {locationService.updateGeofenceWithoutLocation(realm);});

        OfflineService.getInstance(context).clearPendingRequests();

        AppState.lastLocation = null;
        PSTrip.removeActiveTrip(realm);

        PSLocationService.forceLongWait = false;

        PSTrip.postProcessCheckout(null, false, context, null);
    }

    public static void afterManualCheckout(JSONObject r, Context context) {
        afterCheckout(context, r, null, true);
    }

	private boolean didReachDestination(Context context, final Location location) {

		// Arrival radius in metres, widened from 50 to 75 when the wide arrival preference is on.
		double radius = 50d;

		if (PSApplicationClass.getInstance().preferencesManager.isWideArrivalRadius(context)) {
			radius = 75d;
		}

		// Needs a last step and an end location; both are dereferenced without a null check.
		float distance = location.distanceTo(getEndLocation());
		// The field is static, so the closest approach carries over between calls and between
		// trips; this method only ever lowers it.
		minDistanceToDestination = Math.min(minDistanceToDestination, distance);

		ArrayList<Location> locations = new ArrayList<>();

		for (RealmLocation realmLocation : lastStep().getRawLocations()) {
			locations.add(realmLocation.getLocationObject());
		}
		// Counts as arrived when within the radius, or when an accuracy in (0, 100) m could close
		// the gap. With radius 50, distance 120 and accuracy 80, 120 - 80 = 40 < 50 gives true. An
		// accuracy of 0 or of 100 and above is ignored.
		if (distance > radius && !(location.getAccuracy() > 0 && location.getAccuracy() < 100 && (distance - location.getAccuracy()) < radius)) {
			// Fallback for a fix that never lands inside the radius: the closest approach so far
			// must be under 500 m, and the last step's raw locations must show 120 s without
			// moving.
			if (minDistanceToDestination < 500 && PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().isStationary(locations, 120L, null) != null) {
				Timber.tag("triplog.trips").n("PSTrip.didReachDestination true, distance: %.0f meters (< %.0f), and stationary for 2 min.", minDistanceToDestination, 500.0);
				return true;
			} else {
				Timber.tag("triplog.trips").n("PSTrip.didReachDestination false");
				return false;
			}
		}

		Timber.tag("triplog.trips").n("PSTrip.didReachDestination true, distance: %.0f meters, location accuracy: %.0f meters.", distance, location.getAccuracy());
        return true;
	}

    public static void fetchLastCompletedTrip(Context context, final ResponseCallback callback) {
        Timber.tag("triplog.trips").n("fetchLastCompletedTrip");
        String urlString = "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/trips?status=completed&limit=1";

        // Each call creates its own single-thread executor for the request.
        final Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(()->     ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {
            if (callback != null) callback.onResponse(response, error, errorString);

        }));

    }

    public static void fetchActiveTrip(Context context, final ResponseCallback callback) {
        String urlString = "https://api.triplog.example/api/v3/trips?status=active";
        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, true, (response, error, errorString) -> {
            if (response != null) {
                final Realm realm = RealmManager.getThreadRealm();
                String tripId = null;
                ArrayList<PSTrip> trips = TimelineCache.getInstance().parseTrips(realm, response);
                // Only the first active trip from the response is followed up.
                if (!trips.isEmpty()) {
                    tripId = trips.get(0).getId();
                }
                // Closed before fetchDetails; when an active trip is found, the callback is
                // answered by fetchDetails instead of here.
                RealmManager.closeForCurrentThread();
                if (tripId != null) {
                    PSTrip.fetchDetails(tripId, context, null, callback);
                    return;
                }
            }

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    public static void fetchTripsDetails(Context context, List<String> tripIds, final ResponseCallback callback) {

        // Ids are sent comma-separated; an empty list gives an empty filter value.
        String urlString = "/trips/details?id__in=" + StringUtils.join(tripIds, ",");

        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {

            if (response != null && PassengerUtils.isValidResponse(response) && response.has("results")) {
                RealmManager.getThreadRealm().q1(realm -> {

                    try {
                        realm.m1(PSTrip.class, response.getJSONArray("results"));
                    } catch (JSONException ex) {
                        Timber.tag("triplog.trips").d(ex, "ERROR fetchTripDetails response");
                    }
                });
                RealmManager.closeForCurrentThread();
            } else if (error == null) errorString = PassengerUtils.getErrorsString(response);

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    public static void fetchDetails(final String tripId, Context context, View progress, final ResponseCallback callback) {
        String urlString = "https://api.triplog.example/api/v3/trips/" + tripId;
        ApiRequests.sendWithView(Request.Method.GET, urlString, null, context, progress, true, (response, error, errorString) -> {
            final Realm realm = RealmManager.getThreadRealm();
            if(error == null && response != null) {
                realm.q1(realm1 -> {
                    PSTrip.saveTripDetails(realm1, response);

                });
            }
            else if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {
                realm.q1(realm1 -> {
                    PSTrip toCancel = getTripByID(realm1, tripId);
                    if(toCancel != null) toCancel.cascadeDelete();

                });
            }
            RealmManager.closeForCurrentThread();

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    public static void fetchTripsInPeriod(Context context, Long start, Long end, final ResponseCallback callback) {

        Timber.tag("triplog.trips").a("FetchTripsInPeriod %d - %d", start, end);

        String urlString = "/trips?status=completed&start_date=" + start + "," + end;
        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {

            if (response != null && PassengerUtils.isValidResponse(response) && response.has("trips")) {
                RealmManager.getThreadRealm().q1(realm -> {

                    try {
                        realm.m1(PSTrip.class, response.getJSONArray("trips"));
                    } catch (JSONException ex) {
                        Timber.tag("triplog.trips").d(ex, "ERROR fetchTripsInPeriod response");
                    }
                });
                RealmManager.closeForCurrentThread();
            } else if (error == null) errorString = PassengerUtils.getErrorsString(response);

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    public static void cancel(final Activity activity, final View loaderView, final StringSelectionListener listener) {
        // The active trip is looked up before the request is sent, so this call assumes one
        // exists.
        getActiveTrip(RealmManager.getThreadRealm()).willUpdate();
        try {
            ApiRequests.sendWithoutView(Request.Method.POST, "/trips/cancel", null, activity, false, (response, error, errorString) -> {
                // a 404 means the trip is already gone on the server, so it is removed locally as well
                if (response == null && (error == null || error.networkResponse == null || error.networkResponse.statusCode != 404)) {
                    return;
                }
                Realm realm = RealmManager.getThreadRealm();
                final PSTrip trip = getActiveTrip(realm);
                if (trip != null) {
                    // The status is set and didUpdate called before cascadeDelete, while the
                    // object is still valid to read.
                    realm.q1(realm1 -> trip.setStatus(STATUS_ABORTED));

                    trip.didUpdate(null);

                    realm.q1(txRealm -> trip.cascadeDelete());

                }
                // Active-trip flags are reset even when no local active trip was found.
                resetActiveTripFlags(realm, activity, true);
                RealmManager.closeForCurrentThread();
                if (listener != null) {
                    // An empty string tells the listener that the cancel finished.
                    listener.onStringSelected("");
                }
            });
        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR cancelling trip");
            // The loader is hidden only when sending the request throws; the response path leaves
            // it alone.
            loaderView.setVisibility(View.GONE);
            loaderView.setOnTouchListener(null);
        }
    }

}
