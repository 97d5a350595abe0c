/*
 * Stores a named stop and its Location in Realm, both read from JSON through exposed fields.
 * cascadeDelete removes the location and then the stop, and does nothing for an unmanaged stop.
 */
package nl.syvemex.passenger.model.trip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.TDStopRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.Location;

@JsonIgnoreProperties(value = { "realm", "schema"})
public class TDStop extends RealmObject implements Serializable, TDStopRealmProxyInterface {
    
    @Expose
    private Location location;
    
    @Expose
    private String name;

    // The location is deleted first because it can no longer be reached through the stop once the
    // stop is deleted.
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (getLocation() != null) {
            this.getLocation().deleteFromRealm();
        }
        this.deleteFromRealm();
    }

    public Location getLocation() {
        return realmGet$location();
    }

    // Replaces the location without deleting the old one, unlike cascadeDelete, so the old
    // Location stays stored unless it is removed elsewhere.
    public void setLocation(Location location) {
        realmSet$location(location);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public TDStop() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Location realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$location(Location value) {
        this.location = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }
}
