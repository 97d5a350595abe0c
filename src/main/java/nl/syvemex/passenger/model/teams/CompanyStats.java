/*
 * Plain data holder for a company's counters, filled and written through Gson by the exposed
 * fields and not stored in Realm. reportsSubmitted is the only derived value.
 */
package nl.syvemex.passenger.model.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyStats {
    @Expose
    Integer approved;
    @Expose
    Integer employee_count;
    @Expose
    Integer flagged;
    @Expose
    String id;
    /**
     * "new" is a Java keyword, so the JSON key "new" is mapped onto the field new_stats.
     */
    @Expose
    @SerializedName("new")
    Integer new_stats;
    @Expose
    Integer resolved;
    @Expose
    Integer submitted;
    @Expose
    Integer team_count;

    public Integer getApproved() {
        return this.approved;
    }

    public Integer getEmployee_count() {
        return this.employee_count;
    }

    public Integer getFlagged() {
        return this.flagged;
    }

    public String getId() {
        return this.id;
    }

    public Integer getNew_stats() {
        return this.new_stats;
    }

    public Integer getResolved() {
        return this.resolved;
    }

    public Integer getSubmitted() {
        return this.submitted;
    }

    public Integer getTeam_count() {
        return this.team_count;
    }

    /**
     * Adds submitted and resolved, counting a null as 0; for example submitted 4 and resolved null
     * give 4, and both null give 0.
     */
    public Integer reportsSubmitted() {
        return Integer.valueOf((getSubmitted() != null ? getSubmitted().intValue() : 0) + (getResolved() != null ? getResolved().intValue() : 0));
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public void setEmployee_count(Integer employee_count) {
        this.employee_count = employee_count;
    }

    public void setFlagged(Integer flagged) {
        this.flagged = flagged;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_stats(Integer new_stats) {
        this.new_stats = new_stats;
    }

    public void setResolved(Integer resolved) {
        this.resolved = resolved;
    }

    public void setSubmitted(Integer submitted) {
        this.submitted = submitted;
    }

    public void setTeam_count(Integer team_count) {
        this.team_count = team_count;
    }
}
