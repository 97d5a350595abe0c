/*
 * PIR sensor frame. Config arrays set version, tx power and interval. The hex payload gives a
 * status byte and a 16-bit reading, and each decoded reading is logged through android.util.Log.
 */
package com.melrelix.beaconplus.sdk.frames;

import android.util.Log;
import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class PirSensorFrame extends BeaconFrame {
    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;
    private int value;

    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        // The base implementation returns false, so frames never match.
        return super.isSameFrame(frame);
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        super.updateConnectionValue(configData);
        this.setFrameType(FrameType.FramePIRSensor);
        // configData needs at least three arrays, with the first byte of arrays 0 and 1 read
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
        this.setFrameType(FrameType.FramePIRSensor);

        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // Bytes 5-6 are parsed unsigned, giving 0-65535. A payload under 14 hex chars throws
        // StringIndexOutOfBoundsException.
        value = Integer.parseInt(contentDataString.substring(10, 14), 16);
        // Logs at error level on every update.
        Log.e("Frame_tag","value=="+value);
    }

    public int getStatus() {
        return status;
    }
}
