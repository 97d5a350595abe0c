package io.realm;

import nl.syvemex.passenger.model.reports.DateCriteria;
import nl.syvemex.passenger.model.reports.PlacesCriteria;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;

/**
 * Accessors the Realm proxy implements for each persisted field. The lists are raw RealmList, so
 * element types are not checked at compile time, and tagged may be null.
 */
public interface ReportCriteriaProxyInterface {
    public DateCriteria realmGet$dates();
    public void realmSet$dates(DateCriteria value);
    public RealmList realmGet$display_fields();
    public void realmSet$display_fields(RealmList value);
    public RealmList realmGet$status();
    public void realmSet$status(RealmList value);
    public RealmList realmGet$tags();
    public void realmSet$tags(RealmList value);
    public Boolean realmGet$tagged();
    public void realmSet$tagged(Boolean value);
    public RealmList realmGet$travel_modes();
    public void realmSet$travel_modes(RealmList value);
    public VehiclesCriteria realmGet$vehicles();
    public void realmSet$vehicles(VehiclesCriteria value);
    public PlacesCriteria realmGet$places();
    public void realmSet$places(PlacesCriteria value);
}
