package com.melrelix.beaconplus.sdk.model;

/**
 * This class represents a count record.
 */
public class CountRecord extends BaseModel {
    private int count;

    public CountRecord() {
    }

    public void setCount(int count) {
        this.count = count;
    }
}
