package io.realm;

/**
 * Accessors of the persisted fields of Duration, as Realm's build adds them to the model
 * and its proxy.
 */
public interface nl_syvemex_passenger_model_tracking_DurationRealmProxyInterface {
    String realmGet$text();

    void realmSet$text(String value);

    int realmGet$value();

    void realmSet$value(int value);
}
