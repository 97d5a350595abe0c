package io.realm;

/**
 * Accessors of the persisted fields of TDStop, as Realm's build adds them to the model
 * and its proxy.
 */
public interface TDStopRealmProxyInterface {
    nl.syvemex.passenger.model.tracking.Location realmGet$location();

    void realmSet$location(nl.syvemex.passenger.model.tracking.Location value);

    String realmGet$name();

    void realmSet$name(String value);
}
