package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;

/** Job 38: a new beacon found by the app's scan is connected from PSBeaconsListActivity, created on the backend and written. */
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

    @After
    public void stop() { BeaconTripEventsTest.forgetBeaconScanning(); }

    @Test
    public void pairingFoundBeaconCreatesItOnBackend() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "pair-beacon@example.com");
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user.json));
        BeaconTripEventsTest.bluetoothOn(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // the beacon settings, as the timeline fetches them: a new beacon advertises the default uuid
        JSONObject settings = user.call("GET", "/settings", null);
        RealmManager.getThreadRealm().executeTransaction(r -> r.createObjectFromJson(BeaconSetting.class, settings));
        String defaultUuid = settings.getString("default_beacon_uuid");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(BeaconTripEventsTest.iBeacon(MAC, defaultUuid, 1, 1));
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);

        // the app's scan finds the new beacon and offers to set it up; the user taps the notification
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent[] tapped = new Intent[1];
        BeaconTripEventsTest.runFor(60, () -> shadowOf(notifications).getAllNotifications().stream()
                .map(n -> tapped[0] = shadowOf(n.contentIntent).getSavedIntent())
                .anyMatch(i -> PSBeaconsListActivity.class.getName().equals(i.getComponent().getClassName())));
        Intent intent = tapped[0];
        PSBeaconsListActivity activity = Robolectric.buildActivity(PSBeaconsListActivity.class, intent).setup().get();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BeaconTripEventsTest.runFor(60, () -> !shadowOf(device).getBluetoothGatts().isEmpty());

        // the beacon: identity (uuid, major, minor, name) and device information
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic uuid = characteristic(service, 0xFF05, BeaconSdkTest.hex(defaultUuid.replace("-", "")));
        BluetoothGattCharacteristic major = characteristic(service, 0xFF06, new byte[]{0, 1});
        BluetoothGattCharacteristic minor = characteristic(service, 0xFF07, new byte[]{0, 1});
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
        // the success panel's button, drawn in its panel, closes the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.connect_successful_button).isShown());
        activity.findViewById(R.id.connect_successful_button).performClick();
        assertTrue(activity.isFinishing());
        JSONArray beacons = user.call("GET", "/users/" + user.id + "/beacons", null).getJSONArray("results");
        assertEquals(1, beacons.length());
        JSONObject created = beacons.getJSONObject(0);
        assertEquals(created.getString("uuid"), shadowOf(activity).getResultIntent().getStringExtra("uuid"));
        // the identity the backend gave the beacon (its own uuid, not the default one it advertised; a valid major) is written to it
        assertNotEquals(defaultUuid, created.getString("uuid"));
        assertTrue(created.getInt("major") > 0);
        assertArrayEquals(BeaconSdkTest.hex(created.getString("uuid").replace("-", "")), uuid.getValue());
        assertEquals(created.getInt("major"), ((major.getValue()[0] & 0xff) << 8) | (major.getValue()[1] & 0xff));
        assertEquals(created.getInt("minor"), ((minor.getValue()[0] & 0xff) << 8) | (minor.getValue()[1] & 0xff));
        assertEquals(created.getString("name"), new String(name.getValue()));
    }

    @Test
    public void pairingWithServerUnreachableShowsFailure() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "pair-offline@example.com");
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user.json));
        // one of the user's beacons, stored, and connected again from "my beacons"
        JSONObject stored = user.call("POST", "/users/" + user.id + "/beacons",
                new JSONObject().put("uuid", BEACON_UUID).put("major", 9).put("minor", 300).put("name", "Beacon 9"));
        RealmManager.getThreadRealm().executeTransaction(r -> r.createOrUpdateObjectFromJson(BeaconDevice.class, stored));
        BeaconTripEventsTest.bluetoothOn(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(BeaconTripEventsTest.iBeacon(MAC, BEACON_UUID, 9, 300));
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);
        PSBeaconsListActivity activity = Robolectric.buildActivity(PSBeaconsListActivity.class, new Intent(app, PSBeaconsListActivity.class)
                .putExtra("filter", true).putExtra("beaconUUID", BEACON_UUID).putExtra("beaconId", stored.getInt("id"))).setup().get();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BeaconTripEventsTest.runFor(60, () -> !shadowOf(device).getBluetoothGatts().isEmpty());

        // the beacon answers, but the server that would look it up can't be reached
        BackendStandIn.stop();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        characteristic(service, 0xFF05, BeaconSdkTest.hex(BEACON_UUID.replace("-", "")));
        characteristic(service, 0xFF06, new byte[]{0, 9});
        characteristic(service, 0xFF07, new byte[]{1, 44});
        characteristic(service, 0xFF01, "Beacon".getBytes());
        characteristic(service, 0x2A26, "2.4.1".getBytes());
        characteristic(service, 0x2A27, "B1".getBytes());
        characteristic(service, 0x2A29, "Acme".getBytes());
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // the screen reports the failure and offers a retry instead of connecting for ever
        BeaconTripEventsTest.runFor(30, () -> activity.findViewById(R.id.retry_container).isShown());
        assertTrue("the screen still shows the beacon connecting", activity.findViewById(R.id.retry_container).isShown());
        assertFalse(activity.findViewById(R.id.connecting_to_car).isShown());
    }
}
