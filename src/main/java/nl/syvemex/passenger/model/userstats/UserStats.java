/*
 * Realm record of a user's totals: destinations visited, distance, elapsed value and trip count,
 * plus linked mileage expenses. It can be built empty or from all five values at once. Every
 * accessor goes through realmGet$ and realmSet$ so that a Realm proxy subclass can serve stored
 * data. cascadeDelete removes the mileage expenses together with the record.
 */
package nl.syvemex.passenger.model.userstats;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.UserStatsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

public class UserStats extends RealmObject implements UserStatsRealmProxyInterface {

    @Expose
    MileageExpenses mileage_expenses;

    @Expose
    Integer total_destinations_visited;

    /**
     * Is a Long rather than an Integer, unlike the other totals, and stays null when the JSON
     * gives no value for it.
     */
    @Expose
    Long total_distance;

    @Expose
    Integer total_elapsed;

    @Expose
    Integer total_trip_count;

    /**
     * The parameter order differs from the field order, and total_distance comes last. The three
     * Integer parameters sit next to each other, so callers must keep this exact order; swapping
     * two of them still compiles.
     */
    public UserStats(

            MileageExpenses mileage_expenses,
            Integer total_destinations_visited,
            Integer total_elapsed,
            Integer total_trip_count,
            Long total_distance

    ) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Values are stored through realmSet$, so a proxy subclass's override handles them instead
        // of the plain fields.
        realmSet$mileage_expenses(mileage_expenses);
        realmSet$total_destinations_visited(total_destinations_visited);
        realmSet$total_elapsed(total_elapsed);
        realmSet$total_trip_count(total_trip_count);
        realmSet$total_distance(total_distance);

    }

    /**
     * A proxy instance attaches its Realm context here; an instance made with new stays unmanaged.
     */
    public UserStats() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Does nothing for an unmanaged object. The mileage expenses are deleted first, because once
     * this record is deleted its link to them can no longer be read. On a managed object this
     * needs an open write transaction.
     */
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }

        if (realmGet$mileage_expenses() != null) {
            realmGet$mileage_expenses().deleteFromRealm();
        }

        deleteFromRealm();
    }

    public MileageExpenses getMileage_expenses() {
        return realmGet$mileage_expenses();
    }

    public Integer getTotal_destinations_visited() {
        return realmGet$total_destinations_visited();
    }

    public Long getTotal_distance() {
        return realmGet$total_distance();
    }

    public Integer getTotal_elapsed() {
        return realmGet$total_elapsed();
    }

    public Integer getTotal_trip_count() {
        return realmGet$total_trip_count();
    }

    @Override
    public MileageExpenses realmGet$mileage_expenses() {
        return this.mileage_expenses;
    }

    @Override
    public Integer realmGet$total_destinations_visited() {
        return this.total_destinations_visited;
    }

    @Override
    public Long realmGet$total_distance() {
        return this.total_distance;
    }

    @Override
    public Integer realmGet$total_elapsed() {
        return this.total_elapsed;
    }

    @Override
    public Integer realmGet$total_trip_count() {
        return this.total_trip_count;
    }

    @Override
    public void realmSet$mileage_expenses(MileageExpenses mileageExpenses) {
        this.mileage_expenses = mileageExpenses;
    }

    @Override
    public void realmSet$total_destinations_visited(Integer num) {
        this.total_destinations_visited = num;
    }

    @Override
    public void realmSet$total_distance(Long l) {
        this.total_distance = l;
    }

    @Override
    public void realmSet$total_elapsed(Integer num) {
        this.total_elapsed = num;
    }

    @Override
    public void realmSet$total_trip_count(Integer num) {
        this.total_trip_count = num;
    }

    public void setMileage_expenses(MileageExpenses mileageExpenses) {
        realmSet$mileage_expenses(mileageExpenses);
    }

    public void setTotal_destinations_visited(Integer totalDestinationsVisited) {
        realmSet$total_destinations_visited(totalDestinationsVisited);
    }

    public void setTotal_distance(Long totalDistance) {
        realmSet$total_distance(totalDistance);
    }

    public void setTotal_elapsed(Integer totalElapsed) {
        realmSet$total_elapsed(totalElapsed);
    }

    public void setTotal_trip_count(Integer totalTripCount) {
        realmSet$total_trip_count(totalTripCount);
    }
}
