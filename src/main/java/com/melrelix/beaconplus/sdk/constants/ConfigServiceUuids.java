package com.melrelix.beaconplus.sdk.constants;

import java.util.UUID;

/**
 * The slot configuration service 0xFFAA. characteristic1: device features (slot count, then a
 * kind pair per supported frame type); characteristic2: the selected slot; characteristic3: its
 * advertising interval; characteristic4: frame version; characteristic5: radio tx power;
 * characteristic10: the slot record; characteristic11: reset to defaults.
 */
public class ConfigServiceUuids {
    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    public static final UUID serviceUuid = uuid16(0xFFAA);
    public static final UUID characteristic1Uuid = uuid16(0xAA01);
    public static final UUID characteristic2Uuid = uuid16(0xAA02);
    public static final UUID characteristic3Uuid = uuid16(0xAA03);
    public static final UUID characteristic4Uuid = uuid16(0xAA04);
    public static final UUID characteristic5Uuid = uuid16(0xAA05);
    public static final UUID characteristic10Uuid = uuid16(0xAA0A);
    public static final UUID characteristic11Uuid = uuid16(0xAA0B);
}
