/*
 * Realm record of report counts (approved, flagged, own flagged, new, own new, resolved,
 * submitted) that Gson reads from JSON. Each count is a nullable Integer, so a count missing from
 * the JSON stays null, and unboxing it to int throws NullPointerException. Accessors route through
 * realmGet$ and realmSet$ so that a Realm proxy subclass can serve the values from the database.
 */
package nl.syvemex.passenger.model.userstats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ReportStatsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ReportStats extends RealmObject implements ReportStatsRealmProxyInterface {

    /**
     * Most count fields are package-private and named after their JSON keys; only newStats is
     * private and renamed.
     */
    @Expose
    Integer approved;

    @Expose
    Integer flagged;

    @Expose
    Integer flagged_own;

    /**
     * The JSON key is "new", which is a Java keyword, so the field needs another name and
     * SerializedName maps the key onto it.
     */
    @Expose
    @SerializedName("new")
    private Integer newStats;

    @Expose
    Integer new_own;

    @Expose
    Integer resolved;

    @Expose
    Integer submitted;

    /**
     * A proxy instance attaches its Realm context here; an instance made with new stays unmanaged.
     */
    public ReportStats() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getApproved() {
        return realmGet$approved();
    }

    public Integer getFlagged() {
        return realmGet$flagged();
    }

    public Integer getFlagged_own() {
        return realmGet$flagged_own();
    }

    /**
     * Returns the count that was read from the JSON key "new".
     */
    public Integer getNewStats() {
        return realmGet$newStats();
    }

    public Integer getNew_own() {
        return realmGet$new_own();
    }

    public Integer getResolved() {
        return realmGet$resolved();
    }

    public Integer getSubmitted() {
        return realmGet$submitted();
    }

    @Override
    public Integer realmGet$approved() {
        return this.approved;
    }

    @Override
    public Integer realmGet$flagged() {
        return this.flagged;
    }

    @Override
    public Integer realmGet$flagged_own() {
        return this.flagged_own;
    }

    @Override
    public Integer realmGet$newStats() {
        return this.newStats;
    }

    @Override
    public Integer realmGet$new_own() {
        return this.new_own;
    }

    @Override
    public Integer realmGet$resolved() {
        return this.resolved;
    }

    @Override
    public Integer realmGet$submitted() {
        return this.submitted;
    }

    @Override
    public void realmSet$approved(Integer num) {
        this.approved = num;
    }

    @Override
    public void realmSet$flagged(Integer num) {
        this.flagged = num;
    }

    @Override
    public void realmSet$flagged_own(Integer num) {
        this.flagged_own = num;
    }

    @Override
    public void realmSet$newStats(Integer num) {
        this.newStats = num;
    }

    @Override
    public void realmSet$new_own(Integer num) {
        this.new_own = num;
    }

    @Override
    public void realmSet$resolved(Integer num) {
        this.resolved = num;
    }

    @Override
    public void realmSet$submitted(Integer num) {
        this.submitted = num;
    }

    public void setApproved(Integer approved) {
        realmSet$approved(approved);
    }

    public void setFlagged(Integer flagged) {
        realmSet$flagged(flagged);
    }

    public void setFlagged_own(Integer flaggedOwn) {
        realmSet$flagged_own(flaggedOwn);
    }

    /**
     * Sets the value that Gson reads and writes under the "new" key.
     */
    public void setNewStats(Integer newStats) {
        realmSet$newStats(newStats);
    }

    public void setNew_own(Integer newOwn) {
        realmSet$new_own(newOwn);
    }

    public void setResolved(Integer resolved) {
        realmSet$resolved(resolved);
    }

    public void setSubmitted(Integer submitted) {
        realmSet$submitted(submitted);
    }
}
