/*
 * Parses a temperature sensor advertisement from a hex string into sensor type and temperature, or
 * fills broadcast settings from connection data.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class TempSensorFrame extends BeaconFrame{
    private int sensorType;
    private float temperature;

    public TempSensorFrame() {

    }
    @Override
    public boolean isSameFrame(BeaconFrame beaconFrame) {
        return super.isSameFrame(beaconFrame);
    }

    @Override
    public void updateWithData(String data) {
        super.updateWithData(data);
        setFrameType(FrameType.FrameTempSensor);
        // Hex characters 8-9 hold byte 4, the unsigned sensor type.
        sensorType = Integer.parseInt(data.substring(8, 10), 16);
        byte[] dataBytes = ByteUtils.hexToBytes(data);
        // Byte 5 is signed whole degrees and byte 6 adds 256ths: 0x19, 0x80 gives 25.5, and 0xFE,
        // 0x80 gives -1.5.
        this.temperature = dataBytes[5] + (dataBytes[6] & 0xff) / 256f;
        // The int cast truncates toward zero, so only exactly -128.0, with byte 6 zero, is
        // replaced by Float.MIN_VALUE.
        if((int) temperature == -128) {
            temperature = Float.MIN_VALUE;
        }
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        super.updateConnectionValue(criticalData);
        setFrameType(FrameType.FrameTempSensor);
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
