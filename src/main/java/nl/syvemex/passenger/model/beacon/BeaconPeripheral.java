/*
 * Wraps a beacon connection that is either a BluetoothGatt or an MTPeripheral, and isGatt and
 * isMinew report which of the two is set. For an MTPeripheral, write pushes a device's UUID, major
 * and minor into the iBeacon slot. Only once that write succeeds does it put an instance id built
 * from the device name into the UID slot, and it reports the outcome to the listener as a string.
 * getHardwareInfo takes hardware details from the peripheral's cached value map when a peripheral
 * is present, and otherwise from strings stored through the setters; reset clears every field.
 */
package nl.syvemex.passenger.model.beacon;

import android.bluetooth.BluetoothGatt;

import com.melrelix.beaconplus.sdk.MTPeripheral;
import com.melrelix.beaconplus.sdk.enums.FrameType;
import com.melrelix.beaconplus.sdk.frames.BeaconFrame;
import com.melrelix.beaconplus.sdk.frames.IBeaconFrame;
import com.melrelix.beaconplus.sdk.frames.UidFrame;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;

import timber.log.Timber;

public class BeaconPeripheral {
    private BluetoothGatt mGatt;
    private MTPeripheral mMtPeripheral;
    /**
     * Device details read by getHardwareInfo only when no MTPeripheral is set.
     */
    private String mManufacturer, mHardware, mFirmware;

    public BeaconPeripheral(BluetoothGatt bluetoothGatt, MTPeripheral mPeripheral) {
        mGatt = bluetoothGatt;
        mMtPeripheral = mPeripheral;
    }

    public BeaconPeripheral() {}

    public BluetoothGatt getBTGatt() {
        return mGatt;
    }
    public void setBTGatt(BluetoothGatt gatt) {
        mGatt = gatt;
    }
    public MTPeripheral getMTPeripheral() {
        return mMtPeripheral;
    }
    public void setMTPeripheral(MTPeripheral peripheral) {
        mMtPeripheral = peripheral;
    }
    public boolean isGatt() {
        return mGatt != null;
    }
    public boolean isMinew() {
        return mMtPeripheral != null;
    }

    public void setHardware(String mHardware) {
        this.mHardware = mHardware;
    }

    public void setFirmware(String mFirmware) {
        this.mFirmware = mFirmware;
    }

    public void setManufacturer(String mManufacturer) {
        this.mManufacturer = mManufacturer;
    }

    /**
     * After this call, both isGatt and isMinew return false and getHardwareInfo returns three null
     * values.
     */
    public void reset() {
        mGatt = null;
        mMtPeripheral = null;
        mHardware = null;
        mFirmware = null;
        mManufacturer = null;
    }

    /**
     * Returns without calling back when there is no Minew peripheral, the beacon is invalid or no
     * iBeacon frame exists. The UID frame is written only after the iBeacon write succeeds. A
     * name without digits or a missing UID frame reports success after the iBeacon write alone,
     * and a failure with a null error gets no callback.
     */
    public void write(BeaconDevice beacon, StringSelectionListener callback) {
        if (mMtPeripheral == null) {
            return;
        }
        if (!beacon.isValidDevice()) {
            return;
        }
        // Takes any slot whose frame type is iBeacon; the slot list holds BeaconFrame objects,
        // hence the casts.
        Optional iBeaconFrame = mMtPeripheral.deviceCache.frameSlots.stream().filter(candidate -> ((BeaconFrame) candidate).getFrameType() == FrameType.FrameiBeacon).findAny();
        if (iBeaconFrame.isPresent()) {
            IBeaconFrame frame = (IBeaconFrame) iBeaconFrame.get();
            frame.setUuid(beacon.getUuid());
            frame.setMajor(beacon.getMajor());
            frame.setMinor(beacon.getMinor());
            // The UID step runs inside this callback, so it starts only after the iBeacon slot
            // result arrives.
            mMtPeripheral.deviceCache.configureSlot(frame, frame.getSlotIndex(), (success, error) -> {
                if (success) {
                    Optional uidFrame = mMtPeripheral.deviceCache.frameSlots.stream().filter(candidate -> ((BeaconFrame) candidate).getFrameType() == FrameType.FrameUID).findAny();
                    // The name must contain at least one digit; for example, "Car 42" yields the
                    // digits 42 and the instance id 000000000042.
                    if (uidFrame.isPresent() && beacon.getName() != null && !beacon.getName().replaceAll("[^0-9]", "").isEmpty()) {
                        UidFrame frame2 = (UidFrame) uidFrame.get();
                        // instance id: the digits of the device name, zero-padded to 12 characters
                        final String newHex;
                        try {
                            // A run of digits beyond int range fails to parse; for example,
                            // 12345678901 is above 2147483647, which sends the exception text with
                            // an errorMsg prefix and skips the UID write.
                            newHex = String.format(Locale.ENGLISH, "%012d", Integer.parseInt(beacon.getName().replaceAll("[^0-9]", "")));
                        } catch (NumberFormatException e) {
                            Timber.tag("psngr.beacon").e("ERROR building instance id from device name: %s", e.getMessage());
                            if (callback != null) {
                                callback.onStringSelected("errorMsg " + e.getMessage());
                            }
                            return;
                        }
                        frame2.setInstanceId(newHex);
                        mMtPeripheral.deviceCache.configureSlot(frame2, frame2.getSlotIndex(), (newBool, newErr) -> {
                            if (newBool && callback != null) {
                                Timber.tag("psngr.beacon").i("SUCCESS wrote new values to Minew Beacon device:InstanceId: %s UUID: %s Major: %s Minor: %s", newHex, beacon.getUuid(), beacon.getMajor(), beacon.getMinor());
                                callback.onStringSelected("success");
                            } else if (newErr != null) {
                                Timber.tag("psngr.beacon").e("ERROR writing uidFrame to Minew BeaconPeripheral: %s", newErr.getMessage());
                                if (callback != null) {
                                    callback.onStringSelected("errorMsg" + newErr.getCode() + " " + newErr.getMessage());
                                }
                            }
                        });
                    } else if (callback != null) {
                        callback.onStringSelected("success");
                    }
                }
                else if (error != null) {
                    Timber.tag("psngr.beacon").e("ERROR writing iBeaconFrame to Minew BeaconPeripheral: %s", error.getMessage());
                    if (callback != null) {
                        callback.onStringSelected("errorMsg" + error.getCode() + " " + error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * With an MTPeripheral set, each output key is filled from cached entries whose key contains
     * manufacturer, hardware or firmware in any case, e.g. "Firmware Version" fills firmware; a
     * later match overwrites an earlier one, and keys with no match are left out.
     */
    public Map<String, String> getHardwareInfo() {
        Map<String, String> hardware = new HashMap<>();
        if (mMtPeripheral != null) {
            for (Map.Entry entry : (Set<Map.Entry>) mMtPeripheral.deviceCache.valueMap.entrySet()) {
                if (((String) entry.getKey()).toLowerCase().contains("manufacturer")) {
                    hardware.put("manufacturer", (String) entry.getValue());
                }
                if (((String) entry.getKey()).toLowerCase().contains("hardware")) {
                    hardware.put("hardware", (String) entry.getValue());
                }
                if (((String) entry.getKey()).toLowerCase().contains("firmware")) {
                    hardware.put("firmware", (String) entry.getValue());
                }
            }
            return hardware;
        }
        // The fallback map always has all three keys, and a value is null if its setter was never
        // called or reset ran since.
        hardware.put("manufacturer", mManufacturer);
        hardware.put("hardware", mHardware);
        hardware.put("firmware", mFirmware);
        return hardware;
    }
}
