package io.realm;

/**
 * Accessors of the persisted fields of Polyline, as Realm's build adds them to the model
 * and its proxy.
 */
public interface p2 {
    String realmGet$points();

    void realmSet$points(String value);
}
