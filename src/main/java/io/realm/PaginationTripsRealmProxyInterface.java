/*
 * Declares get and set accessor pairs for ten persisted properties of a paginated trip record,
 * which a proxy class implements to read and write them. Each setter takes the same type its
 * getter returns.
 */
package io.realm;

import nl.syvemex.passenger.model.trip.PSTripsStats;

/**
 * All scalar fields are wrapper or String types and may be null.
 */
public interface PaginationTripsRealmProxyInterface {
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
    /**
     * Both list properties hold trip IDs as plain strings, not trip objects. stats is the only
     * property whose type is another class.
     */
    public RealmList<String> realmGet$tripIdsAll();
    public void realmSet$tripIdsAll(RealmList<String> value);
    public RealmList<String> realmGet$tripIdsUnclassified();
    public void realmSet$tripIdsUnclassified(RealmList<String> value);
}
