/*
 * Realm model for one dated numeric reading: a Long date and a Float value, plus an id.
 */
package nl.syvemex.passenger.model.vehicle;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class Entries extends RealmObject implements Serializable {

    /**
     * Package-private, so code in the same package can reach these fields directly.
     */
    Integer id;
    Float value;
    Long date;

    public Entries() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    /**
     * Leaves the id null for the caller to set.
     */
    public Entries(Long date, Float value) {
        this.date = date;
        this.value = value;
    }

    public Long getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public Float getValue() {
        return value;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
