package nl.syvemex.passenger.model.settings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One term of a Places autocomplete prediction.
 */
public class Terms implements Serializable {
    @Expose
    public String value;

    public String getValue() {
        return this.value;
    }
}
