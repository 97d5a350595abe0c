package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.altbeacon.beacon.Beacon;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Set;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 40: a beacon the app's own scan finds during an active trip has its entry and its exit posted to that trip; a legacy beacon matches the ranged one and converts to a valid identity. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTripEventsTest {
    static final String BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";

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

    /** Runs the main looper, and with it the clock, a second at a time until done holds. */
    public static void runFor(int seconds, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

        // a legacy beacon (a uuid only, in the case AltBeacon reports it), synced as the app syncs the user's beacons
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(nl.syvemex.passenger.model.PSUser.class, user.json));
        String legacy = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
        user.call("POST", "/users/" + user.id + "/beacons", new JSONObject().put("uuid", legacy).put("name", "Old beacon"));
        boolean[] synced = new boolean[1];
        BeaconDevice.fetchUserBeacons(app, s -> synced[0] = true);
        for (int i = 0; i < 100 && !synced[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        BeaconDevice old = realm.copyFromRealm(realm.where(BeaconDevice.class).equalTo("name", "Old beacon").findFirst());
        assertTrue(old.isLegacy());
        assertTrue(old.equals(new Beacon.Builder().setId1(legacy).setId2("1").setId3("2").setBluetoothAddress("AC:23:3F:00:11:33").build()));

        // converted by the server: the same uuid with a valid major and minor
        boolean[] converted = new boolean[1];
        old.convertLegacy(app, (r, e, m) -> converted[0] = true);
        for (int i = 0; i < 100 && !converted[0]; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        BeaconDevice now = realm.where(BeaconDevice.class).equalTo("id", old.getId()).findFirst();
        assertEquals(legacy, now.getUuid());
        assertTrue(now.isValidDevice());
    }
}
