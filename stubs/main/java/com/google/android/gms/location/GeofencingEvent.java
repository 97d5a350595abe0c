// Stand-in for Google Play services Location's GeofencingEvent (play-services-location is not used: its clients need Google Play services on the device).
// Reads the extras that the GeofencingClient stand-in puts into the app's PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_IDS = "com.google.android.gms.location.geofence_ids";
    static final String EXTRA_CIRCLES = "com.google.android.gms.location.geofence_circles";
    static final String EXTRA_TYPES = "com.google.android.gms.location.geofence_types";
    static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int transition;
    private final List<Geofence> geofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int transition, List<Geofence> geofences, Location triggeringLocation) {
        this.transition = transition;
        this.geofences = geofences;
        this.triggeringLocation = triggeringLocation;
    }

    /** Null when the intent carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) return null;
        String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
        double[] circles = intent.getDoubleArrayExtra(EXTRA_CIRCLES);
        int[] types = intent.getIntArrayExtra(EXTRA_TYPES);
        List<Geofence> geofences = new ArrayList<>();
        for (int i = 0; ids != null && circles != null && types != null && i < ids.length; i++) {
            geofences.add(new Geofence.Circle(ids[i], types[i], circles[3 * i], circles[3 * i + 1], (float) circles[3 * i + 2], Geofence.NEVER_EXPIRE));
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), geofences, intent.getParcelableExtra(EXTRA_LOCATION));
    }

    static Intent toIntent(int transition, List<Geofence> geofences, Location location) {
        String[] ids = new String[geofences.size()];
        double[] circles = new double[3 * geofences.size()];
        int[] types = new int[geofences.size()];
        for (int i = 0; i < ids.length; i++) {
            Geofence g = geofences.get(i);
            ids[i] = g.getRequestId();
            circles[3 * i] = g.getLatitude();
            circles[3 * i + 1] = g.getLongitude();
            circles[3 * i + 2] = g.getRadius();
            types[i] = g.getTransitionTypes();
        }
        return new Intent().putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_IDS, ids).putExtra(EXTRA_CIRCLES, circles)
                .putExtra(EXTRA_TYPES, types).putExtra(EXTRA_LOCATION, location);
    }

    /**
     * Always false and a fixed -1 in this stub, whereas the real class reads an error code from
     * the intent's extras and reports an error whenever that code is not -1.
     */
    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
