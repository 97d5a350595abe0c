/*
 * Builds one incident model from a status-page JSON object and leaves fields null when data is
 * missing or malformed. It then derives display values: a schedule string, a
 * maintenance-or-incident type with a localized label, and a resolved flag. Nested enums map the
 * API's snake_case status strings to constants, and AffectedComponent pairs a component name with
 * its new status.
 */
package nl.syvemex.passenger.statuspage;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.syvemex.passenger.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StatusIncident {

    public String incidentId;
    public String name;
    public IncidentStatus status;
    public URL shortLink;
    public Date updatedAt;
    /**
     * A raw list of AffectedComponent built from the latest update; it stays null when that update
     * lists no components.
     */
    public List affectedComponents;
    public Date scheduledFor;
    public Date scheduledUntil;
    public String message;

    /**
     * Parsing happens in two phases. The first try reads the required fields in order, and any
     * failure logs and returns at once: fields set before the failure keep their values and later
     * ones stay null. For example, a bad shortlink leaves shortLink, updatedAt, message and the
     * schedule null, so the fetcher sorts this incident last.
     */
    public StatusIncident(JSONObject incidentJson) {
        // The pattern requires exactly three millisecond digits and a literal Z; a timestamp
        // without the .SSS part throws ParseException.
        DateFormat fulldateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The Z is matched as quoted text rather than as a zone, so UTC has to be set explicitly
        // for the parsed instants to be correct.
        fulldateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            this.incidentId = incidentJson.getString("id");
            this.name =  incidentJson.getString("name");
            // Yields null for a status string that no constant matches.
            this.status =  IncidentStatus.fromValue(incidentJson.getString("status"));
            this.shortLink = new URL(incidentJson.getString("shortlink"));
            this.updatedAt = fulldateFormat.parse(incidentJson.getString("updated_at"));
        } catch (JSONException | MalformedURLException | ParseException e) {
            Timber.tag("psngr.other").d(e,"ERROR parsing StatusPage incident. json: %s", incidentJson.toString());
            return;
        }

        // Optional data: a failure here is only logged and keeps everything parsed up to that
        // point.
        try {
            JSONArray updates = incidentJson.getJSONArray("incident_updates");
            if(updates != null && updates.length() > 0){
                // Index 0 is taken as the latest update; its body becomes the message.
                JSONObject latestUpdate = updates.getJSONObject(0);
                this.message = latestUpdate.getString("body");
                JSONArray components = latestUpdate.getJSONArray("affected_components");
                if(components != null && components.length() > 0) {
                    this.affectedComponents = new ArrayList<>();
                    for (int i = 0; i < components.length(); i++) {
                        JSONObject latestComponent = components.getJSONObject(i);
                        String status = latestComponent.getString("new_status");
                        String name = latestComponent.getString("name");
                        affectedComponents.add(new AffectedComponent(name, status));
                    }
                }

            }
            // The has() checks skip absent keys, and the length checks skip empty strings, so the
            // dates stay null in both cases.
            if (incidentJson.has("scheduled_for")) {
                String scheduledForDate = incidentJson.getString("scheduled_for");
                if (scheduledForDate != null && scheduledForDate.length() > 0) {
                    this.scheduledFor = fulldateFormat.parse(scheduledForDate);
                }
            }
            if (incidentJson.has("scheduled_until")) {
                String scheduledUntilDate = incidentJson.getString("scheduled_until");
                if (scheduledUntilDate != null && scheduledUntilDate.length() > 0) {
                    this.scheduledUntil = fulldateFormat.parse(scheduledUntilDate);
                }
            }
        } catch (JSONException | ParseException e) {
            Timber.tag("psngr.other").d(e,"No updates found in StatusPage incident. json: %s", incidentJson.toString());
        }


    }

    /**
     * There are three cases. A start and an end on the same UTC day show the end as time and zone
     * only. A start and an end on different days show both in full. A start alone shows with its
     * zone. Otherwise the update time is used. Formatting uses the default locale and time zone.
     */
    public String formatSchedule() {
        if (this.scheduledFor != null) {
            if (this.scheduledUntil != null) {
                DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMM, HH:mm");
                // Instant.truncatedTo(DAYS) cuts at UTC midnight, so two local times on the same
                // local day can still get the full two-date form.
                if (this.scheduledFor.toInstant().truncatedTo(ChronoUnit.DAYS).equals(this.scheduledUntil.toInstant().truncatedTo(ChronoUnit.DAYS))) {
                    DateFormat secondDateFormat = new SimpleDateFormat("HH:mm z");
                    return dateFormat.format(this.scheduledFor) + " - " + secondDateFormat.format(this.scheduledUntil);
                }
                return dateFormat.format(this.scheduledFor) + " - " + dateFormat.format(this.scheduledUntil);
            } else {
                DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMM, HH:mm z");
                return dateFormat.format(this.scheduledFor);
            }
        }
        // With no schedule this falls back to updatedAt, which must be non-null here.
        DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMM, HH:mm z");
        return dateFormat.format(this.updatedAt);
    }

    /**
     * The type depends only on whether scheduledFor was parsed; scheduledUntil alone does not make
     * an incident maintenance.
     */
    public IncidentType getType() {
        if(this.scheduledFor != null) {
            return IncidentType.MAINTENANCE;
        }
        return IncidentType.INCIDENT;
    }

    public String getTypeLabel(Context context) {
        switch (getType()) {
            case MAINTENANCE : return context.getString(R.string.status_incident_type_maintenance);
            default: return context.getString(R.string.status_incident_type_incident);
        }
    }

    /**
     * The same two statuses that findCurrentIncident treats as closed; a null status is not
     * resolved.
     */
    public boolean isResolved() {
        return this.status == IncidentStatus.resolved || this.status == IncidentStatus.completed;
    }


    @Override
    public String toString() {
        return "StatusPageIncident{" +
                "id='" + incidentId + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", updated=" + updatedAt +
                ", shortUrl=" + shortLink +
                ", scheduledFor=" + scheduledFor +
                ", scheduledUntil=" + scheduledUntil +
                ", affectedComponents=" + affectedComponents +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Constant names are camelCase, and value holds the exact string the API sends.
     */
    public enum IncidentStatus {
        scheduled("scheduled"),
        inProgress("in_progress"),
        verifying("verifying"),
        completed("completed"),
        investigating("investigating"),
        identified("identified"),
        monitoring("monitoring"),
        resolved("resolved");



        private String value;

        IncidentStatus(String value){
            this.value = value;
        }


        /**
         * Linear scan that compares the API string exactly; it returns null when nothing matches.
         */
        public static IncidentStatus fromValue(String value) {
            for(IncidentStatus type : values()) {
                if(type.value.contentEquals(value))
                    return type;
            }
            return null;
        }

        public String getValue(){
            return this.value;
        }
    }

    /**
     * A non-static inner class, so each instance carries a reference to its enclosing incident.
     */
    public class AffectedComponent {

        public String name;
        public ComponentStatus status;

        public AffectedComponent (String name, String status) {
            this.name = name;
            this.status = ComponentStatus.fromValue(status);
            // An unrecognised component status becomes operational rather than null.
            if(this.status == null)
                this.status = ComponentStatus.operational;
        }
    }

    public enum ComponentStatus {
        operational("operational"),
        degradedPerformance("degraded_performance"),
        majorOutage("major_outage"),
        partialOutage("partial_outage"),
        underMaintenance("under_maintenance");

        private String value;

        ComponentStatus(String value){
            this.value = value;
        }

        public static ComponentStatus fromValue(String value) {
            for(ComponentStatus type : values()) {
                if(type.value.contentEquals(value))
                    return type;
            }
            return null;
        }
    }

    /**
     * Never parsed; it is only produced by getType.
     */
    public enum IncidentType {
        MAINTENANCE,
        INCIDENT
    }
}
