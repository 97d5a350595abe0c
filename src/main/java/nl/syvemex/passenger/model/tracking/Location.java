/*
 * Stores a latitude and longitude point with a timestamp in Realm, created either empty or filled
 * through the three-argument constructor. lat and lng carry @Expose while timestamp does not. A
 * Gson instance set to honor only exposed fields therefore writes the coordinates and leaves the
 * timestamp out.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.LocationRealmProxyInterface;

import java.io.Serializable;

@JsonIgnoreProperties({"realm", "schema"})
public class Location extends RealmObject implements LocationRealmProxyInterface, Serializable {
    @Expose
    private double lat;
    @Expose
    private double lng;
    // Without @Expose, this field is skipped by a Gson instance that serializes only exposed
    // fields.
    private long timestamp;

    public Location() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Location(double lat, double lng, long timestamp) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The constructor assigns through realmSet$ rather than the fields directly, so a proxy
        // instance stores the values through Realm.
        realmSet$lat(lat);
        realmSet$lng(lng);
        realmSet$timestamp(timestamp);
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLng() {
        return realmGet$lng();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lng() {
        return lng;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lng(double lng) {
        this.lng = lng;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public void setLng(double lng) {
        realmSet$lng(lng);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }
}
