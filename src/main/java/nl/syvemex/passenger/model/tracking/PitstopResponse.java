/*
 * Gson response holder for a validity flag, an untyped errors value and a list of trip steps. It
 * is Serializable but not a Realm object, so its RealmList of steps is unmanaged.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;

import java.io.Serializable;

import nl.syvemex.passenger.model.trip.TripStep;

public class PitstopResponse implements Serializable {
    @Expose
    private Object errors;
    /**
     * Starts as an empty list, so a response without a steps key still gives an empty list from
     * getSteps rather than null.
     */
    @Expose
    private RealmList<TripStep> steps = new RealmList<>();

    /**
     * A boxed Boolean, so it stays null when the key is absent, which is different from false.
     */
    @Expose
    private Boolean valid;

    public Object getErrors() {
        return errors;
    }

    public RealmList<TripStep> getSteps() {
        return steps;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setSteps(RealmList<TripStep> steps) {
        this.steps = steps;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "PitstopResponse{valid=" + this.valid + ", steps=" + this.steps + ", errors=" + this.errors + '}';
    }
}
