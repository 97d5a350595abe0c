// Stand-in for Google Play services Location's LocationCallback (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
