/*
 * Carries the result of measuring a point against a line: the intersection point, the distance and
 * an index. It is a plain serializable holder with no Realm storage.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class DistanceToLineResponse implements Serializable {
    private LatLng intersection;
    private Double distance;
    private Double index;

    /**
     * The constructor takes primitive doubles, so distance and index start out non-null; only the
     * setters can make them null. The argument order is distance, then intersection, then index.
     */
    public DistanceToLineResponse(double distance, LatLng intersection, double index) {
        this.intersection = intersection;
        this.distance = distance;
        this.index = index;

    }

    public Double getDistance() {
        return distance;
    }

    public Double getIndex() {
        return index;
    }

    public LatLng getIntersection() {
        return intersection;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setIndex(Double index) {
        this.index = index;
    }

    public void setIntersection(LatLng intersection) {
        this.intersection = intersection;
    }

    @Override
    public String toString() {
        return "=============" + "int=" + intersection + ", d=" + distance + ", ind=" + index + '}';
    }
}
