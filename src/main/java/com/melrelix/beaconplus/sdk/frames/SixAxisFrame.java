/*
 * Six-axis frame holding accelerometer and gyroscope values. Config arrays set version, tx power
 * and interval. The hex payload supplies six fixed-point readings with no status byte, and each
 * three-axis group is invalidated on its own when any axis reads -128.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class SixAxisFrame extends BeaconFrame {

    /**
     * x轴加速度值，無效值: -128
     */
    private double accelX;

    /**
     * y轴加速度值，無效值: -128
     */
    private double accelY;

    /**
     * z轴加速度值，無效值: -128
     */
    private double accelZ;

    /**
     * x轴陀螺仪值，無效值: -128
     */
    private double gyroX;

    /**
     * y轴陀螺仪值，無效值: -128
     */
    private double gyroY;

    /**
     * z轴陀螺仪值，無效值: -128
     */
    private double gyroZ;

    /**
     * Offsets start at byte 4, one earlier than the other sensor frames, because no status byte is
     * read. Accel uses bytes 4-9 and gyro uses bytes 10-15, so at least 16 bytes are needed. For
     * example, 0xFE then 0x40 gives -2 + 64/256 = -1.75.
     */
    private void parseFields(String data) {
        byte[] datas = ByteUtils.hexToBytes(data);
        this.accelX = datas[4] + (datas[5] & 0xFF) / 256.0f;
        this.accelY = datas[6] + (datas[7] & 0xFF) / 256.0f;
        this.accelZ = datas[8] + (datas[9] & 0xFF) / 256.0f;
        // Only whole byte 0x80 with fraction 0x00 truncates to exactly -128. An invalid accel axis
        // clears only the accel group.
        if ((int) accelX == -128 || (int) accelY == -128 || (int) accelZ == -128) {
            this.accelX = Double.MIN_VALUE;
            this.accelY = Double.MIN_VALUE;
            this.accelZ = Double.MIN_VALUE;
        }

        this.gyroX = datas[10] + (datas[11] & 0xFF) / 256.0f;
        this.gyroY = datas[12] + (datas[13] & 0xFF) / 256.0f;
        this.gyroZ = datas[14] + (datas[15] & 0xFF) / 256.0f;
        // Checked separately, so an invalid gyro axis leaves valid accel values intact.
        if ((int) gyroX == -128 || (int) gyroY == -128 || (int) gyroZ == -128) {
            this.gyroX = Double.MIN_VALUE;
            this.gyroY = Double.MIN_VALUE;
            this.gyroZ = Double.MIN_VALUE;
        }
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameSixAxis);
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
        this.setFrameType(FrameType.FrameSixAxis);
        parseFields(contentDataString);
    }
}
