package com.melrelix.beaconplus.sdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth scan callback.
 */
public interface BluetoothScanCallback {
    /**
     * Method for returning scanned remote device.
     *
     * @param device               Bluetooth device.
     * @param rssi                 Received signal strength indication.
     * @param manufacturerSpecific Scanned data.
     */
    void onScanResult(BluetoothDevice device, int rssi, byte[] manufacturerSpecific);
}
