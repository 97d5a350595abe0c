package io.realm;

/**
 * Accessors for the three String fields type, icon and name. LineVehicleRealmProxy implements them against the row.
 */
public interface LineVehicleRealmProxyInterface {

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$icon();

    void realmSet$icon(String value);

    String realmGet$name();

    void realmSet$name(String value);
}
