/*
 * Declares the get and set pairs a Realm proxy provides for report criteria: nested date, vehicle
 * and place criteria, string lists for display fields, statuses and travel modes, and a list of
 * tags.
 */
package io.realm;

import nl.syvemex.passenger.model.reports.DateCriteria;
import nl.syvemex.passenger.model.reports.PlacesCriteria;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;

/**
 * Accessors the Realm proxy implements for each persisted field; tagged may be null.
 */
public interface ReportCriteriaProxyInterface {
    public DateCriteria realmGet$dates();
    public void realmSet$dates(DateCriteria value);
    public RealmList<String> realmGet$display_fields();
    public void realmSet$display_fields(RealmList<String> value);
    public RealmList<String> realmGet$status();
    public void realmSet$status(RealmList<String> value);
    /**
     * Tags are model objects held in a RealmList, unlike the plain string lists around them.
     */
    public RealmList<nl.syvemex.passenger.model.Tag> realmGet$tags();
    public void realmSet$tags(RealmList<nl.syvemex.passenger.model.Tag> value);
    public Boolean realmGet$tagged();
    public void realmSet$tagged(Boolean value);
    public RealmList<String> realmGet$travel_modes();
    public void realmSet$travel_modes(RealmList<String> value);
    public VehiclesCriteria realmGet$vehicles();
    public void realmSet$vehicles(VehiclesCriteria value);
    public PlacesCriteria realmGet$places();
    public void realmSet$places(PlacesCriteria value);
}
