package io.realm;

/**
 * Accessors of the persisted fields of Stats, as Realm's build adds them to the model
 * and its proxy.
 */
public interface StatsRealmProxyInterface {
    int realmGet$distance();

    void realmSet$distance(int value);

    int realmGet$elapsed();

    void realmSet$elapsed(int value);

    float realmGet$emissions();

    void realmSet$emissions(float value);
}
