package io.realm;

/**
 * Accessors of the persisted fields of ByTag, as Realm's build adds them to the model
 * and its proxy.
 */
public interface ByTagRealmProxyInterface {
    String realmGet$currency();

    void realmSet$currency(String value);

    long realmGet$distance();

    void realmSet$distance(long value);

    String realmGet$name();

    void realmSet$name(String value);

    float realmGet$value();

    void realmSet$value(float value);
}
