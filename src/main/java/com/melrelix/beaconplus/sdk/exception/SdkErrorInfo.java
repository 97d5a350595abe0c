package com.melrelix.beaconplus.sdk.exception;

/**
 * An immutable pair of an error code and a message. Neither field can change after construction.
 */
public class SdkErrorInfo {
    private long code;
    private String message;

    public SdkErrorInfo(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
