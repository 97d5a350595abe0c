package com.melrelix.beaconplus.sdk.interfaces;

import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;

/**
 * Reports a boolean outcome together with an error object.
 */
public interface ResultCallback {
    /**
     * Used to notify result.
     *
     * @param result The result.
     * @param err    Error object.
     */
    void onResult(boolean result, SdkErrorInfo err);
}
