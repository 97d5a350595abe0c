package io.realm;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

/**
 * UserStatsRealmProxy implements these accessors. The numeric fields are boxed, so each one can hold null, which UserStatsRealmProxy
 * stores and returns.
 */
public interface UserStatsRealmProxyInterface {
    public MileageExpenses realmGet$mileage_expenses();
    public void realmSet$mileage_expenses(MileageExpenses value);
    public Integer realmGet$total_destinations_visited();
    public void realmSet$total_destinations_visited(Integer value);
    public Integer realmGet$total_elapsed();
    public void realmSet$total_elapsed(Integer value);
    public Integer realmGet$total_trip_count();
    public void realmSet$total_trip_count(Integer value);
    public Long realmGet$total_distance();
    public void realmSet$total_distance(Long value);
}
