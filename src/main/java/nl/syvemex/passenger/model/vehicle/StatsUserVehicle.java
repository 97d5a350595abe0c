/*
 * StatsUserVehicle is a Realm-stored set of vehicle statistics: distance, moving time, trip count,
 * fuel consumption and a linked MileageExpenses record. Values pass through the
 * realmGet$/realmSet$ accessors, which a Realm proxy overrides to reach the stored row.
 * setMileage_expenses and cascadeDelete both delete the linked MileageExpenses from the Realm, so
 * that record is handled as owned by this one.
 */
package nl.syvemex.passenger.model.vehicle;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.nl_syvemex_passenger_model_vehicle_StatsUserVehicleRealmProxyInterface;

import java.io.Serializable;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

public class StatsUserVehicle extends RealmObject implements Serializable, nl_syvemex_passenger_model_vehicle_StatsUserVehicleRealmProxyInterface {

    @Expose
    private double distance;
    @Expose
    private double moving_time;
    @Expose
    private double number_of_trips;
    @Expose
    private float fuel_consumption;
    @Expose
    private MileageExpenses mileage_expenses;

    /**
     * Values are written with realmSet$ directly, so unlike setMileage_expenses no earlier
     * expenses record is deleted. The argument order is distance, fuel consumption, moving time,
     * trip count, expenses, which differs from the field order.
     */
    public StatsUserVehicle(double distanceValue , float fuel_consumptionValue , double movingTimeValue , double numberOfTripsValue , MileageExpenses mileageExpensesValue)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$distance(distanceValue);
        realmSet$fuel_consumption(fuel_consumptionValue);
        realmSet$moving_time(movingTimeValue);
        realmSet$number_of_trips(numberOfTripsValue);
        realmSet$mileage_expenses(mileageExpensesValue);

    }
    public StatsUserVehicle()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    public void cascadeDelete() {
        // deleteFromRealm is only allowed on managed objects, so an unmanaged instance is left
        // alone.
        if (!this.isManaged()) return;
        // The expenses are deleted first because this object's fields cannot be read after it is
        // deleted.
        if (this.getMileage_expenses() != null)
            this.getMileage_expenses().deleteFromRealm();
        this.deleteFromRealm();
    }
    public double getDistance() {
        return realmGet$distance();
    }

    public float getFuel_consumption() {
        return realmGet$fuel_consumption();
    }

    public MileageExpenses getMileage_expenses() {
        return realmGet$mileage_expenses();
    }

    public double getMoving_time() {
        return realmGet$moving_time();
    }

    public double getNumber_of_trips() {
        return realmGet$number_of_trips();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public void setFuel_consumption(float fuel_consumption) {
        realmSet$fuel_consumption(fuel_consumption);
    }

    /**
     * The delete needs a managed object inside a write transaction. For an unmanaged object only
     * the field is replaced, and a null argument clears the link.
     */
    public void setMileage_expenses(MileageExpenses mileage_expenses) {
        // For a managed object, the previous expenses record is deleted before it is replaced
        if (this.isManaged() && this.getMileage_expenses() != null)
            this.getMileage_expenses().deleteFromRealm();
        realmSet$mileage_expenses(mileage_expenses);
    }

    public void setMoving_time(double moving_time) {
        realmSet$moving_time(moving_time);
    }

    /**
     * number_of_trips is a double, so a count of 3 is stored as 3.0.
     */
    public void setNumber_of_trips(double number_of_trips) {
        realmSet$number_of_trips(number_of_trips);
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public float realmGet$fuel_consumption() {
        return fuel_consumption;
    }

    @Override
    public MileageExpenses realmGet$mileage_expenses() {
        return mileage_expenses;
    }

    @Override
    public double realmGet$moving_time() {
        return moving_time;
    }

    @Override
    public double realmGet$number_of_trips() {
        return number_of_trips;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$fuel_consumption(float fuel_consumption) {
        this.fuel_consumption = fuel_consumption;
    }

    @Override
    public void realmSet$mileage_expenses(MileageExpenses mileage_expenses) {
        this.mileage_expenses = mileage_expenses;
    }

    @Override
    public void realmSet$moving_time(double moving_time) {
        this.moving_time = moving_time;
    }

    @Override
    public void realmSet$number_of_trips(double number_of_trips) {
        this.number_of_trips = number_of_trips;
    }
}
