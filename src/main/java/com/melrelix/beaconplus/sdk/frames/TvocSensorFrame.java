/*
 * Decodes a TVOC sensor advertisement hex string into a sensor type and a one-byte reading, or
 * fills broadcast settings from connection data.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class TvocSensorFrame extends BeaconFrame {
    private int sensorType;
    private int tvocValue;

    public TvocSensorFrame() {

    }

    @Override
    public boolean isSameFrame(BeaconFrame beaconFrame) {
        return super.isSameFrame(beaconFrame);
    }

    @Override
    public void updateWithData(String data) {
        super.updateWithData(data);
        setFrameType(FrameType.FrameTVOCSensor);
        // Hex characters 8-9 are byte 4, the sensor type as 0 to 255.
        sensorType = Integer.parseInt(data.substring(8, 10), 16);

        // Characters 10-11 are byte 5, read unsigned, so the reading spans 0 to 255; FF gives 255.
        tvocValue = Integer.parseInt(data.substring(10, 12), 16);
        LogUtils.log("Frame_tag", "value==" + tvocValue);
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        super.updateConnectionValue(criticalData);
        setFrameType(FrameType.FrameTVOCSensor);
        // Entries 0 to 2 hold version, tx power and interval; only the first byte of the first two
        // is used.
        byte[] frameVersionBytes = criticalData[0];
        byte[] txPowerBytes = criticalData[1];
        byte[] intervalBytes = criticalData[2];
        this.frameVersion = frameVersionBytes[0];
        this.txPower = txPowerBytes[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    public int getSensorType() {
        return sensorType;
    }
}
