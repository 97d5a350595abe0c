/*
 * Declares the get and set pair for a Location-typed location field.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.Location;

public interface GeometryRealmProxyInterface {
    Location realmGet$location();
    void realmSet$location(Location value);
}
