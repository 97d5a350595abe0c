package io.realm;

/**
 * Accessors of the persisted fields of Line, as Realm's build adds them to the model
 * and its proxy.
 */
public interface LineRealmProxyInterface {
    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$short_name();

    void realmSet$short_name(String value);

    String realmGet$url();

    void realmSet$url(String value);

    nl.syvemex.passenger.model.tracking.LineVehicle realmGet$vehicle();

    void realmSet$vehicle(nl.syvemex.passenger.model.tracking.LineVehicle value);
}
