package com.melrelix.beaconplus.sdk.telinkota;

import java.util.Arrays;

/**
 * Cuts a firmware image into update packets: a 2-byte little-endian packet index, 16 bytes of
 * image (0xFF-padded) and a CRC-16 of those 18 bytes, little-endian.
 */
public class OtaEngine {
    private static final int DATA = 16;

    private byte[] firmware = new byte[0];
    private int index = -1;
    private int reportedProgress = 0;

    public void clear() {
        firmware = new byte[0];
        index = -1;
        reportedProgress = 0;
    }

    public void setFirmware(byte[] firmware) {
        this.firmware = firmware;
    }

    private int packetCount() {
        return (firmware.length + DATA - 1) / DATA;
    }

    /** The index of the last packet. */
    public int getLastIndex() {
        return packetCount() - 1;
    }

    /** Packets handed out so far. */
    public int getIndex() {
        return index + 1;
    }

    public boolean hasNextPacket() {
        return index + 1 < packetCount();
    }

    /** Whether the packet handed out last is the final one. */
    public boolean isLast() {
        return index == getLastIndex();
    }

    public byte[] getNextPacket() {
        index++;
        byte[] packet = new byte[DATA + 4];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = (byte) (index & 0xff);
        packet[1] = (byte) (index >> 8 & 0xff);
        int from = index * DATA;
        System.arraycopy(firmware, from, packet, 2, Math.min(DATA, firmware.length - from));
        fillChecksum(packet, computeChecksum(packet));
        return packet;
    }

    /** CRC-16/MODBUS of all but the last two bytes. */
    public int computeChecksum(byte[] packet) {
        int crc = 0xFFFF;
        for (int i = 0; i < packet.length - 2; i++) {
            crc ^= packet[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    public void fillChecksum(byte[] packet, int checksum) {
        packet[packet.length - 2] = (byte) (checksum & 0xff);
        packet[packet.length - 1] = (byte) (checksum >> 8 & 0xff);
    }

    /** Percent of packets handed out. */
    public int getProgress() {
        int count = packetCount();
        return count == 0 ? 0 : getIndex() * 100 / count;
    }

    /** True once each time the percentage moves on. */
    public boolean invalidateProgress() {
        int progress = getProgress();
        if (progress != reportedProgress) {
            reportedProgress = progress;
            return true;
        }
        return false;
    }
}
