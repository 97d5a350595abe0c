package io.realm;

/**
 * Accessors of the persisted fields of AutoSubmit, as Realm's build adds them to the model
 * and its proxy.
 */
public interface AutoSubmitRealmProxyInterface {
    String realmGet$unit();

    void realmSet$unit(String value);

    Integer realmGet$value();

    void realmSet$value(Integer value);
}
