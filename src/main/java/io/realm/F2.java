package io.realm;

import nl.syvemex.passenger.model.trip.PSTripsStats;

/**
 * All scalar fields are wrapper or String types and may be null. The two RealmList accessors use
 * the raw type, so their element types are not checked at compile time.
 */
public interface F2 {
    public Integer realmGet$page();
    public void realmSet$page(Integer value);
    public String realmGet$pag_id();
    public void realmSet$pag_id(String value);
    public String realmGet$next();
    public void realmSet$next(String value);
    public String realmGet$previous();
    public void realmSet$previous(String value);
    public Integer realmGet$reportID();
    public void realmSet$reportID(Integer value);
    public Integer realmGet$tabType();
    public void realmSet$tabType(Integer value);
    public Long realmGet$lastUpdated();
    public void realmSet$lastUpdated(Long value);
    public PSTripsStats realmGet$stats();
    public void realmSet$stats(PSTripsStats value);
    public RealmList realmGet$tripIdsAll();
    public void realmSet$tripIdsAll(RealmList value);
    public RealmList realmGet$tripIdsUnclassified();
    public void realmSet$tripIdsUnclassified(RealmList value);
}
