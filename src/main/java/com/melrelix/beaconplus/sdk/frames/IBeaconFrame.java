/*
 * iBeacon frame holding UUID, major, minor and measured power. The connection path and the
 * advertising path both end in parseFields over a hex string laid out as UUID, major, minor. Two
 * frames are the same beacon when their frame types match and UUID, major and minor are equal.
 * isValid checks those fields through BeaconUtils.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.BeaconUtils;
import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class IBeaconFrame extends BeaconFrame {
    private int major;
    private int minor;
    private String uuid;

    /**
     * Signed byte taken from second-to-last position of the parsed hex, not from a fixed offset.
     */
    private int measuredPower;

    /**
     * Set only by updateWithData; the config path leaves it untouched.
     */
    private String rawData;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Expects 32 hex chars of UUID, then 4 of major and 4 of minor, each unsigned big-endian. For
     * example, major "0001" gives 1 and minor "FFFF" gives 65535. Input shorter than 40 chars
     * throws StringIndexOutOfBoundsException.
     */
    private void parseFields(String beaconValue) {
        String uuid = beaconValue.substring(0, 32);
        String majorHex = beaconValue.substring(32, 36);
        String minorHex = beaconValue.substring(36, 40);

        this.uuid = BeaconUtils.formatUuid(uuid);
        this.major = Integer.parseInt(majorHex, 16);
        this.minor = Integer.parseInt(minorHex, 16);
        byte[] reportDataArr = ByteUtils.hexToBytes(beaconValue);
        // Read signed, so 0xC5 gives -59. The payload's trailing layout decides which byte this
        // is.
        this.measuredPower = reportDataArr[reportDataArr.length - 2];
    }

    @Override
    public boolean isSameFrame(BeaconFrame frame) {
        // Identity is UUID plus major plus minor; advertising interval and tx power play no part. The cast holds
        // because the frame types match.
        if (frame.getFrameType() == this.getFrameType()) {
            IBeaconFrame ibFrame = (IBeaconFrame) frame;
            // This frame's uuid must be non-null, because equals is called on it.
            return uuid.equals(ibFrame.getUuid()) && major == ibFrame.getMajor() && minor == ibFrame.getMinor();
        }
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameiBeacon);
        byte[] tipVersion = configData[0];
        byte[] intervalBytes = configData[2];
        // Tx power comes from byte 22 of the fourth config array, not from configData[1], which is
        // never read here. That array therefore needs at least 23 bytes.
        byte[] tipiBeaconID = configData[3];
        this.frameVersion = tipVersion[0];
        this.txPower = tipiBeaconID[22];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
        // The first two bytes of the fourth array are dropped, so the UUID starts at its byte 2.
        this.parseFields(ByteUtils.bytesToHex(Arrays.copyOfRange(tipiBeaconID, 2, tipiBeaconID.length)));
        LogUtils.log("beacon_dbg", "advtxPower " + txPower);
    }

    @Override
    public void updateWithData(String contentDataString) {
        // Formats and logs the current time only; frame state is not affected.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmm ss SSS");
        long timeStamp = System.currentTimeMillis();
        LogUtils.log("eee", format.format(new Date(timeStamp)));
        super.updateWithData(contentDataString);
        this.rawData = contentDataString;
        this.setFrameType(FrameType.FrameiBeacon);
        parseFields(contentDataString);
    }

    /**
     * A null or empty UUID returns false. Otherwise, both the major/minor check and the check on
     * the UUID with dashes removed must pass. The major/minor check runs before the null test.
     */
    public boolean isValid() {
        boolean isUuidValid = BeaconUtils.isValidMajorMinor(major, minor);
        if (null != uuid && !"".equals(uuid)) {
            isUuidValid &= BeaconUtils.isValidUuid(uuid.replaceAll("-", ""));
        } else {
            return false;
        }
        return isUuidValid;
    }

}
