package io.realm;

/**
 * Accessors of the persisted fields of CoordLocation, as Realm's build adds them to the model
 * and its proxy.
 */
public interface nl_syvemex_passenger_model_tracking_CoordLocationRealmProxyInterface {
    double realmGet$lat();

    void realmSet$lat(double value);

    double realmGet$lng();

    void realmSet$lng(double value);
}
