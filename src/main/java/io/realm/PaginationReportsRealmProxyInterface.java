/*
 * Declares a realmGet$ and realmSet$ pair for each of ten fields, each pair named after the field
 * it reads or writes.
 */
package io.realm;

/**
 * Accessors of the persisted fields of PaginationReports, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PaginationReportsRealmProxyInterface {
    String realmGet$next();

    void realmSet$next(String value);

    String realmGet$previous();

    void realmSet$previous(String value);

    /**
     * Boxed Integer and Long types let these fields hold null as well as a number.
     */
    Integer realmGet$page();

    void realmSet$page(Integer value);

    /**
     * The stats field holds a reference to a PSTripsStats object rather than a plain value.
     */
    nl.syvemex.passenger.model.trip.PSTripsStats realmGet$stats();

    void realmSet$stats(nl.syvemex.passenger.model.trip.PSTripsStats value);

    Integer realmGet$tabType();

    void realmSet$tabType(Integer value);

    Integer realmGet$teamID();

    void realmSet$teamID(Integer value);

    String realmGet$ownerID();

    void realmSet$ownerID(String value);

    String realmGet$pag_id();

    void realmSet$pag_id(String value);

    Long realmGet$lastUpdated();

    void realmSet$lastUpdated(Long value);

    RealmList<Integer> realmGet$reportIds();

    void realmSet$reportIds(RealmList<Integer> value);
}
