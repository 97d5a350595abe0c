package io.realm;

/**
 * Accessors for current and entries. current is a boxed Float so it can be null.
 */
public interface l3 {

    Float realmGet$current();

    void realmSet$current(Float value);

    RealmList realmGet$entries();

    void realmSet$entries(RealmList value);
}
