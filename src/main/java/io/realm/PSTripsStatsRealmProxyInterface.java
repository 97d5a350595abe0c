/*
 * Declares seventeen realmGet$/realmSet$ accessor pairs, one getter and one setter per stored
 * field, through which an implementing class reads and writes each value.
 */
package io.realm;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

public interface PSTripsStatsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * type and year are primitive int, so an implementation cannot return null for them, unlike
     * the boxed Integer and Long fields around them.
     */
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$year();
    public void realmSet$year(int value);
    public Long realmGet$trips_count();
    public void realmSet$trips_count(Long value);
    public Long realmGet$total_distance();
    public void realmSet$total_distance(Long value);
    public Long realmGet$total_elapsed();
    public void realmSet$total_elapsed(Long value);
    public Integer realmGet$submitted();
    public void realmSet$submitted(Integer value);
    public Integer realmGet$approved();
    public void realmSet$approved(Integer value);
    public Integer realmGet$resolved();
    public void realmSet$resolved(Integer value);
    public Integer realmGet$flagged();
    public void realmSet$flagged(Integer value);
    public Integer realmGet$newTrips();
    public void realmSet$newTrips(Integer value);
    public Integer realmGet$untagged_trips();
    public void realmSet$untagged_trips(Integer value);
    public Integer realmGet$auto_tagged_trips();
    public void realmSet$auto_tagged_trips(Integer value);
    public Integer realmGet$reports_count();
    public void realmSet$reports_count(Integer value);
    public Long realmGet$unexpensed_distance();
    public void realmSet$unexpensed_distance(Long value);
    public Long realmGet$expensed_distance();
    public void realmSet$expensed_distance(Long value);
    /**
     * This is the one pair typed with another model class, MileageExpenses, instead of a string or
     * a number.
     */
    public MileageExpenses realmGet$mileage_expenses();
    public void realmSet$mileage_expenses(MileageExpenses value);
}
