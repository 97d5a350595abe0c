// Stand-in for Google Play services Maps' BitmapDescriptor (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** The drawable resource the marker icon comes from. */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
