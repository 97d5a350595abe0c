// Stand-in for Google Play services Location's LocationServices (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context.getApplicationContext());
    }
}
