package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Set;
import java.util.UUID;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.planning.CheckInPlanner;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 40: a beacon the app's own scan finds during an active trip has its entry and its exit posted to that trip; a trip the app checks in with the beacon of the user's second car in range is filed under that car; a legacy beacon on a car is converted from the car's screen with no trip: ranged, connected, converted by the server and written. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTripEventsTest {
    static final String BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    static final String LEGACY_MAC = "AC:23:3F:00:11:33";

    /** An iBeacon advertisement from the given address, as the LE scanner reports it. */
    public static ScanResult iBeacon(String mac, String uuid, int major, int minor) {
        byte[] record = BeaconSdkTest.cat(BeaconSdkTest.hex("0201061AFF4C000215" + uuid.replace("-", "")),
                new byte[]{(byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) 0xC5});
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, record));
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), scanRecord, -60, 0);
    }

    /** Stops the app's beacon scanning, whose singletons outlive a test's Application, so that the next test starts its own. */
    public static void forgetBeaconScanning() {
        BeaconBluetoothService service = ReflectionHelpers.getStaticField(BeaconBluetoothService.class, "instance");
        if (service != null && service.beaconManager != null) {
            service.stopBeaconManager();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "instance", null);
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "beaconsInRange", new java.util.ArrayList<>()); // the entries it cached, which a new process starts without
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MonitoringStatus.class, "sInstance", null);
    }

    /** Bluetooth on and granted, as on a phone whose user set up beacons. */
    public static void bluetoothOn(PSApplicationClass app) {
        forgetBeaconScanning();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** Runs the main looper, and with it the clock, a quarter second at a time until done holds, for up to the given
     *  seconds of the clock; the machine's own threads (scanning, requests) get 50 ms for each step, so the app's
     *  timeouts (30 s to find a beacon) don't run out before they have done their work on a loaded machine. */
    public static void runFor(int seconds, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < seconds * 4 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    @After
    public void stop() { forgetBeaconScanning(); }

    @Test
    public void beaconEntryAndExitDuringActiveTripArePosted() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "trip-beacon@example.com");
        bluetoothOn(app);
        String appUuid = app.preferencesManager.getAppUuid(app);
        JSONObject checkin = user.call("POST", "/trips/checkin", new JSONObject()
                .put("client", new JSONObject().put("app_uuid", appUuid))
                .put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.37).put("lng", 4.89))));
        JSONObject tripJson = checkin.getJSONObject("trip");
        JSONObject beacon = user.call("POST", "/users/" + user.id + "/beacons",
                new JSONObject().put("uuid", BEACON_UUID).put("major", 8).put("minor", 400).put("name", "Beacon 8"));
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> {
            r.createOrUpdateObjectFromJson(PSTrip.class, tripJson);
            r.createOrUpdateObjectFromJson(BeaconDevice.class, beacon);
        });
        assertEquals(tripJson.getString("id"), PSTrip.getActiveTrip(realm).getId());

        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(iBeacon("AC:23:3F:00:11:22", BEACON_UUID, 8, 400));
        // tracking starts, and with it the app's beacon scan
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);

        String tripId = tripJson.getString("id");
        runFor(120, () -> BackendStandIn.store().beaconEvents(tripId).length() > 0);
        JSONArray events = BackendStandIn.store().beaconEvents(tripId);
        assertEquals(1, events.length());
        JSONObject entry = events.getJSONObject(0);
        assertEquals(BEACON_UUID, entry.getString("uuid"));
        assertEquals(8, entry.getInt("major"));
        assertEquals(400, entry.getInt("minor"));
        assertEquals(true, entry.has("entry"));

        // the beacon goes out of range: the scanner stops reporting it
        ((Set<?>) ReflectionHelpers.getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults")).clear();
        runFor(300, () -> BackendStandIn.store().beaconEvents(tripId).length() > 1);
        events = BackendStandIn.store().beaconEvents(tripId);
        assertEquals(2, events.length());
        assertEquals(true, events.getJSONObject(1).has("exit"));

        // the trip ends: the legacy beacon below is seen with no active trip, and looked up on the server
        JSONObject ended = user.call("POST", "/trips/checkout", new JSONObject().put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.39).put("lng", 4.87)))).getJSONObject("trip");
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSTrip.class, ended));

        // two cars, the beacon linked to the second as its screen links it: the beacon comes back in range with no trip, and the
        // app checks in as the location service does (the beacon's entry and no vehicle); the server files the trip under that car
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(nl.syvemex.passenger.model.PSUser.class, user.json));
        user.call("POST", "/users/" + user.id + "/vehicles/add", new JSONObject().put("vclass", new JSONObject().put("id", 1))
                .put("vehicle", new JSONObject().put("year", 2018).put("make", "Kia").put("model", "Ceed").put("class", 1)));
        JSONObject second = user.call("POST", "/users/" + user.id + "/vehicles/add", new JSONObject().put("vclass", new JSONObject().put("id", 1)).put("beacon", beacon)
                .put("vehicle", new JSONObject().put("year", 2021).put("make", "Skoda").put("model", "Octavia").put("class", 1))).getJSONObject("user_vehicle");
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(iBeacon("AC:23:3F:00:11:22", BEACON_UUID, 8, 400));
        runFor(120, () -> BeaconBluetoothService.getFirstBeaconEntry().isPresent());
        CheckInPlanner.getInstance(app).checkInAtLocation(52.39, 4.87, null, null, System.currentTimeMillis(), status -> { });
        runFor(60, () -> PSTrip.getActiveTrip(RealmManager.getThreadRealm()) != null);
        JSONObject byBeacon = user.call("GET", "/trips/" + PSTrip.getActiveTrip(RealmManager.getThreadRealm()).getId(), null);
        assertEquals(second.getInt("id"), byBeacon.getJSONArray("user_vehicles").getInt(0));
        ((Set<?>) ReflectionHelpers.getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults")).clear();
        JSONObject ended2 = user.call("POST", "/trips/checkout", new JSONObject().put("stop_info", new JSONObject().put("location", new JSONObject().put("lat", 52.41).put("lng", 4.85)))).getJSONObject("trip");
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSTrip.class, ended2));
        boolean[] lookedUp = new boolean[1];
        app.requestQueue.addRequestFinishedListener(q -> lookedUp[0] |= q.getUrl().contains("/beacons?uuid="));

        // a legacy beacon (a uuid only) on the user's car, stored as the vehicles tab stores the server's list: the app monitors it
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(nl.syvemex.passenger.model.PSUser.class, user.json));
        String legacy = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
        JSONObject old = user.call("POST", "/users/" + user.id + "/beacons", new JSONObject().put("uuid", legacy).put("name", "Old beacon"));
        JSONObject car = user.call("POST", "/users/" + user.id + "/vehicles/add", new JSONObject().put("vclass", new JSONObject().put("id", 1)).put("beacon", old)
                .put("vehicle", new JSONObject().put("year", 2020).put("make", "Volvo").put("model", "V60").put("class", 1))).getJSONObject("user_vehicle");
        UserVehicle.updateUserVehiclesFromArray(app, new JSONArray().put(car), true, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(iBeacon(LEGACY_MAC, legacy, 1, 2));
        runFor(120, () -> lookedUp[0]);

        // the car's screen offers to convert it; the user taps the tooltip, the app ranges, finds it and connects
        PSVehicleDetailsEdit edit = Robolectric.buildActivity(PSVehicleDetailsEdit.class, new Intent(app, PSVehicleDetailsEdit.class)
                .putExtra("userVehicleID", car.getInt("id")).putExtra("type", 1)).setup().get();
        edit.findViewById(R.id.tooltip_container).performClick();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(LEGACY_MAC);
        runFor(60, () -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic uuid = BeaconPairingTest.characteristic(service, 0xFF05, BeaconSdkTest.hex(legacy.replace("-", "")));
        BluetoothGattCharacteristic major = BeaconPairingTest.characteristic(service, 0xFF06, new byte[]{0, 1});
        BluetoothGattCharacteristic minor = BeaconPairingTest.characteristic(service, 0xFF07, new byte[]{0, 2});
        BluetoothGattCharacteristic name = BeaconPairingTest.characteristic(service, 0xFF01, "Old".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A26, "1.0".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A27, "A1".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A29, "Acme".getBytes());
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // converted by the server (the same uuid with a valid major and minor) and written to the beacon; the screen tells of success
        runFor(60, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(edit.getString(R.string.success_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTitle)).getText().toString());
        JSONObject converted = user.call("GET", "/beacons/" + old.getString("id"), null);
        assertEquals(legacy, converted.getString("uuid"));
        assertTrue(converted.getInt("major") > 0);
        assertArrayEquals(BeaconSdkTest.hex(legacy.replace("-", "")), uuid.getValue());
        assertEquals(converted.getInt("major"), ((major.getValue()[0] & 0xff) << 8) | (major.getValue()[1] & 0xff));
        assertEquals(converted.getInt("minor"), ((minor.getValue()[0] & 0xff) << 8) | (minor.getValue()[1] & 0xff));
        assertEquals("Old beacon", new String(name.getValue()));
    }
}
