/*
 * Stores a transit line in Realm, with a name, short name, URL and an owned LineVehicle. The
 * public getters and setters go through the realmGet$ and realmSet$ accessors, so a Realm proxy
 * subclass can serve managed values in their place. cascadeDelete removes the vehicle along with
 * the line, because Realm does not delete referenced objects on its own.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.LineRealmProxyInterface;

import java.io.Serializable;

/**
 * Jackson skips the properties named realm and schema when it maps this object.
 */
@JsonIgnoreProperties({"realm", "schema"})
public class Line extends RealmObject implements LineRealmProxyInterface, Serializable {
    @Expose
    private String name;
    @Expose
    private String short_name;
    @Expose
    private String url;
    @Expose
    private LineVehicle vehicle;

    public Line() {
        // Only a Realm-generated proxy instance receives the object context; a plain new Line()
        // skips this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void cascadeDelete() {
        // An unmanaged line has no stored rows, so the call does nothing.
        if (!isManaged()) return;

        if (getVehicle() != null) {
            // The vehicle is deleted first, because once the line itself is deleted its vehicle
            // reference can no longer be read.
            getVehicle().deleteFromRealm();
        }
        this.deleteFromRealm();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getShort_name() {
        return realmGet$short_name();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public LineVehicle getVehicle() {
        return realmGet$vehicle();
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$short_name() {
        return short_name;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public LineVehicle realmGet$vehicle() {
        return vehicle;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$short_name(String short_name) {
        this.short_name = short_name;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$vehicle(LineVehicle lineVehicle) {
        vehicle = lineVehicle;
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setShort_name(String short_name) {
        realmSet$short_name(short_name);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setVehicle(LineVehicle vehicle) {
        realmSet$vehicle(vehicle);
    }
}
