/*
 * Stores the vehicle of a transit line in Realm, holding icon, name and type strings. The public
 * getters and setters pass through the realmGet$ and realmSet$ methods, so a Realm proxy can serve
 * managed values; on a plain instance they just read and write the fields. Line.cascadeDelete
 * deletes this object together with its line.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.LineVehicleRealmProxyInterface;

import java.io.Serializable;

@JsonIgnoreProperties({"realm", "schema"})
public class LineVehicle extends RealmObject implements LineVehicleRealmProxyInterface, Serializable {
    @Expose
    private String icon;
    @Expose
    private String name;
    @Expose
    private String type;

    public LineVehicle() {
        // Context injection applies only when this instance is a Realm proxy; a plain new instance
        // stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getType() {
        return realmGet$type();
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setType(String type) {
        realmSet$type(type);
    }
}
