/*
 * Plain holder, not stored in Realm, for one trip step's travel mode, route and vehicle, set
 * together by the constructor or one at a time by the setters. Java serialization writes route
 * along with the step, so a non-null Route must itself be serializable for that to succeed.
 */
package nl.syvemex.passenger.model.trip;

import java.io.Serializable;

public class TripStepNonRealm implements Serializable {

    private String travel_mode;
    private Route route;
    private String vehicle;

    public TripStepNonRealm(String travel_mode, Route route, String vehicle) {
        this.travel_mode = travel_mode;
        this.route = route;
        this.vehicle = vehicle;
    }

    public Route getRoute() {
        return route;
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
