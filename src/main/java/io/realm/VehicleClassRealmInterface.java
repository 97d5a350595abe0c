/*
 * Declares the six accessor pairs of a vehicle class: string id, icon and name, and primitive
 * double co2, fc_city and fc_highway, which therefore cannot hold null.
 */
package io.realm;

public interface VehicleClassRealmInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public double realmGet$co2();
    public void realmSet$co2(double value);
    public double realmGet$fc_city();
    public void realmSet$fc_city(double value);
    public double realmGet$fc_highway();
    public void realmSet$fc_highway(double value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
