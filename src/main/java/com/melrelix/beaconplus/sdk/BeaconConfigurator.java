/*
 * Keeps a host-side model of a beacon's advertising slots and pushes configuration to it over BLE
 * GATT. configureSlot writes a slot's frame settings as plain characteristic writes to a
 * configuration service, then calls configureConnectable, which sends a command encrypted with the
 * 16-byte sessionKey through sendEncrypted. Replies arrive at dataCallback.onData, which branches
 * on the first three packet bytes. Most acknowledgement branches pop the oldest ResultCallback
 * from pendingCallbacks or alarmCallbacks and cancel the matching Runnable on the main-looper
 * handler; if that Runnable fires first, it reports error 62008 instead. Callbacks are matched
 * purely by queue order, and reset() discards queues, caches and posted tasks together.
 */
package com.melrelix.beaconplus.sdk;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.melrelix.beaconplus.sdk.base.GattManager;
import com.melrelix.beaconplus.sdk.frames.UidFrame;
import com.melrelix.beaconplus.sdk.frames.UrlFrame;
import com.melrelix.beaconplus.sdk.model.TriggerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BeaconConfigurator {
    // Fields
    private com.melrelix.beaconplus.sdk.enums.ConnectionState state;

    /**
     * Must be set before configureSlot, configureConnectable or a 0x0C history record is handled,
     * since they read its connectable setting, firmware version, slot count, trigger list and
     * supported frames without a null check; reset() sets it back to null.
     */
    public DeviceConfig deviceConfig;

    public List eventList;
    /**
     * One TriggerConfig per slot, read by position in configureConnectable's trigger-aware search,
     * so it needs at least deviceConfig.getSlotCount() entries whenever the firmware code is 4 or
     * higher and the device's trigger list is not empty.
     */
    public LinkedList triggerConfigs;
    /**
     * FIFO of callbacks waiting for a command reply: configureConnectable appends at the tail,
     * while reply branches, timeoutTask and takeCallback remove from the head. Replies carry no
     * request id, so a reply is credited to whichever callback is oldest in the queue.
     */
    private LinkedList pendingCallbacks;
    /**
     * Separate FIFO for the three alarm-time replies 0x3B, 0x3D and 0x3F; each of those replies
     * removes one entry whatever its status, and alarmTimeoutTask fails the head and clears the
     * rest.
     */
    private LinkedList alarmCallbacks;
    /**
     * Its getPendingFrames map, keyed by KeyType, supplies the callbacks for 0x29 key replies;
     * this class looks those callbacks up but does not remove them, so the same entry answers
     * every later 0x29 reply of that kind.
     */
    private ConnectionManager connectionManager;

    // BluetoothGatt instance
    private BluetoothGatt gatt;

    // Handler for posting delayed tasks
    private Handler handler;
    public boolean initialized;
    /**
     * All three are cleared by timeoutTask; takeCallback reads only the first two and cancels
     * timeoutTask when either is set.
     */
    private boolean awaitingAck;
    private boolean awaitingAckSecond;
    private boolean awaitingAckThird;
    // 16-byte session key
    private byte[] sessionKey;

    /**
     * An instance of the ConnectionState class in this package, not the enum of the same simple
     * name behind the state field. It is built with eventListener at the end of the constructor,
     * and the sensor branches of onData call getStatus on it.
     */
    private final ConnectionState connectionInfo;

    public int retryCount;

    /** Set while the peripheral is a beacon in update mode: a failed link just resets the cache. */
    public boolean otaDevice;
    /** Whether ConnectService holds a link to the beacon. */
    public boolean connected;
    /** The per-slot broadcast rate bits last read (command 66). */
    public int broadcastRate;

    protected boolean ready;

    // Maps
    public Map valueMap;
    /**
     * reset() clears valueMap but leaves this map and its contents in place across a reset.
     */
    public Map slotMap;

    // Lists
    public List frameSlots;

    // Constructor
    public BeaconConfigurator() {
        // Allocated once and then filled in place by setSessionKey and setSessionKeyTail;
        // getSessionKey returns this same array, so a change a caller makes to it changes the key
        // sendEncrypted encrypts with.
        this.sessionKey = new byte[16];
        this.valueMap = new HashMap();
        this.frameSlots = new ArrayList();
        this.eventList = new ArrayList();
        this.slotMap = new HashMap();
        this.triggerConfigs = new LinkedList();
        this.pendingCallbacks = new LinkedList();
        this.alarmCallbacks = new LinkedList();
        // Bound to the main looper, so every timeout and fallback Runnable runs on the main
        // thread. removeCallbacks matches by Runnable instance, which is why each task is a field
        // created once here rather than a new object per post.
        this.handler = new Handler(Looper.getMainLooper());
        // Fails the oldest pending command with 62008 when no reply cancels it in time;
        // configureConnectable posts it at 3000 ms before each send, and configureSlot posts it
        // again afterwards.
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Reset flags
                BeaconConfigurator.this.awaitingAck = false;
                BeaconConfigurator.this.awaitingAckSecond = false;
                BeaconConfigurator.this.awaitingAckThird = false;
                // Notify with timeout error
                com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                        (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                com.melrelix.beaconplus.sdk.exception.SdkErrorInfo errorInfo =
                        new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62008L, "Timeout");
                // configureConnectable enqueues whatever callback it is given without a null
                // check, so a null entry can reach the head of the queue.
                if (callback != null) {
                    callback.onResult(false, errorInfo);
                }
            }
        };
        // Cancelled by the 0x40 schedule reply; its run only calls getQueryListener and discards
        // the result.
        this.fallbackTask = new Runnable() {
            @Override
            public void run() {
                BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
            }
        };
        // Fails only the head of alarmCallbacks and then empties the queue, so a timed-out
        // three-reply alarm sequence reports one failure, not three. Only the 0x3F reply cancels
        // it.
        this.alarmTimeoutTask = new Runnable() {
            @Override
            public void run() {
                com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                        (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.alarmCallbacks.removeFirst();
                BeaconConfigurator.this.alarmCallbacks.clear();
                com.melrelix.beaconplus.sdk.exception.SdkErrorInfo errorInfo =
                        new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62008L, "Timeout");
                if (callback != null) {
                    callback.onResult(false, errorInfo);
                }
            }
        };
        // Cancelled by the 0x44 reply; like fallbackTask, its run only calls getQueryListener.
        this.fallbackTaskAlt = new Runnable() {
            @Override
            public void run() {
                BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
            }
        };
        // Empty marker instance handed to both connectionInfo and connectionManager; it is
        // assigned before those two constructors run, so they receive a non-null value.
        this.eventListener = new com.melrelix.beaconplus.sdk.interfaces.FlagMarker() {};
        // Entry point for every packet from the beacon; getDataCallback hands it out. onStatus
        // does nothing here, so the onStatus(false) calls in sendEncrypted have no visible effect,
        // and a refused send shows up to the caller only when timeoutTask fires.
        this.dataCallback = new com.melrelix.beaconplus.sdk.interfaces.DataCallback() {
            @Override
            public void onStatus(boolean success) {
            }

            @Override
            public void onData(byte[] data) {
                // Minimum packet length check
                if (data.length < 16) {
                    return;
                }
                // The highest fixed offset any branch below reads is 13, the last axis byte of a
                // 0x2A record, so the 16-byte minimum keeps every indexed read in bounds.
                com.melrelix.beaconplus.sdk.Utils.LogUtils.log("onReceiveData ", "bytes " + java.util.Arrays.toString(data));

                // Only the exact header 1, 2, 1 is dropped; headers such as 1, 2, 2 or 0, 2, 1
                // still fall into the checks below. Several later branches test only byte 2, or
                // bytes 1 and 2, so any first byte matches them.
                byte cmdByte0 = data[0];
                byte cmdByte1 = data[1];
                byte cmdByte2 = data[2];

                // Packets 01 02 01 are ignored
                if (cmdByte0 != 1 || cmdByte1 != 2 || cmdByte2 != 1) {
                    // Ack for command 01 02 15
                    if (cmdByte0 == 1 && cmdByte1 == 2 && cmdByte2 == 21) {
                        // An unsolicited 01 02 15 reply with nothing queued is ignored and leaves
                        // any posted timeoutTask running.
                        if (BeaconConfigurator.this.pendingCallbacks.size() == 0) {
                            return;
                        }
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        // Status 0 reports success and 1 reports 62009; any other status returns
                        // after the callback has already been dequeued and its timeout cancelled,
                        // without calling it.
                        int status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            if (callback != null) {
                                com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(
                                        62009, "Failed");
                                callback.onResult(false, err);
                            }
                            return;
                        } else {
                            if (callback != null) {
                                callback.onResult(true, null);
                                return;
                            }
                            return;
                        }
                    }
                    // Handle cmd 02 14
                    if (cmdByte1 == 2 && cmdByte2 == 20) {
                        // Unlike the 01 02 15 branch, byte 0 is not checked here, and any non-zero
                        // status, 2 or 255 alike, counts as failure.
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        int status = data[3];
                        if (status != 0) {
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(
                                    62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        callback.onResult(true, null);
                        return;
                    }
                    // Sensor data path (cmd 0x0C)
                    if (cmdByte2 == 12) {
                        // Byte 1 separates the short reply (2) from the history record (9); other
                        // byte-1 values reach the return below without effect.
                        if (cmdByte1 == 2) {
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }

                        if (cmdByte1 == 9) {
                            // Bytes 3 to 6 are the record time. Bytes 7-8 and 9-10 are each a
                            // signed whole part plus an unsigned fraction over 256: 0x19 0x80
                            // gives 25 + 128/256 = 25.5, and 0xFD 0x40 gives -3 + 64/256 = -2.75.
                            int timestampRaw = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(java.util.Arrays.copyOfRange(data, 3, 7));
                            // The pair 0x80 0x00, exactly -128.0, in either reading drops the
                            // whole record in the check below, even when the other reading is
                            // valid; 0x80 0x01 passes as -127.996.
                            float temperature = data[7] + (data[8] & 0xff) / 256.0F;
                            float humidity = data[9] + (data[10] & 0xff) / 256.0F;
                            // Formatting to two decimals and parsing back rounds each reading to
                            // 0.01: 25 + 85/256 = 25.33203 is stored as 25.33, and -127.996 is
                            // stored as -128.0.
                            String temperatureText = String.format("%.2f", temperature);
                            String humidityText = String.format("%.2f", humidity);

                            // skip all-zero records and the -128 sentinel values
                            if ((timestampRaw != 0 || temperature != 0.0F || humidity != 0.0F)
                                    && (data[7] != -128 || data[8] != 0)
                                    && (data[9] != -128 || data[10] != 0)) {
                                boolean isTempSensor = true;
                                boolean isHumiditySensor = false;
                                // Scans the supported frames in their stored order; an HT frame
                                // met before any temperature frame selects a
                                // temperature-and-humidity record, while a temperature frame met
                                // first selects a temperature-only record.
                                Iterator iterator = BeaconConfigurator.this.deviceConfig.getSupportedFrames().iterator();
                                com.melrelix.beaconplus.sdk.enums.FrameType ft;
                                // the first temperature or HT frame found decides the record type
                                do {
                                    // Running out of frames with neither type found clears both
                                    // flags, so nothing is built and the branch returns.
                                    if (!iterator.hasNext()) {
                                        isTempSensor = false;
                                        break;
                                    }
                                    ft = (com.melrelix.beaconplus.sdk.enums.FrameType) iterator.next();
                                    if (ft == com.melrelix.beaconplus.sdk.enums.FrameType.FrameHTSensor) {
                                        isTempSensor = false;
                                        isHumiditySensor = true;
                                        break;
                                    }
                                } while (ft != com.melrelix.beaconplus.sdk.enums.FrameType.FrameTempSensor);
                                if (isHumiditySensor) {
                                    com.melrelix.beaconplus.sdk.model.TempHumidityRecord thRecord = new com.melrelix.beaconplus.sdk.model.TempHumidityRecord();
                                    thRecord.setTime(timestampRaw);
                                    thRecord.setTemperature(Float.parseFloat(temperatureText));
                                    thRecord.setHumidity(Float.parseFloat(humidityText));
                                    BeaconConfigurator.this.connectionInfo.getStatus();
                                    throw null;
                                } else if (isTempSensor) {
                                    com.melrelix.beaconplus.sdk.model.SingleValueRecord tempRecord = new com.melrelix.beaconplus.sdk.model.SingleValueRecord();
                                    tempRecord.setTime(timestampRaw);
                                    tempRecord.setValue(Float.parseFloat(temperatureText));
                                    BeaconConfigurator.this.connectionInfo.getStatus();
                                    throw null;
                                }
                                return;
                            }
                        }
                        return;
                    }

                    // Sensor data path (cmd 0x33)
                    if (cmdByte2 == 51) {
                        if (cmdByte1 == 2) {
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        if (cmdByte1 == 7) {
                            // Same 8.8 decoding as the 0x0C temperature, but with no zero or -128
                            // filtering, so a 0x80 0x00 pair is stored as -128.0.
                            byte[] rawTime = java.util.Arrays.copyOfRange(data, 3, 7);
                            int timestampRaw = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(rawTime);

                            String tempStr = String.format("%.2f", data[7] + (data[8] & 0xff) / 256.0F);

                            com.melrelix.beaconplus.sdk.model.SingleValueRecord tempRecord = new com.melrelix.beaconplus.sdk.model.SingleValueRecord();
                            tempRecord.setTime(timestampRaw);
                            tempRecord.setValue(Float.parseFloat(tempStr));
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        return;
                    }

                    // Sensor data path (cmd 0x2A)
                    if (cmdByte2 == 42) {
                        // Here byte 3 is a subtype, so the record time moves to bytes 4 to 7 and
                        // the three axis pairs sit at bytes 8 to 13.
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("onReceiveData ", "SIX_AXIS " + java.util.Arrays.toString(data));
                        if (cmdByte1 == 2) {
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        if (cmdByte1 == 12) {
                            // One record carries only one axis set per reply, chosen by the
                            // subtype; subtype -84 fills the first set and -34 the second, and any
                            // other subtype leaves all axes unset so only the time is recorded.
                            com.melrelix.beaconplus.sdk.model.DualAxisRecord dualRecord = new com.melrelix.beaconplus.sdk.model.DualAxisRecord();
                            byte[] rawTime = java.util.Arrays.copyOfRange(data, 4, 8);
                            int timestampRaw = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(rawTime);
                            byte subType = data[3];
                            if (subType == -84) {
                                double accelX = (double) data[8] + (double)(data[9] & 255) / 256.0D;
                                double accelY = (double) data[10] + (double)(data[11] & 255) / 256.0D;
                                double accelZ = (double) data[12] + (double)(data[13] & 255) / 256.0D;
                                // The (int) cast truncates toward zero, so the marker applies only
                                // when every fraction byte is 0: -128 + 0/256 gives -128, while
                                // -128 + 128/256 = -127.5 truncates to -127 and is kept as a
                                // reading.
                                int xAsInt = (int) accelX;
                                // check all axes for sentinel value
                                if (xAsInt == -128 && (int) accelY == -128 && (int) accelZ == -128) {
                                    // Double.MIN_VALUE is the smallest positive double, about
                                    // 4.9e-324, not a negative number.
                                    accelX = Double.MIN_VALUE; // sentinel
                                    accelY = Double.MIN_VALUE;
                                    accelZ = Double.MIN_VALUE;
                                }
                                dualRecord.setXAxis(accelX);
                                dualRecord.setYAxis(accelY);
                                dualRecord.setZAxis(accelZ);
                            } else if (subType == -34) {
                                double gyroX = (double) data[8] + (double)(data[9] & 255) / 256.0D;
                                double gyroY = (double) data[10] + (double)(data[11] & 255) / 256.0D;
                                double gyroZ = (double) data[12] + (double)(data[13] & 255) / 256.0D;
                                int xAsInt = (int) gyroX;
                                if (xAsInt == -128 && (int) gyroY == -128 && (int) gyroZ == -128) {
                                    gyroX = Double.MIN_VALUE;
                                    gyroY = Double.MIN_VALUE;
                                    gyroZ = Double.MIN_VALUE;
                                }
                                // The second axis set is divided by 57.3 before storing, so a raw
                                // 57.3 becomes 1.0 and 114.6 becomes 2.0.
                                dualRecord.setXAxisSecond(gyroX / 57.3D);
                                dualRecord.setYAxisSecond(gyroY / 57.3D);
                                dualRecord.setZAxisSecond(gyroZ / 57.3D);
                            }
                            dualRecord.setTime(timestampRaw);
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        return;
                    }

                    // Sensor data path (cmd 0x2D)
                    if (cmdByte2 == 45) {
                        if (cmdByte1 == 2) {
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        if (cmdByte1 == 11) {
                            // Time at bytes 3 to 6, then three 8.8 axis pairs at bytes 7 to 12,
                            // one byte earlier than in the 0x2A record because there is no subtype
                            // byte.
                            byte[] rawTime = java.util.Arrays.copyOfRange(data, 3, 7);
                            int timestampRaw = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(rawTime);
                            com.melrelix.beaconplus.sdk.model.ThreeAxisRecord threeAxis = new com.melrelix.beaconplus.sdk.model.ThreeAxisRecord();
                            double magX = (double) data[7] + (double)(data[8] & 255) / 256.0D;
                            double magY = (double) data[9] + (double)(data[10] & 255) / 256.0D;
                            double magZ = (double) data[11] + (double)(data[12] & 255) / 256.0D;
                            int xAsInt = (int) magX;
                            // all axes sentinel check
                            if (xAsInt == -128 && (int) magY == -128 && (int) magZ == -128) {
                                magX = Double.MIN_VALUE;
                                magY = Double.MIN_VALUE;
                                magZ = Double.MIN_VALUE;
                            }
                            threeAxis.setTime(timestampRaw);
                            // Each axis is multiplied by 10 after the -128 check, so a decoded 1.5
                            // is stored as 15.0.
                            threeAxis.setXAxis(magX * 10.0D);
                            threeAxis.setYAxis(magY * 10.0D);
                            threeAxis.setZAxis(magZ * 10.0D);
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        return;
                    }

                    // Sensor data path (cmd 0x30)
                    if (cmdByte2 == 48) {
                        if (cmdByte1 == 2) {
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        if (cmdByte1 == 9) {
                            com.melrelix.beaconplus.sdk.model.BarometerRecord barometer = new com.melrelix.beaconplus.sdk.model.BarometerRecord();
                            byte[] rawTime = java.util.Arrays.copyOfRange(data, 3, 7);
                            int timestampRaw = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(rawTime);

                            // Both halves are read as unsigned big-endian hex, so neither can go
                            // negative: 0x03 0xF5 gives 1013, 0x80 0x00 gives 32768/65536 = 0.5,
                            // for a stored pressure of 1013.5.
                            byte[] intPart = java.util.Arrays.copyOfRange(data, 7, 9);
                            String intHex = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(intPart);
                            byte[] fracPart = java.util.Arrays.copyOfRange(data, 9, 11);
                            String fracHex = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(fracPart);

                            int fracVal = Integer.parseInt(fracHex, 16);
                            barometer.setPressure(Integer.parseInt(intHex, 16) + fracVal / 65536.0D);
                            barometer.setTime(timestampRaw);
                            BeaconConfigurator.this.connectionInfo.getStatus();
                            throw null;
                        }
                        return;
                    }

                    // Misc sensor notifications (log and ignore)
                    if (cmdByte2 == 25) {
                        // Bytes 3-4 form an unsigned big-endian 16-bit count, for example 0x01
                        // 0x2C gives 300; this branch and the next three only log it.
                        int count = (data[3] & 255) << 8 | data[4] & 255;
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(data));
                        StringBuilder sb = new StringBuilder();
                        sb.append(count);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", sb.toString());
                        return;
                    }
                    if (cmdByte2 == 43) {
                        int count = (data[3] & 255) << 8 | data[4] & 255;
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(data));
                        StringBuilder sb = new StringBuilder();
                        sb.append(count);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", sb.toString());
                        return;
                    }
                    if (cmdByte2 == 46) {
                        int count = (data[3] & 255) << 8 | data[4] & 255;
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(data));
                        StringBuilder sb = new StringBuilder();
                        sb.append(count);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", sb.toString());
                        return;
                    }
                    if (cmdByte2 == 49) {
                        int count = (data[3] & 255) << 8 | data[4] & 255;
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(data));
                        StringBuilder sb = new StringBuilder();
                        sb.append(count);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("count", sb.toString());
                        return;
                    }

                    // Power-off ack (0x1B)
                    if (cmdByte2 == 27) {
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        // Status 0 closes the GATT link before the callback runs, so the caller
                        // learns of success with the link already closed; any status other than 0
                        // or 1 returns without calling the callback.
                        int status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.Utils.LogUtils.logMessage("关机失败");
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.logMessage("关机成功");
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // Command ack (0x17)
                    if (cmdByte2 == 23) {
                        byte status = data[3];
                        if (status == 0) {
                            BeaconConfigurator.getCommandListener(BeaconConfigurator.this);
                            throw null;
                        }
                        BeaconConfigurator.getCommandListener(BeaconConfigurator.this);
                        new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                        throw null;
                    }
                    // Key write acks (0x29)
                    if (cmdByte2 == 41) {
                        // Only byte-1 value 3 is handled. Byte 3 picks the waiting key callback, 0
                        // for HWIDAndVendorKey and 2 for LotKey, and byte 4 the result, 0 for
                        // success and 1 for failure with a null error; no timeout is cancelled
                        // here.
                        if (cmdByte1 == 3) {
                            byte status = data[3];
                            if (status == 0) {
                                com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                        (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.connectionManager.getPendingFrames()
                                                .get(com.melrelix.beaconplus.sdk.enums.KeyType.HWIDAndVendorKey);
                                byte result = data[4];
                                if (result == 0) {
                                    callback.onResult(true, null);
                                    return;
                                } else if (result == 1) {
                                    callback.onResult(false, null);
                                    return;
                                }
                                return;
                            } else if (status == 2) {
                                com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                        (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.connectionManager.getPendingFrames()
                                                .get(com.melrelix.beaconplus.sdk.enums.KeyType.LotKey);
                                byte result = data[4];
                                if (result == 0) {
                                    callback.onResult(true, null);
                                    return;
                                } else if (result == 1) {
                                    callback.onResult(false, null);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    if (cmdByte2 == 55) {
                        com.melrelix.beaconplus.sdk.model.CountRecord countRecord = new com.melrelix.beaconplus.sdk.model.CountRecord();
                        // The count comes from a signed byte, so 0xFF is stored as -1 and only 0
                        // to 127 come through unchanged.
                        int count = data[3];
                        countRecord.setCount(count);
                        countRecord.setValid(true);
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        throw null;
                    }
                    if (cmdByte2 == 57) {
                        com.melrelix.beaconplus.sdk.model.IndexRecord indexRecord = new com.melrelix.beaconplus.sdk.model.IndexRecord();
                        int index = data[3];
                        indexRecord.setIndex(index);
                        indexRecord.setValid(true);
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        throw null;
                    }
                    if (cmdByte2 == 34) {
                        // Bytes 4-5 give the value stored through setCount, and byte 3 equal to 1
                        // sets enabled; any other byte-3 value means disabled.
                        int threshold = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(
                                java.util.Arrays.copyOfRange(data, 4, 6));
                        boolean enabled = data[3] == 1;
                        com.melrelix.beaconplus.sdk.model.StatusRecord statusRecord = new com.melrelix.beaconplus.sdk.model.StatusRecord();
                        statusRecord.setCount(threshold);
                        statusRecord.setEnabled(enabled);
                        BeaconConfigurator.this.connectionInfo.getStatus();
                        throw null;
                    }
                    if (cmdByte2 == 33) {
                        com.melrelix.beaconplus.sdk.model.BaseModel record = new com.melrelix.beaconplus.sdk.model.BaseModel();
                        record.setValid(true);
                        BeaconConfigurator.this.connectionInfo.getStatus();
                        throw null;
                    }
                    // Queried time period 1
                    if (cmdByte2 == 60) {
                        com.melrelix.beaconplus.sdk.model.ScheduleEntry period = new com.melrelix.beaconplus.sdk.model.ScheduleEntry();
                        period.setValid(true);
                        byte mode = data[3];
                        byte[] startBytes = java.util.Arrays.copyOfRange(data, 4, 8);
                        // Bytes 4-7 and 8-11 are second counts split into hours and minutes, with
                        // leftover seconds dropped: 30600 gives 8:30, and 30659 also gives 8:30.
                        // The weekday field is fixed by the reply code: 0x3C sets 1, 0x3E sets 2,
                        // 0x40 sets 3.
                        int startSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(startBytes);
                        byte[] endBytes = java.util.Arrays.copyOfRange(data, 8, 12);
                        int endSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(endBytes);
                        int startHour = startSec / 3600;
                        int startMin = (startSec % 3600) / 60;
                        int endHour = endSec / 3600;
                        int endMin = (endSec % 3600) / 60;
                        period.setStartTime(startHour, startMin);
                        period.setEndTime(endHour, endMin);
                        period.setEnabled(mode);
                        period.setWeekday(1);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "查询的时间1 " + java.util.Arrays.toString(data));
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        return;
                    }
                    // Queried time period 2
                    if (cmdByte2 == 62) {
                        com.melrelix.beaconplus.sdk.model.ScheduleEntry period = new com.melrelix.beaconplus.sdk.model.ScheduleEntry();
                        period.setValid(true);
                        byte mode = data[3];
                        byte[] startBytes = java.util.Arrays.copyOfRange(data, 4, 8);
                        int startSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(startBytes);
                        byte[] endBytes = java.util.Arrays.copyOfRange(data, 8, 12);
                        int endSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(endBytes);
                        int startHour = startSec / 3600;
                        int startMin = (startSec % 3600) / 60;
                        int endHour = endSec / 3600;
                        int endMin = (endSec % 3600) / 60;
                        period.setStartTime(startHour, startMin);
                        period.setEndTime(endHour, endMin);
                        period.setEnabled(mode);
                        period.setWeekday(2);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "查询的时间2 " + java.util.Arrays.toString(data));
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        return;
                    }
                    // Queried time period 3 (with timeout cancel)
                    if (cmdByte2 == 64) {
                        // Only this third period reply cancels fallbackTask; the 0x3C and 0x3E
                        // replies leave it posted.
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.fallbackTask);
                        com.melrelix.beaconplus.sdk.model.ScheduleEntry period = new com.melrelix.beaconplus.sdk.model.ScheduleEntry();
                        period.setValid(true);
                        byte mode = data[3];
                        byte[] startBytes = java.util.Arrays.copyOfRange(data, 4, 8);
                        int startSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(startBytes);
                        byte[] endBytes = java.util.Arrays.copyOfRange(data, 8, 12);
                        int endSec = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(endBytes);
                        int startHour = startSec / 3600;
                        int startMin = (startSec % 3600) / 60;
                        int endHour = endSec / 3600;
                        int endMin = (endSec % 3600) / 60;
                        period.setStartTime(startHour, startMin);
                        period.setEndTime(endHour, endMin);
                        period.setEnabled(mode);
                        period.setWeekday(3);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "查询的时间3 " + java.util.Arrays.toString(data));
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        return;
                    }
                    // Set command ack (0x38)
                    if (cmdByte2 == 56) {
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        // Same shape as the 0x1B reply: status 0 closes the GATT link and then
                        // reports success, 1 reports 62009, and any other value returns without
                        // calling the callback. The 0x36, 0x3A and 0x41 branches follow the same
                        // pattern.
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // Set command ack (0x36)
                    if (cmdByte2 == 54) {
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // SET_SENSOR_TIME (0x3A)
                    if (cmdByte2 == 58) {
                        // As with 01 02 15, an unsolicited reply with nothing queued is ignored
                        // and any posted timeoutTask keeps running.
                        if (BeaconConfigurator.this.pendingCallbacks.size() == 0) {
                            return;
                        }
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "SET_SENSOR_TIME " + java.util.Arrays.toString(data));
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // SET_ALARM_TIME 1 (0x3B)
                    if (cmdByte2 == 59) {
                        // 0x3B and 0x3D leave alarmTimeoutTask posted and report only a failure.
                        // Only the 0x3F reply reports success.
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.alarmCallbacks.removeFirst();
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "SET_ALARM_TIME 1 " + java.util.Arrays.toString(data));
                        // Status 0 removes the head callback without calling it; success is
                        // reported later, by the 0x3F reply, to a different queue entry.
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            if (callback != null) {
                                callback.onResult(false, err);
                            }
                            return;
                        }
                        return;
                    }
                    // SET_ALARM_TIME 2 (0x3D)
                    if (cmdByte2 == 61) {
                        // Like 0x3B, this reply consumes one alarmCallbacks entry whatever its
                        // status, and on status 0 the consumed callback is never called.
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.alarmCallbacks.removeFirst();
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "SET_ALARM_TIME 2 " + java.util.Arrays.toString(data));
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            if (callback != null) {
                                callback.onResult(false, err);
                            }
                            return;
                        }
                        return;
                    }
                    // SET_ALARM_TIME 3 (0x3F) — alarm timeout handled
                    if (cmdByte2 == 63) {
                        // Worked trace with alarmCallbacks holding A, B, C: a 0x3B success removes
                        // A silently, a 0x3D success removes B, and this 0x3F success removes C,
                        // cancels alarmTimeoutTask, closes the link and calls C with true.
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.alarmCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.alarmTimeoutTask);
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "SET_ALARM_TIME 3 " + java.util.Arrays.toString(data));
                        byte status = data[3];
                        if (status != 0) {
                            if (status != 1) {
                                return;
                            }
                            com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                            callback.onResult(false, err);
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // Set command ack (0x41)
                    if (cmdByte2 == 65) {
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        byte status = data[3];
                        if (status != 0) {
                            if (status == 1) {
                                com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                                callback.onResult(false, err);
                            }
                            return;
                        }
                        com.melrelix.beaconplus.sdk.Utils.ByteUtils.closeGatt(BeaconConfigurator.this.gatt);
                        callback.onResult(true, null);
                        return;
                    }
                    // Command ack (0x43)
                    if (cmdByte2 == 67) {
                        com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback =
                                (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) BeaconConfigurator.this.pendingCallbacks.removeFirst();
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        // Unlike the other set replies, this one checks for a null callback,
                        // treats every non-zero status as failure, and leaves the GATT link open
                        // on success.
                        if (callback != null) {
                            int status = data[3];
                            if (status != 0) {
                                com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed");
                                callback.onResult(false, err);
                                return;
                            }
                            callback.onResult(true, null);
                            return;
                        }
                        return;
                    }
                    // Queried acc settings (0x44)
                    if (cmdByte2 == 68) {
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.fallbackTaskAlt);
                        // Bytes 4-5 and 6-9 are decoded and logged only; this reply also cancels
                        // fallbackTaskAlt.
                        int accOdr = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(java.util.Arrays.copyOfRange(data, 4, 6));
                        int accDur = com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToInt(java.util.Arrays.copyOfRange(data, 6, 10));
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("liuliu", "查询Acc的值 1 odr " + java.util.Arrays.toString(data) + " 阈值 " + accOdr + " duration " + accDur);
                        BeaconConfigurator.getQueryListener(BeaconConfigurator.this);
                        return;
                    }
                }
            }
        };
        this.connectionInfo = new ConnectionState(eventListener);
        this.connectionManager = new ConnectionManager(eventListener);
    }

    protected com.melrelix.beaconplus.sdk.interfaces.CallbackMarker getCallbackMarker() {
        return null;
    }

    static com.melrelix.beaconplus.sdk.interfaces.ListenerMarker getCommandListener(BeaconConfigurator configurator) {
        return null;
    }

    /**
     * The oldest callback waiting for an acknowledgement, taken off the queue; null when none
     * waits.
     */
    protected com.melrelix.beaconplus.sdk.interfaces.ResultCallback getResultCallback() {
        // Goes through takeCallback, so timeoutTask is cancelled only when awaitingAck or
        // awaitingAckSecond is set.
        return this.pendingCallbacks.isEmpty() ? null : takeCallback();
    }

    /** Forgets everything read from the beacon and any commands waiting for an answer. */
    protected void reset() {
        // Removing every posted Runnable first keeps timeoutTask and alarmTimeoutTask from firing
        // against queues that are about to be emptied; the callbacks dropped here are never
        // called.
        this.handler.removeCallbacksAndMessages(null);
        this.pendingCallbacks.clear();
        this.alarmCallbacks.clear();
        this.frameSlots.clear();
        this.valueMap.clear();
        this.triggerConfigs.clear();
        this.deviceConfig = null;
        // sessionKey, slotMap, eventList, broadcastRate and the wait flags keep their values
        // across a reset.
        this.gatt = null;
        this.state = com.melrelix.beaconplus.sdk.enums.ConnectionState.ConnectionStateDisconnected;
        this.connected = false;
        this.otaDevice = false;
    }

    // Getter for dataCallback
    protected com.melrelix.beaconplus.sdk.interfaces.DataCallback getDataCallback() {
        return this.dataCallback;
    }

    // BluetoothGatt getter
    protected BluetoothGatt getGatt() {
        return this.gatt;
    }

    // Session key getter
    protected byte[] getSessionKey() {
        // Returns the live key array rather than a copy.
        return this.sessionKey;
    }

    // Connection info getter
    public ConnectionState getConnectionInfo() {
        return this.connectionInfo;
    }

    public ConnectionManager getConnectionManager() {
        return this.connectionManager;
    }

    // Setters
    protected void setGatt(BluetoothGatt bluetoothGatt) {
        // Every configureSlot write reads the device address through this object, so it must be
        // non-null before configureSlot is called; only sendEncrypted checks it.
        this.gatt = bluetoothGatt;
    }

    protected void setState(com.melrelix.beaconplus.sdk.enums.ConnectionState state) {
        this.state = state;
    }

    static com.melrelix.beaconplus.sdk.interfaces.ListenerMarker getQueryListener(BeaconConfigurator configurator) {
        return null;
    }

    /**
     * Sends only with a non-null gatt and the Connected state; the payload is encrypted with the
     * current sessionKey and written to the command characteristic of the device found by its
     * address. A refusal or an exception is reported only through onStatus(false), so the callback
     * configureConnectable queued fails through timeoutTask after 3000 ms with 62008.
     */
    private void sendEncrypted(byte[] data) {
        if (this.gatt != null && this.state == com.melrelix.beaconplus.sdk.enums.ConnectionState.ConnectionStateConnected) {
            try {
                byte[] encrypted = com.melrelix.beaconplus.sdk.Utils.CryptoUtils.encrypt(this.sessionKey, data);
                GattManager.getInstance().writeCharacteristic(
                        this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ProtocolConstants.commandServiceUuid,
                        com.melrelix.beaconplus.sdk.constants.ProtocolConstants.commandCharacteristicUuid,
                        encrypted
                );
            } catch (Exception e) {
                e.printStackTrace();
                if (this.dataCallback != null) {
                    this.dataCallback.onStatus(false);
                }
            }
        } else if (this.dataCallback != null) {
            this.dataCallback.onStatus(false);
        }
    }

    protected void setSessionKey(byte[] key) {
        // Copies key.length bytes from index 0, so the key must be at most 16 bytes long; a
        // shorter key leaves the later bytes as they were, so an 8-byte key followed by
        // setSessionKeyTail fills all 16.
        for (int i = 0; i < key.length; i++) {
            this.sessionKey[i] = key[i];
        }
    }

    protected com.melrelix.beaconplus.sdk.interfaces.ResultCallback takeCallback() {
        // Clears the first two wait flags and cancels timeoutTask only when one of them is set,
        // then removes the head; removeFirst throws NoSuchElementException on an empty queue,
        // which getResultCallback checks for first.
        if (this.awaitingAck || this.awaitingAckSecond) {
            this.awaitingAck = false;
            this.awaitingAckSecond = false;
            this.handler.removeCallbacks(this.timeoutTask);
        }

        return (com.melrelix.beaconplus.sdk.interfaces.ResultCallback) this.pendingCallbacks.removeFirst();
    }

    protected void setSessionKeyTail(byte[] data) {
        // Copies data[0] to data[7] into sessionKey[8] to sessionKey[15], leaving the first half
        // untouched; data must hold at least 8 bytes.
        for (int i = 8; i < this.sessionKey.length; i++) {
            this.sessionKey[i] = data[i - 8];
        }
    }

    public void configureSlot(final com.melrelix.beaconplus.sdk.frames.BeaconFrame frame, int slot, final com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback) {
        // The slot index is set before storing so the duplicate scans below can tell this frame
        // apart from a frame of the same type in another slot.
        frame.setSlotIndex(slot);
        // ArrayList.set does not grow the list, so slot must be below frameSlots.size(). The frame
        // is stored before any validation, and a rejected frame is swapped back for the previous entry.
        Object previous = this.frameSlots.set(slot, frame);
        boolean duplicate = false;
        com.melrelix.beaconplus.sdk.frames.BeaconFrame existing;
        // Each branch that writes selects the slot by writing its number to characteristic2 first,
        // then writes the frame settings and payload, then resends the connectable command; the
        // caller hears back through a wrapper that cancels timeoutTask and maps any failure to
        // 62009.
        switch (frame.getFrameType()) {
            // Not calling writeFrameData here leaves characteristic4 and characteristic5 as they
            // were for this slot.
            case FrameNone:
                // An advertising interval of 0 keeps this slot out of configureConnectable's best-slot search,
                // matching the {0, 0} written to characteristic3.
                frame.setAdvertisingInterval(0);
                GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                        new byte[]{(byte) slot});
                GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                        new byte[]{0, 0, -1, -1});
                GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic3Uuid,
                        new byte[]{0, 0});
                // Resending the current connectable setting recomputes every slot's advertising
                // mode byte from frameSlots, including the slot just changed.
                configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                    @Override
                    public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                        // The wrapper ignores err, so a timeout that timeoutTask reports as 62008
                        // reaches the caller as 62009 "Failed".
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        if (callback != null) {
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    }
                });
                // 150000000 ms is about 41.7 hours, so the 3000 ms post made inside
                // configureConnectable is the one that fires first.
                this.handler.postDelayed(this.timeoutTask, 150000000L);
                return;
            // buildIBeacon returns two payloads, written to characteristic10 in order after the
            // frame settings.
            case FrameiBeacon:
                com.melrelix.beaconplus.sdk.frames.IBeaconFrame beaconFrame = (com.melrelix.beaconplus.sdk.frames.IBeaconFrame) frame;
                // On an invalid frame no GATT write is made.
                if (beaconFrame.isValid()) {
                    byte[][] payloads = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.buildIBeacon(beaconFrame.getUuid(), beaconFrame.getMajor(), beaconFrame.getMinor(), beaconFrame.getTxPower());
                    com.melrelix.beaconplus.sdk.Utils.LogUtils.log("tag", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(payloads[0]));
                    com.melrelix.beaconplus.sdk.Utils.LogUtils.log("tag", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(payloads[1]));
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                            new byte[]{(byte) slot});
                    writeFrameData(beaconFrame);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                            payloads[0]);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                            payloads[1]);
                    configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                        @Override
                        public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                            BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                            if (callback == null) {
                                return;
                            }
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    });
                    this.handler.postDelayed(this.timeoutTask, 150000000L);
                } else {
                    // The rejected frame is replaced by whatever the slot held before, and nothing
                    // is written to the beacon.
                    this.frameSlots.set(slot, previous);
                    if (callback != null) {
                        callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                    }
                }
                return;
            case FrameURL:
                this.frameSlots.set(slot, frame);
                UrlFrame urlFrame = (UrlFrame) frame;
                if (urlFrame.isValid()) {
                    byte[] urlBytes = com.melrelix.beaconplus.sdk.Utils.StringUtils.encodeUrl(urlFrame.getUrl());
                    // Each chunk from splitPayload goes to characteristic10 in array order;
                    // nothing is written if the URL frame is invalid.
                    byte[][] payloads = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.splitPayload(urlBytes, (byte) 16, (byte) -1);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                            new byte[]{(byte) slot});
                    writeFrameData(urlFrame);
                    for (int i = 0; i < payloads.length; i++) {
                        com.melrelix.beaconplus.sdk.Utils.LogUtils.log("tag", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(payloads[i]));
                        GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                                payloads[i]);
                    }
                    configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                        @Override
                        public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                            BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                            if (callback == null) {
                                return;
                            }
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    });
                    // This post uses 5000 ms, so it still fires after configureConnectable's 3000
                    // ms post and is normally cancelled together with it.
                    this.handler.postDelayed(this.timeoutTask, 5000L);
                } else {
                    this.frameSlots.set(slot, previous);
                    if (callback != null) {
                        callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                    }
                }
                return;
            case FrameUID:
                UidFrame uidFrame = (UidFrame) frame;
                if (uidFrame.isValid()) {
                    // The namespace and instance IDs go out as a single characteristic10 payload.
                    byte[] payload = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.buildUidPayload(uidFrame.getNamespaceId(), uidFrame.getInstanceId());
                    com.melrelix.beaconplus.sdk.Utils.LogUtils.log("tag", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(payload));
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                            new byte[]{(byte) slot});
                    writeFrameData(uidFrame);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                            payload);
                    configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                        @Override
                        public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                            BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                            if (callback == null) {
                                return;
                            }
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    });
                    this.handler.postDelayed(this.timeoutTask, 5000L);
                } else {
                    this.frameSlots.set(slot, previous);
                    if (callback != null) {
                        callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                    }
                }
                return;
            case FrameTLM:
            case FrameAccSensor:
            case FrameHTSensor:
            case FrameForceSensor:
            case FrameLightSensor:
            case FramePIRSensor:
            case FrameTempSensor:
            case FrameTVOCSensor:
            case FrameSixAxis:
            case FrameMAG:
            case FrameAP:
            case FramePhotoresistance:
            case FrameTamperProof:
            case FrameVibration:
                // A type already configured in a different slot rejects the call: with
                // FrameTempSensor in slot 2, configuring FrameTempSensor into slot 4 restores slot
                // 4's old entry and fails with 62009, while reconfiguring slot 2 itself passes
                // because the match carries the same slot index.
                for (int i = 0; i < this.frameSlots.size(); i++) {
                    // Each entry is cast and dereferenced, so every position in frameSlots must
                    // hold a BeaconFrame.
                    existing = (com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(i);
                    if (existing.getFrameType() == frame.getFrameType() && existing.getSlotIndex() != slot) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) {
                    this.frameSlots.set(slot, previous);
                    if (callback != null) {
                        callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                    }
                } else {
                    // The payload depends only on the frame type; anything specific to this frame
                    // reaches the beacon through writeFrameData.
                    byte[] payload = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.buildPayload(frame.getFrameType());
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                            new byte[]{(byte) slot});
                    writeFrameData(frame);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                            payload);
                    configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                        @Override
                        public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                            BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                            if (callback == null) {
                                return;
                            }
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    });
                    this.handler.postDelayed(this.timeoutTask, 5000L);
                }
                return;
            case FrameDeviceInfo:
                for (int i = 0; i < this.frameSlots.size(); i++) {
                    existing = (com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(i);
                    if (existing.getFrameType() == com.melrelix.beaconplus.sdk.enums.FrameType.FrameDeviceInfo && existing.getSlotIndex() != slot) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) {
                    // Same scan as the sensor branch, but a second device-info slot fails with
                    // 60018 instead of 62009.
                    com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err = new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(60018, "can not config two DeviceInfo Slot");
                    this.frameSlots.set(slot, previous);
                    if (callback != null) {
                        callback.onResult(false, err);
                    }
                } else {
                    com.melrelix.beaconplus.sdk.frames.DeviceInfoFrame deviceInfoFrame = (com.melrelix.beaconplus.sdk.frames.DeviceInfoFrame) frame;
                    byte[] infoPayload = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.buildDeviceInfoPayload();
                    com.melrelix.beaconplus.sdk.Utils.LogUtils.log("tag", com.melrelix.beaconplus.sdk.Utils.ByteUtils.bytesToHex(infoPayload));
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                            new byte[]{(byte) slot});
                    writeFrameData(deviceInfoFrame);
                    GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                            com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                            infoPayload);
                    configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                        @Override
                        public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                            BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                            if (callback != null) {
                                if (success) {
                                    callback.onResult(true, null);
                                } else {
                                    callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                                }
                            }
                        }
                    });
                    this.handler.postDelayed(this.timeoutTask, 5000L);
                }
                return;
            case FrameLineBeacon:
                // This type skips the validity and duplicate checks; its payload comes from
                // buildPayload by frame type.
                com.melrelix.beaconplus.sdk.frames.BeaconFrame lineBeaconFrame = (com.melrelix.beaconplus.sdk.frames.LineBeaconFrame) frame;
                GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic2Uuid,
                        new byte[]{(byte) slot});
                writeFrameData(lineBeaconFrame);
                byte[] lineBeaconPayload = com.melrelix.beaconplus.sdk.Utils.BeaconUtils.buildPayload(lineBeaconFrame.getFrameType());
                GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                        com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic10Uuid,
                        lineBeaconPayload);
                configureConnectable(this.deviceConfig.getConnectable(), new com.melrelix.beaconplus.sdk.interfaces.ResultCallback() {
                    @Override
                    public void onResult(boolean success, com.melrelix.beaconplus.sdk.exception.SdkErrorInfo err) {
                        BeaconConfigurator.this.handler.removeCallbacks(BeaconConfigurator.this.timeoutTask);
                        if (callback != null) {
                            if (success) {
                                callback.onResult(true, null);
                            } else {
                                callback.onResult(false, new com.melrelix.beaconplus.sdk.exception.SdkErrorInfo(62009, "Failed"));
                            }
                        }
                    }
                });
                this.handler.postDelayed(this.timeoutTask, 5000L);
                return;
            // Any other frame type writes nothing and never calls the callback, and the new frame
            // stays stored in frameSlots.
            default:
                return;
        }
    }

    public void configureConnectable(com.melrelix.beaconplus.sdk.enums.Connectable connectable, final com.melrelix.beaconplus.sdk.interfaces.ResultCallback callback) {
        // Queuing the callback and posting the 3000 ms timeout before building and sending means a
        // command that sendEncrypted refuses still ends in a 62008 report; an unmatched
        // connectable value ends the same way, because the default case returns after these two
        // steps.
        this.pendingCallbacks.add(callback);
        this.handler.postDelayed(this.timeoutTask, 3000L);
        // The command is connectableCommand followed by 13 bytes from createBytes; the loops below
        // overwrite bytes 3 to 14 with six (slot, mode) pairs, so frameSlots must hold at least
        // six entries.
        byte[] command = com.melrelix.beaconplus.sdk.Utils.ByteUtils.concat(
                com.melrelix.beaconplus.sdk.constants.ProtocolConstants.connectableCommand,
                com.melrelix.beaconplus.sdk.Utils.ByteUtils.createBytes(13));
        // Read for both cases but used only by CONNECTABLE_YES to pick the search below.
        com.melrelix.beaconplus.sdk.enums.FirmwareVersion firmwareVersion = this.deviceConfig.getFirmwareVersion();
        int index = 4;
        int slot = 0;
        switch (connectable) {
            case CONNECTABLE_YES: {
                // The stored setting changes before the command is sent, so it stays changed even
                // if the beacon never answers.
                this.deviceConfig.setConnectable(com.melrelix.beaconplus.sdk.enums.Connectable.CONNECTABLE_YES);
                int version = firmwareVersion.getCode();
                // Only intervals below 50000 can win; if no slot has a non-zero interval below it,
                // bestSlot stays -1 and every mode byte is 0.
                int bestInterval = 50000;
                int bestSlot;
                // find the active slot with the smallest non-zero interval
                if (version >= 4 && this.deviceConfig.triggerList.size() > 0) {
                    // Trigger-aware search over slots 0 to getSlotCount()-1, counting only
                    // non-empty slots whose trigger is none or always advertising. The strict
                    // comparison keeps the earliest slot on ties: intervals 1000, 500, 500 pick
                    // slot 1.
                    bestSlot = -1;
                    for (int i = 0; i < this.deviceConfig.getSlotCount(); i++) {
                        if (((com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(i)).getFrameType()
                                != com.melrelix.beaconplus.sdk.enums.FrameType.FrameNone) {
                            TriggerConfig trigger = (TriggerConfig) this.triggerConfigs.get(i);
                            if (trigger.getTriggerType() == com.melrelix.beaconplus.sdk.enums.TriggerEvent.TRIGGER_SRC_NONE
                                    || trigger.isAlwaysAdvertising()) {
                                int interval = ((com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(i)).getAdvertisingInterval();
                                if (interval != 0 && interval < bestInterval) {
                                    bestSlot = ((com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(i)).getSlotIndex();
                                    bestInterval = interval;
                                }
                            }
                        }
                    }
                } else {
                    bestSlot = -1;
                    // Firmware below code 4, or an empty trigger list, uses every stored frame,
                    // skipping empty slots and zero intervals.
                    for (Object item : this.frameSlots) {
                        com.melrelix.beaconplus.sdk.frames.BeaconFrame frame = (com.melrelix.beaconplus.sdk.frames.BeaconFrame) item;
                        int interval = frame.getAdvertisingInterval();
                        if (interval != 0 && interval < bestInterval
                                && frame.getFrameType() != com.melrelix.beaconplus.sdk.enums.FrameType.FrameNone) {
                            bestSlot = frame.getSlotIndex();
                            bestInterval = interval;
                        }
                    }
                }
                // command holds (slot, mode) pairs starting at byte 3
                int frameIndex = 0;
                // bestSlot holds a frame's own slot index but is compared with the list position,
                // so the two must agree for each entry. With bestSlot 1 and advertising modes 0,
                // 1, 1, 0, 0, 0, bytes 3 to 14 become 0,3, 1,6, 2,10, 3,3, 4,3, 5,3.
                for (; index < 15; index += 2) {
                    command[index - 1] = (byte) frameIndex;
                    if (bestSlot == -1) {
                        command[index] = 0;
                    } else {
                        int mode = ((com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(frameIndex)).getAdvertisingMode();
                        if (frameIndex == bestSlot) {
                            if (mode == 1) {
                                command[index] = 6;
                            } else {
                                command[index] = 0;
                            }
                        } else if (mode == 1) {
                            command[index] = 10;
                        } else {
                            command[index] = 3;
                        }
                    }
                    frameIndex++;
                }
                sendEncrypted(command);
                return;
            }
            case CONNECTABLE_NO:
                this.deviceConfig.setConnectable(com.melrelix.beaconplus.sdk.enums.Connectable.CONNECTABLE_NO);
                // With no best slot, each of the six slots gets 10 when its advertising mode is 1
                // and 3 otherwise.
                for (; index < 15; index += 2) {
                    command[index - 1] = (byte) slot;
                    if (((com.melrelix.beaconplus.sdk.frames.BeaconFrame) this.frameSlots.get(slot)).getAdvertisingMode() == 1) {
                        command[index] = 10;
                    } else {
                        command[index] = 3;
                    }
                    slot++;
                }
                sendEncrypted(command);
                return;
            default:
                return;
        }
    }

    /**
     * getFrameVersion goes to characteristic4 and getTxPower to characteristic5, each as one byte.
     * The cast keeps the low 8 bits, so -4 becomes 0xFC and 260 becomes 0x04. getAdvertisingInterval goes to
     * characteristic3 through toBytes.
     */
    private void writeFrameData(com.melrelix.beaconplus.sdk.frames.BeaconFrame frame) {
        // Every call in configureSlot follows the characteristic2 slot write, so these three
        // values land on the slot just selected.
        int frameVersion = frame.getFrameVersion();
        GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic4Uuid,
                new byte[]{(byte) frameVersion});
        int txPower = frame.getTxPower();
        GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic5Uuid,
                new byte[]{(byte) txPower});
        int interval = frame.getAdvertisingInterval();
        GattManager.getInstance().writeCharacteristic(this.gatt.getDevice().getAddress(),
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.serviceUuid,
                com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids.characteristic3Uuid,
                com.melrelix.beaconplus.sdk.Utils.ByteUtils.toBytes(interval));
    }

    /**
     * Assigned in the constructor although declared here; sendEncrypted and getDataCallback both
     * use it.
     */
    private com.melrelix.beaconplus.sdk.interfaces.DataCallback dataCallback;
    /**
     * One instance serves every command timeout, and Handler.removeCallbacks drops all its pending
     * posts at once, so the 3000 ms post from configureConnectable and the longer one from
     * configureSlot are cancelled by the same reply.
     */
    private Runnable timeoutTask;
    private Runnable fallbackTask;
    private Runnable alarmTimeoutTask;
    private Runnable fallbackTaskAlt;
    /**
     * Package-private and set in the constructor before connectionInfo and connectionManager are
     * built.
     */
    com.melrelix.beaconplus.sdk.interfaces.FlagMarker eventListener;
}
