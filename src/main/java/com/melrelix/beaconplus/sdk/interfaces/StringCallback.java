/*
 * Callback with one method that delivers a single string result.
 */
package com.melrelix.beaconplus.sdk.interfaces;

public interface StringCallback {
    void onResult(String mac);
}
