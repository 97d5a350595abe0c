/*
 * Three-way connectability flag, with a separate value for when connectability is unknown.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum Connectable {
    /** 连接状态未定义 */
    CONNECTABLE_NONE,
    /** 支持连接 */
    CONNECTABLE_YES,
    /** 不支持连接 */
    CONNECTABLE_NO
}
