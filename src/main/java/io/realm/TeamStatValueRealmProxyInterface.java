package io.realm;

/**
 * Accessors of the persisted fields of TeamStatValue, as Realm's build adds them to the model
 * and its proxy.
 */
public interface TeamStatValueRealmProxyInterface {
    Float realmGet$value();

    void realmSet$value(Float value);

    Integer realmGet$total();

    void realmSet$total(Integer value);
}
