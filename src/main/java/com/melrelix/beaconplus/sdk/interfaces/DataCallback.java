package com.melrelix.beaconplus.sdk.interfaces;

/**
 * Has separate callbacks for a status flag and for raw received bytes.
 */
public interface DataCallback {
    /**
     * Method for status callback.
     * @param result The result.
     */
    void onStatus(boolean result);

    /**
     * Method for receiving data callback.
     * @param data The data.
     */
    void onData(byte[] data);
}
