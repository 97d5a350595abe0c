/*
 * Realm model holding three fuel efficiency figures, city, highway and combined, as doubles. Its
 * getters, setters and realmGet$/realmSet$ accessors all read and write the same three fields.
 */
package nl.syvemex.passenger.model.vehicle;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class FuelEfficiency extends RealmObject implements Serializable {
    private double city;
    private double combined;
    private double highway;

    /**
     * Leaves all three figures at 0.0.
     */
    public FuelEfficiency() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Arguments run city, highway, combined, unlike the field order, so combined is the last
     * argument.
     */
    public FuelEfficiency(double city, double highway, double combined) {
        this.city = city;
        this.highway = highway;
        this.combined = combined;
    }

    public double getCity() {
        return city;
    }

    public double getCombined() {
        return combined;
    }

    public double getHighway() {
        return highway;
    }

    public void setCity(double city) {
        this.city = city;
    }

    public void setCombined(double combined) {
        this.combined = combined;
    }

    public void setHighway(double highway) {
        this.highway = highway;
    }

    /**
     * Same fields as the getters and setters above, so either set of methods can be used.
     */
    public double realmGet$city() {
        return city;
    }

    public void realmSet$city(double value) {
        this.city = value;
    }

    public double realmGet$combined() {
        return combined;
    }

    public void realmSet$combined(double value) {
        this.combined = value;
    }

    public double realmGet$highway() {
        return highway;
    }

    public void realmSet$highway(double value) {
        this.highway = value;
    }
}
