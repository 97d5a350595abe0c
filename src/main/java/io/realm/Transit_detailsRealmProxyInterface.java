/*
 * Declares a getter and setter pair for each of seven Transit_details fields: one Line, two TDStop
 * stops, two RouteTime times, an int stop count and a String headsign.
 */
package io.realm;

/**
 * Accessors of the persisted fields of Transit_details, as Realm's build adds them to the model
 * and its proxy.
 */
public interface Transit_detailsRealmProxyInterface {
    nl.syvemex.passenger.model.tracking.Line realmGet$line();

    void realmSet$line(nl.syvemex.passenger.model.tracking.Line value);

    nl.syvemex.passenger.model.trip.RouteTime realmGet$arrival_time();

    void realmSet$arrival_time(nl.syvemex.passenger.model.trip.RouteTime value);

    /**
     * As a primitive int, num_stops cannot hold null, unlike the other six object-typed fields.
     */
    int realmGet$num_stops();

    void realmSet$num_stops(int value);

    /**
     * Both stops share TDStop and both times share RouteTime, so swapping departure and arrival
     * values still compiles.
     */
    nl.syvemex.passenger.model.trip.TDStop realmGet$departure_stop();

    void realmSet$departure_stop(nl.syvemex.passenger.model.trip.TDStop value);

    nl.syvemex.passenger.model.trip.RouteTime realmGet$departure_time();

    void realmSet$departure_time(nl.syvemex.passenger.model.trip.RouteTime value);

    nl.syvemex.passenger.model.trip.TDStop realmGet$arrival_stop();

    void realmSet$arrival_stop(nl.syvemex.passenger.model.trip.TDStop value);

    String realmGet$headsign();

    void realmSet$headsign(String value);
}
