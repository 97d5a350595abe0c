/*
 * Runs a firmware update over an open GATT link as a chain of queued commands. startOta resets
 * state and queues a prepare command (opCode 5). Each command's success in OtaCallback queues the
 * next one: start (7), then data packets (1), with a page read (2) after every 256 bytes, then the
 * last packet (3), then the checksum (8), which completes the update. Requests move from
 * pendingQueue to sentQueue, and the busy flag lets only one request out at a time. The GATT
 * callback side must call onResult or onFailure, then resume, to advance the chain. An idle timer
 * ends the update if no next dispatch restarts it in time.
 */
package com.melrelix.beaconplus.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.melrelix.beaconplus.sdk.constants.ProtocolConstants;
import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.exception.SdkErrorInfo;
import com.melrelix.beaconplus.sdk.interfaces.UpdateCallback;
import com.melrelix.beaconplus.sdk.telinkota.OtaCommand;
import com.melrelix.beaconplus.sdk.telinkota.OtaEngine;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OtaManager {
    public static OtaManager instance;
    private final OtaEngine otaEngine = new OtaEngine();
    private final OtaCallback callback = new OtaCallback();
    private final OtaTimeoutTask otaTimeoutTask = new OtaTimeoutTask();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private UpdateCallback listener;
    /**
     * Gates OtaCallback. reset clears it, so callbacks that arrive after completion or failure are
     * ignored.
     */
    private boolean running = false;
    private boolean ready = true;
    private int maxRetries = 30;
    /**
     * pendingQueue holds requests not yet sent. sentQueue holds dispatched requests waiting for a
     * result. onResult and onFailure always take the head of sentQueue, so results must arrive in
     * dispatch order.
     */
    protected final Queue pendingQueue = new ConcurrentLinkedQueue();
    protected final Queue sentQueue = new ConcurrentLinkedQueue();
    protected final Runnable retryTask = new RetryTask();
    protected final Runnable idleTimeoutTask = new IdleTimeoutTask();
    protected int retryDelay = 5000;
    /**
     * In milliseconds. A value of zero or below turns off the idle timer in resetIdleTimer.
     */
    protected int idleTimeout = 10000;
    protected final Handler idleHandler = new Handler(Looper.getMainLooper());
    private final Object queueLock = new Object();
    private final Object flagLock = new Object();
    /**
     * Becomes true when a request moves to sentQueue and stays true until resume. While it is
     * true, enqueue only queues.
     */
    protected Boolean busy = Boolean.valueOf(false);

    private OtaManager() {
    }

    /**
     * Sends the firmware image over the connected link. Queues the prepare command (opCode 5),
     * whose success in OtaCallback sends the start command.
     */
    public void startOta(BluetoothGatt gatt, byte[] firmware, UpdateCallback listener) {
        // Clears the running flag, delayed main-handler tasks and the engine state left by any
        // earlier run before the new firmware is loaded.
        this.reset();
        this.gatt = gatt;
        this.listener = listener;
        this.otaEngine.setFirmware(firmware);
        this.running = true;
        OtaCommand command = OtaCommand.obtain();
        command.serviceUuid = this.getServiceUuid();
        command.characteristicUuid = this.getCharacteristicUuid();
        command.opType = OtaCommand.OtaOpType.WRITE_NO_RESPONSE;
        // OtaCallback picks the next step by opCode, so each number here must match a branch
        // there.
        command.opCode = Integer.valueOf(5);
        command.data = new byte[]{0, -1};
        this.send(this.callback, command);
    }

    /**
     * Sends opCode 7. Its success sends the first data packet.
     */
    private void sendStartCommand() {
        OtaCommand command = OtaCommand.obtain();
        command.serviceUuid = this.getServiceUuid();
        command.characteristicUuid = this.getCharacteristicUuid();
        command.opType = OtaCommand.OtaOpType.WRITE_NO_RESPONSE;
        command.opCode = Integer.valueOf(7);
        command.data = new byte[]{1, -1};
        this.send(this.callback, command);
    }

    private void sendChecksum() {
        OtaCommand command = OtaCommand.obtain();
        command.serviceUuid = this.getServiceUuid();
        command.characteristicUuid = this.getCharacteristicUuid();
        command.opType = OtaCommand.OtaOpType.WRITE_NO_RESPONSE;
        command.opCode = Integer.valueOf(8);
        int lastIndex = this.otaEngine.getLastIndex();
        // The first two bytes are fixed. Bytes 2–3 hold lastIndex little-endian, and bytes 4–5
        // hold its bitwise complement. For example, 300 (0x012C) gives 0x2C,0x01 and then
        // 0xD3,0xFE. The last two bytes start at zero.
        byte[] packet = new byte[]{2, -1, (byte)(lastIndex & 255), (byte)(lastIndex >> 8 & 255), (byte)(~lastIndex & 255), (byte)(~lastIndex >> 8 & 255), 0, 0};
        // The checksum is computed while the trailing bytes are still zero, and only then written
        // in by fillChecksum. Reversing the order would include the checksum in its own input.
        int checksum = this.otaEngine.computeChecksum(packet);
        this.otaEngine.fillChecksum(packet, checksum);
        command.data = packet;
        this.send(this.callback, command);
    }

    private boolean sendPageRead() {
        // Each packet counts as 16 bytes. At index 16 this gives 256 and a read is queued; at
        // index 17 it gives 272 and nothing is sent. Index 0 never triggers a read.
        int sentBytes = this.otaEngine.getIndex() * 16;
        LogUtils.debug("升级", "发送read指令 " + sentBytes);
        if (sentBytes > 0 && sentBytes % 256 == 0) {
            OtaCommand command = OtaCommand.obtain();
            command.serviceUuid = this.getServiceUuid();
            command.characteristicUuid = this.getCharacteristicUuid();
            command.opType = OtaCommand.OtaOpType.READ;
            command.opCode = Integer.valueOf(2);
            this.send(this.callback, command);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes one pending request. Notify-type requests skip sentQueue and the busy flag, so they
     * never wait for a result. A request with a delay is not dispatched directly: RetryTask later
     * dispatches whatever is then at the head of sentQueue.
     */
    private void sendNextRequest() {
        Request request;
        synchronized(this.pendingQueue) {
            if (this.pendingQueue.isEmpty()) {
                return;
            }

            request = (Request)this.pendingQueue.poll();
        }

        if (request == null) {
           return;
        }

        OtaCommand.OtaOpType opType = request.command.opType;
        if (opType != OtaCommand.OtaOpType.ENABLE_NOTIFY && opType != OtaCommand.OtaOpType.DISABLE_NOTIFY) {
            this.sentQueue.add(request);
            synchronized(this.flagLock) {
               if (!this.busy.booleanValue()) {
                  this.busy = Boolean.valueOf(true);
               }
            }
        }

        int delay = request.command.delay;
        if (delay > 0) {
           this.mainHandler.postDelayed(this.retryTask, (long)delay);
        } else {
           this.dispatch(request);
        }

    }

    private UUID getServiceUuid() {
        return ProtocolConstants.otaServiceUuid;
    }

    private UUID getCharacteristicUuid() {
        return ProtocolConstants.otaCharacteristicUuid;
    }

    /**
     * Removing every callback on idleHandler cancels the previous IdleTimeoutTask. The timeout
     * therefore counts from the latest dispatch.
     */
    private void resetIdleTimer() {
        if (this.idleTimeout > 0) {
            this.idleHandler.removeCallbacksAndMessages((Object)null);
            this.idleHandler.postDelayed(this.idleTimeoutTask, (long)this.idleTimeout);
        }

    }

    /**
     * Returns the first characteristic that has the requested UUID and also the write property
     * matching writeType, or null if none does. A service can expose several characteristics with
     * one UUID, and a plain getCharacteristic lookup ignores properties.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGattService service, UUID characteristicUUID, int writeType) {
        int property = writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE ? BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE : BluetoothGattCharacteristic.PROPERTY_WRITE;
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        Iterator iterator = characteristics.iterator();

        BluetoothGattCharacteristic characteristic;
        do {
           if (!iterator.hasNext()) {
              return null;
           }

           characteristic = (BluetoothGattCharacteristic)iterator.next();
        } while((characteristic.getProperties() & property) == 0 || !characteristicUUID.equals(characteristic.getUuid()));

        return characteristic;
    }

    public static OtaManager getInstance() {
        if (instance == null) {
           synchronized(OtaManager.class) {
              if (instance == null) {
                 instance = new OtaManager();
              }
           }
        }

        return instance;
    }

    /**
     * The request is cleared before the listener runs, so the listener gets the saved command
     * rather than the request's fields.
     */
    private void notifySuccess(Request request, Object result) {
        if (request != null) {
           OtaCommand command = request.command;
           OtaCommand.OtaListener listener = request.listener;
           request.clear();
           if (listener != null) {
              listener.onSuccess(command, result);
           }
        }
    }

    public void notifyError(Request request, String message) {
        if (request != null) {
           OtaCommand command = request.command;
           OtaCommand.OtaListener listener = request.listener;
           request.clear();
           if (listener != null) {
              listener.onError(command, message);
           }
        }

    }

    /**
     * Only starts the read; its value arrives later through onResult. A read that cannot start is
     * reported at once through notifyError with the reason.
     */
    private void readCharacteristic(Request request, UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattService service = this.gatt.getService(serviceUUID);
        boolean success = false;
        String message = "";
        if (service != null) {
           BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
           if (characteristic != null) {
              if (this.gatt.readCharacteristic(characteristic)) {
                 success = true;
              } else {
                 message = "read characteristic error";
              }
           } else {
              message = "read characteristic error";
           }
        } else {
           message = "service is not offered by the remote device";
        }

        if (!success) {
           notifyError(request, message);
        }
    }

    private void writeCharacteristic(Request request, UUID serviceUUID, UUID characteristicUUID, int writeType, byte[] value) {
        BluetoothGattService service = this.gatt.getService(serviceUUID);
        boolean success = false;
        String message = "";
        if (service != null) {
           BluetoothGattCharacteristic characteristic = this.findCharacteristic(service, characteristicUUID, writeType);
           if (characteristic != null) {
              characteristic.setValue(value);
              characteristic.setWriteType(writeType);
              if (this.gatt.writeCharacteristic(characteristic)) {
                 success = true;
              } else {
                 message = "write characteristic error";
              }
           } else {
              message = "no characteristic";
           }
        } else {
           message = "service is not offered by the remote device";
        }

        if (!success) {
           notifyError(request, message);
        }

    }

    private void readDescriptor(Request request, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        BluetoothGattService service = this.gatt.getService(serviceUUID);
        boolean success = false;
        String message = "";
        if (service != null) {
           BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
           if (characteristic != null) {
              BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUID);
              if (descriptor != null && this.gatt.readDescriptor(descriptor)) {
                 success = true;
              } else {
                 message = "read descriptor error";
              }
           } else {
              message = "read characteristic error";
           }
        } else {
           message = "service is not offered by the remote device";
        }

        if (!success) {
           notifyError(request, message);
        }
    }

    /**
     * Queues the engine's next packet with opCode 3 if it is the last one and 1 otherwise, then
     * reports progress. Returns true only for the last packet. When no packet remains, it queues
     * nothing and returns false.
     */
    private boolean sendNextWrite(int delay) {
        boolean isLast = false;
        if (this.otaEngine.hasNextPacket()) {
           OtaCommand command = OtaCommand.obtain();
           command.serviceUuid = this.getServiceUuid();
           command.characteristicUuid = this.getCharacteristicUuid();
           command.opType = OtaCommand.OtaOpType.WRITE_NO_RESPONSE;
           command.data = this.otaEngine.getNextPacket();
           if (this.otaEngine.isLast()) {
              command.opCode = Integer.valueOf(3);
              isLast = true;
           } else {
              command.opCode = Integer.valueOf(1);
           }

           command.delay = delay;
            this.send(this.callback, command);
           this.reportProgress();
        }

        return isLast;
    }

    private void enqueue(Request request) {
        this.pendingQueue.add(request);
        // sendNextRequest takes flagLock again on this same thread. Java monitors are reentrant,
        // so this does not deadlock.
        synchronized(this.flagLock) {
           if (!this.busy.booleanValue()) {
               this.sendNextRequest();
           }

        }
    }

    /**
     * Synchronized so RetryTask, IdleTimeoutTask and the send path cannot start GATT operations at
     * the same time. Each handled type restarts the idle timer before starting its operation.
     */
    private synchronized void dispatch(Request request) {
        OtaCommand command = request.command;
        OtaCommand.OtaOpType opType = command.opType;
        UUID serviceUuid = command.serviceUuid;
        UUID characteristicUuid = command.characteristicUuid;
        switch(opType) {
           case WRITE_NO_RESPONSE:
               this.resetIdleTimer();
               this.writeCharacteristic(request, command.serviceUuid, command.characteristicUuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, command.data);
              break;
           case READ:
               this.resetIdleTimer();
               this.readCharacteristic(request, serviceUuid, characteristicUuid);
              break;
           case WRITE:
               this.resetIdleTimer();
               this.writeCharacteristic(request, command.serviceUuid, command.characteristicUuid, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, command.data);
              break;
           case READ_DESCRIPTOR:
               this.resetIdleTimer();
               this.readDescriptor(request, serviceUuid, characteristicUuid, command.descriptorUuid);
              break;
        }

    }

    /**
     * Leaves the queues, the busy flag and the idle timer as they are; only the running flag,
     * delayed main-handler tasks and the engine are reset.
     */
    private void reset() {
        this.running = false;
        this.mainHandler.removeCallbacksAndMessages((Object)null);
        this.otaEngine.clear();
    }

    /**
     * Calls the listener only when the engine reports a change, so repeated equal percentages are
     * not sent. It needs listener to have been set by startOta.
     */
    private void reportProgress() {
        if (this.otaEngine.invalidateProgress()) {
           this.listener.onProgress(this.getProgress());
        }

    }

    /**
     * Completes the oldest dispatched request. It does not clear busy, so the caller must also
     * call resume to let the next request out.
     */
    public void onResult(Object result) {
        Request request = (Request)this.sentQueue.poll();
        this.notifySuccess(request, result);
    }

    public void onFailure(String message) {
        Request request = (Request)this.sentQueue.poll();
        this.notifyError(request, message);
    }

    /**
     * Clears the request before asking the listener whether to retry. A caller that retries must
     * put the command and listener back, as IdleTimeoutTask does.
     */
    public boolean retryOrTimeout(Request request) {
        if (request != null) {
           OtaCommand command = request.command;
           OtaCommand.OtaListener listener = request.listener;
           request.clear();
           if (listener != null) {
              return listener.shouldRetry(command);
           }
        }

        return false;
    }

    public boolean send(OtaCommand.OtaListener listener, OtaCommand command) {
        this.enqueue(new Request(listener, command));
        return true;
    }

    public int getProgress() {
        return this.otaEngine.getProgress();
    }

    /**
     * Clears busy before sending, so the request polled next goes out even if the previous one
     * never completed.
     */
    public void resume() {
        synchronized(this.flagLock) {
           if (this.busy.booleanValue()) {
              this.busy = Boolean.valueOf(false);
           }
        }

        this.sendNextRequest();
    }

    public void cancelIdleTimer() {
        this.idleHandler.removeCallbacksAndMessages((Object)null);
    }

    private class OtaTimeoutTask implements Runnable {
        private OtaTimeoutTask() {
        }

        @Override
        public void run() {
            OtaManager.this.reset();
            OtaManager.this.listener.onFailure(new SdkErrorInfo(63003L, "ota time out"));
        }
    }

    private final class OtaCallback implements OtaCommand.OtaListener {
        private OtaCallback() {
        }

        @Override
        public void onSuccess(OtaCommand command, Object result) {
           // opCode 4 successes are ignored, as are all successes once running is false.
           if (running && !command.opCode.equals(Integer.valueOf(4))) {

              if (command.opCode.equals(Integer.valueOf(5))) {
                 sendStartCommand();
              } else if (command.opCode.equals(Integer.valueOf(7))) {
                  sendNextWrite(0);
              } else if (command.opCode.equals(Integer.valueOf(8))) {
                 reset();
                 reportProgress();
                 listener.onSuccess();
              } else if (command.opCode.equals(Integer.valueOf(3))) {
                 sendChecksum();
              } else if (command.opCode.equals(Integer.valueOf(1))) {
                 // After a regular packet, a page read is queued at each 256-byte boundary;
                 // otherwise the next packet goes out. The read's own success (2) then resumes
                 // writing.
                 if (!sendPageRead()) {
                     sendNextWrite(0);
                 }
              } else if (command.opCode.equals(Integer.valueOf(2))) {
                 sendNextWrite(0);
              }
           }
        }

        @Override
        public void onError(OtaCommand command, String message) {
           if (running) {
              // An error on the checksum command is handled like its success. An error on any
              // other command resets and reports failure.
              if (command.opCode.equals(Integer.valueOf(8))) {
                 reset();
                 reportProgress();
                 listener.onSuccess();
              } else {
                 reset();
                 listener.onFailure(new SdkErrorInfo(63001L, "mac null"));
              }
           }
        }

        @Override
        public boolean shouldRetry(OtaCommand command) {
           if (!running) {
              return false;
           } else {
              if (command.opCode.equals(Integer.valueOf(8))) {
                 reset();
                 reportProgress();
                 listener.onSuccess();
              } else {
                 reset();
                 listener.onFailure(new SdkErrorInfo(63003L, "ota time out"));
              }
              return false;
           }
        }
    }

    /**
     * Runs after a command's delay. It dispatches the current head of sentQueue.
     */
    private final class RetryTask implements Runnable {
        private RetryTask() {
        }

        @Override
        public void run() {
            synchronized(sentQueue) {
               Request request = (Request)sentQueue.peek();
               dispatch(request);
            }
        }
    }

    /**
     * Saves the command and listener before retryOrTimeout clears them, so a retry can dispatch
     * the same request again. Otherwise the stalled head is dropped and resume lets the next
     * request out.
     */
    private final class IdleTimeoutTask implements Runnable {
        private IdleTimeoutTask() {
        }

        @Override
        public void run() {
            synchronized(sentQueue) {
               Request request = (Request)sentQueue.peek();
               if (request != null) {
                  OtaCommand command = request.command;
                  OtaCommand.OtaListener listener = request.listener;
                  if (OtaManager.this.retryOrTimeout(request)) {
                     request.command = command;
                     request.listener = listener;
                     OtaManager.this.dispatch(request);
                  } else {
                     sentQueue.poll();
                     OtaManager.this.resume();
                  }
               }

            }
        }
    }

    /**
     * Pairs a command with the listener for its result. clear nulls both fields, so a later notify
     * on the same request finds no listener and does nothing.
     */
    private final class Request {
        public OtaCommand command;
        public OtaCommand.OtaListener listener;

        public Request(OtaCommand.OtaListener listener, OtaCommand command) {
            this.listener = listener;
            this.command = command;
        }

        public void clear() {
            this.command = null;
            this.listener = null;
        }
    }
}
