/*
 * Realm-persisted record holding an id, a trip count, a detail URL string and an owner. Each field
 * is marked with Gson @Expose, so it is included whenever the Gson instance is built to honour
 * that annotation. Plain getters and setters read and replace the fields, and the
 * realmGet$/realmSet$ pairs give Realm access to the same fields.
 */
package nl.syvemex.passenger.model.trip;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.Owner_data;

public class Group extends RealmObject implements Serializable
{

    @Expose
    private int id;
    @Expose
    private int trip_count;
    @Expose
    private String detail_url;
    @Expose
    Owner_data owner;

    /**
     * A managed proxy gets its Realm context injected here; a plain new Group skips the branch and
     * stays unmanaged.
     */
    public Group() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDetail_url() {
        return detail_url;
    }

    public int getId() {
        return id;
    }

    public Owner_data getOwner() {
        return owner;
    }

    public int getTrip_count() {
        return trip_count;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The previous owner is deleted from the Realm before the reference is replaced, so the old
     * Owner_data row does not outlive its link. This needs an open write transaction and a managed
     * old owner.
     */
    public void setOwner(Owner_data owner) {
        if(this.owner != null){
            this.owner.deleteFromRealm();
        }
        this.owner = owner;
    }

    public void setTrip_count(int trip_count) {
        this.trip_count = trip_count;
    }

    public String realmGet$detail_url() {
        return detail_url;
    }

    public void realmSet$detail_url(String value) {
        this.detail_url = value;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public int realmGet$trip_count() {
        return trip_count;
    }

    public void realmSet$trip_count(int value) {
        this.trip_count = value;
    }

    public Owner_data realmGet$owner() {
        return owner;
    }

    /**
     * Unlike setOwner, this only reassigns the field and leaves any previous owner in the Realm.
     */
    public void realmSet$owner(Owner_data value) {
        this.owner = value;
    }
}
