/*
 * Declares the get and set methods a Realm proxy supplies for a stored place record. The record
 * has several string fields, int fields and two boolean flags. It also has one linked coordinate
 * object and a list of linked address parts. Callers read and write these fields only through
 * these methods, so a managed proxy can send each access to its stored row.
 */
package io.realm;

import nl.syvemex.passenger.model.tracking.CoordLocation;

/**
 * Accessor pairs. The id is a String here. The int and boolean fields are primitives and can never
 * be null, unlike the String and link fields. location links a single CoordLocation.
 */
public interface DestinationRealmProxyInterface {
    /**
     * Each field has exactly one get method and one set method of the same type, named after the
     * field as it is stored.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public int realmGet$visited_count();
    public void realmSet$visited_count(int value);
    public int realmGet$last_used();
    public void realmSet$last_used(int value);
    public CoordLocation realmGet$location();
    public void realmSet$location(CoordLocation value);
    /**
     * address_components is a to-many link that holds a RealmList of AddressComponent objects,
     * where location holds at most one linked object.
     */
    public RealmList<nl.syvemex.passenger.model.planning.AddressComponent> realmGet$address_components();
    public void realmSet$address_components(RealmList<nl.syvemex.passenger.model.planning.AddressComponent> value);
    public String realmGet$reference();
    public void realmSet$reference(String value);
    public String realmGet$place_id();
    public void realmSet$place_id(String value);
    public int realmGet$timestamp();
    public void realmSet$timestamp(int value);
    public String realmGet$last_travel_mode();
    public void realmSet$last_travel_mode(String value);
    public int realmGet$num_trips_as_origin();
    public void realmSet$num_trips_as_origin(int value);
    public int realmGet$num_trips_as_destination();
    public void realmSet$num_trips_as_destination(int value);
    public String realmGet$provider();
    public void realmSet$provider(String value);
    public String realmGet$provider_id();
    public void realmSet$provider_id(String value);
    public boolean realmGet$is_favorite();
    public void realmSet$is_favorite(boolean value);
    public boolean realmGet$is_recent();
    public void realmSet$is_recent(boolean value);
}
