// Stand-in for Google Play services Maps' Marker (play-services-maps is not used: its map needs Google Play services on the device).
// A marker kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Called back by the map that holds this marker. */
    public interface Owner {
        void onRemove(Object shape);

        void onInfoWindow(Marker marker, boolean shown);

        void onChange();
    }

    private final Owner owner;
    private LatLng position;
    private final String title, snippet;
    private final BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getIconResource() {
        return icon != null ? icon.resourceId : 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.onChange();
    }

    public void remove() {
        owner.onRemove(this);
    }

    public void showInfoWindow() {
        owner.onInfoWindow(this, true);
    }

    public void hideInfoWindow() {
        owner.onInfoWindow(this, false);
    }
}
