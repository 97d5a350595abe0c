/*
 * Barometric pressure frame. Config arrays supply version, tx power and interval. The hex payload
 * supplies a status byte and a 32-bit fixed-point reading.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class ApFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT（0）：设备状态 0x0 系统正常 0x1系统异常
     */
    private int status;

    /**
     * 大气压数据
     */
    private double value;

    public int getStatus() {
        return status;
    }

    private void parseFields(String hex) {
        status = Integer.parseInt(hex.substring(8, 10), 16);
        // The whole part comes from bytes 5-6 and the fraction from bytes 7-8, both unsigned. For
        // example, 0x03F5 and 0x8000 give 1013 + 32768/65536 = 1013.5. Both are unsigned, so the
        // value is never negative, and no invalid-value marker is checked.
        int vI = Integer.parseInt(hex.substring(10, 14), 16);
        int vD = Integer.parseInt(hex.substring(14, 18), 16);
        value = vI + vD / 65536.0;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameAP);
        byte[] tipVersion = configData[0];
        byte[] tipTxPower = configData[1];
        byte[] intervalBytes = configData[2];
        this.frameVersion = tipVersion[0];
        this.txPower = tipTxPower[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
    }

    @Override
    public void updateWithData(String contentDataString) {
        // The superclass call stamps the update time before parsing. A payload shorter than 18 hex
        // chars throws StringIndexOutOfBoundsException.
        super.updateWithData(contentDataString);
        this.setFrameType(FrameType.FrameAP);
        parseFields(contentDataString);
    }
}
