package io.realm;

/**
 * Accessors of the persisted fields of PlacesCriteria, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PlacesCriteriaRealmProxyInterface {
    RealmList<Integer> realmGet$from();

    void realmSet$from(RealmList<Integer> value);

    RealmList<Integer> realmGet$to();

    void realmSet$to(RealmList<Integer> value);
}
