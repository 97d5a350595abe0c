/*
 * Line beacon frame. The connection path fills version, tx power, interval and a line ID from
 * config arrays. The advertising path parses the ID, a flag, a code, a 16-bit value and a state
 * from the hex payload, skipping any field the payload is too short to hold.
 */
package com.melrelix.beaconplus.sdk.frames;

import com.melrelix.beaconplus.sdk.Utils.ByteUtils;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import java.util.Arrays;

public class LineBeaconFrame extends BeaconFrame {

    /**
     * 数据Bit：系统BIT(0)：设备状态 0x0系统正常 0x1系统异常 Line ID(1-4)): 每个模块都有4位数组成System ID LineC ID(5-6) Line Value（7-8）：电阻ADC值 Line State（9）：|LineCID|LineValue|的电阻状态
     */
    private String lineId;
    private int flag;
    private String lineCode;
    private int lineValue;
    private String lineState;

    /**
     * Each field is guarded by a length check, so a short payload leaves later fields at their
     * previous values instead of throwing. For example, a 20-char hex (10 bytes) sets lineId and
     * flag, but not lineCode, lineValue or lineState.
     */
    private void parseFields(String configData) {
        byte[] values = ByteUtils.hexToBytes(configData);

        if (configData.length() >= 16) {
            // Chars 6-16 are bytes 3-7, giving 10 hex chars of ID.
            this.lineId = configData.substring(6, 16);
        }
        if (values.length > 8) {
            // Byte 8 (chars 16-18), read signed, so 0x80 gives -128.
            this.flag = values[8];
        }
        if (configData.length() >= 26) {
            this.lineCode = configData.substring(18, 26);
        }
        if (configData.length() >= 30) {
            // Chars 26-30 are bytes 13-14, parsed unsigned 0-65535.
            this.lineValue = Integer.valueOf(configData.substring(26, 30), 16);
        }
        if (configData.length() >= 32) {
            this.lineState = configData.substring(30, 32);
        }
    }

    @Override
    public void updateConnectionValue(byte[][] configData) {
        this.setFrameType(FrameType.FrameLineBeacon);
        byte[] tipVersion = configData[0];
        byte[] tipTxPower = configData[1];
        byte[] intervalBytes = configData[2];
        byte[] tipLineID = configData[3];
        this.frameVersion = tipVersion[0];
        this.txPower = tipTxPower[0];
        this.advertisingInterval = ByteUtils.bytesToInt(intervalBytes);
        // Here the ID is the fourth array minus its first two bytes, so its length follows the
        // array. The advertising path always takes exactly 10 chars.
        this.lineId = ByteUtils.bytesToHex(Arrays.copyOfRange(tipLineID, 2, tipLineID.length));
    }

    @Override
    public void updateWithData(String contentDataString) {
        super.updateWithData(contentDataString);
        this.setFrameType(FrameType.FrameLineBeacon);
        parseFields(contentDataString);
    }
}
