package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.BeaconUtils;
import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;

import java.util.Arrays;

/**
 * UID Frame.
 */
public class UidFrame extends BeaconFrame {
    private String namespaceId = "";
    private String instanceId = "";
    private int advertisedTxPower;

    @Override
    public boolean isSameFrame(BeaconFrame beaconFrame) {
        //Frame type must be same.
        if (beaconFrame.getFrameType() == getFrameType()) {
            // The cast relies on an equal frame type meaning the other frame is a UidFrame.
            UidFrame frameUID = (UidFrame) beaconFrame;
            //Namespace and instance must be same.
            if (namespaceId.equals(frameUID.getNamespaceId())
                    && instanceId.equals(frameUID.getInstanceId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateConnectionValue(byte[][] criticalData) {
        setFrameType(FrameType.FrameUID);
        byte[] frameVersionBytes = criticalData[0];
        byte[] txPowerBytes = criticalData[1];
        byte[] intervalBytes = criticalData[2];
        byte[] uuidAndNameSpaceIdBytes = criticalData[3];
        this.frameVersion = frameVersionBytes[0];
        this.txPower = txPowerBytes[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
        //Namespace.
        String namespaceIdString = ByteUtils.bytesToHex(Arrays.copyOfRange(uuidAndNameSpaceIdBytes, 2, uuidAndNameSpaceIdBytes.length));
        // The first 10 bytes are the namespace and the next 6 bytes are the instance.
        this.namespaceId = namespaceIdString.substring(0, 20);
        //Instance.
        this.instanceId = namespaceIdString.substring(20, 32);
    }

    @Override
    public void updateWithData(String data) {
        super.updateWithData(data);
        setFrameType(FrameType.FrameUID);
        //TX Power.
        byte[] dataBytes = ByteUtils.hexToBytes(data);
        // Byte 3 is read as a signed TX power and kept in advertisedTxPower, separate from the
        // connection txPower.
        this.advertisedTxPower = dataBytes[3];
        //Namespace.
        this.namespaceId = data.substring(8, 28);
        //Instance.
        this.instanceId = data.substring(28, 40);
    }

    /**
     * Get effectiveness of current frame.
     *
     * @return The result.
     */
    public boolean isValid() {
        //Namespace and instance must not be null and must be effective one.
        if (namespaceId == null || "".equals(namespaceId)) {
            return false;
        }
        if (instanceId == null || "".equals(instanceId)) {
            return false;
        }
        // The non-short-circuit & always runs both checks, and either failure gives false.
        return BeaconUtils.isValidNamespace(namespaceId) & BeaconUtils.isValidInstance(instanceId);
    }

    /**
     * Get instance.
     *
     * @return The instance.
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Get namespace.
     *
     * @return The namespace.
     */
    public String getNamespaceId() {
        return namespaceId;
    }

    public void setInstanceId(String s) {
        this.instanceId = s;
    }
}
