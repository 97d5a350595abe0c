/*
 * Declares accessors for a trip count record: a primitive int id and count, an owner link and a
 * detail_url string.
 */
package io.realm;

import nl.syvemex.passenger.model.Owner_data;

public interface TripCountRealmInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Owner_data realmGet$owner();
    public void realmSet$owner(Owner_data value);
    public int realmGet$trip_count();
    public void realmSet$trip_count(int value);
    public String realmGet$detail_url();
    public void realmSet$detail_url(String value);
}
