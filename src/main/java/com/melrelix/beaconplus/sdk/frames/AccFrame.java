/*
 * Accelerometer frame filled from either of two sources. updateConnectionValue takes version, tx
 * power and advertising interval from config byte arrays. updateWithData stamps the update time
 * through the superclass, then decodes a status byte and three fixed-point axis readings from a
 * hex payload. Both paths set the frame type.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import java.util.Arrays;

public class AccFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    /**
     * x轴数据值，无效值: -128
     */
    private double accX;

    /**
     * y轴数据值，无效值: -128
     */
    private double accY;

    /**
     * z轴数据值，无效值: -128
     */
    private double accZ;

    public int getStatus() {
        return status;
    }

    /**
     * Always false, so no accelerometer frame is ever matched to another.
     */
    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameAccSensor);
        // configData needs at least three arrays. Version and tx power are each the first byte of
        // their array, read signed, so a tx power byte of 0xF4 becomes -12.
        byte[] tipVersion = configData[0];
        byte[] tipTxPower = configData[1];
        byte[] intervalBytes = configData[2];
        this.frameVersion = tipVersion[0];
        this.txPower = tipTxPower[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
        LogUtils.log("AccFrame","updateConnectionValue "+Arrays.toString(configData)+" "+advertisingInterval);
    }

    @Override
    public void updateWithData(String contentDataString) {
        super.updateWithData(contentDataString);
        this.setFrameType(FrameType.FrameAccSensor);
        byte[] values = ByteUtils.hexToBytes(contentDataString);
        // Hex chars 8-10 are byte index 4, parsed unsigned as 0-255.
        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // Each axis is a signed whole byte followed by an unsigned fraction in 1/256ths. For
        // example, 0xFF then 0x80 gives -1 + 128/256 = -0.5. The payload must hold at least 11
        // bytes.
        int accXI = values[5];
        int accXD = (values[6] & 0xFF);
        accX = accXI + accXD / 256.0f;
        int accYI = values[7];
        int accYD = (values[8] & 0xFF);
        accY = accYI + accYD / 256.0f;
        int accZI = values[9];
        int accZD = (values[10] & 0xFF);
        accZ = accZI + accZD / 256.0f;
        // The cast truncates toward zero, so only whole byte 0x80 with fraction 0x00 gives exactly
        // -128; -128 + 1/256 casts to -127. One invalid axis clears all three.
        if ((int) accX == -128 || (int) accY == -128 || (int) accZ == -128) {
            accX = Double.MIN_VALUE;
            accY = Double.MIN_VALUE;
            accZ = Double.MIN_VALUE;
        }
        LogUtils.log("AccFrame","updateValueWithData "+contentDataString+" "+accX+" "+accY+" "+accZ);
    }
}
