package io.realm;

/**
 * Accessors of the persisted fields of DateCriteria, as Realm's build adds them to the model
 * and its proxy.
 */
public interface DateCriteriaRealmProxyInterface {
    Long realmGet$end();

    void realmSet$end(Long value);

    Long realmGet$start();

    void realmSet$start(Long value);
}
