/*
 * Holds the data Gson reads from one JSON place object and hands it back through getters, with no
 * other logic. Two fields take their snake_case keys from @SerializedName; the others take their
 * JSON key from the field name.
 */
package nl.syvemex.passenger.model.planning;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.Geometry;

/**
 * One place of a Places search response ("candidates"); the fields follow the JSON keys.
 */
public class Result implements Serializable {
    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;
    @Expose
    private String vicinity;
    @Expose
    private String name;
    @Expose
    @SerializedName("place_id")
    private String placeId;
    @Expose
    private String id;
    @Expose
    private Geometry geometry;
    @Expose
    private RealmList<AddressComponent> address_components;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getId() {
        return id;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public RealmList<AddressComponent> getAddress_components() {
        return address_components;
    }
}
