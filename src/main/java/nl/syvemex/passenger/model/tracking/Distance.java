/*
 * Holds a distance as display text plus an integer value, stored as a Realm object and exposed to
 * Gson field by field.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.DistanceRealmProxyInterface;

import java.io.Serializable;

@JsonIgnoreProperties({"realm", "schema"})
public class Distance extends RealmObject implements Serializable, DistanceRealmProxyInterface {

    @Expose
    private String text;
    @Expose
    private int value;

    // When this instance is a Realm proxy subclass, it receives its object context here before any
    // accessor runs.
    public Distance() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Getters and setters route through the realmGet$/realmSet$ accessors, so a proxy subclass can
    // redirect them to the stored record.
    public String getText() {
        return realmGet$text();
    }

    public int getValue() {
        return realmGet$value();
    }

    /*
     * REALM
     */
    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public int realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$text(String value) {
        this.text = value;
    }

    @Override
    public void realmSet$value(int value) {
        this.value = value;
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setValue(int value) {
        realmSet$value(value);
    }
}
