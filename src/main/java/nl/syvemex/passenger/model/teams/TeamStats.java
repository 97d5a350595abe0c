/*
 * Holds seven team statistic values as links to separate TeamStatValue Realm rows, filled by Gson
 * from fields exposed under the same names, with the JSON key "new" mapped onto newStats. Because
 * each value is its own Realm row, the class manages their lifetime: cascadeDelete removes them
 * together with the parent, and the public setters delete the value they replace when the object
 * is managed. The realmGet$ and realmSet$ accessors read and write the fields directly, with no
 * deletion.
 */
package nl.syvemex.passenger.model.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class TeamStats extends RealmObject {

    /**
     * Each field links to a separate TeamStatValue row rather than embedding a value, so dropping
     * or replacing a link leaves the old row in Realm unless it is deleted explicitly.
     */
    @Expose
    TeamStatValue submitted;
    @Expose
    TeamStatValue flagged;
    @Expose
    TeamStatValue resolved;
    @Expose
    TeamStatValue approved;
    @Expose
    TeamStatValue new_own;
    @Expose
    TeamStatValue flagged_own;
    /**
     * The JSON key "new" is a Java keyword, so SerializedName maps it onto a differently named
     * field.
     */
    @Expose
    @SerializedName("new")
    private TeamStatValue newStats;

    /**
     * Stores the given values as they are; the resulting object stays unmanaged until it is copied
     * into a Realm.
     */
    public TeamStats(TeamStatValue newStats, TeamStatValue submitted, TeamStatValue flagged, TeamStatValue resolved, TeamStatValue approved, TeamStatValue new_own, TeamStatValue flagged_own) {
        super();
        this.newStats = newStats;
        this.submitted = submitted;
        this.flagged = flagged;
        this.resolved = resolved;
        this.approved = approved;
        this.new_own = new_own;
        this.flagged_own = flagged_own;
    }

    public TeamStats() {
        super();
        // Realm's proxy subclasses implement RealmObjectProxy and get their object context
        // injected during construction, while plain instances built by code or Gson skip this
        // step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void cascadeDelete() {

        // Unmanaged objects have no Realm rows to remove, so the method returns without doing
        // anything.
        if (!this.isManaged()) return;

        // Children are deleted before the parent because the fields can no longer be read once
        // this object is deleted; null links are skipped. The whole method must run inside a write
        // transaction.
        if (submitted != null) submitted.deleteFromRealm();
        if (flagged != null) flagged.deleteFromRealm();
        if (resolved != null) resolved.deleteFromRealm();
        if (approved != null) approved.deleteFromRealm();
        if (new_own != null) new_own.deleteFromRealm();
        if (flagged_own != null) flagged_own.deleteFromRealm();
        if (newStats != null) newStats.deleteFromRealm();

        // Deleted after its seven children, so the row and every linked value go together.
        this.deleteFromRealm();
    }

    public TeamStatValue getApproved() {
        return approved;
    }

    public TeamStatValue getFlagged() {
        return flagged;
    }

    public TeamStatValue getFlagged_own() {
        return flagged_own;
    }

    public TeamStatValue getNewStats() {
        return newStats;
    }

    public TeamStatValue getNew_own() {
        return new_own;
    }

    public TeamStatValue getResolved() {
        return resolved;
    }

    public TeamStatValue getSubmitted() {
        return submitted;
    }

    /**
     * On a managed object each setter deletes the previous value from Realm before replacing it,
     * so it must run inside a write transaction.
     */
    public void setApproved(TeamStatValue approved) {
        // Example: on a managed object whose approved links to value A, setApproved(B) deletes A
        // and links B, and setApproved(null) deletes A and leaves the link empty. Passing the
        // object that is already linked deletes it before the assignment.
        if (isManaged() && this.approved != null) this.approved.deleteFromRealm();
        this.approved = approved;
    }

    public void setFlagged(TeamStatValue flagged) {
        if (isManaged() && this.flagged != null) this.flagged.deleteFromRealm();
        this.flagged = flagged;
    }

    public void setFlagged_own(TeamStatValue flagged_own) {
        if (isManaged() && this.flagged_own != null) this.flagged_own.deleteFromRealm();
        this.flagged_own = flagged_own;
    }

    public void setNewStats(TeamStatValue newStats) {
        if (isManaged() && this.newStats != null) this.newStats.deleteFromRealm();
        this.newStats = newStats;
    }

    public void setNew_own(TeamStatValue new_own) {
        if (isManaged() && this.new_own != null) this.new_own.deleteFromRealm();
        this.new_own = new_own;
    }

    public void setResolved(TeamStatValue resolved) {
        if (isManaged() && this.resolved != null) this.resolved.deleteFromRealm();
        this.resolved = resolved;
    }

    public void setSubmitted(TeamStatValue submitted) {
        if (isManaged() && this.submitted != null) this.submitted.deleteFromRealm();
        this.submitted = submitted;
    }

    /**
     * Direct field accessors: unlike the public setters, the realmSet$ methods replace a link
     * without deleting the previous value.
     */
    public TeamStatValue realmGet$approved() {
        return approved;
    }

    public void realmSet$approved(TeamStatValue value) {
        this.approved = value;
    }

    public TeamStatValue realmGet$flagged() {
        return flagged;
    }

    public void realmSet$flagged(TeamStatValue value) {
        this.flagged = value;
    }

    public TeamStatValue realmGet$flagged_own() {
        return flagged_own;
    }

    public void realmSet$flagged_own(TeamStatValue value) {
        this.flagged_own = value;
    }

    public TeamStatValue realmGet$newStats() {
        return newStats;
    }

    public void realmSet$newStats(TeamStatValue value) {
        this.newStats = value;
    }

    public TeamStatValue realmGet$new_own() {
        return new_own;
    }

    public void realmSet$new_own(TeamStatValue value) {
        this.new_own = value;
    }

    public TeamStatValue realmGet$resolved() {
        return resolved;
    }

    public void realmSet$resolved(TeamStatValue value) {
        this.resolved = value;
    }

    public TeamStatValue realmGet$submitted() {
        return submitted;
    }

    public void realmSet$submitted(TeamStatValue value) {
        this.submitted = value;
    }
}
