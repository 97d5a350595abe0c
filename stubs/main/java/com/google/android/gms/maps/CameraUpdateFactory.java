// Stand-in for Google Play services Maps' CameraUpdateFactory (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((map, current) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((map, current) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, current) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /** Fits the bounds into the map's view, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, current) -> map.fit(bounds, map.getViewWidth(), map.getViewHeight(), padding));
    }

    /** Fits the bounds into an area of width by height pixels, less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((map, current) -> map.fit(bounds, width, height, padding));
    }
}
