/*
 * Stores one stop of a trip in Realm: its address, arrival and departure times, a location, a
 * place and a numeric id. Accessors route through realmGet$ and realmSet$ so that a Realm proxy
 * subclass can serve the values from the database. The copy constructor builds an unmanaged stop
 * with its own location object, getTripStopByID finds a stored stop by id, and cascadeDelete
 * removes a managed stop together with its location.
 */
package nl.syvemex.passenger.model.trip;

import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.TripStopRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;

import timber.log.Timber;

public class TripStop extends RealmObject implements Serializable, TripStopRealmProxyInterface {

    @Expose
    private String address;

    @Expose
    private Integer arrival_time;

    @Expose
    private Integer departure_time;

    private int id;

    @Expose
    private CoordLocation location;

    @Expose
    private Destination place;

    public TripStop() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies the source's times, address and id. When the source has a location, it builds a new
     * one from its longitude and latitude, so the copy does not share that location object with
     * the source. The place always goes through the Destination copy constructor, even when it is
     * null. A null source throws NullPointerException.
     */
    public TripStop(TripStop $pick) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        this.realmSet$arrival_time($pick.getArrival_time());
        this.realmSet$departure_time($pick.getDeparture_time());
        this.realmSet$address($pick.getAddress());
        this.realmSet$id($pick.getId());

        CoordLocation $loc = $pick.getLocation();

        if ($loc != null) {
            this.realmSet$location(new CoordLocation($loc.getLng(), $loc.getLat()));
        }

        this.realmSet$place(new Destination($pick.getPlace()));

    }

    /**
     * Returns the first stop whose id equals the given id, or null when none match. If the query
     * throws, the error is logged under the psngr.trips tag and null is returned as well, so
     * callers cannot tell a failure from a miss. When ids repeat, only the first result is used.
     */
    public static TripStop getTripStopByID(Realm realm, int id) {
        try {
            RealmResults<TripStop> trips = realm.where(TripStop.class).equalTo("id", id).findAll();
            if (trips.size() > 0) {
                return trips.get(0);
            }
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR getTripStopByID");
            return null;
        }

        return null;
    }

    public void cascadeDelete() {

        // An unmanaged stop has no stored record to remove.
        if (!isManaged()) return;

        // The location is deleted before the stop itself, because its link can no longer be read
        // once the stop is deleted.
        if (realmGet$location() != null) {
            realmGet$location().deleteFromRealm();
        }

        deleteFromRealm();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public Integer getArrival_time() {
        return realmGet$arrival_time();
    }

    public Integer getDeparture_time() {
        return realmGet$departure_time();
    }

    public int getId() {
        return realmGet$id();
    }

    public CoordLocation getLocation() {
        return realmGet$location();
    }

    public Destination getPlace() {
        return realmGet$place();
    }

    @Override
    public String realmGet$address() {
        return this.address;
    }

    @Override
    public Integer realmGet$arrival_time() {
        return this.arrival_time;
    }

    @Override
    public Integer realmGet$departure_time() {
        return this.departure_time;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public CoordLocation realmGet$location() {
        return this.location;
    }

    @Override
    public Destination realmGet$place() {
        return this.place;
    }

    @Override
    public void realmSet$address(String value) {
        this.address = value;
    }

    @Override
    public void realmSet$arrival_time(Integer num) {
        this.arrival_time = num;
    }

    @Override
    public void realmSet$departure_time(Integer num) {
        this.departure_time = num;
    }

    @Override
    public void realmSet$id(int i) {
        this.id = i;
    }

    @Override
    public void realmSet$location(CoordLocation coordLocation) {
        this.location = coordLocation;
    }

    @Override
    public void realmSet$place(Destination destination) {
        this.place = destination;
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setArrival_time(Integer arrivalTime) {
        realmSet$arrival_time(arrivalTime);
    }

    public void setDeparture_time(Integer departureTime) {
        realmSet$departure_time(departureTime);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setLocation(CoordLocation location) {
        realmSet$location(location);
    }

    public void setPlace(Destination place) {
        realmSet$place(place);
    }
}
