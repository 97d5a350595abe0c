/*
 * Stores a position fix in Realm: a CoordLocation plus accuracy, speed, timestamp, an address and
 * a visibility flag. It converts to and from the platform android.location.Location and the Maps
 * LatLng. Three constructors fill it from raw coordinates, from another RealmLocation or from a
 * platform Location. The CoordLocation is treated as owned: cascadeDelete deletes it along with
 * this object, and setLocation deletes the old one before storing a replacement.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmLocationRealmProxyInterface;

import java.io.Serializable;

public class RealmLocation extends RealmObject implements RealmLocationRealmProxyInterface, Serializable {
    private float accuracy;
    private String address;
    private boolean is_visible;
    private CoordLocation location;
    private float speed;
    private long timestamp;

    public RealmLocation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Longitude is passed before latitude to CoordLocation, the same order the platform-Location
     * constructor uses. Accuracy and speed stay at 0.
     */
    public RealmLocation(double lat, double lng, long time, String address, boolean is_visible) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$location(new CoordLocation(lng, lat));
        realmSet$address(address);
        realmSet$timestamp(time);
        realmSet$is_visible(is_visible);
    }

    public RealmLocation(RealmLocation nowLocation) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // No new CoordLocation is created: the object returned by nowLocation.getLocation() is
        // stored as is. Both instances can therefore end up referring to the same location, which
        // either one's cascadeDelete or setLocation would delete.
        realmSet$location(nowLocation.getLocation());
        realmSet$timestamp(nowLocation.getTimestamp());
        realmSet$address(nowLocation.getAddress());
        realmSet$is_visible(nowLocation.is_visible());
        realmSet$accuracy(nowLocation.getAccuracy());
        realmSet$speed(nowLocation.getSpeed());
    }

    public RealmLocation(android.location.Location nowLocation) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A platform Location has no address or visibility, so address stays null and is_visible
        // stays false.
        realmSet$location(new CoordLocation(nowLocation.getLongitude(), nowLocation.getLatitude()));
        realmSet$timestamp(nowLocation.getTime());
        realmSet$accuracy(nowLocation.getAccuracy());
        realmSet$speed(nowLocation.getSpeed());
    }

    public void cascadeDelete() {
        // An unmanaged instance has no stored rows, so the call does nothing.
        if (!isManaged()) return;

        if (realmGet$location() != null) {
            realmGet$location().deleteFromRealm();
        }
        this.deleteFromRealm();
    }

    public float getAccuracy() {
        return realmGet$accuracy();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public LatLng getLatLng() {
        // Delegates to CoordLocation.latLng, so a location must be set before this is called.
        return realmGet$location().latLng();
    }

    public CoordLocation getLocation() {
        return realmGet$location();
    }

    public android.location.Location getLocationObject() {
        // Builds a new platform Location on each call with an empty provider string. Address and
        // visibility are not carried over, and a location must be set.
        android.location.Location locationObject = new android.location.Location("");
        locationObject.setLatitude(realmGet$location().getLat());
        locationObject.setLongitude(realmGet$location().getLng());
        locationObject.setTime(getTimestamp());
        locationObject.setAccuracy(getAccuracy());
        locationObject.setSpeed(getSpeed());
        return locationObject;
    }

    public float getSpeed() {
        return realmGet$speed();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public boolean is_visible() {
        return realmGet$is_visible();
    }

    public float realmGet$accuracy() {
        return this.accuracy;
    }

    public String realmGet$address() {
        return this.address;
    }

    public boolean realmGet$is_visible() {
        return this.is_visible;
    }

    public CoordLocation realmGet$location() {
        return this.location;
    }

    public float realmGet$speed() {
        return this.speed;
    }

    public long realmGet$timestamp() {
        return this.timestamp;
    }

    public void realmSet$accuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void realmSet$address(String address) {
        this.address = address;
    }

    public void realmSet$is_visible(boolean is_visible) {
        this.is_visible = is_visible;
    }

    public void realmSet$location(CoordLocation coordLocation) {
        this.location = coordLocation;
    }

    public void realmSet$speed(float speed) {
        this.speed = speed;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAccuracy(float accuracy) {
        realmSet$accuracy(accuracy);
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setIs_visible(boolean is_visible) {
        realmSet$is_visible(is_visible);
    }

    public void setLocation(CoordLocation location) {
        // The previous CoordLocation is deleted from Realm before the new one is stored, so its
        // row is not left behind and the old object must not be used afterwards.
        if (realmGet$location() != null) {
            realmGet$location().deleteFromRealm();
        }
        realmSet$location(location);
    }

    public void setSpeed(float speed) {
        realmSet$speed(speed);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }
}
