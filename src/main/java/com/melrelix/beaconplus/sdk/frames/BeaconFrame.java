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
     * 设备信号强度
     */
    public int rssi = 100;

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    /**
     * 广播序列号
     */
    public int sequence;

    public int getSequence() {
        return this.sequence;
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

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    /**
     * The base body is empty, so subclasses calling super here get no effect. Subclasses read
     * [0][0] as version, [1][0] as tx power and [2] as RSSI.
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
