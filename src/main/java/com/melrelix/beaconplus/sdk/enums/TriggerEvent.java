/*
 * Trigger sources a device can report, each paired with an integer code. They cover motion,
 * threshold alarms for temperature, humidity, light, force and air quality, button actions, PIR
 * and vibration. TRIGGER_SRC_NONE marks a source that is absent.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum TriggerEvent {
    /**
     * 运动检测
     */
    MOTION_DETECT(0),
    /**
     * 温度超过上限
     */
    TEMPERATURE_ABOVE_ALARM(1),
    /**
     * 温度低于下限
     */
    TEMPERATURE_BELOW_ALARM(2),
    /**
     * 湿度超过上限
     */
    HUMIDITY_ABOVE_ALRM(3),
    /**
     * 湿度低于下限
     */
    HUMIDITY_BELOW_ALRM(4),
    /**
     * 光照超过上限
     */
    LIGHT_ABOVE_ALRM(5),
    /**
     * 按钮按下
     */
    BTN_PUSH_EVT(6),
    /**
     * 按钮放开
     */
    BTN_RELEASE_EVT(7),
    /**
     * 短按
     */
    BTN_STAP_EVT(8),
    /**
     * 双击
     */
    BTN_DTAP_EVT(9),
    /**
     * 三击
     */
    BTN_TTAP_EVT(10),
    /**
     * 光照低于下限
     */
    LIGHT_BELOW_ALARM(11),

    /**
     * 压力超过上限
     */
    FORCE_ABOVE_ALRM(12),

    /**
     * 压力低于下限
     */
    FORCE_BELOW_ALRM(13),

    /**
     * PIR传感器状态
     */
    PIR_DETECT(14),

    /**
     * 空气质量超过上限
     */
    TVOC_ABOVE_ALARM(15),

    /**
     * 空气质量低于下限
     */
    TVOC_BELOW_ALARM(16),

    /**
     * 三轴加速度传感器
     */
    VIBRATION_DETECT(17),

    /**
     * 暂无触发源（ADV DATA没有该触发源）
     */
    TRIGGER_SRC_NONE(-1);

    /**
     * Codes run 0 to 17 with no gaps but do not follow sensor grouping; LIGHT_BELOW_ALARM is 11,
     * after the button codes. TRIGGER_SRC_NONE has ordinal 18 but code -1.
     */
    private final int code;

    TriggerEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
