package io.realm;

/**
 * Accessors of the persisted fields of PSTripCacheableProperties, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PSTripCacheablePropertiesRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer value);

    Float realmGet$mileageExpensesValue();

    void realmSet$mileageExpensesValue(Float value);

    RealmList<String> realmGet$tagNames();

    void realmSet$tagNames(RealmList<String> value);

    RealmList<Integer> realmGet$userVehicleIds();

    void realmSet$userVehicleIds(RealmList<Integer> value);

    Integer realmGet$year();

    void realmSet$year(Integer value);
}
