package com.melrelix.beaconplus.sdk.interfaces;

import com.melrelix.beaconplus.sdk.enums.ConnectProgress;
import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;

/**
 * Reports connection progress and errors, and passes a StringCallback with each progress step.
 */
public interface DeviceCallback {
    /**
     * Called when the connection progresses.
     *
     * @param connectProgress The connect progress.
     * @param stringCallback  A string callback.
     */
    void onConnectProgress(ConnectProgress connectProgress, StringCallback stringCallback);

    /**
     * To notify client an error has been occurred.
     *
     * @param err Type of error code.
     */
    void onError(SdkErrorInfo err);
}
