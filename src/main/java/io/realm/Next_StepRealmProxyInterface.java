package io.realm;

import nl.syvemex.passenger.model.trip.Route;

/**
 * Accessor pairs for route, travel_mode and vehicle. Next_StepRealmProxy implements them over a stored row.
 */
public interface Next_StepRealmProxyInterface {
    public Route realmGet$route();
    public void realmSet$route(Route value);
    public String realmGet$travel_mode();
    public void realmSet$travel_mode(String value);
    public String realmGet$vehicle();
    public void realmSet$vehicle(String value);
}
