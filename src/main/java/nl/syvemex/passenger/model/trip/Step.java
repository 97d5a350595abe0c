/*
 * Stores one step of a route in Realm: distance, duration, start and end locations, an encoded
 * polyline, optional transit details, a travel-mode string and an integer id. Route keeps steps in
 * a list, decodes their polylines into points and removes them through cascadeDelete. Ownership
 * differs by field: distance, duration and polyline setters delete a managed old value that
 * differs from the new one, while end location, transit details, mode and id are simply replaced.
 * travelMode and getTransitLineHeadsign derive their results from the stored fields on each call.
 */
package nl.syvemex.passenger.model.trip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;

import io.realm.StepRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Polyline;

@JsonIgnoreProperties(value = { "realm", "schema"})
public class Step extends RealmObject implements Serializable, StepRealmProxyInterface {

    @Expose
    private Distance distance;

    @Expose
    private Duration duration;

    @Expose
    private CoordLocation end_location;

    // Plain int that stays 0 when no value is set.
    @Expose
    private int id;

    @Expose
    private Polyline polyline;

    @Expose
    private CoordLocation start_location;

    @Expose
    private Transit_details transit_details;

    @Expose
    private String travel_mode;

    // Copies references from another step, so both share the same child objects. There is no
    // public start-location setter, so that field is written through realmSet$.
    public Step(Step step) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDuration(step.getDuration());
        this.setDistance(step.getDistance());
        this.setEnd_location(step.getEnd_location());
        this.realmSet$start_location(step.getStart_location());
        this.setTravel_mode(step.getTravel_mode());
        this.setTransit_details(step.getTransit_details());
        this.setPolyline(step.getPolyline());
        this.setId(step.getId());
    }

    // Skipped for unmanaged steps. Every owned child is deleted before the step itself, with
    // transit details using their own cascadeDelete, because the step's fields cannot be read once
    // it is deleted.
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (getDuration() != null) {
            this.getDuration().deleteFromRealm();
        }
        if (getDistance() != null) {
            this.getDistance().deleteFromRealm();
        }
        if (getPolyline() != null) {
            this.getPolyline().deleteFromRealm();
        }
        if (getEnd_location() != null) {
            this.getEnd_location().deleteFromRealm();
        }
        if (getStart_location() != null) {
            this.getStart_location().deleteFromRealm();
        }
        if (getTransit_details() != null) {
            this.getTransit_details().cascadeDelete();
        }
        this.deleteFromRealm();
    }

    public Distance getDistance() {
        return realmGet$distance();
    }

    public Duration getDuration() {
        return realmGet$duration();
    }

    public CoordLocation getEnd_location() {
        return realmGet$end_location();
    }

    public int getId() {
        return realmGet$id();
    }

    public Polyline getPolyline() {
        return realmGet$polyline();
    }

    public CoordLocation getStart_location() {
        return realmGet$start_location();
    }

    public Transit_details getTransit_details() {
        return realmGet$transit_details();
    }

    public String getTravel_mode() {
        return realmGet$travel_mode();
    }

    public Step() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Joins the vehicle name, the line's short name and the headsign; for example vehicle "Bus",
    // short name "12" and headsign "Centraal" give "Bus 12 (Centraal)". Returns null when there
    // are no transit details or no line. The vehicle must be non-null, and a null name or headsign
    // shows up as the text null.
    public String getTransitLineHeadsign() {
        final Transit_details details = getTransit_details();
        if (details != null && details.getLine() != null) {
            return details.getLine().getVehicle().getName() + " " + details.getLine().getShort_name() + " (" + details.getHeadsign() + ")";
        } else {
            return null;
        }
    }

    @Override
    public Distance realmGet$distance() {
        return distance;
    }

    @Override
    public Duration realmGet$duration() {
        return duration;
    }

    @Override
    public CoordLocation realmGet$end_location() {
        return end_location;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Polyline realmGet$polyline() {
        return polyline;
    }

    @Override
    public CoordLocation realmGet$start_location() {
        return start_location;
    }

    @Override
    public Transit_details realmGet$transit_details() {
        return transit_details;
    }

    @Override
    public String realmGet$travel_mode() {
        return travel_mode;
    }

    @Override
    public void realmSet$distance(Distance value) {
        this.distance = value;
    }

    @Override
    public void realmSet$duration(Duration value) {
        this.duration = value;
    }

    @Override
    public void realmSet$end_location(CoordLocation value) {
        this.end_location = value;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public void realmSet$polyline(Polyline value) {
        this.polyline = value;
    }

    @Override
    public void realmSet$start_location(CoordLocation value) {
        this.start_location = value;
    }

    @Override
    public void realmSet$transit_details(Transit_details value) {
        this.transit_details = value;
    }

    @Override
    public void realmSet$travel_mode(String value) {
        this.travel_mode = value;
    }

    // The old distance is deleted only when it is managed and not equal to the new one. Passing
    // the same object again keeps it, passing null deletes a managed old value, and an unmanaged
    // old value is just dropped. setDuration follows the same rule.
    public void setDistance(Distance distance) {
        if (this.getDistance() != null) {
            if (this.getDistance().isManaged() && !this.getDistance().equals(distance)) {
                this.getDistance().deleteFromRealm();
            }
        }
        this.realmSet$distance(distance);
    }

    public void setDuration(Duration duration) {
        if (this.getDuration() != null) {
            if (this.getDuration().isManaged() && !this.getDuration().equals(duration)) {
                this.getDuration().deleteFromRealm();
            }
        }
        this.realmSet$duration(duration);
    }

    // Stored without deleting the old location, unlike Route's location setters; transit details,
    // travel mode and id are replaced the same way.
    public void setEnd_location(CoordLocation end_location) {
        this.realmSet$end_location(end_location);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    // Like distance and duration, the old managed polyline is deleted only when it is not equal to
    // the new one.
    public void setPolyline(Polyline polyline) {
        if (this.getPolyline() != null && this.getPolyline().isManaged() && !this.getPolyline().equals(polyline)) {
            this.getPolyline().deleteFromRealm();
        }
        this.realmSet$polyline(polyline);
    }

    public void setTransit_details(Transit_details transit_details) {
        this.realmSet$transit_details(transit_details);
    }

    public void setTravel_mode(String travel_mode) {
        this.realmSet$travel_mode(travel_mode);
    }

    // Converted from the stored string on every call; nothing is cached, so the result always
    // follows the current travel_mode.
    public TravelMode travelMode() {
        return TravelMode.Companion.fromString(realmGet$travel_mode());
    }
}
