/*
 * Vclass wraps a numeric vehicle class id in a Realm-stored object and answers questions about it
 * by comparing the id with VehicleClassType values.
 */
package nl.syvemex.passenger.model.vehicle;

import android.content.Context;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.VclassRealmProxyInterface;

import java.io.Serializable;

public class Vclass extends RealmObject implements Serializable, VclassRealmProxyInterface {

    /**
     * Stays 0 when the object is built with the no-argument constructor.
     */
    private int id;

    public Vclass(int idValue) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(idValue);
    }

    public Vclass() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public boolean isBicycle() {
        return realmGet$id() == VehicleClassType.BICYCLE.getValue();
    }

    /**
     * Any id other than PLANE's value yields true.
     */
    public boolean isNotAirplane() {
        return realmGet$id() != VehicleClassType.PLANE.getValue();
    }

    /**
     * The id is mapped to a VehicleClassType through its Companion, and that type's localized text
     * is read with the given Context.
     */
    public String localizedName(Context ctx) {
        return VehicleClassType.Companion.fromValue(realmGet$id()).localized(ctx);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
