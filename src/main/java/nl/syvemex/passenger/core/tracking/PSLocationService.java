/*
 * Runs as a foreground service that receives fused location fixes, drops inaccurate ones, and
 * stores each accepted fix either in the active trip or in a pre-check-in buffer: a Realm TripStep
 * with id -1. From that buffer it finds where the user left a place (an anchor and exit location
 * plus a minimum bounding-box size) and requests a check-in with a computed start time. From the
 * trip's last step it finds stationary periods, which lead to pit stops, checkouts and new
 * geofences. Static fields such as instance, startPending, forceLongWait and gpxReplayMode are
 * read by other classes. Fixes are processed one at a time on a single-thread executor, and each
 * step opens and closes its own thread Realm. Beacon-only mode, the AutoPilot setting and the
 * tracking schedule can each stop tracking.
 */
package nl.syvemex.passenger.core.tracking;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.work.WorkManager;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.DialogResultListener;
import nl.syvemex.passenger.interfaces.LocationUpdateListener;
import nl.syvemex.passenger.listeners.LocationHelper;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.model.tracking.Motion;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.services.BeaconEvent;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.NotificationHelper;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.TrackLoader;

import org.json.JSONObject;

import timber.log.Timber;

public class PSLocationService extends Service {

    /**
     * Assigned by onStartCommand on the first start and cleared by stopRunning; getInstance and
     * tryStartService wrap it in an Optional, so it is empty from the startForegroundService call
     * until onStartCommand runs.
     */
    public static PSLocationService instance;
    public static ActivityManager activityManager;
    /**
     * Set when tryStartService calls startForegroundService and cleared by stopRunning, onDestroy
     * and onTaskRemoved, so repeated tryStartService calls do not issue a second start while one
     * is pending.
     */
    private static boolean startPending;
    /**
     * forceLongWait stretches the in-trip stationary window from 180 to 600 seconds and is cleared
     * by any non-error check-in result; gpxReplayMode fills the pre-check-in buffer from a bundled
     * track and stops accepted fixes from being appended to the trip.
     */
    public static boolean forceLongWait, gpxReplayMode;
    public static boolean roamingTripRequested;

    /**
     * Minimum seconds between location uploads for a trip this app may update, unless the trip
     * reports a backlog (see shouldUploadLocations).
     */
    public final int uploadIntervalSeconds = 120;
    /**
     * stationaryWindowSeconds is the span of recent fixes that must stay within the pit-stop
     * distance before the user counts as stationary during a trip, or before a check-in when a
     * stationary check is pending.
     */
    private final long stationaryWindowSeconds = 180, movingWindowSeconds = 30;
    /**
     * A gap between consecutive fixes longer than this many seconds makes getFirstLocationAfterGap
     * treat the later fix as the real start of movement.
     */
    private final long staleLocationSeconds = 300;
    /**
     * Fastest interval in milliseconds accepted from the fused provider; the requested interval
     * itself is 2000 ms.
     */
    private final long updateIntervalMillis = 1000;
    /**
     * One hour in seconds; getCheckinTimestamp only moves the check-in time to the second buffered
     * fix, or to a beacon entry, when that time falls within this age.
     */
    public long maxCheckinAgeSeconds = 60 * 60;
    /** Watches the network while the service runs; unregistered in onDestroy. */
    private LocationHelper connectivityHelper;

    // Motions received before a check-in (motionBuffer) and while a trip is active (tripMotionBuffer).
    public ArrayList<Motion> motionBuffer = new ArrayList<>(), tripMotionBuffer = new ArrayList<>();
    /**
     * Epoch milliseconds at which beginStationaryTracking lowered desiredAccuracy to 80; zero
     * means it was never lowered. Once more than 30 s have passed, the next rejected fix restores
     * 200.
     */
    public long accuracyResetTime = 0;
    /**
     * Epoch seconds at which the current check-in started, or null. isCheckinInProgress stops
     * reporting it after 60 s even if no result has arrived.
     */
    private Long checkinStartTime = null;
    /**
     * True when a check-in was due but could not be sent (tracking not allowed) or returned the
     * error status. While true, checkForCheckin may check in outside the schedule and the
     * connectivity listener restarts updates.
     */
    private Boolean checkinPending = Boolean.FALSE;
    // Milliseconds of moving, stationary and unknown motion that PSMotionReceiver adds up.
    public Long movingTime = 0L, stationaryTime = 0L, unknownTime = 0L;
    /**
     * Accuracy limit in metres: a fix whose reported accuracy is not below this value is
     * discarded. It is 200 by default and 80 for a short time after beginStationaryTracking.
     */
    public int desiredAccuracy = 200;
    /**
     * Reset to zero whenever resetPreCheckinBefore clears the buffer.
     */
    public long pendingTime;
    // Start (in seconds) of the stationary check window, set when tracking is resumed.
    public Long pendingStopTime;
    /**
     * Most recent motion; getCurrentMotionType reports MOTION_UNKNOWN while it is null, and
     * isWalkingMode tests its type.
     */
    public Motion currentMotion;
    /**
     * Called after each active-trip fix with the key "Notification.Location.updateProgress"; it is
     * read into a local first so a concurrent reset to null cannot break the call.
     */
    public LocationUpdateListener progressListener;
    /**
     * anchor is the departure point findCheckinMatch keeps across calls until it proves invalid or
     * the buffer is reset; exitAnchor remembers the highest candidate index already tested, so
     * findExitLocation does not retest earlier ones.
     */
    private AnchorLocation anchor, exitAnchor;
    /**
     * Futures of pending pre-check-in copies; created together with tripExecutor on first use, so
     * it is null until the first check-in.
     */
    private List<Future<?>> runningJobs;

    /**
     * One-thread pool, so copies into the active trip run one at a time in the order they were
     * submitted.
     */
    private ExecutorService tripExecutor;

    /**
     * Receives fix batches on the main looper and passes each fix to locationExecutor, so Realm
     * work and network decisions run off the main thread in arrival order.
     */
    LocationCallback locationCallback = new LocationCallback() {
        private void handleLocation(Location location) {
            processNewLocation(location);
        }

        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                // The constructor creates this executor, but if its try block throws before that
                // assignment the field is still null, so it is created here on demand.
                if (locationExecutor == null) {
                    locationExecutor = Executors.newSingleThreadExecutor();
                }
                locationExecutor.execute(() -> handleLocation(location));
            }
        }
    };

    boolean trackingEnabled = false;
    private Executor locationExecutor;

    private BeaconState beaconState = BeaconState.None;

    private boolean tripFetchInProgress = false;

    /**
     * Caches the ActivityManager in the static field that isServiceRunning reads, and creates the
     * location executor. In replay mode it resets the preference flag, so the next accepted fix
     * reloads the bundled pre-check-in track.
     */
    public PSLocationService() {
        try {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            PSLocationService.activityManager = (ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE);
            locationExecutor = Executors.newSingleThreadExecutor();
            if (PSLocationService.gpxReplayMode) {
                PSApplicationClass.getInstance().preferencesManager.setLoadedPrecheckinLocationsFromFile(context, Boolean.FALSE);
                return;
            }
        } catch (Exception exception) {
            Timber.tag("psngr.tracker").e(exception, "Error trying to start ActivityManager");
        }
    }

    //region Locks
    private void acquireWakeLock() {
        Timber.tag("psngr.tracker").d("Tracking Acquiring wakeLock for LocationService");

        try {
            // A partial wake lock keeps the CPU running with the screen off. It is stored on the
            // application object so releaseWakeLock can find it from stopRunning or onDestroy. Any
            // failure is only logged, and tracking goes on without it.
            final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            String tag = getPackageName() + "." + PSLocationService.class.getSimpleName();
            PSApplicationClass.getInstance().wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            PSApplicationClass.getInstance().wakeLock.acquire();
        } catch (Exception e) {
            Timber.tag("psngr.tracker").e(e, "Tracking Error trying to acquire wakeLock.");
        }

    }

    /**
     * After the first call the field is null, so calling it again from both stopRunning and
     * onDestroy does nothing more.
     */
    private void releaseWakeLock() {
        if (PSApplicationClass.getInstance().wakeLock != null) {
            PSApplicationClass.getInstance().wakeLock.release();
            PSApplicationClass.getInstance().wakeLock = null;
        }
    }

    /**
     * Sends the fix through the normal pipeline before handing it to the caller. The callback may
     * be null, and getCurrentLocation can deliver a null fix, which processNewLocation ignores.
     */
    private void notifyLocation(Consumer<Location> callback, Location location) {
        processNewLocation(location);
        if (callback != null) {
            callback.accept(location);
        }
    }

    /**
     * Pre-Android R path: asks the network provider for one fix, delivered on the main looper.
     * When the provider is re-enabled it calls resumeTrackingOrRefreshLocation with a Realm opened
     * and closed for that callback.
     */
    private void requestNetworkLocation(LocationManager locationManager, Consumer<Location> callback) {
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                processNewLocation(location);
                if (callback != null) {
                    callback.accept(location);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                Timber.tag("psngr.tracker").e("requestSingleLocation provider %s DISABLED", provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Timber.tag("psngr.tracker").i("requestSingleLocation provider %s ENABLED", provider);
                Realm realm = RealmManager.getThreadRealm();
                resumeTrackingOrRefreshLocation(realm);
                RealmManager.closeForCurrentThread();
            }
        }, Looper.getMainLooper());
    }

    /**
     * Result of the permission prompt raised by requestSingleLocation; only a grant continues with
     * the single network fix, and a denial ends the request after logging.
     */
    private void onSingleLocationPermission(LocationManager locationManager, Consumer<Location> callback, com.permissioneverywhere.PermissionResponse response) {
        Timber.tag("psngr.tracker").e("setTrackingEnabled requestLocationPermissions response %s", response.toString());
        if (response.isGranted()) {
            requestNetworkLocation(locationManager, callback);
        }
    }

    /**
     * Asks for fine and coarse location, plus background location from Android Q, through a
     * PermissionEverywhere notification titled with the GPS error strings; the answer is delivered
     * asynchronously to responseFn.
     */
    public void requestGpsPermission(com.permissioneverywhere.PermissionResultCallback responseFn) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        com.permissioneverywhere.PermissionEverywhere.getPermission(context, permissions, 0, context.getString(R.string.gps_error_title), context.getString(R.string.enable_gps),
                        2131231412)
                .enqueue(responseFn);
    }

    /**
     * Gets one fix without starting continuous updates. From Android R it uses getCurrentLocation
     * and needs fine and coarse permission, otherwise it only logs. Below R, a missing permission
     * (including background on Q) first triggers the prompt. It does nothing when no
     * LocationManager is available.
     */
    public void requestSingleLocation(Consumer<Location> callback) {
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PSLocationService.hasFineOrCoarseLocation()) {
                locationManager.getCurrentLocation(LocationManager.NETWORK_PROVIDER, null, context.getMainExecutor(),
                        location -> notifyLocation(callback, location));
            } else {
                Timber.tag("psngr.tracker").w("requestSingleLocation: permission denied!");
            }
        } else if (!PSLocationService.hasLocationPermissions()) {
            requestGpsPermission(response -> onSingleLocationPermission(locationManager, callback, response));
        } else {
            requestNetworkLocation(locationManager, callback);
        }
    }

    private void onLocationPermissionResult(com.permissioneverywhere.PermissionResponse response) {
        if (response.isGranted()) {
            startLocationUpdates();
        }
    }

    /**
     * Starts continuous updates only after the prompt's answer grants permission.
     */
    private void requestPermissionAndStartUpdates() {
        requestGpsPermission(response -> onLocationPermissionResult(response));
    }

    /**
     * Without fine and coarse permission, the prompt is posted to the main looper and updates
     * start from its result. Otherwise updates start at once, and startLocationUpdates returns
     * immediately if they already run.
     */
    public void startOrRequestLocationUpdates() {
        if (!PSLocationService.hasFineOrCoarseLocation()) {
            new Handler(Looper.getMainLooper()).post(() -> requestPermissionAndStartUpdates());
            return;
        }
        startLocationUpdates();
    }

    //endregion

    //region Motions
    public ArrayList<Motion> getMotionBuffer(Realm realm) {
        // The trip buffer is chosen whenever an active trip exists, so callers see the motions
        // that belong to the current phase.
        return PSTrip.hasActiveTrip(realm) ? this.tripMotionBuffer : this.motionBuffer;
    }

    public void addMotion(Realm realm, Motion motion) {
        if (PSTrip.hasActiveTrip(realm)) {
            this.tripMotionBuffer.add(motion);
        } else {
            this.motionBuffer.add(motion);
        }
    }

    /**
     * Despite the local name, it keeps the motions whose timestamp is strictly after the cutoff
     * (in ms) and returns the same list instance; e.g. cutoff 1000 with motions at 900, 1000 and
     * 1100 keeps only 1100. tripMotionBuffer is not touched.
     */
    public ArrayList<Motion> clearMotionsBefore(long cutoffTimestamp) {
        Timber.tag("psngr.tracker").i("clearMotions before %s", Instant.ofEpochMilli(cutoffTimestamp).toString());
        List<Motion> motionsToRemove = this.motionBuffer.stream().filter(motion -> motion.getTimestamp() > cutoffTimestamp).collect(Collectors.toList());
        this.motionBuffer.clear();
        this.motionBuffer.addAll(motionsToRemove);
        return this.motionBuffer;
    }

    //endregion

    //region Logic
    public void resumeTrackingOrRefreshLocation(Realm realm) {
        Context context = PSApplicationClass.getInstance().getApplicationContext();

        // Beacon-only mode without a connected beacon: no tracking in background.
        if (this.beaconState == BeaconState.Disconnected && !PSLocationService.isAppInForeground()) {
            Timber.tag("psngr.tracker").i("resumeTrackingOrRefreshLocation - NOT TRACKING in background, because beacon-only mode is enabled and no beacon is connected.");
            PSGeofenceReceiver.getInstance(context).stopGeofencing();
            return;
        }
        // Otherwise, if user disabled auto pilot or trip tracking hours
        if (Setting.isAutoPilotAllowed(realm) == false && PSTrip.hasActiveTrip(realm) == false) {
            Timber.tag("psngr.tracker").d("resumeTrackingOrRefreshLocation - AutoPilot disabled or outside tracking schedule. Requesting single location instead.");
            PSUser user = PSUser.current(realm, context);
            if (user != null && user.canLogMileage()) {
                // request a single location
                this.requestSingleLocation(null);
            } else {
                Timber.tag("psngr.tracker").w("resumeTrackingOrRefreshLocation - no user or user cannot log mileage!");
            }
        } else if (trackingEnabled == false) {
            setTrackingEnabled(true);
        } else {
            Timber.tag("psngr.tracker").v("resumeTrackingOrRefreshLocation - tracking already enabled. ");
        }
    }

    /**
     * Does nothing while a stationary check is pending. When the fix lies farther from the stored
     * geofence trigger than its accuracy plus 150 m, a stationary check begins; e.g. accuracy 20
     * gives 170 m, so a 200 m bounding-box diagonal starts it.
     */
    private void checkGeofenceDistance(Location result) {
        if (result == null || this.pendingStopTime != null) return;
        final Realm realm = RealmManager.getThreadRealm();

        RealmLocation triggerLocation = PSGeofenceReceiver.findRealmLocation(realm);
        if (triggerLocation != null) {
            ArrayList<Location> locations = new ArrayList<>();
            locations.add(result);
            locations.add(triggerLocation.getLocationObject());
            double distance = PassengerUtils.getListDiagonal(locations);
            if (distance > result.getAccuracy() + 150) {
                this.beginStationaryTracking(realm);
            }
        }
        RealmManager.closeForCurrentThread();
    }

    // Processes new locations received from location service
    public void processNewLocation(Location location) {
        if (location != null) {
            try {
                String time = Instant.ofEpochMilli(location.getTime()).toString();
                Timber.tag("psngr.tracker.locations").d("<wpt lat=\"%.5f\" lon=\"%.5f\"><time>%s</time></wpt> (hor. acc %f, speed: %f)",
                        location.getLatitude(), location.getLongitude(), time, location.getAccuracy(), location.getSpeed());
                this.formatLocation(location);
                if (this.acceptLocation(location)) {
                    this.desiredAccuracy = 200;
                    this.processActiveTripLocation(location);
                    return;
                }
                // the lowered accuracy requirement expires after 30 seconds
                if (this.accuracyResetTime == 0L || System.currentTimeMillis() - this.accuracyResetTime > 30000L) {
                    this.desiredAccuracy = 200;
                }
                Timber.tag("psngr.tracker").i("processNewLocation: discarding inaccurate location / DesiredAccuracy now is %d", this.desiredAccuracy);
            } catch (Exception e) {
                Timber.tag("psngr.tracker").e(e, "processNewLocation ERROR");
            }
        }
    }

    /**
     * Runs the geofence distance check even without a trip. With a trip that did not end at its
     * planned destination, it uploads if due, then looks for a stationary point in the last step's
     * fixes received since pendingStopTime, using the 180 s window.
     */
    public void processActiveTripLocation(Location location) {
        this.checkGeofenceDistance(location);
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            if (!activeTrip.maybeCheckoutAtPlannedDestination(context, location)) {
                if (this.shouldUploadLocations(realm)) {
                    activeTrip.postLocationsUpdate(context, null);
                }
                Location stationaryLocation = this.pickBestLocationForStep(activeTrip.lastStep().getRawLocationsAsLocationArraylist(), stationaryWindowSeconds, this.pendingStopTime);
                if (stationaryLocation != null) {
                    // A trip that this app instance may not update gets a geofence at the last
                    // location and an emptied pre-check-in buffer, because its locations will not
                    // be uploaded from here.
                    if (!activeTrip.canAppUpdateTrip(context)) {
                        this.updateGeofenceWithoutLocation(realm);
                        this.clearAllLocations(realm);
                    }
                    // No pit stop or checkout happened, so the geofence moves to the stationary
                    // point; if one did and the checkout request is still running, the geofence is
                    // placed from the last location instead.
                    if (!activeTrip.maybeAddPitStopOrCheckoutAtStationaryLocation(context, stationaryLocation)) {
                        this.updateGeofenceOrRequest(realm, stationaryLocation, false, 150.0F);
                    } else if (PSApplicationClass.getInstance().isPathInFlight("checkout")) {
                        this.updateGeofenceWithoutLocation(realm);
                    }
                }
            } else if (PSApplicationClass.getInstance().isPathInFlight("checkout")) {
                this.updateGeofenceWithoutLocation(realm);
            }
            LocationUpdateListener listener = this.progressListener;
            if (listener != null) {
                listener.onLocationUpdate(location, "Notification.Location.updateProgress");
            }
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * With a trip, the fix is appended to its last step. The pre-check-in buffer is emptied only
     * when no check-in, copy job or trips/ request still needs it, and the fix is then stored
     * there too, so it keeps the newest point. Without a trip the fix is buffered and the check-in
     * rules run.
     */
    private void handleAcceptedLocation(Location location) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip != null) {
            if (activeTrip.lastStep() != null && !PSLocationService.gpxReplayMode) {
                activeTrip.appendLocation(location);
                if (!this.isCheckinInProgress() && !this.activeTripHasRunningJobs() && !PSApplicationClass.getInstance().isPathInFlight("trips/")) {
                    this.clearRawLocations(realm);
                }
                this.storePreCheckinLocation(realm, location);
            }
        } else {
            this.storePreCheckinLocation(realm, location);
            this.checkForCheckin();
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * In replay mode the fix is ignored and the bundled track is loaded once per flag reset.
     * Otherwise the fix is appended, and in beacon-only mode, when the buffer holds 2 or 3 fixes,
     * entries before a gap longer than 300 s are dropped so an old fix does not count toward a new
     * trip.
     */
    private void storePreCheckinLocation(Realm realm, Location location) {
        if (PSLocationService.gpxReplayMode) {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            if (!PSApplicationClass.getInstance().preferencesManager.isLoadedPrecheckinLocationsFromFile(context)) {
                this.loadPreCheckinLocationsFromGPX(realm, R.xml.location_gap);
                PSApplicationClass.getInstance().preferencesManager.setLoadedPrecheckinLocationsFromFile(context, Boolean.TRUE);
            }
        } else {
            this.addPreCheckinLocations(realm, new ArrayList<>(Collections.singletonList(location)));
            int size = this.getPreCheckinStep(realm).getRawLocations().size();
            Timber.tag("psngr.tracker").d("storePreCheckinLocation %d locations in buffer", size);
            if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && 2 <= size && size <= 3) {
                Timber.tag("psngr.tracker").d("Beacon Only mode: discard outdated locations from pre-checkin buffer");
                this.discardOutdatedPreCheckinLocations(realm);
            }
        }
    }

    /**
     * Decides, for a fix received while no trip is active, between checking in, moving the
     * geofence, waiting and stopping tracking. The Realm is closed on every path, including the
     * early return when a check-in is not allowed.
     */
    private void checkForCheckin() {
        Realm realm = RealmManager.getThreadRealm();
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        boolean autoPilotAllowed = Setting.isAutoPilotAllowedAndStopIfOutOfSchedule(context, realm);
        boolean forceUpdate = false;
        if (autoPilotAllowed) {
            // The longer 180 s window applies only while a stationary check is pending; otherwise
            // 30 s of still fixes is enough.
            long window = this.pendingStopTime != null ? stationaryWindowSeconds : 30L;
            Location stationaryLocation = this.pickBestLocationForStep(this.getRawLocations2(realm), window, this.pendingStopTime);
            RealmLocation geofenceCenter = PSGeofenceReceiver.findRealmLocation(realm);
            if (geofenceCenter != null) {
                Location centerLocation = geofenceCenter.getLocationObject();
                ArrayList<Location> locations = new ArrayList<>();
                locations.add(centerLocation);
                locations.addAll(this.getRawLocations2(realm));
                locations.sort(Comparator.comparingLong(Location::getTime));
                // The buffer must span more than the last fix's accuracy plus 150 m, and at least
                // the Medium threshold, before shouldCheckin reports a departure; e.g. accuracy 30
                // gives 180 m.
                float minDimension = this.getLastAccuracy() + 150.0F;
                // This branch covers the case with no departure and no pending check-in.
                if (!this.getCheckinPending() && !this.shouldCheckin(locations, minDimension)) {
                    // In beacon-only mode with no beacon in range, tracking stops when no
                    // stationary check is pending or the beacon has already been marked
                    // disconnected.
                    if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && !BeaconBluetoothService.hasActiveBeacon()
                            && (this.pendingStopTime == null || this.beaconState == BeaconState.Disconnected)) {
                        this.stopTrackingIfStationaryOrOffSchedule(realm);
                    } else if (stationaryLocation != null) {
                        if (!BeaconBluetoothService.hasActiveBeacon()) {
                            // During a stationary check the geofence is forced to the stationary
                            // point and older buffered fixes are cut at its time, so the next
                            // departure is measured from there.
                            if (this.pendingStopTime != null) {
                                forceUpdate = true;
                            }
                            this.updateGeofenceOrRequest(realm, stationaryLocation, forceUpdate, 150.0F);
                            if (forceUpdate) {
                                this.resetPreCheckinBefore(realm, stationaryLocation.getTime());
                            }
                        } else if (BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
                            BeaconEvent event = BeaconBluetoothService.getLastBeaconEntry().get();
                            Timber.tag("psngr.tracker").i("Stationary with beacon in range: %s. Keep updating location.", event.toJson());
                        }
                    }
                } else {
                    // Reached on a detected departure or a pending check-in; outside the schedule
                    // the geofence is refreshed, yet a pending check-in may still go ahead.
                    boolean inSchedule = Setting.shouldTrackUserAccordingToTrackingSchedule(realm);
                    if (!inSchedule) {
                        Timber.tag("psngr.tracker").i("Will not checkin. User is outside of tracking schedule.");
                        this.updateGeofenceWithoutLocation(realm);
                    }
                    boolean checkinAllowed = inSchedule || this.getCheckinPending();
                    if (checkinAllowed && Setting.isOnlyBeaconTrackingModeEnabled(realm)) {
                        Optional connectedBeacon = BeaconBluetoothService.getLastBeaconEntry();
                        if (connectedBeacon.isPresent()) {
                            // Both ends are in seconds: from the computed check-in time to the
                            // newest fix. Beacon events missing from this interval mean the user
                            // moved without the beacon, so that beacon's events are cleared and
                            // tracking stops.
                            Long startTime = this.getCheckinTimestamp(realm, locations) / 1000L;
                            Long endTime = locations.get(locations.size() - 1).getTime() / 1000L;
                            if (!BeaconBluetoothService.hasEventsBetween(startTime, endTime) && !this.getCheckinPending()) {
                                Timber.tag("psngr.tracker").w("track_beacon_only beacon not in range while moving (%d - %d). Will not check-in.",
                                        startTime, endTime);
                                BeaconBluetoothService.findMatchingEvent((BeaconEvent) connectedBeacon.get())
                                        .ifPresent(match -> BeaconBluetoothService.clearEventsForUuid(match.uuid));
                                this.stopBeaconOnlyTracking();
                                checkinAllowed = false;
                            }
                        } else {
                            // No beacon has been seen at all: the pending flag is dropped, and the
                            // geofence is refreshed if the user is stationary, or beacon-only
                            // tracking stops if not.
                            this.checkinPending = Boolean.FALSE;
                            Timber.tag("psngr.tracker").w("track_beacon_only beacon not connected. Will not check-in.");
                            if (stationaryLocation != null) {
                                this.updateGeofenceWithoutLocation(realm);
                            } else {
                                this.stopBeaconOnlyTracking();
                            }
                            checkinAllowed = false;
                        }
                    }
                    if (!checkinAllowed) {
                        Timber.tag("psngr.tracker").i("checkinAllowed false. Will not checkin.");
                        RealmManager.closeForCurrentThread();
                        return;
                    }
                    // isCheckinInProgress blocks a second request for up to 60 s after the first
                    // one started.
                    if (!this.isCheckinInProgress()) {
                        // When tracking is not allowed the check-in is only marked pending, and
                        // the connectivity listener later restarts updates so the next fix retries
                        // it.
                        if (PassengerUtils.isTrackingAllowed(context)) {
                            this.setCheckinInProgress(true);
                            this.doCheckin();
                        } else {
                            // check in once connectivity is back
                            this.checkinPending = Boolean.TRUE;
                            if (stationaryLocation != null) {
                                this.updateGeofenceWithoutLocation(realm);
                            }
                        }
                    } else {
                        Timber.tag("psngr.tracker").i("Already busy with check-in (%d), skipping...", this.checkinStartTime);
                    }
                }
            } else if (this.beaconState != BeaconState.Disconnected) {
                Timber.tag("psngr.tracker.geofence").i("no geofence center yet");
                this.updateGeofenceWithoutLocation(realm);
            } else {
                this.stopTrackingIfStationaryOrOffSchedule(realm);
            }
        } else {
            // AutoPilot is off or the user is outside the schedule: geofencing and location
            // updates both stop.
            Timber.tag("psngr.tracker").w("AutoPilot DISABLED!");
            PSGeofenceReceiver.getInstance(context).stopGeofencing();
            this.setTrackingEnabled(false);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Reads the first buffered fix with get(0), so the buffer must not be empty. The check-in
     * point is the geofence center, or the earliest buffered location if that center is newer than
     * the first fix; replay mode uses the first fix. Every path that sends no request clears the
     * in-progress flag so a later fix can retry.
     */
    public void doCheckin() {
        Realm realm = RealmManager.getThreadRealm();
        ArrayList<Location> locations = this.getRawLocations2(realm);
        Location firstLoc = locations.get(0);
        RealmLocation checkinLocation;
        if (PSLocationService.gpxReplayMode) {
            checkinLocation = new RealmLocation(firstLoc.getLatitude(), firstLoc.getLongitude(), firstLoc.getTime(), "", true);
        } else {
            checkinLocation = PSGeofenceReceiver.findRealmLocation(realm);
            if (checkinLocation != null && checkinLocation.getTimestamp() > firstLoc.getTime()) {
                checkinLocation = this.getPreCheckinStep(realm).getRawLocations().get(0);
            }
        }
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        if (checkinLocation != null && !PSGeofenceReceiver.getInstance(context).geofenceAdding) {
            Long checkinTime = this.getCheckinTimestamp(realm, locations);
            Timber.tag("psngr.tracker").d("check-in time will be %d", checkinTime);
            Location centerLocation = checkinLocation.getLocationObject();
            // Beacon-only mode needs beacon events between the check-in time and the newest fix.
            // The point is the end of the previous beacon trip when it lies within 1000 m of the
            // first fix at or after the check-in time, that fix when the last trip had no beacon,
            // or else the geofence center.
            if (Setting.isOnlyBeaconTrackingModeEnabled(realm)) {
                if (BeaconBluetoothService.hasEventsBetween(checkinTime / 1000L, locations.get(locations.size() - 1).getTime() / 1000L)) {
                    Optional<Location> beaconLocation = locations.stream().filter(location -> location.getTime() >= checkinTime).findFirst();
                    if (beaconLocation.isPresent()) {
                        PSTrip lastTrip = PSTrip.getLastTrip(realm);
                        if (lastTrip != null && lastTrip.getBeacon() != null) {
                            Location endLocation = lastTrip.getEndLocation();
                            if (endLocation != null && PassengerUtils.diagonalDistance(endLocation, beaconLocation.get()) < 1000.0) {
                                Timber.tag("psngr.tracker").d("Check-in[:beacon-only] location: end of the prev (beacon) trip.");
                                this.requestCheckin(checkinTime, endLocation);
                            } else {
                                Timber.tag("psngr.tracker").d("Check-in[:beacon-only] location: geofence center.");
                                this.requestCheckin(checkinTime, centerLocation);
                            }
                        } else {
                            Timber.tag("psngr.tracker").d("Check-in[:beacon-only] location: beacon connect location.");
                            this.requestCheckin(checkinTime, beaconLocation.get());
                        }
                    } else {
                        Timber.tag("psngr.tracker").d("Check-in[:beacon-only] location: geofence center.");
                        this.requestCheckin(checkinTime, centerLocation);
                    }
                } else {
                    Timber.tag("psngr.tracker").i("doCheckin: beacon-only mode TRUE but no beacon detected. Skipping check-in.");
                    this.setCheckinInProgress(false);
                }
            } else {
                this.requestCheckin(checkinTime, centerLocation);
            }
        } else {
            Timber.tag("psngr.tracker").i("doCheckin: no geofenceRealmLocation");
            this.setCheckinInProgress(false);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Runs once a trip exists: clears the exit anchor and pending flag, stops geofencing, makes
     * sure updates run, resets the pending check-in attempt count, marks trip data changed, and
     * starts copying the buffered fixes into the trip.
     */
    public void postProcessCheckin() {
        PSTrip activeTrip = PSTrip.getActiveTrip(RealmManager.getThreadRealm());
        if (activeTrip == null) {
            Timber.tag("psngr.tracker").w("postProcessCheckin no active trip found!");
            RealmManager.closeForCurrentThread();
            return;
        }
        Timber.tag("psngr.tracker").d("postProcessCheckin");
        PSApplicationClass application = PSApplicationClass.getInstance();
        Context context = getApplicationContext();
        this.exitAnchor = null;
        this.checkinPending = Boolean.FALSE;
        PSGeofenceReceiver.getInstance(context).stopGeofencing();
        if (!this.trackingEnabled) {
            this.setTrackingEnabled(true);
        }
        application.preferencesManager.setPendingCheckinAttempts(context, 0);
        application.preferencesManager.setDataChangedReportsTrips(context, true);
        this.copyPreCheckinDataAsync(activeTrip);
        RealmManager.closeForCurrentThread();
    }

    /**
     * Only the trip id crosses to the worker thread, because Realm objects cannot be used on
     * another thread; the worker reloads the trip by id. Each future goes into runningJobs, so
     * activeTripHasRunningJobs holds back buffer clearing and uploads until the copy ends.
     */
    public void copyPreCheckinDataAsync(PSTrip trip) {
        if (trip == null) {
            return;
        }
        String tripId = trip.getId();
        if (this.tripExecutor == null) {
            this.tripExecutor = Executors.newFixedThreadPool(1);
            this.runningJobs = new ArrayList<>();
        }
        Future<?> future = this.tripExecutor.submit(() -> {
            copyPreCheckinDataToActiveTrip(tripId);
        });
        this.runningJobs.add(future);
    }

    /**
     * Appends the buffered RealmLocations to the trip. When any were copied, the pre-check-in
     * motions are put in front of the trip motions to keep their time order. The upload is skipped
     * for a trip this app may not update, and the buffer is cleared only after a successful
     * upload.
     */
    private void copyPreCheckinDataToActiveTrip(String tripId) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        if (trip == null) {
            RealmManager.closeForCurrentThread();
            return;
        }
        ArrayList locations = this.getRawRealmLocations(realm);
        Integer copiedCount = trip.appendRealmLocations(locations);
        if (copiedCount.intValue() > 0) {
            Timber.tag("psngr.tracker").d("Copied %d pre-checkin locations and %d motions into active trip %s", copiedCount, this.motionBuffer.size(),
                    trip.getId());
            ArrayList<Motion> motions = this.motionBuffer;
            if (motions != null && !motions.isEmpty()) {
                this.tripMotionBuffer.addAll(0, this.motionBuffer);
            }
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            if (!trip.canAppUpdateTrip(context)) {
                Timber.tag("psngr.tracker").e("Error copyPreCheckinDataToActiveTrip: active trip app_uuid mismatch. %d pre-checkin locations not copied into active trip %s",
                        locations.size(), tripId);
                RealmManager.closeForCurrentThread();
                return;
            }
            // Posted to the main thread, where it runs once the check-in's own request has finished:
            // while that "trips/" request counts as in flight, updateLocations skips the upload.
            new Handler(Looper.getMainLooper()).post(() -> {
                PSTrip posted = PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId);
                if (posted != null) {
                    posted.postLocationsUpdate(context, (response, error, status) -> onPreCheckinLocationsPosted(tripId, response, error, status));
                }
                RealmManager.closeForCurrentThread();
            });
        } else {
            Timber.tag("psngr.tracker").e("Error copying %d pre-checkin locations into active trip %s", locations.size(), tripId);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Success means a response with no status, status exactly "200", or a status containing "201".
     * The buffer is then cleared inside a transaction and the anchors reset. On failure the buffer
     * is kept, and an error is logged only when a status is present.
     */
    private void onPreCheckinLocationsPosted(String tripId, JSONObject response, VolleyError error, String status) {
        if (response != null && (status == null || status.contentEquals("200") || status.contains("201"))) {
            Realm realm = RealmManager.getThreadRealm();
            realm.executeTransaction(transactionRealm -> clearPreCheckinRawLocations(transactionRealm));
            this.exitAnchor = null;
            this.anchor = null;
            PSTrip trip = PSTrip.getTripByID(realm, tripId);
            if (trip != null) {
                this.uploadBeaconEvents(trip);
            }
            RealmManager.closeForCurrentThread();
            return;
        }
        if (status != null) {
            Timber.tag("psngr.tracker").e("Error uploading pre-checkin locations on active trip %s", tripId);
        }
    }

    /**
     * Uses the trip's beacon, or else the beacon of the last seen entry. Only events after the
     * first two are sent; e.g. 5 events send indices 2 to 4. The device's events are cleared after
     * the callback whatever its result, or at once when there are two or fewer.
     */
    private void uploadBeaconEvents(PSTrip trip) {
        BeaconDevice beacon = trip.getBeacon();
        if (beacon == null && BeaconBluetoothService.getLastBeaconEntry().isPresent()) {
            BeaconEvent event = BeaconBluetoothService.getLastBeaconEntry().get();
            beacon = BeaconDevice.getBeacon(event.uuid, event.major, event.minor);
        }
        if (beacon != null) {
            List events = BeaconBluetoothService.getEventsForDevice(beacon);
            if (events.size() > 2) {
                List pendingEvents = events.subList(2, events.size());
                BeaconDevice device = beacon;
                trip.postBeaconEvents(PSApplicationClass.getInstance().getApplicationContext(), pendingEvents, (response, error, status) -> {
                    if (error != null) {
                        Timber.tag("psngr.beacon").e(error, "Error sending %d beacon events to backend: %s", pendingEvents.size(), status);
                    } else {
                        Timber.tag("psngr.beacon").i("Sent %d beacon events to backend", pendingEvents.size());
                    }
                    BeaconBluetoothService.clearEventsForDevice(device);
                });
                return;
            }
            BeaconBluetoothService.clearEventsForDevice(beacon);
        }
    }

    /**
     * Drops finished futures from the list first, so it reports only copies still running; it is
     * false before any copy was submitted.
     */
    public boolean activeTripHasRunningJobs() {
        if (this.runningJobs != null) {
            List<Future<?>> finishedJobs = this.runningJobs.stream().filter(Future::isDone).collect(Collectors.toList());
            this.runningJobs.removeAll(finishedJobs);
            boolean empty = this.runningJobs.isEmpty();
            if (!empty) {
                Timber.tag("psngr.tracker").d("activeTripHasRunningJobs (post-checkin)");
            }
            return !empty;
        }
        return false;
    }

    /**
     * For a trip updated elsewhere it never uploads, but refetches details at most every 130 s
     * once last_updated is set. Otherwise last_updated starts at the departure time, opening a
     * transaction only when none is open, since Realm does not allow nested transactions.
     */
    private boolean shouldUploadLocations(Realm realm) {
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        if (activeTrip == null) {
            return false;
        }
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        if (!activeTrip.canAppUpdateTrip(context)) {
            // Trip is updated elsewhere: refresh its details at most every 130 seconds.
            if (activeTrip.getLast_updated() > 0.0 && System.currentTimeMillis() / 1000.0 - activeTrip.getLast_updated() >= 130.0 && !this.tripFetchInProgress) {
                this.tripFetchInProgress = true;
                String tripId = activeTrip.getId();
                PSTrip.fetchDetails(activeTrip.getId(), context, null,
                        (response, error, status) -> onTripDetailsFetched(tripId, response, error, status));
            }
            return false;
        }
        if (activeTrip.getLast_updated() == 0.0) {
            try {
                if (realm.isInTransaction()) {
                    activeTrip.setLast_updated(activeTrip.getDeparture_time().longValue());
                } else {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm transactionRealm) {
                            activeTrip.setLast_updated(activeTrip.getDeparture_time().longValue());
                        }
                    });
                }
            } catch (Exception e) {
                Timber.tag("psngr.tracker").e("shouldUpdloadLocation ERROR");
            }
        }
        long now = System.currentTimeMillis() / 1000L;
        // Uploads only when no check-in, copy or checkout, pitstops or trips/ request is running,
        // and either 120 s have passed or a backlog exists; e.g. last_updated 1000 and now 1119
        // waits, now 1120 uploads.
        return !this.isCheckinInProgress() && !this.activeTripHasRunningJobs()
                && !PSApplicationClass.getInstance().anyPathInFlight(Arrays.asList("checkout", "pitstops", "trips/"))
                && (now - activeTrip.getLast_updated() >= uploadIntervalSeconds || activeTrip.hasLocationsBacklog(context));
    }

    /**
     * Runs for both success and failure: stamping last_updated holds the next fetch back by 130 s,
     * and clearing the flag allows that fetch.
     */
    private void onTripDetailsFetched(String tripId, JSONObject response, VolleyError error, String status) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getTripByID(realm, tripId);
        if (trip != null) {
            realm.executeTransaction(transactionRealm -> trip.setLast_updated(System.currentTimeMillis() / 1000L));
        }
        PSApplicationClass application = PSApplicationClass.getInstance();
        application.preferencesManager.setDataChangedReportsTrips(application, true);
        this.tripFetchInProgress = false;
        RealmManager.closeForCurrentThread();
    }

    /**
     * Runs once per disconnection, because the Disconnected state makes later calls return at
     * once. The warning is shown only when the fastest buffered fix exceeded 5 m/s (18 km/h) and
     * warnings are not set to Never. After that, the geofence is refreshed, updates stop and the
     * buffer is emptied.
     */
    private void stopBeaconOnlyTracking() {
        if (this.beaconState == BeaconState.Disconnected) {
            return;
        }
        Timber.tag("psngr.tracker").i("Beacon Only mode and no beacon detected: SHOW NOTIFICATION and stop tracking.");
        this.beaconState = BeaconState.Disconnected;
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(context, PassengerPreferencesManager.BeaconDisconnectWarning.None);
        Realm realm = RealmManager.getThreadRealm();
        Optional<Location> fastestLocation = this.getRawLocations2(realm).stream().max(Comparator.comparing(Location::getSpeed));
        // only warn when the user was actually driving
        if (fastestLocation.isPresent() && fastestLocation.get().getSpeed() > 5.0F
                && PSApplicationClass.getInstance().preferencesManager.getBeaconDisconnectWarning(context) != PassengerPreferencesManager.BeaconDisconnectWarning.Never) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, PSTimelineFragmentsActivity.class), PendingIntent.FLAG_IMMUTABLE);
            BeaconBluetoothService.getInstance().showNotification(getString(R.string.checkin_beacon_only_warning_title),
                    getString(R.string.checkin_beacon_only_warning_body),
                    context.getString(R.string.beacon_channel), pendingIntent);
        }
        this.updateGeofenceWithoutLocation(realm);
        this.setTrackingEnabled(false);
        this.clearAllLocations(realm);
        RealmManager.closeForCurrentThread();
    }

    /**
     * True when AutoPilot is allowed, a trip is active, or a user is signed in and the app is
     * visible. setTrackingEnabled(false) stops the whole service only when this is false.
     */
    public static boolean shouldRunTracking() {
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = PSUser.current(realm, PSApplicationClass.getInstance().getApplicationContext());
        return Setting.isAutoPilotAllowed(realm) || PSTrip.hasActiveTrip(realm) || (user != null && PSLocationService.isAppInForeground());
    }

    public static Optional<PSLocationService> getInstance() {
        return Optional.ofNullable(PSLocationService.instance);
    }

    /**
     * Returns the current instance, which is empty between a start request and onStartCommand. A
     * start is attempted only when the service is not running, tracking is wanted, no start is
     * pending, location services are on and all required permissions are granted.
     */
    public static Optional<PSLocationService> tryStartService() {
        Optional<PSLocationService> service = Optional.empty();
        if (PSLocationService.instance != null) {
            service = Optional.of(PSLocationService.instance);
        }

        try {
            if (PSLocationService.isServiceRunning() == false && PSLocationService.shouldRunTracking() && !PSLocationService.startPending) {
                final Context context = PSApplicationClass.getInstance().getApplicationContext();
                if (PassengerUtils.isLocationEnabled(context) == false) {
                    Timber.tag("psngr.tracker").w("PSLocationService will not start: GPS OFF");
                    return service;
                } else if (PSLocationService.isMissingLocationPermission()) {
                    Timber.tag("psngr.tracker").w("PSLocationService will not start: No permissions!");
                    return service;
                }

                Intent startIntent = new Intent(context, PSLocationService.class);
                context.startForegroundService(startIntent);
                PSLocationService.startPending = true;
            }
        } catch (Exception ex) {
            Timber.tag("psngr.tracker").e(ex, "PSLocationService CANNOT START");
        }

        return service;
    }

    /**
     * Does nothing unless tracking is on. During a trip, tracking stops once a stationary point
     * exists in the last step, no beacon is in range and no trip request is running. Without a
     * trip, in background with no check-in or beacon, a 30 s still window stops it; in beacon-only
     * mode an accurate last fix is enough.
     */
    public void stopTrackingIfStationaryOrOffSchedule(Realm realm) {
        Timber.tag("psngr.tracker").d("stopTrackingIfStationaryOrOffSchedule tracking %b, activeTrip %b, isCheckingIn %b, beacon monitoring %b, beacon in range %b, app in foreground %b",
                this.trackingEnabled, PSTrip.getActiveTrip(realm) != null, this.isCheckinInProgress(), BeaconBluetoothService.getInstance().hasMonitoredRegions(),
                BeaconBluetoothService.hasActiveBeacon(), PSLocationService.isAppInForeground());
        if (this.trackingEnabled) {
            PSTrip trip = PSTrip.getActiveTrip(realm);
            if (trip != null) {
                long stationaryWindow = PSLocationService.forceLongWait ? 600L : stationaryWindowSeconds;
                ArrayList<Location> locations = trip.lastStep().getRawLocationsAsLocationArraylist();
                Location stationaryLocation = pickBestLocationForStep(locations, stationaryWindow, this.pendingStopTime);
                if (!BeaconBluetoothService.hasActiveBeacon() && stationaryLocation != null && !PSTrip.isPerformingNetworkRequest()) {
                    this.setTrackingEnabled(false);
                }
            } else if (this.isCheckinInProgress() == false
                    && BeaconBluetoothService.hasActiveBeacon() == false
                    && PSLocationService.isAppInForeground() == false
            ) {
                ArrayList<Location> rawLocations = this.getRawLocations2(realm);
                Location stationaryLocation = this.pickBestLocationForStep(rawLocations, 30L, this.pendingStopTime);
                if (stationaryLocation != null) {
                    Timber.tag("psngr.tracker").w("User is stationary, app in background and no beacon detected: stop tracking");
                } else if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && this.hasAccurateLastLocation()) {
                    Timber.tag("psngr.tracker").w("Beacon-only mode, app in background and no beacon detected: stop tracking");
                    stationaryLocation = this.getLastLocation();
                }
                // The buffer is cut at the stationary time so the next departure starts from the
                // stop, unless a check-in is pending and still needs those fixes.
                if (stationaryLocation != null) {
                    this.setTrackingEnabled(false);
                    // keep the pre-checkin locations while a check-in is pending
                    if (!this.getCheckinPending()) {
                        this.resetPreCheckinBefore(realm, stationaryLocation.getTime());
                    } else {
                        Timber.tag("psngr.tracker").d("Stop tracking with pending checkin. Keep pre-checkin locations.");
                    }
                }
            }
            // Whatever the case, if off schedule - turn off tracking and clear all locations / motions
            if (this.trackingEnabled && Setting.shouldTrackUserAccordingToTrackingSchedule(realm) == false) {
                Timber.tag("psngr.tracker").w("off-schedule: stopping tracking");
                this.setTrackingEnabled(false);
                if (!this.getCheckinPending()) {
                    this.clearAllLocations(realm);
                    return;
                }
                Timber.tag("psngr.tracker").d("Outside trackig schedule with pending check-in. Keep pre-check-in locations.");
            }
        }
    }

    //endregion

    public BeaconState getBeaconState() {
        // Disconnected is set by stopBeaconOnlyTracking; while it holds,
        // resumeTrackingOrRefreshLocation keeps tracking off in background.
        return this.beaconState;
    }

    public void setBeaconState(BeaconState state) {
        this.beaconState = state;
    }

    /**
     * Enabling without fine and coarse permission does nothing. Disabling always stops updates,
     * and it also stops motion updates and the service when shouldRunTracking is false.
     */
    public void setTrackingEnabled(boolean enabled) {
        Timber.tag("psngr.tracker").i("setTrackingEnabled: %b", enabled);
        if (enabled) {
            if (PSLocationService.hasFineOrCoarseLocation()) {
                this.startLocationUpdates();
            }
        } else {
            this.stopLocationUpdates();
            if (PSLocationService.shouldRunTracking() == false) {
                PSMotionReceiver.getInstance(PSApplicationClass.getInstance().getApplicationContext()).stopMotionUpdates();
                this.stopRunning();
            }
        }
    }

    /**
     * A missing speed or accuracy becomes -1; an accuracy of -1 then passes isAccurate.
     * Coordinates are rounded to five decimals, e.g. 52.3676543 becomes 52.36765. Locales that
     * print a decimal comma or other digits are handled by the replace and the digit conversion.
     */
    public void formatLocation(Location location) {
        if (!location.hasSpeed())
            location.setSpeed(-1.0f);
        if (!location.hasAccuracy())
            location.setAccuracy(-1.0f);
        final DecimalFormat mDecimalFormatter = new DecimalFormat("0.00000");
        try {
            location.setLatitude(Double.parseDouble(mDecimalFormatter.format(location.getLatitude()).replace(",", ".")));
            location.setLongitude(Double.parseDouble(mDecimalFormatter.format(location.getLongitude()).replace(",", ".")));
        } catch (Exception e) {
            Timber.tag("psngr.tracker").e(e, "formatLocation: Location is not parsable as a number: %s", location);
            // try to handle arabic numbers
            try {
                location.setLatitude(Double.parseDouble(PassengerUtils.convertArabicDigits(mDecimalFormatter.format(location.getLatitude()))));
                location.setLongitude(Double.parseDouble(PassengerUtils.convertArabicDigits(mDecimalFormatter.format(location.getLongitude()))));
            } catch (Exception e2) {
                Timber.tag("psngr.tracker")
                        .e(e2, "formatLocation: error trying to format the value from arabic: %.5f, %.5f", location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * Stops the service, releases the wake lock, cancels WorkManager work with the app tag, and
     * clears the static fields so getInstance is empty and tryStartService may start it again.
     */
    private void stopRunning() {
        Timber.tag("psngr.tracker").w("PSLocationService stopRunning!!!");
        stopSelf();
        releaseWakeLock();
        WorkManager.getInstance(PSApplicationClass.getInstance().getApplicationContext()).cancelAllWorkByTag(AppState.workTag);

        PSLocationService.instance = null;
        PSLocationService.startPending = false;
    }

    //region Location / Trip steps Methods
    public void sortRawLocations(Realm realm) {
        TripStep bufferStep = getPreCheckinStep(realm);
        List sortedList = realm.copyFromRealm(bufferStep.getRawLocations().sort("timestamp"));
        getPreCheckinStep(realm).setRawLocations(sortedList);
    }

    /**
     * Prefers the newest fix of the active trip's last step, except while a check-in runs;
     * otherwise returns the newest pre-check-in fix, or null when both are empty.
     */
    public Location getLastLocation() {
        final Realm realm = RealmManager.getThreadRealm();
        TripStep lastStep = PSTrip.getActiveTripLastStep(RealmManager.getThreadRealm());
        if (lastStep != null && !this.isCheckinInProgress() && lastStep.getRawLocations() != null && !lastStep.getRawLocations().isEmpty()) {
            RealmLocation lastRealmLocation = lastStep.getRawLocations().get(lastStep.getRawLocations().size() - 1);
            Location stepLastLocation = Objects.requireNonNull(lastRealmLocation).getLocationObject();
            if (stepLastLocation != null) {
                return stepLastLocation;
            }
        }
        return getPreCheckinStep(realm).getLastRawLocation().orElse(null);
    }

    /**
     * Returns metres per second. 0.28 applies to a walking trip step, or with no trip when walking
     * is tracked and motions showed more than the minimum moving period; otherwise 0.85.
     */
    private float getStationarySpeed() {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip trip = PSTrip.getActiveTrip(realm);
        float minSpeed;
        if (trip != null) {
            TripStep step = trip.lastStep();
            if (step != null && step.travelMode() == TravelMode.WALKING) {
                // 1.008 kph threshold for stationary periods;
                minSpeed = 0.28f;
                return minSpeed;
            }
        } else if (Setting.shouldTrackWalking(realm)) {
            Long movingPeriod = PSMotionReceiver.getInstance(PSApplicationClass.getInstance().getApplicationContext()).getMotionMovingPeriod(realm);
            if (movingPeriod > PSMotionReceiver.MIN_MOVING_SECONDS) {
                Timber.tag("psngr.tracker").d("motions movingPeriod %d secs, set stationary speed to %.2f kph.", movingPeriod, 1.0080000042915345);
                minSpeed = 0.28f;
                return minSpeed;
            }
        }

        // 3 kph threshold for stationary periods;
        minSpeed = 0.85f;
        return minSpeed;
    }

    /**
     * Walks back from the newest fix received after pendingStart (seconds), summing time. Once at
     * least getPreCheckinCount fixes are collected, a bounding box over the pit-stop distance
     * means movement and stops the walk, and a span reaching the window means stationary. The
     * result is non-null only if the average speed is also below getStationarySpeed.
     */
    public Location pickBestLocationForStep(ArrayList<Location> locations, long window, Long pendingStart) {

        ArrayList<Location> bufferedLocations = new ArrayList<>();
        double metersSinceLastEnd = 0;
        boolean stationary = false;
        long secondsSinceOldestMovement = 0, lastTimestamp;
        ArrayList<Location> filteredLocations = new ArrayList<>();
        if (pendingStart != null) {
            for (Location loc : locations) {
                if (loc.getTime() / 1000 > pendingStart) {
                    filteredLocations.add(loc);
                }
            }
        } else {
            filteredLocations.addAll(locations);
        }

        if (!filteredLocations.isEmpty()) {
            // Starts from the newest fix, so the first pass adds no time and each later pass adds
            // the gap to the next older fix.
            lastTimestamp = locations.get(locations.size() - 1).getTime() / 1000;
            int movingLocs = this.getPreCheckinCount();
            // walk back from the newest location until the window is long enough or the user moved too far
            for (int loopIndex = filteredLocations.size() - 1; loopIndex >= 0; loopIndex--) {
                Location currentLoc = filteredLocations.get(loopIndex);
                secondsSinceOldestMovement += lastTimestamp - currentLoc.getTime() / 1000;
                lastTimestamp = currentLoc.getTime() / 1000;
                bufferedLocations.add(currentLoc);
                if (bufferedLocations.size() < movingLocs) {
                    continue;
                }
                metersSinceLastEnd = PassengerUtils.getListDiagonal(bufferedLocations);
                if (metersSinceLastEnd > PSTrip.kPSInterPitStopDistance.floatValue()) {
                    break;
                }
                if (secondsSinceOldestMovement >= window) {
                    // first good window.
                    stationary = true;
                    break;
                }
            }
        }

        // Average speed in m/s over the span; e.g. a 20 m box over 30 s gives 0.67, which is still
        // below 0.85, while 40 m gives 1.33 and is not stationary.
        double avSpeed = secondsSinceOldestMovement > 0 ? metersSinceLastEnd / secondsSinceOldestMovement : 0;
        Location bestLocation = null;
        if (stationary && !bufferedLocations.isEmpty()) {
            boolean stationarySpeed = avSpeed < this.getStationarySpeed();
            if (stationarySpeed) {
                bestLocation = this.pickBestLocation(bufferedLocations);
            }
            stationary = stationarySpeed;
        } else {
            stationary = false;
        }

        Timber.tag("psngr.tracker").d("isStationary %b average speed %.2f kph, moving distance %.0f meters in the last %d seconds (%d locations)", stationary, avSpeed * 3.6,
                metersSinceLastEnd, secondsSinceOldestMovement, bufferedLocations.size());
        return bestLocation;
    }

    /**
     * The base mask is on-foot or running; with walking tracked, bicycle is added. The result is
     * true when the current motion type shares a bit with the mask.
     */
    public boolean isWalkingMode() {
        Integer mask = PSMotionReceiver.MOTION_ON_FOOT | PSMotionReceiver.MOTION_RUNNING;
        final Realm realm = RealmManager.getThreadRealm();
        if (Setting.shouldTrackWalking(realm)) {
            mask |= PSMotionReceiver.MOTION_ON_FOOT | PSMotionReceiver.MOTION_BICYCLE;
        }
        return (mask & this.getCurrentMotionType()) != 0;
    }

    public Integer getCurrentMotionType() {
        if (this.currentMotion == null) return PSMotionReceiver.MOTION_UNKNOWN;
        return this.currentMotion.getType();
    }
    //endregion

    //region Pre-Checkin functions
    private TripStep getPreCheckinStep(Realm realm) {
        AtomicReference<TripStep> preStep = new AtomicReference<>(realm.where(TripStep.class).equalTo("id", Integer.valueOf(-1)).findFirst());
        if (preStep.get() == null) {
            Timber.tag("psngr.tracker").i("Init new pre-check-in step for storing locations.");
            realm.executeTransaction(transactionRealm -> {
                // This will create a brand new persisted and managed object, having nothing to do with the original step
                preStep.set(transactionRealm.createObject(TripStep.class, -1));
            });
        }
        return preStep.get();
    }

    /**
     * Needs a last fix with non-zero coordinates and accuracy below the current limit.
     */
    public boolean hasAccurateLastLocation() {
        Location lastLocation = this.getLastLocation();
        return lastLocation != null && this.hasValidCoordinates(lastLocation) && this.isAccurate(lastLocation);
    }

    /**
     * Stores the fix as a side effect before returning true, so the caller runs the active-trip
     * logic only after the fix is saved.
     */
    private boolean acceptLocation(Location location) {
        if (this.hasValidCoordinates(location) && this.isAccurate(location)) {
            this.handleAcceptedLocation(location);
            return true;
        }
        Timber.tag("psngr.tracker").i("No new accurate locations received. Discarding.");
        return false;
    }

    /**
     * A zero latitude or a zero longitude counts as an invalid fix.
     */
    private boolean hasValidCoordinates(Location location) {
        return location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
    }

    /**
     * Strict comparison: at the default limit a fix reporting exactly 200 m is rejected, while -1
     * (unknown, set by formatLocation) is kept.
     */
    private boolean isAccurate(Location location) {
        return location.getAccuracy() < this.desiredAccuracy;
    }

    /**
     * The last location is read before clearing, because clearing may remove it. In foreground or
     * near a beacon an emptied buffer gets it back, so the next geofence or check-in still has a
     * reference point.
     */
    private void clearLocationsBeforeTime(Realm realm, long timestamp) {
        final Location lastLocation = this.getLastLocation();
        Timber.tag("psngr.tracker").i("clearLocations before %s", Instant.ofEpochMilli(timestamp).toString());
        this.clearLocationsOlderThan(timestamp, realm);

        // keep the last known location in the buffer while in foreground or near a beacon
        if ((PSLocationService.isAppInForeground() || BeaconBluetoothService.hasActiveBeacon())
                && this.getRawLocations2(realm).isEmpty() && lastLocation != null) {
            this.addPreCheckinLocations(realm, Collections.singletonList(lastLocation));
        }
    }

    /**
     * Does nothing when no last location exists anywhere. Motions are cut HISTORY_WINDOW_SECONDS
     * earlier than the fixes, so recent motion history stays. The anchors are reset so departure
     * detection starts over on the trimmed buffer.
     */
    public void resetPreCheckinBefore(Realm realm, long timestamp) {
        if (this.getLastLocation() != null) {
            this.clearLocationsBeforeTime(realm, timestamp);
            this.clearMotionsBefore(timestamp - PSMotionReceiver.HISTORY_WINDOW_SECONDS * 1000L);
            this.pendingTime = 0L;
            this.exitAnchor = null;
            this.anchor = null;
        }
    }

    public void clearAllLocations(Realm realm) {
        // Long.MAX_VALUE as cutoff removes every buffered fix and motion, apart from the last
        // location that clearLocationsBeforeTime may add back.
        this.resetPreCheckinBefore(realm, new Date(Long.MAX_VALUE).getTime());
    }

    public void discardOutdatedPreCheckinLocations(Realm realm) {
        // A negative limit turns off the distance test, so any gap over 300 s among the first four
        // fixes moves the cutoff; e.g. fixes at 0, 400 and 402 s cut at 400 s. The buffer must not
        // be empty.
        this.resetPreCheckinBefore(realm, this.getFirstLocationAfterGap(this.getRawLocations2(realm), -1.0F).getTime());
    }

    /**
     * pendingStopTime is set only when tracking actually runs and there is a trip or the user is
     * inside the schedule. Without a trip the accuracy limit drops to 80 m for about 30 s.
     */
    public void beginStationaryTracking(Realm realm) {
        this.resumeTrackingOrRefreshLocation(realm);
        boolean hasActiveTrip = PSTrip.hasActiveTrip(realm);
        if (this.trackingEnabled && (hasActiveTrip || Setting.shouldTrackUserAccordingToTrackingSchedule(realm))) {
            this.pendingStopTime = System.currentTimeMillis() / 1000L;
        }
        if (!hasActiveTrip) {
            this.desiredAccuracy = 80;
            this.accuracyResetTime = System.currentTimeMillis();
        }
    }

    public void addPreCheckinLocations(Realm realm, List<Location> locs) {
        this.getPreCheckinStep(realm).addLocations(locs);
    }

    public Integer addPreCheckinRealmLocations(Realm realm, List<RealmLocation> locs) {
        return this.getPreCheckinStep(realm).addRealmLocations(locs);
    }

    public void clearRawLocations(Realm realm) {
        this.getPreCheckinStep(realm).clearRawLocations();
    }

    private void clearPreCheckinRawLocations(Realm realm) {
        this.getPreCheckinStep(realm).getRawLocations().clear();
    }

    public void clearLocationsOlderThan(Long timestamp, Realm realm) {
        this.getPreCheckinStep(realm).clearRawLocationsOlderThan(timestamp);
    }

    /**
     * Returns the buffer as plain Location objects, which the stationary and check-in rules work
     * on.
     */
    public ArrayList<Location> getRawLocations2(Realm realm) {
        return this.getPreCheckinStep(realm).getRawLocationsAsLocationArraylist();
    }

    public ArrayList getRawRealmLocations(Realm realm) {
        // The ArrayList holds its own copy of the entries, so later changes to the step's list do
        // not change it.
        return new ArrayList<>(this.getPreCheckinStep(realm).getRawLocations());
    }

    /**
     * Replaces the buffer with the track from the given resource and appends the bundled motions
     * to motionBuffer. A failure is only logged, so the buffer may end up empty or partly filled.
     */
    public void loadPreCheckinLocationsFromGPX(Realm realm, int resourceId) {
        Timber.tag("psngr.tracker").i(">> loadPreCheckinLocationsFromGPX clear pre-checkin buffer");
        this.clearRawLocations(realm);
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        TrackLoader trackLoader = new TrackLoader(context);
        try {
            List locations = trackLoader.loadLocations(resourceId);
            this.addPreCheckinLocations(realm, locations);
            Timber.tag("psngr.tracker").i("<< loadPreCheckinLocationsFromGPX loaded %d locations into pre-checkin buffer.", locations.size());
            List motions = trackLoader.loadMotions(R.raw.motions);
            this.motionBuffer.addAll(motions);
        } catch (Exception e) {
            Timber.tag("psngr.tracker").e(e, "Error loadPreCheckinLocationsFromGPX");
        }
    }

    public boolean isCheckinInProgress() {
        // Reports an in-progress check-in for at most 60 s after setCheckinInProgress(true).
        return this.checkinStartTime != null && (Instant.now().getEpochSecond() - this.checkinStartTime < 60);
    }

    public void setCheckinInProgress(boolean inProgress) {
        this.checkinStartTime = inProgress ? Long.valueOf(Instant.now().getEpochSecond()) : null;
    }

    public Boolean getCheckinPending() {
        return this.checkinPending;
    }

    //endregion

    //region Network / Backend
    public void updateGeofenceOrRequest(Realm realm, Location loc, boolean forceLongWait, float forcedGeofence) {
        if (loc == null) {
            loc = this.getLastLocation();
        }
        if (loc != null) {
            this.updateGeofence(realm, loc, forceLongWait, forcedGeofence);
        } else {
            Timber.tag("psngr.tracker.geofence").e("Error lastLoocation is null, requesting single location");
            this.requestSingleLocation(location -> onGeofenceLocation(forceLongWait, forcedGeofence, location));
        }
    }

    /**
     * A null result, which getCurrentLocation can deliver, leaves the geofence unchanged. This
     * runs on the thread that delivered the fix, so it opens and closes its own Realm.
     */
    private void onGeofenceLocation(boolean forceLongWait, float forcedGeofence, Location location) {
        if (location == null) {
            return;
        }
        Timber.tag("psngr.tracker").d("requestSingleLocation result for geofence: (%.5f, %.5f)", location.getLatitude(), location.getLongitude());
        Realm realm = RealmManager.getThreadRealm();
        this.updateGeofence(realm, location, forceLongWait, forcedGeofence);
        RealmManager.closeForCurrentThread();
    }

    public void updateGeofenceWithoutLocation(Realm realm) {
        this.updateGeofenceOrRequest(realm, null, false, 150);
    }

    /**
     * Without force, an existing geofence stays while the fix is within 50 m (Short) of its
     * center, and stopping tracking is then considered unless a geofence is being added; e.g. 30 m
     * keeps it, while 60 m places a new one at the fix with the given radius.
     */
    private void updateGeofence(Realm realm, Location location, boolean forceUpdate, float radius) {
        RealmLocation geofenceCenter = PSGeofenceReceiver.findRealmLocation(realm);
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        Location centerLocation;
        if (geofenceCenter != null) {
            centerLocation = new Location("");
            centerLocation.setLatitude(geofenceCenter.getLocation().getLat());
            centerLocation.setLongitude(geofenceCenter.getLocation().getLng());
        } else {
            centerLocation = null;
        }
        // keep the current geofence while the location is still close to its center
        if (!forceUpdate && centerLocation != null && !(location.distanceTo(centerLocation) > DistanceThreshold.Short.getMeters())) {
            if (geofenceCenter != null) {
                Timber.tag("psngr.tracker.geofence").d("Geofence exists: (%s)", geofenceCenter.getLocation().asString());
                if (!PSGeofenceReceiver.getInstance(context).geofenceAdding) {
                    this.stopTrackingIfStationaryOrOffSchedule(realm);
                }
            }
            return;
        }
        Timber.tag("psngr.tracker.geofence").d("updatingGeofence to: %s", location.toString());
        PSGeofenceReceiver.getInstance(context).addGeofence(context, location, radius);
    }

    /**
     * Sends the coordinates and the millisecond check-in time; the result arrives in
     * onCheckinResult.
     */
    private void requestCheckin(Long timestamp, Location lastLocation) {
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        CheckInPlanner checkInPlanner = CheckInPlanner.getInstance(context);
        checkInPlanner.checkInAtLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), null, null, timestamp, responseStatus -> {
            this.onCheckinResult(context, responseStatus);
        });
    }

    /**
     * Any result ends the in-progress state. The error status keeps the check-in pending for a
     * retry, and any other status clears forceLongWait.
     */
    private void onCheckinResult(Context context, String responseStatus) {
        this.setCheckinInProgress(false);
        this.checkinPending = responseStatus.equals(AppState.checkinErrorStatus);
        if (!responseStatus.equals(AppState.checkinErrorStatus)) {
            PSLocationService.forceLongWait = false;
        }
    }

    /**
     * Minimum number of fixes pickBestLocationForStep collects before it tests distance or time:
     * 30 in walking mode, 10 otherwise.
     */
    private int getPreCheckinCount() {
        return this.isWalkingMode() ? 30 : 10;
    }

    /**
     * startIndex is the anchor index in the full list; endIndex is the exit index counted from the
     * anchor, not from the start of the list.
     */
    private static class TripBoundary {
        int startIndex;
        int endIndex;
        boolean valid;

        public TripBoundary(int startIndex, int endIndex, boolean valid) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.valid = valid;
        }
    }

    /**
     * Pairs a fix with its index in the list it was found in.
     */
    private static class AnchorLocation {
        int index;
        Location location;

        public AnchorLocation(int index, Location location) {
            this.index = index;
            this.location = location;
        }
    }

    /**
     * Status values 1 and 2 post work to the main looper. When a check-in is pending, updates are
     * started so the next accepted fix runs checkForCheckin again; startLocationUpdates does
     * nothing if they already run.
     */
    private void registerConnectivityListener() {
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        connectivityHelper = new LocationHelper(context, new LocationHelper.Callback() {
            @Override
            public void onConnectivityChanged(int status) {
                if (status == 1 || status == 2) {
                    Handler substitute = new Handler(Looper.getMainLooper());
                    substitute.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PSLocationService.this.getCheckinPending()) {
                                Timber.tag("psngr.network").i("Connectivity resumed. Dispatching pending check-in.");
                                PSLocationService.this.startLocationUpdates();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.tag("psngr.network").e(e, "Connectivity ERROR");
            }
        });
    }

    //endregion

    //region Utils

    private Location getFirstLocationAfterGap(List<Location> locations, float minMovementMeters) {
        Location firstLoc = locations.get(0);
        if (locations.size() >= 2) {
            int maxCount = Math.min(locations.size(), 4);
            for (int locationIndex = 1; locationIndex < maxCount; locationIndex++) {
                long timeDiffSeconds = (locations.get(locationIndex).getTime() - locations.get(locationIndex - 1).getTime()) / 1000;
                float distance = locations.get(locationIndex).distanceTo(locations.get(locationIndex - 1));
                // a positive limit only accepts gaps within that distance
                boolean withinDistance = !(minMovementMeters > 0 && !(distance <= minMovementMeters));
                if (timeDiffSeconds > staleLocationSeconds && withinDistance) {
                    firstLoc = locations.get(locationIndex);
                    Timber.tag("psngr.tracker").d("getFirstLocation: time gap of %d seconds between locations %d and %d (%d m). Will treat loc %d as first location (%.5f, %.5f)",
                            timeDiffSeconds, locationIndex - 1, locationIndex, (long) distance, locationIndex, firstLoc.getLatitude(), firstLoc.getLongitude());
                }
            }
        }
        return firstLoc;
    }

    private Location getFirstLocation(List<Location> locations) {
        // Applies the 150 m limit, so a long pause only moves the start when the user stayed close
        // by.
        return this.getFirstLocationAfterGap(locations, 150.0F);
    }

    public static boolean isServiceRunning() {
        return PSLocationService.isServiceRunning(false);
    }

    /**
     * Reports false whenever instance is null, even if the system still runs the service.
     * getRunningServices only returns the caller's own services on newer Android versions, which
     * is enough to find this class.
     */
    public static boolean isServiceRunning(boolean foregroundOnly) {
        try {
            Context context = PSLocationService.instance;
            if (context == null) {
                return false;
            }
            if (PSLocationService.activityManager == null) {
                PSLocationService.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            for (ActivityManager.RunningServiceInfo service : PSLocationService.activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (PSLocationService.class.getName().equals(service.service.getClassName())) {
                    if (foregroundOnly) {
                        Timber.tag("psngr.tracker").d("isRunning in foreground: %b, started: %b, restarting: %d", service.foreground,
                                service.started, service.restarting);
                        return service.foreground;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.tag("psngr.tracker").e(e, "Error isRunning");
        }
        return false;
    }

    /**
     * Needs fine and coarse permission, plus background permission from Android Q; any exception
     * counts as not granted.
     */
    public static boolean hasLocationPermissions() {
        try {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            boolean foregroundGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean backgroundGranted = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED);
            if (foregroundGranted && backgroundGranted) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rules depend on the Android version: below Q fine and coarse suffice; up to Android 13
     * background is also needed; from Android 14 the foreground-service location permission is
     * needed too, with background required only while the app is not visible. Any exception counts
     * as missing.
     */
    public static boolean isMissingLocationPermission() {
        try {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            boolean foregroundGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.Q) {
                return !foregroundGranted;
            }
            boolean backgroundGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (sdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return !foregroundGranted || !backgroundGranted;
            }
            boolean serviceGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!PSLocationService.isAppInForeground()) {
                return !serviceGranted || !backgroundGranted || !foregroundGranted;
            }
            if (serviceGranted && foregroundGranted) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * True only when both fine and coarse permission are granted; any exception gives false.
     */
    public static boolean hasFineOrCoarseLocation() {
        boolean granted = false;
        try {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        } catch (Exception e) {
        }
        return granted;
    }

    /**
     * The anchor needs 80 m of bounding box in buffers over 180 fixes and 150 m otherwise, and
     * must pass the moving-series test; it is then kept across calls. The exit is the first fix
     * after it whose box from the anchor exceeds 50 m, and the match is valid only if the exit
     * lies farther from the first fix than the anchor.
     */
    private TripBoundary findCheckinMatch(ArrayList<Location> locations) {
        if (locations.isEmpty()) {
            return null;
        }
        final Location firstLoc = locations.get(0);
        // 80 meters for long buffers, 150 meters otherwise
        float minRequiredDisplacement = locations.size() > 180 ? 80 : 150;
        if (anchor == null) {
            AnchorLocation testAnchor = findExitLocation(locations, minRequiredDisplacement, true);
            if (testAnchor == null) {
                return null;
            } else {
                anchor = testAnchor;
            }
        }
        ArrayList<Location> locationSubarray = new ArrayList<>(locations.subList(anchor.index, locations.size()));
        AnchorLocation exit = findExitLocation(locationSubarray, 50, false);
        if (exit == null) {
            return null;
        }
        double anchorDistance = PassengerUtils.diagonalDistance(anchor.location, firstLoc), exitDistance = PassengerUtils.diagonalDistance(exit.location, firstLoc);
        boolean validTrip = exitDistance > anchorDistance;
        if (validTrip) {
            Timber.tag("psngr.tracker").i("Pre-check-in: valid exit location %d (%.5f, %.5f) %.0f meters from anchor, trigger location %d (%.5f, %.5f) %.0f meters away from anchor.", anchor.index + exit.index, exit.location.getLatitude(), exit.location.getLongitude(), exitDistance, anchor.index, anchor.location.getLatitude(), anchor.location.getLongitude(), anchorDistance);
            return new TripBoundary(anchor.index, exit.index, true);
        } else {
            // If invalid, clear the anchor so the next call looks for a new one.
            anchor = null;
            return null;
        }
    }

    /**
     * Grows a set from the first fix until its bounding-box diagonal exceeds maxDimension. Without
     * the timer the first such fix is returned. With it, only candidates past exitAnchor's index
     * are tested, and exitAnchor moves even when the moving-series test fails, so that index is
     * not tested again.
     */
    private AnchorLocation findExitLocation(ArrayList<Location> locations, double maxDimension, boolean canUseTimer) {
        if (locations.isEmpty()) {
            return null;
        }
        Location firstLoc = locations.get(0);
        // The first fix is added again by the loop, so the set is one entry longer than loopIndex
        // + 1 and the moving-series check ends before the two newest entries.
        ArrayList<Location> loopTempSet = new ArrayList<Location>() {{
            add(firstLoc);
        }};
        for (int loopIndex = 0; loopIndex < locations.size(); loopIndex++) {
            Location loopLocation = locations.get(loopIndex);
            loopTempSet.add(loopLocation);
            double loopDim = PassengerUtils.getListDiagonal(loopTempSet);
            if (loopDim > maxDimension) {
                AnchorLocation candidate = new AnchorLocation(loopIndex, loopLocation);
                if (!canUseTimer) {
                    // jump out at the first time the boundingBox is over the limit.
                    return candidate;
                }

                if (exitAnchor == null || exitAnchor.index < loopIndex) {
                    exitAnchor = candidate;
                    if (hasMovingSeries(loopTempSet, loopIndex, 5)) {
                        Timber.tag("psngr.tracker").d("exitLocation trigger found at index %d  PASSED moving series test.", loopIndex);
                        return exitAnchor;
                    } else {
                        Timber.tag("psngr.tracker").d("exitLocation trigger found at index %d FAILED moving series test.", loopIndex);
                    }
                }
            }
        }
        return null;
    }

    // Walking back from endIndex, the distances to the first location must keep decreasing.
    private boolean hasMovingSeries(List<Location> locations, Integer endIndex, Integer requiredCount) {
        if (locations != null && locations.size() >= requiredCount.intValue() && locations.size() >= endIndex.intValue() + 1) {
            Location firstLoc = locations.get(0);
            List<Location> candidates = locations.subList(0, endIndex);
            ListIterator<Location> iterator = candidates.listIterator(candidates.size());
            StringBuilder builder = new StringBuilder();
            double previousDistance = Long.MAX_VALUE;
            Location previousLocation = null;
            int count = 0;
            boolean decreasing = true;
            while (iterator.hasPrevious() && count < requiredCount.intValue()) {
                int previousIndex = iterator.previousIndex();
                Location location = iterator.previous();
                // skip locations within 5 meters of the last counted one
                if (previousLocation != null && previousLocation.distanceTo(location) < 5.0F) {
                    continue;
                }
                count++;
                double distance = PassengerUtils.diagonalDistance(location, firstLoc);
                builder.append(String.format("[%d: %s %.2f m]", previousIndex, location.toString(), distance));
                if (!(previousDistance > distance)) {
                    decreasing = false;
                    break;
                }
                previousLocation = location;
                previousDistance = distance;
            }
            Timber.tag("psngr.tracker").d("hasMovingSeries: %s", builder.toString());
            return decreasing && count >= requiredCount.intValue();
        }
        return false;
    }

    /**
     * Also sets or resets the anchor as a side effect of findCheckinMatch.
     */
    private boolean hasValidExitLocation(ArrayList<Location> locations) {
        if (locations.isEmpty()) {
            return false;
        }
        return this.findCheckinMatch(locations) != null;
    }

    /**
     * Orders motions by ascending timestamp.
     */
    public static Comparator motionTimeComparator = new Comparator() {
        @Override
        public int compare(Object p1, Object p2) {
            return compareMotionTimestamps((Motion) p1, (Motion) p2);
        }

        public int compareMotionTimestamps(Motion motion1, Motion motion2) {
            return Long.valueOf(motion1.getTimestamp()).compareTo(Long.valueOf(motion2.getTimestamp()));
        }

    };

    /**
     * The list comes newest first, so the accurate fix chosen is the newest that qualifies. It is
     * replaced by the first older fix lying more than 50 m from it, if one exists.
     */
    private Location pickBestLocation(ArrayList<Location> locations) {
        Location location_loop;
        Location loc = PSLocationService.selectAccurateLocation(locations);
        if (loc != null) {
            // prefer an earlier location that lies farther than the short threshold from the accurate one
            for (int loopIndex = 0; loopIndex < locations.size(); loopIndex++) {
                location_loop = locations.get(loopIndex);
                if (location_loop.getTime() < loc.getTime()) {
                    if (PassengerUtils.diagonalDistance(location_loop, loc) > DistanceThreshold.Short.getMeters()) {
                        loc = location_loop;
                        break;
                    }
                }
            }
        }
        return loc;
    }

    // First location with accuracy within 10 m, else within 65 m, else the first location.
    private static Location selectAccurateLocation(ArrayList<Location> locations) {
        // The list must not be empty, because the final fallback reads its first entry.
        Location currentLocation = locations.stream().filter(l -> l.getAccuracy() <= 10).findFirst().orElse(null);
        if (currentLocation == null) {
            currentLocation = locations.stream().filter(l -> l.getAccuracy() <= 65).findFirst().orElse(null);
        }
        if (currentLocation == null) {
            currentLocation = locations.get(0);
        }
        return currentLocation;
    }

    // Returns the check-in time in milliseconds.
    private Long getCheckinTimestamp(Realm realm, ArrayList<Location> locations) {
        long firstTime = this.getFirstLocation(locations).getTime();
        long lastTime = locations.get(locations.size() - 1).getTime();
        Location firstLoc = locations.get(0);
        TripBoundary tripBoundaries = this.findCheckinMatch(locations);
        Long triggerTime = null;
        if (tripBoundaries != null) {
            Location triggerLocation = locations.get(tripBoundaries.startIndex);
            if (triggerLocation.distanceTo(firstLoc) < 1000.0F || triggerLocation.getTime() - firstLoc.getTime() < 300000L) {
                triggerTime = triggerLocation.getTime();
                Timber.tag("psngr.tracker").d("Check-in: trigger location is at index %d: %s, timestamp %d", tripBoundaries.startIndex, triggerLocation,
                        triggerLocation.getTime() / 1000L);
                if (tripBoundaries.startIndex > 1 && tripBoundaries.startIndex < 60 && locations.size() > 1) {
                    Location secondLocation = locations.get(1);
                    long secondTime = secondLocation.getTime() / 1000L;
                    if (System.currentTimeMillis() / 1000L - this.maxCheckinAgeSeconds < secondTime) {
                        triggerTime = secondLocation.getTime();
                        Timber.tag("psngr.tracker").d("Check-in: replace trigger loc with index 1: %s, timestamp: %d", secondLocation, secondTime);
                    }
                }
            }
        }
        // In seconds, the earlier of the trigger and the newest fix. A beacon entry within the
        // hour before it gives the entry time, or trigger minus 60 s if the trigger is over 5 min
        // later; e.g. earliest 10000 with entry 9800 gives 9800, entry 9600 gives 9940.
        long earliestTime = (triggerTime != null ? Math.min(lastTime, triggerTime.longValue()) : firstTime) / 1000L;
        long windowStart = earliestTime - this.maxCheckinAgeSeconds;
        Optional lastBeaconEntry = BeaconBluetoothService.getLastBeaconEntry();
        if (lastBeaconEntry.isPresent()) {
            BeaconEvent entry = (BeaconEvent) lastBeaconEntry.get();
            if (entry.getTimestamp() > windowStart && entry.getTimestamp() < earliestTime) {
                if (triggerTime != null && triggerTime / 1000L > entry.getTimestamp() + 300L) {
                    Timber.tag("psngr.tracker").v("check-in time will be trigger loc %d less 1 min: %d", triggerTime / 1000L, (triggerTime - 60000L) / 1000L);
                    return triggerTime - 60000L;
                }
                Timber.tag("psngr.tracker").i("check-in time will be beacon entry %d earliestDate %d (beacon entry %d min or less earlier).",
                        entry.getTimestamp(), earliestTime, 5L);
                return entry.getTimestamp() * 1000L;
            }
            // In beacon-only mode an entry more than 5 min after the earliest time moves the
            // check-in forward to that entry.
            if (Setting.isOnlyBeaconTrackingModeEnabled(realm) && entry.getTimestamp() > 300L + earliestTime) {
                Timber.tag("psngr.tracker").i("check-in time will be beacon entry %d earliestDate %d", entry.getTimestamp(), earliestTime);
                return entry.getTimestamp() * 1000L;
            }
        }
        return earliestTime * 1000L;
    }

    /**
     * Needs more than six fixes, a valid exit, and a bounding-box diagonal above both the given
     * minimum and 150 m; e.g. a minimum of 170 and a 200 m box give true.
     */
    private boolean shouldCheckin(ArrayList<Location> locations, float viewportMinDim) {
        if (locations.size() <= 6) {
            return false;
        }

        if (!hasValidExitLocation(locations)) {
            Timber.tag("psngr.tracker").i("Pre-checkin: %d locations, no valid exit location to start a new trip!", locations.size());
            return false;
        }

        // An exit location occurred. Use to compare the measured distance.
        double diagonal = PassengerUtils.getListDiagonal(locations);
        if (diagonal > Math.max(viewportMinDim, DistanceThreshold.Medium.getMeters())) {
            Timber.tag("psngr.tracker").i("shouldCheckin: YES boundingBox %.0f meters %d locations", diagonal, locations.size());
            return true;
        }

        return false;
    }

    /**
     * trackingEnabled is set before the asynchronous request, so concurrent calls return early; a
     * failure sets it back. Any earlier registration of the same callback is removed first so
     * fixes are not delivered twice. Only a successful request starts motion updates and saves the
     * flag.
     */
    private void startLocationUpdates() {
        if (trackingEnabled) return;

        trackingEnabled = true;

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(PSApplicationClass.getInstance().getApplicationContext());
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(updateIntervalMillis)
                .build();

        // Make sure that you remove location updates if they are already requested:
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                .addOnSuccessListener(aVoid -> {
                    Timber.tag("psngr.tracker").i("Location updates STARTED");
                    Context context = PSApplicationClass.getInstance().getApplicationContext();
                    PSMotionReceiver.getInstance(context).startMotionUpdates();
                    PSApplicationClass.getInstance().preferencesManager.setTrackingEnabled(context, true);
                })
                .addOnFailureListener(this::onLocationUpdatesFailed);
    }

    private void onLocationUpdatesFailed(Exception e) {
        trackingEnabled = false;
        Timber.tag("psngr.tracker").e(e, "startLocationUpdates ERROR");
    }

    /**
     * trackingEnabled turns false only in the success listener, so a failed removal leaves it true
     * and a later call tries again.
     */
    private void stopLocationUpdates() {
        if (!trackingEnabled) return;

        try {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            com.google.android.gms.tasks.Task<Void> locTask = fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                    .addOnSuccessListener(this::onLocationUpdatesStopped);
            locTask.addOnFailureListener(ex -> {
                Timber.tag("psngr.tracker").e(ex, "stopLocationUpdates ERROR.");
            });

        } catch (SecurityException ex) {
            Timber.tag("psngr.tracker").e(ex, "Security ERROR stopLocationUpdates");
        }
    }

    private void onLocationUpdatesStopped(Void aVoid) {
        Timber.tag("psngr.tracker").i("Location updates STOPPED !");
        trackingEnabled = false;
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        PSApplicationClass.getInstance().preferencesManager.setTrackingEnabled(context, false);
    }

    /**
     * Zero when no fix exists, so checkForCheckin's departure threshold is then just 150 m.
     */
    private float getLastAccuracy() {
        Location lastLocation = this.getLastLocation();
        return lastLocation != null ? lastLocation.getAccuracy() : 0f;
    }

    /**
     * False until the application and its lifecycle observer exist.
     */
    public static boolean isAppInForeground() {
        if (PSApplicationClass.getInstance() != null && PSApplicationClass.getInstance().getLifecycleObserver() != null) {
            return PSApplicationClass.getInstance().getLifecycleObserver().visible;
        }
        return false;
    }
    //endregion

    //region LocationService class

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Clears the pending-start flag, releases the wake lock and unregisters the connectivity
     * listener; instance is left as it is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PSLocationService.startPending = false;
        releaseWakeLock();
        if (connectivityHelper != null) {
            connectivityHelper.unregister();
        }
        Timber.tag("psngr.tracker").i("PSLocationService.onDestroy");
    }

    /**
     * Registers the instance only on the first start. The foreground notification uses the
     * location service type from Android Q. Tracking and the connectivity listener start only for
     * a user who can log mileage, while the beacon manager starts on every call. START_STICKY asks
     * the system to restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PSLocationService.instance == null) {
            PSLocationService.instance = this;
        }
        if (PSLocationService.isMissingLocationPermission()) {
            Timber.tag("psngr.tracker").e("PSLocationService.onStartCommand ERROR: isMissingForegroundServiceLocationPermission");
            return START_STICKY;
        }

        Context context = PSApplicationClass.getInstance().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.startForeground(1094, NotificationHelper.buildForegroundNotification(context), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            this.startForeground(1094, NotificationHelper.buildForegroundNotification(context));
        }

        this.acquireWakeLock();
        Timber.tag("psngr.tracker").i("PSLocationService.onStartCommand");
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        if (user != null && user.canLogMileage()) {
            this.setTrackingEnabled(true);
            registerConnectivityListener();
        }
        BeaconBluetoothService.getInstance().startBeaconManager();
        Timber.tag("psngr.tracker").i("Tracking Started foreground service. (%d / %d)", super.onStartCommand(intent, flags, startId), START_STICKY);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clears the pending flag so the next tryStartService call may start the service again after
     * the app's task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.tag("psngr.tracker").i("PSLocationService.onTaskRemoved %s", rootIntent.toString());
        super.onTaskRemoved(rootIntent);
        PSLocationService.startPending = false;
    }

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    /**
     * AppState.isFirstFix keeps a second dialog from opening while one is shown. Choosing the
     * answer containing "yes" opens the app's system settings page, and 100 ms after any answer
     * both AppState flags are reset.
     */
    public void showLocationSettingsDialog(Activity activity) {
        if (!AppState.isFirstFix) {
            AppState.isFirstFix = true;
            String message;
            message = activity.getString(R.string.getStarted_locationservices_message_disabled);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                message = activity.getString(R.string.getStarted_locationservices_message_disabled_wheninuse);
            }
            AlertDialogs.showAlertDialog(activity, -1, activity.getString(R.string.getStarted_locationservices_buttontitle_disabled), message,
                    activity.getString(R.string.info_nickname_where_settings), activity.getString(R.string.Cancel), false, new DialogResultListener() {
                        @Override
                        public void onResult(String data) {
                            if (data.contains("yes")) {
                                activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:nl.syvemex.passenger")));
                            }
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppState.isPaused = false;
                                    AppState.isFirstFix = false;
                                }
                            }, 100);
                        }
                    });
        }
    }

    public enum BeaconState {
        None, Connected, Disconnected, Always
    }

    /**
     * Short (50 m) decides whether a geofence is kept and which stationary fix is picked; Medium
     * (150 m) is the least bounding box for a check-in.
     */
    public enum DistanceThreshold {
        Short(50), Medium(150), Long(300);

        private final int meters;

        DistanceThreshold(int meters) {
            this.meters = meters;
        }

        public int getMeters() {
            return this.meters;
        }
    }

    //endregion

}
