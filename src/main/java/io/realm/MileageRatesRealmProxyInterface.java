/*
 * Declares a getter and setter for each MileageRates property. Each setter takes the same type
 * that its getter returns. Links, lists and scalars are all reached through these pairs.
 */
package io.realm;

/**
 * Accessors of the persisted fields of MileageRates, as Realm's build adds them to the model
 * and its proxy.
 */
public interface MileageRatesRealmProxyInterface {
    String realmGet$country();

    void realmSet$country(String value);

    String realmGet$currency();

    void realmSet$currency(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$distance_timeframe();

    void realmSet$distance_timeframe(String value);

    /**
     * The id is a primitive int, so it cannot hold null, unlike visibility.
     */
    int realmGet$id();

    void realmSet$id(int value);

    float realmGet$max_value();

    void realmSet$max_value(float value);

    float realmGet$min_value();

    void realmSet$min_value(float value);

    String realmGet$name();

    void realmSet$name(String value);

    /**
     * The owner is a link to another model object, not a copied value.
     */
    nl.syvemex.passenger.model.Owner_data realmGet$owner();

    void realmSet$owner(nl.syvemex.passenger.model.Owner_data value);

    boolean realmGet$progressive();

    void realmSet$progressive(boolean value);

    String realmGet$reference_link();

    void realmSet$reference_link(String value);

    /**
     * The rules are held in a RealmList of linked Rules objects.
     */
    RealmList<nl.syvemex.passenger.model.mileage.Rules> realmGet$rules();

    void realmSet$rules(RealmList<nl.syvemex.passenger.model.mileage.Rules> value);

    /**
     * Typed as RealmResults, Realm's query-result type, rather than a RealmList like rules.
     */
    RealmResults<nl.syvemex.passenger.model.vehicle.UserVehicle> realmGet$userVehicles();

    void realmSet$userVehicles(RealmResults<nl.syvemex.passenger.model.vehicle.UserVehicle> value);

    String realmGet$tag();

    void realmSet$tag(String value);

    nl.syvemex.passenger.model.teams.Team realmGet$team();

    void realmSet$team(nl.syvemex.passenger.model.teams.Team value);

    boolean realmGet$total_distance_dependent();

    void realmSet$total_distance_dependent(boolean value);

    String realmGet$travel_mode();

    void realmSet$travel_mode(String value);

    String realmGet$unit();

    void realmSet$unit(String value);

    boolean realmGet$vehicle_specific();

    void realmSet$vehicle_specific(boolean value);

    /**
     * The vehicle ids are plain Integer values in a RealmList, not links to vehicle objects.
     */
    RealmList<Integer> realmGet$vehicle_ids();

    void realmSet$vehicle_ids(RealmList<Integer> value);

    /**
     * The boxed Integer lets visibility be null.
     */
    Integer realmGet$visibility();

    void realmSet$visibility(Integer value);
}
