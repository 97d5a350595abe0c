package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.UUID;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 38: a beacon found by PSBeaconsListActivity is connected, created on the backend and written. */
@RunWith(RobolectricTestRunner.class)
public class BeaconPairingTest {
    static final String MAC = "AC:23:3F:00:33:44";
    static final String BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int id, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id)),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    @Test
    public void pairingFoundBeaconCreatesItOnBackend() throws Exception {
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "instance", null);
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "pair-beacon@example.com");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        Intent intent = new Intent(app, PSBeaconsListActivity.class).putExtra("filter", true).putExtra("beaconUUID", BEACON_UUID);
        PSBeaconsListActivity activity = Robolectric.buildActivity(PSBeaconsListActivity.class, intent).setup().get();
        Beacon found = new Beacon.Builder().setId1(BEACON_UUID).setId2("7").setId3("300").setBluetoothAddress(MAC).build();
        activity.didRangeBeaconsInRegion(Collections.singletonList(found), new Region("all", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        // the beacon: identity (uuid, major, minor, name) and device information
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic uuid = characteristic(service, 0xFF05, BeaconSdkTest.hex(BEACON_UUID.replace("-", "")));
        BluetoothGattCharacteristic major = characteristic(service, 0xFF06, new byte[]{0, 7});
        characteristic(service, 0xFF07, new byte[]{1, 44});
        BluetoothGattCharacteristic name = characteristic(service, 0xFF01, "Beacon".getBytes());
        characteristic(service, 0x2A26, "2.4.1".getBytes());
        characteristic(service, 0x2A27, "B1".getBytes());
        characteristic(service, 0x2A29, "Acme".getBytes());
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        for (int i = 0; i < 100 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONArray beacons = user.call("GET", "/users/" + user.id + "/beacons", null).getJSONArray("results");
        assertEquals(1, beacons.length());
        JSONObject created = beacons.getJSONObject(0);
        assertEquals(created.getString("uuid"), shadowOf(activity).getResultIntent().getStringExtra("uuid"));
        // the identity the backend gave the beacon (its own uuid, a valid major) is written to it
        assertNotEquals(BEACON_UUID, created.getString("uuid"));
        assertTrue(created.getInt("major") > 0);
        assertArrayEquals(BeaconSdkTest.hex(created.getString("uuid").replace("-", "")), uuid.getValue());
        assertEquals(created.getInt("major"), ((major.getValue()[0] & 0xff) << 8) | (major.getValue()[1] & 0xff));
        assertEquals(created.getString("name"), new String(name.getValue()));
    }
}
