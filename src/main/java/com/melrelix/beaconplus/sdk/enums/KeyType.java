/*
 * Two-valued key category; the constants carry no data.
 */
package com.melrelix.beaconplus.sdk.enums;

public enum KeyType {
    //高级KEY
    HWIDAndVendorKey,
    //普通KEY
    LotKey,
}
