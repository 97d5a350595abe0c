package com.melrelix.beaconplus.sdk.interfaces;

import java.util.List;

/**
 * Delivers results as a raw, untyped List.
 */
public interface ListCallback {
    /**
     * Method for callback result.
     * @param objects The result list.
     */
    void onResult(List objects);
}
