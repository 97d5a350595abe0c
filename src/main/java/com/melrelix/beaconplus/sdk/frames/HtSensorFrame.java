/*
 * Temperature and humidity frame. Config arrays set version, tx power and interval. The hex
 * payload supplies two fixed-point readings and a status byte, and an all-invalid marker is
 * applied when either reading hits -128.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class HtSensorFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * 温度值 ，无效值: -128
     */
    private double temperature;

    /**
     * 湿度值，无效值: -128
     */
    private double humidity;


    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameHTSensor);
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
        this.setFrameType(FrameType.FrameHTSensor);
        byte[] values = ByteUtils.hexToBytes(contentDataString);

        // Each reading is a signed whole byte plus an unsigned fraction in 1/256ths, computed as
        // float and then widened. For example, bytes 0x19 and 0x40 give 25 + 64/256 = 25.25, and
        // 0xFB, 0x00 gives -5.
        float tempFloat = (values[5]
                + (float) (values[6] & 0xff) / 256);
        float hmdFloat = (values[7]
                + (float) (values[8] & 0xff) / 256);

        this.temperature = tempFloat;
        this.humidity = hmdFloat;
        // Truncation toward zero means only whole byte 0x80 with fraction 0x00 hits -128 exactly.
        // If either reading does, both become Double.MIN_VALUE.
        if ((int) temperature == -128 || (int) humidity == -128) {
            this.temperature = Double.MIN_VALUE;
            this.humidity = Double.MIN_VALUE;
        }
        // Status is byte index 4 and is parsed independently of the readings, so the marker above
        // never affects it.
        this.status = Integer.parseInt(contentDataString.substring(8, 10), 16);
    }
}
