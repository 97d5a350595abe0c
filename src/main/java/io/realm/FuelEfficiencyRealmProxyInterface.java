package io.realm;

/**
 * Accessors of the persisted fields of FuelEfficiency, as Realm's build adds them to the model
 * and its proxy.
 */
public interface FuelEfficiencyRealmProxyInterface {
    double realmGet$city();

    void realmSet$city(double value);

    double realmGet$combined();

    void realmSet$combined(double value);

    double realmGet$highway();

    void realmSet$highway(double value);
}
