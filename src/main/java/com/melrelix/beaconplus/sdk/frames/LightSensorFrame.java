/*
 * Light sensor frame. Config arrays set version, tx power and interval. The hex payload gives a
 * 16-bit light reading, which has an invalid marker, and a status byte.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class LightSensorFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    public int getStatus() {
        return status;
    }

    // 光学传感器的数值
    private int lightValue;


    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameLightSensor);
        byte[] tipVersion = configData[0];
        byte[] tipTxPower = configData[1];
        byte[] intervalBytes = configData[2];
        this.frameVersion = tipVersion[0];
        this.txPower = tipTxPower[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    @Override
    public void updateWithData(String contentDataString) {
        super.updateWithData(contentDataString);
        this.setFrameType(FrameType.FrameLightSensor);
        // Bytes 5-6 are parsed as unsigned 0-65535.
        lightValue = Integer.parseInt(contentDataString.substring(10, 14), 16);
        // 0x8000 (32768) is the invalid marker. It is replaced with Integer.MIN_VALUE, a negative
        // value no unsigned reading can produce.
        if (lightValue == 0x8000) {
            lightValue = Integer.MIN_VALUE;
        }
        // Status is byte index 4, read after the light value and independent of the marker.
        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
    }
}
