package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.enums.FrameType;

/**
 * Base for all frame types. Subclasses override updateConnectionValue for config reads and
 * updateWithData for advertised hex.
 */
public class BeaconFrame {
    private FrameType frameType;
    private long lastUpdateTime;

    /**
     * 数据帧版本
     */
    public int frameVersion = -4;
    /**
     * 发射功率
     */
    public int txPower = -24;
    /**
     * 广播间隔 (advertising interval, characteristic3)
     */
    public int advertisingInterval = 100;

    public int getAdvertisingInterval() {
        return advertisingInterval;
    }

    public int getTxPower() {
        return txPower;
    }

    /**
     * 广播速率 (advertising mode bit of this slot)
     */
    public int advertisingMode;

    public int getAdvertisingMode() {
        return this.advertisingMode;
    }


    /**
     * The slot the frame is configured in.
     */
    private int slotIndex;

    public int getSlotIndex() {
        return this.slotIndex;
    }

    public FrameType getFrameType() {
        return this.frameType;
    }


    public int getFrameVersion() {
        return this.frameVersion;
    }

    /**
     * The base always returns false, so a subclass that does not override it never matches another
     * frame.
     */
    public boolean isSameFrame(BeaconFrame frame) {
        return false;
    }

    public void setAdvertisingInterval(int advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public void setAdvertisingMode(int advertisingMode) {
        this.advertisingMode = advertisingMode;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    /**
     * The base body is empty, so subclasses calling super here get no effect. Subclasses read
     * [0][0] as version, [1][0] as tx power and [2] as advertising interval.
     */
    public void updateConnectionValue(byte[][] configData) {

    }

    /**
     * Only stamps lastUpdateTime. Subclasses call this before parsing.
     */
    public void updateWithData(String contentDataString) {
        this.lastUpdateTime = System.currentTimeMillis();
    }
}
