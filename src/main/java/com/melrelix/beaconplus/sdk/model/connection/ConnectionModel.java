package com.melrelix.beaconplus.sdk.model.connection;

/**
 * The LINE beacon identity read from a connected beacon: hardware id, vendor key and lot key
 * (hex).
 */
public class ConnectionModel {
    private String hwid;
    private String vendorKey;
    private String lotKey;

    public String getHwid() {
        return hwid;
    }

    public void setHwid(String hwid) {
        this.hwid = hwid;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getLotKey() {
        return lotKey;
    }

    public void setLotKey(String lotKey) {
        this.lotKey = lotKey;
    }
}
