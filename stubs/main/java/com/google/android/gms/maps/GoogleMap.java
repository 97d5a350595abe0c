// Stand-in for Google Play services Maps' GoogleMap (play-services-maps is not used: its map needs Google Play services on the
// device). The map keeps its markers, polylines, camera, padding and listeners; the SupportMapFragment stand-in draws them.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** The view that shows this map; told to redraw and to show or hide an info window. */
    interface Surface {
        int width();

        int height();

        float density();

        void redraw();

        void showInfoWindow(Marker marker, View window);
    }

    private final Surface surface;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapLongClickListener onMapLongClickListener;

    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void onRemove(Object shape) {
            if (markers.remove(shape) || polylines.remove(shape)) surface.redraw();
        }

        @Override
        public void onInfoWindow(Marker marker, boolean shown) {
            View window = null;
            if (shown && infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) window = infoWindowAdapter.getInfoContents(marker);
            }
            surface.showInfoWindow(marker, window);
        }

        @Override
        public void onChange() {
            surface.redraw();
        }
    };

    GoogleMap(Surface surface) {
        this.surface = surface;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(owner, options);
        markers.add(marker);
        surface.redraw();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(owner, options);
        polylines.add(polyline);
        surface.redraw();
        return polyline;
    }

    /** Removes every marker and polyline. */
    public final void clear() {
        markers.clear();
        polylines.clear();
        surface.showInfoWindow(null, null);
        surface.redraw();
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.move.apply(this, camera);
        surface.redraw();
    }

    public final void animateCamera(CameraUpdate update) {
        // The camera jumps at once, unlike Google Maps, which animates the move.
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // onFinish runs before this returns and durationMs is ignored, unlike Google Maps, which
        // animates over durationMs and calls back when the animation ends.
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, getViewWidth(), getViewHeight(), surface.density());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        // Padding is only stored for fit: Projection ignores it and no redraw follows, unlike
        // Google Maps, which moves the camera's centre into the padded area at once.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only a flag is kept, unlike Google Maps, which shows the location layer and throws
        // SecurityException without a location permission.
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        surface.redraw();
        // Always true, unlike Google Maps, which returns false when the style cannot be parsed.
        return true;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /** The markers on the map, in the order they were added. */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public final List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public final MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    void longClick(int x, int y) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
    }

    int getViewWidth() {
        return Math.max(surface.width(), 1);
    }

    int getViewHeight() {
        return Math.max(surface.height(), 1);
    }

    /** The camera that shows the bounds inside width x height pixels, less padding, centred in the map's padded area. */
    CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        int w = Math.max(width - paddingLeft - paddingRight - 2 * padding, 1);
        int h = Math.max(height - paddingTop - paddingBottom - 2 * padding, 1);
        double dx = Projection.mercatorX(bounds.northeast) - Projection.mercatorX(bounds.southwest);
        if (dx < 0) dx += 1.0;
        double dy = Projection.mercatorY(bounds.southwest) - Projection.mercatorY(bounds.northeast);
        double base = Projection.worldSize(0f, surface.density());
        double zx = dx > 0 ? Math.log(w / (dx * base)) / Math.log(2) : 21.0;
        double zy = dy > 0 ? Math.log(h / (dy * base)) / Math.log(2) : 21.0;
        float zoom = (float) Math.max(2.0, Math.min(21.0, Math.min(zx, zy)));
        return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
    }
}
