/*
 * Links a request ID to a RealmLocation in Realm storage and can delete both together. The
 * location is owned by this record: cascadeDelete removes it through the location's own
 * cascadeDelete before removing this object.
 */
package nl.syvemex.passenger.model.tracking;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.GeofenceRealmLocationRealmProxyInterface;

import java.io.Serializable;

public class GeofenceRealmLocation
        extends RealmObject
        implements Serializable, GeofenceRealmLocationRealmProxyInterface {

    RealmLocation realmLocation;
    String requestID;

    public GeofenceRealmLocation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the request ID before the location; either one may be null here.
     */
    public GeofenceRealmLocation(String requestID, RealmLocation realmLocation) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$requestID(requestID);
        realmSet$realmLocation(realmLocation);
    }

    /**
     * Does nothing for an unmanaged instance, since there is no stored record to remove.
     */
    public void cascadeDelete() {
        if (!isManaged()) return;

        // The child is deleted first, because once this object is deleted its link can no longer
        // be read.
        if (realmGet$realmLocation() != null) {
            realmGet$realmLocation().cascadeDelete();
        }

        this.deleteFromRealm();
    }

    public RealmLocation getRealmLocation() {
        return realmGet$realmLocation();
    }

    public String getRequestID() {
        return realmGet$requestID();
    }

    public void setRealmLocation(RealmLocation realmLocation) {
        realmSet$realmLocation(realmLocation);
    }

    public void setRequestID(String requestID) {
        realmSet$requestID(requestID);
    }

    /*
     * REALM
     */
    @Override
    public RealmLocation realmGet$realmLocation() {
        return realmLocation;
    }

    @Override
    public String realmGet$requestID() {
        return requestID;
    }

    @Override
    public void realmSet$realmLocation(RealmLocation value) {
        realmLocation = value;
    }

    @Override
    public void realmSet$requestID(String value) {
        requestID = value;
    }
}
