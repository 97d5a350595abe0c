/*
 * Holds a URL frame's decoded URL, filled either from an advertisement hex string or from
 * connection data, with StringUtils turning bytes into text. isSameFrame compares the URLs of
 * frames of the same type with spaces removed, and getUrl returns the URL the same way. isValid
 * checks that StringUtils finds a URL prefix and can re-encode the URL to between 2 and 18 bytes.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.StringUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

import java.util.Arrays;

/**
 * URL frame.
 */
public class UrlFrame extends BeaconFrame {
    private String url;
    private int advertisedTxPower;

    @Override
    public boolean isSameFrame(BeaconFrame beaconFrame) {
        //Frame type must be same.
        if (beaconFrame.getFrameType() == getFrameType()) {
            // A matching frame type is taken to mean the other frame is a UrlFrame; the cast
            // throws otherwise.
            UrlFrame frameURL = (UrlFrame) beaconFrame;
            //Urls must be same.
            return url.trim().replaceAll(" ", "").equals(frameURL.getUrl().trim().replace(" ", ""));
        }
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        setFrameType(FrameType.FrameURL);
        byte[] frameVersionBytes = criticalData[0];
        byte[] txPowerBytes = criticalData[1];
        byte[] intervalBytes = criticalData[2];
        byte[] uuidAndNameSpaceIdBytes = criticalData[3];
        this.frameVersion = frameVersionBytes[0];
        this.txPower = txPowerBytes[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
        // The first two bytes of entry 3 are dropped before the URL bytes are decoded.
        uuidAndNameSpaceIdBytes = Arrays.copyOfRange(uuidAndNameSpaceIdBytes, 2, uuidAndNameSpaceIdBytes.length);
        this.url = StringUtils.decodeUrl(Arrays.copyOfRange(uuidAndNameSpaceIdBytes, 0, uuidAndNameSpaceIdBytes.length));

        // The url ends at the first 0xff byte, if any.
        int index = -1;
        // Finds the first 0xff byte: for bytes 01 02 FF 03, index becomes 2 and only 01 02 is
        // decoded.
        for (int i = 0; i < uuidAndNameSpaceIdBytes.length; i++) {
            if (uuidAndNameSpaceIdBytes[i] == (byte) 0xff) {
                index = i;
                break;
            }
        }
        url = index == -1 ? StringUtils.decodeUrl(Arrays.copyOfRange(uuidAndNameSpaceIdBytes, 0, uuidAndNameSpaceIdBytes.length)) : StringUtils.decodeUrl(Arrays.copyOfRange(uuidAndNameSpaceIdBytes, 0, index));
    }

    @Override
    public void updateWithData(String data) {
        super.updateWithData(data);
        setFrameType(FrameType.FrameURL);
        //TX Power.
        byte[] dataBytes = ByteUtils.hexToBytes(data);
        // Byte 3 is the signed advertised tx power, and everything from byte 4 to the end is the
        // encoded URL.
        advertisedTxPower = dataBytes[3];
        byte[] urlBytes = Arrays.copyOfRange(dataBytes, 4, dataBytes.length);
        url = StringUtils.decodeUrl(urlBytes);
    }

    /**
     * Get effectiveness of current frame.
     *
     * @return The result.
     */
    public boolean isValid() {
        //The url must be not null and lay in specify length.
        if (url == null || "".equals(url)) {
            return false;
        }
        //The url encode method must choose correctly.
        boolean allLegalEncode = StringUtils.findUrlPrefix(url) != null;
        byte[] urlBytes = StringUtils.encodeUrl(url);
        if (urlBytes == null) {
            return false;
        }
        // The encoded length must be 2 to 18 bytes: 18 passes, while 19 or 1 fails.
        if (allLegalEncode && urlBytes.length < 19 && urlBytes.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Get url.
     *
     * @return The url.
     */
    public String getUrl() {
        return url.trim().replaceAll(" ", "");
    }
}
