/*
 * Keeps one exit-only geofence around a given location and reacts when the device leaves it.
 * addGeofence registers the circle with Play services. On success it stores the circle's center in
 * Realm under the fixed request ID, which findRealmLocation reads back. removeGeofences
 * unregisters the geofence and deletes that record. When Play services broadcasts an exit,
 * onReceive tells the location service to begin stationary tracking. The singleton shares the
 * geofenceAdding flag, the client and the PendingIntent across calls, so a second add is dropped
 * while one is still pending.
 */
package nl.syvemex.passenger.core.tracking;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.GeofenceRealmLocation;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

/**
 * Handles geofence transition broadcasts and also registers and removes the app's single geofence.
 * getInstance hands out a lazily created shared instance for the registering side.
 */
public class PSGeofenceReceiver extends BroadcastReceiver {
    private GeofencingClient geofencingClient;
    /**
     * Created on the first getInstance call; the context argument is not used to build it.
     */
    private static PSGeofenceReceiver instance;
    /**
     * True from the moment addGeofences is requested until its success or failure callback runs.
     * addGeofence returns early while it is set, so at most one add is pending per instance.
     */
    public boolean geofenceAdding = false;
    /**
     * Stored by addGeofence and reused by later calls, so every registration targets the same
     * broadcast.
     */
    private PendingIntent pendingIntent = null;
    /**
     * The only geofence ID used. Adding with it replaces the previous geofence of that ID, removal
     * targets it, and it keys the stored GeofenceRealmLocation.
     */
    public static String geofenceRequestId = "nl.syvemex.passenger.geofence";

    public static PSGeofenceReceiver getInstance(Context context) {
        if (PSGeofenceReceiver.instance == null) {
            PSGeofenceReceiver.instance = new PSGeofenceReceiver();
            Timber.tag("psngr.tracker.geofence").i("GeofenceReceiver STARTED");
        }
        return PSGeofenceReceiver.instance;
    }

    /**
     * Reads the stored center of the current geofence from the given Realm. Returns null when no
     * record with the fixed request ID exists, for example before the first successful add or
     * after deleteGeofenceRecord.
     */
    public static RealmLocation findRealmLocation(Realm realm) {
        GeofenceRealmLocation geofenceRealmLocation =
                realm
                        .where(GeofenceRealmLocation.class)
                        .equalTo("requestID", PSGeofenceReceiver.geofenceRequestId)
                        .findFirst();
        if (geofenceRealmLocation != null) {
            return geofenceRealmLocation.getRealmLocation();
        }
        return null;
    }

    /**
     * Returns the cached PendingIntent, or a new broadcast PendingIntent that delivers
     * geofence transitions to this receiver.
     *
     * @return A PendingIntent for this receiver.
     */
    private PendingIntent getPendingIntent(Context context) {
        // This method never stores what it creates; only the assignment in addGeofence fills this
        // cache.
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, PSGeofenceReceiver.class);

        // From Android 12 a PendingIntent must declare its mutability. Geofence PendingIntents
        // must be mutable so Play services can add the transition extras that
        // GeofencingEvent.fromIntent reads back.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        // Request code 0 and an explicit-component intent make every call resolve to the same
        // PendingIntent; FLAG_UPDATE_CURRENT only refreshes its extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest buildGeofencingRequest(ArrayList<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_EXIT, adding a geofence while the device is already outside the
        // circle fires an exit right away instead of waiting for the next crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);
        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * Registers a geofence of radius optimalGeofenceSize metres centred on currentLocation. It
     * returns without doing anything when an add is already pending or checkGeofenceStatus returns
     * false. It also returns without doing anything when fine location permission is missing, and
     * in that case geofenceAdding stays false.
     */
    public void addGeofence(
            Context context,
            Location currentLocation,
            float optimalGeofenceSize/*in meters*/
    ) {
        if (geofenceAdding) {
            return;
        }
        if (!PassengerUtils.checkGeofenceStatus(context, false)) {
            return;
        }

        ArrayList<Geofence> geofenceList = new ArrayList<>();

        // The geofence never expires, so it stays registered until removeGeofences. A
        // responsiveness of 60 * 1000 = 60000 ms lets Play services deliver an exit alert up to
        // one minute late.
        Geofence geofence = new Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId(geofenceRequestId)
                // Only exit transitions are monitored.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                // Set the circular region of this geofence.
                .setCircularRegion(
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude(),
                        optimalGeofenceSize
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setNotificationResponsiveness(60 * 1000)
                .build();

        geofenceList.add(geofence);

        if (geofenceList.size() > 0) {
            // Created once and reused by removeGeofences as well.
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }

            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Set before the asynchronous request, so a call arriving before a callback is
                // ignored; both callbacks clear it again.
                geofenceAdding = true;
                pendingIntent = getPendingIntent(context);
                geofencingClient
                        .addGeofences(buildGeofencingRequest(geofenceList), pendingIntent)
                        .addOnSuccessListener(
                                new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Once the geofence is in place, pendingStopTime is
                                        // cleared on the location service, if tryStartService
                                        // yields one.
                                        PSLocationService.tryStartService().ifPresent(locationService -> {
                                            locationService.pendingStopTime = null;
                                        });

                                        // Saves the center with the fix's own time, accuracy and
                                        // speed, so findRealmLocation later returns where the
                                        // circle was drawn.
                                        RealmLocation realmLocation =
                                                new RealmLocation(
                                                        currentLocation.getLatitude(),
                                                        currentLocation.getLongitude(),
                                                        currentLocation.getTime(),
                                                        null,
                                                        true
                                                );
                                        final GeofenceRealmLocation geofenceRealmLocation =
                                                new GeofenceRealmLocation(
                                                        PSGeofenceReceiver.geofenceRequestId,
                                                        realmLocation
                                                );

                                        realmLocation.setAccuracy(currentLocation.getAccuracy());
                                        realmLocation.setSpeed(currentLocation.getSpeed());

                                        // Task listeners run on the main thread by default, so
                                        // this opens that thread's Realm; the finally block closes
                                        // it again.
                                        Realm realm = RealmManager.getThreadRealm();

                                        try {
                                            // executeTransaction cannot be nested, so the record
                                            // is not written at all when this thread's Realm is
                                            // already inside a transaction.
                                            if (!realm.isInTransaction()) {
                                                realm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        // Inserts the record or overwrites the existing one
                                                        // with the same primary key, so repeated adds keep
                                                        // one stored center.
                                                        realm.copyToRealmOrUpdate(geofenceRealmLocation);
                                                    }
                                                });
                                            }

                                            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                            // Runs only once the geofence is registered. Any
                                            // exception from the write or from here is only
                                            // logged, and the Realm is still closed.
                                            nMgr.cancel(1010);
                                        } catch (Exception ex) {
                                            Timber.tag("psngr.tracker.geofence").e(ex, "ERROR removing notification");
                                        } finally {
                                            RealmManager.closeForCurrentThread();
                                        }

                                        Timber.tag("psngr.tracker.geofence").i(
                                                "Geofence added at (%.5f, %.5f), radius %.2f",
                                                currentLocation.getLatitude(),
                                                currentLocation.getLongitude(),
                                                optimalGeofenceSize
                                        );

                                        // Cleared last, after the bookkeeping above, so the next
                                        // add can start only when this one has finished.
                                        geofenceAdding = false;
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // Clearing the flag lets the next addGeofence call try
                                        // again. The failure is also recorded by setting the
                                        // geofence error visibility preference to VISIBLE.
                                        geofenceAdding = false;
                                        Timber.tag("psngr.tracker.geofence").e(e, "ERROR add geofence");
                                        PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(context, PassengerPreferencesManager.GeofenceErrorVisibility.VISIBLE);
                                    }
                                });
            }
        } else {
            Timber.tag("psngr.tracker.geofence").e(
                    "ERROR Geofence Transitions Service, geofences size: %d",
                    geofenceList.size()
            );
            geofenceAdding = false;
        }
    }

    /**
     * Deletes the stored center by calling cascadeDelete on it, and does nothing when no record
     * exists. It uses the current thread's Realm and leaves it open.
     */
    public void deleteGeofenceRecord() {
        Realm realm = RealmManager.getThreadRealm();

        GeofenceRealmLocation geofenceRealmLocation =
                realm
                        .where(GeofenceRealmLocation.class)
                        .equalTo("requestID", geofenceRequestId)
                        .findFirst();

        if (geofenceRealmLocation != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    geofenceRealmLocation.cascadeDelete();
                }
            });
        }
    }

    /**
     * Removes the geofence without reporting the outcome to anyone.
     */
    public void stopGeofencing() {
        removeGeofences(null);
    }

    /**
     * Unregisters the geofence by its fixed ID and reports "success", "failure" or "error" to the
     * optional listener. The stored center is deleted on both success and failure, so
     * findRealmLocation returns null either way. "error" means an exception was thrown before the
     * request was issued, and then the record is left in place.
     */
    public void removeGeofences(final StringSelectionListener listener) {
        try {
            List<String> geofenceIds = new ArrayList<>();
            geofenceIds.add(geofenceRequestId);

            if (geofencingClient == null) {
                // No context is passed in here, so the application context builds the client when
                // addGeofence has not run yet.
                geofencingClient = LocationServices.getGeofencingClient(PSApplicationClass.getInstance().getApplicationContext());
            }

            geofencingClient.removeGeofences(geofenceIds)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void void1) {
                            Timber.tag("psngr.tracker.geofence").i("Geofence REMOVED");

                            deleteGeofenceRecord();

                            if (listener != null) {
                                listener.onStringSelected("success");
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Timber.tag("psngr.tracker.geofence").e(e, "ERROR Geofence removal");
                            deleteGeofenceRecord();

                            if (listener != null) {
                                listener.onStringSelected("failure");
                            }
                        }
                    });

        } catch (Exception ex) {
            Timber.tag("psngr.tracker.geofence").e(ex, "ERROR Geofence Transitions Service.");
            if (listener != null) {
                listener.onStringSelected("error");
            }
        }
    }

    /**
     * Receives Intents from the Location Services when a geofence transition occurs and handles
     * exit transitions.
     *
     * @param context The app context.
     * @param intent  The Intent sent by Location Services. This Intent is associated with one or more
     *                geofences that have transitioned.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Timber.tag("psngr.tracker.geofence").v("Geofence onReceive %s", intent.toString());
        // fromIntent gives null for an intent without geofencing data, which ends handling here.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        Integer transitionType;
        if (event != null) {
            transitionType = event.getGeofenceTransition();
        } else {
            return;
        }

        // Only exit transitions were registered; any other type is ignored.
        if (transitionType != Geofence.GEOFENCE_TRANSITION_EXIT) {
            return;
        }

        final Location triggeringLocation = event.getTriggeringLocation();
        // Only the first triggering geofence is used; with a single ID registered, that is the
        // app's geofence.
        final Geofence geofence = event.getTriggeringGeofences().get(0);

        try {
            // A missing location or geofence only changes the log line; stationary tracking still
            // begins below.
            if (triggeringLocation != null && geofence != null) {
                Timber.tag("psngr.tracker.geofence").d(
                        "Geofence EXIT region %s trigger location (%.5f, %.5f) accuracy %.2f",
                        geofence,
                        triggeringLocation.getLatitude(),
                        triggeringLocation.getLongitude(),
                        triggeringLocation.getAccuracy()
                );

            } else {
                Timber.tag("psngr.tracker.geofence").e("Geofence did EXIT with NULL trigger location");
            }

            // The Realm is opened for beginStationaryTracking and closed right after; an exception
            // from that call is only logged by the catch.
            Realm realm = RealmManager.getThreadRealm();

            PSLocationService.tryStartService().ifPresent(locationService ->
                    locationService.beginStationaryTracking(realm)
            );

            RealmManager.closeForCurrentThread();
        } catch (Exception ex) {
            Timber.tag("psngr.tracker.geofence").e(ex, "ERROR Geofence EXIT handler");
        }
    }
}
