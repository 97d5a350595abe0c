/*
 * Carries the server's reply to a step update: a validity flag, errors, and the updated step and
 * trip, which Gson fills from the @Expose fields.
 */
package nl.syvemex.passenger.model.trip;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateStepResponse implements Serializable {

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, as maps, lists, strings,
     * numbers or booleans.
     */
    @Expose
    Object errors;

    @Expose
    TripStep step;

    @Expose
    PSTrip trip;

    @Expose
    Boolean valid;

    public Object getErrors() {
        return errors;
    }

    public TripStep getStep() {
        return step;
    }

    public PSTrip getTrip() {
        return trip;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setStep(TripStep step) {
        this.step = step;
    }

    public void setTrip(PSTrip trip) {
        this.trip = trip;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * The trip is left out of this text.
     */
    @Override
    public String toString() {
        return "UpdateStepResponse{" +
                "step=" + step +
                ", valid=" + valid +
                ", errors=" + errors +
                '}';
    }
}
