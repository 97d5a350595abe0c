package com.melrelix.beaconplus.sdk;

import com.melrelix.beaconplus.sdk.Utils.BeaconUtils;
import com.melrelix.beaconplus.sdk.enums.Connectable;
import com.melrelix.beaconplus.sdk.enums.FirmwareVersion;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.enums.TriggerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a connected beacon offers: read from configuration characteristic 1 (byte 0 the slot
 * count, then a kind pair per supported frame type, see {@link BeaconUtils}), plus the password,
 * connectable and firmware facts found while connecting and the trigger events it supports.
 */
public class DeviceConfig {
    public final List<TriggerEvent> triggerList = new ArrayList<>();
    private final List<FrameType> supportedFrames = new ArrayList<>();
    private int slotCount;
    private boolean passwordRequired;
    private Connectable connectable = Connectable.CONNECTABLE_NO;
    private FirmwareVersion firmwareVersion = FirmwareVersion.UNDEFIND;

    public void setRawData(byte[] raw) {
        supportedFrames.clear();
        if (raw == null || raw.length == 0) {
            slotCount = 0;
            return;
        }
        slotCount = raw[0] & 0xff;
        for (int i = 1; i + 1 < raw.length; i += 2) {
            FrameType type = BeaconUtils.parseFrameType(Arrays.copyOfRange(raw, i, i + 2));
            if (type != FrameType.FrameUnknown && type != FrameType.FrameNone && !supportedFrames.contains(type)) {
                supportedFrames.add(type);
            }
        }
    }

    public int getSlotCount() {
        return slotCount;
    }

    public List<FrameType> getSupportedFrames() {
        return supportedFrames;
    }

    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    public void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    public Connectable getConnectable() {
        return connectable;
    }

    public void setConnectable(Connectable connectable) {
        this.connectable = connectable;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
