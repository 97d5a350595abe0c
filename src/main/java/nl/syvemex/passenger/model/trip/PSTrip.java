/*
 * Stores a trip in Realm and drives its whole lifecycle: loading and caching trips from the
 * server, sending the active trip's raw locations in batches, adding pitstops, checking out,
 * aborting, merging and splitting. Server calls go through ApiRequests, and their callbacks open
 * the thread's Realm with RealmManager.getThreadRealm, look the trip up again by id and close with
 * closeForCurrentThread, because managed Realm objects are bound to the thread that loaded them.
 * Progress is shared through AppState statics (currentStep, lastRealmLocation, queuedItems,
 * pendingItems), the preferences send index and the static checkout timestamp, so the pitstop and
 * checkout paths reset these when they finish. Offline work is queued in OfflineService as
 * NoInternetQueue entries and dispatched before new pitstop or location requests. willUpdate takes
 * a snapshot of the trip's cache-relevant properties before a change, and didUpdate compares
 * against it afterwards to invalidate TimelineCache statistics.
 */
package nl.syvemex.passenger.model.trip;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.PSTripRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.RVTripsAdapter;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.planning.DirectionsFetcher;
import nl.syvemex.passenger.core.tracking.OfflineService;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.DriversResponseListener;
import nl.syvemex.passenger.interfaces.NextStepListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.Migration;
import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.DistanceToLineResponse;
import nl.syvemex.passenger.model.tracking.Motion;
import nl.syvemex.passenger.model.tracking.PitstopResponse;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.model.vehicle.VehicleClass;
import nl.syvemex.passenger.model.vehicle.VehicleClassType;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Realm-stored trip with its vehicle and ordered steps; the static helpers below read and write
 * trips through the Realm passed in or the current thread's Realm.
 * <p>
 * On a managed instance the fields themselves hold no data, so reads and
 * writes go through the realmGet$ and realmSet$ accessors or the getters and setters built on
 * them.
 */
public class PSTrip extends RealmObject implements Serializable, Cacheable, PSTripRealmProxyInterface {

	/**
	 * Status strings stored in the status field. getActiveTrip, hasActiveTrip, isActive and
	 * isAborted filter on these exact lower-case values.
	 */
	public static final String STATUS_ACTIVE = "active";
	public static final String STATUS_COMPLETED = "completed";
	public static final String STATUS_ABORTED = "aborted";
    public static final int kPSFrequentCheckoutPlace = 5;
    /**
     * Minimum moving length in meters, compared with length(). A roaming trip that returns to its
     * start is checked out only above it, and shorter roaming trips can be aborted in
     * maybeAddPitStopOrCheckoutAtStationaryLocation.
     */
    public static Float kPSMinRoundTripLength = 250.f;
    public static Float kPSInterPitStopDistance = 500.f;
    /**
     * Distance in meters used as the checkout threshold: how close to the start a round trip must
     * come, or how close to the destination the nearest approach must be. It is also the moving
     * length a roaming trip needs in isCheckoutAllowed.
     */
    public static Float kPSMinDistanceCheckout = 100.f;
    /**
     * Seconds a roaming trip must stand still at its last pitstop before checkout when that place
     * has fewer than five checkouts (see stationaryDurationForCheckoutAtPlace).
     */
    public static Long kPSLongTimeForCheckout = 3600L;
    /*
    Time duration filters for checking out
     */
    public static Long kPSShortTimeForCheckout = 300L;
    public static final Double kPSminTripLength = 100.00;
    public static final Double kPSMinFlightLength = 100000.00;
    /**
     * Closest distance in meters to the destination seen so far. didReachDestination lowers it,
     * and performCheckoutAtDestination resets it to this start value. It is static, so every trip
     * instance shares it.
     */
    public static double minDistanceToDestination = 999999999;
    /**
     * Page size that getTripsList passes to TripsTimelineType.getUrl.
     */
    public static Integer TRIPS_PAGE_SIZE = 10;
    /**
     * Epoch milliseconds of the first pending checkout request, or 0 when none is pending. Only
     * setCheckingOut writes it; isCheckingOut reads it.
     */
    private static Long checkoutRequestTimestamp = 0L;
	// Trip Location publishing
	public final static Integer LOCATIONS_BATCH_SIZE = 2000;

	/**
	 * Server id. Several methods parse it as an integer (getOrCreateCacheableProperties,
	 * onProgressLocationsPosted, abort), so it holds digits.
	 */
	@Expose
	private String id;
    @Expose
    private Owner_data owner;

    @Expose
    private Route route;
	/**
	 * Planned end place. When it is null the trip counts as roaming in isRoaming, and
	 * getEndLocation returns null.
	 */
	@Expose
	private Destination destination;
	@Expose
	private Destination origin;
    /**
     * Expense record. didUpdate treats a value above 0 as expensed.
     */
    @Expose
    private MileageExpenses mileage_expenses;
	/**
	 * Both values are epoch seconds. getDepartureTime and getArrivalTime multiply by 1000L to
	 * build Dates.
	 */
	@Expose
	private Long departure_time, arrival_time;
	/**
	 * One of the STATUS_* strings. isActive and isAborted compare case-sensitively, while
	 * isCheckoutAllowed and notifyAndReturn lower-case it first.
	 */
	@Expose
	private String status;
    /**
     * A non-empty list makes shouldCheckoutAtPlace answer false. cascadeDelete deletes each entry.
     */
    @Expose
	private RealmList<TripStop> pendingTripStops;
	/**
	 * Upper-case mode such as TRANSIT, FLYING or UNKNOWN as compared in this class. travelMode()
	 * maps it to the TravelMode enum.
	 */
	@Expose
	private String travel_mode;
    /**
     * Ordered steps. The last one receives new raw locations and is the base for pitstops, updates
     * and checkout; lastStep() returns null while the list is null or empty.
     */
    @Expose
    private RealmList<TripStep> steps;
    @Expose
    private RealmList<Tag> tags;
    @Expose
    private Group group;
    /**
     * Server statistics. length() falls back to their distance when there are no steps, and
     * notifyAndReturn uses it for the notification text.
     */
    @Expose
    private Stats stats;
	/**
	 * Free text that may contain hashtags; getParsedNotes splits it into words. patchWithParams
	 * replaces it on the server.
	 */
	@Expose
	private String notes;
	@Expose
	private Integer merge_with;
	/**
	 * Vehicle string. It is the icon key fallback in getUserVehicleIconKey and the next-step
	 * vehicle in handleNextStepForPitstop when the last step has no user vehicle.
	 */
	@Expose
	private String vehicle;
	/**
	 * Ids of UserVehicle rows, resolved one by one with UserVehicle.getUserVehicleByID.
	 */
	@Expose
	private RealmList<Integer> user_vehicles;
	@Expose
	private boolean allow_merge;
	/**
	 * Vehicles linked to the trip. dominantUserVehicle takes the first one, and
	 * applyCacheableProperties caches their ids in list order.
	 */
	@Expose
    private RealmList<UserVehicle> trip_vehicles;
	@Expose
	private BeaconDevice beacon;
    /**
     * isDeleted also returns true when the trip is aborted.
     */
    @Expose
    private boolean deleted;
    @Expose
    private PSTrip driver_trip;
    /**
     * May be null in storage; getIs_driver reads null as false.
     */
    @Expose
    private Boolean is_driver;
	/**
	 * Install id of the app that started the trip. canAppUpdateTrip compares it with this
	 * installation's id.
	 */
	@Expose
	private String app_uuid;
    @Expose
    private Planned_Route planned_route;

	/**
	 * Epoch seconds of the last local update, written by setActiveTripLastUpdated.
	 */
	@Expose
    private double last_updated;

    @Expose
    private int update_interval;

    /**
     * Null is read as 4 by getApproval_status. canBeModified allows edits in statuses 1 and 4.
     */
    @Expose
    private Integer approval_status;
    /* Merge fields */
    @Expose
    private Integer revised;
    /**
     * Not exposed to JSON. Every constructor sets it to null.
     */
    private RealmResults passengerTrips;

    @Expose
    private Boolean auto_tagged;
    /**
     * Snapshot of year, expense value, tag names and vehicle ids. willUpdate writes it and
     * didUpdate compares against it to tell what changed.
     */
    private PSTripCacheableProperties cacheableProperties;


	/**
	 * Builds an unmanaged copy of a managed trip. Linked objects are copied out with
	 * copyFromRealm, so objectToCopy must be managed and its Realm open on this thread; tags are
	 * added as the same Tag objects.
	 */
	public PSTrip(PSTrip objectToCopy) {
		// The same empty defaults as the no-argument constructor come first. tags and
		// user_vehicles are replaced again below before being filled.
		realmSet$pendingTripStops(new RealmList<>());
		realmSet$tags(new RealmList<>());
		realmSet$user_vehicles(new RealmList<>());
        realmSet$trip_vehicles(new RealmList<>());
        realmSet$passengerTrips(null);
        realmSet$is_driver(false);
        realmSet$deleted(false);
        realmSet$cacheableProperties(null);
		realmSet$id(objectToCopy.getId());
		realmSet$owner(objectToCopy.getRealm().copyFromRealm(objectToCopy.getOwner()));
		if (objectToCopy.getGroup() != null)	realmSet$group(objectToCopy.getRealm().copyFromRealm(objectToCopy.getGroup()));
		realmSet$vehicle(objectToCopy.getVehicle());
		realmSet$status(objectToCopy.getStatus());
		realmSet$tags(new RealmList<>());
		realmGet$tags().addAll(objectToCopy.getTags());
		realmSet$user_vehicles(new RealmList<>());
		realmGet$user_vehicles().addAll(objectToCopy.getUser_vehicles());
        realmSet$steps(new RealmList<>());
        // Each step is copied out of Realm on its own, so the copy's step list holds no managed
        // steps.
        for (TripStep tripStep: objectToCopy.getSteps()){
            realmGet$steps().add(objectToCopy.getRealm().copyFromRealm(tripStep));
        }
		realmSet$travel_mode(objectToCopy.getTravel_mode());
		realmSet$notes(objectToCopy.getNotes());
		if (objectToCopy.getMileage_expenses() != null) {
			realmSet$mileage_expenses(objectToCopy.getRealm().copyFromRealm(objectToCopy.getMileage_expenses()));
		}
		realmSet$destination(new Destination(objectToCopy.getDestination()));
		realmSet$origin(new Destination(objectToCopy.getOrigin()));
		realmSet$departure_time(objectToCopy.getDeparture_time());
		realmSet$arrival_time(objectToCopy.getArrival_time());
		if (objectToCopy.getRoute() != null) {
			realmSet$route(objectToCopy.getRealm().copyFromRealm(objectToCopy.getRoute()));
		}
		if (objectToCopy.getStats() != null) realmSet$stats(objectToCopy.getRealm().copyFromRealm(objectToCopy.getStats()));
		realmSet$deleted(objectToCopy.realmGet$deleted());
		// The driver trip is taken over as the same object; it is not copied out.
		realmSet$driver_trip(objectToCopy.realmGet$driver_trip());
	}

    /**
     * Deletes every stored trip with this id, including its linked objects, in one transaction on
     * the thread's Realm, then closes that Realm. Errors are only logged.
     */
    public static void RemoveFromList(String tripId) {
        Realm realm = RealmManager.getThreadRealm();
        try {
            final RealmResults<PSTrip> trips = realm.where(PSTrip.class).equalTo("id", tripId).findAll();

            // Results are queried outside the transaction and deleted inside it. cascadeDelete
            // removes managed objects, which Realm allows only within a write transaction.
            realm.executeTransaction((realm1) -> {
                if (trips != null) {
                    for (PSTrip trip : trips) trip.cascadeDelete();
                }
            });
        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR deleting trip from realm");
        }
        // Runs after the catch as well, so the Realm is closed even when the delete failed.
        RealmManager.closeForCurrentThread();
    }

	/**
	 * Constructor used by Realm and JSON parsing. For a Realm proxy the object context is injected
	 * first, so the setters below act through the proxy.
	 */
	public PSTrip() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Lists start empty rather than null so callers can add at once. steps is left null here,
		// which lastStep and firstTripStep check for.
		realmSet$pendingTripStops(new RealmList<>());
		realmSet$tags(new RealmList<>());
		realmSet$user_vehicles(new RealmList<>());
		realmSet$trip_vehicles(new RealmList<>());
        realmSet$passengerTrips(null);
        realmSet$is_driver(false);
		realmSet$deleted(false);
        realmSet$cacheableProperties(null);
	}

	/**
	 * Unmanaged trip that holds only an id plus the same empty defaults.
	 */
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

    /**
     * Uses this trip's own Realm, which is null for an unmanaged trip.
     */
    public UserVehicle dominantUserVehicle() {
        return dominantUserVehicle(getRealm());
    }

    /**
     * Picks a vehicle in this order: the first trip vehicle; else, when steps exist, the user
     * vehicle of the step with the largest moving distance; else, without steps, a user vehicle
     * whose travel mode matches the trip's, or the first one found. Returns null when none
     * resolves.
     */
    public UserVehicle dominantUserVehicle(Realm realm) {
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
            // Example: ids [7, 9] where only 9 matches the mode. 7 is added first, then 9 is
            // inserted at index 0, so 9 is returned.
            for (Integer vehicleId : getUser_vehicles()) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(realm, vehicleId);
                if (userVehicle != null) {
                    if (userVehicle.getTravel_mode().contentEquals(travelMode)) {
                        vehicles.add(0, userVehicle);
                        continue;
                    }
                    // This branch and the plain add below both append, so vehicles that do not
                    // match keep the id order.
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
     * Returns the icon key. Scooters and motorcycles get the scooter class name. The trip's
     * vehicle string is used when no vehicle with a class was found. Otherwise the key is the
     * upper-cased travel mode, or UNKNOWN.
     */
    public String getUserVehicleIconKey(Realm realm) {
        UserVehicle userVehicle = dominantUserVehicle(realm);
        VehicleClassType scooterType = VehicleClassType.SCOOTER;
        // scooters and motorcycles share the scooter icon
        List twoWheelerClassIds = List.of(scooterType.getValue(), VehicleClassType.MOTORCYCLE.getValue());
        if (userVehicle != null && userVehicle.getVclass() != null) {
            if (twoWheelerClassIds.contains(userVehicle.getVclass().getId())) {
                // The scooter class row is found by its id as a string, and its name becomes the
                // key for both two-wheeler classes.
                VehicleClass vehicleClass = realm.where(VehicleClass.class).equalTo("id", String.valueOf(scooterType.getValue())).findFirst();
                if (vehicleClass != null && vehicleClass.getName() != null) {
                    return vehicleClass.getName();
                }
            }
        } else if (getVehicle() != null) {
            // Reached when no vehicle was found, or the found vehicle has no class.
            return getVehicle();
        }
        // Used for classed vehicles that are not two-wheelers, and when the scooter class row or
        // its name is missing.
        String travelMode = getTravel_mode();
        if (travelMode != null) {
            return travelMode.toUpperCase();
        }
        // Reached when the trip has neither a usable vehicle nor a travel mode.
        return "UNKNOWN";
    }

    /**
     * Replaces each step's route steps with the result of mergeSteps. Steps without a route
     * or route steps are left as they are, and the same list is returned.
     */
    public static RealmList<TripStep> addMergedTripStepsToDB(Realm realm, RealmList<TripStep> tripSteps) {
        for (int index = 0; index < tripSteps.size(); index++) {
            TripStep tripStep = tripSteps.get(index);
            if (tripStep.getRoute() != null && tripStep.getRoute().getSteps() != null) {
                // The merged list is computed first and then written back into the same route's
                // step list.
                RealmList<Step> routeSteps = PassengerUtils.mergeSteps(realm, tripStep.getRoute().getSteps());
                // reuse the transaction that is already open, else open one
                if (realm.isInTransaction()) {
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
                        realm.commitTransaction();
                    } catch (Exception ex) {
                        // On failure the partial change is rolled back and this step keeps its
                        // previous route steps. Nothing is logged and the loop moves on.
                        realm.cancelTransaction();
                    }
                }
            }
        }
        return tripSteps;
    }

    /**
     * Applies the same merge as addMergedTripStepsToDB to one step but opens no transaction. For a
     * managed step the caller must already be inside one.
     */
    public static TripStep addStep(Realm realm, TripStep tripStep) {
        if (tripStep.getRoute() != null && tripStep.getRoute().getSteps() != null) {
            // The merge result is put into a separate list first, so the route list can be cleared
            // and refilled from it.
            RealmList<Step> routeSteps = new RealmList<>();
            routeSteps.addAll(PassengerUtils.mergeSteps(realm, tripStep.getRoute().getSteps()));
            tripStep.getRoute().getSteps().clear();
            for (Step routeStep : routeSteps) {
                tripStep.getRoute().getSteps().add(routeStep);
            }
        }
        return tripStep;
    }

    /**
     * Returns the first active trip that has steps. An active trip without steps is deleted in its
     * own transaction, and null is returned.
     */
    public static PSTrip getActiveTrip(Realm realm) {
        try {
            // The query has no sort, so with several active trips the first result is used.
            final RealmResults<PSTrip> trips = realm.where(PSTrip.class).equalTo("status", STATUS_ACTIVE).findAll();
            if (!trips.isEmpty()) {
                final PSTrip trip = trips.get(0);
                if (!trip.getSteps().isEmpty()) {
                    return trip;
                }
                // an active trip without steps is dropped
                realm.executeTransaction(txRealm -> trip.cascadeDelete());
                return null;
            }
            return null;
        } catch (RealmMigrationNeededException ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR getActiveTrip");
            PSApplicationClass.realmConfig = new RealmConfiguration.Builder().name("myrealm.realm").schemaVersion(PSApplicationClass.schemaVersion).migration(new Migration()).build();
            PSApplicationClass.getInstance().preferencesManager.setLastSyncTime(null);
        } catch (Exception ex) {
            Timber.tag("triplog.trips").d(ex, "ERROR getActiveTrip");
        }
        return null;
    }

    /**
     * Returns the last step of the active trip, or null. It calls getActiveTrip, so a step-less
     * active trip is deleted here as well.
     */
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

	/**
	 * Path for automatic checkout. Unlike afterManualCheckout, it tells the service's progress
	 * listener that the trip finished at this location.
	 */
	public static void afterCheckout(Context context, final JSONObject response, final Location location) {
		afterCheckout(context, response, location, false);
	}

	/**
	 * Runs after a successful checkout. If the server returned a new trip id, an off-schedule tag
	 * is set and the user is outside the tracking schedule, the new trip's notes are patched with
	 * that tag first, and cleanup runs from the patch callback. Otherwise cleanup runs at once.
	 */
	private static void afterCheckout(final Context context, JSONObject response, final Location location,
                                      final boolean manual) {
		// Manual checkouts skip this update, since they carry no tracked location.
		if(!manual && PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) PSLocationService.tryStartService().get().progressListener.onLocationUpdate(location, "Notification.Location.Finish");

		final Realm realm = RealmManager.getThreadRealm();

		// Stays null when the response has no trip.id, and then the tagging branch is skipped.
		String newTripUid = null;
		try {
			newTripUid = response.getJSONObject("trip").getString("id");
		}
		catch(Exception ex) {
			Timber.tag("triplog.trips").d(ex, "ERROR afterCheckout parsing trip json");
		}

        final String tagOfDecline = Setting.tagForOffScheduleTracking(realm);
        // A blank tag also skips tagging.
        if (newTripUid!= null && !tagOfDecline.trim().isEmpty() && !Setting.isUserInTrackingSchedule(realm)) {
            // tracked outside the schedule: tag the trip before finishing the checkout
            getTripByID(realm, newTripUid).patchWithParams(context,
                    tagOfDecline, (patchResponse, volleyError, errorString) -> {
                        // The callback opens its own thread Realm instead of the outer one, which
                        // is closed at the end of this method, possibly before the patch answers.
                        continueCheckingOutAfterClassifying(RealmManager.getThreadRealm(), context);
                        RealmManager.closeForCurrentThread();
                    });

        }
        else {
            // No tagging needed, so cleanup runs on the Realm opened above.
            continueCheckingOutAfterClassifying(realm, context);
        }
        // Closes the Realm opened above. In the tagging branch this happens before the patch
        // response arrives.
        RealmManager.closeForCurrentThread();
	}

    /**
     * Final cleanup after a checkout. It resets the geofence without a location, drops queued
     * offline requests, clears the last location, deletes the local active trip and turns the
     * long-wait flag off. postProcessCheckout is then called with no trip id, so it only resets
     * the active trip flags.
     */
    private static void continueCheckingOutAfterClassifying(Realm realm, Context context) {

        PSLocationService.tryStartService().ifPresent(locationService -> {locationService.updateGeofenceWithoutLocation(realm);});

        // Queued requests that belonged to the finished trip are dropped here.
        OfflineService.getInstance(context).clearPendingRequests();

        AppState.lastLocation = null;
        PSTrip.removeActiveTrip(realm);

        PSLocationService.forceLongWait = false;

        PSTrip.postProcessCheckout(null, false, context, null);
    }

    /**
     * Manual variant: no location is passed and no listener update is sent.
     */
    public static void afterManualCheckout(JSONObject response, Context context) {
        afterCheckout(context, response, null, true);
    }

	/**
	 * Decides arrival. It is true within the arrival radius (50 m, or 75 m with the wide radius
	 * setting); or when the distance minus the accuracy falls inside the radius for an accuracy
	 * between 0 and 100 m; or when the closest approach so far is under 500 m and the service
	 * picks a best location from the last step's raw locations over 120 s. The trip needs a
	 * destination and a last step.
	 */
	private boolean didReachDestination(Context context, final Location location) {

		double radius = 50d;

		if (PSApplicationClass.getInstance().preferencesManager.isWideArrivalRadius(context)) {
			radius = 75d;
		}

		// Also lowers the static minDistanceToDestination, which
		// maybeAddPitStopOrCheckoutAtStationaryLocation reads afterwards.
		float distance = location.distanceTo(getEndLocation());
		minDistanceToDestination = Math.min(minDistanceToDestination, distance);

		ArrayList<Location> locations = new ArrayList<>();

		// Raw locations of the last step, passed to pickBestLocationForStep below.
		for (RealmLocation realmLocation : lastStep().getRawLocations()) {
			locations.add(realmLocation.getLocationObject());
		}
		// Example: distance 80 m, accuracy 40 m, radius 50 m. 80 - 40 = 40 < 50, so this block is
		// skipped and arrival is reported.
		if (distance > radius && !(location.getAccuracy() > 0 && location.getAccuracy() < 100 && (distance - location.getAccuracy()) < radius)) {
			// A non-null best location over 120 s is what the log below describes as stationary
			// for 2 minutes. Without the service this branch cannot be taken.
			if (minDistanceToDestination < 500 && PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().pickBestLocationForStep(locations, 120L, null) != null) {
				Timber.tag("triplog.trips").v("PSTrip.didReachDestination true, distance: %.0f meters (< %.0f), and stationary for 2 min.", minDistanceToDestination, 500.0);
				return true;
			} else {
				Timber.tag("triplog.trips").v("PSTrip.didReachDestination false");
				return false;
			}
		}

		Timber.tag("triplog.trips").v("PSTrip.didReachDestination true, distance: %.0f meters, location accuracy: %.0f meters.", distance, location.getAccuracy());
        return true;
	}

    /**
     * Requests the newest completed trip (limit=1) for the stored user id on a new single-thread
     * executor. The callback gets the raw answer, and nothing is stored here.
     */
    public static void fetchLastCompletedTrip(Context context, final ResponseCallback callback) {
        Timber.tag("triplog.trips").v("fetchLastCompletedTrip");
        String urlString = "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/trips?status=completed&limit=1";

        final Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(()->     ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {
            if (callback != null) callback.onResponse(response, error, errorString);

        }));

    }

    /**
     * Asks for active trips and stores them through TimelineCache.saveTrips. When at least one
     * comes back, the details of the first are fetched, and the callback then gets that details
     * answer instead of this list.
     */
    public static void fetchActiveTrip(Context context, final ResponseCallback callback) {
        String urlString = ApiRequests.baseUrl() + "/trips?status=active";
        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, true, (response, error, errorString) -> {
            if (response != null) {
                final Realm realm = RealmManager.getThreadRealm();
                String tripId = null;
                // saveTrips returns the trips it stored. Only the id of the first is kept, so
                // nothing managed crosses the close below.
                ArrayList<PSTrip> trips = TimelineCache.getInstance().saveTrips(realm, response);
                if (!trips.isEmpty()) {
                    tripId = trips.get(0).getId();
                }
                RealmManager.closeForCurrentThread();
                // The Realm is closed before fetchDetails, which opens its own Realm in its
                // callback.
                if (tripId != null) {
                    PSTrip.fetchDetails(tripId, context, null, callback);
                    return;
                }
            }

            // Reached on errors and when the list was empty. The callback gets this list answer as
            // it is.
            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    /**
     * Loads several trips in one request and upserts the results array. A response without results
     * takes its error text from PassengerUtils.getErrorsString when there was no network error.
     */
    public static void fetchTripsDetails(Context context, List<String> tripIds, final ResponseCallback callback) {

        // Example: ids ["12", "15"] give the query id__in=12,15.
        String urlString = "/trips/details?id__in=" + StringUtils.join(tripIds, ",");

        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {

            if (response != null && PassengerUtils.isValidResponse(response) && response.has("results")) {
                RealmManager.getThreadRealm().executeTransaction(realm -> {

                    try {
                        realm.createOrUpdateAllFromJson(PSTrip.class, response.getJSONArray("results"));
                    } catch (JSONException ex) {
                        Timber.tag("triplog.trips").d(ex, "ERROR fetchTripDetails response");
                    }
                });
                RealmManager.closeForCurrentThread();
            } else if (error == null) errorString = PassengerUtils.getErrorsString(response);

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    /**
     * Loads one trip and saves it with saveTripDetails inside a transaction. The callback receives
     * the raw answer in every branch.
     */
    public static void fetchDetails(final String tripId, Context context, View progress, final ResponseCallback callback) {
        String urlString = ApiRequests.baseUrl() + "/trips/" + tripId;
        ApiRequests.sendWithView(Request.Method.GET, urlString, null, context, progress, true, (response, error, errorString) -> {
            final Realm realm = RealmManager.getThreadRealm();
            if(error == null && response != null) {
                realm.executeTransaction(realm1 -> {
                    PSTrip.saveTripDetails(realm1, response);

                });
            }
            else if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {
                // A 404 means the trip no longer exists on the server, so the local copy is
                // deleted too.
                realm.executeTransaction(realm1 -> {
                    PSTrip toCancel = getTripByID(realm1, tripId);
                    if(toCancel != null) toCancel.cascadeDelete();

                });
            }
            RealmManager.closeForCurrentThread();

            if (callback != null) callback.onResponse(response, error, errorString);

        });
    }

    /**
     * start and end are sent as one comma-joined start_date range for completed trips, and the
     * trips array in the answer is upserted.
     */
    public static void fetchTripsInPeriod(Context context, Long start, Long end, final ResponseCallback callback) {

        Timber.tag("triplog.trips").d("FetchTripsInPeriod %d - %d", start, end);

        String urlString = "/trips?status=completed&start_date=" + start + "," + end;
        ApiRequests.sendWithoutView(Request.Method.GET, urlString, null, context, false, (response, error, errorString) -> {

            if (response != null && PassengerUtils.isValidResponse(response) && response.has("trips")) {
                RealmManager.getThreadRealm().executeTransaction(realm -> {

                    try {
                        realm.createOrUpdateAllFromJson(PSTrip.class, response.getJSONArray("trips"));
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
        // The active trip, when one exists, is looked up before the request is sent.
        PSTrip activeTrip = getActiveTrip(RealmManager.getThreadRealm());
        // Takes the snapshot before the request so didUpdate can later invalidate the right
        // timeline statistics.
        if (activeTrip != null) activeTrip.willUpdate();
        RealmManager.closeForCurrentThread();
        try {
            ApiRequests.sendWithoutView(Request.Method.POST, "/trips/cancel", null, activity, false, (response, error, errorString) -> {
                // a 404 means the trip is already gone on the server, so it is removed locally as well
                if (response == null && (error == null || error.networkResponse == null || error.networkResponse.statusCode != 404)) {
                    // For other failures nothing changes locally and the listener is not called.
                    return;
                }
                Realm realm = RealmManager.getThreadRealm();
                final PSTrip trip = getActiveTrip(realm);
                if (trip != null) {
                    // The status is set to aborted before didUpdate so its aborted branch runs.
                    // didUpdate also has to read the object before cascadeDelete makes it invalid.
                    realm.executeTransaction(realm1 -> trip.setStatus(STATUS_ABORTED));

                    trip.didUpdate(null);

                    realm.executeTransaction(txRealm -> trip.cascadeDelete());

                }
                // Also clears pending offline requests, since the true argument asks for it.
                resetActiveTripFlags(realm, activity, true);
                RealmManager.closeForCurrentThread();
                if (listener != null) {
                    listener.onStringSelected("");
                }
            });
        } catch (Exception ex) {
            // Only exceptions thrown while sending the request reach here. The loader is hidden
            // and its touch handler removed.
            Timber.tag("triplog.trips").d(ex, "ERROR cancelling trip");
            loaderView.setVisibility(View.GONE);
            loaderView.setOnTouchListener(null);
        }
    }


    /**
     * Serialises each address component as long_name, short_name and types; a null types list
     * becomes an empty array. The caller must make sure address_components is not null.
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
     * Builds the place object sent to the server. Location, counts, last_travel_mode and timestamp
     * are written unconditionally, and the other fields only when not null. The location must not
     * be null.
     */
    public static JSONObject getDestinationJSON(Destination destination) throws JSONException {
        JSONObject locationObject = new JSONObject();
        locationObject.put("lat", destination.getLocation().getLat());
        locationObject.put("lng", destination.getLocation().getLng());

        JSONObject destinationObject = new JSONObject();
        destinationObject.put("last_travel_mode", destination.getLast_travel_mode());
        // The id is sent as a number, so a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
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
     * Newest completed trip by departure time, or null when there is none or the query fails.
     */
    public static PSTrip getLastTrip(Realm db) {
        try {
            return db.where(PSTrip.class).equalTo("status", "completed").sort("departure_time", Sort.DESCENDING).findFirst();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getLastTrip from realm");
        }
        return null;
    }

    /**
     * Wraps the place JSON under the key place.
     */
    public static JSONObject getLogCompletedTripDestinationJSON(Destination destination) throws JSONException {
        JSONObject destinationObject = new JSONObject();
        destinationObject.put("place", getDestinationJSON(destination));
        return destinationObject;
    }

    /**
     * Takes the departure stop of the first route step of AppState.currentStep when that step has
     * transit details. Otherwise it returns an empty Destination rather than null.
     */
    private static Destination getPlaceForNextStop() {
        Destination nextPlace = new Destination();
        if (AppState.currentStep != null && AppState.currentStep.getRoute() != null && AppState.currentStep.getRoute().getSteps() != null) {
            if (AppState.currentStep.getRoute().getSteps().get(0).getTransit_details() != null) {
                nextPlace.setName(AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getName());
                // CoordLocation takes longitude first, as everywhere else in this class.
                nextPlace.setLocation(new CoordLocation(AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getLocation().getLng(), AppState.currentStep.getRoute().getSteps().get(0).getTransit_details().getDeparture_stop().getLocation().getLat()));
            }
        }

        return nextPlace;
    }


    /**
     * Receives the geocoded place, or null when none could be made.
     */
    public interface PlaceCallback
    {
        void gotPlace(Destination psDestination);
    }

    /**
     * Reverse-geocodes one address. Geocoder.getFromLocation is a blocking call, so this should
     * run off the main thread. When tracking is not allowed, the callback gets null.
     */
    public static void getPlaceFromLocation(Context context, Location location, PlaceCallback callback) {
        if (PassengerUtils.isTrackingAllowed(context)) {
            Timber.tag("psngr.trips").v("getPlaceFromLocation %s", location.toString());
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
                if (addresses.get(0).getMaxAddressLineIndex() > -1) {
                    streetWithNumber = addresses.get(0).getAddressLine(0);
                }
                // The name is the text before the first comma of the first address line. Example:
                // a line "A 1, B" gives the name "A 1". Without an address line, both name and
                // address are empty.
                String name = streetWithNumber.split(",")[0];
                // The first argument is the current time in epoch seconds. Coordinates are given
                // longitude first.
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

    /**
     * Returns null when no trip has the id. Query errors are logged and also give null.
     */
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
     * Newest first. It returns null only when the query throws, and an empty result when nothing
     * matches.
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
     * Each call runs on a new single-thread executor. A failed or invalid response reaches the
     * callback without a body; exceptions are only logged.
     */
    public static void getTripsList(TripsTimelineType tripsTimelineType, Long start, Long end, Realm db, Context context, @Nullable View progressIndicator, ResponseCallback callback) {
        // The URL is built on the calling thread because it reads db, which is bound to that
        // thread.
        String url = tripsTimelineType.getUrl(db, start, end, TRIPS_PAGE_SIZE, context);

        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                ApiRequests.sendWithView(Request.Method.GET, url, null, context, progressIndicator, true, (response, error, errorStatus) -> {
                    if (callback != null) {
                        // An invalid body is passed on as null, but the error and status still go
                        // through.
                        callback.onResponse(PassengerUtils.isValidResponse(response) ? response : null, error, errorStatus);
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR getTripsList");
            }
        });
    }

    /**
     * Fetches one trip (page size 1) for the year chosen by offset and stores its stats through
     * TimelineCache.saveStats, even when the body is not valid. The callback runs only for a valid
     * body.
     */
    public static void getTripsStats(TripsTimelineType tripsTimelineType, int offset, Realm db, Context context, @Nullable View progressIndicator, ResponseCallback callback) {
        String url = getTripsURL(tripsTimelineType, offset, 1, db, context);

        ApiRequests.sendWithView(Request.Method.GET, url, null, context, progressIndicator, true, (response, error, errorStatus) -> {
            // On a null body the callback is not called.
            if (response == null) return;

            TimelineCache timelineCache = TimelineCache.getInstance();
            Realm threadRealm = RealmManager.getThreadRealm();
            timelineCache.saveStats(threadRealm, response, tripsTimelineType, offset);

            if (PassengerUtils.isValidResponse(response)) {
                if (callback != null) {
                    callback.onResponse(response, error, errorStatus);
                }
            }
            RealmManager.closeForCurrentThread();
        });
    }

    /**
     * The period runs from the start to the end of the year given as offset.
     */
    private static String getTripsURL(TripsTimelineType tripsTimelineType, int offset, int page, Realm db, Context context) {
        GregorianCalendar calendar = new GregorianCalendar();

        // Both bounds come from PassengerUtils for the year at offset. page fills the page-size
        // slot of getUrl, which getTripsList fills with TRIPS_PAGE_SIZE.
        long start = PassengerUtils.getYearStartForYear(calendar, offset);
        long end = PassengerUtils.getEndOfYearForYear(calendar, offset);

        return tripsTimelineType.getUrl(db, start, end, page, context);
    }

    /**
     * With a null Realm it opens and closes the thread's Realm itself; otherwise it uses the
     * caller's Realm and leaves it open. Unlike getActiveTrip, it also counts active trips without
     * steps and deletes nothing.
     */
    public static boolean hasActiveTrip(@Nullable Realm db) {
        if (db == null) {
            db = RealmManager.getThreadRealm();
            boolean hasActiveTrip = db.where(PSTrip.class).equalTo("status", "active").count() > 0;
            RealmManager.closeForCurrentThread();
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
        if(checkoutRequestTimestamp == 0L) return false;

        // If checkout has been triggered over 1 minute ago reset the flag and return false.
        if(checkoutRequestTimestamp < System.currentTimeMillis() - 60 * 1000) {
            // Example: a request at time t checked at t + 61 s gives 61000 ms > 60000 ms, so the
            // flag is cleared and false is returned.
            Timber.tag("psngr.trips").w("PSTrip.isCheckingOut outdated (%s)", new Date(checkoutRequestTimestamp));
            setCheckingOut(false);
            return false;
        }

        // Else return true in case the checkout is in progress.
        return true;
    }

    /**
     * Applies only to active trips with a known travel mode. A roaming trip needs more than
     * kPSMinDistanceCheckout (100 m) of moving distance. A trip with a destination needs
     * didReachDestination at the service's last location, and without the service the result is
     * false.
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
     * True while any request whose path contains one of these fragments is in flight. The fragment
     * trips/ matches every trip-scoped path.
     */
    public static boolean isPerformingNetworkRequest() {
        List<String> onGoingUrls = Arrays.asList("checkout", "pitstops", "trips/", "destinations", "abort");

        return PSApplicationClass.getInstance().anyPathInFlight(onGoingUrls);
    }

    // Pitstops are not allowed for FLYING, TRANSIT and UNKNOWN travel modes; otherwise the last step decides
    private boolean isPitStopAllowed() {
        // The mode comes from the last step, not from the trip, and the last step must exist.
        String curTravelMode = lastStep().getTravel_mode();
        TravelMode travelMode = TravelMode.Companion.fromString(curTravelMode);
        if (Arrays.asList(TravelMode.FLYING, TravelMode.TRANSIT, TravelMode.UNKNOWN).contains(travelMode)) {
            return false;
        }
        return lastStep().canAddArrivalStop();
    }

    /**
     * Handles the answer to POST pitstops/add. A valid body refreshes last_updated, may update the
     * cached place, and then reaches the callback. An invalid body shows its errors. HTTP 404 or
     * 403 leads to postProcessHttpError, and other failures go to the callback. The progress view
     * is hidden at the end.
     */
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
            Realm db = RealmManager.getThreadRealm();
            // Assumes the trip is still stored locally. setActiveTripLastUpdated opens a
            // transaction if none is open.
            PSTrip.getTripByID(db, tId).setActiveTripLastUpdated();
            // The counter is reset for any non-null body, before validity is checked.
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
                                    TripStep previousStep = steps.get(steps.size() - 2);
                                    double distance = PassengerUtils.diagonalDistance(new LatLng(existingDestination.getLocation().getLat(), existingDestination.getLocation().getLng()), new LatLng(previousStep.getArrival_stop().getPlace().getLocation().getLat(), previousStep.getArrival_stop().getPlace().getLocation().getLng()));
                                    if (distance > 100) { // if the distance between the two destinations is greater than 100 m update the nearby place in the list
                                        existingDestination.update(context, null);
                                    }
                                    // Only the first arrival stop with a matching provider id is
                                    // considered. Past 100 m the cached place is refreshed from
                                    // the server.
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
                        // The errors field holds the server's message, which is shown to the user.
                        Timber.tag("psngr.trips").e("ERROR addPitstop response: %s", response.getString("errors"));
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
            RealmManager.closeForCurrentThread();
        } else if (error != null && error.networkResponse != null) {
            Timber.tag("psngr.trips").d(error, "ERROR addPitstop response 5: %s", error.networkResponse.statusCode);
            // The message is taken from the raw error body and shown after the status, for example
            // "404: <message>".
            String message = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
            if (message != null) {
                CheckInPlanner.showCheckInError(context, error.networkResponse.statusCode + ": " + message);
            }
            // For 404 or 403 the trip's server state is fetched, and checkout post-processing
            // follows if the trip is no longer active.
            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND || error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                postProcessHttpError(context, realmGet$id(), callback);
            } else if (callback != null) {
                callback.onResponse(null, error, errorStatus);
            }
        } else if (callback != null) {
            callback.onResponse(null, error, errorStatus);
        }

        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    // Appends a new step to this trip; runs inside a realm transaction
    private void appendStep(TripStep step, Realm realm) {
        // Adding to a managed list needs the open transaction that the caller provides.
        getSteps().add(step);
    }

    // Handles the result of posting the raw locations: packs them into the distance and starts a new transit step
    private void onProgressLocationsPosted(Location location, Context context, String nearestPlacesType,
            NextLocation nextLocation, JSONObject response, VolleyError error, String errorStatus) {
        Realm db = RealmManager.getThreadRealm();
        // Two TripStep objects are built from the active trip's last step: one gives the departure
        // stop, the other the raw locations.
        TripStep cloneLstStep = new TripStep(getActiveTripLastStep(db));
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
        // Path length in meters along departure stop → each raw location → current location.
        // Example: 300 m to the only raw location and 200 m on to here give 500, stored as the
        // moving distance.
        distance += com.google.maps.android.SphericalUtil.computeLength(list);
        final Double movingDistance = distance;
        // Captured for the transaction lambdas, which run on this thread inside
        // executeTransaction.
        PSTrip mTripAccessor = this;
        db.executeTransaction((Realm dbThread) -> {
            // Update the trip distance walked
            mTripAccessor.updateMovingDistance(movingDistance, dbThread);
        });
        // Local step ids continue from the last one stored in preferences. The new id is saved
        // back before the step is added.
        int new_id = PSApplicationClass.getInstance().preferencesManager.getLastStepId(context) + 1;
        // The transit pitstop request is not sent here. It is queued in OfflineService with the
        // planned next step, position, last location and station type.
        NoInternetQueue noInternetQueue = new NoInternetQueue("addingTransitPitstop", null, System.currentTimeMillis());
        noInternetQueue.setNextStep(AppState.currentStep);
        noInternetQueue.setLat(location.getLatitude());
        noInternetQueue.setLng(location.getLongitude());
        noInternetQueue.setRealmLocation(AppState.lastRealmLocation);
        noInternetQueue.setNearestPlacesType(nearestPlacesType);
        // Empty Destination unless the current planned step starts at a transit stop.
        Destination nextPlace = getPlaceForNextStop();
        TripStep step = new TripStep();
        step.setDeparture_stop(getTripStop(new_id, location, nextPlace));
        // The new step starts without an arrival stop.
        step.setArrival_stop(null);
        if (AppState.currentStep != null) {
            step.setRoute(AppState.currentStep.getRoute());
            step.setTravel_mode(AppState.currentStep.getTravel_mode());
            Polyline polyline = new Polyline();
            // The tracked polyline of the new step is the encoded planned path of the segment just
            // reached.
            polyline.setPoints(com.google.maps.android.PolyUtil.encode(nextLocation.getPath()));
            step.setPolyline(polyline);
            step.setVehicle(AppState.currentStep.getVehicle());
        }
        step.setId(new_id);
        if (AppState.currentStep != null && AppState.currentStep.getRoute() != null) {
            step.setMoving_time(AppState.currentStep.getRoute().getDuration().getValue());
        }
        // The trip id must be numeric, or parseInt throws.
        step.setTrip_id(Integer.parseInt(getId()));
        // Update prefs
        PSApplicationClass.getInstance().preferencesManager.setLastStepId(context, new_id);
        db.executeTransaction((Realm dbThread) -> mTripAccessor.appendStep(step, dbThread));
        OfflineService.getInstance(context).enqueueRequest(noInternetQueue);

        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
            // Tells the UI to reload the trip with the service's newest location.
            PSLocationService.tryStartService().get().progressListener.onLocationUpdate(PSLocationService.tryStartService().get().getLastLocation(), "Notification.Location.ReloadTrip");
        }
        // Clears AppState.currentStep and lastRealmLocation, which were set when transit progress
        // was detected.
        resetPitstopAndCheckoutFlags();
        RealmManager.closeForCurrentThread();
    }

    /**
     * @param context - activity context
     * @param location - raw location packed
     */
    private void processProgressOfMyLocation(Context context, Location location, String nearestPlacesType, NextLocation nextLocation) {
        Realm db = RealmManager.getThreadRealm();
        // The active trip is looked up again on this thread, and nothing happens without one. The
        // follow-up runs on this object through mTripAccessor.
        PSTrip activeTrip = getActiveTrip(db);
        if (activeTrip != null) {
            // TODO: What to do if this savedLocation is a higher accuracy on a further displacement than the last savedLocation accepted due to speed?
            TripStep lastStep = activeTrip.lastStep();
            if(!lastStep.getRawLocations().isEmpty()) {
                // Remove the last raw savedLocation from the current step
                db.executeTransaction((Realm dbThread) -> {
                    // Drops the newest raw location. onProgressLocationsPosted later appends the
                    // current location as the end of the packed path.
                    lastStep.getRawLocations().remove(lastStep.getRawLocations().size() - 1);
                    // Writes the same step back at the last index inside the transaction.
                    activeTrip.getSteps().set(activeTrip.getSteps().size() - 1, lastStep);
                });
            }

            // Update the current step with a processed array of new raw locations.
            PSTrip mTripAccessor = this;
            // postLocationsUpdate sends pending raw locations first, and the transit step is built
            // in its callback.
            postLocationsUpdate(context, (response, error, errorStatus) -> mTripAccessor.onProgressLocationsPosted(location, context, nearestPlacesType, nextLocation, response, error, errorStatus));
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Before pending requests are dropped, the raw locations they would have sent are copied to
     * the pre-check-in buffer: the index range of each queued updateTRIP entry with a step id,
     * then any raw locations of the trip's last step past the preference send index. Raw locations
     * are then sorted and the queue cleared.
     */
    public static void maybePerformCheckinWithPendingRequests(Context context, String tripId) {
        Realm realm = RealmManager.getThreadRealm();

        for (NoInternetQueue aNoInternetQueue : OfflineService.getInstance(context).getPendingRequests(realm)) {

            // Only location updates tied to a step carry an index range worth saving.
            if (aNoInternetQueue.getType().contentEquals("updateTRIP") && aNoInternetQueue.getTripStepId() != null) {
                TripStep step = TripStep.getTripStepByID(realm, aNoInternetQueue.getTripStepId());
                int fromIndex = aNoInternetQueue.getLocationUpdateFromIndex();
                int toIndex = aNoInternetQueue.getLocationUpdateToIndex();

                if (step != null) {
                    step.copyLocationsToPreCheckin(fromIndex, toIndex);
                }
            }
        }

        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        TripStep step = null;
        if (trip != null) {
            step = trip.lastStep();
        }
        if (step != null) {
            int index = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);

            int newIndex = step.getRawLocations().size() - 1;

            // Example: send index 40 and 55 raw locations give newIndex 54 > 40, so indexes 40 to
            // 54 are copied.
            if (newIndex > index) {
                step.copyLocationsToPreCheckin(index, newIndex);
            }
        }

        // Sorting runs once, after all copies.
        PSLocationService.tryStartService().ifPresent((s) -> s.sortRawLocations(realm));
        OfflineService.getInstance(context).clearPendingRequests();

        RealmManager.closeForCurrentThread();
    }

    public static void notifyAndReturn(Context context, PSTrip trip) {

        // A null or non-completed trip skips the notification. The status must not be null.
        if (trip != null && trip.getStatus().toLowerCase().contentEquals("completed")) {

            // The distance is null when the trip has no stats; units follow
            // PassengerUtils.isImperialCountry.
            Double lengthAsText = trip.getStats() != null ?
                    ExpenseTagUtils.convertMeters(PassengerUtils.isImperialCountry(trip.getRealm(), context), Double.valueOf(trip.getStats().getDistance())) :
                    null;

            // lengthAsText is null when the trip has no stats.
            CheckInPlanner.showTripCompletedNotification(context, lengthAsText, trip.getId(), false);
        }
        // Deal with pending requests
        if (trip != null && OfflineService.getInstance(context).hasPendingRequests()) {
            maybePerformCheckinWithPendingRequests(context, trip.getId());
        }

        // Shift progressListener back to showing the timeline again
        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
            PSLocationService.tryStartService().get().progressListener.onLocationUpdate(null, "Notification.Location.Timeline");
        } else {
            // With no listener to switch, the refresh is left for later through
            // AppState.timelineRefreshPending.
            AppState.timelineRefreshPending = true;
        }
    }

    private void addPitstopAtCurrentLocation(Destination destination) {
        // lastRealmLocation is normally set by checkProgressOfMyLocationNew. If it is missing, it
        // is built from the service's last location with a millisecond time and the place name.
        if (AppState.lastRealmLocation == null && PSLocationService.tryStartService().isPresent()) {
            Location lastLocation = PSLocationService.tryStartService().get().getLastLocation();
            AppState.lastRealmLocation = new RealmLocation(lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    System.currentTimeMillis(),
                    destination != null ? destination.getName() : "",
                    true);
        }
        // Id of the last step before the pitstop. resolveNewStep post-processes that step once the
        // new steps are stored.
        final int id = lastStep().getId();
        // On success the returned steps are merged, stored and linked to the active trip. The
        // popup is then shown, with a sound when pitstop_added_notification is true; without a
        // listener the timeline is flagged to refresh.
        ResponseCallback callback = (jsonObject, error, message) -> {
            try {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip activeTrip = getActiveTrip(realm);
                if (jsonObject != null && error == null) {
                    activeTrip.resolveNewStep(addMergedTripStepsToDB(realm,
                            JsonUtil.fromJson(jsonObject.toString(), PitstopResponse.class).getSteps()), id);
                    Setting setting = realm.where(Setting.class).equalTo("key", "pitstop_added_notification").findFirst();
                    if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null
                            && String.valueOf(PSApplicationClass.getInstance().preferencesManager.getStoredTripId(AppState.appContext))
                            .contentEquals(PSApplicationClass.getInstance().preferencesManager.getStoredTripId(AppState.appContext))) {
                        PSLocationService service = PSLocationService.tryStartService().get();
                        service.progressListener.onLocationUpdate(service.getLastLocation(), "Notification.Location.ShowPopup");
                        if (setting != null && Boolean.parseBoolean(setting.getValue())) {
                            playCheckoutSound(AppState.appContext, false);
                        }
                    } else {
                        AppState.timelineRefreshPending = true;
                    }
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR checkProgressOfMyLocation");
            } finally {
                RealmManager.closeForCurrentThread();
            }
        };
        // The pitstop is requested only from the dispatch callback of pending offline requests.
        // When none are pending, this method sends nothing.
        if (OfflineService.getInstance(AppState.appContext).hasPendingRequests()) {
            OfflineService.getInstance(AppState.appContext).scheduleDispatch((jsonObject, error, message) -> {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip activeTrip = getActiveTrip(realm);
                TripStep activeTripLastStep = getActiveTripLastStep(realm);
                if (activeTrip != null) {
                    // Drop the newest raw location of the last step before adding the pitstop
                    realm.beginTransaction();
                    TripStep lastTripStep = activeTrip.getSteps().get(activeTrip.getSteps().size() - 1);
                    if (!lastTripStep.getRawLocations().isEmpty()) {
                        lastTripStep.getRawLocations().remove(lastTripStep.getRawLocations().size() - 1);
                    }
                    realm.commitTransaction();
                    // handleNextStepForPitstop passes AppState.currentStep through when it is set,
                    // and fetches directions otherwise.
                    activeTrip.handleNextStepForPitstop(activeTrip.getTravel_mode(),
                            AppState.currentStep,
                            AppState.appContext,
                            (step) -> {
                                // The trip is read again through the thread's Realm inside the
                                // listener.
                                PSTrip newTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());

                                if (newTrip != null) {
                                    // activeTripLastStep was read before the newest raw location
                                    // was dropped, and is passed as fromStep.
                                    newTrip.updateAndAddPitstop(AppState.lastRealmLocation,
                                            destination,
                                            step,
                                            AppState.appContext,
                                            null, callback,
                                            activeTripLastStep);
                                }

                                RealmManager.closeForCurrentThread();
                            });
                }
                RealmManager.closeForCurrentThread();
            });
        }
    }

    /**
     * Stores the length, truncated to whole meters, as the last step's moving distance; for
     * example 512.8 becomes 512. Callers run it inside a transaction.
     */
    private void updateMovingDistance(double length, Realm realm) {
        this.getSteps().get(this.getSteps().size() - 1).setMoving_distance((int) length);
    }

    /**
     * Posts a notification that opens the active trip screen for this trip. All of the app's
     * notifications are cancelled first. The channel is created with high importance, green lights
     * and the ding sound played as an alarm sound.
     */
    private void showPopupNotification(Context context, TripStep step) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();

            // Sound URI of the raw resource named ding in this package.
            final Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/raw/" + "ding");

            Intent i = new Intent(context, PSNewJourneyActivity.class);
            i.putExtra("id", getId());
            i.putExtra("userid", getOwner().getId()+"");
            i.putExtra("mode", "active");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Low 28 bits of the current time, which keep the int positive. The value is both
            // request code and notification id, so each popup gets its own pending intent.
            int uniqueInt = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent pi = PendingIntent.getActivity(context, uniqueInt, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Address of the departure stop, replaced by the place name when a place exists.
            String stopName = step.getDeparture_stop().getAddress();

            if (step.getDeparture_stop() != null) {
                if (step.getDeparture_stop().getPlace() != null) {
                    stopName = step.getDeparture_stop().getPlace().getName();
                }
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, context.getString(R.string.checkout_channel));

            builder.setColor(context.getColor(R.color.green));
            builder
                    .setContentTitle(context.getString(R.string.passenger_name))
                    .setContentText(context.getString(R.string.pit, stopName))
                    .setSmallIcon(2131231412)
                    .setSound(sound);
            builder.setContentIntent(pi);

            Notification notification = builder.build();

            // The notification disappears when tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            NotificationChannel mChannel =
                    new NotificationChannel(context.getString(R.string.checkout_channel), "Checkout Channel", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            mChannel.setSound(sound, attributes);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(uniqueInt, notification);
        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR createPopupNotification");
        }
    }

    /**
     * Runs after the locations post whatever its outcome, then sends the beacon event.
     */
    private void onBeaconEventResponse(Context context, @Nullable BeaconEvent event, @Nullable ResponseCallback callback, JSONObject jsonObject, VolleyError error, String message) {
        updateBeaconEvent(context, event, callback);
    }

    private void resolveNewStepInRealm(RealmList newSteps, Realm realm) {
        // The answer's steps carry no fixes (they are kept on the device only), so the stored
        // step's fixes are carried over before the update overwrites it.
        for (Object newStep : newSteps) {
            TripStep storedStep = TripStep.getTripStepByID(realm, ((TripStep) newStep).getId());
            if (storedStep != null) {
                ((TripStep) newStep).realmSet$rawLocations(storedStep.getRawLocations());
                ((TripStep) newStep).realmSet$filteredLocations(storedStep.getFilteredLocations());
            }
        }
        // copyToRealmOrUpdate replaces rows with the same step id. The list is refilled with the
        // managed results so the trip links to stored objects.
        List storedSteps = realm.copyToRealmOrUpdate(newSteps);
        newSteps.clear();
        newSteps.addAll(storedSteps);
        // The trip's step list becomes exactly the server's steps. Local steps missing from the
        // answer are dropped from the list but stay in Realm.
        setSteps(newSteps);
    }

    /**
     * Transaction body for setActiveTripLastUpdated.
     */
    private void setLastUpdatedInRealm(long lastUpdate, Realm realmObject) {
        this.setLast_updated(lastUpdate);
    }

    private void setLastUpdatedInRealmAlt(long lastUpdate, Realm realmObject) {
        setLast_updated(lastUpdate);
    }

    /**
     * Handles pitstops added from a stationary location. It stores the returned steps, then shows
     * the popup through the listener (with a sound when the setting is on); with no listener,
     * outside transit, it posts a system notification for the last returned step and flags the
     * timeline to refresh. A null body does nothing.
     */
    private void handlePitstopUpdateResponse(String tripId, int lastStepId, Location location, Context context,
                                             JSONObject jsonObject, VolleyError error, String message) {
        if (jsonObject != null) {
            Realm realm = RealmManager.getThreadRealm();
            try {
                PitstopResponse response = JsonUtil.fromJson(jsonObject.toString(), PitstopResponse.class);
                RealmList<TripStep> steps = addMergedTripStepsToDB(realm, response.getSteps());
                PSTrip trip = PSTrip.getTripByID(realm, tripId);
                trip.resolveNewStep(steps, lastStepId);
                Setting setting = realm.where(Setting.class).equalTo("key", "pitstop_added_notification").findFirst();
                if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().progressListener != null) {
                    PSLocationService.tryStartService().get().progressListener.onLocationUpdate(location, "Notification.Location.ShowPopup");
                    if (setting != null && Boolean.parseBoolean(setting.getValue())) {
                        playCheckoutSound(context, false);
                    }
                } else {
                    // Transit trips get no system notification on this path.
                    if (setting != null && Boolean.parseBoolean(setting.getValue())
                            && !getTravel_mode().contains("TRANSIT")) {
                        trip.createPopupNotification(context, steps.get(steps.size() - 1));
                    }
                    AppState.timelineRefreshPending = true;
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR adding pitstop to active trip");
            } finally {
                RealmManager.closeForCurrentThread();
            }
        }
    }

    private void replaceLastStepFromJson(JSONObject response, boolean deleteReplacedStep,
                                         int replacedStepId, Realm realmParam) {
        PSTrip currentTrip = saveTripDetails(getRealm(), response);
        // Nothing more to do when the old last step is among the received steps.
        if (!deleteReplacedStep) return;
        // Once the trip is no longer active, the old step is kept.
        if (currentTrip.isActive()) {
            Optional<TripStep> tripStepOpt = currentTrip.getSteps().stream()
                    .filter(step -> step.getId() == replacedStepId).findFirst();
            if (tripStepOpt.isPresent() && tripStepOpt.get().isValid()) {
                tripStepOpt.get().deleteFromRealm();
            }
        }
    }

    /**
     * Refreshes the cached year, mileage expenses value, tag names and user vehicle ids of this trip.
     */
    private void applyCacheableProperties(Integer year, Realm realm) {
        // Creates and stores the cache row on first use, so this must run inside a transaction;
        // willUpdate opens one.
        PSTripCacheableProperties cacheableProperties = getOrCreateCacheableProperties();
        cacheableProperties.setYear(year);

        // 0 when there is no expense record, which didUpdate reads as having no expense.
        float updatedMileageExpenses = 0f;
        if (this.getMileage_expenses() != null) {
            updatedMileageExpenses = this.getMileage_expenses().getValue();
        }
        cacheableProperties.setMileageExpensesValue(updatedMileageExpenses);

        // Tag names are collected into a RealmList. A null or empty tag list stores an empty list.
        String[] tagNames = new String[this.getTags() != null && !this.getTags().isEmpty() ? this.getTags().size() : 0];
        RealmList<String> updatedTags;
        if (this.getTags() != null && !this.getTags().isEmpty()) {
            updatedTags = new RealmList<>(this.getTags().stream()
                    .map(Tag::getName)
                    .collect(Collectors.toList())
                    .toArray(tagNames));
        } else {
            updatedTags = new RealmList<>();
        }
        cacheableProperties.setTagNames(updatedTags);

        // Vehicle ids keep the trip vehicle order, and didUpdate compares the lists in that order.
        Integer[] vehicleIds = new Integer[this.getTrip_vehicles() != null && !this.getTrip_vehicles().isEmpty() ? this.getTrip_vehicles().size() : 0];
        RealmList<Integer> updatedVehicleIds;
        if (this.getTrip_vehicles() != null && !this.getTrip_vehicles().isEmpty()) {
            updatedVehicleIds = new RealmList<>(this.getTrip_vehicles().stream()
                    .map(UserVehicle::getId)
                    .collect(Collectors.toList())
                    .toArray(vehicleIds));
        } else {
            updatedVehicleIds = new RealmList<>();
        }
        cacheableProperties.setUserVehicleIds(updatedVehicleIds);

        setCacheableProperties(cacheableProperties);
    }

    /**
     * Sum of the steps' moving distances in meters. Without steps it is the stats distance, so
     * stats must then exist.
     */
    private Double length() {
        final double[] length = {0};
        if (this.realmGet$steps() != null && !this.realmGet$steps().isEmpty()) {
            Iterator<TripStep> stepIterator = this.realmGet$steps().iterator();
            while (stepIterator.hasNext()) {
                length[0] += stepIterator.next().getMoving_distance();
            }
        } else {
            return (double) this.realmGet$stats().getDistance();
        }
        return Double.valueOf(length[0]);
    }

    /**
     * Final step of a checkout. When the server trip differs from the local one, details are
     * fetched and the user is notified from that answer, or from an aborted stub on failure.
     * Otherwise the stored trip is notified; if it is absent and the given trip is not active,
     * pending requests are cleared. Active trip flags are reset in every case.
     */
    public static void postProcessCheckout(PSTrip trip, boolean isCachedTripDifferent,
                                           Context context, String tripID) {
        Realm mRealm = RealmManager.getThreadRealm();

        if (isCachedTripDifferent) {
            fetchDetails(tripID, context, null, (active_trip_response, error, message) -> {
                if (active_trip_response != null) {
                    try {
                        // Parsed into an unmanaged trip that is used only for the notification.
                        PSTrip currentTrip = JsonUtil.fromJson(active_trip_response.toString(), PSTrip.class);
                        notifyAndReturn(context, currentTrip);
                    } catch (Exception ex) {
                        Timber.tag("psngr.trips").d(ex, "ERROR postProcessCheckout parsing current trip response");
                    }
                } else {
                    // The aborted stub skips the completed notification but still handles pending
                    // requests and the timeline.
                    PSTrip aborted = new PSTrip();
                    aborted.setStatus("aborted");

                    notifyAndReturn(context, aborted);
                }
            });
        } else {
            if (tripID != null) {
                PSTrip aTrip = PSTrip.getTripByID(mRealm, tripID);

                if (aTrip != null) {
                    notifyAndReturn(context, aTrip);
                } else {
                    if (trip != null && !trip.isActive()) {
                        OfflineService.getInstance(context).clearPendingRequests();
                    }
                }
            }
        }

        // Runs immediately, before fetchDetails answers, and keeps pending offline requests.
        resetActiveTripFlags(mRealm, context, false);

        RealmManager.closeForCurrentThread();
    }

    /**
     * Sets one user vehicle on several trips. The body is written with single quotes, which
     * org.json's parser accepts, and the ids are joined as bare numbers. Example: ids [3, 8] and
     * vehicle 5 give {'trips':[3,8], 'user_vehicle':5}. Non-numeric ids make the parse throw,
     * which is logged.
     */
    public static void patchTripVehicle(Context context, ArrayList<String> tripIds,
                                        Integer vehicleId, @Nullable ResponseCallback callback) {
        try {
            String body = "{'trips':["
                    + StringUtils.join(tripIds, ",")
                    + "], 'user_vehicle':"
                    + vehicleId
                    + "}";
            JSONObject jsonObj =
                    new JSONObject(body);
            ApiRequests.sendWithoutView(Request.Method.PATCH, ApiRequests.baseUrl() + "/trips/vehicles", jsonObj,
                    context, true,
                    (responseObject, error, responseText) -> {
                        if (error != null) {
                            Timber.tag("psngr.trips").d(error, "ERROR patchTripVehicle response: %s", responseText);
                        } else {
                            if (responseObject != null) {
                                try {
                                    // Local trips are updated from the answer before the callback
                                    // runs.
                                    processPatchTripVehicleResponse(responseObject);
                                } catch (Exception e) {
                                    Timber.tag("psngr.trips").d(e, "ERROR processPatchTripVehicleResponse");
                                }
                            }
                        }
                        // The callback is posted to the main looper after the local update, on
                        // success and on error alike.
                        new Handler(context.getMainLooper()).post(() -> {
                            if (callback != null) {
                                callback.onResponse(responseObject, error, responseText);
                            }
                        });
                    });
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR patchTripVehicle");
        }
    }

    /**
     * In normal ringer mode it plays a raw clip with alarm usage: buscitytransit for a single
     * trip, ding otherwise. In silent or vibrate mode it vibrates for 500 ms. The player releases
     * itself when playback completes.
     */
    public static void playCheckoutSound(Context context, boolean isSingleTrip) {
        try {
            Timber.tag("psngr.trips").v("PSTrip playCheckoutSound");
            AudioManager aio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (aio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                MediaPlayer player = new MediaPlayer();
                player.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                AssetFileDescriptor afd = null;
                if (isSingleTrip) {
                    afd = context.getResources().openRawResourceFd(R.raw.buscitytransit);
                } else {
                    afd = context.getResources().openRawResourceFd(R.raw.ding);
                }
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Once setDataSource has taken the descriptor, the asset descriptor can be closed.
                afd.close();
                player.prepare();
                player.setLooping(false);
                player.setOnPreparedListener(MediaPlayer::start);
                player.setOnCompletionListener(
                        mediaPlayer -> {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer.setOnCompletionListener(null);
                        });
            } else {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception ex) {
            Timber.tag("psngr.trips").d(ex, "ERROR playCheckoutSound");
        }
    }

    /**
     * Runs after a 403 or 404: the trip is fetched again, and fetchDetails deletes it locally on
     * 404. If it is gone locally the UI returns to the timeline; if it still exists but is no
     * longer active, checkout post-processing runs. The callback gets the fetch result in both
     * cases.
     */
    public static void postProcessHttpError(Context context, String tripID,
                                            ResponseCallback callback) {
        fetchDetails(tripID, context, null, (active_trip_response, error, message) -> {
            try {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip aTrip = PSTrip.getTripByID(realm, tripID);
                if (aTrip == null) {
                    notifyAndReturn(context, null);
                } else {
                    if (!aTrip.isActive()) {
                        PSLocationService.forceLongWait = false;
                        // aTrip was found by tripID, so the ids match, false is passed, and
                        // postProcessCheckout takes its stored-trip branch.
                        postProcessCheckout(aTrip,
                                !aTrip.getId().contentEquals(tripID),
                                context, tripID);
                    }
                }
                if (callback != null) {
                    callback.onResponse(active_trip_response, error, message);
                }
            } catch (Exception ex) {
                Timber.tag("psngr.trips").d(ex, "ERROR postProcessHttpError");
                if (callback != null) {
                    callback.onResponse(active_trip_response, error, message);
                    return;
                }
            } finally {
                RealmManager.closeForCurrentThread();
            }
        });
    }



    //remove active trip and its steps
    public static void removeActiveTrip(Realm realm) {
        try {
            // getActiveTrip runs on the transaction's Realm, and cascadeDelete uses the open
            // transaction.
            realm.executeTransaction(transactionRealm -> {
                PSTrip activeTrip = PSTrip.getActiveTrip(transactionRealm);
                if (activeTrip != null) {
                    activeTrip.cascadeDelete();
                }
            });

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR removeActiveTrip");
        }
    }

    /**
     * Resets tracking state after a trip ends: last location cleared, geofence reset, location
     * count 0, active step id -1 and closed flag true. Pending offline requests are cleared only
     * when withRemovePendingRequests is true.
     */
    public static void resetActiveTripFlags(Realm realm, Context context, boolean withRemovePendingRequests) {

        Timber.tag("tripapp.trips").d("resetActiveTripFlags");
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

    /**
     * Clears the pending pitstop location and planned next step held in AppState.
     */
    public static void resetPitstopAndCheckoutFlags() {
        AppState.lastRealmLocation = null;
        AppState.currentStep = null;

    }

    /**
     * Upserts a trip from JSON, restores the hidden flag of visible owned vehicles, links mileage
     * rates to matching vehicles, and replaces the steps with their merged forms. Returns the
     * managed trip.
     */
    public static PSTrip saveJSONObjectWithVehicles(Realm realm, JSONObject obj) {
        // One-element array so the transaction lambda can hand out the trip it created.
        final PSTrip[] newTrip = new PSTrip[1];
        // Only vehicles with hidden false are read, so every state kept here is false.
        RealmResults<UserVehicle> dbvehs = realm.where(UserVehicle.class).equalTo("hidden", false).isNotNull("owner").findAll();
        HashMap<Integer, Boolean> vehicleStates = new HashMap<>();
        for (UserVehicle userVehicle1: dbvehs) {
            vehicleStates.put(userVehicle1.getId(),userVehicle1.isHidden());
        }

        realm.executeTransaction(transactionRealm -> {
            newTrip[0] = transactionRealm.createOrUpdateObjectFromJson(PSTrip.class, obj);

            RealmResults<MileageRates> allRates = transactionRealm.where(MileageRates.class).notEqualTo("id", 0).findAll();
            RealmResults<UserVehicle> vehicles = transactionRealm.where(UserVehicle.class).equalTo("hidden", false).isNotNull("owner").findAll();

            for (UserVehicle vehicles1: vehicles
            ) {
                // When no visible vehicle existed before the import, hidden flags stay as
                // imported.
                if(!vehicleStates.isEmpty())
                {
                    final Boolean aBoolean = vehicleStates.get(vehicles1.getId());
                    // Vehicles missing from the snapshot are also set to not hidden.
                    vehicles1.setHidden(aBoolean != null ? aBoolean : false);
                }

                for (MileageRates rates: allRates
                ) {
                    for (Integer vehId: rates.getVehicle_ids()
                    ) {
                        if(vehId == vehicles1.getId()){
                            // Each rate whose vehicle ids include this vehicle is added to it.
                            vehicles1.addMileageRate(rates);
                        }
                    }
                }
            }

            RealmList<TripStep> addedSteps = newTrip[0].getSteps();

            if (!addedSteps.isEmpty()) {
                // The new step list is built before getSteps() is cleared and then refilled from
                // it.
                final List<TripStep> tripSteps = PassengerUtils.copyTripSteps(PSTrip.addMergedTripStepsToDB(transactionRealm, addedSteps));
                newTrip[0].getSteps().clear();
                newTrip[0].getSteps().addAll(tripSteps);
            }

        });
        return newTrip[0];
    }

    /**
     * The same upsert without vehicle handling, so it must run inside a transaction. TRANSIT trips
     * also have each step's route turned into transit details.
     */
    public static PSTrip saveTripDetails(Realm realm, JSONObject obj) {
        final PSTrip newTrip = realm.createOrUpdateObjectFromJson(PSTrip.class, obj.toString());

        RealmList<TripStep> addedSteps = newTrip.getSteps();

        if (!addedSteps.isEmpty()) {
            final List<TripStep> tripSteps = PassengerUtils.copyTripSteps(PSTrip.addMergedTripStepsToDB(realm, addedSteps));
             newTrip.getSteps().clear();
             newTrip.getSteps().addAll(tripSteps);

            if (newTrip.getTravel_mode().equals("TRANSIT")) {
                for (TripStep tripStep : newTrip.getSteps()) {
                    tripStep.processRouteAndSetTransitDetails();
                }
            }

        }
        return newTrip;
    }

    /**
     * Passing true keeps the time of the first request, so the 60 s limit in isCheckingOut counts
     * from there. Passing false clears it.
     */
    private static void setCheckingOut(boolean checkingOut) {
        Timber.tag("tripapp.trips").d("PSTrip.isCheckingOut set %b", checkingOut);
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
     * Decides whether a step's planned route is drawn on the map. An open step without a route
     * shows it only for TRANSIT or FLYING. Otherwise the planned path is shown when there is a
     * route and the track has fewer than two points or the step is open, when an open step has
     * route steps, or when a gap in the track is too large. Errors give false.
     */
    public static boolean shouldDisplayPlannedPathOnMap(TripStep step) {
        try {
            // With no arrival stop and no route, only the mode decides.
            if (step.getArrival_stop() == null && step.getRoute() == null) {
                return Arrays.asList(new TravelMode[]{TravelMode.TRANSIT, TravelMode.FLYING})
                        .contains(step.travelMode());
            }
            List routePoints = PassengerUtils.getRoutePoints(step.getRoute());
            List<LatLng> trackedPoints = PolyUtil.decode(step.getPolyline().getPoints());

            // For FLYING steps with an arrival stop and a route, a tracked length outside 50% to
            // 150% of the route length hides the planned path. Example: route 1000 km and track
            // 400 km; 400 < 500, so false.
            if (step.getArrival_stop() != null && routePoints != null && !routePoints.isEmpty()
                    && step.travelMode() != TravelMode.TRANSIT && step.travelMode() == TravelMode.FLYING) {
                double routeLength = SphericalUtil.computeLength(routePoints);
                double trackedLength = SphericalUtil.computeLength(trackedPoints);
                if (trackedLength < 0.5 * routeLength || trackedLength > routeLength * 1.5) {
                    return false;
                }
            }

            if ((trackedPoints.size() < 2 || step.getArrival_stop() == null) && routePoints != null) {
                return true;
            }

            if (step.getArrival_stop() == null && step.getRoute() != null && step.getRoute().getSteps() != null
                    && !step.getRoute().getSteps().isEmpty()) {
                return true;
            }

            // a gap in the tracked points larger than allowed means the planned path is shown
            LatLng previous = trackedPoints.get(0);
            // The allowed gap is the larger of the mode's tracking gap and a quarter of the
            // tracked length. Example: mode gap 1000 and track 8000 m give max(1000, 2000) = 2000,
            // so a 2500 m jump between points shows the planned path.
            double maxGap = Math.max(step.travelMode().getMaxTrackingGap(), SphericalUtil.computeLength(trackedPoints) * 0.25);
            int i = 1;
            while (i < trackedPoints.size()) {
                LatLng current = trackedPoints.get(i);
                if (SphericalUtil.computeDistanceBetween(current, previous) > maxGap && routePoints != null) {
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

    /**
     * Posts a beacon event to the trip update endpoint. A 403 with "Beacon not found" goes to the
     * callback. Other HTTP errors except 403 and 404 are queued for retry, and 403 or 404 run
     * postProcessHttpError. Timeouts and missing connections are queued as well.
     */
    private void updateBeaconEvent(final Context context, BeaconEvent beacon, final ResponseCallback callbacks) {
        try {
            final String trip_id = realmGet$id();
            String endPoint = ApiRequests.baseUrl() + "/trips/" + trip_id + "/update";
            final JSONObject params = updateBeaconEventParams(beacon, context);

            ApiRequests.sendWithoutView(Request.Method.POST, endPoint, params, context, true, (response, error, resultToPrint) -> {
                Realm realm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(realm, trip_id);
                // The entry is queued with from and to both at the send index, so it carries an
                // empty location range.
                Integer locationIndex = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);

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
                    // A valid 201 answer with trip and new_trip means the trip ended and a new one
                    // started. The new trip is saved, unsent raw locations move to it, the
                    // finished trip is saved, and checkout post-processing runs.
                    if (PassengerUtils.isValidResponse(response) && resultToPrint != null && resultToPrint.contains("201")
                            && response != null && response.has("trip") && response.has("new_trip")) {
                        try {
                            JSONObject finishedTripJson = response.getJSONObject("trip");
                            JSONObject newTripJson = response.getJSONObject("new_trip");
                            if (error == null) {
                                String newTripId = newTripJson.getString("id");
                                // saveTripDetails gets the outer Realm, which is the same instance
                                // executeTransaction passes in on this thread.
                                realm.executeTransaction(transactionRealm -> saveTripDetails(realm, newTripJson));
                                PSTrip newTrip = PSTrip.getTripByID(realm, newTripId);
                                // Raw locations past the send index move from the finished trip's
                                // last step to the new trip's last step before the finished trip
                                // is overwritten.
                                trip.handleTripCompletionAfterLocationsUpdate(
                                        PSApplicationClass.getInstance().preferencesManager.getSendIndex(context),
                                        newTrip, context);
                                realm.executeTransaction(transactionRealm -> saveTripDetails(realm, finishedTripJson));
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
                    // Timeouts and missing connections queue the event for a later retry.
                    trip.SetUpdateToQueue(context, params, null, locationIndex, locationIndex);
                }
                RealmManager.closeForCurrentThread();
            });

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR updating active trip with beacon event");
        }
    }

    /**
     * Body with the beacon JSON, the client's device name and app uuid, and has_more when a
     * backlog or more than two beacon events are waiting. A JSONException is rethrown as a
     * RuntimeException.
     */
    private JSONObject updateBeaconEventParams(BeaconEvent beacon, Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("beacon", beacon.toJson());

            JSONObject client = new JSONObject();
            client.put("device_name", PassengerUtils.getDeviceName());
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            params.put("client", client);

            if (hasMoreUpdates(context)) {
                params.put("has_more", true);
            }
            return params;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the trip JSON from an update answer and passes a flag saying whether the current last
     * step id is missing from the returned steps, so replaceLastStepFromJson can remove that step.
     */
    private void updateFromJsonAndHandleLastStepReplacement(JSONObject json) {
        try {
            int lastStepId = lastStep().getId();
            JSONArray jsonSteps = json.getJSONArray("steps");

            // true when the current last step is not among the received steps
            boolean lastStepMissing = true;
            // The loop stops at the first matching id. Example: last id 42 and returned ids [40,
            // 42] end with the flag false.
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

            PSTrip trip = this;
            boolean replaceLastStep = lastStepMissing;
            // Runs in a transaction on this trip's Realm, so it must be called on that Realm's
            // thread.
            getRealm().executeTransaction(transactionRealm -> trip.replaceLastStepFromJson(json, replaceLastStep, lastStepId, transactionRealm));

        } catch (Exception e) {
            Timber.tag("tripapp.trips").d(e, "ERROR updateFromJsonAndHandleLastStepReplacement");
        }
    }

    /**
     * Upserts the trip and user objects from a PATCH answer on the thread's Realm, then closes it.
     * JSON errors are logged inside the transaction, so the transaction still commits.
     */
    private static void updateRealmFromPatchResponse(JSONObject response) {
        RealmManager.getThreadRealm().executeTransaction(transactionRealm -> {
            try {
                if (response.has("trip")) {
                    transactionRealm.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trip"));
                }
                if (response.has("user")) {
                    transactionRealm.createOrUpdateObjectFromJson(PSUser.class, response.getJSONObject("user"));
                }
            } catch (Exception e) {
                Timber.tag("tripapp.trips").d(e, "ERROR realm patchTrip response");
            }
        });
        RealmManager.closeForCurrentThread();
    }

    /**
     * For each returned trip that is active locally, the step metrics, stops, polylines, transit
     * details and the last step's raw and filtered locations are saved before the import and
     * written back after it. Trips that are not active are imported as received.
     */
    private static void processPatchTripVehicleResponse(JSONObject response) throws JSONException {

        if (response.has("trips")) {

            Realm realm = RealmManager.getThreadRealm();

            JSONArray tripsUpdated = response.getJSONArray("trips");

            for (int i = 0; i < tripsUpdated.length(); i++) {

                JSONObject updatedTrip = tripsUpdated.getJSONObject(i);

                if (updatedTrip.has("id")) {
                    updatedTrip.getString("id");



                    final String id = updatedTrip.getString("id");
                    // The trip must already be stored locally.
                    PSTrip activeTrip = PSTrip.getTripByID(realm,id);
                    if (activeTrip.isActive()) {

                        // The active trip is read again here, and its steps supply the values
                        // saved below.
                        PSTrip trip = getActiveTrip(realm);

                        ArrayList<Integer> moving_times = new ArrayList<>();
                        ArrayList<Double> lengths = new ArrayList<>();
                        ArrayList<Integer> moving_distances = new ArrayList<>();

                        ArrayList<Polyline> polylines = new ArrayList<>();
                        ArrayList<TripStop> arrivalStops = new ArrayList<>();
                        ArrayList<TripStop> departureStops = new ArrayList<>();
                        ArrayList<Transit_details> transits = new ArrayList<>();
                        ArrayList<RealmLocation> locs = new ArrayList<>();
                        ArrayList<RealmLocation> filteredLocsList = new ArrayList<>();


                        //update active trip from JSONObject
                        //lets remeber values

                        if (trip.getSteps() != null) {
                            int stepCount = trip.getSteps().size();
                            // Raw and filtered locations are taken from the last step only.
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
                            locs.addAll(step.getRawLocations());
                            filteredLocsList.addAll(step.getFilteredLocations());

                        }

                        PSTrip.saveJSONObjectWithVehicles(realm, updatedTrip);

                        if (trip.getSteps() != null) {

                            realm.executeTransaction(transactionRealm -> {
                                PSTrip storedTrip = PSTrip.getTripByID(transactionRealm,id);

                                // Values are written back by index. When the new list is shorter,
                                // the extra saved values are skipped with a warning.
                                for (int stepIndex = 0; stepIndex < moving_times.size(); stepIndex++) {


                                    if (storedTrip.getSteps().size() > stepIndex) {

                                        storedTrip.getSteps().get(stepIndex).setMoving_time(moving_times.get(stepIndex));
                                        storedTrip.getSteps().get(stepIndex).setMoving_distance(moving_distances.get(stepIndex));
                                        storedTrip.getSteps().get(stepIndex).setLength(lengths.get(stepIndex));

                                        if (departureStops.get(stepIndex) != null) {
                                            // Stops are upserted by key before being linked.
                                            // Polylines and transit details are inserted with
                                            // copyToRealm.
                                            TripStop stop = transactionRealm.copyToRealmOrUpdate(departureStops.get(stepIndex));
                                            storedTrip.getSteps().get(stepIndex).setDeparture_stop(stop);
                                        }
                                        if (arrivalStops.get(stepIndex) != null) {
                                            TripStop stop = transactionRealm.copyToRealmOrUpdate(arrivalStops.get(stepIndex));
                                            storedTrip.getSteps().get(stepIndex).setArrival_stop(stop);
                                        }

                                        if (polylines.get(stepIndex) != null) {
                                            Polyline polyline = transactionRealm.copyToRealm( polylines.get(stepIndex));
                                            storedTrip.getSteps().get(stepIndex).setPolyline(polyline);
                                        }

                                        if (transits.get(stepIndex) != null) {
                                            Transit_details details = transactionRealm.copyToRealm(transits.get(stepIndex));
                                            storedTrip.getSteps().get(stepIndex).setTransit_details(details);
                                        }
                                    } else {
                                        Timber.tag("tripapp.trips").w("updateActiveTripFromJSON New trip steps size is smaller than active.getSteps.size");
                                    }
                                }

                                //fill locations
                                if(!locs.isEmpty()){
                                    // The last step's raw locations are replaced completely by the
                                    // saved ones.
                                    storedTrip.getSteps().get(storedTrip.getSteps().size() - 1).getRawLocations().clear();
                                    storedTrip.getSteps().get(storedTrip.getSteps().size() - 1).getRawLocations().addAll(0, locs);
                                }

                                //fill filtered locations
                                if(!filteredLocsList.isEmpty()){
                                    storedTrip.getSteps().get(storedTrip.getSteps().size() - 1).getFilteredLocations().clear();
                                    storedTrip.getSteps().get(storedTrip.getSteps().size() - 1).getFilteredLocations().addAll(0, filteredLocsList);
                                }

                            });

                        }

                    } else {
                       // Trips that are not active take the server answer unchanged.
                       PSTrip.saveJSONObjectWithVehicles(realm, updatedTrip);
                    }

                }
            }
            RealmManager.closeForCurrentThread();


        }
    }

    /**
     * Upserts each JSON trip in its own transaction. A failing item is rolled back and skipped, so
     * the result can be shorter than the array.
     */
    public static ArrayList<PSTrip> updateTripObjects(Realm threadLocalRealm, JSONArray array) throws Exception {

        ArrayList<PSTrip> items = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            try {
                threadLocalRealm.beginTransaction();
                PSTrip item = threadLocalRealm.createOrUpdateObjectFromJson(PSTrip.class, obj);
                threadLocalRealm.commitTransaction();
                items.add(item);

            } catch (Exception e) {
                if(threadLocalRealm.isInTransaction()){
                    threadLocalRealm.cancelTransaction();
                }
                Timber.tag("tripapp.trips").d(e, "ERROR updateTripObjects");
            }
        }

        return items;
    }

    /**
     * Queues a trip update body for OfflineService together with the step id and the location
     * index range it covers, then stamps last_updated. A null body is ignored.
     */
    public void SetUpdateToQueue(Context context, JSONObject params, Integer stepId, Integer idx, Integer totalPoints) {

        if (params != null && !(params.toString().isEmpty())) {
            NoInternetQueue mTripUpdateQueue = new NoInternetQueue("updateTRIP", params.toString(), System.currentTimeMillis());
            mTripUpdateQueue.setTripStepId(stepId);
            mTripUpdateQueue.setLocationUpdateFromIndex(idx);
            mTripUpdateQueue.setLocationUpdateToIndex(totalPoints);

            OfflineService.getInstance(context).enqueueRequest(mTripUpdateQueue);
            setActiveTripLastUpdated();
        }

    }

    /**
     * Aborts the trip on the server. Own trips use POST on the trip's abort path. For another
     * user's trip, an admin or manager with a current team uses PUT on the team abort path with
     * trip_ids. A valid answer updates the user's counters and aborts and deletes the trip
     * locally; a 404 deletes it too. The callback then gets the raw answer.
     */
    public void abort(final Context context, final ResponseCallback callbacks) {
        final String trip_id = getId();
        String endPoint = "/trips/" + trip_id + "/abort";


        int requestMethod = Request.Method.POST;
        JSONObject params = null;
        // Non-owners without an admin or manager role, or without a current team, fall back to the
        // own-trip endpoint.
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
                        requestMethod = Request.Method.PUT;
                    } catch (JSONException e) {
                        Timber.tag("tripapp.trips").d(e, "ERROR abortTrip params");
                    }

                }
            }

        }

        // Snapshot taken before the request, for didUpdate.
        willUpdate();

        ApiRequests.sendWithoutView(requestMethod, endPoint, params, context, false, (response, error, resultToPrint) -> {

            try {
                if (response != null && PassengerUtils.isValidResponse(response)) {

                    Realm realm = RealmManager.getThreadRealm();

                    PSTrip trip = PSTrip.getTripByID(realm,trip_id);

                    realm.beginTransaction();
                    if (response.has("user")) {
                        JSONObject user = response.getJSONObject("user");

                        PSUser pu = PSUser.current(realm, context);
                        pu.setTrips_left(user.getInt("trips_left"));
                        pu.setTrips_taken_this_month(user.getInt("trips_taken_this_month"));
                        pu.setUntagged_trip_count(user.getInt("untagged_trip_count"));
                    }

                    // Status is set to aborted before didUpdate so that its aborted branch is
                    // used.
                    trip.setStatus("aborted");

                    trip.didUpdate(error);
                    // Deletion happens inside the same transaction as the counter and status
                    // updates.
                    trip.cascadeDelete();
                    realm.commitTransaction();
                    notifyAndReturn(context, null);
                    RealmManager.closeForCurrentThread();

                } else {
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {

                        Realm realm = RealmManager.getThreadRealm();
                        PSTrip trip = PSTrip.getTripByID(realm,trip_id);

                        realm.beginTransaction();

                        trip.cascadeDelete();
                        realm.commitTransaction();

                        trip.didUpdate(null);
                        notifyAndReturn(context, null);

                        RealmManager.closeForCurrentThread();
                    }
                }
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

    //#region Trip integration helpers

    
    /**
     * Adds a pitstop to the current trip by posting the stop and the optional next step to the server.
     */
    public void addPitStop(RealmLocation checkin_location, Destination destination, Next_Step nextStep, Context context, AnimatedImageView progressListener, ResponseCallback listener) {
        JSONObject stopInfo;
        final Long arrival_time;

        // Returns silently when the trip was deleted or its Realm closed.
        if(!isValid())
            return;

        String address = "";
        String url = "/trips/" + realmGet$id() + "/pitstops/add";

        try {
            // Address lookup failures are logged, and an empty address is sent instead.
            try {
                Geocoder geo = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geo.getFromLocation(checkin_location.getLocation().getLat(), checkin_location.getLocation().getLng(), 1);

                if (addresses != null && !addresses.isEmpty()) {
                    if(addresses.get(0).getMaxAddressLineIndex() > -1)
                        address = addresses.get(0).getAddressLine(0);
                }
            }catch (Exception e){
                Timber.tag("psngr.trips").d(e, "ERROR addPitstop get address from geocoder");
            }

            // Create the JSON object to send.
            JSONObject requestObject = new JSONObject();

            // The place is serialised with JsonUtil. stopInfo is null when there is no
            // destination.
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
                // With a null destination this also throws, which is caught, and stopInfo is null
                // anyway.
                Integer.parseInt(destination.getId());
            } catch (Exception e) {
                if(stopInfo != null && stopInfo.has("id")) {
                    stopInfo.remove("id");
                }
            }

            // Timestamps in milliseconds are converted to seconds
            Long timestamp = checkin_location.getTimestamp();
            // Example: a 13-digit millisecond value is divided by 1000, while a 10-digit second
            // value is sent unchanged.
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

                // The route is serialised with Jackson through RouteNonRealm, with empty beans
                // allowed. The vehicle falls back to the upper-cased travel mode.
                if (nextStep.getRoute() != null) {

                    ObjectMapper json = new ObjectMapper();
                    json.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                    String routeJson = json.writeValueAsString(new RouteNonRealm(nextStep.getRoute()));

                    JSONObject routeJsonO = new JSONObject(routeJson);
                    nextStepObject.put("route", routeJsonO);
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
            String destinationId = destination != null ? destination.getId() : null;

            // The callback captures ids rather than managed objects and passes them to
            // handleAddPitstopResponse.
            ApiRequests.sendWithView(Request.Method.POST, url, requestObject, context, progressListener, false,
                    (response, error, error_message) -> handleAddPitstopResponse(tripId, context, destinationId, listener, progressListener, response, error, error_message));
        } catch (Exception error) {
            // Any exception while building the request clears the pitstop state, hides the
            // indicator and shows the message.
            resetPitstopAndCheckoutFlags();
            Timber.tag("psngr.trips").d(error, "ERROR addPitstop");

            if(progressListener != null)
                progressListener.setVisibility(View.GONE);
            CheckInPlanner.showCheckInError(context, error.getMessage());
        }
    }

    /**
     * Builds the pitstop location from the position with time in epoch seconds and the place name.
     * When the trip has a valid destination, a next-step route is fetched first; otherwise the
     * pitstop is added without a next step.
     */
    public void addPitstopToTripWithPlace(Context context, String tripId, Location location, Destination place) {
        try {
            String address = place != null?place.getName():null;
            // Seconds here; addPitStop accepts both seconds and milliseconds.
            RealmLocation pitstopLocation = new RealmLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis() / 1000L, address, true);
            RealmObject nextStep = this.getDestination();
            if (nextStep != null && nextStep.isValid()) {
                this.handleNextStepForPitstop(this.getTravel_mode(), null, context, responseStep -> {
                    // The trip is read again on the listener's thread before the pitstop is added.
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
            // A location older than the trip's departure, both in epoch seconds, is dropped with
            // an error log.
            Long currentTsSeconds = location.getTime() / 1000;
            Long activeTripDepartureTime = this.getDeparture_time();
            if (activeTripDepartureTime != null && activeTripDepartureTime > currentTsSeconds) {
                String departureTime = Instant.ofEpochSecond(activeTripDepartureTime).toString();
                String message = "ERROR active trip %s: skip location earlier than trip departure time (%s)";
                Timber.tag("psngr.trips").e(message, this.getId(), departureTime);
                return;
            }
            TripStep currentStep = this.lastStep();
            if(currentStep != null) {
                currentStep.addLocations(Arrays.asList(location));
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
                // Returns how many locations the step took, or 0 when the trip is not active or
                // has no step.
                return currentStep.addRealmLocations(locations);
            }
        }
        return 0;
    }

    //#endregion

    /**
     * An active trip can only be updated by the app installation that started it.
     */
    public boolean canAppUpdateTrip(Context context) {
        // Trips that are not active, and trips without a stored app uuid, can be updated by any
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
        // Editable approval statuses. getApproval_status reads null as 4, so a trip without a
        // status can be edited.
        Integer[] editableStatuses = {1, 4};
        PSUser user = PSUser.current(getRealm(), context);
        if (user != null) {
            // Admins and managers may edit other users' trips too, but only in these statuses.
            return (user.isAdmin() || user.isManager() || isOwn(context))
                    && Arrays.asList(editableStatuses).contains(getApproval_status());
        }
        return isOwn(context) && Arrays.asList(editableStatuses).contains(getApproval_status());
    }

    /**
     * True when any step can be flown.
     */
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
        // An unmanaged trip has nothing stored to delete.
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
            // Steps are deleted from the end backwards, so removing one does not shift the indexes
            // still to be visited.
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

        // The trip row goes last, after all of its linked objects.
        deleteFromRealm();
    }

    /**
     * Checks the current location or locations and updates the progress if necessary.
     */
    public void checkProgressOfMyLocationNew(Context context) {
        // Stores the context for later callbacks, such as addPitstopAtCurrentLocation, that read
        // AppState.appContext.
        AppState.appContext = context;

        TripStep last = this.lastStep();

        // pendingItems holds the planned route steps of the last step. It is filled once and kept
        // until it is cleared below.
        if (AppState.pendingItems.isEmpty() && last != null && last.getRoute() != null && last.getRoute().getSteps() != null) {
            AppState.pendingItems = new ArrayList<>(last.getRoute().getSteps());
        }

        // Only transit trips are followed along their planned route.
        if(getTravel_mode().toUpperCase().contains("TRANSIT")) {

            //check the queued up locations
            if (!PSTrip.isPerformingNetworkRequest() && last != null && last.getArrival_stop() == null) {

                // queuedItems holds the planned segment ends from getNextPlannedLocations. It is
                // built once and cleared once one of them is reached.
                if (AppState.queuedItems.isEmpty())
                    AppState.queuedItems = new ArrayList<>(this.getNextPlannedLocations());

                if (!AppState.queuedItems.isEmpty()) {
                    ArrayList<LatLng> points = new ArrayList<>();
                    // All planned step polylines are decoded into one point list so the position
                    // along the route can be measured.
                    for(Step step: (ArrayList<Step>) AppState.pendingItems)
                        points.addAll(PolyUtil.decode(step.getPolyline().getPoints()));

                    DistanceToLineResponse minDistance = PassengerUtils.distanceToRoute(context, points);

                    double prev_distance = 0;
                    int found = 0;

                    // Counts the planned segment ends already passed, then adds the fraction
                    // covered of the first one not yet passed. Example: ends at 0.4 and 0.6 with
                    // the user halfway along the second give prev_distance = 0.4 + 0.5 × 0.2 =
                    // 0.5.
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

                    // At least one planned stop was passed. The first queued one is taken as
                    // reached, and both lists are cleared so they are rebuilt next time.
                    if (found > 0) {
                        NextLocation nextLoc = (NextLocation) AppState.queuedItems.get(0);
                        Location loc =  nextLoc.getLoc();

                        AppState.pendingItems.clear();
                        AppState.queuedItems.clear();

                        if (!PSTrip.isPerformingNetworkRequest()) {
                            // Progress of the reached stop relative to the overall progress,
                            // capped at 1. Example: 0.4 / 0.5 = 0.8.
                            double perc = Math.min(nextLoc.getProgres_from_start()/prev_distance, 1);
                            double traveltime = 1;

                            Integer departureTimestamp = last.getDeparture_stop().getDeparture_time();

                            // Fall back to the arrival time at the departure stop
                            if(departureTimestamp == null || departureTimestamp == 0){
                                // Adding 1 puts the fallback one second after arrival at the stop.
                                departureTimestamp = last.getDeparture_stop().getArrival_time().intValue() + 1;
                            }

                            TripStep currentStep = this.lastStep();
                            if (currentStep != null && !currentStep.getRawLocations().isEmpty()) {
                                RealmLocation lastLocation;
                                if (!currentStep.getRawLocations().isEmpty()) {
                                    lastLocation = currentStep.getRawLocations().get(currentStep.getRawLocations().size()-1);
                                } else {
                                    if (!PSLocationService.tryStartService().isPresent()) {
                                        Timber.tag("psngr.trips").e("checkProgressOfMyLocationNew: no last location!");
                                        return;
                                    }
                                    String address = getDestination() != null ? getDestination().getAddress() : "";
                                    Location serviceLocation = PSLocationService.tryStartService().get().getLastLocation();
                                    lastLocation = new RealmLocation(serviceLocation.getLatitude(), serviceLocation.getLongitude(), serviceLocation.getTime(), address, true);
                                }

                                // Exit time estimate: seconds from departure to the last raw
                                // location, scaled by perc, and at least 1. Example: 1000 s and
                                // perc 0.8 give 800 s.
                                traveltime = (lastLocation.getTimestamp() / 1000L - departureTimestamp) * perc;
                                traveltime = Math.max(traveltime, 1);

                                double exit_timestamp = departureTimestamp + traveltime;


                                RealmLocation consistencyLocation = new RealmLocation();
                                // With more than one raw location, walks back from the newest to
                                // the first one at least 1 s older. The exit time may not be
                                // earlier than that location.
                                if(currentStep.getRawLocations().size()>1){
                                    for(int i= currentStep.getRawLocations().size()-1;i >= 0;--i){
                                        consistencyLocation = currentStep.getRawLocations().get(i);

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

                                // A pitstop is made only when the reached stop is more than 50 m
                                // from the trip destination; nearer than that, nothing is added
                                // here.
                                if(getDestination()!= null && PassengerUtils.diagonalDistance(currLocation, new LatLng(getDestination().getLocation().getLat(), getDestination().getLocation().getLng())) > 50) {

                                    String stationType = "transit_station";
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


                                                    // Example: a departure stop 120 m away and an
                                                    // arrival stop 80 m away. The arrival's 80 m is the
                                                    // nearest, and its step's station type is taken.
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

                                    // The exit time in milliseconds becomes the pitstop location,
                                    // and the planned next step after the reached stop is kept for
                                    // the pitstop request.
                                    AppState.lastRealmLocation = new RealmLocation(loc.getLatitude(), loc.getLongitude(), (long)(exit_timestamp*1000D), null, true);
                                    AppState.currentStep = nextLoc.getNextStepInfo();

                                    // With tracking allowed, the place is geocoded and a pitstop
                                    // requested. Otherwise the transit step is built locally and
                                    // its request queued.
                                    if(PassengerUtils.isTrackingAllowed(context)) {
                                        getPlaceFromLocation(AppState.appContext, loc, place -> addPitstopAtCurrentLocation(place));
                                    } else {
                                        try {
                                            String finalStationType = stationType;
                                            // processProgressOfMyLocation runs on the main thread.
                                            // finalStationType is an effectively final copy for
                                            // the lambda.
                                            new Handler(context.getMainLooper()).post(() -> processProgressOfMyLocation(context, loc, finalStationType, nextLoc));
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

            // The route is serialised through RouteNonRealm in the same way as in addPitStop.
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
            // Sent in seconds. The RealmLocation timestamp is in milliseconds here.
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

            final String url = ApiRequests.baseUrl() + "/trips/checkout";
            ImageView finalProgressListener = progressListener;
            // The callback looks the trip up again on its own thread by id.
            ResponseCallback callback = (response, error, error_message) ->  {

                Realm backgroundThreadRealm = RealmManager.getThreadRealm();
                PSTrip trip = PSTrip.getTripByID(backgroundThreadRealm, tripId);

                // A valid answer clears the pitstop state, hides the indicator and empties the
                // motion buffer.
                if(PassengerUtils.isValidResponse(response)) {

                    PSTrip.resetPitstopAndCheckoutFlags();
                    if(finalProgressListener != null)
                        finalProgressListener.setVisibility(View.GONE);

                    PSLocationService.tryStartService().ifPresent(tryStartService -> {
                        if (tryStartService.motionBuffer != null)
                            tryStartService.motionBuffer.clear();
                    });

                    try {
                        // valid set to true confirms the checkout, and the check-in type is then
                        // stored as Automatic.
                        if(response != null && response.has("valid") && response.getBoolean("valid")) {
                            PSApplicationClass.getInstance().preferencesManager.setCheckinType(context, "Automatic");
                            String tripStatus = null;

                            //trip status
                            try {
                                tripStatus = response.getJSONObject("trip").getString("status");
                            } catch (Exception ex) {
                                Timber.tag("psngr.trips").d(ex, "ERROR parsing trip status");
                            }

                            // Notification and navigation happen only when the caller reports the
                            // trip on the activity stack. Completed trips notify when
                            // track_trip_alerts is true, aborted trips reset flags and open the
                            // timeline, and any other status just resets flags.
                            if(seenOnActivityStack) {
                                if (tripStatus != null && tripStatus.contentEquals("completed")) {
                                    Setting alerts = backgroundThreadRealm.where(Setting.class).equalTo("key", "track_trip_alerts").findFirst();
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


                            // The listener gets the body only when valid is true.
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

                        if(error != null && error.networkResponse != null) {
                            Timber.tag("psngr.trips").d(error, error_message);

                            String message = ApiRequests.extractErrorMessage(new String(error.networkResponse.data));
                            // The errorresponse key marks this as an error body.
                            // performCheckoutAtDestination checks for it to tell errors from
                            // success.
                            JSONObject errorJson = new JSONObject();
                            errorJson.put("errorresponse", error.networkResponse.statusCode);
                            errorJson.put("message", message);

                            // A 403 or 404 carrying the distance or time message goes back to the
                            // listener. Any other 403 or 404 resets the flags and fetches the
                            // trip's server state.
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


            ApiRequests.sendWithView(Request.Method.POST, url, requestObject, context, progressListener, true, callback);
        } catch (Exception error) {
            PSTrip.resetPitstopAndCheckoutFlags();

            if(progressListener != null)
                progressListener.setVisibility(View.GONE);
            Timber.tag("psngr.trips").d(error, "ERROR checkout with route");
        }
    }

    /**
     * Sends the last step's raw locations at indexes CheckInMinutes (inclusive) to
     * maxDistanceOffset (exclusive) to the update endpoint. HTTP 403 or 404 runs
     * postProcessHttpError, other HTTP errors go to the callback, and timeouts or missing
     * connections are queued. A 201 answer with new_trip switches to the new trip, and a valid
     * answer updates the trip.
     */
    public void continueUpdatingActiveTrip(final Context context, final ResponseCallback callback, int CheckInMinutes, int maxDistanceOffset) {
        final PSTrip trip = this;
        final String tripId = trip.getId();
        String url = ApiRequests.baseUrl() + "/trips/" + tripId + "/update";
        try {
            JSONObject body = getUpdateParams(context, CheckInMinutes, maxDistanceOffset);
            ApiRequests.sendWithoutView(Request.Method.POST, url, body, context, true, (response, error, responseString) -> {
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
                            PSTrip.postProcessHttpError(context, tripId, (response1, error1, responseString1) -> {
                                if (callback != null) {
                                    callback.onResponse(response1, error1, responseString1);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            Timber.tag("psngr.trips").e(e, "ERROR updating active trip 4");
                            return;
                        }
                    }
                    // Queued with the same index range so it can be sent again later.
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
                        Realm realm = RealmManager.getThreadRealm();
                        int httpStatus = 0;
                        if (error != null && error.networkResponse != null) {
                            httpStatus = error.networkResponse.statusCode;
                        }
                        // The trip ended on the server and a new one started. Both saves run in
                        // one transaction, so a failure rolls both back.
                        if (responseString != null && responseString.contains("201") && response.has("trip") && response.has("new_trip")) {
                            JSONObject jsonTrip = response.getJSONObject("trip");
                            JSONObject jsonNewTrip = response.getJSONObject("new_trip");
                            if (error == null) {
                                realm.beginTransaction();
                                try {
                                    PSTrip endedATrip = getTripByID(realm, tripId);
                                    PSTrip newTrip = PSTrip.saveTripDetails(realm, jsonNewTrip);
                                    // maxDistanceOffset is the end index just sent, so only raw
                                    // locations recorded after this request move to the new trip.
                                    endedATrip.handleTripCompletionAfterLocationsUpdate(maxDistanceOffset, newTrip, context);
                                    PSTrip.saveTripDetails(realm, jsonTrip);
                                    realm.commitTransaction();
                                } catch (RuntimeException ex) {
                                    if (realm.isInTransaction()) realm.cancelTransaction();
                                    RealmManager.closeForCurrentThread();
                                    throw ex;
                                }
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
                                // A trip the server closed without a new trip is finished locally.
                                // Unsent raw locations go to the pre-check-in buffer, and checkout
                                // post-processing follows when none were copied.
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
                        Timber.tag("psngr.trips").e(e, "Error updating active trip 3");
                        if (callback != null) {
                            callback.onResponse(response, null, null);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Timber.tag("psngr.trips").e(e, "Error updating active trip 6");
            if (callback != null) {
                callback.onResponse(null, null, null);
            }
        }
    }

    /**
     * Copies the last step's raw locations from startIndex on, either to nextStep or, when
     * nextStep is null, to the service's pre-check-in buffer, and returns how many were added.
     * Example: 120 raw locations and startIndex 100 offer 20. A startIndex past the end gives 0.
     */
    public Integer copyUnsentLocationsToStep(int startIndex, TripStep nextStep) {
        Integer copyLen = 0;
        RealmList<RealmLocation> completedTripLocations = lastStep().getRawLocations();
        if (startIndex >= completedTripLocations.size()) return copyLen;
        List<RealmLocation> locationsToCopy = completedTripLocations.subList(startIndex, completedTripLocations.size());
        String copyDestinationDesc = "";
        // normal case -- unsent locations are copied over to the new active step
        if (nextStep != null) {
            copyLen = nextStep.addRealmLocations(locationsToCopy);
            copyDestinationDesc = "new active trip " + nextStep.getTrip_id();
        } else {
            // pre-check-in case -- no active trip yet, we copy the unsent locations to the pre-check-in buffer
            Realm realm = this.getRealm();
            if (PSLocationService.tryStartService().isPresent()) {
                PSLocationService locationService = PSLocationService.tryStartService().get();
                copyLen = locationService.addPreCheckinRealmLocations(realm, locationsToCopy);
                locationService.sortRawLocations(realm);
            }
            copyDestinationDesc = "pre-check-in buffer";
        }
        if (copyLen > 0)
            Timber.tag("psngr.trips").d("Copied %d locations from completed trip %s into %s", copyLen, this.getId(), copyDestinationDesc);
        return copyLen;
    }


    /**
     * Posted to the main looper, where the notification is built.
     */
    public void createPopupNotification(Context c, TripStep step) {
        new Handler(Looper.getMainLooper())
                .post(() -> showPopupNotification(c, step));
    }


    /**
     * Compares the snapshot from willUpdate with the current state and invalidates TimelineCache
     * statistics for the snapshot year. Nothing happens after an error or without a snapshot.
     */
    @Override
    public void didUpdate(VolleyError error) {
        if (error == null) {
            PSTripCacheableProperties cached = getCacheableProperties();
            if (cached == null) return;

            // Current values are read only while the object is valid, because a deleted Realm
            // object throws when accessed.
            boolean hasExpense = this.isValid() && this.getMileage_expenses() != null && (this.getMileage_expenses().getValue() > 0f);
            boolean hadExpense = cached.getMileageExpensesValue() > 0f;
            boolean hasTag = this.isValid() && !this.getTags().isEmpty();
            boolean hadTag = !cached.getTagNames().isEmpty();
            // Tag names are compared sorted, so order does not matter. Example: cached [b, a] and
            // current [a, b] count as the same.
            boolean hasSameTagNames = this.isValid() && cached.getTagNames().stream().sorted().collect(Collectors.toList())
                    .equals(this.getTags().stream().map(Tag::getName).sorted().collect(Collectors.toList()));

            RealmList<Integer> currentVehicleIds = this.isValid() ? new RealmList<>(this.getTrip_vehicles().stream().map(UserVehicle::getId).collect(Collectors.toList()).toArray(new Integer[this.getTrip_vehicles().size()])) : new RealmList<Integer>();
            // Vehicle ids are compared in list order.
            boolean hasSameVehicleIds = cached.getUserVehicleIds().equals(currentVehicleIds);

            Realm realm = RealmManager.getThreadRealm();

            boolean invalidateAll = false;
            // Deleted, status-less or aborted trips invalidate All and Deleted, then Tags or
            // Unclassified depending on the earlier tag state, and Expensed or Nonexpensed
            // depending on the earlier expense state.
            if (!this.isValid() || (this.getStatus() == null) || this.getStatus().contentEquals("aborted")) {
                TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.All, cached.getYear(), realm);
                TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Deleted, cached.getYear(), realm);
                if (hadTag) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Tags, cached.getYear(), realm);
                } else {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Unclassified, cached.getYear(), realm);
                }
                if (hadExpense) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Expensed, cached.getYear(), realm);
                } else {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Nonexpensed, cached.getYear(), realm);
                }
                if (!hasSameVehicleIds && TripFilters.getInstance().hasSelectedOption(TripFilters.Section.Vehicles)) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Vehicles, cached.getYear(), realm);
                }

            } else {
                // Gaining or losing an expense moves the trip between lists, so Nonexpensed and
                // All are invalidated.
                if ((hadExpense && !hasExpense) || (!hadExpense && hasExpense)) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Nonexpensed, cached.getYear(), realm);
                    invalidateAll = true;
                }
                // Expensed is invalidated whenever the trip had or has an expense, which also
                // covers a changed amount with no change of state.
                if (hadExpense || hasExpense) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Expensed, cached.getYear(), realm);
                }
                if ((hadTag && !hasTag) || (hasTag && !hadTag)) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Unclassified, cached.getYear(), realm);
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Tags, cached.getYear(), realm);
                    invalidateAll = true;
                } else if (!hasSameTagNames) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Tags, cached.getYear(), realm);
                    // Changed tag names also rebuild the filter options.
                    TripFilters.getInstance().reinitOptions();
                    invalidateAll = true;
                }
                if (!hasSameVehicleIds && TripFilters.getInstance().hasSelectedOption(TripFilters.Section.Vehicles)) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.Vehicles, cached.getYear(), realm);
                }
                if (invalidateAll) {
                    TimelineCache.getInstance().invalidateStatsForType(TripsTimelineType.All, cached.getYear(), realm);
                }
            }
            RealmManager.closeForCurrentThread();
        }

    }

    /**
     * Step with the greatest moving distance, found by sorting a copy so the trip's own order is
     * kept. Returns null when there are no steps.
     */
    public TripStep dominantStep() {
        ArrayList<TripStep> tripSteps = new ArrayList<TripStep>(realmGet$steps());
        if (!tripSteps.isEmpty()) {
            tripSteps.sort((reported, compared) -> (reported.getMoving_distance() < compared.getMoving_distance()) ? 1 : -1);
            return tripSteps.get(0);
        }

        return null;
    }

    /**
     * Hash-prefixed tags: the default business tag for a null or UNKNOWN mode, otherwise one per
     * distinct mileage rate tag.
     */
    public ArrayList<String> expenseTags() {
        ArrayList<String> tags = new ArrayList<>();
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

    /**
     * Departure stop of the first step, or null when there are no steps.
     */
    public TripStop firstTripStop() {
        if (firstTripStep() == null) {
            return null;
        }
        return firstTripStep().getDeparture_stop();
    }

    /**
     * Gives the last step the travel mode of the newest completed trip, plus the most recently
     * used vehicle of that mode, defaulting to WALKING when that trip list is empty. An invalid
     * response ends with the callback getting an empty string.
     */
    public void forceResolveUnknownTravelMode(Context ctx, StringSelectionListener callback) {
        String currentTripID_Saved = this.realmGet$id();
        // get previous trip's travel mode, force current trip to copy it
        fetchLastCompletedTrip(ctx, (response, error, responseString) -> {
            Realm realm = RealmManager.getThreadRealm();
            String sameTravelModeAsLastCompletedTrip = "WALKING";
            if (!PassengerUtils.isValidResponse(response)) {
                // invalid response: report the failure to the listener
                Timber.tag("psngr.trips").d("Forcing UNKNOWN travel mode to %s", sameTravelModeAsLastCompletedTrip);
                callback.onStringSelected("");
                RealmManager.closeForCurrentThread();
                return;
            }
            UserVehicle sameVehicleAsLastCompletedTrip = null;
            try {
                if (response != null && response.has("trips")) {
                    JSONArray arr = response.getJSONArray("trips");
                    // Trips from the server are also stored locally by updateTripObjects.
                    ArrayList<PSTrip> updatedTrips = new ArrayList<>(updateTripObjects(realm, arr));
                    if (!updatedTrips.isEmpty()) {
                        sameTravelModeAsLastCompletedTrip = updatedTrips.get(0).getTravel_mode();
                        RealmResults vehiclesOfSameType = UserVehicle.lastUsedVehicles(realm, sameTravelModeAsLastCompletedTrip);
                        if (vehiclesOfSameType != null && !vehiclesOfSameType.isEmpty()) {
                            sameVehicleAsLastCompletedTrip = (UserVehicle) vehiclesOfSameType.get(0);
                        }
                    }
                    Timber.tag("psngr.trips").d("Forcing UNKNOWN travel mode to %s, same as last completed trip %s", sameTravelModeAsLastCompletedTrip, currentTripID_Saved);
                }
            } catch (Exception e) {
                Timber.tag("psngr.trips").e(e, "ERROR forceResolveUnknownTravelMode");
            }
            try {
                PSTrip curTrip = PSTrip.getTripByID(realm, currentTripID_Saved);
                TripStep step = curTrip.lastStep();
                // postUpdateTravelMode reports to the callback itself.
                step.postUpdateTravelMode(ctx, currentTripID_Saved, sameTravelModeAsLastCompletedTrip, sameVehicleAsLastCompletedTrip != null ? sameVehicleAsLastCompletedTrip.getId() : null, callback);

            } catch (JSONException e) {
                Timber.tag("psngr.trips").e(e, "ERROR postUpdateTravelMode");
                callback.onStringSelected("");
            }
            RealmManager.closeForCurrentThread();
        });

    }

    public String getApp_uuid() {
        return realmGet$app_uuid();
    }

    /**
     * Null is read as 4, which canBeModified counts as editable.
     */
    public Integer getApproval_status() {
        return realmGet$approval_status() != null ? realmGet$approval_status() : 4;
    }

    public Date getArrivalTime() {
        if (realmGet$arrival_time() != null) {
            // Epoch seconds times 1000L, computed as a long.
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
     * Distinct mileage rate tags of the trip's user vehicles, without a hash prefix. If a lookup
     * fails, the tags gathered so far are returned.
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
            Timber.tag("psngr.trips").e(e, "ERROR getCustomMileageRateTags");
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

    /**
     * Null when there is no destination; didReachDestination needs a non-null result.
     */
    public Location getEndLocation() {
        Location endLocation = null;
        if (this.getDestination() != null) {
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

    /**
     * Rates of the trip vehicles, or the default rates for the travel mode when those vehicles
     * have none.
     */
    public List<MileageRates> getMileageRates() {
        List<MileageRates> vehicleRates = usedVehiclesMileageRates();
        if (vehicleRates.isEmpty()) {
            return MileageRates.mileageRatesForTravelMode(getRealm(), getTravel_mode());
        }
        return vehicleRates;
    }

    public MileageExpenses getMileage_expenses() {
        return realmGet$mileage_expenses();
    }

    /**
     * Turns the last step's planned route into one NextLocation per route step end. Each holds the
     * fraction of total planned duration reached at that end (capped at 1), the wait time, the
     * decoded step path and, where found, the following planned step. Errors return what was built
     * so far.
     */
    public ArrayList<NextLocation> getNextPlannedLocations() {
        TripStep trip_step = this.lastStep();
        ArrayList<NextLocation> next_loc_array = new ArrayList<>();
        try {
            if (trip_step.getRoute() == null || trip_step.getRoute().getSteps() == null || trip_step.getRoute().getSteps().isEmpty()) {
                return next_loc_array;
            }
            ArrayList<Step> steps = new ArrayList<>(trip_step.getRoute().getSteps());
            if (!steps.isEmpty()) {
                // Running sum of route step durations.
                Integer current_location_lapsed_duration = 0;
                double total_duration = trip_step.getRoute().getDuration().getValue();
                // The route's departure value, added to the running duration when compared with
                // the next departure times.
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
                            // The next departure comes from the following step's transit
                            // departure; else, for the first step, the trip step's departure stop;
                            // else the previous step's transit arrival.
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
                                // The difference is clamped at 0. Example: 1300 against a
                                // departure of 1000 gives 300, and 900 against 1000 gives 0.
                                double wait_time_for_public_transport = Math.max(iter_time_since_river_midnight - iter_departure_time, 0);

                                Next_Step associated_next_step = PassengerUtils.getNextStepFrom(new RouteNonRealm(trip_step.getRoute()), i + 1);
                                NextLocation next_loc = null;
                                if (associated_next_step != null) {
                                    // Example: 600 s reached of an 1800 s route gives 0.33.
                                    next_loc = new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / total_duration, 1), associated_next_step, wait_time_for_public_transport, polyline);
                                } else {
                                    next_loc = new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / total_duration, 1), wait_time_for_public_transport, polyline);
                                }
                                next_loc_array.add(next_loc);
                            } else {
                                next_loc_array.add(new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / total_duration, 1), Double.valueOf(0), polyline));
                            }
                        } else {
                            // The last route step has no following step, so its wait is 0.
                            next_loc_array.add(new NextLocation(next_loc_object, Math.min((double) current_location_lapsed_duration / total_duration, 1), Double.valueOf(0), polyline));
                        }

                    }
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").e(e, "ERROR getNextPlannedLocations");
        }
        return next_loc_array;
    }

    public String getNotes() {
        return realmGet$notes();
    }

    /**
     * Creates the cache row keyed by the numeric trip id. copyToRealmOrUpdate needs an open
     * transaction.
     */
    public PSTripCacheableProperties getOrCreateCacheableProperties() {
        if (this.realmGet$cacheableProperties() != null) {
            return this.realmGet$cacheableProperties();
        }
        PSTripCacheableProperties cacheData = new PSTripCacheableProperties();
        cacheData.setId(Integer.valueOf(this.getId()));
        return getRealm().copyToRealmOrUpdate(cacheData);
    }

    public Destination getOrigin() {
        return realmGet$origin();
    }

    public Owner_data getOwner() {
        return realmGet$owner();
    }

    /**
     * Kind of a word in the notes: hashtag or plain text.
     */
    public enum ParsedNoteType
    {
        Tag,
        Note
    }

    /**
     * One word of the notes together with its kind.
     */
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
         * Drops the leading # of a tag.
         */
        public String getTextWithNoHashtag()
        {
            if (type.equals(ParsedNoteType.Tag))
                return text.substring(1);

            return text;
        }
    }

    /**
     * Splits the notes on single spaces. Words that fully match # followed by word characters or
     * hyphens are tags. Example: "lunch #client-a" gives Note "lunch" and Tag "#client-a". The
     * notes must not be null.
     */
    public ArrayList<ParsedNote> getParsedNotes() {
        String[] array = realmGet$notes().split(" ");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        //create a Pattern object
        Pattern r = Pattern.compile("(#[\\w\\d\\-]+\\b)");

        ArrayList<ParsedNote> parsed = new ArrayList<>();
        for (String word: list) {
            if (r.matcher(word).matches()) {
                parsed.add(new ParsedNote(word, ParsedNoteType.Tag));
            } else {
                parsed.add(new ParsedNote(word, ParsedNoteType.Note));
            }
        }
        return parsed;
    }


    public RealmResults getPassengerTrips() {
        return realmGet$passengerTrips();
    }

    public Planned_Route getPlanned_route() {
        return realmGet$planned_route();
    }

    public Integer getRevised() {
        return realmGet$revised();
    }

    public Route getRoute() {
        return realmGet$route();
    }

    public Stats getStats() {
        return realmGet$stats();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public RealmList<TripStep> getSteps() {
        return realmGet$steps();
    }

    public RealmList<Tag> getTags() { return realmGet$tags(); }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public RealmList<UserVehicle> getTrip_vehicles() {
        return realmGet$trip_vehicles();
    }

    /**
     * Builds the body of a trip update. It holds the last step's raw locations from offset
     * (inclusive) to limit (exclusive) as [seconds, lat, lng, speed, accuracy], the service's trip
     * motions sorted by time as [seconds, type, confidence], has_more when more is waiting, and
     * client info. It returns an empty object without a valid last step.
     */
    public JSONObject getUpdateParams(Context context, int offset, int limit) throws JSONException {
        TripStep lastStep = lastStep();
        JSONObject params = new JSONObject();
        if (lastStep != null && lastStep.isValid()) {
            //Locations
            List<RealmLocation> locations = new ArrayList<>(lastStep.getRawLocations().subList(offset, limit));
            JSONArray locationsArray = new JSONArray();
            for (RealmLocation locationItem: locations) {
                JSONArray coords = new JSONArray();
                coords.put(locationItem.getTimestamp() / 1000);
                coords.put(locationItem.getLocation().getLat());
                coords.put(locationItem.getLocation().getLng());
                coords.put(locationItem.getSpeed());
                coords.put(locationItem.getAccuracy());
                locationsArray.put(coords);
            }

            //Motions
            ArrayList<Motion> motions = new ArrayList<>();
            if (PSLocationService.tryStartService().isPresent()) {
                // The service's own buffer is used and sorted in place.
                motions = PSLocationService.tryStartService().get().tripMotionBuffer;
            }
            JSONArray motionsArray = new JSONArray();
            if (motions != null && !motions.isEmpty()) {
                motions.sort(PSLocationService.motionTimeComparator);
                for (Motion motionItem: motions) {
                    JSONArray motion = new JSONArray();
                    motion.put(motionItem.getTimestamp() / 1000);
                    motion.put(motionItem.getType());
                    motion.put(motionItem.getConfidence());
                    motionsArray.put(motion);
                }
            }

            params.put("locations", locationsArray);
            params.put("motions", motionsArray);
            if (hasMoreUpdates(context)) {
                params.put("has_more", true);
            }
            JSONObject client = new JSONObject();
            client.put("device_name", PassengerUtils.getDeviceSettingName(context));
            client.put("app_uuid", PSApplicationClass.getInstance().preferencesManager.getAppUuid(context));
            params.put("client", client);
        }
        return params;
    }

    public int getUpdate_interval() {
        return realmGet$update_interval();
    }

    public RealmList<Integer> getUser_vehicles() {
        return realmGet$user_vehicles();
    }

    public String getVehicle() {
        return realmGet$vehicle();
    }

    /**
     * Calendar year of the departure in the device's default time zone, or of now when the
     * departure is unknown.
     */
    public Integer getYear() {
        Calendar dt = Calendar.getInstance();
        if (getDeparture_time() != null) {
            dt.setTimeInMillis(getDeparture_time() * 1000);
        } else {
            dt.setTimeInMillis(System.currentTimeMillis());
        }

        return dt.get(Calendar.YEAR);
    }

    /**
     * Hands a next step to the listener: the given one as it is, or when null a route fetched from
     * the service's last location to the destination (or to the same point when roaming). The
     * fetched step uses the first leg, the trip's mode, and the last step's vehicle id or else the
     * trip vehicle.
     */
    public void handleNextStepForPitstop(String travelMode, Next_Step nextStep, Context context, NextStepListener onNextStepResponse) {
        if (isValid()) {
            final String id = getId();
            if (nextStep == null) {
                DirectionsFetcher.DirectionsCallback onDirectionsResponse = (result, error, responseCode) -> {
                    try {
                        Realm directionsThreadRealm = RealmManager.getThreadRealm();
                        JSONArray routes = result.getJSONArray("routes");

                        if (routes.length() > 0) {
                            PSTrip threadTrip = PSTrip.getTripByID(directionsThreadRealm, id);
                            Route oneRoute = JsonUtil.parseJson(routes.get(0).toString(), Route.class);
                            if (oneRoute.getLegs() != null && !oneRoute.getLegs().isEmpty() && oneRoute.getLegs().get(0) != null) {
                                Route nextRoute = new Route(oneRoute.getLegs().get(0));
                                Next_Step step = new Next_Step(threadTrip.getTravel_mode(), nextRoute);
                                UserVehicle lastVehicle = threadTrip.lastStep().getUser_vehicle();
                                if (lastVehicle != null) {
                                    step.setVehicle(String.valueOf(lastVehicle.getId()));
                                } else {
                                    step.setVehicle(threadTrip.getVehicle());
                                }

                                onNextStepResponse.onNextStep(step);
                            } else {
                                onNextStepResponse.onNextStep(null);
                            }

                        } else {
                            onNextStepResponse.onNextStep(null);
                        }


                    } catch (Exception e) {
                        Timber.tag("psngr.trips").d(e, "ERROR DirectionsAPI response");
                        onNextStepResponse.onNextStep(null);
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                };

                // Without the location service the listener is not called.
                if (PSLocationService.tryStartService().isEmpty()) {
                    Timber.tag("psngr.trips").e("handleNextStepForPitstop ERROR: PSLocationService.getInstance().isEmpty()");
                    return;
                }
                PSLocationService psLocationService = PSLocationService.tryStartService().get();

                CoordLocation startLocation = new CoordLocation(psLocationService.getLastLocation());
                CoordLocation endLocation = getDestination() != null ? getDestination().getLocation() : startLocation;

                // Whenever travelMode is not null, mode becomes the trip's own lower-cased mode; a
                // null travelMode stays null.
                String mode = travelMode;
                try {
                    if (mode != null) {
                        mode = getTravel_mode().toLowerCase();
                    }
                    new DirectionsFetcher(context, onDirectionsResponse, null, null, 2).execute(
                            psLocationService.getLastLocation().getLatitude() + "," + psLocationService.getLastLocation().getLongitude(),
                            endLocation.getLat() + "," + endLocation.getLng(),
                            mode,
                            String.valueOf(System.currentTimeMillis() / 1000),
                            "nowaypoints"
                    );
                } catch (Exception e) {
                    Timber.tag("psngr.trips").e("handleNextStepForPitstop ERROR");
                }
            } else {
                onNextStepResponse.onNextStep(nextStep);
            }
        }
    }

    /**
     * Shows the expense amount on the row after tagging. The text fades out, the amount is swapped
     * in and faded back in, and the listener is called 210 ms later, just after the 200 ms
     * fade-in. Without animation the listener is called after 100 ms.
     */
    public void handleResponseInTransactionTags(Context context, StringSelectionListener listener, boolean animate, RVTripsAdapter.ViewHolder holder) {

        try {
            // Currency symbol plus the value with two decimals in the default locale. Example: $
            // and 12.5 give $12.50.
            String valueF = String.format(
                    Locale.getDefault(),
                    "%s%.2f",
                    ExpenseTagUtils.currencySymbol(context, getMileage_expenses().getCurrency()),
                    getMileage_expenses().getValue()
            );

            PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);
            if (animate) {
                Animation fadeOutAnimation = PassengerUtils.createFadeAnimation(1, 0, 200);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.swipeToTagText.setVisibility(View.GONE);
                        holder.swipeToTagText.setTextSize(28);
                        holder.swipeToTagText.setText(valueF);
                        holder.swipeToTagText.setVisibility(View.VISIBLE);

                        Animation fadeInAnimation = PassengerUtils.createFadeAnimation(0, 1, 200);
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                        });
                        holder.swipeToTagText.startAnimation(fadeInAnimation);
                        new Handler().postDelayed(() -> {
                            listener.onStringSelected("");
                        }, 210);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                holder.swipeToTagText.startAnimation(fadeOutAnimation);
            } else {
                new Handler().postDelayed(() -> {
                    listener.onStringSelected("");
                }, 100);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR handleResponseInTransactionTags");
        }
    }

    /**
     * Moves unsent raw locations from bottomOffset to the next trip's last step, or to the
     * pre-check-in buffer. Checkout post-processing runs only when none were moved.
     */
    public void handleTripCompletionAfterLocationsUpdate(final int bottomOffset, PSTrip processedTrip, Context context) {
        Integer remaining = copyUnsentLocationsToStep(bottomOffset, processedTrip != null ? processedTrip.lastStep() : null);
        if (remaining == 0) {
            PSTrip.postProcessCheckout(processedTrip, false, context, getId());
        }
    }

    /**
     * True when there are steps and each one has a positive moving distance.
     */
    public boolean hasDetails() {
        return getSteps() != null && !getSteps().isEmpty() && getSteps().stream().filter(s -> s.getMoving_distance() > 0).count() == getSteps().size();
    }

    /**
     * @param context used to read how many locations were already sent
     * @return true when the trip has more than a certain amount of locations to send to the server
     */
    public boolean hasLocationsBacklog(Context context) {
        if (!isActive()) {
            return false;
        }

        TripStep lastTripStep = lastStep();
        if (lastTripStep != null && lastTripStep.getRawLocations() != null && !lastTripStep.getRawLocations().isEmpty()) {
            int syncedLocationsCount = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);
            // Example: 2500 raw locations with 400 sent leave 2100 > 2000, so true.
            int tripLocationsCountToSend = lastTripStep.getRawLocations().size() - syncedLocationsCount;
            if (tripLocationsCountToSend > LOCATIONS_BATCH_SIZE) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any user vehicle that has a vehicle set also has mileage rates.
     */
    public boolean hasMileageRates() {
        try {
            for (Integer userVehicleID: (RealmList<Integer>) realmGet$user_vehicles()) {
                UserVehicle userVehicle = UserVehicle.getUserVehicleByID(getRealm(), userVehicleID);
                if (userVehicle != null && userVehicle.getVehicle() != null && !userVehicle.getMileage_rates().isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "Error hasMileageRates");
        }
        return false;
    }

    /**
     * More to send when there is a location backlog, or more than two recorded events for the
     * trip's beacon; without a trip beacon, the last seen beacon is checked.
     */
    public boolean hasMoreUpdates(Context context) {
        if (hasLocationsBacklog(context)) {
            return true;
        }

        BeaconDevice beacon = getBeacon();
        if (beacon == null && BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
            BeaconEvent beaconEvent = BeaconBluetoothService.getLastBeaconEntry().get();
            beacon = BeaconDevice.getBeacon(beaconEvent.uuid, beaconEvent.major, beaconEvent.minor);
        }
        if (beacon != null && BeaconBluetoothService.getEventsForDevice(beacon).size() > 2) {
            return true;
        }

        return false;
    }

    public boolean isAborted() {
        return isValid() && realmGet$status() != null && realmGet$status().contentEquals("aborted");
    }

    /**
     * isValid is checked first, so deleted objects and objects from a closed Realm are not active.
     */
    public boolean isActive() {
        return isValid() && realmGet$status() != null && realmGet$status().contentEquals("active");
    }

    public boolean isAllow_merge() {
        return realmGet$allow_merge();
    }

    /**
     * Aborted trips also count as deleted.
     */
    public boolean isDeleted() {
        return realmGet$deleted() || isAborted();
    }

    /**
     * Merged flag bit of revised.
     */
    public boolean isMerged() {
        return getRevised() != null && (getRevised() & AppState.RevisionFlag.PSRevisionMerged.getValue()) > 0;
    }

    /**
     * @param context use to determine if the user is the owner of the trip
     * @return true when the trip is not managed by a realm or the current user is its owner
     */
    public Boolean isOwn(Context context) {
        if (getRealm() == null) {
            return true;
        }
        PSUser loadedUser = PSUser.current(getRealm(), context);
        if (loadedUser != null && getOwner() != null) {
            // User ids are numeric strings compared with the owner's int id.
            return Integer.parseInt(loadedUser.getId()) == getOwner().getId();
        }

        return false;
    }

    /**
     * Revision flags are set but the merged bit is not.
     */
    public boolean isRevised() {
        return getRevised() != null && getRevised() > 0 && (getRevised() & AppState.RevisionFlag.PSRevisionMerged.getValue()) == 0;
    }

    public boolean isRoaming() {
        return getDestination() == null;
    }

    public TripStep lastStep() {
        if (getSteps() != null && getSteps().size() > 0) {
            return getSteps().get(getSteps().size() - 1);
        }
        return null;
    }

    /**
     * Arrival stop of the last step, or its departure stop while the step is still open. A last
     * step must exist.
     */
    public TripStop lastTripStop() {
        TripStep lastStep = lastStep();
        if (lastStep.getArrival_stop() != null) {
            return lastStep.getArrival_stop();
        }
        return lastStep.getDeparture_stop();
    }

    /**
     * For TRANSIT trips, the line name of the longest step that has one, or the vehicle string
     * when there are no steps. Otherwise null.
     */
    public String mainTransitLine() {
        if (getTravel_mode().equals("TRANSIT")) {
            if (getSteps() == null || getSteps().isEmpty()) {
                return getVehicle();
            }
            Optional<TripStep> step = new ArrayList<>(getSteps()).stream().sorted(Comparator.comparingInt(TripStep::getMoving_distance).reversed()).filter(s -> s.transitLineName() != null).findFirst();
            if (step.isPresent()) {
                TripStep tripStep = step.get();
                return tripStep.transitLineName();
            }
        }
        return null;
    }

    /**
     * Called when the user stands still. Returns true when an action started or a request is
     * already under way, false when nothing was done. It skips when the service has running jobs,
     * when the trip's beacon is reported out of range, or when another installation started the
     * trip.
     */
    public boolean maybeAddPitStopOrCheckoutAtStationaryLocation(Context context, Location location) {
        if (PSLocationService.tryStartService().isPresent() && PSLocationService.tryStartService().get().activeTripHasRunningJobs()) {
            return false;
        }

        if (isPerformingNetworkRequest()) {
            return true;
        }

        if (getBeacon() != null && BeaconBluetoothService.isDeviceOutOfRange(getBeacon())) {
            Timber.tag("psngr.trips").d("not adding pit-stop while beacon signal present, beacon is: %s", getBeacon());
            return false;
        }

        if (!canAppUpdateTrip(context)) {
            return false;
        }

        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // firstTripStop must exist.
        LatLng firstTripStopLocation = new LatLng(firstTripStop().getLocation().getLat(), firstTripStop().getLocation().getLng());
        double distanceFromFirstTripStop = PassengerUtils.diagonalDistance(currentLocation, firstTripStopLocation);

        // Within 150 m of the first stop counts as back at the start for a roaming trip that has
        // started.
        if (isRoaming() && distanceFromFirstTripStop <= 150 && lastStep().hasStarted()) {
            TripStep lastStep = lastStep();
            Timber.tag("psngr.trips").d("User reached checkin location while roaming (round trip), step %d length %.0f moving_distance %d", lastStep.getId(), lastStep.getLength(), lastStep.getMoving_distance());

            if (getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                // Example: an UNKNOWN trip that moved 180 m; 180 < 250, so it is aborted.
                if (length() < kPSMinRoundTripLength.doubleValue()) {
                    Timber.tag("psngr.trips").i("Aborting auto-pilot UNKNOWN trip (too short: %.0f meters)", lastStep().getLength());

                    abort(context, (r1, e1, code1) -> {
                        //On complete
                        resetActiveTripFlags(RealmManager.getThreadRealm(), context, true);
                        RealmManager.closeForCurrentThread();
                    });
                    return true;
                }

                // UNKNOWN trips longer than the minimum are left alone here.
                return false;
            }

            //Check if user reached return location while roaming (round trip):
            if (distanceFromFirstTripStop < kPSMinDistanceCheckout.doubleValue() && length() > kPSMinRoundTripLength.doubleValue()) {
                Timber.tag("psngr.trips").i("User reached check-in location while roaming (round trip): auto checkout");
                return performCheckoutWithLocation(context, location);
            } else if (isPitStopAllowed()) {
                //Only when stationary...
                return resolvePlaceForStationaryLocationAndAddPitStop(context, location, false);
            }
            else if (length() < kPSMinRoundTripLength.doubleValue() && realmGet$steps().size() == 1 && (System.currentTimeMillis() / 1000) - getDeparture_time() > 10 * 60) {
                // Aborts when shorter than 250 m, with a single step, more than 600 s after
                // departure.
                Timber.tag("psngr.trips").i("Aborting auto-pilot trip (too short: %.0f meters)", lastStep().getLength());

                abort(context, (r, e, code) -> {
                    //On complete
                    resetActiveTripFlags(RealmManager.getThreadRealm(), context, true);
                    RealmManager.closeForCurrentThread();
                });
                return true;
            }
        } else if (!isRoaming() && lastStep().hasStarted() && minDistanceToDestination <= kPSMinDistanceCheckout.doubleValue()) {
            // minDistanceToDestination is the closest approach recorded by didReachDestination.
            Timber.tag("psngr.trips").i("User stopped moving nearby the destination: auto checkout");
            return performCheckoutWithLocation(context, location);
        } else if ((isRoaming() || minDistanceToDestination > kPSMinDistanceCheckout.doubleValue())) {
            if (isPitStopAllowed()) {
                return resolvePlaceForStationaryLocationAndAddPitStop(context, location, false);
            } else if (isRoaming() && !isPitStopAllowed() && isCheckoutAllowed(context)) {
                // Seconds since arrival at the last step's departure stop.
                long lastLocationDeltaSecs = System.currentTimeMillis() / 1000 - lastStep().getDeparture_stop().getArrival_time();
                long stationaryDuration = stationaryDurationForCheckoutAtPlace(lastStep().getDeparture_stop().getPlace());

                // Example: a place with five or more checkouts needs 300 s, so 320 s standing
                // still leads to checkout.
                if (lastLocationDeltaSecs >= stationaryDuration) {
                    if (getTravel_mode().toUpperCase().contentEquals("UNKNOWN")) {
                        return false;
                    }
                    Timber.tag("psngr.trips").i("User is stationary at last pitstop for %d seconds: auto checkout", lastLocationDeltaSecs);
                    return performCheckoutWithLocation(context, location);
                } else {
                    Timber.tag("psngr.trips").i("Will not checkout. Stationary duration: %d seconds < %d seconds checkout duration", lastLocationDeltaSecs, stationaryDuration);
                }
            }
        }

        return false;
    }

    /**
     * Checks out at the planned destination when didReachDestination agrees and the straight-line
     * distance from the first departure stop is above 95% of the straight-line distance from that
     * stop to the destination.
     */
    public boolean maybeCheckoutAtPlannedDestination(Context context, Location location) {
        if (!canAppUpdateTrip(context)) {
            return false;
        }

        try {
            if (getDestination() != null) {
                Location firstLocation = new Location("");
                TripStep currentStep = getSteps().first();
                firstLocation.setLatitude(currentStep.getDeparture_stop().getLocation().getLat());
                firstLocation.setLongitude(currentStep.getDeparture_stop().getLocation().getLng());
                double distanceFromFirstTripPoint = firstLocation.distanceTo(location);
                double plannedTripLength = firstLocation.distanceTo(getEndLocation());

                // Example: 1950 m from the start on a 2000 m plan gives 97.5%, which is above 95.
                double currentProgress = distanceFromFirstTripPoint * 100 / plannedTripLength;

                if (didReachDestination(context, location) && currentProgress > 95) {
                    //get appDestination
                    Destination appDestination = getDestination();
                    performCheckoutAtDestination(context, appDestination, location);
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR maybeCheckoutAtPlannedDestination");
        }

        return false;
    }

    /**
     * Posts merge_to as this trip and merge_from_list as numbers, then upserts the merged trip and
     * the aborted ones. With more than one source, aborted is read as an array; otherwise as one
     * object.
     */
    public void mergeWith(List<String> trips, Context context, ResponseCallback callback) {
        final String id = getId();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("merge_to", id);
                JSONArray list = new JSONArray();
                for (String tripID: trips) {
                    list.put(Integer.parseInt(tripID));
                }
                params.put("merge_from_list", list);
                ApiRequests.sendWithoutView(Request.Method.POST, "/trips/merge", params, context, false, (response, error, responseCode) -> {
                    if (response != null) {
                        RealmManager.getThreadRealm().executeTransaction(realm -> {
                            try {
                                if (response.has("merged")) {
                                    JSONObject mergedTrip = response.getJSONObject("merged");
                                    realm.createOrUpdateObjectFromJson(PSTrip.class, mergedTrip);
                                }

                                if (response.has("aborted")) {
                                    if (trips.size() > 1) {
                                        JSONArray abortedTrips = response.getJSONArray("aborted");
                                        realm.createOrUpdateAllFromJson(PSTrip.class, abortedTrips);
                                    } else {
                                        JSONObject abortedTrip = response.getJSONObject("aborted");
                                        realm.createOrUpdateObjectFromJson(PSTrip.class, abortedTrip);
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.tag("psngr.trips").d(e, "ERROR merge trips response");
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    }

                    if (callback != null) {
                        callback.onResponse(response, error, responseCode);
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.trips").d(e, "ERROR mergeTrips");
            }
        });
    }

    /**
     * Replaces the trip notes on the server. The callback marks data as changed, upserts trip and
     * user from the answer, calls back, runs didUpdate with the request error against the
     * snapshot, and then notifies NotificationHelper.
     */
    public void patchWithParams(Context context, String notes, final ResponseCallback callback){
        String tripID = getId();
        String path = ApiRequests.baseUrl() + "/trips/" + tripID;
        try {
            JSONObject params = new JSONObject().put("trip", new JSONObject().put("notes", notes));

            willUpdate();
            ApiRequests.sendWithoutView(Request.Method.PATCH, path, params, context, true, (response, error, msg) -> {
                    PSApplicationClass.getInstance().preferencesManager.setDataChanged(context, true);

                try {
                    if (response != null) {
                        updateRealmFromPatchResponse(response);
                    } else if (error != null || msg!=null) {
                        Timber.tag("psngr.trips").e(error,"ERROR patchTrip response: %s",msg);
                    }

                    // The callback gets null error and message even when the request failed.
                    callback.onResponse(response, null, null);
                } catch(Exception e){
                    Timber.tag("psngr.trips").e(e,"ERROR patchTrip");
                } finally {

                    // The trip must still be stored locally for didUpdate to run.
                    getTripByID(RealmManager.getThreadRealm(),tripID).didUpdate(error);
                    RealmManager.closeForCurrentThread();

                    if (NotificationHelper.callback != null){
                        NotificationHelper.callback.onAction();
                    }
                }

            });

        } catch (Exception e) {
            Timber.tag("psngr.trips").e(e,"ERROR patchTrip");
        }
    }


    /**
     * Checks, in order, that the trip is valid, active, has no checkout request in flight and no
     * pending checkout flag. It then sets the flag, sends pending raw locations and, on a good
     * answer, posts the checkout with the tracked location and the destination looked up again by
     * id. The flag is cleared when the checkout answers or the location post fails.
     */
    public void performCheckoutAtDestination(Context context, Destination destination, Location trackedLocation){

        if (!isValid()) {
            Timber.tag("psngr.trips").e("checkout: trip is not valid");
            return;
        }
        if (!isActive()) {
            Timber.tag("psngr.trips").e("checkout: trip is not active");
            return;
        }

        if (PSApplicationClass.getInstance().isPathInFlight("checkout")){
            Timber.tag("psngr.trips").d("checkout: already busy. Skipping...");
            return;
        }

        if (PSTrip.isCheckingOut()) {
            Timber.tag("psngr.trips").d("checkout: already checking-out. Skipping...");
            return;
        }

        setCheckingOut(true);

        if (destination!= null){
            Timber.tag("psngr.trips").i("Checking out now! trip %s destination %s", getId(), destination.getName());
        } else {
            Timber.tag("psngr.trips").i("Checking out now! trip %s WITHOUT DESTINATION", getId());
        }

        final String tripID = getId();
        final String destinationID = (destination != null) ? destination.getId(): null;

        postLocationsUpdate(context, (response, error, msg) -> {

                Realm realm = RealmManager.getThreadRealm();

                PSTrip trip = getTripByID(realm, tripID);
                final Destination checkDest = (destinationID != null) ? Destination.getDestinationByID(realm,destinationID):null;

                if (error == null && (response == null || PassengerUtils.isValidResponse(response)) && trip != null) {

                        // Closest-approach tracking starts over for the next trip.
                        minDistanceToDestination = 999999999.0;

                        String destinationName = "";
                        if (checkDest != null && checkDest.getAddress() != null) {
                            destinationName = checkDest.getAddress();
                        }


                        final RealmLocation latlng = new RealmLocation(trackedLocation.getLatitude(), trackedLocation.getLongitude(), trackedLocation.getTime(), destinationName, true);

                        // Automatic checkouts send no route.
                        Route route = null;

                        // checkout
                        PSApplicationClass.getInstance().preferencesManager.setCheckoutType(context, "Automatic");

                        trip.checkoutWithRoute(latlng, checkDest, route, context, null, true, (response2, error2, msg2) -> {
                            setCheckingOut(false);

                            // errorresponse marks an error body built by checkoutWithRoute.
                            if (response2 != null && !response2.has("errorresponse")) {
                                if (PSLocationService.tryStartService().isPresent()){
                                    // afterCheckout runs only while the location service exists.
                                    afterCheckout(context, response2, PSLocationService.tryStartService().get().getLastLocation());
                                }
                            }
                        });
                    } else {
                    setCheckingOut(false);
                        Timber.tag("psngr.trips").e("checkout: invalid JSON response locations update.");
                    }

            RealmManager.closeForCurrentThread();

            });
    }


    /**
     * Automatic checkout at a location, or at the service's last location when none is given. It
     * returns false when the trip is not active, tracking is not allowed or a checkout is already
     * flagged. It returns true when a checkout request or offline dispatch is under way. Otherwise
     * the nearest known destination is resolved and passed to performCheckoutAtDestination.
     */
    public boolean performCheckoutWithLocation(Context context, Location trackedLocation){
        Location location;

        if(trackedLocation == null && PSLocationService.tryStartService().isPresent()){
            location = PSLocationService.tryStartService().get().getLastLocation();
        } else {
            location = trackedLocation;
        }

        if (!isActive()) {
            Timber.tag("psngr.trips").d("checkout called but trip %s is not active", getId());
            return false;
        }

        if (PSApplicationClass.getInstance().isPathInFlight("checkout")){
            Timber.tag("psngr.trips").d("checkout already in progress. Skipping.");
            return true;
        }

        if (OfflineService.getInstance(context).isDispatching()){
            Timber.tag("psngr.trips").i("checkout busy with previous requests. Skipping.");
            return true;
        }

        if (!PassengerUtils.isTrackingAllowed(context)) {
            Timber.tag("psngr.trips").d("checkout NO INTERNET CONNECTION. Skipping.");
            return false;
        }

        if (isCheckingOut()) {
            Timber.tag("psngr.trips").d("Already checking-out. Skipping.");
            return false;
        }

        final String tripID = getId();
        final Location callbackLocation = location;

        return Destination.getNearestDestination(context, null, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),(nearestDestinationsList) -> {

                Realm realm = RealmManager.getThreadRealm();

                Destination destinationVar = null;
                if (nearestDestinationsList != null && !nearestDestinationsList.isEmpty()) {
                    destinationVar = (Destination) nearestDestinationsList.get(0);
                }

                PSTrip trip = getTripByID(realm,tripID);
                if (trip == null || !trip.isActive()){
                    Timber.tag("psngr.trips").e("ERROR performCheckoutWithLocation: trip is not active %s",trip != null ? trip.toString():"NULL");
                } else {
                    trip.performCheckoutAtDestination(context, destinationVar, callbackLocation);

                }
                RealmManager.closeForCurrentThread();

            });
    }

    /**
     * While a trip request is in flight the event is sent at once. Otherwise pending raw locations
     * go first and the event follows.
     */
    public void postBeaconEvent(final Context context, BeaconEvent beaconEvent, final ResponseCallback callback){
        if (PSApplicationClass.getInstance().isPathInFlight("trips/")) {
            updateBeaconEvent(context, beaconEvent, callback);
            return;
        }

        postLocationsUpdate(context, (response, error, msg) -> onBeaconEventResponse(context, beaconEvent, callback, response, error, msg));

    }

    /**
     * An empty list does nothing. Several events are queued at the current send index and
     * dispatched together, and a single event is sent directly.
     */
    public void postBeaconEvents(Context context, List<BeaconEvent> events, ResponseCallback callback) {

        if(events.isEmpty()) {
            Timber.tag("psngr.trips").v("postBeaconEvents no events to send");
            return;
        }

        if(events.size() > 1) {
            Integer lastFlushSize = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);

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

    /**
     * Sends the next batch of the last step's unsent raw locations, and the callback gets nulls
     * when there are none. After the answer the send index moves to the batch end, or back to 0
     * when the trip is gone or has stopped being active.
     */
    public void postLocationsUpdate(Context context, final ResponseCallback callback) {

        TripStep currentStep = lastStep();
        if (currentStep == null || currentStep.getRawLocations() == null || currentStep.getRawLocations().isEmpty()) {
            if (callback != null) {
                callback.onResponse(null, null, null);
            }
            return;
        }

        // Start from the last sent index, clamped to the stored locations, and send at most one batch
        int locations_to_send = PSApplicationClass.getInstance().preferencesManager.getSendIndex(context);
        int stepLocationsCount = currentStep.getRawLocations().size();
        locations_to_send = (locations_to_send > stepLocationsCount) ? stepLocationsCount : locations_to_send;
        int stepLocationSize = stepLocationsCount - locations_to_send;
        // Example: send index 500 and 3000 raw locations; 2500 > 2000, so indexes 500 to 2499 go
        // now and the rest next time. With 1800 raw locations, 500 to 1799 all go.
        int locations_to_send_end = stepLocationSize > LOCATIONS_BATCH_SIZE ? locations_to_send + LOCATIONS_BATCH_SIZE : stepLocationsCount;

        final String tripID = getId();
        final int tripStepID = currentStep.getId();
        final int finalStepLocationsCount = locations_to_send_end;

        try {

            updateLocations(context, locations_to_send, locations_to_send_end, (response, error, msg) -> {

                        Realm realm = RealmManager.getThreadRealm();
                        PSTrip trip = getTripByID(realm, tripID);

                        if (trip == null || !trip.isValid()) {
                            PSApplicationClass.getInstance().preferencesManager.setSendIndex(context, 0);
                        } else {
                        trip.setActiveTripLastUpdated();

                        PSApplicationClass.getInstance().preferencesManager.setSendIndex(context, finalStepLocationsCount);

                        // msg is the status text, and null or one containing 200 counts as
                        // success.
                        if ((msg == null || msg.contains("200")) && trip.isActive()) {
                            // The step the batch came from is no longer last, so it is
                            // post-processed against the new last step.
                            if (tripStepID != trip.lastStep().getId()) {
                                TripStep step = TripStep.getTripStepByID(realm,tripStepID);
                                if (step != null) {
                                    step.postProcessTripStopAddition(trip.lastStep(), context);
                                }
                            }
                        } else if (msg == null || msg.contains("200") || msg.contains("201")) {
                            PSApplicationClass.getInstance().preferencesManager.setSendIndex(context, 0);
                        }
                    }

                    // Motions were part of the batch body, so the buffer is emptied.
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
            Timber.tag("psngr.trips").e(e,"ERROR postLocationsUpdate %d locations", currentStep.getRawLocations().size());

            // An IllegalStateException gets one more try with the same range and the unwrapped
            // callback.
            if( e instanceof  java.lang.IllegalStateException){
                try {
                    Timber.tag("psngr.trips").i("postLocationsUpdate retry from index %d",  PSApplicationClass.getInstance().preferencesManager.getSendIndex(context));
                    updateLocations(context, locations_to_send, locations_to_send_end, callback);
                } catch (Exception e1) {
                    Timber.tag("psngr.trips").e(e1, "ERROR postLocationsUpdate retry failed.");
                    if(callback != null) {
                        callback.onResponse(null,null,e1.getMessage());
                    }
                }

            }
        }
    }

    /**
     * Same request as mergeWith but with allow_merge false. trips in the answer may be an array or
     * a single object, told apart by class name.
     */
    public void refuseMerge(List<String> trip_ids, Context context, final ResponseCallback callback){

        final String merge_to_id = getId();

        Executors.newSingleThreadExecutor().execute(() -> {

            try {
                JSONObject params = new JSONObject();
                params.put("merge_to", merge_to_id);
                JSONArray tripIds = new JSONArray();
                for (String trip : trip_ids) {
                    tripIds.put(Integer.parseInt(trip));
                }

                params.put("merge_from_list", tripIds);
                params.put("allow_merge", false);

                ApiRequests.sendWithoutView(Request.Method.POST, "/trips/merge", params, context, false, (response, error, msg) -> {
                    if (response != null) {
                        RealmManager.getThreadRealm().executeTransaction((asyncRealm) -> {
                            try {
                                if (response.get("trips").getClass().getName().contentEquals("org.json.JSONArray")) {
                                    asyncRealm.createOrUpdateAllFromJson(PSTrip.class, response.getJSONArray("trips"));
                                } else {
                                    asyncRealm.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trips"));
                                }
                            } catch (JSONException e) {
                                Timber.tag("psngr.trips").e(e, "ERROR refuseMerge response");
                            }
                        });
                        RealmManager.closeForCurrentThread();
                    }

                    if (callback != null) {
                        callback.onResponse(response, error, msg);
                    }
                });

            } catch (Exception e) {
                Timber.tag("psngr.trips").e(e,"ERROR refuseMerge trips");
            }
        });
    }

    /**
     * PUT to the step's purge path. On failure the spinner is hidden and its touch handler
     * removed.
     */
    public void purgeTrip(Context context, Integer step_id, View loading_view, final ResponseCallback callback){
        String tripID = getId();
        String url = ApiRequests.baseUrl() + "/trips/" + tripID + "/steps/" + step_id + "/purge";

        final View spinner = loading_view;

        ApiRequests.sendWithView(Request.Method.PUT, url, null, context, loading_view, true, (response, error, message) -> {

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

    /**
     * Stores the server's steps on this trip in a transaction on this trip's Realm. When stepId is
     * not the new last step, that earlier step is post-processed against the new last one.
     */
    public void resolveNewStep(RealmList<TripStep> steps, int stepId)
    {
        this.getRealm().executeTransaction(realm -> resolveNewStepInRealm(steps, realm));

        TripStep newStep = TripStep.getTripStepByID(this.getRealm(), stepId);

        if (newStep != null && this.lastStep().getId() != stepId)
            newStep.postProcessTripStopAddition(this.lastStep(), AppState.appContext);
    }

    /**
     * Finds the nearest known place, or geocodes one, then either checks out there (when
     * shouldCheckoutAtPlace is true and forceCheckOut is false) or adds a pitstop. Without
     * tracking it returns false. Pending offline requests are dispatched and true is returned, and
     * requests already in flight also return true.
     */
    public boolean resolvePlaceForStationaryLocationAndAddPitStop(Context context, Location location, boolean forceCheckOut)
    {
        String theID = this.realmGet$id();

        if (!PassengerUtils.isTrackingAllowed(context))
        {
            Timber.tag("psngr.trips").w("add pitstop NO INTERNET CONNECTION. Skipping.");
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

        return Destination.getNearestDestination(context, null, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), response ->
                {
                    Destination theDestination = null;

                    if (response != null && !response.isEmpty())
                    {
                        theDestination = (Destination) response.get(0);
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

                                // Text before the first comma, or the whole address.
                                if (address.split(",").length > 0)
                                    addressShort = address.split(",")[0];
                                else
                                    addressShort = address;

                                // The first argument is the current time in epoch seconds, and
                                // coordinates are given longitude first.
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
                        // With forceCheckOut true the pitstop branch is taken.
                        if (theTrip.shouldCheckoutAtPlace(theDestination) && !forceCheckOut)
                            theTrip.performCheckoutAtDestination(context, theDestination, location);
                        else
                        {
                            if (theDestination != null)
                                Timber.tag("psngr.trips").i("User stopped moving near place: %s visit count %d", theDestination.getName(), theDestination.getVisited_count());

                            theTrip.addPitstopToTripWithPlace(context, theID, location, theDestination);
                        }
                    }
                    RealmManager.closeForCurrentThread();
                });
    }

    /**
     * Routes a location batch. It is skipped while a trip request is in flight. With an empty
     * range and no buffered motions, only the offline queue is dispatched. With pending offline
     * requests, the batch is queued behind them. Otherwise it is sent directly.
     */
    public void updateLocations(Context context, int firstLocationIndex, int lastLocation, ResponseCallback callback) throws Exception {
        if(PSApplicationClass.getInstance().isPathInFlight("trips/")){
            Timber.tag("psngr.trips").i("updateLocations already busy, skipping...");
            return;
        }

        if(lastLocation <= firstLocationIndex &&
            !(PSLocationService.tryStartService().isPresent() && !PSLocationService.tryStartService().get().tripMotionBuffer.isEmpty()))
        {
            Timber.tag("psngr.trips").w("trip %s updateLocations no locations to send", this.getId());
            OfflineService.getInstance(context).scheduleDispatch(callback);
            return;
        }
        else if(OfflineService.getInstance(context).hasPendingRequests())
        {
            JSONObject response = getUpdateParams(context, firstLocationIndex, lastLocation);
            SetUpdateToQueue(context, response, this.lastStep().getId(), firstLocationIndex, lastLocation);
            OfflineService.getInstance(context).scheduleDispatch(callback);
        }
        else
            continueUpdatingActiveTrip(context, callback, firstLocationIndex, lastLocation);
    }

    /**
     * Checks out at a place when it is the trip destination (or the trip has none), the mode is
     * not TRANSIT or FLYING, the place ended at least five trips, at least half of its non-origin
     * visits ended there, and there are no pending stops.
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
            // Visits where a trip started here are not counted. Example: 8 checkouts, 20 visits
            // and 4 as origin give 8 / 16 = 0.5, which passes.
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
     * 300 s for places that ended at least five trips, otherwise 3600 s.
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
     * POSTs to the restore path, then updates the user's counters and fetches the trip again. The
     * callback gets the fetch answer with this request's message. Invalid answers do not call
     * back.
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
                    RealmManager.getThreadRealm().executeTransaction(realm1 ->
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

                    RealmManager.closeForCurrentThread();
                    PSTrip.fetchDetails(id, content,null, (response1, error1, message1) -> callback.onResponse(response1, error1, message));
                }
            }
            catch (Exception ex)
            {
                Timber.tag("psngr.trips").d(ex, "ERROR restoreTrip");
            }
        });
    }

    /**
     * Logged-manually takes priority. Otherwise a set merged bit gives the merged text, other
     * nonzero flags give the revised text, and zero, null or no context give null.
     */
    public String revisionTitle(Context context)
    {
        String title = null;

        if (this.realmGet$revised() != null && this.realmGet$revised() > 0 && context != null)
        {
            // revision states are stored as bit flags
            if ((this.realmGet$revised() & AppState.RevisionFlag.PSRevisionLoggedManually.getValue()) > 0)
                return context.getString(R.string.revisions_logged_manually);

            int revised = this.realmGet$revised();
            AppState.RevisionFlag merged = AppState.RevisionFlag.PSRevisionMerged;

            if ((revised & merged.getValue()) > 0)
                title = context.getString(R.string.trip_merge_merged);

            if (this.realmGet$revised() > 0 && (this.realmGet$revised() & merged.getValue()) == 0)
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
        long now = System.currentTimeMillis() / 1000L;

        if (realm.isInTransaction())
        {
            // A nested transaction would throw, so the open one is reused.
            setLast_updated(now);
            return;
        }

        try
        {
            realm.executeTransaction(realm1 -> setLastUpdatedInRealm(now, realm1));
        }
        catch (Exception e)
        {
            Timber.tag("psngr.realm").d(e, "ERROR PSTrip.setActiveTripLastUpdated");

            // retry once the realm configuration check succeeds
            boolean configurationOk = Realm.compactRealm(PSApplicationClass.realmConfig);
            Realm retryRealm = this.getRealm();
            if (configurationOk && retryRealm != null)
                retryRealm.executeTransaction(realm1 -> setLastUpdatedInRealmAlt(now, realm1));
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
     * The previous expense row is deleted before the new one is linked, which needs an open
     * transaction.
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

    /**
     * The previous owner row is deleted first, inside the caller's transaction.
     */
    public void setOwner(Owner_data owner_data)
    {
        if (realmGet$owner() != null)
            realmGet$owner().deleteFromRealm();

        realmSet$owner(owner_data);
    }

    /**
     * The previous planned route is deleted with its linked rows first.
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

    /**
     * The previous route is deleted with its linked rows first.
     */
    public void setRoute(Route route)
    {
        if (realmGet$route() != null)
            realmGet$route().cascadeDelete();

        realmSet$route(route);
    }

    /**
     * The previous stats row is deleted first.
     */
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

    /**
     * Replaces the list of steps; steps that are no longer listed are not deleted.
     */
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
     * Splits the trip at a pitstop. The new trip and the existing trip from the answer are
     * upserted, and their ids go to the listener with the new trip first.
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

                    threadRealm.executeTransaction(realm1 ->
                    {
                        try
                        {
                            if (response.has("new_trip"))
                                tripIds.add(realm1.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("new_trip")).getId());

                            if (response.has("trip"))
                                tripIds.add(realm1.createOrUpdateObjectFromJson(PSTrip.class, response.getJSONObject("trip")).getId());
                        }
                        catch (Exception ex)
                        {
                            Timber.tag("psngr.trips").d(ex, "ERROR splitTrip response");
                        }
                    });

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
     * Distinct rates across the trip vehicles, in vehicle order.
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
     * Counts own or driven vehicles that have a vehicle set or a DRIVING mode but no rates. Other
     * users' vehicles are skipped.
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
                    Timber.tag("psngr.trips").d("Passenger trip, ignore mileage rates.");
                }
            }
        }
        return  count;
    }

    @Override
    public String toString()
    {
        // isValid is checked first, so isDeleted reads only valid objects. Invalid, deleted and
        // aborted trips print INVALID OBJECT.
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
     * Skips while a pitstop or trip request is in flight. When the step (fromStep, or else the
     * last step) has raw locations, they are sent first, and the pitstop is added only if that
     * succeeded with no queue left and pitstops are allowed; otherwise the callback gets the
     * locations answer. Without raw locations the pitstop is added at once.
     */
    public void updateAndAddPitstop(RealmLocation location, Destination destination, Next_Step step, Context context,
            AnimatedImageView view, ResponseCallback callback, TripStep fromStep)
    {
        if (PSApplicationClass.getInstance().anyPathInFlight(Arrays.asList("pitstops", "trips/")))
        {
            Timber.tag("psngr.trips").d("addPitstop already busy. Skipping.");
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
     * Adds a pitstop from fromStep, with handlePitstopUpdateResponse as the handler, keyed by this
     * trip's id and fromStep's id.
     */
    public void updateCallAndResponse(Next_Step step, RealmLocation location, Destination destination, Context context,
            Location currentLocation, TripStep fromStep)
    {
        String theID = this.getId();
        int stepId = fromStep.getId();

        updateAndAddPitstop(location, destination, step, context, null,
                (response, error, message) -> handlePitstopUpdateResponse(theID, stepId, currentLocation, context, response, error, message),
                fromStep);
    }

    /**
     * Edits a pitstop. With a location it sends coordinates, address, arrival time, a departure
     * time only when nonzero, and the place. Offline, the body is queued as pitstopUpdate and the
     * callback gets a marker body so the caller can continue.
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
                // The stop is marked visible.
                stopInfo.put("is_visible", 1);
                stopInfo.put("address", destination.getAddress());
                stopInfo.put("id", pitstopId);
                stopInfo.put("arrival_time", arrivalTime);

                if (departureTime != null && departureTime != 0)
                    stopInfo.put("departure_time", departureTime);

                // Adds the place to stopInfo under the key place.
                Destination.createDestinationJSON(destination, stopInfo, "place");
                params.put("stop_info", stopInfo);
            }

            if (PassengerUtils.isTrackingAllowed(context))
            {
                ApiRequests.sendWithView(Request.Method.POST, path, params, context, view, false, (response, error, message) ->
                {
                    if (response != null)
                    {
                        if (PassengerUtils.isValidResponse(response))
                        {
                            callback.onResponse(response, null, null);
                        }
                        else
                        {
                            try
                            {
                                CheckInPlanner.showCheckInError(context, response.getString("errors"));
                            }
                            catch (Exception ex)
                            {
                                Timber.tag("psngr.trips").d(ex, "ERROR updatePitstop response alert dialog");
                                CheckInPlanner.showCheckInError(context, ex.getMessage());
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
            // Marker body for offline callers; it carries no trip data.
            callback.onResponse(new JSONObject("{ \"testoffline\": \"CallbackCalledForOfflineLogic\"}"), null, null);

            if (view != null)
                view.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            Timber.tag("psngr.trips").d(e, "ERROR updatePitstop");

            if (view != null)
                view.setVisibility(View.GONE);

            CheckInPlanner.showCheckInError(context, e.getMessage());
        }
    }

    /**
     * Takes the snapshot in its own transaction, so it must not be called inside one.
     */
    @Override
    public void willUpdate() {
        Integer year_trip = this.getYear();
        this.getRealm().executeTransaction(realm -> applyCacheableProperties(year_trip, realm));
    }

    /**
     * Maps the stored mode string to the enum.
     */
    public TravelMode travelMode()
    {
        return TravelMode.Companion.fromString(this.realmGet$travel_mode());
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public Owner_data realmGet$owner() {
        return owner;
    }

    public void realmSet$owner(Owner_data value) {
        this.owner = value;
    }

    public Route realmGet$route() {
        return route;
    }

    public void realmSet$route(Route value) {
        this.route = value;
    }

    public Destination realmGet$destination() {
        return destination;
    }

    public void realmSet$destination(Destination value) {
        this.destination = value;
    }

    public Destination realmGet$origin() {
        return origin;
    }

    public void realmSet$origin(Destination value) {
        this.origin = value;
    }

    public MileageExpenses realmGet$mileage_expenses() {
        return mileage_expenses;
    }

    public void realmSet$mileage_expenses(MileageExpenses value) {
        this.mileage_expenses = value;
    }

    public Long realmGet$departure_time() {
        return departure_time;
    }

    public void realmSet$departure_time(Long value) {
        this.departure_time = value;
    }

    public Long realmGet$arrival_time() {
        return arrival_time;
    }

    public void realmSet$arrival_time(Long value) {
        this.arrival_time = value;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String value) {
        this.status = value;
    }

    /**
     * Raw list type; callers cast the elements to TripStop.
     */
    public RealmList realmGet$pendingTripStops() {
        return pendingTripStops;
    }

    public void realmSet$pendingTripStops(RealmList<TripStop> value) {
        this.pendingTripStops = value;
    }

    public String realmGet$travel_mode() {
        return travel_mode;
    }

    public void realmSet$travel_mode(String value) {
        this.travel_mode = value;
    }

    /**
     * Raw list type; getSteps gives it the TripStep element type.
     */
    public RealmList realmGet$steps() {
        return steps;
    }

    public void realmSet$steps(RealmList<TripStep> value) {
        this.steps = value;
    }

    public RealmList realmGet$tags() {
        return tags;
    }

    public void realmSet$tags(RealmList<Tag> value) {
        this.tags = value;
    }

    public Group realmGet$group() {
        return group;
    }

    public void realmSet$group(Group value) {
        this.group = value;
    }

    public Stats realmGet$stats() {
        return stats;
    }

    public void realmSet$stats(Stats value) {
        this.stats = value;
    }

    public String realmGet$notes() {
        return notes;
    }

    public void realmSet$notes(String value) {
        this.notes = value;
    }

    public Integer realmGet$merge_with() {
        return merge_with;
    }

    public void realmSet$merge_with(Integer value) {
        this.merge_with = value;
    }

    public String realmGet$vehicle() {
        return vehicle;
    }

    public void realmSet$vehicle(String value) {
        this.vehicle = value;
    }

    /**
     * Raw list of Integer ids; callers cast it where they iterate.
     */
    public RealmList realmGet$user_vehicles() {
        return user_vehicles;
    }

    public void realmSet$user_vehicles(RealmList<Integer> value) {
        this.user_vehicles = value;
    }

    public boolean realmGet$allow_merge() {
        return allow_merge;
    }

    public void realmSet$allow_merge(boolean value) {
        this.allow_merge = value;
    }

    public RealmList realmGet$trip_vehicles() {
        return trip_vehicles;
    }

    public void realmSet$trip_vehicles(RealmList<UserVehicle> value) {
        this.trip_vehicles = value;
    }

    public BeaconDevice realmGet$beacon() {
        return beacon;
    }

    public void realmSet$beacon(BeaconDevice value) {
        this.beacon = value;
    }

    public boolean realmGet$deleted() {
        return deleted;
    }

    public void realmSet$deleted(boolean value) {
        this.deleted = value;
    }

    public PSTrip realmGet$driver_trip() {
        return driver_trip;
    }

    public void realmSet$driver_trip(PSTrip value) {
        this.driver_trip = value;
    }

    /**
     * Nullable in storage; read through getIs_driver, which turns null into false.
     */
    public Boolean realmGet$is_driver() {
        return is_driver;
    }

    public void realmSet$is_driver(Boolean value) {
        this.is_driver = value;
    }

    public String realmGet$app_uuid() {
        return app_uuid;
    }

    public void realmSet$app_uuid(String value) {
        this.app_uuid = value;
    }

    public Planned_Route realmGet$planned_route() {
        return planned_route;
    }

    public void realmSet$planned_route(Planned_Route value) {
        this.planned_route = value;
    }

    /**
     * Epoch seconds stored as a double.
     */
    public double realmGet$last_updated() {
        return last_updated;
    }

    public void realmSet$last_updated(double value) {
        this.last_updated = value;
    }

    public int realmGet$update_interval() {
        return update_interval;
    }

    public void realmSet$update_interval(int value) {
        this.update_interval = value;
    }

    public Integer realmGet$approval_status() {
        return approval_status;
    }

    public void realmSet$approval_status(Integer value) {
        this.approval_status = value;
    }

    public Integer realmGet$revised() {
        return revised;
    }

    public void realmSet$revised(Integer value) {
        this.revised = value;
    }

    public RealmResults realmGet$passengerTrips() {
        return passengerTrips;
    }

    public void realmSet$passengerTrips(RealmResults value) {
        this.passengerTrips = value;
    }

    public Boolean realmGet$auto_tagged() {
        return auto_tagged;
    }

    public void realmSet$auto_tagged(Boolean value) {
        this.auto_tagged = value;
    }

    /**
     * Snapshot row used by willUpdate and didUpdate; null until getOrCreateCacheableProperties
     * creates it.
     */
    public PSTripCacheableProperties realmGet$cacheableProperties() {
        return cacheableProperties;
    }

    public void realmSet$cacheableProperties(PSTripCacheableProperties value) {
        this.cacheableProperties = value;
    }
}
