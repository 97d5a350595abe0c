/*
 * Represents one leg of a route as a Realm object that owns its child records: distance, duration,
 * departure and arrival times, start and end addresses and coordinates, and its steps. JSON
 * parsing fills the plain stepsTemp list, and mapTempToRealmList must then copy it into the steps
 * RealmList. firstLegFromRouteString does both and wraps the result in a Route. Deletion cascades:
 * cascadeDelete and several setters remove the child objects they drop, so children are not meant
 * to be shared between legs.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.RouteLegProxyInterface;

import java.io.Serializable;
import java.util.List;

import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.RouteTime;
import nl.syvemex.passenger.model.trip.Step;
import nl.syvemex.passenger.utils.JsonUtil;

import org.json.JSONObject;

import timber.log.Timber;

public class Leg extends RealmObject implements Serializable, RouteLegProxyInterface {

    @Expose
    private Distance distance;
    @Expose
    private Duration duration;
    @Expose
    private RouteTime departure_time;
    @Expose
    private RouteTime arrival_time;

    @Expose
    private String start_address;
    @Expose
    private CoordLocation start_location;

    @Expose
    private CoordLocation end_location;
    @Expose
    private String end_address;

    private RealmList<Step> steps;
    /**
     * Receives the JSON "steps" array as a plain List; transient keeps it out of Java
     * serialization, so only the RealmList survives that.
     */
    @Expose
    @SerializedName("steps")
    private transient List<Step> stepsTemp;

    public Leg() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies references, so the new leg links the same child objects and the same steps list as
     * the source, not copies of them.
     */
    public Leg(Leg leg) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$duration(leg.getDuration());
        realmSet$distance(leg.getDistance());
        realmSet$arrival_time(leg.getArrival_time());
        realmSet$end_location(leg.getEnd_location());
        realmSet$start_address(leg.getStart_address());
        realmSet$end_address(leg.getEnd_address());
        realmSet$departure_time(leg.getDeparture_time());
        realmSet$start_location(leg.getStart_location());
        realmSet$steps(leg.getSteps());
    }

    public static Route firstLegFromRouteString(String routeString) {
        // Returns null for a null string. Through the catch below, it also returns null for
        // invalid JSON, a missing or empty legs array, or a leg that fails to parse.
        if (routeString == null) return null;

        try {
            JSONObject jsonObj = new JSONObject(routeString);
            // Only element 0 of legs is used; any later legs are ignored.
            String legStr = jsonObj.getJSONArray("legs").getJSONObject(0).toString();
            Leg lastLeg = JsonUtil.parseJson(legStr, Leg.class);
            if (lastLeg != null) {
                // Steps must be moved from the parsed temporary list into the RealmList before the
                // leg is handed to Route.
                lastLeg.mapTempToRealmList();
                return new Route(lastLeg);
            }

            return null;
        } catch (Exception e) {
            // Failures are logged at debug level and swallowed, so callers only see a null result.
            Timber.tag("psngr.realm").d(e, "ERROR firstLegFromRouteString");
            return null;
        }
    }

    /*
     * REALM
     */
    private void clearSteps() {
        // Walks from the last index down, so that if deleting a step also drops it from this list,
        // the indexes still to visit stay valid. It requires a non-null list, which callers check
        // first.
        for (int i = realmGet$steps().size() - 1; i >= 0; i--) {
            ((Step) realmGet$steps().get(i)).cascadeDelete();
        }
    }

    public void cascadeDelete() {
        // An unmanaged leg has nothing in storage, so the whole cascade is skipped.
        if (!isManaged()) return;

        // Each owned child is deleted before the leg itself, because its links cannot be read once
        // the leg is deleted.
        if (realmGet$duration() != null) {
            realmGet$duration().deleteFromRealm();
        }
        if (realmGet$distance() != null) {
            realmGet$distance().deleteFromRealm();
        }
        if (realmGet$arrival_time() != null) {
            realmGet$arrival_time().deleteFromRealm();
        }
        if (realmGet$departure_time() != null) {
            realmGet$departure_time().deleteFromRealm();
        }

        if (realmGet$start_location() != null) {
            realmGet$start_location().deleteFromRealm();
        }
        if (realmGet$end_location() != null) {
            realmGet$end_location().deleteFromRealm();
        }

        // Steps are removed through Step.cascadeDelete rather than deleteFromRealm.
        if (realmGet$steps() != null){
            clearSteps();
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

    public String getStart_address() {
        return realmGet$start_address();
    }

    public CoordLocation getStart_location() {
        return realmGet$start_location();
    }

    public RealmList<Step> getSteps() {
        return realmGet$steps();
    }

    public List<Step> getStepsTemp() {
        return stepsTemp;
    }

    public void mapTempToRealmList() {
        // For a non-empty temp list, the RealmList is created or cleared and then filled, so three
        // parsed steps give exactly those three entries.
        if (stepsTemp != null && !stepsTemp.isEmpty()) {
            Timber.tag("psngr.realm").i("Leg.mapTempToRealmList: stepsTemp has %d items. Populating RealmList.", stepsTemp.size());
            if (realmGet$steps() == null) {
                realmSet$steps(new RealmList<>());
            } else {
                // Clearing first keeps a second call from appending the same steps twice.
                realmGet$steps().clear();
            }
            realmGet$steps().addAll(stepsTemp);
        } else {
            Timber.tag("psngr.realm").w("Leg.mapTempToRealmList: stepsTemp is null or empty. RealmList 'steps' might not be populated as expected from JSON.");
            // When nothing was parsed, existing steps are kept and a missing list becomes an empty
            // one, so later code can rely on steps being non-null.
            if (realmGet$steps() == null) {
                realmSet$steps(new RealmList<>());
            }
        }
    }

    /*
     * REALM: Getters and setters.
     */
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
        arrival_time = value;
    }

    @Override
    public void realmSet$departure_time(RouteTime value) {
        departure_time = value;
    }

    @Override
    public void realmSet$distance(Distance value) {
        distance = value;
    }

    @Override
    public void realmSet$duration(Duration value) {
        duration = value;
    }

    @Override
    public void realmSet$end_address(String value) {
        end_address = value;
    }

    @Override
    public void realmSet$end_location(CoordLocation value) {
        end_location = value;
    }

    @Override
    public void realmSet$start_address(String value) {
        start_address = value;
    }

    @Override
    public void realmSet$start_location(CoordLocation value) {
        start_location = value;
    }

    @Override
    public void realmSet$steps(RealmList<Step> value) {
        steps = value;
    }

    /*
     * Setters.
     */
    public void setArrival_time(RouteTime arrival_time) {
        realmSet$arrival_time(arrival_time);
    }

    public void setDeparture_time(RouteTime departure_time) {
        // The replaced child is deleted from storage before the new one is linked, so it must not
        // be linked from any other record.
        if (realmGet$departure_time() != null) {
            realmGet$departure_time().deleteFromRealm();
        }
        realmSet$departure_time(departure_time);
    }

    public void setDistance(Distance distance) {
        if (realmGet$distance() != null) {
            realmGet$distance().deleteFromRealm();
        }
        realmSet$distance(distance);
    }

    public void setDuration(Duration duration) {
        if (realmGet$duration() != null) {
            realmGet$duration().deleteFromRealm();
        }
        realmSet$duration(duration);
    }

    public void setEnd_address(String end_address) {
        realmSet$end_address(end_address);
    }

    public void setEnd_location(CoordLocation end_location) {
        if (realmGet$end_location() != null) {
            realmGet$end_location().deleteFromRealm();
        }
        realmSet$end_location(end_location);
    }

    public void setStart_address(String start_address) {
        realmSet$start_address(start_address);
    }

    public void setStart_location(CoordLocation start_location) {
        if (realmGet$start_location() != null) {
            realmGet$start_location().deleteFromRealm();
        }
        realmSet$start_location(start_location);
    }

    public void setSteps(RealmList<Step> steps) {
        // Old steps are cascade-deleted only when a new non-null list is given; passing null just
        // unlinks them and leaves them stored.
        if (steps != null && realmGet$steps() != null) {
            clearSteps();
        }

        realmSet$steps(steps);
    }

    /**
     * Only sets the temporary list; call mapTempToRealmList afterwards to move it into steps.
     */
    public void setStepsTemp(List<Step> stepsTemp) {
        this.stepsTemp = stepsTemp;
    }
}
