/*
 * Decodes a telemetry advertisement hex string into voltage, temperature, advertising count and
 * uptime, each read big-endian at a fixed byte offset.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

/**
 * TLM Frame.
 */
public class TlmFrame extends BeaconFrame {
    private int voltage;
    private double temperature;
    private int advertisingCount;
    private int uptime;

    /**
     * Always false, so a telemetry frame never matches another frame, whatever its contents.
     */
    @Override
    public boolean isSameFrame(BeaconFrame beaconFrame) {
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        setFrameType(FrameType.FrameTLM);
        byte[] frameVersionBytes = criticalData[0];
        byte[] txPowerBytes = criticalData[1];
        byte[] intervalBytes = criticalData[2];

        this.frameVersion = frameVersionBytes[0];
        this.txPower = txPowerBytes[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    @Override
    public void updateWithData(String data) {
        super.updateWithData(data);
        setFrameType(FrameType.FrameTLM);

        byte[] dataBytes = ByteUtils.hexToBytes(data);

        //BATTERY VOLTAGE
        int rawValue = (dataBytes[4] & 0xff) << 8 | dataBytes[5] & 0xff;
        // Bytes 4-5 form a 16-bit value and the short cast makes it signed, so 0x0BB8 gives 3000
        // but 0x8000 gives -32768.
        this.voltage = (short) rawValue;

        //BEACON TEMPERATURE
        this.temperature = dataBytes[6] + (dataBytes[7] & 0xff) / 256f;

        //ADVERTISING COUNT
        rawValue = (dataBytes[8] & 0xff) << 24
                | (dataBytes[9] & 0xff) << 16
                | (dataBytes[10] & 0xff) << 8
                | dataBytes[11] & 0xff;
        // Bytes 8-11 are packed into a 32-bit int, so counts of 0x80000000 and up read as
        // negative.
        this.advertisingCount = rawValue;

        //BEACON UPTIME
        rawValue = (dataBytes[12] & 0xff) << 24
                | (dataBytes[13] & 0xff) << 16
                | (dataBytes[14] & 0xff) << 8
                | dataBytes[15] & 0xff;
        // Bytes 12-15 are packed the same way, so the data must hold at least 16 bytes or indexing
        // throws.
        this.uptime = rawValue;
    }
}
