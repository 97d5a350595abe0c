// Stand-in for Google Play services Maps' Projection (play-services-maps is not used: its map needs Google Play services on the device).
// Web Mercator, 256 dp-sized tiles at zoom 0, as Google Maps uses.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * The camera's tilt and bearing and the map's padding play no part here, unlike Google Maps,
     * whose projection applies all three, so results match only a flat, north-up view centred on
     * the target.
     */
    public Point toScreenLocation(LatLng location) {
        double world = worldSize(camera.zoom, density);
        double x = (mercatorX(location) - mercatorX(camera.target)) * world + width / 2.0;
        double y = (mercatorY(location) - mercatorY(camera.target)) * world + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom, density);
        double mx = mercatorX(camera.target) + (point.x - width / 2.0) / world;
        double my = mercatorY(camera.target) + (point.y - height / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
