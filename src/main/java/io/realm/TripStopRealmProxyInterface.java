package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;

/**
 * Accessors implemented by TripStopRealmProxy. Both times are boxed Integers that can be null, while id is a
 * primitive int.
 */
public interface TripStopRealmProxyInterface {
    public Integer realmGet$arrival_time();
    public void realmSet$arrival_time(Integer value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public Integer realmGet$departure_time();
    public void realmSet$departure_time(Integer value);
    public Destination realmGet$place();
    public void realmSet$place(Destination value);
    public CoordLocation realmGet$location();
    public void realmSet$location(CoordLocation value);
}
