package com.melrelix.beaconplus.sdk.Utils;

import com.melrelix.beaconplus.sdk.enums.FrameType;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Frame kinds and slot records of the beacon protocol.
 * <p>
 * A slot record (configuration characteristic 10) starts with a kind byte and a second byte:
 * 0x00 UID, 0x10 URL, 0x20 TLM (Eddystone frame bytes, the second byte the tx power), 0x50
 * iBeacon, 0x6F LINE beacon, 0xA1 a sensor or device-info frame whose second byte is its
 * {@link FrameType} code, 0xFF an empty slot. The frame's data follows. Advertisements carry the
 * same kinds: Eddystone under 0xFEAA, sensor frames under 0xFFE1 (0xA1, code, data), the
 * iBeacon identity under 0xFFF1 (uuid, major, minor, measured power, battery) and LINE under
 * 0xFE6F.
 */
public class BeaconUtils {
    public static final int KIND_UID = 0x00;
    public static final int KIND_URL = 0x10;
    public static final int KIND_TLM = 0x20;
    public static final int KIND_IBEACON = 0x50;
    public static final int KIND_LINE = 0x6F;
    public static final int KIND_SENSOR = 0xA1;
    public static final int KIND_NONE = 0xFF;
    /** Largest write to a characteristic: the default ATT MTU of 23 less 3. */
    public static final int CHUNK = 20;

    private static FrameType byCode(int code) {
        for (FrameType type : FrameType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return FrameType.FrameUnknown;
    }

    /** The kind byte and second byte that stand for a frame type in records. */
    public static byte[] kindOf(FrameType type) {
        switch (type) {
            case FrameUID: return new byte[]{KIND_UID, 0};
            case FrameURL: return new byte[]{KIND_URL, 0};
            case FrameTLM: return new byte[]{KIND_TLM, 0};
            case FrameiBeacon: return new byte[]{KIND_IBEACON, 0};
            case FrameLineBeacon: return new byte[]{KIND_LINE, 0};
            case FrameNone: return new byte[]{(byte) KIND_NONE, (byte) KIND_NONE};
            default: return new byte[]{(byte) KIND_SENSOR, (byte) type.getCode()};
        }
    }

    /** The frame type a slot record (or a kind pair) starts with. */
    public static FrameType parseFrameType(byte[] record) {
        if (record == null || record.length == 0) {
            return FrameType.FrameNone;
        }
        switch (record[0] & 0xff) {
            case KIND_UID: return FrameType.FrameUID;
            case KIND_URL: return FrameType.FrameURL;
            case KIND_TLM: return FrameType.FrameTLM;
            case KIND_IBEACON: return FrameType.FrameiBeacon;
            case KIND_LINE: return FrameType.FrameLineBeacon;
            case KIND_NONE: return FrameType.FrameNone;
            case KIND_SENSOR: return record.length > 1 ? byCode(record[1]) : FrameType.FrameUnknown;
            default: return FrameType.FrameUnknown;
        }
    }

    /** The frame type of an advertisement, from its first service-data structure. */
    public static FrameType getFrameType(byte[] scanRecord) {
        JSONObject json = ByteUtils.parseScanRecord(scanRecord);
        String serviceData = json.optString("serviceData", "");
        if (serviceData.length() < 4) {
            return FrameType.FrameUnknown;
        }
        String uuid = serviceData.substring(0, 4);
        byte[] data = ByteUtils.hexToBytes(serviceData.substring(4));
        if ("AAFE".equals(uuid) && data.length > 0) {
            return parseFrameType(data);
        }
        if ("E1FF".equals(uuid) && data.length > 1 && (data[0] & 0xff) == KIND_SENSOR) {
            return byCode(data[1]);
        }
        if ("F1FF".equals(uuid)) {
            return FrameType.FrameiBeacon;
        }
        if ("6FFE".equals(uuid)) {
            return FrameType.FrameLineBeacon;
        }
        return FrameType.FrameUnknown;
    }

    /** 32 hex characters as 8-4-4-4-12, upper case. */
    public static String formatUuid(String hex) {
        String upper = hex.toUpperCase();
        return upper.substring(0, 8) + "-" + upper.substring(8, 12) + "-" + upper.substring(12, 16)
                + "-" + upper.substring(16, 20) + "-" + upper.substring(20, 32);
    }

    private static boolean isHex(String value, int length) {
        return value != null && value.length() == length && value.matches("[0-9a-fA-F]+");
    }

    public static boolean isValidUuid(String hex) {
        return isHex(hex, 32);
    }

    public static boolean isValidNamespace(String hex) {
        return isHex(hex, 20);
    }

    public static boolean isValidInstance(String hex) {
        return isHex(hex, 12);
    }

    public static boolean isValidMajorMinor(int major, int minor) {
        return major >= 0 && major <= 0xFFFF && minor >= 0 && minor <= 0xFFFF;
    }

    /** A slot record of kind and second byte followed by data, cut into writes of CHUNK bytes. */
    public static byte[][] splitPayload(byte[] data, byte kind, byte second) {
        byte[] record = ByteUtils.concat(new byte[]{kind, second}, data);
        int count = (record.length + CHUNK - 1) / CHUNK;
        byte[][] chunks = new byte[count][];
        for (int i = 0; i < count; i++) {
            chunks[i] = Arrays.copyOfRange(record, i * CHUNK, Math.min(record.length, (i + 1) * CHUNK));
        }
        return chunks;
    }

    /** The iBeacon record: uuid, major, minor (big-endian) and the measured power at byte 22. */
    public static byte[][] buildIBeacon(String uuid, int major, int minor, int txPower) {
        byte[] id = ByteUtils.hexToBytes(uuid.replaceAll("-", ""));
        byte[] data = ByteUtils.concat(id, new byte[]{(byte) (major >> 8), (byte) major,
                (byte) (minor >> 8), (byte) minor, (byte) txPower});
        return splitPayload(data, (byte) KIND_IBEACON, (byte) 0);
    }

    public static byte[] buildUidPayload(String namespaceId, String instanceId) {
        return ByteUtils.concat(new byte[]{KIND_UID, 0}, ByteUtils.hexToBytes(namespaceId + instanceId));
    }

    /** The record of a frame that carries no settings of its own (TLM, sensors, LINE). */
    public static byte[] buildPayload(FrameType type) {
        return kindOf(type);
    }

    public static byte[] buildDeviceInfoPayload() {
        return kindOf(FrameType.FrameDeviceInfo);
    }

    /** Command 41 asks for the LINE hardware id with vendor key (1) and for the lot key (3). */
    public static byte[][] lineBeaconReadCommands() {
        return new byte[][]{ByteUtils.buildCommand((byte) 41, new byte[]{1}),
                ByteUtils.buildCommand((byte) 41, new byte[]{3})};
    }

    /** Command 58 gives the sensors the phone's time zone, in quarter hours from UTC. */
    public static byte[] sensorReadCommand() {
        int quarters = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (15 * 60 * 1000);
        return ByteUtils.buildCommand((byte) 58, new byte[]{(byte) quarters});
    }
}
