/*
 * Tamper-proof sensor frame. Config arrays set version, tx power and interval. The hex payload
 * gives a status byte and a one-byte tamper value.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class TamperProofFrame extends BeaconFrame {
    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;
    private int tamperValue;

    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        // The base implementation returns false, so frames never match.
        return super.isSameFrame(frame);
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        super.updateConnectionValue(configData);
        this.setFrameType(FrameType.FrameTamperProof);
        // configData needs at least three arrays. The superclass call above has no effect on these
        // fields.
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
        this.setFrameType(FrameType.FrameTamperProof);

        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // Only byte 5 (chars 10-12) is read, parsed unsigned 0-255, so a 12-char payload is
        // enough.
        tamperValue = Integer.parseInt(contentDataString.substring(10, 12), 16);
    }

    public int getStatus() {
        return status;
    }
}
