/*
 * Realm-persisted page state for a trip timeline. It holds previous and next links, a page number,
 * a report id, a tab type, an id string, a last-updated value, the page's stats, and two lists of
 * trip id strings: one for unclassified trips and one for all trips. getTripIds and setTripIds
 * pick the list by TripsTimelineType. cascadeDelete removes the stats, along with their expenses,
 * before the page itself.
 */
package nl.syvemex.passenger.model.trip;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PaginationTripsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;

/**
 * The realmGet$/realmSet$ pairs below cover every stored field and serve
 * PaginationTripsRealmProxyInterface.
 */
public class PaginationTrips extends RealmObject implements Serializable, PaginationTripsRealmProxyInterface {

    @Expose PSTripsStats stats;
    @Expose String next;
    @Expose String previous;
    @Expose Integer page;
    @Expose Integer reportID;
    @Expose String pag_id;
    @Expose Integer tabType;
    /**
     * A boxed Long; this class only stores and returns it.
     */
    @Expose Long lastUpdated;


    /**
     * Unmanaged pages are skipped. Stats go through their own cascadeDelete, so the linked
     * MileageExpenses row is removed too, and only then is the page deleted.
     */
    public void cascadeDelete(){
        if(!isManaged()) return;
        if(this.stats != null) this.stats.cascadeDelete();
           this.deleteFromRealm();
    }


    // There is two list, on for unclassified trips and the other with all trips
    @Expose RealmList<String> tripIdsUnclassified;

    @Expose RealmList<String> tripIdsAll;


    /**
     * Both id lists start empty, so getTripIds returns a list rather than null on a new object.
     */
    public PaginationTrips(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        tripIdsUnclassified = new RealmList<>();
        tripIdsAll = new RealmList<>();
    }

    /**
     * Also starts both lists empty, but skips proxy context injection; reportID, pag_id, tabType
     * and lastUpdated stay null.
     */
    public PaginationTrips(String next, String previous, Integer page, PSTripsStats stats) {
        tripIdsUnclassified = new RealmList<>();
        tripIdsAll = new RealmList<>();

        this.next = next;
        this.previous = previous;
        this.page = page;
        this.stats = stats;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public String getNext() {
        return next;
    }

    public String getPag_id() {
        return pag_id;
    }

    public Integer getPage() {
        return page;
    }

    public String getPrevious() {
        return previous;
    }

    public Integer getReportID() {
        return reportID;
    }

    public PSTripsStats getStats() {
        return stats;
    }

    public Integer getTabType() {
        return tabType;
    }
    /**
     * Unclassified selects the unclassified list; every other value, null included, selects the
     * all-trips list. The stored list itself is returned, so changes made to it change this page.
     */
    public RealmList<String> getTripIds(TripsTimelineType type){
        if(type == TripsTimelineType.Unclassified){
            return tripIdsUnclassified;
        }
        return tripIdsAll;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPag_id(String pag_id) {
        this.pag_id = pag_id;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setReportID(Integer reportID) {
        this.reportID = reportID;
    }

    public void setStats(PSTripsStats stats) {
        this.stats = stats;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }

    /**
     * Uses the same Unclassified-or-else split as getTripIds. The old list is cleared before the
     * reference is replaced, so anyone still holding the old list sees it empty. On a managed page
     * this must run inside a write transaction.
     */
    public void setTripIds(RealmList<String> tripIds, TripsTimelineType type){
        if(type == TripsTimelineType.Unclassified){
            this.tripIdsUnclassified.clear();
            this.tripIdsUnclassified = tripIds;

        }else{
            this.tripIdsAll.clear();
            this.tripIdsAll = tripIds;
        }

    }

    public Long realmGet$lastUpdated() {
        return lastUpdated;
    }

    public void realmSet$lastUpdated(Long value) {
        this.lastUpdated = value;
    }

    public String realmGet$next() {
        return next;
    }

    public void realmSet$next(String value) {
        this.next = value;
    }

    public String realmGet$pag_id() {
        return pag_id;
    }

    public void realmSet$pag_id(String value) {
        this.pag_id = value;
    }

    public Integer realmGet$page() {
        return page;
    }

    public void realmSet$page(Integer value) {
        this.page = value;
    }

    public String realmGet$previous() {
        return previous;
    }

    public void realmSet$previous(String value) {
        this.previous = value;
    }

    public RealmList<String> realmGet$tripIdsAll() {
        return tripIdsAll;
    }

    public void realmSet$tripIdsAll(RealmList<String> value) {
        this.tripIdsAll = value;
    }

    public Integer realmGet$reportID() {
        return reportID;
    }

    public void realmSet$reportID(Integer value) {
        this.reportID = value;
    }

    public PSTripsStats realmGet$stats() {
        return stats;
    }

    public void realmSet$stats(PSTripsStats value) {
        this.stats = value;
    }

    public Integer realmGet$tabType() {
        return tabType;
    }

    public void realmSet$tabType(Integer value) {
        this.tabType = value;
    }

    public RealmList<String> realmGet$tripIdsUnclassified() {
        return tripIdsUnclassified;
    }

    public void realmSet$tripIdsUnclassified(RealmList<String> value) {
        this.tripIdsUnclassified = value;
    }
}
