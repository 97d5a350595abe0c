package io.realm;

/**
 * Accessors of the persisted fields of Customer, as Realm's build adds them to the model
 * and its proxy.
 */
public interface CustomerRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer value);
}
