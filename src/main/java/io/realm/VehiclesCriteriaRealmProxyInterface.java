package io.realm;

/**
 * Accessors of the persisted fields of VehiclesCriteria, as Realm's build adds them to the model
 * and its proxy.
 */
public interface VehiclesCriteriaRealmProxyInterface {
    RealmList<Integer> realmGet$ids();

    void realmSet$ids(RealmList<Integer> value);
}
