package io.realm;

/**
 * Accessors of the persisted fields of StatsUserVehicle, as Realm's build adds them to the model
 * and its proxy.
 */
public interface nl_syvemex_passenger_model_vehicle_StatsUserVehicleRealmProxyInterface {
    double realmGet$distance();

    void realmSet$distance(double value);

    double realmGet$moving_time();

    void realmSet$moving_time(double value);

    double realmGet$number_of_trips();

    void realmSet$number_of_trips(double value);

    float realmGet$fuel_consumption();

    void realmSet$fuel_consumption(float value);

    nl.syvemex.passenger.model.mileage.MileageExpenses realmGet$mileage_expenses();

    void realmSet$mileage_expenses(nl.syvemex.passenger.model.mileage.MileageExpenses value);
}
