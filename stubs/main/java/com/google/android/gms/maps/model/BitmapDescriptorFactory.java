// Stand-in for Google Play services Maps' BitmapDescriptorFactory (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
