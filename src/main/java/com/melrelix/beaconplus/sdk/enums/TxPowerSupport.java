/*
 * Where transmit power can be changed: the advertising frame, the TX_POWER trigger, both, or
 * neither.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum TxPowerSupport {
    /**
     * ADV广播帧支持修改发射功率
     */
    ADV_SUPPORTED,
    /**
     * TX_POWER触发器支持修改发射功率
     */
    TX_POWER_SUPPORTED,
    /**
     * ADV广播帧和TX_POWER触发器都支持修改发射功率
     */
    ADV_TX_POWER_SUPPORTED,
    /**
     * 不支持
     */
    NONE
}
