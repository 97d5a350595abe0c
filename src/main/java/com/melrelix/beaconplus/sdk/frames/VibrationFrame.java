/*
 * Decodes a vibration advertisement hex string into a type, a duration in milliseconds and an
 * enabled flag, or fills broadcast settings from connection data.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

import java.math.BigInteger;

/**
 * vibration frame.
 */
public class VibrationFrame extends BeaconFrame {
    private int vibrationType;
    private long durationMs;
    private boolean enabled;

    private void parseVibration(String data) {
        vibrationType = Integer.parseInt(data.substring(8, 10), 16);
        // Bytes 5-8 are a 32-bit big-endian count scaled by 1000: 0000003C gives 60 * 1000 = 60000
        // ms, and intValue makes values from 80000000 up negative.
        durationMs = new BigInteger(data.substring(10, 18), 16).intValue() * 1000L;
        // Byte 9 is read as a hex number, and any nonzero value means enabled.
        enabled = Integer.parseInt(data.substring(18, 20), 16) != 0;
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        setFrameType(FrameType.FrameVibration);
        byte[] frameVersionBytes = criticalData[0];
        byte[] txPowerBytes = criticalData[1];
        byte[] intervalBytes = criticalData[2];

        this.frameVersion = frameVersionBytes[0];
        this.txPower = txPowerBytes[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    @Override
    public void updateWithData(String data) {
        // The base class parses first, then the frame type is set before the vibration fields are
        // decoded.
        super.updateWithData(data);
        setFrameType(FrameType.FrameVibration);
        parseVibration(data);
    }

    public int getVibrationType() {
        return vibrationType;
    }
}
