/*
 * Runs a staged Bluetooth LE connection to a beacon as a bound Android service, moving from link
 * setup and service discovery through device-info reads, encrypted device validation, an optional
 * password, time sync, connectable-mode and configuration reads, per-slot frame parsing, triggers,
 * broadcast rate and sensors, up to COMPLETED. Each stage stores its code in connectState, reports
 * progress to the DeviceCallback and arms a main-looper timeout Runnable that the expected reply
 * cancels. GATT events reach gattCallback, which is registered on the GattManager singleton.
 * Results collect in the deviceCache of the FrameContainer held in connection. Commands sent after
 * validation are encrypted with the session key by sendCommand. Replies come back as notifications
 * on the command characteristic and are decoded in onCharacteristicChanged.
 */
package com.melrelix.beaconplus.sdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melrelix.beaconplus.sdk.Utils.BeaconUtils;
import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.Utils.CryptoUtils;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.base.GattEventListener;
import com.melrelix.beaconplus.sdk.base.GattManager;
import com.melrelix.beaconplus.sdk.constants.ConfigServiceUuids;
import com.melrelix.beaconplus.sdk.constants.ProtocolConstants;
import com.melrelix.beaconplus.sdk.enums.ConnectProgress;
import com.melrelix.beaconplus.sdk.enums.Connectable;
import com.melrelix.beaconplus.sdk.enums.ConnectionState;
import com.melrelix.beaconplus.sdk.enums.FirmwareVersion;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.enums.TriggerEvent;
import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;
import com.melrelix.beaconplus.sdk.frames.AccFrame;
import com.melrelix.beaconplus.sdk.frames.ApFrame;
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
import com.melrelix.beaconplus.sdk.interfaces.DataCallback;
import com.melrelix.beaconplus.sdk.interfaces.DeviceCallback;
import com.melrelix.beaconplus.sdk.interfaces.ResultCallback;
import com.melrelix.beaconplus.sdk.interfaces.StringCallback;
import com.melrelix.beaconplus.sdk.model.TriggerConfig;
import com.melrelix.beaconplus.sdk.model.connection.ConnectionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clients bind through LocalBinder and start a connection with connect(). After that, GATT
 * callbacks move connectState forward one stage at a time.
 */
public class ConnectService extends Service {

    /**
     * Replaced by each connect() call. Every callback reads and writes this container's
     * deviceCache, so the stages below work on one device at a time.
     */
    private FrameContainer connection = new FrameContainer();

    private OtaManager otaManager;
    /**
     * Package-visible so ConnectTask and ConnectStartTask can issue disconnect and connect through
     * the same GattManager singleton.
     */
    GattManager bleManager;
    private ServiceHelper serviceHelper;

    /**
     * Runs on the main looper. Every timeout task and every posted follow-up step runs there, and
     * a pending timeout is cancelled by removing its Runnable from this handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Besides the STATE_ constants below, 0 is the idle value that onConnectFail restores.
     * ConnectTask refuses to start while this is 1 (connecting) or 2 (connected).
     */
    int connectState = 0; // 做个状态机，连接的状态

    /**
     * Stage codes for connectState. Their numeric order matters where the code compares them:
     * onConnectionStateChange only advances while connectState <= STATE_CONNECTING, so idle 0,
     * failed -1 and disconnected -2 all allow a fresh connect event.
     */
    private final int STATE_FAILED = -1;
    private final int STATE_CONNECTING = 1;
    private final int STATE_CONNECTED = 2;
    private final int STATE_READING_INFO = 3;
    private final int STATE_VALIDATING = 4;
    private final int STATE_PASSWORD_VALIDATING = 5;
    private final int STATE_SYNCING_TIME = 6;
    private final int STATE_READING_CONNECTABLE = 7;
    private final int STATE_READING_FEATURE = 8;
    private final int STATE_READING_FRAMES = 9;
    private final int STATE_READING_TRIGGERS = 10;
    private final int STATE_READING_SENSORS = 11;
    private final int STATE_READING_LINE_BEACON = 12;
    private final int STATE_COMPLETED = 13;


    /**
     * Set by onDisconnected. removeTimeout has no task to cancel for this value.
     */
    private final int STATE_DISCONNECTED = -2;

    /**
     * Package-visible because ConnectStartTask arms connectTimeoutTask with this delay right after
     * asking for the link.
     */
    static int CONNECT_TIMEOUT = 10 * 1000; // 10s 扫描到设备后，连接时最长允许的时间

    private static int INFO_TIMEOUT = 5 * 1000; // 5s 获取设备信息时间，超时处理
    private static int VERSION_TIMEOUT = 10 * 1000; // 10s 设备验证，超时处理
    private static int PASSWORD_TIMEOUT = 20 * 1000; // 20s 密码验证，超时为20s

    private static int SYNC_TIME_TIMEOUT = 5 * 1000; // 5s 同步时间时间处理
    private static int CONNECTABLE_TIMEOUT = 5 * 1000; // 5s 读取广播模式的时间
    private static int FEATURE_TIMEOUT = 5 * 1000; // 5s 读取设备参数的时间
    private static int FRAMES_TIMEOUT = 10 * 1000; // 10s 读取设备帧的时间
    private static int TRIGGERS_TIMEOUT = 5 * 1000; // 5s 读取设备触发的时间
    private static int SENSORS_TIMEOUT = 5 * 1000; // 5s 读取设备传感器的时间
    public static boolean connectPending = false;
    public static boolean connectAborted = false;
    private int connectRound = 0;
    /**
     * Maps a MAC address in normalizeAddress form (upper case, no colons) to its FrameContainer.
     * ConnectTask adds the entry; onConnectFail and handleConnectException remove it.
     */
    Map connectionsByMac = new HashMap();
    /**
     * Keyed by the raw address string as given by the frame handler, not the normalized form.
     * ConnectTask sets the value to 1.
     */
    Map connectAttempts = new HashMap();


    /**
     * Taken from bit 0x10 of byte 15 of the decrypted validation reply. It decides whether the
     * password stage runs and is copied into the DeviceConfig.
     */
    private boolean passwordRequired;
    /**
     * Set from the command 22 reply; true when any slot reports mode 0 or 6.
     */
    private boolean connectable;
    /**
     * Chosen when the firmware revision string is parsed. connect() does not reset it, so it keeps
     * the last parsed value until a new firmware revision is read. If it is still UNDEFIND when
     * the validation write is acknowledged, the connection fails.
     */
    private FirmwareVersion deviceVersion = FirmwareVersion.UNDEFIND;
    /**
     * Slot selected by the last acknowledged write to characteristic2. It must be set before any
     * slot-field read reply arrives, because those replies index slotData with it.
     */
    private Integer currentSlot;
    /**
     * Refreshed from deviceConfig on every characteristic10 reply. It is used to detect the last
     * slot.
     */
    private int slotCount;
    /**
     * Indexed [slot][field], allocated by readSlotData. Field 0 holds characteristic4, field 1
     * characteristic5, field 2 characteristic3 (read as the priority) and field 3 characteristic10
     * (parsed as the frame type).
     */
    private byte[][][] slotData;
    /**
     * Set while parsing slots when a FrameLineBeacon slot is found. It is cleared right after the
     * extra line-beacon read commands are sent.
     */
    private boolean hasLineBeacon;
    /**
     * hwidReceived and lotKeyReceived must both be set before handleLineBeaconResponse cancels
     * lineBeaconTimeoutTask; both are then cleared together.
     */
    private boolean hwidReceived;
    private boolean lotKeyReceived;
    /**
     * True while the sensor read command is outstanding. readSensors sets it, and the command 58
     * reply or ConnectStartTask clears it.
     */
    boolean sensorsPending = false;

    StringBuilder logBuffer = new StringBuilder();

    /**
     * May be null. Every use in this class checks it, but ConnectTask calls it without a check.
     */
    DeviceCallback listener;

    // 连接时读取超时
    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Connecting Timeout"));
            }
            // Unlike the stage timeouts below, this one marks the attempt as STATE_FAILED before
            // asking GattManager to drop the link. Every timeout reports code 600001, and only the
            // message text tells them apart.
            ConnectService.this.connectState = STATE_FAILED;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };

    //  获取设备信息时间超时处理
    private Runnable infoTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "ReadingInfo Timeout"));
            }
            // Each stage timeout stores its own stage code rather than STATE_FAILED. If
            // onConnectFailed or onDisconnected runs afterwards, removeTimeout therefore targets
            // this stage's task, which has already fired.
            ConnectService.this.connectState = STATE_READING_INFO;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };

    //  设备验证超时处理
    private Runnable versionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "DeviceValidate Timeout"));
            }

            ConnectService.this.connectState = STATE_VALIDATING;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };

    //  同步时间超时处理
    private Runnable syncTimeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Synchronize Time Timeout"));
            }

            ConnectService.this.connectState = STATE_SYNCING_TIME;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };

    //  读取可连接超时处理
    private Runnable connectableTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "ReadConnectable Timeout"));
            }

            ConnectService.this.connectState = STATE_READING_CONNECTABLE;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };


    // 读取参数特征超时处理
    private Runnable featureTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "ReadFeature Timeout"));
            }

            ConnectService.this.connectState = STATE_READING_FEATURE;
            bleManager.disconnect(connection.frameHandler.getAddress());
        }
    };
    // 读取Frame 特征超时处理
    private Runnable framesTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Read Frames Timeout"));
            }
            ConnectService.this.connectState = STATE_READING_FRAMES;
            bleManager.disconnect(connection.frameHandler.getAddress());

        }
    };

    // 读取LineBeacon 特征超时处理
    private Runnable lineBeaconTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Read LineaBeaconFrames Timeout"));
            }
            ConnectService.this.connectState = STATE_READING_LINE_BEACON;
            bleManager.disconnect(connection.frameHandler.getAddress());

        }
    };

    // 读取trigger 特征超时处理
    private Runnable triggersTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Read Triggers Timeout"));
            }

            ConnectService.this.connectState = STATE_READING_TRIGGERS;
            bleManager.disconnect(connection.frameHandler.getAddress());

        }
    };

    //  密码验证超时处理
    private Runnable passwordTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Password Validate Timeout"));
            }
            ConnectService.this.connectState = STATE_PASSWORD_VALIDATING;
            bleManager.disconnect(connection.frameHandler.getAddress());

        }
    };

    // 读取传感器特征超时处理
    private Runnable sensorsTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onError(new SdkErrorInfo(600001L, "Read Sensors Timeout"));
            }

            ConnectService.this.connectState = STATE_READING_SENSORS;
            bleManager.disconnect(connection.frameHandler.getAddress());

        }
    };

    /**
     * Turns a two-byte trigger bitmask into TriggerEvent entries. Bit i of start maps to code i +
     * 8 and bit i of end maps to code i. For example, start = 0x02 and end = 0x01 add the events
     * with codes 9 and 0. Entries are appended to deviceConfig.triggerList without checking for
     * duplicates.
     */
    private void addSensorTriggers(byte start, byte end) {
        LogUtils.logTagged("ConnectService", "trigger type, start:" + end + " " + start);
        for (int i = 0; i < 8; i++) {
            // For i = 7 the cast gives -128, whose low byte is still 0x80 after sign extension, so
            // the top bit of the byte is tested correctly.
            byte bitValue = (byte) (1 << i);
            if ((start & bitValue) != 0) {
                for (TriggerEvent type : TriggerEvent.values()) {
                    if (type.getCode() == i + 8) {
                        LogUtils.log("value" + type);
                        LogUtils.logTagged("ConnectService", "add trigger type:" + type.name() + " " + type.getCode());
                        connection.deviceCache.deviceConfig.triggerList.add(type);
                    }
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            byte bitValue = (byte) (1 << i);
            if ((end & bitValue) != 0) {
                for (TriggerEvent type : TriggerEvent.values()) {
                    if (type.getCode() == i) {
                        LogUtils.logTagged("ConnectService", "add trigger type:" + type.name() + " " + type.getCode());
                        connection.deviceCache.deviceConfig.triggerList.add(type);
                    }
                }
            }
        }
    }

    /**
     * Three-byte form of addSensorTriggers. Bit i of start maps to code i + 16, mid to i + 8 and
     * end to i. For example, start = 0x01, mid = 0x00 and end = 0x05 add codes 16, 0 and 2. Like
     * the two-byte form, it appends without removing duplicates.
     */
    private void addTriggerData(byte start, byte mid, byte end) {
        int startValue = start;
        int midValue = mid;
        int endValue = end;
        // Converts the signed bytes to 0..255 (for example -128 becomes 128) so the loop bounds
        // below are not negative.
        if (startValue < 0) {
            startValue += 256;
        }
        if (midValue < 0) {
            midValue += 256;
        }

        if (endValue < 0) {
            endValue += 256;
        }
        LogUtils.logTagged("ConnectService", "add trigger data:" + startValue + " " + midValue + " " + endValue);
        // The loop runs up to the byte's value rather than to 8. From i = 8 onward the byte cast
        // of 1 << i is 0, so only bits 0..7 can ever match.
        for (int i = 0; i < startValue; i++) {
            byte bitValue = (byte) (1 << i);
            if ((startValue & bitValue) != 0) {
                for (TriggerEvent type : TriggerEvent.values()) {
                    if (type.getCode() == i + 16) {
                        LogUtils.logTagged("ConnectService", "add trigger type: i=" + i + " " + type.name() + " " + type.getCode());
                        connection.deviceCache.deviceConfig.triggerList.add(type);
                    }
                }
            }
        }
        for (int i = 0; i < midValue; i++) {
            byte bitValue = (byte) (1 << i);
            if ((midValue & bitValue) != 0) {
                for (TriggerEvent type : TriggerEvent.values()) {
                    if (type.getCode() == i + 8) {
                        LogUtils.logTagged("ConnectService", "add trigger type: i=" + i + " " + type.name() + " " + type.getCode());
                        connection.deviceCache.deviceConfig.triggerList.add(type);
                    }
                }
            }
        }

        for (int i = 0; i < endValue; i++) {
            byte bitValue = (byte) (1 << i);
            if ((endValue & bitValue) != 0) {
                for (TriggerEvent type : TriggerEvent.values()) {
                    if (type.getCode() == i) {
                        LogUtils.logTagged("ConnectService", "add trigger type: i=" + i + " " + type.name() + " " + type.getCode());
                        connection.deviceCache.deviceConfig.triggerList.add(type);
                    }
                }
            }
        }
    }

    /**
     * Receives every GATT event from GattManager and runs the connection state machine: a read,
     * write or notification reply finishes one stage and starts the next.
     */
    private GattEventListener gattCallback = new GattEventListener() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // The connection event is handled 200 ms later on the main handler, inside a lock on
            // the class. A timeout firing at the same moment therefore cannot interleave with this
            // handling.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.log("STATE_CONNECTED 1");
                    LogUtils.log("STATE_CONNECTED 1 status = " + status + "newState=" + newState);
                    synchronized (ConnectService.class) {
                        // Any connection event, good or bad, ends the wait armed by
                        // ConnectStartTask.
                        handler.removeCallbacks(connectTimeoutTask);
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            if (newState == BluetoothProfile.STATE_CONNECTED) {
                                LogUtils.log("STATE_CONNECTED 2");
                                // Only the first CONNECTED event advances the state. A repeated
                                // event after a later stage has started is ignored, so service
                                // discovery is not restarted midway.
                                if (connectState <= STATE_CONNECTING) {
                                    connectState = STATE_CONNECTED;
                                    if (listener != null) {
                                        listener.onConnectProgress(ConnectProgress.CONNECTED, null);
                                    }
                                    LogUtils.log("STATE_CONNECTED 3 gatt.discoverServices()");

                                    gatt.discoverServices();

                                }
                            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                                LogUtils.log("STATE_CONNECTFAILED 1 newState " + newState + " status " + status);
                                // A disconnect with a success status is reported as DISCONNECTED.
                                // Any non-success status below is reported as CONNECTFAILED. Both
                                // paths then close the gatt.
                                handleConnectException(gatt, false);
                            }
                        } else {
                            LogUtils.log("STATE_CONNECTFAILED 2 newState " + newState + " status " + status);
                            handleConnectException(gatt, true);
                        }
                    }
                }
            }, 200);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            LogUtils.log("STATE_CONNECTED 4 onServiceDiscover()");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is done when discovery does not report GATT_SUCCESS.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        LogUtils.log("STATE_CONNECTED 4 onDiscoverServices");
                        final List<BluetoothGattService> services = gatt.getServices();
                        if (services == null) {
                            onConnectFailed(gatt.getDevice().getAddress());
                            bleManager.disconnect(gatt.getDevice().getAddress());
                            return;
                        } else {
                            // The OTA branches in onCharacteristicRead and onCharacteristicWrite
                            // use this instance, so they depend on discovery having run first.
                            otaManager = OtaManager.getInstance();
                            int checkServiceCount = 0;
                            // Counts matches for the device-info and command service UUIDs. The
                            // connection goes ahead only when the count is exactly 2.
                            for (BluetoothGattService service : services) {
                                if (service.getUuid().equals((ProtocolConstants.deviceInfoServiceUuid))) {
                                    checkServiceCount++;
                                }
                                if (service.getUuid().equals((ProtocolConstants.commandServiceUuid))) {
                                    checkServiceCount++;
                                }
                            }
                            if (checkServiceCount == 2) {
                                BluetoothGattCharacteristic commandCharacteristic = gatt.getService(ProtocolConstants.commandServiceUuid)
                                        .getCharacteristic(ProtocolConstants.commandCharacteristicUuid);
                                if (commandCharacteristic == null) {

                                    onConnectFailed(gatt.getDevice().getAddress());
                                    bleManager.disconnect(gatt.getDevice().getAddress());
                                    return;
                                }
                                LogUtils.log("STATE_CONNECTED 5 setCharacteristicNotification");
                                // Notifications must be enabled both locally and through the
                                // client configuration descriptor. Without them, command replies
                                // never reach onCharacteristicChanged.
                                gatt.setCharacteristicNotification(commandCharacteristic, true);
                                BluetoothGattDescriptor descriptor = commandCharacteristic
                                        .getDescriptor(ProtocolConstants.clientConfigDescriptorUuid);
                                if (descriptor != null) {
                                    byte[] bytes = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                                    descriptor.setValue(bytes);
                                    bleManager.writeDescriptor(gatt.getDevice().getAddress(),
                                            ProtocolConstants.commandServiceUuid, ProtocolConstants.commandCharacteristicUuid,
                                            ProtocolConstants.clientConfigDescriptorUuid, bytes);
                                }

                                final BluetoothGattService sysInfo = gatt.getService(ProtocolConstants.deviceInfoServiceUuid);
                                if (sysInfo == null) {
                                    LogUtils.logTagged("tag", "sysInfo null");
                                    return;
                                }

                                connectState = STATE_READING_INFO;

                                if (listener != null) {
                                    listener.onConnectProgress(ConnectProgress.READINGINFO, null);
                                }
                                // Armed before the reads are queued. Only the manufacturer-name
                                // reply cancels it.
                                handler.postDelayed(infoTimeoutTask, INFO_TIMEOUT);
                                // Reads every device-info characteristic. Each reply is matched by
                                // UUID in onCharacteristicRead, and the firmware revision reply
                                // starts the validation stage.
                                for (final BluetoothGattCharacteristic characteristic : sysInfo.getCharacteristics()) {
                                    bleManager.readCharacteristic(gatt.getDevice().getAddress(), ProtocolConstants.deviceInfoServiceUuid, characteristic.getUuid());
                                }

                            } else {
                                onConnectFailed(gatt.getDevice().getAddress());
                                bleManager.disconnect(gatt.getDevice().getAddress());
                                return;
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            final byte[] value = characteristic.getValue();
            LogUtils.log("dev_ReadCharacteristic" + Arrays.toString(value) + " status " + status + " " + Thread.currentThread().getName());
            if (value != null && value.length > 0) {
                LogUtils.logTagged(characteristic.getUuid().toString(), (ByteUtils.bytesToHex(value)));
            }

            // When the stored software version equals the marker constant, reads on the OTA
            // characteristic belong to the OtaManager transfer. They are handed over without
            // touching the connection stages.
            if (characteristic.getUuid().equals(ProtocolConstants.otaCharacteristicUuid)) {
                String verson = (String) connection.deviceCache.valueMap.get(ProtocolConstants.labelSoftwareVersion);
                if (ProtocolConstants.telinkSdkVersion.equals(verson)) {
                    otaManager.cancelIdleTimer();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        byte[] resp = characteristic.getValue();
                        otaManager.onResult(resp);
                    } else {
                        otaManager.onFailure("read characteristic failed");
                    }
                    otaManager.resume();
                    return;
                }
            }

            // Validation reply, requested after the firmware revision was parsed. It is decrypted
            // with ProtocolConstants.deviceKey, so that static key must already match this
            // device's firmware.
            if (characteristic.getUuid().equals(ProtocolConstants.commandCharacteristicUuid)) {


                try {

                    byte[] bytes = characteristic.getValue();

                    byte[] decryStr = CryptoUtils.decrypt(ProtocolConstants.deviceKey, bytes);
                    if (decryStr.length >= 14) {
                        // Bytes 6..13 of the decrypted reply (8 bytes) become the session key that
                        // sendCommand and onCharacteristicChanged use afterwards.
                        byte[] key = Arrays.copyOfRange(decryStr, 6, 14);

                        // The first 12 hex characters (bytes 0..5) must equal the device MAC with
                        // colons removed, ignoring case. For example, AA:BB:CC:11:22:33 must match
                        // "aabbcc112233".
                        final String macAddress = ByteUtils.bytesToHex(decryStr);
                        if (gatt.getDevice().getAddress().toLowerCase().replaceAll(":", "").equals(
                                macAddress.substring(0, 12).toLowerCase())) {
                            connection.deviceCache.setSessionKey(key);
                            if ((decryStr[15] & 0x10) != 0) {
                                passwordRequired = true;
                            } else {
                                passwordRequired = false;
                            }

                            if (listener != null) {
                                listener.onConnectProgress(ConnectProgress.DEVICEVALIDATING, null);
                            }
                            // The acknowledgement of this write arrives in onCharacteristicWrite
                            // while connectState is STATE_VALIDATING, which is what moves on to
                            // the password or time-sync stage.
                            sendAuthToken(gatt);

                        } else {
                            onConnectFailed(gatt.getDevice().getAddress());
                            bleManager.disconnect(gatt.getDevice().getAddress());
                            return;
                        }
                    } else {
                        onConnectFailed(gatt.getDevice().getAddress());
                        bleManager.disconnect(gatt.getDevice().getAddress());
                        return;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    onConnectFailed(gatt.getDevice().getAddress());
                    bleManager.disconnect(gatt.getDevice().getAddress());
                }
                return;
            }

            if (characteristic.getUuid().equals(ProtocolConstants.manufacturerNameUuid)) {
                // This is the only device-info reply that cancels infoTimeoutTask. The other
                // values are just stored in valueMap under their labels.
                handler.removeCallbacks(infoTimeoutTask);
                connection.deviceCache.valueMap.put(ProtocolConstants.labelManufacturer, characteristic.getStringValue(0));
                return;
            }

            if (characteristic.getUuid().equals(ProtocolConstants.modelNumberUuid)) {
                connection.deviceCache.valueMap.put(ProtocolConstants.labelModel, characteristic.getStringValue(0));
                return;
            }

            if (characteristic.getUuid().equals(ProtocolConstants.serialNumberUuid)) {
                // The serial number string is stored under the MAC address label.
                String serialNumber = characteristic.getStringValue(0);
                connection.deviceCache.valueMap.put(ProtocolConstants.labelMacAddress, serialNumber);
                LogUtils.logTagged("devdev", " Mac Address " + serialNumber);

                return;
            }


            if (characteristic.getUuid().equals(ProtocolConstants.hardwareRevisionUuid)) {
                connection.deviceCache.valueMap.put(ProtocolConstants.labelHardwareVersion, characteristic.getStringValue(0));

                return;
            }

            if (characteristic.getUuid().equals(ProtocolConstants.firmwareRevisionUuid)) {

                String stringValue = characteristic.getStringValue(0);
                connection.deviceCache.valueMap.put(ProtocolConstants.labelFirmwareVersion, stringValue);

                // Takes the first x.y.z group found anywhere in the string; for example,
                // "V2.5.3-beta" yields "2.5.3". With no match, the VERSIONBASE branch below is
                // used.
                String reg = "[0-9]+\\.[0-9]+\\.[0-9]+";
                Pattern pattern = Pattern.compile(reg);
                Matcher m = pattern.matcher(stringValue);
                String data;
                if (m.find()) {
                    data = m.group(0);
                    LogUtils.logTagged("data", data);
                    String[] split = data.split("\\.");
                    LogUtils.logTagged("devdev", " ConnectServie version：" + split[0] + ", " + split[1] + ", " + split[2]);

                    // Branches are tested in order and the first match wins. For example, "0.9.5"
                    // gives VERSIONBASE, "0.9.8" gives VERSION0_9_8, "1.2.5" gives VERSION0_9_9,
                    // "2.4.3" gives VERSION2_NEW and "2.6.0" falls through to VERSION2_2_60.
                    if ((Integer.parseInt(split[0]) == 0 && Integer.parseInt(split[1]) <= 9 && Integer.parseInt(split[2]) <= 7)) {
                        deviceVersion = FirmwareVersion.VERSIONBASE;
                        // deviceKey is a static field shared by the whole process. It must be
                        // chosen here, before the validation read below is decrypted and before
                        // sendAuthToken encrypts with it.
                        ProtocolConstants.deviceKey = ProtocolConstants.key;
                    } else if ((Integer.parseInt(split[0]) == 0 && Integer.parseInt(split[1]) == 9 && Integer.parseInt(split[2]) == 8)) {
                        deviceVersion = FirmwareVersion.VERSION0_9_8;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else if ((Integer.parseInt(split[0]) <= 1 && Integer.parseInt(split[1]) < 3)) {
                        deviceVersion = FirmwareVersion.VERSION0_9_9;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else if ((Integer.parseInt(split[0]) == 1 && Integer.parseInt(split[1]) <= 99)) {
                        deviceVersion = FirmwareVersion.VERSION2_2_60;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else if ((Integer.parseInt(split[0]) == 2 && Integer.parseInt(split[1]) <= 2 && Integer.parseInt(split[2]) < 60)) {
                        deviceVersion = FirmwareVersion.VERSION2_0_0;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else if ((Integer.parseInt(split[0]) == 2 && Integer.parseInt(split[1]) == 4 && Integer.parseInt(split[2]) >= 1)) {
                        deviceVersion = FirmwareVersion.VERSION2_NEW;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else if ((Integer.parseInt(split[0]) == 2 && Integer.parseInt(split[1]) == 5)) {
                        deviceVersion = FirmwareVersion.VERSION2_5_X;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    } else {
                        deviceVersion = FirmwareVersion.VERSION2_2_60;
                        ProtocolConstants.deviceKey = ProtocolConstants.secretKey;
                    }
                } else {
                    deviceVersion = FirmwareVersion.VERSIONBASE;
                    ProtocolConstants.deviceKey = ProtocolConstants.key;
                }

                LogUtils.logTagged("devdev", "mVersion：" + deviceVersion.getCode());
                // The version timeout is cancelled only when the auth-token write is acknowledged
                // in onCharacteristicWrite.
                handler.postDelayed(versionTimeoutTask, VERSION_TIMEOUT);
                // Posting makes the validation read start after this callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        connectState = STATE_VALIDATING;
                        bleManager.readCharacteristic(gatt.getDevice().getAddress(), ProtocolConstants.commandServiceUuid, ProtocolConstants.commandCharacteristicUuid);
                    }
                });
                return;
            }

            // Stored for the OTA checks, which compare it with the marker version.
            if (characteristic.getUuid().equals(ProtocolConstants.softwareRevisionUuid)) {
                connection.deviceCache.valueMap.put(ProtocolConstants.labelSoftwareVersion, characteristic.getStringValue(0));
                return;
            }

            // 读取 Slot Broadcast config
            if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic1Uuid)) {
                // This reply to readFeatures ends the feature stage.
                handler.removeCallbacks(featureTimeoutTask);
                // A fresh DeviceConfig replaces the previous one. It is built before readFrames so
                // that the trigger types in the command 28 reply are added to this new config's
                // triggerList.
                DeviceConfig broadcastConfig = new DeviceConfig();
                broadcastConfig.setPasswordRequired(passwordRequired);
                broadcastConfig.setConnectable(connectable ? Connectable.CONNECTABLE_YES : Connectable.CONNECTABLE_NO);
                broadcastConfig.setFirmwareVersion(deviceVersion);
                broadcastConfig.setRawData(characteristic.getValue());
                connection.deviceCache.deviceConfig = broadcastConfig;

                // Sends command 28. Its notification is handled in case 28 of
                // onCharacteristicChanged and fills deviceConfig.triggerList; it does not read the
                // slots.
                readFrames();
                if (listener != null) {
                    listener.onConnectProgress(ConnectProgress.READINGFRAMES, null);
                }

                connectState = STATE_READING_FRAMES;
                handler.postDelayed(framesTimeoutTask, FRAMES_TIMEOUT);

                // Queues, for every slot, a slot-select write followed by four field reads. Their
                // replies are handled just below.
                readSlotData(gatt);
                return;
            }

            if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic4Uuid)) {
                // These handlers store into the slot held in currentSlot, which changes only when
                // the slot-select write is acknowledged. Each slot's four reads must therefore
                // complete after its own select write and before the next one.
                slotData[currentSlot][0] = characteristic.getValue();
                return;
            }

            if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic5Uuid)) {
                slotData[currentSlot][1] = characteristic.getValue();

                return;
            }

            if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic3Uuid)) {
                slotData[currentSlot][2] = characteristic.getValue();

                return;
            }

            // characteristic10 is the last read queued for each slot, so this reply marks a slot
            // as complete.
            if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic10Uuid)) {
                slotData[currentSlot][3] = characteristic.getValue();
                slotCount = connection.deviceCache.deviceConfig.getSlotCount();
                LogUtils.log("ConnectService  mSlotAtitude " + slotCount + " mCurSlot " + String.valueOf(currentSlot));

                // Parsing starts only when the last slot's final field arrives while frames are
                // still being read. For example, with slotCount = 3, that is the characteristic10
                // reply for slot 2.
                if (currentSlot == slotCount - 1 && connectState == STATE_READING_FRAMES) {
                    handler.removeCallbacks(framesTimeoutTask);
                    final List<BeaconFrame> beaconFrames = new ArrayList<>();
                    for (int i = 0; i < slotCount; i++) { // 从0开始,依次插值
                        byte[][] curDataArr = slotData[i];
                        // Field 3 of each slot carries the frame type bytes.
                        FrameType frameTypeValue = BeaconUtils.parseFrameType(curDataArr[3]);// 获取数据包帧类型

                        LogUtils.log("frameTypeValue " + frameTypeValue.getCode());

                        // A type not listed in the device's supported frames is treated as
                        // unknown.
                        if (!connection.deviceCache.deviceConfig.getSupportedFrames()
                                .contains(frameTypeValue)) {
                            frameTypeValue = FrameType.FrameUnknown;
                        }
                        // Field 2 is read as the priority. A priority of 0 marks the slot as empty
                        // even when its type bytes are valid.
                        int priority = ByteUtils.bytesToInt(curDataArr[2]);
                        if (priority == 0) { // 防止出现帧类型有效，帧优先级无效的情况
                            frameTypeValue = FrameType.FrameUnknown;
                        }

                        // A type that is supported but has no case here adds no entry for that
                        // slot.
                        switch (frameTypeValue) {

                            case FrameiBeacon:
                                IBeaconFrame beaconFrame = new IBeaconFrame();
                                beaconFrame.setSlotIndex(i);
                                beaconFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(beaconFrame);
                                LogUtils.logTagged("devdev frameType", "FrameiBeacon");
                                break;
                            case FrameUID:
                                UidFrame uidFrame = new UidFrame();
                                uidFrame.setSlotIndex(i);
                                uidFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(uidFrame);
                                LogUtils.logTagged("devdev frameType", "FrameUID");
                                break;
                            case FrameURL:
                                UrlFrame urlFrame = new UrlFrame();
                                urlFrame.setSlotIndex(i);
                                urlFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(urlFrame);
                                LogUtils.logTagged("devdev frameType", "FrameURL");
                                break;
                            case FrameTLM:
                                TlmFrame tlmFrame = new TlmFrame();
                                tlmFrame.setSlotIndex(i);
                                tlmFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(tlmFrame);
                                LogUtils.logTagged("devdev frameType", "FrameTLM");
                                break;

                            // 标准Line Beacon
                            case FrameLineBeacon:
                                LineBeaconFrame lineBeaconFrame = new LineBeaconFrame();
                                lineBeaconFrame.setSlotIndex(i);
                                lineBeaconFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(lineBeaconFrame);
                                // Remembers that the line-beacon identifiers still have to be read
                                // after parsing.
                                hasLineBeacon = true;
                                LogUtils.logTagged("devdev frameTypeLineBeacon", "FrameLineBeacon");
                                break;

                            case FrameDeviceInfo:
                                DeviceInfoFrame deviceInfoFrame = new DeviceInfoFrame();
                                deviceInfoFrame.setSlotIndex(i);
                                deviceInfoFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(deviceInfoFrame);
                                LogUtils.logTagged("devdev frameType", "FrameDeviceInfo");
                                break;
                            // 重力传感器
                            case FrameAccSensor:
                                AccFrame accFrame = new AccFrame();
                                accFrame.setSlotIndex(i);
                                accFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(accFrame);
                                LogUtils.logTagged("devdev frameType", "FrameAccSensor");
                                break;
                            // 温湿度传感器
                            case FrameHTSensor:
                                HtSensorFrame sensorFrame = new HtSensorFrame();
                                sensorFrame.setSlotIndex(i);
                                sensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(sensorFrame);
                                LogUtils.logTagged("devdev frameType", "FrameHTSensor");
                                break;
                            // TVOC 传感器
                            case FrameTVOCSensor:
                                TvocSensorFrame tvocSensorFrame = new TvocSensorFrame();
                                tvocSensorFrame.setSlotIndex(i);
                                tvocSensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(tvocSensorFrame);
                                LogUtils.logTagged("devdev frameType", "FrameTVOCSensor");
                                break;
                            // 光色传感器
                            case FrameLightSensor:
                                LightSensorFrame lightSensorFrame = new LightSensorFrame();
                                lightSensorFrame.setSlotIndex(i);
                                lightSensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(lightSensorFrame);
                                LogUtils.logTagged("devdev frameType", "FrameLightSensor");
                                break;
                            // 气压传感器
                            case FrameAP:
                                ApFrame apFrame = new ApFrame();
                                apFrame.setSlotIndex(i);
                                apFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(apFrame);
                                LogUtils.logTagged("devdev frameType", "FrameDPS");
                                break;
                            // 6轴传感器
                            case FrameSixAxis:
                                SixAxisFrame sixAxisFrame = new SixAxisFrame();
                                sixAxisFrame.setSlotIndex(i);
                                sixAxisFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(sixAxisFrame);
                                LogUtils.logTagged("devdev frameType", "FrameLSM");
                                break;
                            // 地磁传感器
                            case FrameMAG:
                                MagFrame magFrame = new MagFrame();
                                magFrame.setSlotIndex(i);
                                magFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(magFrame);
                                LogUtils.logTagged("devdev frameType", "FrameLIS");
                                break;

                            // 震动传感器
                            case FrameVibration:
                                final VibrationFrame vibrationFrame = new VibrationFrame();
                                vibrationFrame.setSlotIndex(i);
                                vibrationFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(vibrationFrame);
                                LogUtils.logTagged("devdev frameType", "FrameVibration");
                                break;

                            // 防拆传感器
                            case FrameTamperProof:
                                final TamperProofFrame tamperProofFrame = new TamperProofFrame();
                                tamperProofFrame.setSlotIndex(i);
                                tamperProofFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(tamperProofFrame);
                                LogUtils.logTagged("devdev frameType", "FrameVibration");
                                break;

                            // 人体红外传感器
                            case FramePIRSensor:
                                PirSensorFrame pirSensorFrame = new PirSensorFrame();
                                pirSensorFrame.setSlotIndex(i);
                                pirSensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(pirSensorFrame);
                                LogUtils.logTagged("devdev frameType", "FramePIRSensor");
                                break;
                            // 光敏传感器
                            case FramePhotoresistance:
                                PhotoresistanceFrame photoresistanceFrame = new PhotoresistanceFrame();
                                photoresistanceFrame.setSlotIndex(i);
                                photoresistanceFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(photoresistanceFrame);
                                LogUtils.logTagged("devdev frameType", "photosensitiveFrame");
                                break;
                            // 力传感器
                            case FrameForceSensor:
                                ForceSensorFrame forceSensorFrame = new ForceSensorFrame();
                                forceSensorFrame.setSlotIndex(i);
                                forceSensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(forceSensorFrame);
                                LogUtils.logTagged("devdev frameType", "FrameForceSensor");
                                break;
                            // 温度传感器
                            case FrameTempSensor:
                                TempSensorFrame tempSensorFrame = new TempSensorFrame();
                                tempSensorFrame.setSlotIndex(i);
                                tempSensorFrame.updateConnectionValue(curDataArr);
                                beaconFrames.add(tempSensorFrame);
                                LogUtils.logTagged("devdev frameType", "FrameTempSensor");
                                break;
                            case FrameUnknown:
                                // An empty slot still gets a placeholder with its slot index and
                                // FrameNone, so later code can find frames by slot index.
                                BeaconFrame unknownFrame = new BeaconFrame();
                                unknownFrame.setSlotIndex(i);
                                unknownFrame.setFrameType(FrameType.FrameNone);
                                beaconFrames.add(unknownFrame);
                                LogUtils.logTagged("devdev frameType", "FrameUnknown");
                                break;
                        }// 组数据结束
                    }// 分离Frame数据结束

                    connection.deviceCache.frameSlots = beaconFrames;
                    // The line-beacon commands are sent on top of the next stage. Their replies
                    // arrive as command 41 under their own timeout.
                    if (hasLineBeacon) {
                        readLineBeaconSlotData();
                        hasLineBeacon = false;
                        LogUtils.log("readLineBeaconSlotData()");
                    }
                    // Triggers are read only when the version code is at least 4 and the command
                    // 28 reply has already filled triggerList. Otherwise the connection completes
                    // here without reading triggers, the broadcast rate or sensors.
                    if (deviceVersion.getCode() >= 4 && connection.deviceCache.deviceConfig.triggerList.size() > 0) {
                        if (listener != null) {
                            listener.onConnectProgress(ConnectProgress.READINGTRIGGERS, null);
                        }
                        connectState = STATE_READING_TRIGGERS;
                        handler.postDelayed(triggersTimeoutTask, TRIGGERS_TIMEOUT);

                        LogUtils.log("读取触发器 readTriggers()");
                        readTriggers();
                        return;
                    }
                    if (listener != null) {
                        listener.onConnectProgress(ConnectProgress.COMPLETED, null);
                    }
                    connectState = STATE_COMPLETED;
                    LogUtils.log("state_completed");
                }
            }
        }

        // 写特征回调
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.log("dev_WriteCharacteristic " + Arrays.toString(characteristic.getValue()) + " status " + status + " " + Thread.currentThread().getName());
            // Writes on the OTA characteristic are handed to OtaManager under the same
            // software-version condition as reads.
            if (characteristic.getUuid().equals(ProtocolConstants.otaCharacteristicUuid)) {
                String verson = (String) connection.deviceCache.valueMap.get(ProtocolConstants.labelSoftwareVersion);
                if (ProtocolConstants.telinkSdkVersion.equals(verson)) {
                    otaManager.cancelIdleTimer();
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        otaManager.onResult(null);
                    } else {
                        otaManager.onFailure("write characteristic fail");
                    }
                    otaManager.resume();
                    return;
                }
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().equals(ProtocolConstants.commandCharacteristicUuid)) {
                    // In this state the acknowledged command write is the auth token from
                    // sendAuthToken, so validation has succeeded.
                    if (connectState == STATE_VALIDATING) {
                        handler.removeCallbacks(versionTimeoutTask);
                        // From here on sendCommand can reach the device, because it takes the
                        // address from this stored gatt.
                        connection.deviceCache.setGatt(gatt);
                        // Captured for the password callback below, which encrypts the password
                        // with the same session key.
                        final byte[] key = connection.deviceCache.getSessionKey();

                        connection.deviceCache.setState(ConnectionState.ConnectionStateConnected);
                        // 同步时间戳到设备
                        int cmdDate = (int) (System.currentTimeMillis() / 1000);
                        // cmdDate is the current Unix time in seconds, cast to int.
                        switch (deviceVersion) {
                            // No firmware revision was parsed, so the device cannot be handled and
                            // the attempt fails.
                            case UNDEFIND:
                                onConnectFailed(gatt.getDevice().getAddress());
                                bleManager.disconnect(gatt.getDevice().getAddress());
                                return;
                            // Base firmware skips the password check and goes straight to time
                            // sync.
                            case VERSIONBASE:
                                if (listener != null) {
                                    listener.onConnectProgress(ConnectProgress.SYNCHRONIZINGTIME, null);
                                }
                                connectState = STATE_SYNCING_TIME;
                                handler.postDelayed(syncTimeTimeoutTask, SYNC_TIME_TIMEOUT);
                                syncTime(ByteUtils.intToBytes(cmdDate));
                                break;

                            case VERSION0_9_8:
                            case VERSION0_9_9:
                            case VERSION2_0_0:
                            case VERSION2_2_60:
                            case VERSION2_NEW:
                            case VERSION2_5_X:
                            case VERSIONMAX:

                                // The password timeout is armed even when there is no listener. In
                                // that case connectState stays STATE_VALIDATING and only the
                                // timeout ends the stage.
                                if (passwordRequired) {
                                    handler.postDelayed(passwordTimeoutTask, PASSWORD_TIMEOUT);
                                    if (listener != null) {
                                        connectState = STATE_PASSWORD_VALIDATING;
                                        listener.onConnectProgress(ConnectProgress.PASSWORDVALIDATING, new StringCallback() {
                                            @Override
                                            public void onResult(String string) {
                                                // The password is sent as command 19 with
                                                // surrounding whitespace trimmed. Its result arrives
                                                // as a command 19 notification. Any exception while
                                                // encrypting or writing is swallowed, leaving only
                                                // the password timeout.
                                                byte[] passwordBytes = ByteUtils.buildCommand((byte) 19, string.trim().getBytes());
                                                try {
                                                    byte[] temp = CryptoUtils.encrypt(
                                                            key, passwordBytes);
                                                    bleManager.writeCharacteristic(gatt.getDevice().getAddress(),
                                                            ProtocolConstants.commandServiceUuid,
                                                            ProtocolConstants.commandCharacteristicUuid, temp);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onConnectProgress(ConnectProgress.SYNCHRONIZINGTIME, null);
                                    }
                                    connectState = STATE_SYNCING_TIME;
                                    handler.postDelayed(syncTimeTimeoutTask, SYNC_TIME_TIMEOUT);
                                    syncTime(ByteUtils.intToBytes(cmdDate));
                                }
                                break;
                        }

                    } else if (connectState == STATE_READING_SENSORS) {
                        LogUtils.log("STATE_READINGSENSORS 这一步什么事都没做");
                    } else {
                        // Outside the connection stages, a successful command write is reported to
                        // the data callback.
                        final DataCallback dataCallback = connection.deviceCache.getDataCallback();
                        if (dataCallback != null) {
                            dataCallback.onStatus(true);
                        }
                    }

                } else if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic2Uuid)) {
                    // The slot just selected for reading, taken from the written byte as an
                    // unsigned value.
                    currentSlot = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                } else if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic10Uuid)) {
                } else if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic3Uuid)) {
                } else if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic11Uuid)) {
                    ResultCallback resultCallback = connection.deviceCache.getResultCallback();
                    if (resultCallback != null) {
                        resultCallback.onResult(true, null);
                    }
                }

            } else {
                LogUtils.log("dev_WriteCharacteristic 断开连接 1");
                // Failed writes are reported only once the connection has completed. During the
                // earlier stages a failed write is left to the stage timeout.
                if (connectState == STATE_COMPLETED) {
                    if (characteristic.getUuid().equals(ProtocolConstants.commandCharacteristicUuid)) {
                        DataCallback dataCallback = connection.deviceCache.getDataCallback();
                        if (dataCallback != null) {
                            LogUtils.log("dev_WriteCharacteristic 断开连接 2");
                            dataCallback.onStatus(false);
                        }

                    } else if (characteristic.getUuid().equals(ConfigServiceUuids.characteristic11Uuid)) {
                        ResultCallback resultCallback = connection.deviceCache.getResultCallback();
                        if (resultCallback != null) {
                            LogUtils.log("dev_WriteCharacteristic 断开连接 3");
                            resultCallback.onResult(true, null);

                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            LogUtils.logTagged("dev_ChangedCharacteristic", Arrays.toString(value));
            // Every notification is decrypted with the session key stored during validation.
            byte[] key = connection.deviceCache.getSessionKey();
            byte[] decryStr = new byte[0];
            try {
                // If decryption throws, decryStr stays empty and the length check below drops the
                // notification.
                decryStr = CryptoUtils.decrypt(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.logTagged("dev_ChangedCharacteristic", Arrays.toString(decryStr));

            if (decryStr == null || decryStr.length < 3) {
                return;
            }

            // Byte 2 of the decrypted reply is the command code, read as a signed byte.
            int cmd = decryStr[2];
            switch (cmd) {

                // 密码验证结果
                case 19: {
                    if (decryStr.length < 4) {
                        break;
                    }
                    // The password timeout is cancelled for any command 19 result, success or
                    // failure.
                    handler.removeCallbacks(passwordTimeoutTask);
                    byte status = decryStr[3];
                    // Status 0 is success. During connection it leads on to time sync; at any
                    // other time it answers a later password command through the result callback.
                    if (status == 0) {
                        if (connectState == STATE_PASSWORD_VALIDATING) {
                            // 时间同步
                            if (listener != null) {
                                listener.onConnectProgress(ConnectProgress.SYNCHRONIZINGTIME, null);
                            }
                            connectState = STATE_SYNCING_TIME;
                            handler.postDelayed(syncTimeTimeoutTask, SYNC_TIME_TIMEOUT);
                            int cmdDate = (int) (System.currentTimeMillis() / 1000);
                            syncTime(ByteUtils.intToBytes(cmdDate));
                        } else {
                            ResultCallback resultCallback = connection.deviceCache.getResultCallback();
                            if (resultCallback != null) {
                                resultCallback.onResult(true, null);
                            }
                        }
                    } else {
                        // A wrong password during connection reports error 62003 and leaves the
                        // link to the caller or the password timeout. Outside connection the
                        // result callback receives 62009.
                        if (connectState == STATE_PASSWORD_VALIDATING) {
                            if (listener != null) {
                                listener.onError(new SdkErrorInfo(62003L, "Failed"));
                            }
                        } else {
                            ResultCallback resultCallback = connection.deviceCache.getResultCallback();
                            if (resultCallback != null) {
                                resultCallback.onResult(false, new SdkErrorInfo(62009L, "Failed"));
                            }
                        }
                    }
                }
                break;

                // 时间同步完成，开始读取可连接模式
                case 10: {
                    // A command 10 reply acknowledges the time sync and starts the read of the
                    // connectable mode (command 22).
                    if (decryStr.length < 4) {
                        break;
                    }
                    handler.removeCallbacks(syncTimeTimeoutTask);

                    if (listener != null) {
                        listener.onConnectProgress(ConnectProgress.READINGCONNECTABLE, null);
                    }

                    connectState = STATE_READING_CONNECTABLE;
                    handler.postDelayed(connectableTimeoutTask, CONNECTABLE_TIMEOUT);
                    LogUtils.log("读取可连接模式");
                    readConnectable();
                }
                break;

                case 22: { // 处理设备可连接或者不可连接返回
                    // No length check is needed here: the loop below only reads indexes that
                    // exist.
                    handler.removeCallbacks(connectableTimeoutTask);
                    LogUtils.log("查询广播模式结果1 " + Arrays.toString(decryStr));
                    boolean temp = false;
                    // Mode bytes sit at indexes 4, 6, 8 and so on. For example, with mode bytes 3
                    // and 0 the second one matches, so the device counts as connectable.
                    for (int i = 4; i < decryStr.length - 1; i += 2) {
                        LogUtils.log("每个通道的值 " + decryStr[i]);
                        byte mode = decryStr[i];
                        if (mode == 0 || mode == 6) {
                            temp = true;
                            break;
                        }
                    }
                    connectable = temp;
                    // The feature stage starts only when a connectable reply was expected. A reply
                    // that arrives later just updates connectable.
                    if (connectState == STATE_READING_CONNECTABLE) {
                        connectState = STATE_READING_FEATURE; // 切换状态为读取广播中的数据
                        if (listener != null) {
                            listener.onConnectProgress(ConnectProgress.READINGFEATURE, null);
                        }
                        handler.postDelayed(featureTimeoutTask, FEATURE_TIMEOUT);
                        readFeatures(gatt);

                    }
                }
                break;

                case 66: { // 读取各通道广播速率
                    if (decryStr.length < 4) {
                        break;
                    }
                    // Bit n of the rate byte is the mode for slot n. For example, 5 gives "101",
                    // which is padded to "000101" and reversed to "101000", so slots 0 and 2 get 1
                    // and slot 1 gets 0. A negative byte yields 32 characters, and reversing still
                    // puts bit n at index n.
                    String stringRate = Integer.toBinaryString(connection.deviceCache.broadcastRate = decryStr[3]);
                    if (stringRate.length() < 6) {
                        int differenceLen = 6 - stringRate.length();
                        String zero = "";
                        for (int i = 0; i < differenceLen; i++) {
                            zero = zero + "0";
                        }
                        stringRate = zero + stringRate;
                    }
                    StringBuffer sb = new StringBuffer(stringRate);
                    stringRate = sb.reverse().toString();
                    LogUtils.log("设备广播速率 " + decryStr[3] + "，通道长度：" + stringRate.length());
                    List<BeaconFrame> mBeaconFrames = connection.deviceCache.frameSlots;

                    for (int i = 0; i < mBeaconFrames.size(); i++) {
                        BeaconFrame frame = mBeaconFrames.get(i);
                        int slot = frame.getSlotIndex();
                        // Frames whose slot index has no bit in the string keep their current
                        // advertising mode.
                        if (slot < 0 || slot >= stringRate.length()) {
                            continue;
                        }
                        int delay = Integer.parseInt(stringRate.substring(slot, slot + 1));
                        LogUtils.log("设备广播速率 " + "通道：" + slot + " 速率：" + delay + " " + frame.getFrameType().name());
                        frame.setAdvertisingMode(delay);
                    }

                    if (listener != null) {
                        listener.onConnectProgress(ConnectProgress.READINGSENSORS, null);
                    }
                    // Sensors are read next, the same as after the trigger stage for firmware
                    // other than VERSION2_5_X.
                    handler.postDelayed(sensorsTimeoutTask, SENSORS_TIMEOUT);

                    LogUtils.log("读取传感器数据2");
                    readSensors();
                }
                break;

                case 24: { // 触发器参数
                    // One reply arrives per slot requested by readTriggers.
                    if (decryStr.length < 5) {
                        break;
                    }
                    handler.removeCallbacks(triggersTimeoutTask);
                    TriggerConfig triggerConfig = new TriggerConfig();
                    triggerConfig.setCurSlot(decryStr[3]);
                    LogUtils.logTagged("dev_ChangedCharacteristic  gettrigger_condition", Arrays.toString(decryStr));
                    // Byte 4 is the trigger source, and -1 is the 0xFF value. A code not listed
                    // here leaves the trigger type unset.
                    switch (decryStr[4]) {

                        case 0:
                            triggerConfig.setTriggerType(TriggerEvent.MOTION_DETECT);
                            break;
                        case 6:
                            triggerConfig.setTriggerType(TriggerEvent.BTN_PUSH_EVT);
                            break;
                        case 7:
                            triggerConfig.setTriggerType(TriggerEvent.BTN_RELEASE_EVT);
                            break;
                        case 8:
                            triggerConfig.setTriggerType(TriggerEvent.BTN_STAP_EVT);
                            break;
                        case 9:
                            triggerConfig.setTriggerType(TriggerEvent.BTN_DTAP_EVT);
                            break;
                        case 10:
                            triggerConfig.setTriggerType(TriggerEvent.BTN_TTAP_EVT);
                            break;

                        case 1:
                            triggerConfig.setTriggerType(TriggerEvent.TEMPERATURE_ABOVE_ALARM);
                            break;
                        case 2:
                            triggerConfig.setTriggerType(TriggerEvent.TEMPERATURE_BELOW_ALARM);
                            break;
                        case 3:
                            triggerConfig.setTriggerType(TriggerEvent.HUMIDITY_ABOVE_ALRM);
                            break;
                        case 4:
                            triggerConfig.setTriggerType(TriggerEvent.HUMIDITY_BELOW_ALRM);
                            break;

                        case 5:
                            triggerConfig.setTriggerType(TriggerEvent.LIGHT_ABOVE_ALRM);
                            break;

                        case 11:
                            triggerConfig.setTriggerType(TriggerEvent.LIGHT_BELOW_ALARM);
                            break;
                        case 14:
                            triggerConfig.setTriggerType(TriggerEvent.PIR_DETECT);
                            break;
                        case 17:
                            triggerConfig.setTriggerType(TriggerEvent.VIBRATION_DETECT);
                            break;
                        case 12:
                            triggerConfig.setTriggerType(TriggerEvent.FORCE_ABOVE_ALRM);
                            break;
                        case 13:
                            triggerConfig.setTriggerType(TriggerEvent.FORCE_BELOW_ALRM);
                            break;
                        case 15:
                            triggerConfig.setTriggerType(TriggerEvent.TVOC_ABOVE_ALARM);
                            break;
                        case 16:
                            triggerConfig.setTriggerType(TriggerEvent.TVOC_BELOW_ALARM);
                            break;
                        case -1:
                            triggerConfig.setTriggerType(TriggerEvent.TRIGGER_SRC_NONE);
                            break;
                    }

                    // Bytes 5..8 hold the condition. Arrays.copyOfRange pads with zeros when the
                    // reply is shorter than 9 bytes, so a 5-byte reply yields a condition built
                    // from zeros.
                    int condition = ByteUtils.bytesToInt(Arrays.copyOfRange(decryStr, 5, 9));
                    triggerConfig.setCondition(condition);
                    LogUtils.logTagged("condition", "slot" + (decryStr[3]) + "condition=" + condition);
                    FirmwareVersion firmwareVersion = connection.deviceCache.deviceConfig.getFirmwareVersion();
                    // Firmware with a version code above 4 adds advertising fields, which are used
                    // only when at least 13 bytes arrived.
                    if (firmwareVersion.getCode() > 4 && decryStr.length > 12) {
                        // The interval is little-endian; for example, bytes 0x20 and 0x03 give
                        // 0x0320 = 800.
                        triggerConfig.setAdvInterval((short) ((decryStr[9] & 0xFF) | ((decryStr[10] & 0xFF) << 8)));
                        triggerConfig.setRadioTxPower(decryStr[11]);

                        if (decryStr[12] == 0) {
                            triggerConfig.setAlwaysAdvertising(true);
                        } else {
                            triggerConfig.setAlwaysAdvertising(false);
                        }
                    }

                    connection.deviceCache.triggerConfigs.add(triggerConfig);

                    // The stage ends when the reply for the last slot index arrives (for example
                    // slot 5 with slotCount 6), whether or not the earlier slots' replies came
                    // first.
                    int curSlot = decryStr[3] + 1;
                    if (curSlot == connection.deviceCache.deviceConfig.getSlotCount()) { // 最后一组
                        // For VERSION2_5_X, the broadcast rate (command 66) is read first, and its
                        // reply then starts the sensor read. Other versions read sensors directly.
                        if (firmwareVersion == FirmwareVersion.VERSION2_5_X) {
                            LogUtils.log("读取设备广播速率");
                            readSlotBroadcastRate();
                        } else {
                            if (listener != null) {
                                listener.onConnectProgress(ConnectProgress.READINGSENSORS, null);
                            }
                            handler.postDelayed(sensorsTimeoutTask, SENSORS_TIMEOUT);

                            LogUtils.log("读取传感器数据1");
                            readSensors();
                        }
                    }
                }
                break;

                case 28: { // 触发器的类型
                    LogUtils.logTagged("dev_ChangedCharacteristic getsupporttrigger", Arrays.toString(decryStr));
                    // Byte 1 selects the layout: 3 means a two-byte trigger mask and 4 a
                    // three-byte mask. The length checks keep the indexed bytes in range.
                    if (decryStr[1] == 0x03 && decryStr.length > 4) {
                        addSensorTriggers(decryStr[3], decryStr[4]);
                    } else if (decryStr[1] == 0x04 && decryStr.length > 5) {
                        addTriggerData(decryStr[3], decryStr[4], decryStr[5]);
                    }
                }
                break;

                case 41:
                    if (decryStr.length > 4) {
                        handleLineBeaconResponse(decryStr);
                    }
                    break;

                // The sensor reply ends the whole connection sequence.
                case 58:
                    onComplete();
                    sensorsPending = false;
                    LogUtils.log("设置传感器时区 完毕");
                    break;
            }

            // Every decrypted notification of 3 bytes or more, including those handled above, is
            // also forwarded raw to the data callback.
            DataCallback dataCallback = connection.deviceCache.getDataCallback();
            if (dataCallback != null) {
                LogUtils.log(ByteUtils.bytesToHex(decryStr));
                dataCallback.onData(decryStr);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        }
    };


    /**
     * Builds the 16-byte validation token: the 6 MAC bytes, 8 random nonce bytes and two zero
     * bytes. For example, AA:BB:CC:11:22:33 contributes bytes AA BB CC 11 22 33 ahead of the
     * nonce. The token is encrypted with the firmware-specific deviceKey.
     */
    private void sendAuthToken(BluetoothGatt gatt) {
        byte[] enbleBytes = new byte[]{0, 0};
        byte[] sysIdentifies = ByteUtils.hexToBytes(gatt.getDevice().getAddress().replaceAll(":", ""));
        byte[] nonce = ByteUtils.randomBytes(8);
        // The nonce is stored in the device cache as the session key tail.
        connection.deviceCache.setSessionKeyTail(nonce);
        byte[] authToken = ByteUtils.concat(sysIdentifies, nonce);


        byte[] data = ByteUtils.concat(authToken, enbleBytes);
        byte[] temp = new byte[0];
        try {
            temp = CryptoUtils.encrypt(ProtocolConstants.deviceKey, data);
            LogUtils.logTagged("tagencryptString", ByteUtils.bytesToHex(temp));
        } catch (Exception e) {

            e.printStackTrace();
        }

        // If encryption threw, the empty array is what gets written.
        final byte[] enEncryptString = temp;
        // Posted so that the write is queued after the current read callback returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                bleManager.writeCharacteristic(gatt.getDevice().getAddress(),
                        ProtocolConstants.commandServiceUuid, ProtocolConstants.commandCharacteristicUuid,
                        enEncryptString);
            }
        });

    }

    /**
     * Ends the sequence as a failure: it first cancels the timeout of the stage that was running,
     * which is why removeTimeout runs before connectState is overwritten.
     */
    private void onConnectFailed(String address) {
        removeTimeout(connectState);
        connectState = STATE_FAILED;
        // For a device in OTA mode, the cache is reset and no failure is reported to the listener.
        if (connection.deviceCache.otaDevice) {
            LogUtils.log("scanotadevice");
            connection.deviceCache.reset();

        } else {
            connection.deviceCache.setState(ConnectionState.ConnectionStateConnectFailed);
            if (listener != null) {
                listener.onConnectProgress(ConnectProgress.CONNECTFAILED, null);
            }

        }

    }

    /**
     * Handles command 41 replies. When byte 1 is not 3, they are read results; when it is 3, they
     * are write acknowledgements. The caller guarantees more than 4 bytes, and copyOfRange
     * zero-pads shorter payloads.
     */
    private void handleLineBeaconResponse(byte[] recallbackData) {
        if (recallbackData[1] != 3) {
            // Sub-type 0x01 carries 9 bytes (18 hex chars). The first 10 hex chars (5 bytes) are
            // the hwid and the remaining 8 (4 bytes) are the vendor key. Both go into the
            // FrameLineBeacon connection model.
            if (recallbackData[3] == 0x01) {
                hwidReceived = true;
                byte[] hwid_vendor_temp = Arrays.copyOfRange(recallbackData, 4, 13);
                String hwidVendor = ByteUtils.bytesToHex(hwid_vendor_temp);
                String hwid = hwidVendor.substring(0, 10);
                String vendorKey = hwidVendor.substring(10);
                LogUtils.logTagged("hwid_verdor_data", " ,hwid: " + hwid);

                ConnectionModel connectionModel = (ConnectionModel) connection.deviceCache.getConnectionManager().getConnections().get(FrameType.FrameLineBeacon);
                connectionModel.setHwid(hwid);
                connectionModel.setVendorKey(vendorKey);
            }
            // Sub-type 0x03 carries an 8-byte lot key, stored as 16 hex characters.
            if (recallbackData[3] == 0x03) {
                lotKeyReceived = true;
                byte[] lot_key_temp = Arrays.copyOfRange(recallbackData, 4, 12);
                String lotKey = ByteUtils.bytesToHex(lot_key_temp);
                LogUtils.logTagged("hwid_verdor_data", ",lot_key received");

                ConnectionModel connectionModel = (ConnectionModel) connection.deviceCache.getConnectionManager().getConnections().get(FrameType.FrameLineBeacon);
                connectionModel.setLotKey(lotKey);
            }

            // The line-beacon timeout is cancelled only once both identifiers have arrived. The
            // flags are then cleared for the next read.
            if (lotKeyReceived && hwidReceived) {
                handler.removeCallbacks(lineBeaconTimeoutTask);
                hwidReceived = false;
                lotKeyReceived = false;
            }
        } else {
            // In acknowledgements, byte 3 tells which value was written and byte 4 equal to 0
            // means success. These results are only logged.
            if (recallbackData[3] == 0x00) {
                if (recallbackData[4] == 0) {
                    LogUtils.logTagged("setLineBeacon", "hwid vendory_key__success");
                } else {
                    LogUtils.logTagged("setLineBeacon", "hwid vendory_key__fail");
                }
            } else if (recallbackData[3] == 0x02) {
                if (recallbackData[4] == 0) {
                    LogUtils.logTagged("setLineBeacon", "lot_key__success");
                } else {
                    LogUtils.logTagged("setLineBeacon", "lot_key__fail");
                }
            }
        }

    }

    /**
     * Cancels only the timeout tied to the given stage code. STATE_READING_LINE_BEACON,
     * STATE_CONNECTED and STATE_COMPLETED have no case here, so this call never cancels
     * lineBeaconTimeoutTask.
     */
    private void removeTimeout(int code) {
        switch (code) {
            case STATE_CONNECTING:
                handler.removeCallbacks(connectTimeoutTask);
                break;

            case STATE_READING_INFO:
                handler.removeCallbacks(infoTimeoutTask);
                break;

            case STATE_VALIDATING:
                handler.removeCallbacks(versionTimeoutTask);
                break;

            case STATE_SYNCING_TIME:
                handler.removeCallbacks(syncTimeTimeoutTask);
                break;

            case STATE_READING_CONNECTABLE:
                handler.removeCallbacks(connectableTimeoutTask);
                break;
            case STATE_READING_FEATURE:
                handler.removeCallbacks(featureTimeoutTask);
                break;

            case STATE_READING_FRAMES:
                handler.removeCallbacks(framesTimeoutTask);
                break;

            case STATE_READING_TRIGGERS:
                handler.removeCallbacks(triggersTimeoutTask);
                break;

            case STATE_PASSWORD_VALIDATING:
                handler.removeCallbacks(passwordTimeoutTask);
                break;

            case STATE_READING_SENSORS:
                handler.removeCallbacks(sensorsTimeoutTask);
                break;

            case STATE_DISCONNECTED:
                break;
        }
    }

    /**
     * Mirrors onConnectFailed for a normal disconnect: it cancels the current stage's timeout and
     * reports DISCONNECTED, except for OTA devices, whose cache is reset instead.
     */
    private void onDisconnected(String address) {
        removeTimeout(connectState);
        connectState = STATE_DISCONNECTED;

        if (connection.deviceCache.otaDevice) {
            LogUtils.log("scanotadevice");
            connection.deviceCache.reset();
        } else {
            if (listener != null) {
                listener.onConnectProgress(ConnectProgress.DISCONNECTED, null);
            }

        }
    }


    /**
     * Registers gattCallback on the shared GattManager, so this service receives every GATT event
     * until onDestroy removes it.
     */
    private void initServices() {
        bleManager = GattManager.getInstance();
        bleManager.setListener(gattCallback);
        serviceHelper = ServiceHelper.attach(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but each binder hands out this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    @Override
    public void onDestroy() {
        LogUtils.log("ConnectService onDestroy()");
        // Clears every pending timeout and posted step before the GATT listener is removed, so no
        // stage runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        bleManager.setListener(null);
        ServiceHelper.detach(this);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public ConnectService getService() {
            return ConnectService.this;
        }
    }

    /**
     * Public reset after a failure: connectState goes back to 0 so a new ConnectTask is not
     * blocked. It refreshes the gatt cache, drops the link and the address entry, and cancels the
     * connect timeout.
     */
    public void onConnectFail(FrameContainer connection) {
        connectState = 0;
        ByteUtils.refreshGattCache(connection.deviceCache.getGatt());
        bleManager.disconnect(connection.frameHandler.getAddress());
        connectionsByMac.remove(normalizeAddress(connection.frameHandler.getAddress()));
        handler.removeCallbacks(connectTimeoutTask);
        connection.deviceCache.connected = false;
        LogUtils.log("ConnectService STATE_CONNECTFAILED");
    }

    /**
     * Starts a new connection: it replaces the listener and the current container, resets the
     * flags, and runs ConnectTask after 200 ms. The stages then run through the callbacks above.
     */
    public void connect(FrameContainer connection, DeviceCallback listener) {
        this.listener = listener;
        this.connection = connection;
        connectRound = 0;
        connectPending = false;
        connectAborted = false;
        handler.postDelayed(new ConnectTask(this, connection), 200);
    }

    /**
     * For example, "aa:bb:cc:11:22:33" becomes "AABBCC112233". This form is the key for
     * connectionsByMac.
     */
    final String normalizeAddress(String address) {
        return address.replace(":", "").toUpperCase();
    }

    /**
     * Sends command 10 carrying the seconds timestamp. The device acknowledges with a command 10
     * notification.
     */
    public void syncTime(byte[] data) {
        byte[] bytes = ByteUtils.buildCommand((byte) 10, data);
        sendCommand(bytes);
    }

    /**
     * The reply (characteristic1) is handled in onCharacteristicRead, which builds the
     * DeviceConfig and starts reading frames.
     */
    public void readFeatures(BluetoothGatt gatt) {
        GattManager.getInstance().readCharacteristic(gatt.getDevice().getAddress(),
                ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic1Uuid);
    }

    /**
     * Encrypts with the session key and writes to the command characteristic of the gatt stored
     * after validation. Before that point, and on any exception, the error is only printed and
     * nothing is sent.
     */
    public void sendCommand(byte[] send) {
        try {
            byte[] temp = CryptoUtils.encrypt(connection.deviceCache.getSessionKey(), send);
            GattManager.getInstance().writeCharacteristic(connection.deviceCache.getGatt().getDevice().getAddress(),
                    ProtocolConstants.commandServiceUuid,
                    ProtocolConstants.commandCharacteristicUuid,
                    temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one command 24 per slot, with the slot index as its only argument. Each reply is
     * handled in case 24 of onCharacteristicChanged.
     */
    public void readTriggers() {
        for (int i = 0; i < connection.deviceCache.deviceConfig.getSlotCount(); i++) {
            byte[] send = ByteUtils.buildCommand((byte) 24, new byte[]{(byte) i});
            sendCommand(send);
        }
    }

    /**
     * Command 66 with argument 0. The reply sets each frame's advertising mode and then starts the
     * sensor read.
     */
    public void readSlotBroadcastRate() {
        byte[] send = ByteUtils.buildCommand((byte) 66, new byte[]{0x00});
        sendCommand(send);
    }

    /**
     * Sends the two prebuilt line-beacon read commands and arms lineBeaconTimeoutTask using the 10
     * s FRAMES_TIMEOUT. The replies come back as command 41.
     */
    private void readLineBeaconSlotData() {// 读取lineBeaconFrame信息
        byte[][] datas = BeaconUtils.lineBeaconReadCommands();
        sendCommand(datas[0]);
        sendCommand(datas[1]);
        handler.postDelayed(lineBeaconTimeoutTask, FRAMES_TIMEOUT);
    }

    public void readFrames() {
        byte[] send = ByteUtils.buildCommand((byte) 28, new byte[]{0x00});
        sendCommand(send);
    }

    public void readConnectable() {
        byte[] send = ByteUtils.buildCommand((byte) 22, new byte[]{0x00});
        sendCommand(send);
    }


    /**
     * Allocates slotData for the current slot count before any reads are queued. The read
     * callbacks write into this array.
     */
    public void readSlotData(final BluetoothGatt gatt) {
        final int slotCount = connection.deviceCache.deviceConfig.getSlotCount();
        final String address = gatt.getDevice().getAddress();
        slotData = new byte[slotCount][4][];

        handler.post(new Runnable() {
            @Override
            public void run() {
                // For each slot, the order is: select the slot through characteristic2, then read
                // fields 4, 5, 3 and 10. The callbacks rely on that order to file each value under
                // the right slot.
                for (int i = 0; i < slotCount; i++) {
                    GattManager.getInstance().writeCharacteristic(address, ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic2Uuid, new byte[]{(byte) i});
                    GattManager.getInstance().readCharacteristic(address, ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic4Uuid);
                    GattManager.getInstance().readCharacteristic(address, ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic5Uuid);
                    GattManager.getInstance().readCharacteristic(address, ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic3Uuid);
                    GattManager.getInstance().readCharacteristic(address, ConfigServiceUuids.serviceUuid, ConfigServiceUuids.characteristic10Uuid);
                }
            }
        });
    }

    /**
     * Sensor data is requested only when a PIR, photoresistance or vibration frame is supported.
     * In that case the command 58 reply finishes the connection; otherwise it completes here.
     */
    public void readSensors() {
        for (FrameType frameTypeValue : connection.deviceCache.deviceConfig.getSupportedFrames()) {
            switch (frameTypeValue) {
                case FramePIRSensor:
                case FramePhotoresistance:
                case FrameVibration:
                    sensorsPending = true;
                    break;
            }
        }
        if (!sensorsPending) {
            handler.removeCallbacks(sensorsTimeoutTask);
            if (listener != null) {
                listener.onConnectProgress(ConnectProgress.COMPLETED, null);
                // COMPLETED is stored only when a listener is set, both here and in onComplete.
                connectState = STATE_COMPLETED;
            }
        } else {
            byte[] send = BeaconUtils.sensorReadCommand();
            sendCommand(send);
        }
    }

    /**
     * Shared cleanup for a dropped or failed link. After notifying, it refreshes the gatt cache,
     * disconnects and closes the gatt, clears the connected flag, and removes the address from
     * connectionsByMac.
     */
    private void handleConnectException(BluetoothGatt gatt, boolean fail) {
        LogUtils.log("STATE_CONNECTED connectException");


        if (fail) {
            onConnectFailed(gatt.getDevice().getAddress());
        } else {
            onDisconnected(gatt.getDevice().getAddress());
        }

        LogUtils.log("connectException()");
        ByteUtils.refreshGattCache(gatt);
        gatt.disconnect();
        gatt.close();
        connection.deviceCache.connected = false;
        bleManager.disconnect(gatt.getDevice().getAddress());
        connectionsByMac.remove(normalizeAddress(gatt.getDevice().getAddress()));
    }

    /**
     * Called on the command 58 sensor reply. It reports COMPLETED and cancels the sensor timeout
     * armed by the trigger or broadcast-rate stage.
     */
    private void onComplete() {
        if (listener != null) {
            listener.onConnectProgress(ConnectProgress.COMPLETED, null);
            connectState = STATE_COMPLETED;
        }
        handler.removeCallbacks(sensorsTimeoutTask);
    }

}
