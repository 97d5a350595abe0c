/*
 * Holds a user's profile as a Realm object: id, first and last name, email and image, each marked
 * @Expose so Gson includes it when exposed-only serialization is on. getFullName builds a display
 * name from the two name fields, and the realmGet$/realmSet$ pairs access the same fields as the
 * public getters and setters.
 */
package nl.syvemex.passenger.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Model used for profile information
 */

public class Owner_data extends RealmObject implements Serializable {

    @Expose
    private int id;
    @Expose
    private String first_name;
    @Expose
    private String email;
    @Expose
    private String last_name;
    @Expose
    private String image;

    public Owner_data(){
        // A proxy instance gets its Realm object context injected here before use.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getEmail() {
        return email;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Puts the last name first: last name B and first name A give "B A". With no first name only
     * the last name is returned, and with no last name the result is an empty string even if a
     * first name is set.
     */
    public String getFullName() {
        String last_name = getLast_name();
        String first_name = getFirst_name();
        if (last_name != null) {
            if (first_name != null)
                return last_name + " " + first_name;
            return last_name;
        }
        return "";
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$last_name() {
        return last_name;
    }

    public void realmSet$last_name(String value) {
        this.last_name = value;
    }

    public String realmGet$image() {
        return image;
    }

    public void realmSet$image(String value) {
        this.image = value;
    }

    public String realmGet$email() {
        return email;
    }

    public void realmSet$email(String value) {
        this.email = value;
    }

    public String realmGet$first_name() {
        return first_name;
    }

    public void realmSet$first_name(String value) {
        this.first_name = value;
    }
}
