/*
 * Frame kinds a beacon can carry, each with an integer code. The negative codes mark states with
 * no decoded payload (none, connectable, unknown). The small codes cover telemetry and sensor
 * frames, and the codes from 100 up cover identifier, configuration and further sensor frames.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum FrameType {
    /**
     * 无数据
     */
    FrameNone(-3),
    /**
     * 可连接状态
     */
    FrameConnectable(-2),
    /**
     * 未知
     */
    FrameUnknown(-1),
    /**
     * TLM
     */
    FrameTLM(0),
    /**
     * 温湿度传感器
     */
    FrameHTSensor(1),
    /**
     * 加速度传感器
     */
    FrameAccSensor(2),
    /**
     * 光学传感器
     */
    FrameLightSensor(3),
    /**
     * OTA
     */
    FrameOTA(5),
    /**
     * 设备信息
     */
    FrameDeviceInfo(6),
    /**
     * 拉力传感器
     */
    FrameForceSensor(7),
    /**
     * 人体热感应传感器
     */
    FramePIRSensor(8),
    /**
     * 空气质量传感器
     */
    FrameTVOCSensor(9),
    /**
     * 温度传感器
     */
    FrameTempSensor(10),
    /**
     * Line 帧
     */
    FrameLineBeacon(11),
    /**
     * 震动传感器
     */
    FrameVibration(12),
    /**
     * 光阻传感器
     */
    FramePhotoresistance(13),
    /**
     * UID
     */
    FrameUID(100),

    /**
     * IBeacon
     */
    FrameiBeacon(101),

    /**
     * URL
     */
    FrameURL(102),

    /**
     * Config
     */
    FrameConfig(103),

    /**
     * 六轴传感器
     */
    FrameSixAxis(104),

    /**
     * 磁传感器
     */
    FrameMAG(105),

    /**
     * 大气压传感器
     */
    FrameAP(106),

    /**
     * 撕裂拆传感器
     */
    FrameTamperProof(107),
    ;

    private int code;

    FrameType(int code) {
        this.code = code;
    }

    /**
     * The code set has gaps: 4 is unused, and the numbering jumps from 13 to 100. Code is
     * therefore not the same as ordinal().
     */
    public int getCode() {
        return this.code;
    }

}
