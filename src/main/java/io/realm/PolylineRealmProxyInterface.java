package io.realm;

/**
 * Accessors of the persisted fields of Polyline, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PolylineRealmProxyInterface {
    String realmGet$points();

    void realmSet$points(String value);
}
