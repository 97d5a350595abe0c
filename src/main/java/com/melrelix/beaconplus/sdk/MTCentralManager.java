package com.melrelix.beaconplus.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.BluetoothState;
import com.melrelix.beaconplus.sdk.interfaces.DeviceCallback;
import com.melrelix.beaconplus.sdk.interfaces.ListCallback;
import com.melrelix.beaconplus.sdk.interfaces.StateCallback;
import com.melrelix.beaconplus.sdk.interfaces.UpdateCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry point: scans through {@link BleScanner} into {@link MTPeripheral}s (one per
 * address, its frames parsed by {@link FrameHandler}), reports Bluetooth on/off, and connects and
 * disconnects peripherals through {@link ConnectService}.
 */
public class MTCentralManager {
    private static MTCentralManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MTPeripheral> peripherals = new LinkedHashMap<>();
    private ListCallback scanListener;
    private StateCallback stateListener;
    private BroadcastReceiver stateReceiver;
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.log("MTCentralManager", "ConnectService bound");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    private MTCentralManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MTCentralManager getInstance(Context context) {
        if (instance == null) {
            instance = new MTCentralManager(context);
        }
        return instance;
    }

    /** Reports every Bluetooth on/off change from now on. */
    public void setBluetoothChangedListener(StateCallback listener) {
        this.stateListener = listener;
        if (stateReceiver != null || listener == null) {
            return;
        }
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (stateListener == null) {
                    return;
                }
                if (state == BluetoothAdapter.STATE_ON) {
                    stateListener.onStateChanged(BluetoothState.BluetoothStatePowerOn);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    stateListener.onStateChanged(BluetoothState.BluetoothStatePowerOff);
                }
            }
        };
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            listener.onStateChanged(BluetoothState.BluetoothStateNotSupported);
        }
    }

    /** Receives the scanned peripherals, all of them, each time one is seen. */
    public void setMTCentralManagerListener(ListCallback listener) {
        this.scanListener = listener;
    }

    /** Starts ConnectService, which connections run in. */
    public void startService() {
        if (!bound) {
            bound = context.bindService(new Intent(context, ConnectService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopService() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    public void startScan() {
        BleScanner scanner = BleScanner.getInstance(context);
        scanner.setResultListener(this::onScanResult);
        scanner.startScan();
    }

    public void stopScan() {
        BleScanner.getInstance(context).stopScan();
    }

    /** Forgets the scanned peripherals. */
    public synchronized void clear() {
        peripherals.clear();
    }

    /** Connects, authenticates and reads the configuration; progress goes to the listener. */
    public void connect(MTPeripheral peripheral, DeviceCallback listener) {
        startService();
        ServiceHelper.withService(service -> service.connect(peripheral, listener));
    }

    public void disconnect(MTPeripheral peripheral) {
        ServiceHelper.withService(service -> service.onConnectFail(peripheral));
    }

    /** Updates the connected peripheral's firmware; progress and outcome go to the listener. */
    public void startOta(MTPeripheral peripheral, byte[] firmware, UpdateCallback listener) {
        OtaManager.getInstance().startOta(peripheral.deviceCache.getGatt(), firmware, listener);
    }

    private void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        List<MTPeripheral> list;
        synchronized (this) {
            String address = device.getAddress();
            MTPeripheral peripheral = peripherals.get(address);
            if (peripheral == null) {
                peripheral = new MTPeripheral();
                peripheral.frameHandler.setAddress(address);
                peripherals.put(address, peripheral);
            }
            FrameHandler handler = peripheral.frameHandler;
            String name = device.getName();
            if (name != null) {
                handler.setName(name);
            }
            handler.setRssi(rssi);
            handler.setTimestamp(System.currentTimeMillis());
            handler.parseFrame(scanRecord);
            list = new ArrayList<>(peripherals.values());
        }
        ListCallback listener = scanListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(list));
        }
    }
}
