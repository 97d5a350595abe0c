/*
 * Declares the getter and setter pairs for a request ID string and a linked RealmLocation object.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.RealmLocation;

public interface GeofenceRealmLocationRealmProxyInterface {
    public String realmGet$requestID();
    public void realmSet$requestID(String value);
    public RealmLocation realmGet$realmLocation();
    public void realmSet$realmLocation(RealmLocation value);
}
