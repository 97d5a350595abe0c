/*
 * Firmware version levels, each tagged with an integer code that getCode exposes.
 */
package com.melrelix.beaconplus.sdk.enums;

/**
 * 设备固件版本
 */
public enum FirmwareVersion {
    /**
     * 未定义版本
     */
    UNDEFIND(0),
    /**
     * 基本版本
     */
    VERSIONBASE(1),
    /**
     * 0.9.8版本
     */
    VERSION0_9_8(2),
    /**
     * 0.9.9版本
     */
    VERSION0_9_9(3),
    /**
     * 2.0.0版本
     */
    VERSION2_0_0(4),
    /**
     * 2.2.60版本
     */
    VERSION2_2_60(5),
    /**
     * 2.4.01版本
     */
    VERSION2_4_01(6),
    /**
     * 2.5.XX版本
     */
    VERSION2_5_X(7),
    /**
     * 新版本
     */
    VERSION2_NEW(8),
    /**
     * 特定版本标记最大值
     */
    VERSIONMAX(1000),
    ;

    /**
     * Codes rise from 0 to 8 in declaration order, and VERSIONMAX sits far above them at 1000, so
     * numeric comparisons follow the listed order.
     */
    private final int code;

    FirmwareVersion(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
