/*
 * Declares getter and setter pairs for seven fields: uuid, major, minor, name, id, user and
 * user_vehicle. The major, minor and id fields use boxed Integer, so each can hold null as well as
 * a number.
 */
package io.realm;

import nl.syvemex.passenger.model.Owner_data;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

/*
Field accessors implemented by the generated Realm proxy of the model.
*/
public interface BeaconDeviceRealmProxyInterface {
    String realmGet$uuid();
    Integer realmGet$major();
    Integer realmGet$minor();
    String realmGet$name();
    Integer realmGet$id();
    Owner_data realmGet$user();
    UserVehicle realmGet$user_vehicle();

    void realmSet$id(Integer i);
    void realmSet$uuid(String value);
    void realmSet$major(Integer value);
    void realmSet$minor(Integer value);
    void realmSet$name(String value);
    void realmSet$user(Owner_data value);
    void realmSet$user_vehicle(UserVehicle user_vehicle);

}
