/*
 * Turns a yes answer from the beacon Bluetooth dialog into the system prompt that asks the user to
 * switch Bluetooth on.
 */
package nl.syvemex.passenger.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.AppState;

class BluetoothEnableListener implements StringSelectionListener {
    final PSSettingsFragment fragment;

    BluetoothEnableListener(PSSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringSelected(String s) {
        if (s.contains("yes")) {
            // ask the user to turn Bluetooth on
            fragment.bluetoothEnableRequested = true;
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Started on the host activity, so the outcome reaches that activity's
            // onActivityResult under this request code, not the fragment.
            fragment.getActivity().startActivityForResult(enableIntent, AppState.enableBluetoothRequestCode);
        }
    }
}
