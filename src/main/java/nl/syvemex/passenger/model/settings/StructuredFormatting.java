/*
 * Holds a main and a secondary text as plain serializable data; both fields carry @Expose, so Gson
 * includes them when configured to require that annotation.
 */
package nl.syvemex.passenger.model.settings;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StructuredFormatting implements Serializable {
    @Expose
    public String main_text;
    @Expose
    public String secondary_text;

    public String getMain_text() {
        return this.main_text;
    }

    public String getSecondary_text() {
        return this.secondary_text;
    }

    public void setMain_text(String main_text) {
        this.main_text = main_text;
    }

    public void setSecondary_text(String secondary_text) {
        this.secondary_text = secondary_text;
    }
}
