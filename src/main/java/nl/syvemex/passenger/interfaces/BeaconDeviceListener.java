/*
 * A callback that receives an address, a BeaconDevice and a boxed RSSI value, which may be null.
 */
package nl.syvemex.passenger.interfaces;

import nl.syvemex.passenger.model.vehicle.BeaconDevice;

public interface BeaconDeviceListener {
    void onBeaconDevice(String address, BeaconDevice device, Integer rssi);
}
