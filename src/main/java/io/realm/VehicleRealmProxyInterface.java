/*
 * Declares get and set accessor pairs for a vehicle's stored properties, each named realmGet$ or
 * realmSet$ followed by the property. Most text properties are Strings; id and year are ints,
 * user_defined is a boolean and fuel_efficiency is a FuelEfficiency reference.
 */
package io.realm;

import nl.syvemex.passenger.model.vehicle.FuelEfficiency;

public interface VehicleRealmProxyInterface {
    public String realmGet$_class();
    public void realmSet$_class(String value);
    public String realmGet$co2();
    public void realmSet$co2(String value);
    public String realmGet$displacement();
    public void realmSet$displacement(String value);
    public FuelEfficiency realmGet$fuel_efficiency();
    public void realmSet$fuel_efficiency(FuelEfficiency value);
    public String realmGet$fuel_type();
    public void realmSet$fuel_type(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$make();
    public void realmSet$make(String value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public String realmGet$transmission();
    public void realmSet$transmission(String value);
    public int realmGet$year();
    public void realmSet$year(int value);
    /**
     * images is the one list property, typed RealmList<String>; its setter takes a whole list.
     */
    public RealmList<String> realmGet$images();
    public void realmSet$images(RealmList<String> value);
    public boolean realmGet$user_defined();
    public void realmSet$user_defined(boolean value);
}
