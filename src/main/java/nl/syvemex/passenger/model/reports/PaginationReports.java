/*
 * Caches one fetched page of the report list in Realm: its paging links, page number, the ids of
 * the reports on it, stats, and the tab, team and owner it belongs to. getPagination finds the
 * stored page for a tab, team and owner, and shouldUpdate uses lastUpdated to tell whether the
 * page is older than a day and due to be fetched again. The page holds report ids, not report
 * objects.
 */
package nl.syvemex.passenger.model.reports;

import io.realm.internal.RealmObjectProxy;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.io.Serializable;

import nl.syvemex.passenger.model.trip.PSTripsStats;

/**
 * A class for storing a fetched page of reports
 * Stores the paging values and the list of report ids on it
 */
public class PaginationReports extends RealmObject implements Serializable {
    String next;
    String pag_id;
    String ownerID;
    Integer page;
    String previous;
    Integer tabType;
    /**
     * Only ids are stored; the no-argument constructor sets it to an empty list, so callers can
     * add to it without a null check.
     */
    RealmList<Integer> reportIds;
    PSTripsStats stats;
    Integer teamID;
    /**
     * Time of the last fetch in seconds since the epoch, since shouldUpdate compares it with the
     * current time in milliseconds divided by 1000; null means never fetched.
     */
    Long lastUpdated;

    public PaginationReports() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        reportIds = new RealmList<>();
    }


    public Long getLastUpdated() {
        return lastUpdated;
    }

    public String getNext() {
        return next;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public String getPag_id() {
        return pag_id;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Does not read this object's own fields, so any instance can be used to run it. Filters on
     * tabType always, and on teamID and ownerID only when the argument is non-null, so a null
     * argument matches any value rather than only null; if several pages match, findFirst returns
     * one of them, and null when none does.
     */
    public PaginationReports getPagination(Realm realm, Integer tab, Integer teamId, String ownerId) {
        RealmQuery<PaginationReports> report = realm.where(PaginationReports.class)
                .equalTo("tabType", tab);
        if (teamId != null) {
            report = report.equalTo("teamID", teamId);
        }
        if (ownerId != null) {
            report = report.equalTo("ownerID", ownerId);
        }
        return report.findFirst();
    }

    public String getPrevious() {
        return previous;
    }

    public RealmList<Integer> getReportIds() {
        return reportIds;
    }

    public PSTripsStats getStats() {
        return stats;
    }

    public Integer getTabType() {
        return tabType;
    }

    public Integer getTeamID() {
        return teamID;
    }


    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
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

    public void setReportIds(RealmList<Integer> reportIds) {
        this.reportIds = reportIds;
    }

    public void setStats(PSTripsStats stats) {
        this.stats = stats;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }

    public void setTeamID(Integer teamID) {
        this.teamID = teamID;
    }

    /**
     * Returns true when lastUpdated is null or more than 86400 seconds (one day) old. Example:
     * with now at 200000 and lastUpdated 100000 the gap is 100000, so it updates; with lastUpdated
     * 120000 the gap is 80000, so it does not; a gap of exactly 86400 also gives false.
     */
    public boolean shouldUpdate() {
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        boolean shouldUpdate = true;
        if (getLastUpdated() != null) {
            if (currentTimeStamp - getLastUpdated() > 60 * 60 * 24) // 1 Day
                shouldUpdate = true;
            else
                shouldUpdate = false;
        }
        return shouldUpdate;
    }

    public String realmGet$next() {
        return next;
    }

    public void realmSet$next(String value) {
        this.next = value;
    }

    public String realmGet$previous() {
        return previous;
    }

    public void realmSet$previous(String value) {
        this.previous = value;
    }

    public Integer realmGet$page() {
        return page;
    }

    public void realmSet$page(Integer value) {
        this.page = value;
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

    public Integer realmGet$teamID() {
        return teamID;
    }

    public void realmSet$teamID(Integer value) {
        this.teamID = value;
    }

    public String realmGet$ownerID() {
        return ownerID;
    }

    public void realmSet$ownerID(String value) {
        this.ownerID = value;
    }

    public String realmGet$pag_id() {
        return pag_id;
    }

    public void realmSet$pag_id(String value) {
        this.pag_id = value;
    }

    public Long realmGet$lastUpdated() {
        return lastUpdated;
    }

    public void realmSet$lastUpdated(Long value) {
        this.lastUpdated = value;
    }

    public RealmList<Integer> realmGet$reportIds() {
        return reportIds;
    }

    public void realmSet$reportIds(RealmList<Integer> value) {
        this.reportIds = value;
    }
}
