/*
 * Wraps the Android BLE scanner as a single shared instance. The first call to getInstance stores
 * the application context and builds the scan filters and low-latency scan settings. startScan
 * gets the current LE scanner and starts it with the shared scanCallback. Each result, whether
 * delivered singly or in a batch, is forwarded to the registered BluetoothScanCallback as device,
 * RSSI and raw advertisement bytes. stopScan passes the same callback back so that the same scan
 * ends.
 */
package com.melrelix.beaconplus.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.interfaces.BluetoothScanCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleScanner {
    /**
     * On API 28 and above this holds five service-UUID filters; on API 27 it holds one empty
     * filter, which matches every advertisement; below 27 it stays an empty list.
     */
    private List scanFilters;
    public BluetoothLeScanner leScanner;
    private BluetoothScanCallback resultListener;
    /**
     * Set in getInstance before the constructor runs, because the constructor reads it to reach
     * the Bluetooth service; building the object any other way would dereference null.
     */
    private static Context appContext;
    private static BleScanner instance;

    private ScanSettings scanSettings;

    private BleScanner() {
        this.scanFilters = new ArrayList();
        // Android reports a result when it matches any one filter in the list, so a device
        // advertising any of these five service UUIDs gets through.
        if (Build.VERSION.SDK_INT >= 28) {
            ScanFilter.Builder eddystoneBuilder = new ScanFilter.Builder();
            ParcelUuid eddystoneUuid = ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb");
            ScanFilter eddystoneFilter = eddystoneBuilder.setServiceUuid(eddystoneUuid).build();
            this.scanFilters.add(eddystoneFilter);
            
            ScanFilter.Builder sensorBuilder = new ScanFilter.Builder();
            ParcelUuid sensorUuid = ParcelUuid.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
            ScanFilter sensorFilter = sensorBuilder.setServiceUuid(sensorUuid).build();
            this.scanFilters.add(sensorFilter);
            
            ScanFilter.Builder lineBuilder = new ScanFilter.Builder();
            ParcelUuid lineUuid = ParcelUuid.fromString("0000fe6f-0000-1000-8000-00805f9b34fb");
            ScanFilter lineFilter = lineBuilder.setServiceUuid(lineUuid).build();
            this.scanFilters.add(lineFilter);
            
            ScanFilter.Builder configBuilder = new ScanFilter.Builder();
            ParcelUuid configUuid = ParcelUuid.fromString("0000ffaa-0000-1000-8000-00805f9b34fb");
            ScanFilter configFilter = configBuilder.setServiceUuid(configUuid).build();
            this.scanFilters.add(configFilter);
            
            ScanFilter.Builder commandBuilder = new ScanFilter.Builder();
            ParcelUuid commandUuid = ParcelUuid.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
            ScanFilter commandFilter = commandBuilder.setServiceUuid(commandUuid).build();
            this.scanFilters.add(commandFilter);
        } else if (Build.VERSION.SDK_INT >= 27) {
            this.scanFilters = Collections.singletonList((new ScanFilter.Builder()).build());
        }
        BluetoothManager mgr = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = mgr.getAdapter();
        adapter.isOffloadedScanBatchingSupported();
        // Low-latency mode scans continuously. setLegacy(false) asks for extended advertisements
        // as well as legacy ones.
        ScanSettings.Builder builder = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setLegacy(false);

        this.scanSettings = builder.build();
    }

    /**
     * Uses double-checked locking. The context argument is only used on the first call; later
     * calls return the existing instance and ignore it.
     */
    public static BleScanner getInstance(Context context) {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new BleScanner();
                }
            }
        }

        return instance;
    }

    /**
     * Asks the adapter for the scanner on every call, because getBluetoothLeScanner returns null
     * while Bluetooth is off; in that case no scan starts and nothing is reported to the caller.
     */
    public void startScan() {
        BluetoothManager mgr = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = mgr.getAdapter();
        this.leScanner = adapter.getBluetoothLeScanner();
        if (this.leScanner != null) {
            this.leScanner.startScan(this.scanFilters, this.scanSettings, this.scanCallback);
        }

    }

    public void setResultListener(BluetoothScanCallback listener) {
        this.resultListener = listener;
    }

    public void stopScan() {
        BluetoothManager mMgr = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = mMgr.getAdapter();
        // The stop call is only made while the adapter is on. In any other state it is skipped.
        int state = adapter.getState();
        // The same callback instance is passed so the scan started by startScan is the one
        // stopped.
        if (this.leScanner != null && this.scanCallback != null && state == BluetoothAdapter.STATE_ON) {
            this.leScanner.stopScan(this.scanCallback);
        }

    }

    /**
     * The single callback shared by startScan and stopScan. Results reach the listener only if
     * setResultListener was called; otherwise they are only logged.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batched results are unpacked and forwarded one at a time, so the listener sees the
            // same per-device calls as in single-result mode.
            int size = results.size();

            for(int index = 0; index < size; ++index) {
                ScanResult result = results.get(index);
                LogUtils.debug("scanlog.xxxx", "批量回调" + result.getDevice().getAddress());
                if (BleScanner.this.resultListener != null) {
                    BleScanner.this.resultListener.onScanResult(result.getDevice(),
                            result.getRssi(), result.getScanRecord().getBytes());
                }
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtils.error("扫描失败 errorCode " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            LogUtils.debug("scanlog.xxxx", "单个回调" + result.getDevice().getAddress());
            if (BleScanner.this.resultListener != null) {
                BleScanner.this.resultListener.onScanResult(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }

        }
    };
}
