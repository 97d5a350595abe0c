/*
 * Routes the code that checkBeaconExists reports: 'deviceCreate' creates the beacon on the server
 * and continues in WriteAfterCreateListener, 'deviceExists' updates it and continues in
 * ExistingDeviceListener, and 'error' is passed to the service's UI callback. Any other code is
 * ignored. Both follow-up listeners reach the service and peripheral through this object.
 */
package nl.syvemex.passenger.services;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.beacon.BeaconPeripheral;

class DeviceStateListener implements StringSelectionListener {

    final BeaconBluetoothService service;
    final BeaconPeripheral peripheral;

    DeviceStateListener(BeaconBluetoothService beaconBluetoothService, BeaconPeripheral writablePeripheral) {
        this.service = beaconBluetoothService;
        this.peripheral = writablePeripheral;
    }

    @Override
    public void onStringSelected(String deviceState) {
        if (deviceState.equals("deviceCreate")) {
            // new device
            BeaconBluetoothService.createBeaconWithListener(service, peripheral, new WriteAfterCreateListener(this));
        } else if (deviceState.equals("deviceExists")) {
            // device still exists, update and write when successful
            BeaconBluetoothService.updateBeaconForPeripheral(service, peripheral, new ExistingDeviceListener(this));
        } else if (deviceState.equals("error")){
            BeaconBluetoothService.getListener(service).onStringSelected("error");
        }
    }

}
