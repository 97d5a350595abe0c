/*
 * Realm-persisted trip statistics for one year and type: distances, elapsed time, trip counts,
 * report counts by status, tagging counts and an attached MileageExpenses record. Gson fills it,
 * with the JSON key "new" mapped onto newTrips. cascadeDelete and setMileage_expenses both remove
 * the linked MileageExpenses from the Realm, so that row lives and dies with its stats. The copy
 * constructor builds an unmanaged duplicate, and the realmGet$/realmSet$ pairs give Realm access
 * to each stored field.
 */
package nl.syvemex.passenger.model.trip;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.mileage.MileageExpenses;

public class PSTripsStats extends RealmObject implements Serializable {

    /**
     * Distances, elapsed time and trip counts are boxed Longs. They stay null when absent, so
     * callers must null-check before unboxing.
     */
    Long expensed_distance;
    String id;
    MileageExpenses mileage_expenses;
    Long total_distance;
    Long total_elapsed;
    Long trips_count;
    Long unexpensed_distance;
    Integer approved;
    /**
     * "new" is a Java keyword and cannot be a field name, so Gson maps that JSON key onto
     * newTrips.
     */
    @SerializedName("new")
    Integer newTrips;
    /**
     * Report status counters; they are boxed, so null means no value was supplied.
     */
    Integer reports_count;
    Integer flagged;
    Integer submitted;
    Integer resolved;

    /**
     * Tagging counters; they are boxed and stay null until set.
     */
    Integer auto_tagged_trips;
    Integer untagged_trips;

    /**
     * These are primitives, so they read 0 when never set instead of null.
     */
    int year;
    int type;

    /**
     * Skips unmanaged objects, which have no stored rows. The expenses row is removed first, while
     * this object's link can still be read; after deleteFromRealm this object is invalid.
     */
    public void cascadeDelete(){
        if(!isManaged()) return;
        if(this.mileage_expenses != null) this.mileage_expenses.deleteFromRealm();
        this.deleteFromRealm();
    }

    /**
     * Runs Realm's context injection only when the instance is a managed proxy.
     */
    public PSTripsStats() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Produces an object created with new, holding the source's values. The boxed fields are taken
     * over as they are. mileage_expenses is a new MileageExpenses built from the source's record
     * rather than the same reference, so the copy does not point at the source's instance.
     */
    public PSTripsStats(PSTripsStats stats){
        this.expensed_distance = stats.getExpensed_distance();
        this.id = stats.getId();
        this.mileage_expenses = new MileageExpenses(stats.getMileage_expenses());
        this.total_distance = stats.getTotal_distance();
        this.total_elapsed = stats.getTotal_elapsed();
        this.trips_count = stats.getTrips_count();
        this.unexpensed_distance = stats.getUnexpensed_distance();
        this.newTrips = stats.getNewTrips();
        this.reports_count = stats.getReports_count();
        this.submitted= stats.getSubmitted();
        this.flagged = stats.getFlagged();
        this.resolved = stats.getResolved();
        this.approved = stats.getApproved();
        this.untagged_trips = stats.getUntagged_trips();
        this.type = stats.getType();
        this.year = stats.getYear();
    }


    /**
     * Getters return the boxed values as stored and may return null.
     */
    public Integer getApproved() {
        return approved;
    }

    public Integer getAuto_tagged_trips() {
        return auto_tagged_trips;
    }

    public Long getExpensed_distance() {
        return expensed_distance;
    }

    public Integer getFlagged() {
        return flagged;
    }

    public String getId() {
        return id;
    }

    public MileageExpenses getMileage_expenses() {
        return mileage_expenses;
    }

    public Integer getNewTrips() {
        return newTrips;
    }

    public Integer getReports_count() {
        return reports_count;
    }

    public Integer getResolved() {
        return resolved;
    }

    public Integer getSubmitted() {
        return submitted;
    }

    public Long getTotal_distance() {
        return total_distance;
    }

    public Long getTotal_elapsed() {
        return total_elapsed;
    }

    public Long getTrips_count() {
        return trips_count;
    }

    /**
     * Primitive, so an unset type reads 0.
     */
    public int getType() {
        return type;
    }

    public Long getUnexpensed_distance() {
        return unexpensed_distance;
    }

    public Integer getUntagged_trips() {
        return untagged_trips;
    }

    public int getYear() {
        return year;
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public void setAuto_tagged_trips(Integer auto_tagged_trips) {
        this.auto_tagged_trips = auto_tagged_trips;
    }

    public void setExpensed_distance(Long expensed_distance) {
        this.expensed_distance = expensed_distance;
    }

    public void setFlagged(Integer flagged) {
        this.flagged = flagged;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The linked expenses are deleted from the Realm before the new record is linked. Replacing
     * expenses therefore must run inside a write transaction with a managed old record.
     * realmSet$mileage_expenses, by contrast, only reassigns the field.
     */
    public void setMileage_expenses(MileageExpenses expenses) {
        if(this.mileage_expenses != null){
            this.mileage_expenses.deleteFromRealm();
        }
        mileage_expenses = expenses;
    }

    public void setNewTrips(Integer newTrips) {
        this.newTrips = newTrips;
    }

    public void setReports_count(Integer reports_count) {
        this.reports_count = reports_count;
    }

    public void setResolved(Integer resolved) {
        this.resolved = resolved;
    }

    public void setSubmitted(Integer submitted) {
        this.submitted = submitted;
    }

    public void setTotal_distance(Long total_distance) {
        this.total_distance = total_distance;
    }

    public void setTotal_elapsed(Long total_elapsed) {
        this.total_elapsed = total_elapsed;
    }

    public void setTrips_count(Long trips_count) {
        this.trips_count = trips_count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnexpensed_distance(Long unexpensed_distance) {
        this.unexpensed_distance = unexpensed_distance;
    }

    public void setUntagged_trips(Integer untagged_trips) {
        this.untagged_trips = untagged_trips;
    }

    public void setYear(int year) {
        this.year = year;
    }



    /**
     * Prints the id, distances, elapsed time, trip count, expenses, type and year; the report and
     * tagging counters are left out.
     */
    @Override
    public String toString() {
        return "PSTripsStats{" +
                "expensed_distance=" + expensed_distance +
                ", id='" + id + '\'' +
                ", mileage_expenses=" + mileage_expenses +
                ", total_distance=" + total_distance +
                ", total_elapsed=" + total_elapsed +
                ", trips_count=" + trips_count +
                ", unexpensed_distance=" + unexpensed_distance +
                ", type=" + type +
                ", year=" + year +
                '}';
    }

    public Long realmGet$expensed_distance() {
        return expensed_distance;
    }

    public void realmSet$expensed_distance(Long value) {
        this.expensed_distance = value;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public MileageExpenses realmGet$mileage_expenses() {
        return mileage_expenses;
    }

    public void realmSet$mileage_expenses(MileageExpenses value) {
        this.mileage_expenses = value;
    }

    public Long realmGet$total_distance() {
        return total_distance;
    }

    public void realmSet$total_distance(Long value) {
        this.total_distance = value;
    }

    public Long realmGet$total_elapsed() {
        return total_elapsed;
    }

    public void realmSet$total_elapsed(Long value) {
        this.total_elapsed = value;
    }

    public Long realmGet$trips_count() {
        return trips_count;
    }

    public void realmSet$trips_count(Long value) {
        this.trips_count = value;
    }

    public Long realmGet$unexpensed_distance() {
        return unexpensed_distance;
    }

    public void realmSet$unexpensed_distance(Long value) {
        this.unexpensed_distance = value;
    }

    public Integer realmGet$newTrips() {
        return newTrips;
    }

    public void realmSet$newTrips(Integer value) {
        this.newTrips = value;
    }

    public Integer realmGet$reports_count() {
        return reports_count;
    }

    public void realmSet$reports_count(Integer value) {
        this.reports_count = value;
    }

    public Integer realmGet$submitted() {
        return submitted;
    }

    public void realmSet$submitted(Integer value) {
        this.submitted = value;
    }

    public Integer realmGet$flagged() {
        return flagged;
    }

    public void realmSet$flagged(Integer value) {
        this.flagged = value;
    }

    public Integer realmGet$resolved() {
        return resolved;
    }

    public void realmSet$resolved(Integer value) {
        this.resolved = value;
    }

    public Integer realmGet$approved() {
        return approved;
    }

    public void realmSet$approved(Integer value) {
        this.approved = value;
    }

    public Integer realmGet$untagged_trips() {
        return untagged_trips;
    }

    public void realmSet$untagged_trips(Integer value) {
        this.untagged_trips = value;
    }

    public Integer realmGet$auto_tagged_trips() {
        return auto_tagged_trips;
    }

    public void realmSet$auto_tagged_trips(Integer value) {
        this.auto_tagged_trips = value;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$type(int value) {
        this.type = value;
    }

    public int realmGet$year() {
        return year;
    }

    public void realmSet$year(int value) {
        this.year = value;
    }
}
