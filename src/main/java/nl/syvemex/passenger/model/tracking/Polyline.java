/*
 * Stores one points string in Realm. Its getter and setter go through realmGet$ and realmSet$, so
 * a Realm proxy can back the value while a plain instance keeps it in the field. Gson includes the
 * value when it honors @Expose fields.
 */
package nl.syvemex.passenger.model.tracking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.PolylineRealmProxyInterface;

import java.io.Serializable;

@JsonIgnoreProperties({"realm", "schema"})
public class Polyline extends RealmObject implements PolylineRealmProxyInterface, Serializable {
    @Expose
    private String points;

    public Polyline() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPoints() {
        return realmGet$points();
    }

    @Override
    public String realmGet$points() {
        return points;
    }

    @Override
    public void realmSet$points(String points) {
        this.points = points;
    }

    public void setPoints(String points) {
        realmSet$points(points);
    }
}
