// Stand-in for Google Play services Maps' OnMapReadyCallback (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
