/*
 * Stores a planned route in Realm: duration, distance, arrival and departure times, start and end
 * locations and addresses, plus lists of steps and legs. A route is built from JSON, from another
 * Route, from a Leg or from a plain RouteNonRealm. After JSON parsing, mapTempToRealmList must run
 * to move the parsed steps and legs from the transient holder lists into the stored lists. Setters
 * for owned child objects delete the previous child from Realm before storing the new one, and
 * cascadeDelete removes the route with all its children, steps and legs. getLatLngs joins the
 * steps' encoded polylines into one ordered point list.
 */
package nl.syvemex.passenger.model.trip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import io.realm.RouteRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Leg;
import timber.log.Timber;

@JsonIgnoreProperties(value = { "realm", "schema"})
public class Route extends RealmObject implements Serializable, RouteRealmProxyInterface {
    @Expose
    private Duration duration;
    @Expose
    private Distance distance;
    @Expose
    private RouteTime arrival_time;
    @Expose
    private CoordLocation end_location;
    @Expose
    private String start_address;
    @Expose
    private String end_address;
    @Expose
    private RouteTime departure_time;
    @Expose
    private CoordLocation start_location;

    // Has no @Expose; the JSON key "steps" is bound to stepsTemp instead, and mapTempToRealmList
    // copies that list here. Legs follow the same arrangement.
    private RealmList<Step> steps = null;
    
    // Being transient keeps it out of the Realm schema and out of Java serialization; it only
    // holds parsed steps until mapTempToRealmList runs.
    @Expose
    @SerializedName(value = "steps")
    private transient List<Step> stepsTemp;

    private RealmList<Leg> legs = null;
    
    @Expose
    @SerializedName(value = "legs")
    private transient List<Leg> legsTemp;

    // Copies references, not contents: the new route shares the source's child objects and the
    // very same step and leg RealmList instances, so a change to either list shows in both.
    public Route(Route route) {
        // A Realm proxy gets its object context before any setter reads the current field values.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDuration(route.getDuration());
        this.setDistance(route.getDistance());
        this.setArrival_time(route.getArrival_time());
        this.setEnd_location(route.getEnd_location());
        this.setStart_address(route.getStart_address());
        this.setEnd_address(route.getEnd_address());
        this.setDeparture_time(route.getDeparture_time());
        this.setStart_location(route.getStart_location());
        this.realmSet$steps(route.getSteps());
        this.realmSet$legs(route.getLegs());
    }

    // Takes over the leg's values and step list, and sets legs to a new empty list rather than
    // null, so code iterating getLegs does not meet null.
    public Route(Leg leg) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDuration(leg.getDuration());
        this.setDistance(leg.getDistance());
        this.setArrival_time(leg.getArrival_time());
        this.setEnd_location(leg.getEnd_location());
        this.setStart_address(leg.getStart_address());
        this.setEnd_address(leg.getEnd_address());
        this.setDeparture_time(leg.getDeparture_time());
        this.setStart_location(leg.getStart_location());
        this.realmSet$steps(leg.getSteps());
        this.realmSet$legs(new RealmList<>());
    }

    // Unlike the other constructors, this one fills RealmLists element by element instead of
    // taking the source's lists. Both route.getSteps() and route.getLegs() must be non-null, or
    // the loops throw NullPointerException.
    public Route(RouteNonRealm route) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDuration(route.getDuration());
        this.setDistance(route.getDistance());
        this.setArrival_time(route.getArrival_time());
        this.setEnd_location(route.getEnd_location());
        this.setStart_address(route.getStart_address());
        this.setEnd_address(route.getEnd_address());
        this.setDeparture_time(route.getDeparture_time());
        this.setStart_location(route.getStart_location());

        if (this.getSteps() == null) {
            this.realmSet$steps(new RealmList<>());
        }
        for (Step step : route.getSteps()) {
            this.getSteps().add(step);
        }

        if (this.getLegs() == null) {
            this.realmSet$legs(new RealmList<>());
        }
        for (Leg leg : route.getLegs()) {
            this.getLegs().add(leg);
        }
    }

    // Cascade-deletes every step, then empties the list; steps must be non-null. The loop counts
    // down because deleting a managed step also drops it from a managed list, which would shift
    // later indexes under a forward loop. Unmanaged steps return early from cascadeDelete and stay
    // in the list until clear() removes them.
    private void clearSteps() {
        for (int i = this.getSteps().size() - 1; i >= 0; i--) {
            this.getSteps().get(i).cascadeDelete();
        }
        this.getSteps().clear();
    }

    // Does nothing for an unmanaged route. Otherwise it deletes each owned child, every step and
    // every leg, and only then the route, because the route's getters cannot be read once its own
    // row is gone. Must run inside a Realm write transaction, as deleteFromRealm requires.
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
        if (getArrival_time() != null) {
            this.getArrival_time().deleteFromRealm();
        }
        if (getEnd_location() != null) {
            this.getEnd_location().deleteFromRealm();
        }
        if (getDeparture_time() != null) {
            this.getDeparture_time().deleteFromRealm();
        }
        if (getStart_location() != null) {
            this.getStart_location().deleteFromRealm();
        }
        if (getSteps() != null) {
            this.clearSteps();
        }
        // Legs are walked backward for the same reason as steps; the legs list itself is not
        // cleared afterwards.
        if (getLegs() != null) {
            for (int i = this.getLegs().size() - 1; i >= 0; i--) {
                this.getLegs().get(i).cascadeDelete();
            }
        }

        this.deleteFromRealm();
    }

    public RouteTime getArrival_time() {
        return realmGet$arrival_time();
    }

    public RouteTime getDeparture_time() {
        return realmGet$departure_time();
    }

    public Distance getDistance() {
        return realmGet$distance();
    }

    public Duration getDuration() {
        return realmGet$duration();
    }

    public String getEnd_address() {
        return realmGet$end_address();
    }

    public CoordLocation getEnd_location() {
        return realmGet$end_location();
    }

    // Decodes each step's encoded polyline in step order and appends the points, so steps with 3
    // and 4 points yield 7 points. The loop runs over an ArrayList copy of the steps. Steps and
    // each step's polyline must be non-null; an empty step list gives an empty result.
    public ArrayList<LatLng> getLatLngs(){
        ArrayList<LatLng> latLngs = new ArrayList<>();
        ArrayList<Step> steps = new ArrayList<>(getSteps());
        for (int i=0; i<steps.size(); i++) {
            latLngs.addAll(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));
        }

        return latLngs;
    }

    public RealmList<Leg> getLegs() {
        return realmGet$legs();
    }

    public String getStart_address() {
        return realmGet$start_address();
    }

    public CoordLocation getStart_location() {
        return realmGet$start_location();
    }

    public RealmList<Step> getSteps() {
        return realmGet$steps();
    }

    // Must run after JSON parsing, before the route is used or saved. A non-empty holder replaces
    // the current list's contents: 3 parsed steps over 5 existing entries leave exactly 3, and
    // clear() only drops references without deleting anything. A null or empty holder keeps the
    // current list, creating an empty one if none exists, so both lists are non-null afterwards.
    public void mapTempToRealmList() {
        if (stepsTemp != null && !stepsTemp.isEmpty()) {
            Timber.tag("psngr.realm").i("Route.mapTempToRealmList: stepsTemp has %d items. Populating RealmList.", stepsTemp.size());
            if (realmGet$steps() == null) {
                realmSet$steps(new RealmList<>());
            } else {
                realmGet$steps().clear();
            }
            realmGet$steps().addAll(stepsTemp);
        } else {
            Timber.tag("psngr.realm").w("Route.mapTempToRealmList: stepsTemp is null or empty. RealmList 'steps' might not be populated as expected from JSON.");
            if (realmGet$steps() == null) realmSet$steps(new RealmList<>());
        }

        // Map legs (if applicable and legsTemp exists)
        if (legsTemp != null && !legsTemp.isEmpty()) {
            Timber.tag("psngr.realm").i("Route.mapTempToRealmList: legsTemp has %d items. Populating RealmList.", legsTemp.size());
            if (realmGet$legs() == null) {
                realmSet$legs(new RealmList<>());
            } else {
                realmGet$legs().clear();
            }
            realmGet$legs().addAll(legsTemp);
            // Recursively map legs
            for (Leg leg : (RealmList<Leg>) realmGet$legs()) {
                leg.mapTempToRealmList();
            }
        } else {
            Timber.tag("psngr.realm").w("Route.mapTempToRealmList: legsTemp is null or empty. RealmList 'legs' might not be populated as expected from JSON.");
            if (realmGet$legs() == null) realmSet$legs(new RealmList<>());
        }
    }

    // Realm requires a no-argument constructor for its model classes.
    public Route () {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Realm-managed proxies override these accessors to read and write the database, so other code
    // goes through them rather than the fields.
    @Override
    public RouteTime realmGet$arrival_time() {
        return arrival_time;
    }

    @Override
    public RouteTime realmGet$departure_time() {
        return departure_time;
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
    public String realmGet$end_address() {
        return end_address;
    }

    @Override
    public CoordLocation realmGet$end_location() {
        return end_location;
    }

    @Override
    public RealmList realmGet$legs() {
        return legs;
    }

    @Override
    public String realmGet$start_address() {
        return start_address;
    }

    @Override
    public CoordLocation realmGet$start_location() {
        return start_location;
    }

    @Override
    public RealmList realmGet$steps() {
        return steps;
    }

    @Override
    public void realmSet$arrival_time(RouteTime value) {
        this.arrival_time = value;
    }

    @Override
    public void realmSet$departure_time(RouteTime value) {
        this.departure_time = value;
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
    public void realmSet$end_address(String value) {
        this.end_address = value;
    }

    @Override
    public void realmSet$end_location(CoordLocation value) {
        this.end_location = value;
    }

    @Override
    public void realmSet$legs(RealmList<Leg> value) {
        this.legs = value;
    }

    @Override
    public void realmSet$start_address(String value) {
        this.start_address = value;
    }

    @Override
    public void realmSet$start_location(CoordLocation value) {
        this.start_location = value;
    }

    @Override
    public void realmSet$steps(RealmList<Step> value) {
        this.steps = value;
    }

    // Any current value is deleted from Realm before the new one is stored, so it must be a
    // managed object owned by this route alone. Departure time, distance, duration and both
    // locations follow the same delete-then-store rule.
    public void setArrival_time(RouteTime arrival_time) {
        if (this.getArrival_time() != null) {
            this.getArrival_time().deleteFromRealm();
        }
        this.realmSet$arrival_time(arrival_time);
    }

    public void setDeparture_time(RouteTime departure_time) {
        if (this.getDeparture_time() != null) {
            this.getDeparture_time().deleteFromRealm();
        }
        this.realmSet$departure_time(departure_time);
    }

    public void setDistance(Distance distance) {
        if (this.getDistance() != null) {
            this.getDistance().deleteFromRealm();
        }
        this.realmSet$distance(distance);
    }

    public void setDuration(Duration duration) {
        if (this.getDuration() != null) {
            this.getDuration().deleteFromRealm();
        }
        this.realmSet$duration(duration);
    }

    // Addresses are plain strings kept in the route itself, so nothing is deleted.
    public void setEnd_address(String end_address) {
        this.realmSet$end_address(end_address);
    }

    public void setEnd_location(CoordLocation end_location) {
        if (this.getEnd_location() != null) {
            this.getEnd_location().deleteFromRealm();
        }
        this.realmSet$end_location(end_location);
    }

    public void setStart_address(String start_address) {
        this.realmSet$start_address(start_address);
    }

    public void setStart_location(CoordLocation start_location) {
        if (this.getStart_location() != null) {
            this.getStart_location().deleteFromRealm();
        }
        this.realmSet$start_location(start_location);
    }

    // A non-null list other than the current one first cascade-deletes the current steps, so the
    // current list must not be null then. Passing null detaches the current list without deleting it.
    public void setSteps(RealmList<Step> steps) {
        if (steps != null && steps != this.getSteps()) {
            this.clearSteps();
        }
        this.realmSet$steps(steps);
    }
}
