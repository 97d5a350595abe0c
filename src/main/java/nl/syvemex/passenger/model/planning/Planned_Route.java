/*
 * Keeps a planned route in Realm as one owned Polyline, which is deleted along with the route or
 * when it is replaced.
 */
package nl.syvemex.passenger.model.planning;

import io.realm.RealmObject;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.Polyline;

/**
 * RealmObject Class for Planned Route
 */
public class Planned_Route extends RealmObject implements Serializable {

    private Polyline polyline;

    /**
     * Recursive clean up, also delete internal objects
     */
    public void cascadeDelete() {
        // Deleted before the route itself, because the route's fields can no longer be read once
        // it is deleted.
        if (getPolyline() != null)
            getPolyline().deleteFromRealm();
        deleteFromRealm();
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        // Only a managed old polyline is deleted; an unmanaged one is simply dropped.
        if (getPolyline() != null && getPolyline().isManaged())
            getPolyline().deleteFromRealm();
        this.polyline = polyline;
    }

    public Polyline realmGet$polyline() {
        return polyline;
    }

    public void realmSet$polyline(Polyline value) {
        this.polyline = value;
    }
}
