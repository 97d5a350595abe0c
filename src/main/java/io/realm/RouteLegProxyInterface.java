/*
 * Declares the get and set pairs a Realm proxy provides for one route leg: its ordered list of
 * steps, arrival and departure times, distance and duration, and each end of the leg given as both
 * an address string and a coordinate location.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.trip.RouteTime;

/**
 * Accessors the Realm proxy implements for each persisted field of a route leg. Address
 * strings may be null.
 */
public interface RouteLegProxyInterface {
    /**
     * Steps are held as a RealmList of model objects, the only list among these fields.
     */
    public RealmList<nl.syvemex.passenger.model.trip.Step> realmGet$steps();
    public void realmSet$steps(RealmList<nl.syvemex.passenger.model.trip.Step> value);
    public RouteTime realmGet$arrival_time();
    public void realmSet$arrival_time(RouteTime value);
    public RouteTime realmGet$departure_time();
    public void realmSet$departure_time(RouteTime value);
    public Distance realmGet$distance();
    public void realmSet$distance(Distance value);
    public Duration realmGet$duration();
    public void realmSet$duration(Duration value);
    public String realmGet$end_address();
    public void realmSet$end_address(String value);
    public CoordLocation realmGet$end_location();
    public void realmSet$end_location(CoordLocation value);
    public String realmGet$start_address();
    public void realmSet$start_address(String value);
    public CoordLocation realmGet$start_location();
    public void realmSet$start_location(CoordLocation value);
}
