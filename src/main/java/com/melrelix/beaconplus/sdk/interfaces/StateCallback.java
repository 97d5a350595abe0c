package com.melrelix.beaconplus.sdk.interfaces;

import com.melrelix.beaconplus.sdk.enums.BluetoothState;

/**
 * Called whenever the Bluetooth state changes.
 */
public interface StateCallback {
    /**
     * Used to notify that the bluetooth state changes.
     *
     * @param state The current bluetooth state.
     */
    void onStateChanged(BluetoothState state);
}
