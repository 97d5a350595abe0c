/*
 * Device information frame. The connection path reads version, tx power and interval from config
 * arrays. The advertising path reads a device type byte and a trailing device name from the hex
 * payload.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

public class DeviceInfoFrame extends BeaconFrame {
    /**
     * 设备类型
     */
    public int deviceType;

    /**
     * 设备名称
     */
    public String deviceName;

    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameDeviceInfo);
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
        this.setFrameType(FrameType.FrameDeviceInfo);
        // Chars 8-10 are byte index 4, parsed unsigned.
        deviceType = Integer.parseInt(contentDataString.substring(8, 10), 16);
        // The name is everything from char 22 (byte 11) onward, converted by ByteUtils.hexToText.
        // A payload of exactly 22 chars gives an empty hex string, and a shorter one throws
        // StringIndexOutOfBoundsException.
        this.deviceName = ByteUtils.hexToText(contentDataString.substring(22));
    }
}
