package com.melrelix.beaconplus.sdk.exception;

/**
 * An immutable pair of a timestamp and a message. Neither field can change after construction.
 */
public class SdkErrorInfo {
    private long timestamp;
    private String message;

    public SdkErrorInfo(long timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }
}
