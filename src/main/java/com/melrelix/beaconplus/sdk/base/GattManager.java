package com.melrelix.beaconplus.sdk.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrelix.beaconplus.sdk.Utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Owns the GATT links by device address and serialises their operations: Android runs one GATT
 * read or write at a time per link, so reads and writes are queued and the next one starts when
 * the previous one reports back (or after OP_TIMEOUT). Events go to the one listener.
 */
public class GattManager {
    static final long OP_TIMEOUT = 3000;

    private static GattManager instance;

    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final LinkedList<Operation> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Operation current;
    private GattEventListener listener;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.log("GattManager", "operation timed out " + current);
            next();
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                drop(gatt.getDevice().getAddress());
            }
            if (listener != null) {
                listener.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (listener != null) {
                listener.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (listener != null) {
                listener.onCharacteristicRead(gatt, characteristic, status);
            }
            finish(gatt, characteristic.getUuid(), null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (listener != null) {
                listener.onCharacteristicWrite(gatt, characteristic, status);
            }
            finish(gatt, characteristic.getUuid(), null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (listener != null) {
                listener.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (listener != null) {
                listener.onDescriptorRead(gatt, descriptor, status);
            }
            finish(gatt, descriptor.getCharacteristic().getUuid(), descriptor.getUuid());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (listener != null) {
                listener.onDescriptorWrite(gatt, descriptor, status);
            }
            finish(gatt, descriptor.getCharacteristic().getUuid(), descriptor.getUuid());
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (listener != null) {
                listener.onMtuChanged(gatt, mtu, status);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            if (listener != null) {
                listener.onReliableWriteCompleted(gatt, status);
            }
        }
    };

    private GattManager() {
    }

    public static synchronized GattManager getInstance() {
        if (instance == null) {
            instance = new GattManager();
        }
        return instance;
    }

    public void setListener(GattEventListener listener) {
        this.listener = listener;
    }

    /** Opens an LE link to the address; its events go to the listener. */
    public synchronized void connect(Context context, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        if (gatt != null) {
            BluetoothGatt old = gatts.put(address, gatt);
            if (old != null && old != gatt) {
                old.disconnect();
                old.close();
            }
        }
    }

    /** Closes the link to the address and drops its queued operations. */
    public void disconnect(String address) {
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = gatts.remove(address);
        }
        drop(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void readCharacteristic(String address, UUID service, UUID characteristic) {
        enqueue(new Operation(address, service, characteristic, null, null));
    }

    public void writeCharacteristic(String address, UUID service, UUID characteristic, byte[] value) {
        enqueue(new Operation(address, service, characteristic, null, value));
    }

    public void writeDescriptor(String address, UUID service, UUID characteristic, UUID descriptor, byte[] value) {
        enqueue(new Operation(address, service, characteristic, descriptor, value));
    }

    private void enqueue(Operation operation) {
        boolean idle;
        synchronized (this) {
            queue.add(operation);
            idle = current == null;
        }
        if (idle) {
            next();
        }
    }

    private void drop(String address) {
        boolean cleared = false;
        synchronized (this) {
            queue.removeIf(operation -> operation.address.equals(address));
            if (current != null && current.address.equals(address)) {
                current = null;
                handler.removeCallbacks(timeoutTask);
                cleared = true;
            }
        }
        if (cleared) {
            next();
        }
    }

    private void finish(BluetoothGatt gatt, UUID characteristic, UUID descriptor) {
        synchronized (this) {
            if (current == null || !current.address.equals(gatt.getDevice().getAddress())
                    || !current.characteristic.equals(characteristic)
                    || !Objects.equals(current.descriptor, descriptor)) {
                return;
            }
        }
        next();
    }

    /** Starts the next queued operation that can start; one that can't is skipped. */
    private void next() {
        while (true) {
            Operation operation;
            BluetoothGatt gatt;
            synchronized (this) {
                handler.removeCallbacks(timeoutTask);
                current = queue.poll();
                if (current == null) {
                    return;
                }
                operation = current;
                gatt = gatts.get(operation.address);
                if (gatt != null) {
                    handler.postDelayed(timeoutTask, OP_TIMEOUT);
                }
            }
            if (gatt != null && operation.start(gatt)) {
                return;
            }
            LogUtils.log("GattManager", "could not start " + operation);
        }
    }

    private static final class Operation {
        final String address;
        final UUID service;
        final UUID characteristic;
        final UUID descriptor;
        final byte[] value;

        Operation(String address, UUID service, UUID characteristic, UUID descriptor, byte[] value) {
            this.address = address;
            this.service = service;
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.value = value;
        }

        boolean start(BluetoothGatt gatt) {
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic);
            if (gattCharacteristic == null) {
                return false;
            }
            if (descriptor != null) {
                BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(descriptor);
                if (gattDescriptor == null) {
                    return false;
                }
                gattDescriptor.setValue(value);
                return gatt.writeDescriptor(gattDescriptor);
            }
            if (value == null) {
                return gatt.readCharacteristic(gattCharacteristic);
            }
            gattCharacteristic.setValue(value);
            return gatt.writeCharacteristic(gattCharacteristic);
        }

        @Override
        public String toString() {
            return (value == null ? "read " : "write ") + characteristic + " of " + address;
        }
    }
}
