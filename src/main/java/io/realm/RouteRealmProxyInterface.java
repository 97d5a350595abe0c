/*
 * Declares a getter and a setter for each of ten route properties, and each setter takes the same
 * type its getter returns. Addresses are plain strings, times, distance, duration and locations
 * are single objects, and legs and steps are RealmList collections.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.trip.RouteTime;

/**
 * Getter and setter per property. The links return model objects.
 */
public interface RouteRealmProxyInterface {
    RouteTime realmGet$arrival_time();

    RouteTime realmGet$departure_time();

    Distance realmGet$distance();

    Duration realmGet$duration();

    String realmGet$end_address();

    CoordLocation realmGet$end_location();

    /**
     * Leg is named by its full package here because it is not among the imports.
     */
    RealmList<nl.syvemex.passenger.model.tracking.Leg> realmGet$legs();

    String realmGet$start_address();

    CoordLocation realmGet$start_location();

    /**
     * Step is likewise named by its full package, since only RouteTime is imported from the trip
     * package.
     */
    RealmList<nl.syvemex.passenger.model.trip.Step> realmGet$steps();

    void realmSet$arrival_time(RouteTime arrivalTime);

    void realmSet$departure_time(RouteTime departureTime);

    void realmSet$distance(Distance distance);

    void realmSet$duration(Duration duration);

    void realmSet$end_address(String endAddress);

    void realmSet$end_location(CoordLocation endLocation);

    void realmSet$legs(RealmList<nl.syvemex.passenger.model.tracking.Leg> legs);

    void realmSet$start_address(String startAddress);

    void realmSet$start_location(CoordLocation startLocation);

    void realmSet$steps(RealmList<nl.syvemex.passenger.model.trip.Step> steps);
}
