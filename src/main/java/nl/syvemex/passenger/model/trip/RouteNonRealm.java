/*
 * Holds the same route values as Route in ordinary fields and java.util lists, without Realm
 * storage. It is built from a Route, from a Leg, from explicit values or empty, and Route has a
 * constructor that turns it back into a stored route. Child objects such as Duration, Distance,
 * RouteTime and the locations are shared by reference with the source, not copied.
 */
package nl.syvemex.passenger.model.trip;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.utils.PassengerUtils;

public class RouteNonRealm {
    private Duration duration;
    private Distance distance;
    private RouteTime arrival_time;
    private CoordLocation end_location;
    private String start_address;
    private String end_address;
    private RouteTime departure_time;
    private CoordLocation start_location;
    /**
     * Both lists start empty, so the no-argument and Leg constructors leave them non-null.
     */
    private List<Step> steps = new ArrayList<Step>();
    private List<Leg> legs = new ArrayList<>();

    /**
     * Stores the given lists themselves, not copies; a null list stays null, and
     * Route(RouteNonRealm) later iterates both lists.
     */
    public RouteNonRealm(Duration duration, Distance distance, RouteTime arrival_time, CoordLocation end_location,
                         String start_address, String end_address, RouteTime departure_time, CoordLocation start_location,
                         ArrayList<Step> steps, ArrayList<Leg> legs) {
        this.duration = duration;
        this.distance = distance;
        this.arrival_time = arrival_time;
        this.end_location = end_location;
        this.start_address = start_address;
        this.end_address = end_address;
        this.departure_time = departure_time;
        this.start_location = start_location;
        this.steps = steps;
        this.legs = legs;
    }

    /**
     * Scalar and child values are taken by reference, while the step and leg lists come from
     * PassengerUtils.copySteps and copyLegs instead of being taken as-is.
     */
    public RouteNonRealm(Route route) {
        this.duration = route.getDuration();
        this.distance = route.getDistance();
        this.arrival_time = route.getArrival_time();
        this.end_location = route.getEnd_location();
        this.start_address = route.getStart_address();
        this.end_address = route.getEnd_address();
        this.departure_time = route.getDeparture_time();
        this.start_location = route.getStart_location();
        this.steps = PassengerUtils.copySteps(route.getSteps());
        this.legs = PassengerUtils.copyLegs(route.getLegs());
    }

    /**
     * Takes the leg's values and steps; legs stays the empty list from its initializer.
     */
    public RouteNonRealm(Leg leg) {
        this.duration = leg.getDuration();
        this.distance = leg.getDistance();
        this.arrival_time = leg.getArrival_time();
        this.end_location = leg.getEnd_location();
        this.start_address = leg.getStart_address();
        this.end_address = leg.getEnd_address();
        this.departure_time = leg.getDeparture_time();
        this.start_location = leg.getStart_location();
        this.steps = PassengerUtils.copySteps(leg.getSteps());
    }

    /**
     * Leaves every value null and both lists empty until the setters fill them.
     */
    public RouteNonRealm() {
    }


    public RouteTime getArrival_time() {
        return this.arrival_time;
    }

    public RouteTime getDeparture_time() {
        return this.departure_time;
    }

    public Distance getDistance() {
        return this.distance;
    }

    public Duration getDuration() {
        return this.duration;
    }

    public String getEnd_address() {
        return this.end_address;
    }

    public CoordLocation getEnd_location() {
        return this.end_location;
    }

    public List<Leg> getLegs() {
        return this.legs;
    }

    public String getStart_address() {
        return this.start_address;
    }

    public CoordLocation getStart_location() {
        return this.start_location;
    }

    public List<Step> getSteps() {
        return this.steps;
    }

    public void setArrival_time(RouteTime arrival_time) {
        this.arrival_time = arrival_time;
    }

    public void setDeparture_time(RouteTime departure_time) {
        this.departure_time = departure_time;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setEnd_location(CoordLocation end_location) {
        this.end_location = end_location;
    }

    /**
     * The list setters take ArrayList while the getters return List; the argument is stored
     * without copying.
     */
    public void setLegs(ArrayList<Leg> legs) {
        this.legs = legs;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public void setStart_location(CoordLocation start_location) {
        this.start_location = start_location;
    }

    public void setSteps(ArrayList<Step> steps) {
        this.steps = steps;
    }


}
