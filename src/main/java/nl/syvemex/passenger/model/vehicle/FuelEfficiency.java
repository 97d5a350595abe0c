package nl.syvemex.passenger.model.vehicle;

import io.realm.RealmObject;

import java.io.Serializable;

public class FuelEfficiency extends RealmObject implements Serializable {
    private double city;
    private double combined;
    private double highway;

    public FuelEfficiency() {
    }

    /**
     * Arguments are city, highway, combined, which is not the field order. All three are doubles,
     * so swapping highway and combined still compiles.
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
}
