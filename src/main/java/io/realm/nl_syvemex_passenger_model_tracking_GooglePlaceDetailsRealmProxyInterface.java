/*
 * Declares a getter and setter pair for each persisted field of a place's details: eight text
 * fields, a list of address components from the planning model and one linked geometry object.
 */
package io.realm;

/**
 * Accessors of the persisted fields of GooglePlaceDetails, as Realm's build adds them to the model
 * and its proxy.
 */
public interface nl_syvemex_passenger_model_tracking_GooglePlaceDetailsRealmProxyInterface {
    String realmGet$place_id();

    void realmSet$place_id(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$formatted_address();

    void realmSet$formatted_address(String value);

    /**
     * The components are held as a RealmList of a model type from the planning package, not the
     * tracking package.
     */
    RealmList<nl.syvemex.passenger.model.planning.AddressComponent> realmGet$address_components();

    void realmSet$address_components(RealmList<nl.syvemex.passenger.model.planning.AddressComponent> value);

    String realmGet$reference();

    void realmSet$reference(String value);

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$url();

    void realmSet$url(String value);

    String realmGet$icon();

    void realmSet$icon(String value);

    /**
     * Geometry is a single linked object, unlike the list of address components above.
     */
    nl.syvemex.passenger.model.tracking.Geometry realmGet$geometry();

    void realmSet$geometry(nl.syvemex.passenger.model.tracking.Geometry value);
}
