/*
 * Magnetometer frame. Config arrays set version, tx power and interval. The hex payload gives a
 * status byte and three fixed-point axis values, all cleared together when any axis reads -128.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class MagFrame extends BeaconFrame {
    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    /**
     * x轴数值軸，無效值: -128
     */
    private double magX;

    /**
     * y轴数值，無效值: -128
     */
    private double magY;

    /**
     * z轴数值，無效值: -128
     */
    private double magZ;

    public int getStatus() {
        return status;
    }

    private void parseFields(String data) {
        byte[] arr = ByteUtils.hexToBytes(data);
        status = Integer.parseInt(data.substring(8, 10), 16);
        // Each axis is a signed whole byte plus an unsigned fraction in 1/256ths, from bytes 5-10.
        // For example, 0x02 then 0xC0 gives 2 + 192/256 = 2.75. The payload needs at least 11
        // bytes.
        this.magX = arr[5] + (arr[6] & 0xFF) / 256.0f;
        this.magY = arr[7] + (arr[8] & 0xFF) / 256.0f;
        this.magZ = arr[9] + (arr[10] & 0xFF) / 256.0f;
        // Truncation toward zero means only whole byte 0x80 with fraction 0x00 casts to -128. One
        // such axis sets all three to Double.MIN_VALUE.
        if ((int) magX == -128 || (int) magY == -128 || (int) magZ == -128) {
            this.magX = Double.MIN_VALUE;
            this.magY = Double.MIN_VALUE;
            this.magZ = Double.MIN_VALUE;
        }
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameMAG);
        byte[] tipVersion = configData[0];
        byte[] tipTxPower = configData[1];
        byte[] intervalBytes = configData[2];
        this.frameVersion = tipVersion[0];
        this.txPower = tipTxPower[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    @Override
    public void updateWithData(String contentDataString) {
        // The superclass call stamps the update time before the fields are parsed.
        super.updateWithData(contentDataString);
        this.setFrameType(FrameType.FrameMAG);
        parseFields(contentDataString);
    }
}
