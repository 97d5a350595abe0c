/*
 * Continues pairing after the server update of an existing beacon. On success it sets UPDATE_UUID
 * and either starts the GATT read and write chain at FF05 or has the SDK peripheral write the
 * whole device at once. A write result containing errorMsg is shown with the reconnect hint, while
 * any other result finishes configuration; a failed update reports 'error'.
 */
package nl.syvemex.passenger.services;

import com.android.volley.VolleyError;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.ResponseCallback;

import org.json.JSONObject;

class ExistingDeviceListener implements ResponseCallback {
    final DeviceStateListener deviceState;

    ExistingDeviceListener(DeviceStateListener deviceStateListener) {
        deviceState = deviceStateListener;
    }

    /**
     * For example a result starting errorMsg5 reaches the UI with the reconnect text appended;
     * without a UI callback, even an error result finishes configuration.
     */
    private void handleErrorMessage(String res) {
        if (res.contains("errorMsg") && BeaconBluetoothService.getListener(deviceState.service) != null) {
            BeaconBluetoothService.getListener(deviceState.service).onStringSelected(res + "\n" + deviceState.service.context.getString(R.string.error_beacon_reconnect));
        } else {
            deviceState.service.onConfigurationDone();
        }
    }

    @Override
    public void onResponse(JSONObject response, VolleyError error, String message) {
        if (error == null && response != null) {
            BeaconBluetoothService.setState(deviceState.service, BeaconBluetoothService.PairingStep.UPDATE_UUID);
            if (deviceState.peripheral.getBTGatt() != null) {
                deviceState.service.readCharacteristic(deviceState.peripheral.getBTGatt(), "FF05");
            } else {
                deviceState.peripheral.write(deviceState.service.beaconDevice, this::handleErrorMessage);
            }
        } else {
            if (BeaconBluetoothService.getListener(deviceState.service) != null) {
                BeaconBluetoothService.getListener(deviceState.service).onStringSelected("error");
            }
        }
    }
}
