/*
 * Declares the get and set accessors for Planned_Route's single persisted link, polyline.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.Polyline;

public interface Planned_RouteRealmProxyInterface {
    Polyline realmGet$polyline();
    void realmSet$polyline(Polyline value);
}
