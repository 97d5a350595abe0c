/*
 * Declares the accessor pairs Realm uses for a route step: an int id, distance, duration, start
 * and end coordinates, polyline, a travel mode string and transit details. Each of the eight
 * fields has one realmGet$ method and one realmSet$ method.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Polyline;
import nl.syvemex.passenger.model.trip.Transit_details;

public interface StepRealmProxyInterface {


    public int realmGet$id();
    public Distance realmGet$distance();
    public Duration realmGet$duration();
    public CoordLocation realmGet$end_location();
    public Polyline realmGet$polyline();
    public CoordLocation realmGet$start_location();
    public String realmGet$travel_mode();

    public Transit_details realmGet$transit_details();
    /**
     * The setters follow the same field order as the getters, and each takes the type its getter
     * returns.
     */
    public void realmSet$id(int id);
    public void realmSet$distance(Distance distance);
    public void realmSet$duration(Duration duration);
    public void realmSet$end_location(CoordLocation end_location);
    public void realmSet$polyline(Polyline polyline);
    public void realmSet$start_location(CoordLocation start_location);
    public void realmSet$travel_mode(String travel_mode);
    public void realmSet$transit_details(Transit_details transit_details);
}
