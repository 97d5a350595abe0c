/*
 * Force sensor frame. The config arrays give version, tx power and interval. The advertising
 * payload gives a status byte and a 16-bit force reading.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class ForceSensorFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    //压力数据值
    private int forceValue;


    @Override
    public void updateConnectionValue(byte[][] configData) {
        super.updateConnectionValue(configData);
        this.setFrameType(FrameType.FrameForceSensor);
        // configData must hold at least three arrays; the first byte of arrays 0 and 1 is read
        // signed.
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
        this.setFrameType(FrameType.FrameForceSensor);
        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // Bytes 5-6 are parsed as unsigned big-endian, so values range over 0-65535 with no
        // invalid-value marker. For example, "01F4" gives 500.
        forceValue = Integer.parseInt(contentDataString.substring(10, 14), 16);
    }
}
