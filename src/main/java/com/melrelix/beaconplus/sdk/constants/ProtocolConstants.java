package com.melrelix.beaconplus.sdk.constants;

import java.util.UUID;

/**
 * The beacon's GATT layout and keys. The command service is 0xFFF1, the 16-bit id the beacon
 * also advertises (and the scanner filters on); its characteristic 0xFFF2 takes encrypted
 * commands and notifies encrypted replies. Device information is the standard 0x180A service.
 */
public class ProtocolConstants {
    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    /** The command service. */
    public static final UUID commandServiceUuid = uuid16(0xFFF1);
    /** The command characteristic: written with commands, notifies replies. */
    public static final UUID commandCharacteristicUuid = uuid16(0xFFF2);
    public static final UUID clientConfigDescriptorUuid = uuid16(0x2902);

    public static final UUID deviceInfoServiceUuid = uuid16(0x180A);
    public static final UUID modelNumberUuid = uuid16(0x2A24);
    public static final UUID serialNumberUuid = uuid16(0x2A25);
    public static final UUID firmwareRevisionUuid = uuid16(0x2A26);
    public static final UUID hardwareRevisionUuid = uuid16(0x2A27);
    public static final UUID softwareRevisionUuid = uuid16(0x2A28);
    public static final UUID manufacturerNameUuid = uuid16(0x2A29);

    /** Over-the-air update service and its data characteristic (Telink-based firmware). */
    public static final UUID otaServiceUuid = uuid16(0xFFB0);
    public static final UUID otaCharacteristicUuid = uuid16(0xFFB1);
    /** The software revision reported by firmware that is updated through the OTA characteristic. */
    public static final String telinkSdkVersion = "telink-ota";

    public static final String labelManufacturer = "Manufacturer";
    public static final String labelModel = "Model";
    public static final String labelMacAddress = "MacAddress";
    public static final String labelHardwareVersion = "HardwareVersion";
    public static final String labelFirmwareVersion = "FirmwareVersion";
    public static final String labelSoftwareVersion = "SoftwareVersion";

    /** Device key of firmware up to 0.9.7. */
    public static final byte[] key = "BeaconPlusKey097".getBytes();
    /** Device key of later firmware. */
    public static final byte[] secretKey = "BeaconPlusKey098".getBytes();
    /** The key in use for the handshake, chosen from the firmware revision. */
    public static byte[] deviceKey = secretKey;

    /** Head of the set-connectable command (21): six (slot, mode) pairs follow. */
    public static final byte[] connectableCommand = {1, 13, 21};
}
