package io.realm;

/**
 * Accessors of the persisted fields of Location, as Realm's build adds them to the model
 * and its proxy.
 */
public interface LocationRealmProxyInterface {
    double realmGet$lat();

    void realmSet$lat(double value);

    double realmGet$lng();

    void realmSet$lng(double value);

    long realmGet$timestamp();

    void realmSet$timestamp(long value);
}
