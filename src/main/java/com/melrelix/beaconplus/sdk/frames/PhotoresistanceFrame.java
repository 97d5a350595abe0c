/*
 * Photoresistor frame. Config arrays set version, tx power and interval. The hex payload gives a
 * status byte and a 16-bit light value.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class PhotoresistanceFrame extends BeaconFrame {
    /**
     * 数据Bit系统BIT(0)：设备状态 0x0系统正常 0x1系统异常
     */
    private int status;
    private int lightValue;

    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        // The base implementation returns false, so no photoresistor frame matches another.
        return super.isSameFrame(frame);
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        super.updateConnectionValue(configData);
        this.setFrameType(FrameType.FramePhotoresistance);
        // configData needs at least three arrays. The superclass call above runs first but does
        // nothing to these fields.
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
        this.setFrameType(FrameType.FramePhotoresistance);

        status = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // Bytes 5-6 are parsed as unsigned 0-65535. Unlike LightSensorFrame, 0x8000 is kept as
        // 32768 rather than marked invalid.
        lightValue = Integer.parseInt(contentDataString.substring(10, 14), 16);
    }

    public int getStatus() {
        return status;
    }
}
