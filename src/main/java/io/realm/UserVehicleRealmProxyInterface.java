/*
 * Declares one realmGet$/realmSet$ pair for each of nineteen UserVehicle properties, and each
 * setter takes the same type its getter returns.
 */
package io.realm;

/**
 * Accessors of the persisted fields of UserVehicle, as Realm's build adds them to the model
 * and its proxy.
 */
public interface UserVehicleRealmProxyInterface {
    nl.syvemex.passenger.model.vehicle.Vehicle realmGet$vehicle();

    void realmSet$vehicle(nl.syvemex.passenger.model.vehicle.Vehicle value);

    String realmGet$image();

    void realmSet$image(String value);

    String realmGet$country();

    void realmSet$country(String value);

    /**
     * hidden is a primitive boolean, so it can never be null.
     */
    boolean realmGet$hidden();

    void realmSet$hidden(boolean value);

    /**
     * id and last_trip_id are primitive ints and can never be null.
     */
    int realmGet$id();

    void realmSet$id(int value);

    nl.syvemex.passenger.model.Owner_data realmGet$owner();

    void realmSet$owner(nl.syvemex.passenger.model.Owner_data value);

    nl.syvemex.passenger.model.vehicle.BeaconDevice realmGet$beacon();

    void realmSet$beacon(nl.syvemex.passenger.model.vehicle.BeaconDevice value);

    int realmGet$last_trip_id();

    void realmSet$last_trip_id(int value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$last_used();

    void realmSet$last_used(String value);

    String realmGet$license();

    void realmSet$license(String value);

    String realmGet$state();

    void realmSet$state(String value);

    String realmGet$travel_mode();

    void realmSet$travel_mode(String value);

    nl.syvemex.passenger.model.vehicle.StatsUserVehicle realmGet$stats();

    void realmSet$stats(nl.syvemex.passenger.model.vehicle.StatsUserVehicle value);

    /**
     * Vclass is the model whose proxy stores only an integer id.
     */
    nl.syvemex.passenger.model.vehicle.Vclass realmGet$vclass();

    void realmSet$vclass(nl.syvemex.passenger.model.vehicle.Vclass value);

    nl.syvemex.passenger.model.vehicle.Odometer realmGet$odometer();

    void realmSet$odometer(nl.syvemex.passenger.model.vehicle.Odometer value);

    /**
     * designation is a boxed Integer, so unlike id and last_trip_id it may be null.
     */
    Integer realmGet$designation();

    void realmSet$designation(Integer value);

    /**
     * mileage_rates and drivers are RealmLists of model objects; the other model-typed properties
     * hold one object each.
     */
    RealmList<nl.syvemex.passenger.model.mileage.MileageRates> realmGet$mileage_rates();

    void realmSet$mileage_rates(RealmList<nl.syvemex.passenger.model.mileage.MileageRates> value);

    RealmList<nl.syvemex.passenger.model.PSUser> realmGet$drivers();

    void realmSet$drivers(RealmList<nl.syvemex.passenger.model.PSUser> value);
}
