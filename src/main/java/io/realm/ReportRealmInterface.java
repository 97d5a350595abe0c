/*
 * Declares a getter and setter pair for each stored field of a report. The fields are scalar
 * values, single links to ReportExpenses, Criteria, Owner_data and Team objects, and three
 * RealmList fields. Every setter takes the same type that its getter returns.
 */
package io.realm;

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.ReportExpenses;
import nl.syvemex.passenger.model.teams.Team;

public interface ReportRealmInterface {
    /**
     * The numeric and flag fields use the Integer, Long and Boolean wrappers rather than
     * primitives, so each of them can hold null.
     */
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public Integer realmGet$owner_id();
    public void realmSet$owner_id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Integer realmGet$trips();
    public void realmSet$trips(Integer value);
    public Long realmGet$distance();
    public void realmSet$distance(Long value);
    public Boolean realmGet$enabled();
    public void realmSet$enabled(Boolean value);
    public Boolean realmGet$aggregate();
    public void realmSet$aggregate(Boolean value);
    public ReportExpenses realmGet$expenses();
    public void realmSet$expenses(ReportExpenses value);
    public Criteria realmGet$criteria();
    public void realmSet$criteria(Criteria value);
    public Owner_data realmGet$owner();
    public void realmSet$owner(Owner_data value);
    public Team realmGet$team();
    public void realmSet$team(Team value);
    /**
     * frequency lists plain strings, while paginationTrips and history below list linked model
     * objects.
     */
    public RealmList<String> realmGet$frequency();
    public void realmSet$frequency(RealmList<String> value);
    public Long realmGet$modified();
    public void realmSet$modified(Long value);
    public Long realmGet$created();
    public void realmSet$created(Long value);
    public Integer realmGet$approval_status();
    public void realmSet$approval_status(Integer value);
    public RealmList<nl.syvemex.passenger.model.trip.PaginationTrips> realmGet$paginationTrips();
    public void realmSet$paginationTrips(RealmList<nl.syvemex.passenger.model.trip.PaginationTrips> value);
    public RealmList<nl.syvemex.passenger.model.reports.History> realmGet$history();
    public void realmSet$history(RealmList<nl.syvemex.passenger.model.reports.History> value);
}
