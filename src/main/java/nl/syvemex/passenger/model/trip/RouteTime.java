/*
 * Stores one string value as a Realm object, read from JSON through its exposed field. Route holds
 * two of these as arrival and departure time and deletes the old one from Realm when a setter
 * replaces it.
 */
package nl.syvemex.passenger.model.trip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RouteTimeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

@JsonIgnoreProperties(value = { "realm", "schema"})
public class RouteTime extends RealmObject implements Serializable, RouteTimeRealmProxyInterface {

    @Expose
    private String value;

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public RouteTime () {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
