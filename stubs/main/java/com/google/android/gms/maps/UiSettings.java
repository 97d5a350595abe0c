// Stand-in for Google Play services Maps' UiSettings (play-services-maps is not used: its map needs Google Play services on the device).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true, scrollGesturesEnabled = true, compassEnabled = true,
            zoomControlsEnabled, mapToolbarEnabled = true;

    /**
     * These setters only store the flag and change no map controls themselves, unlike the real
     * settings, which show or hide the map's buttons and gestures.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
