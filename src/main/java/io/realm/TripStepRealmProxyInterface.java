/*
 * Declares typed get and set pairs, one pair per stored value of a trip step: scalars, links to
 * single related model objects, and two location lists. Callers read and write through these
 * methods rather than through fields, so an implementing type must supply both halves of every
 * pair with matching types.
 */
package io.realm;

/**
 * Accessors of the persisted fields of TripStep, as Realm's build adds them to the model
 * and its proxy.
 */
public interface TripStepRealmProxyInterface {
    String realmGet$travel_mode();

    void realmSet$travel_mode(String value);

    int realmGet$moving_time();

    void realmSet$moving_time(int value);

    int realmGet$moving_distance();

    void realmSet$moving_distance(int value);

    nl.syvemex.passenger.model.tracking.Polyline realmGet$polyline();

    void realmSet$polyline(nl.syvemex.passenger.model.tracking.Polyline value);

    String realmGet$vehicle();

    void realmSet$vehicle(String value);

    nl.syvemex.passenger.model.trip.Route realmGet$route();

    void realmSet$route(nl.syvemex.passenger.model.trip.Route value);

    int realmGet$trip_id();

    void realmSet$trip_id(int value);

    nl.syvemex.passenger.model.trip.TripStop realmGet$departure_stop();

    void realmSet$departure_stop(nl.syvemex.passenger.model.trip.TripStop value);

    nl.syvemex.passenger.model.trip.TripStop realmGet$arrival_stop();

    void realmSet$arrival_stop(nl.syvemex.passenger.model.trip.TripStop value);

    nl.syvemex.passenger.model.vehicle.UserVehicle realmGet$user_vehicle();

    void realmSet$user_vehicle(nl.syvemex.passenger.model.vehicle.UserVehicle value);

    /**
     * length is a double while plannedLength is an int, so storing length into plannedLength needs
     * a cast that truncates, e.g. 12.7 becomes 12.
     */
    double realmGet$length();

    void realmSet$length(double value);

    int realmGet$plannedLength();

    void realmSet$plannedLength(int value);

    int realmGet$id();

    void realmSet$id(int value);

    /**
     * revised is the only boxed Integer here, so unlike the int fields it can come back null, and
     * unboxing it without a check throws NullPointerException.
     */
    Integer realmGet$revised();

    void realmSet$revised(Integer value);

    nl.syvemex.passenger.model.mileage.MileageExpenses realmGet$mileage_expenses();

    void realmSet$mileage_expenses(nl.syvemex.passenger.model.mileage.MileageExpenses value);

    nl.syvemex.passenger.model.trip.Transit_details realmGet$transit_details();

    void realmSet$transit_details(nl.syvemex.passenger.model.trip.Transit_details value);

    /**
     * filteredLocations and rawLocations share the element type RealmLocation but are separate
     * lists, each with its own getter and setter.
     */
    RealmList<nl.syvemex.passenger.model.tracking.RealmLocation> realmGet$filteredLocations();

    void realmSet$filteredLocations(RealmList<nl.syvemex.passenger.model.tracking.RealmLocation> value);

    RealmList<nl.syvemex.passenger.model.tracking.RealmLocation> realmGet$rawLocations();

    void realmSet$rawLocations(RealmList<nl.syvemex.passenger.model.tracking.RealmLocation> value);
}
