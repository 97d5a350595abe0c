// Stand-in for Google Play services Location's Priority (play-services-location is not used: its clients need Google Play services on the device).
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
