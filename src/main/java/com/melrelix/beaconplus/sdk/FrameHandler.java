/*
 * Turns one raw scan record into beacon frames and keeps per-device details such as timestamp,
 * RSSI, address, names and a last reported value. parseFrame picks the frame type with
 * BeaconUtils.getFrameType and reads the serviceData and manufacturerData strings from the JSON
 * that ByteUtils.parseScanRecord builds. UID, URL and iBeacon frames go into a list, skipping any
 * that isSameFrame matches; most other types go into a map keyed by type code, so a newer frame
 * replaces the older one of that type. getFrames merges the list and the map into one reused list
 * for callers.
 */
package com.melrelix.beaconplus.sdk;

import android.text.TextUtils;

import com.melrelix.beaconplus.sdk.Utils.BeaconUtils;
import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.frames.ApFrame;
import com.melrelix.beaconplus.sdk.frames.AccFrame;
import com.melrelix.beaconplus.sdk.frames.BeaconFrame;
import com.melrelix.beaconplus.sdk.frames.DeviceInfoFrame;
import com.melrelix.beaconplus.sdk.frames.ForceSensorFrame;
import com.melrelix.beaconplus.sdk.frames.HtSensorFrame;
import com.melrelix.beaconplus.sdk.frames.IBeaconFrame;
import com.melrelix.beaconplus.sdk.frames.LightSensorFrame;
import com.melrelix.beaconplus.sdk.frames.LineBeaconFrame;
import com.melrelix.beaconplus.sdk.frames.MagFrame;
import com.melrelix.beaconplus.sdk.frames.PhotoresistanceFrame;
import com.melrelix.beaconplus.sdk.frames.PirSensorFrame;
import com.melrelix.beaconplus.sdk.frames.SixAxisFrame;
import com.melrelix.beaconplus.sdk.frames.TamperProofFrame;
import com.melrelix.beaconplus.sdk.frames.TempSensorFrame;
import com.melrelix.beaconplus.sdk.frames.TlmFrame;
import com.melrelix.beaconplus.sdk.frames.TvocSensorFrame;
import com.melrelix.beaconplus.sdk.frames.UidFrame;
import com.melrelix.beaconplus.sdk.frames.UrlFrame;
import com.melrelix.beaconplus.sdk.frames.VibrationFrame;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameHandler {
    /**
     * Holds every distinct UID, URL and iBeacon frame seen. parseFrame locks on this list while it
     * checks for a duplicate and appends, so two parses cannot both add the same frame.
     */
    private ArrayList<BeaconFrame> frames = new ArrayList<>();
    /**
     * Maps a FrameType code to the latest frame of that type. A later put for the same code
     * replaces the earlier frame, so each type holds at most one entry.
     */
    private HashMap frameMap = new HashMap();
    /**
     * Buffer that getFrames hands out. Each call clears and refills this same instance, so a list
     * a caller already holds changes on the next call.
     */
    private ArrayList frameList = new ArrayList();
    private long timestamp;
    private int rssi;
    private int index;
    private boolean enabled;
    /**
     * Shared slot that most sensor cases overwrite, with a status, a sensor or vibration type, a
     * device type or the last iBeacon byte, whichever frame was parsed last. LineBeacon, TLM,
     * force and six-axis frames leave the earlier value in place.
     */
    private int value;
    /**
     * Stays "Unnamed" until a DeviceInfo frame supplies a name.
     */
    private String deviceName = "Unnamed";
    private String name;
    private String address;

    protected void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    protected void setRssi(int mrssi) {
        this.rssi = mrssi;
    }

    protected void setIndex(int mindex) {
        this.index = mindex;
    }

    protected void setEnabled(boolean menabled) {
        this.enabled = menabled;
    }

    /**
     * Entries from the list come first, in insertion order, followed by the map values in HashMap
     * order.
     */
    public ArrayList getFrames() {
        this.frameList.clear();
        this.frameList.addAll(this.frames);
        this.frameList.addAll(this.frameMap.values());
        return this.frameList;
    }

    public String getAddress() {
        return this.address;
    }

    protected void setAddress(String address) {
        this.address = address;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns false only for a UID record whose service data is null, empty or shorter than 40 hex
     * chars; every other path returns true, even when nothing is stored, as with an unknown type
     * or an iBeacon record that fails the F1FF check.
     */
    protected boolean parseFrame(byte[] data) {
        FrameType type = BeaconUtils.getFrameType(data);
        JSONObject json = ByteUtils.parseScanRecord(data);
        // If the JSON has no serviceData key the exception is swallowed and this stays null, so
        // frame parsers below can receive null.
        String serviceData = null;
        try {
            serviceData = json.getString("serviceData");
            LogUtils.log("", "serviceData " + serviceData);
        } catch (JSONException e1) {
        }

        // Read for logging only; no case below uses it.
        String manufacturerData = null;
        try {
            manufacturerData = json.getString("manufacturerData");
        } catch (JSONException e1) {
        }

        LogUtils.log("MTFrameHandler", "serviceData " + serviceData);
        LogUtils.log("MTFrameHandler", "manufacturerData " + manufacturerData);
        // An iBeacon frame is only accepted when advertised under F1FF with 44 hex chars of service data
        // after the 4 of the service id
        boolean iBeaconFrame = false;
        // If the record has no serviceUUIDs array, the exception is swallowed and the flag stays
        // false. A match on any entry in the array is enough to set it.
        try {
            JSONArray serviceUuids = json.getJSONArray("serviceUUIDs");
            for (int i = 0; i < serviceUuids.length(); ++i) {
                if (("F1FF".equals(serviceUuids.getString(i))) && (serviceData != null && serviceData.length() == 48)){
                    iBeaconFrame = true;
                }
            }
        } catch (JSONException e) {
        }
        BeaconFrame frame = null;
        switch (type) {
            case FrameUID:
                // 40 hex characters are 20 bytes, the least service data accepted for a UID frame.
                // TextUtils.isEmpty also covers null here.
                if (TextUtils.isEmpty(serviceData) || serviceData.length() < 40) {
                    return false;
                }
                // Returning from inside the synchronized block releases the lock. A duplicate
                // returns true without adding anything.
                synchronized (this.frames) {
                    UidFrame frame_uid = new UidFrame();
                    frame_uid.updateWithData(serviceData);
                    for (BeaconFrame beaconFrame : this.frames) {
                        if (beaconFrame.isSameFrame(frame_uid)) {
                            return true;
                        }
                    }
                    this.frames.add(frame_uid);
                    return true;
                }
            // Unlike UID there is no length or null check here, so UrlFrame.updateWithData gets
            // serviceData as it is.
            case FrameURL:
                synchronized (this.frames) {
                    UrlFrame frame_url = new UrlFrame();
                    frame_url.updateWithData(serviceData);
                    for (BeaconFrame beaconFrame : this.frames) {
                        if (beaconFrame.isSameFrame(frame_url)) {
                            return true;
                        }
                    }
                    this.frames.add(frame_url);
                    return true;
                }
            case FrameAccSensor:
                AccFrame accFrame = new AccFrame();
                frame = accFrame;
                accFrame.updateWithData(serviceData);
                this.value = accFrame.getStatus();
                break;
            case FrameHTSensor:
                HtSensorFrame htSensorFrame = new HtSensorFrame();
                frame = htSensorFrame;
                htSensorFrame.updateWithData(serviceData);
                this.value = htSensorFrame.getStatus();
                break;
            case FrameiBeacon:
                synchronized (this.frames) {
                    IBeaconFrame frame_ibeacon = new IBeaconFrame();
                    // When the F1FF check fails, the new frame is dropped and value is left alone,
                    // but the method still returns true.
                    if (iBeaconFrame) {
                        // The last two hex characters are one byte: "3C" gives 60.
                        this.value = Integer.parseInt(serviceData.substring(46), 16);
                        // Drops the first 4 hex characters, the 2-byte service id, and passes the
                        // remaining 44 characters (22 bytes) to the frame.
                        frame_ibeacon.updateWithData(serviceData.substring(4));
                        for (BeaconFrame beaconFrame : this.frames) {
                            if (beaconFrame.isSameFrame(frame_ibeacon)) {
                                return true;
                            }
                        }
                        this.frames.add(frame_ibeacon);
                    }
                    return true;
                }
            case FrameLineBeacon:
                LineBeaconFrame lineBeaconFrame = new LineBeaconFrame();
                frame = lineBeaconFrame;
                lineBeaconFrame.updateWithData(serviceData);
                break;
            case FrameLightSensor:
                LightSensorFrame lightSensorFrame = new LightSensorFrame();
                frame = lightSensorFrame;
                lightSensorFrame.updateWithData(serviceData);
                this.value = lightSensorFrame.getStatus();
                break;
            case FrameTLM:
                TlmFrame tlmFrame = new TlmFrame();
                frame = tlmFrame;
                tlmFrame.updateWithData(serviceData);
                break;
            case FrameForceSensor:
                ForceSensorFrame forceSensorFrame = new ForceSensorFrame();
                frame = forceSensorFrame;
                forceSensorFrame.updateWithData(serviceData);
                break;
            case FramePIRSensor:
                PirSensorFrame pirSensorFrame = new PirSensorFrame();
                frame = pirSensorFrame;
                pirSensorFrame.updateWithData(serviceData);
                this.value = pirSensorFrame.getStatus();
                break;
            // Only copies the name and device type into this handler; no DeviceInfo frame goes
            // into frameMap or the frames list.
            case FrameDeviceInfo:
                DeviceInfoFrame frame_deviceinfo = new DeviceInfoFrame();
                frame_deviceinfo.updateWithData(serviceData);
                this.deviceName = frame_deviceinfo.deviceName;
                this.value = frame_deviceinfo.deviceType;
                return true;
            case FrameTVOCSensor:
                TvocSensorFrame tvocSensorFrame = new TvocSensorFrame();
                frame = tvocSensorFrame;
                tvocSensorFrame.updateWithData(serviceData);
                this.value = tvocSensorFrame.getSensorType();
                break;
            case FrameTempSensor:
                TempSensorFrame tempSensorFrame = new TempSensorFrame();
                frame = tempSensorFrame;
                tempSensorFrame.updateWithData(serviceData);
                this.value = tempSensorFrame.getSensorType();
                break;
            case FrameSixAxis:
                SixAxisFrame sixAxisFrame = new SixAxisFrame();
                frame = sixAxisFrame;
                sixAxisFrame.updateWithData(serviceData);
                break;
            case FrameMAG:
                MagFrame magFrame = new MagFrame();
                frame = magFrame;
                magFrame.updateWithData(serviceData);
                this.value = magFrame.getStatus();
                break;
            case FrameAP:
                ApFrame apFrame = new ApFrame();
                frame = apFrame;
                apFrame.updateWithData(serviceData);
                this.value = apFrame.getStatus();
                break;
            case FrameVibration:
                VibrationFrame vibrationFrame = new VibrationFrame();
                frame = vibrationFrame;
                vibrationFrame.updateWithData(serviceData);
                this.value = vibrationFrame.getVibrationType();
                break;
            case FramePhotoresistance:
                PhotoresistanceFrame photoresistanceFrame = new PhotoresistanceFrame();
                frame = photoresistanceFrame;
                photoresistanceFrame.updateWithData(serviceData);
                this.value = photoresistanceFrame.getStatus();
                break;
            case FrameTamperProof:
                TamperProofFrame tamperProofFrame = new TamperProofFrame();
                frame = tamperProofFrame;
                tamperProofFrame.updateWithData(serviceData);
                this.value = tamperProofFrame.getStatus();
                break;
            // Types with no case here are ignored, yet still count as parsed.
            default:
                return true;
        }
        // Every case that breaks out of the switch has assigned frame, so no null is stored.
        // Keying by code keeps one frame per type: a second TLM record replaces the first.
        this.frameMap.put(type.getCode(), frame);
        return true;
    }

}
