/*
 * Wraps the Location of a place result as a Realm object. Its single field is exposed to Gson and
 * read and written through realmGet$/realmSet$, so a proxy subclass can redirect access to
 * storage.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.GeometryRealmProxyInterface;

import java.io.Serializable;

public class Geometry extends RealmObject implements Serializable, GeometryRealmProxyInterface {

    /**
     * Location here is this package's own type, not android.location.Location.
     */
    @Expose
    private Location location;

    public Geometry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Location getLocation() {
        return realmGet$location();
    }

    /*
     * REALM
     */
    @Override
    public Location realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(Location location) {
        this.location = location;
    }

    public void setLocation(Location location) {
        realmSet$location(location);
    }
}
