package nl.syvemex.passenger.model.planning;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * RealmObject class for address component
 */
public class AddressComponent extends RealmObject implements Serializable {
    @Expose
    String long_name;
    @Expose
    String short_name;
    @Expose
    RealmList<String> types;

    /**
     * Instantiates a new Address component.
     */
    public AddressComponent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Instantiates a new Address component.
     *
     * @param long_name  the long name
     * @param short_name the short name
     * @param types      the types
     */
    public AddressComponent(String long_name, String short_name, RealmList<String> types) {
        // The types list is stored as passed, not copied, so later changes to it show through
        // here.
        this.long_name = long_name;
        this.short_name = short_name;
        this.types = types;
    }

    /**
     * Gets long name.
     *
     * @return the long name
     */
    public String getLong_name() {
        return long_name;
    }

    /**
     * Gets short name.
     *
     * @return the short name
     */
    public String getShort_name() {
        return short_name;
    }

    /**
     * Gets type list.
     *
     * @return the type list
     */
    public RealmList<String> getTypes() {
        return types;
    }

    /**
     * Sets long name.
     *
     * @param long_name the long name
     */
    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    /**
     * Sets short name.
     *
     * @param short_name the short name
     */
    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Sets type list.
     *
     * @param types the types
     */
    public void setTypes(RealmList<String> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        // The types list prints through its own toString, and any null field prints as "null".
        return "AddressComponent{" +
                "long_name='" + long_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", types=" + types +
                '}';
    }

    public String realmGet$long_name() {
        return long_name;
    }

    public void realmSet$long_name(String value) {
        this.long_name = value;
    }

    public String realmGet$short_name() {
        return short_name;
    }

    public void realmSet$short_name(String value) {
        this.short_name = value;
    }

    public RealmList<String> realmGet$types() {
        return types;
    }

    public void realmSet$types(RealmList<String> value) {
        this.types = value;
    }
}
