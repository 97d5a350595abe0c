// Stand-in for Google Play services Location's GeofencingClient (play-services-location is not used: its clients need Google Play services on the device).
// Keeps the app's geofences with their PendingIntents, watches the locations that Android's LocationManager reports (passive
// provider) and sends an enter or exit transition through the PendingIntent when a location crosses a geofence's circle.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Geofences live only in this process's static list, so they are lost when the process ends,
 * unlike Play services, which keeps them in its own service and can start the app through the
 * PendingIntent.
 */
public class GeofencingClient {
    private static final class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        final int initialTrigger;
        Boolean inside;

        Fence(Geofence geofence, PendingIntent intent, int initialTrigger) {
            this.geofence = geofence;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
        }
    }

    /** One registry for every client, as the device has one geofencing service. */
    private static final List<Fence> fences = new ArrayList<>();
    /**
     * Listens on the passive provider, so checks run only when some other request produces a
     * location, unlike Play services, which obtains locations itself to watch its geofences.
     */
    private static LocationListener watcher;
    private static Context appContext;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last;
        synchronized (fences) {
            appContext = context;
            try {
                if (watcher == null) {
                    watcher = GeofencingClient::onLocation;
                    manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, watcher, Looper.getMainLooper());
                }
                last = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (RuntimeException e) {
                watcher = null;
                return Tasks.forException(e);
            }
            for (Geofence geofence : request.getGeofences()) {
                removeWhere(geofence.getRequestId(), null);
                // No cap on the count here, unlike Play services, which refuses more than 100
                // geofences per app.
                fences.add(new Fence(geofence, pendingIntent, request.getInitialTrigger()));
            }
        }
        if (last != null) onLocation(last);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (fences) {
            for (String id : requestIds) removeWhere(id, null);
            stopWatchingIfEmpty();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (fences) {
            removeWhere(null, pendingIntent);
            stopWatchingIfEmpty();
        }
        return Tasks.forResult(null);
    }

    private static void removeWhere(String id, PendingIntent intent) {
        for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
            Fence fence = it.next();
            if ((id != null && id.equals(fence.geofence.getRequestId())) || (intent != null && intent.equals(fence.intent))) it.remove();
        }
    }

    private static void stopWatchingIfEmpty() {
        if (fences.isEmpty() && watcher != null) {
            ((LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(watcher);
            watcher = null;
        }
    }

    private static void onLocation(Location location) {
        List<Fence> crossed = new ArrayList<>();
        List<Integer> transitions = new ArrayList<>();
        synchronized (fences) {
            long now = SystemClock.elapsedRealtime();
            for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
                Fence fence = it.next();
                Geofence g = fence.geofence;
                // An expired geofence is dropped only when the next location arrives, unlike Play
                // services, which removes it at its expiry time.
                if (g.getExpirationTime() != Geofence.NEVER_EXPIRE && now > g.getExpirationTime()) {
                    it.remove();
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(g.getLatitude(), g.getLongitude(), location.getLatitude(), location.getLongitude(), distance);
                boolean inside = distance[0] <= g.getRadius();
                int transition = 0;
                if (fence.inside == null) {
                    if (inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                    if (!inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) transition = Geofence.GEOFENCE_TRANSITION_EXIT;
                } else if (inside != fence.inside) {
                    transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                }
                fence.inside = inside;
                if (transition != 0 && (g.getTransitionTypes() & transition) != 0) {
                    crossed.add(fence);
                    transitions.add(transition);
                }
            }
        }
        for (int i = 0; i < crossed.size(); i++) {
            Fence fence = crossed.get(i);
            try {
                fence.intent.send(appContext, 0, GeofencingEvent.toIntent(transitions.get(i), Collections.singletonList(fence.geofence), location));
            } catch (PendingIntent.CanceledException e) {
                synchronized (fences) {
                    fences.remove(fence);
                }
            }
        }
    }
}
