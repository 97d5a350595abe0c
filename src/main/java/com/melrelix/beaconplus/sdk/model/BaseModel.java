package com.melrelix.beaconplus.sdk.model;

/**
 * Base type for the record classes, whose valid flag has only a setter.
 */
public class BaseModel {
    private boolean valid;
    /**
     * If the value is true, the current data is valid.
     * @param status The valid state.
     */
    public void setValid(boolean status) {
        this.valid = status;
    }
}
