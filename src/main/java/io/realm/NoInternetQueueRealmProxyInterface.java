/*
 * Declares a getter and setter pair for each of the thirteen persisted fields. The fields are
 * plain values (coordinates, a long time, indexes, strings) and links to other model types; an
 * implementing proxy reads and writes each field through its pair.
 */
package io.realm;

/**
 * Accessors of the persisted fields of NoInternetQueue, as Realm's build adds them to the model
 * and its proxy.
 */
public interface NoInternetQueueRealmProxyInterface {
    double realmGet$lat();

    void realmSet$lat(double value);

    double realmGet$lng();

    void realmSet$lng(double value);

    /**
     * The Integer type is boxed, unlike the double and long accessors, so this field,
     * locationUpdateToIndex and tripStepId can hold null.
     */
    Integer realmGet$locationUpdateFromIndex();

    void realmSet$locationUpdateFromIndex(Integer value);

    Integer realmGet$locationUpdateToIndex();

    void realmSet$locationUpdateToIndex(Integer value);

    String realmGet$nearestPlacesType();

    void realmSet$nearestPlacesType(String value);

    /**
     * This field, place and realmLocation hold references to other model objects rather than plain
     * values.
     */
    nl.syvemex.passenger.model.trip.Next_Step realmGet$nextStep();

    void realmSet$nextStep(nl.syvemex.passenger.model.trip.Next_Step value);

    String realmGet$params();

    void realmSet$params(String value);

    String realmGet$pitstopID();

    void realmSet$pitstopID(String value);

    nl.syvemex.passenger.model.tracking.Destination realmGet$place();

    void realmSet$place(nl.syvemex.passenger.model.tracking.Destination value);

    nl.syvemex.passenger.model.tracking.RealmLocation realmGet$realmLocation();

    void realmSet$realmLocation(nl.syvemex.passenger.model.tracking.RealmLocation value);

    long realmGet$time();

    void realmSet$time(long value);

    Integer realmGet$tripStepId();

    void realmSet$tripStepId(Integer value);

    String realmGet$type();

    void realmSet$type(String value);
}
