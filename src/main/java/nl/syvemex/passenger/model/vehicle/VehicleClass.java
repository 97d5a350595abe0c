/*
 * VehicleClass is a Realm-stored record of a co2 value, fc_city and fc_highway figures, an icon,
 * an id and a name. Each is reached through getters and setters that route through the
 * realmGet$/realmSet$ accessors a Realm proxy overrides. Unlike Vehicle and StatsUserVehicle, none
 * of its fields carries @Expose, and it has no cascadeDelete.
 */
package nl.syvemex.passenger.model.vehicle;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.VehicleClassRealmInterface;

import java.io.Serializable;

public class VehicleClass extends RealmObject implements Serializable, VehicleClassRealmInterface {

    /**
     * On an unmanaged instance these doubles stay 0.0 until a setter runs.
     */
    private double co2;
    private double fc_city;
    private double fc_highway;
    private String icon;
    /**
     * The id here is a String, unlike the int ids of Vclass and Vehicle.
     */
    private String id;
    private String name;

    /**
     * Only a no-argument constructor exists, so values are filled in afterwards through the
     * setters, or by Realm for a stored instance.
     */
    public VehicleClass() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getCo2() {
        return realmGet$co2();
    }

    public double getFc_city() {
        return realmGet$fc_city();
    }

    public double getFc_highway() {
        return realmGet$fc_highway();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public double realmGet$co2() {
        return co2;
    }

    @Override
    public double realmGet$fc_city() {
        return fc_city;
    }

    @Override
    public double realmGet$fc_highway() {
        return fc_highway;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$co2(double value) {
        this.co2 = value;
    }

    @Override
    public void realmSet$fc_city(double value) {
        this.fc_city = value;
    }

    @Override
    public void realmSet$fc_highway(double value) {
        this.fc_highway = value;
    }

    @Override
    public void realmSet$icon(String value) {
        this.icon = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    /**
     * Each setter writes through realmSet$, so on a managed instance it changes the stored row and
     * needs an open write transaction.
     */
    public void setCo2(double co2) {
        realmSet$co2(co2);
    }

    public void setFc_city(double fc_city) {
        realmSet$fc_city(fc_city);
    }

    public void setFc_highway(double fc_highway) {
        realmSet$fc_highway(fc_highway);
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
