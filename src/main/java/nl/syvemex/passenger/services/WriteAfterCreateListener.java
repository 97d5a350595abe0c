/*
 * Continues pairing after createBeaconDevice. A null result means success: the step becomes
 * UPDATE_UUID and the new identity is written over GATT starting at FF05, or in one SDK write
 * whose result, whatever it is, ends configuration. A non-null result is the server message and
 * goes to the UI callback.
 */
package nl.syvemex.passenger.services;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

class WriteAfterCreateListener implements StringSelectionListener {

    final DeviceStateListener deviceState;

    WriteAfterCreateListener(DeviceStateListener deviceStateListener) {
        this.deviceState = deviceStateListener;
    }

    private void onWriteComplete(String res) {
        deviceState.service.onConfigurationDone();
    }

    @Override
    public void onStringSelected(String result) {
        if (result == null) {
            BeaconBluetoothService.setState(deviceState.service, BeaconBluetoothService.PairingStep.UPDATE_UUID);
            if (deviceState.peripheral.getBTGatt() != null) {
                deviceState.service.readCharacteristic(deviceState.peripheral.getBTGatt(), "FF05");
            } else {
                deviceState.peripheral.write(deviceState.service.beaconDevice, this::onWriteComplete);
            }
        } else {
            if (BeaconBluetoothService.getListener(deviceState.service) != null) {
                BeaconBluetoothService.getListener(deviceState.service).onStringSelected(result);
            }
        }
    }

}
