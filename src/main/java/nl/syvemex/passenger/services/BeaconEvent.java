package nl.syvemex.passenger.services;

import java.util.Objects;

import nl.syvemex.passenger.model.vehicle.BeaconDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single beacon entry or exit with its time in seconds.
 */
public class BeaconEvent {

    public String uuid;
    public Integer major;
    public Integer minor;
    public Long timestamp;
    public Boolean isEntry;

    public BeaconEvent(org.altbeacon.beacon.Beacon b, Long timestampSeconds, Boolean entry) {
        this.uuid =b.getId1().toString();
        this.major = b.getId2().toInt();
        this.minor = b.getId3().toInt();

        this.timestamp = timestampSeconds;
        this.isEntry = entry;
    }

    public BeaconEvent(BeaconEvent original) {
        this.uuid = original.uuid;
        this.major = original.major;
        this.minor = original.minor;
        this.timestamp = original.timestamp;
        this.isEntry = original.isEntry;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * The comparison is strict, so equal timestamps give false.
     */
    public Boolean isAfter(BeaconEvent comparisonTarget) {
        return timestamp > comparisonTarget.timestamp;
    }

    public Boolean matchesUuid(String uuid) {
        if (uuid == null) {
            return false;
        }
        return uuid.equals(this.uuid);
    }

    /**
     * Legacy devices are matched on uuid alone. A null isEntry matches both entries and exits. The
     * uuid is compared ignoring case, as in equals: the backend sends it in upper case, ranging
     * reports it in lower case.
     */
    public Boolean matchesDevice(BeaconDevice comparisonTarget, Boolean isEntry) {
        if (comparisonTarget.isLegacy()) {
            return comparisonTarget.getUuid().equalsIgnoreCase(this.uuid) &&
                    (isEntry == null || this.isEntry == isEntry);

        }

        return comparisonTarget.getUuid().equalsIgnoreCase(this.uuid) &&
                Objects.equals(comparisonTarget.getMajor(), major) &&
                Objects.equals(comparisonTarget.getMinor(), minor) &&
                (isEntry == null || this.isEntry == isEntry);
    }

    public JSONObject toJson() {
        JSONObject body = new JSONObject();
        try {
            body.put("uuid", uuid);
            body.put("major", major);
            body.put("minor", minor);
            // The timestamp is sent under "entry" or "exit", depending on direction.
            if (this.isEntry) {
                body.put("entry", timestamp);
            } else {
                body.put("exit", timestamp);
            }
        } catch (JSONException e) {
            timber.log.Timber.tag("psngr.beacon").e(e, "ERROR BeaconEvent.serialize");
        }
        return body;
    }

    /** Same uuid (any case), major and minor, whatever the direction and time. */
    public boolean isSameBeacon(BeaconEvent other) {
        return other != null && this.uuid.equalsIgnoreCase(other.uuid)
                && Objects.equals(this.major, other.major) && Objects.equals(this.minor, other.minor);
    }

    /** For the log: direction, beacon and time. */
    public String describe() {
        return (Boolean.TRUE.equals(isEntry) ? "ENTRY " : "EXIT ") + uuid + " " + major + "/" + minor + " at " + timestamp;
    }

    /**
     * The timestamp is ignored, so the same beacon and direction at different times are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BeaconEvent))  {
            return false;
        }

        BeaconEvent evt = (BeaconEvent) object;

        return this.uuid.equalsIgnoreCase(evt.uuid) &&
                Objects.equals(this.major, evt.major) &&
                Objects.equals(this.minor, evt.minor) &&
                this.isEntry == evt.isEntry;
    }
}
