/*
 * Holds the list of vehicle ids that a report's criteria filter on, stored by Realm and exposed to
 * Gson.
 */
package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.VehiclesCriteriaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class VehiclesCriteria extends RealmObject implements VehiclesCriteriaRealmProxyInterface {
    @Expose
    RealmList<Integer> ids;

    /**
     * Every new instance starts with an empty id list, so getIds does not return null on a fresh
     * object.
     */
    public VehiclesCriteria() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$ids(new RealmList<>());
    }

    /**
     * Copies the ids into a new list so the copy and the source never share one. A null source
     * gives an empty list, and no proxy context is injected.
     */
    public VehiclesCriteria(VehiclesCriteria vehiclesCriteria) {
        realmSet$ids(new RealmList<>());
        realmSet$ids(new RealmList<>());
        if (vehiclesCriteria != null) {
            realmGet$ids().addAll(vehiclesCriteria.getIds());
        }
    }

    public RealmList<Integer> getIds() {
        return realmGet$ids();
    }

    public void setIds(RealmList<Integer> ids) {
        realmSet$ids(ids);
    }

    @Override
    public RealmList realmGet$ids() {
        return ids;
    }

    @Override
    public void realmSet$ids(RealmList<Integer> ids) {
        this.ids = ids;
    }
}
