/*
 * Declares the accessor contract for a trip record: one realmGet$ and realmSet$ pair per field,
 * with each setter taking exactly the type its getter returns. Scalar fields are strings, numbers
 * and flags. Model-typed fields hold one linked object, such as a Destination or a Stats.
 * RealmList fields hold ordered collections. The interface holds no state of its own, so an
 * implementing class decides where each value lives and how it is read back.
 */
package io.realm;

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.planning.Planned_Route;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.Group;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripCacheableProperties;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.Stats;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;

/**
 * Accessor pairs for a trip. The primitive-typed fields (last_updated, allow_merge, deleted,
 * update_interval) can never be null. Those typed Integer, Long or Boolean can.
 */
public interface PSTripRealmProxyInterface {
    /**
     * last_updated is the only field held as a double. Because it is primitive it cannot carry
     * null, so a caller always gets a number back.
     */
    double realmGet$last_updated();

    void realmSet$last_updated(double value);

    String realmGet$id();

    void realmSet$id(String value);

    Integer realmGet$approval_status();

    void realmSet$approval_status(Integer value);

    String realmGet$vehicle();

    void realmSet$vehicle(String value);

    Integer realmGet$revised();

    void realmSet$revised(Integer value);

    /**
     * Fields typed as a model class hold a single linked object, and their setters accept null.
     */
    Owner_data realmGet$owner();

    void realmSet$owner(Owner_data value);

    /**
     * user_vehicles is a list of plain Integer values, while trip_vehicles just below holds
     * UserVehicle model objects. The two lists are declared separately, and nothing here keeps
     * them in step.
     */
    RealmList<Integer> realmGet$user_vehicles();

    void realmSet$user_vehicles(RealmList<Integer> value);

    RealmList<nl.syvemex.passenger.model.vehicle.UserVehicle> realmGet$trip_vehicles();

    void realmSet$trip_vehicles(RealmList<nl.syvemex.passenger.model.vehicle.UserVehicle> value);

    BeaconDevice realmGet$beacon();

    void realmSet$beacon(BeaconDevice value);

    Group realmGet$group();

    void realmSet$group(Group value);

    /**
     * origin and destination share the Destination type but are separate fields, so each can be
     * set or cleared on its own.
     */
    Destination realmGet$origin();

    void realmSet$origin(Destination value);

    Destination realmGet$destination();

    void realmSet$destination(Destination value);

    String realmGet$status();

    void realmSet$status(String value);

    String realmGet$travel_mode();

    void realmSet$travel_mode(String value);

    MileageExpenses realmGet$mileage_expenses();

    void realmSet$mileage_expenses(MileageExpenses value);

    Stats realmGet$stats();

    void realmSet$stats(Stats value);

    /**
     * driver_trip has the same type as the trip that holds it, so one trip can link to another
     * PSTrip through this pair.
     */
    PSTrip realmGet$driver_trip();

    void realmSet$driver_trip(PSTrip value);

    String realmGet$notes();

    void realmSet$notes(String value);

    Boolean realmGet$auto_tagged();

    void realmSet$auto_tagged(Boolean value);

    Boolean realmGet$is_driver();

    void realmSet$is_driver(Boolean value);

    /**
     * Unlike auto_tagged and is_driver, this flag is primitive, so it has no unset state.
     */
    boolean realmGet$allow_merge();

    void realmSet$allow_merge(boolean value);

    /**
     * merge_with is boxed and may be null, unlike allow_merge just above, which always holds true
     * or false.
     */
    Integer realmGet$merge_with();

    void realmSet$merge_with(Integer value);

    RealmList<nl.syvemex.passenger.model.Tag> realmGet$tags();

    void realmSet$tags(RealmList<nl.syvemex.passenger.model.Tag> value);

    RealmList<nl.syvemex.passenger.model.trip.TripStep> realmGet$steps();

    void realmSet$steps(RealmList<nl.syvemex.passenger.model.trip.TripStep> value);

    /**
     * Times are boxed Long values, so an unknown time can be stored as null.
     */
    Long realmGet$arrival_time();

    void realmSet$arrival_time(Long value);

    Long realmGet$departure_time();

    void realmSet$departure_time(Long value);

    String realmGet$app_uuid();

    void realmSet$app_uuid(String value);

    /**
     * deleted is a primitive flag, so a trip always reads as either deleted or not deleted. There
     * is no third, unknown state.
     */
    boolean realmGet$deleted();

    void realmSet$deleted(boolean value);

    RealmList<nl.syvemex.passenger.model.trip.TripStop> realmGet$pendingTripStops();

    void realmSet$pendingTripStops(RealmList<nl.syvemex.passenger.model.trip.TripStop> value);

    Route realmGet$route();

    void realmSet$route(Route value);

    int realmGet$update_interval();

    void realmSet$update_interval(int value);

    Planned_Route realmGet$planned_route();

    void realmSet$planned_route(Planned_Route value);

    PSTripCacheableProperties realmGet$cacheableProperties();

    void realmSet$cacheableProperties(PSTripCacheableProperties value);
}
