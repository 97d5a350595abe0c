/*
 * Holds an enabled flag and a count, set only through setters, plus the validity flag from
 * BaseModel.
 */
package com.melrelix.beaconplus.sdk.model;

/**
 * This class represents the status data.
 */
public class StatusRecord extends BaseModel {
    private boolean enabled;
    private int count;

    public StatusRecord() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setCount(int count) {
        this.count = count;
    }

}
