/*
 * Plain Serializable value holding a timestamp together with an int type and an int confidence. It
 * is not stored in Realm and does no range checks on either int. The fields are package-private,
 * so code in this package can read them without the getters.
 */
package nl.syvemex.passenger.model.tracking;

import java.io.Serializable;

public class Motion implements Serializable {
    long timestamp;
    int type;
    int confidence;

    public Motion(long timestamp, int type, int confidence) {
        this.timestamp = timestamp;
        this.type = type;
        this.confidence = confidence;
    }

    public int getConfidence() {
        return confidence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
