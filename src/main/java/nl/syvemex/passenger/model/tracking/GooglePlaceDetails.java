/*
 * Holds the details of a place lookup as a Realm object whose fields Gson fills through @Expose:
 * its ID, name, formatted address, address components, geometry and a few descriptive strings.
 * Nested data sits in a RealmList of AddressComponent and a Geometry link, so the whole result can
 * be stored together. Every getter and setter passes through a realmGet$/realmSet$ accessor, which
 * a Realm proxy subclass can override to reach the stored record. toString builds a debug line
 * from four of the fields.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.nl_syvemex_passenger_model_tracking_GooglePlaceDetailsRealmProxyInterface;

import java.io.Serializable;
import java.util.StringJoiner;

import nl.syvemex.passenger.model.planning.AddressComponent;

public class GooglePlaceDetails
        extends RealmObject
        implements Serializable, nl_syvemex_passenger_model_tracking_GooglePlaceDetailsRealmProxyInterface {

    @Expose
    private String place_id;
    @Expose
    private String name;
    @Expose
    private String formatted_address;
    /**
     * Address components are held in a RealmList so they can be stored as linked AddressComponent
     * records.
     */
    @Expose
    private RealmList<AddressComponent> address_components;

    @Expose
    private String reference;
    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String url;
    @Expose
    private String icon;
    /**
     * Geometry is a linked Realm object that holds the place's location.
     */
    @Expose
    private Geometry geometry;

    /**
     * A Realm proxy subclass receives its object context here before any accessor runs.
     */
    public GooglePlaceDetails() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<AddressComponent> getAddress_components() {
        return realmGet$address_components();
    }

    public String getFormatted_address() {
        return realmGet$formatted_address();
    }

    public Geometry getGeometry() {
        return realmGet$geometry();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPlace_id() {
        return realmGet$place_id();
    }

    public String getReference() {
        return realmGet$reference();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getUrl() {
        return realmGet$url();
    }

    /*
     * REALM
     */
    @Override
    public RealmList realmGet$address_components() {
        return address_components;
    }

    @Override
    public String realmGet$formatted_address() {
        return formatted_address;
    }

    @Override
    public Geometry realmGet$geometry() {
        return geometry;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$place_id() {
        return place_id;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$address_components(RealmList<AddressComponent> value) {
        address_components = value;
    }

    @Override
    public void realmSet$formatted_address(String value) {
        formatted_address = value;
    }

    @Override
    public void realmSet$geometry(Geometry value) {
        geometry = value;
    }

    @Override
    public void realmSet$icon(String value) {
        icon = value;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$place_id(String value) {
        place_id = value;
    }

    @Override
    public void realmSet$reference(String value) {
        reference = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    public void setAddress_components(RealmList<AddressComponent> address_components) {
        realmSet$address_components(address_components);
    }

    public void setFormatted_address(String formatted_address) {
        realmSet$formatted_address(formatted_address);
    }

    public void setGeometry(Geometry geometry) {
        realmSet$geometry(geometry);
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPlace_id(String place_id) {
        realmSet$place_id(place_id);
    }

    public void setReference(String reference) {
        realmSet$reference(reference);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    @Override
    public String toString() {
        // Three cases are kept apart so the text shows whether the list is missing or just empty.
        String addressComponentsString;
        // For a non-empty list, each component's toString is joined with ", " inside brackets; two
        // components A and B give "[A, B]".
        if (realmGet$address_components() != null && !realmGet$address_components().isEmpty()) {
            StringJoiner joiner = new StringJoiner(", ", "[", "]");
            // The cast turns the raw list into typed AddressComponent elements for the loop.
            for (AddressComponent ac : (RealmList<AddressComponent>) realmGet$address_components()) {
                joiner.add(ac.toString());
            }
            addressComponentsString = joiner.toString();
        } else if (realmGet$address_components() != null) {
            addressComponentsString = "[]";
        } else {
            addressComponentsString = "null";
        }

        // Only place_id, name, formatted_address and the components appear; the other fields are
        // left out of the text.
        return String.format("GooglePlaceDetails [place_id=%s, name=%s, formatted_address=%s, address_components=%s]",
                realmGet$place_id(), realmGet$name(), realmGet$formatted_address(), addressComponentsString);
    }
}
