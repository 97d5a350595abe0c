package com.melrelix.beaconplus.sdk.model;

/**
 * This class represents an index record.
 */
public class IndexRecord extends BaseModel {
    private int index;

    public IndexRecord() {
    }


    public void setIndex(int index) {
        this.index = index;
    }
}
