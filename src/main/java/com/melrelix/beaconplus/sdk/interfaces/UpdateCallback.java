package com.melrelix.beaconplus.sdk.interfaces;

import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;

/**
 * Reports an over-the-air update: its progress, then its success or the error that ended it.
 */
public interface UpdateCallback {
    /**
     * Called each time the share of the image sent moves on.
     *
     * @param progress Percent of the image sent.
     */
    void onProgress(int progress);

    /**
     * Called once the beacon has taken the whole image.
     */
    void onSuccess();

    /**
     * To notify client the update has failed.
     *
     * @param err Error object.
     */
    void onFailure(SdkErrorInfo err);
}
