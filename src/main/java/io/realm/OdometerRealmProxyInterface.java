/*
 * Declares the Realm accessors for a Float current value and a RealmList of Entries, one getter
 * and one setter each.
 */
package io.realm;

public interface OdometerRealmProxyInterface {

    Float realmGet$current();

    void realmSet$current(Float value);

    RealmList<nl.syvemex.passenger.model.vehicle.Entries> realmGet$entries();

    void realmSet$entries(RealmList<nl.syvemex.passenger.model.vehicle.Entries> value);
}
