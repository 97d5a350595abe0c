package com.melrelix.beaconplus.sdk.telinkota;

import java.util.UUID;

/**
 * One GATT step of an over-the-air update, with the op code that tells the update sequence what
 * comes next.
 */
public class OtaCommand {
    public enum OtaOpType {
        READ, WRITE, WRITE_NO_RESPONSE, READ_DESCRIPTOR, ENABLE_NOTIFY, DISABLE_NOTIFY
    }

    public interface OtaListener {
        void onSuccess(OtaCommand command, Object result);

        void onError(OtaCommand command, String message);

        /** Asked when the command got no answer in time; true sends it again. */
        boolean shouldRetry(OtaCommand command);
    }

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public UUID descriptorUuid;
    public OtaOpType opType;
    public Integer opCode = 0;
    public byte[] data;
    /** Milliseconds to wait before sending. */
    public int delay;

    public static OtaCommand obtain() {
        return new OtaCommand();
    }
}
