/*
 * Holds one transit leg as a Realm record: its two end stops and their times, a headsign, a line
 * and a stop count. Public getters and setters go through the realmGet$ and realmSet$ accessors,
 * which a Realm proxy subclass overrides to read and write the database, so the plain fields only
 * hold data while the object is unmanaged. cascadeDelete and three of the setters also delete
 * linked records, so on a managed object they must run inside a write transaction.
 */
package nl.syvemex.passenger.model.trip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.Transit_detailsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.Line;

/**
 * Jackson skips properties named realm and schema when mapping this class to or from JSON.
 */
@JsonIgnoreProperties({"realm", "schema"})
public class Transit_details extends RealmObject implements Serializable, Transit_detailsRealmProxyInterface {

    @Expose
    private TDStop arrival_stop;

    @Expose
    private RouteTime arrival_time;

    @Expose
    private TDStop departure_stop;

    @Expose
    private RouteTime departure_time;

    @Expose
    private String headsign;

    @Expose
    private Line line;

    @Expose
    private int num_stops;

    // A proxy instance attaches its Realm context here; an instance made with new skips this and
    // stays unmanaged.
    public Transit_details() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Does nothing for an unmanaged object, since it has no stored record. The line and both stops
    // get their own cascadeDelete, and the two times are deleted directly. This record is deleted
    // last because its links can no longer be read once it is gone.
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }

        if (realmGet$line() != null) {
            realmGet$line().cascadeDelete();
        }

        if (realmGet$arrival_time() != null) {
            realmGet$arrival_time().deleteFromRealm();
        }

        if (realmGet$arrival_stop() != null) {
            realmGet$arrival_stop().cascadeDelete();
        }

        if (realmGet$departure_time() != null) {
            realmGet$departure_time().deleteFromRealm();
        }

        if (realmGet$departure_stop() != null) {
            realmGet$departure_stop().cascadeDelete();
        }

        deleteFromRealm();
    }

    public TDStop getArrival_stop() {
        return realmGet$arrival_stop();
    }

    public RouteTime getArrival_time() {
        return realmGet$arrival_time();
    }

    public TDStop getDeparture_stop() {
        return realmGet$departure_stop();
    }

    public RouteTime getDeparture_time() {
        return realmGet$departure_time();
    }

    public String getHeadsign() {
        return realmGet$headsign();
    }

    public Line getLine() {
        return realmGet$line();
    }

    public int getNum_stops() {
        return realmGet$num_stops();
    }

    @Override
    public TDStop realmGet$arrival_stop() {
        return this.arrival_stop;
    }

    @Override
    public RouteTime realmGet$arrival_time() {
        return this.arrival_time;
    }

    @Override
    public TDStop realmGet$departure_stop() {
        return this.departure_stop;
    }

    @Override
    public RouteTime realmGet$departure_time() {
        return this.departure_time;
    }

    @Override
    public String realmGet$headsign() {
        return this.headsign;
    }

    @Override
    public Line realmGet$line() {
        return this.line;
    }

    @Override
    public int realmGet$num_stops() {
        return this.num_stops;
    }

    @Override
    public void realmSet$arrival_stop(TDStop stop) {
        this.arrival_stop = stop;
    }

    @Override
    public void realmSet$arrival_time(RouteTime routeTime) {
        this.arrival_time = routeTime;
    }

    @Override
    public void realmSet$departure_stop(TDStop stop) {
        this.departure_stop = stop;
    }

    @Override
    public void realmSet$departure_time(RouteTime routeTime) {
        this.departure_time = routeTime;
    }

    @Override
    public void realmSet$headsign(String value) {
        this.headsign = value;
    }

    @Override
    public void realmSet$line(Line line) {
        this.line = line;
    }

    @Override
    public void realmSet$num_stops(int i) {
        this.num_stops = i;
    }

    // Deletes the stop that is currently linked, if there is one, before linking the new one, so
    // the old record leaves the database instead of staying behind unreferenced. Passing null
    // deletes the old stop and leaves the link empty.
    public void setArrival_stop(TDStop arrivalStop) {
        if (realmGet$arrival_stop() != null) {
            realmGet$arrival_stop().deleteFromRealm();
        }
        realmSet$arrival_stop(arrivalStop);
    }

    public void setArrival_time(RouteTime arrivalTime) {
        realmSet$arrival_time(arrivalTime);
    }

    public void setDeparture_stop(TDStop departureStop) {
        if (realmGet$departure_stop() != null) {
            realmGet$departure_stop().deleteFromRealm();
        }
        realmSet$departure_stop(departureStop);
    }

    // Follows the same replace-by-delete step as the stop setters: an existing departure time is
    // deleted before the new one, or null, is stored.
    public void setDeparture_time(RouteTime departureTime) {
        if (realmGet$departure_time() != null) {
            realmGet$departure_time().deleteFromRealm();
        }
        realmSet$departure_time(departureTime);
    }

    public void setHeadsign(String headsign) {
        realmSet$headsign(headsign);
    }

    public void setLine(Line line) {
        realmSet$line(line);
    }

    public void setNum_stops(int numStops) {
        realmSet$num_stops(numStops);
    }
}
