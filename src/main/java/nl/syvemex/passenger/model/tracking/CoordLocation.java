/*
 * Stores one latitude/longitude pair as a Realm object and converts it to and from an Android
 * Location, a Maps LatLng and a short text form. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors, so a Realm proxy subclass that overrides them reads and writes
 * the stored record instead of the plain fields.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.nl_syvemex_passenger_model_tracking_CoordLocationRealmProxyInterface;

import java.io.Serializable;

/**
 * Keeps Jackson from reading or writing properties named realm and schema.
 */
@JsonIgnoreProperties({"realm", "schema"})
public class CoordLocation
        extends RealmObject
        implements Serializable, nl_syvemex_passenger_model_tracking_CoordLocationRealmProxyInterface {

    @Expose
    private double lat;
    @Expose
    private double lng;

    public CoordLocation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Takes longitude first, then latitude, which is the reverse of the order that latLng() and
    // asString() use.
    public CoordLocation(double lng, double lat) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$lng(lng);
        realmSet$lat(lat);
    }

    public CoordLocation(android.location.Location location) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$lat(location.getLatitude());
        realmSet$lng(location.getLongitude());
    }

    public android.location.Location asLocation() {
        android.location.Location location = new android.location.Location("");
        location.setLatitude(getLat());
        location.setLongitude(getLng());

        return location;
    }

    public String asString() {
        // Latitude comes first, and each value is rounded to five decimals using the default
        // locale: lat 52.1234567 and lng 4.9 give "52.12346, 4.90000".
        return String.format("%.5f, %.5f", getLat(), getLng());
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLng() {
        return realmGet$lng();
    }

    public boolean hasValidLatLng() {
        // An exact 0 in either coordinate counts as unset, so (0.0, 4.9) is reported invalid even
        // though it is a real point.
        return realmGet$lat() != 0 && realmGet$lng() != 0;
    }

    public LatLng latLng() {
        return new LatLng(realmGet$lat(), realmGet$lng());
    }

    /*
     * REALM
     */
    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lng() {
        return lng;
    }

    @Override
    public void realmSet$lat(double value) {
        this.lat = value;
    }

    @Override
    public void realmSet$lng(double value) {
        this.lng = value;
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public void setLng(double lng) {
        realmSet$lng(lng);
    }
}
