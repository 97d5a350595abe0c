package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertEquals;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.activities.PSUserBeaconsActivity;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

/** Job 39: My beacons lists the user's beacons from the backend with their cars; switching on one the app's scan found in range connects and writes it. */
@RunWith(RobolectricTestRunner.class)
public class UserBeaconsTest {
    static final String BEACON_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    /**
     * Used both for the queued advertisement and to look up the device whose GATT connection the
     * test later drives, so the two must match.
     */
    static final String MAC = "AC:23:3F:00:55:66";

    /**
     * Resets the static beacon-scanning singletons and cached entries, so the next test starts its
     * own scan.
     */
    @After
    public void stop() { BeaconTripEventsTest.forgetBeaconScanning(); }

    @Test
    public void listsBeaconsAndConnectsOneInRange() throws Exception {
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "my-beacons@example.com");
        BeaconTripEventsTest.bluetoothOn(app);
        Realm realm = RealmManager.getThreadRealm();
        realm.executeTransaction(r -> r.createOrUpdateObjectFromJson(PSUser.class, user.json));
        JSONObject stored = user.call("POST", "/users/" + user.id + "/beacons",
                new JSONObject().put("uuid", BEACON_UUID).put("major", 7).put("minor", 300).put("name", "Beacon 7"));
        int car = user.call("POST", "/users/" + user.id + "/vehicles/add", new JSONObject().put("license", "CAR-1")
                .put("vehicle", new JSONObject().put("year", 2020).put("make", "Volvo").put("model", "V60").put("user_defined", true))).getJSONObject("user_vehicle").getInt("id");
        // A beacon with no uuid, linked to the car above; its row should show the car as license,
        // make and model, checked below as "CAR-1 Volvo V60".
        user.call("POST", "/users/" + user.id + "/beacons", new JSONObject().put("name", "Car beacon").put("shared_vehicle", new JSONObject().put("id", car)));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Queued before the screen opens, but nothing scans until PSLocationService starts, which
        // is why the row first reads out of range.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(BeaconTripEventsTest.iBeacon(MAC, BEACON_UUID, 7, 300));

        PSUserBeaconsActivity activity = Robolectric.buildActivity(PSUserBeaconsActivity.class,
                new Intent(app, PSUserBeaconsActivity.class).putExtra("refresh", true)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        String[] carName = new String[1];
        // Measures and lays the list out by hand at 1080 by 1920, so the RecyclerView binds the
        // rows that fit. Both holders are cleared first, so a view from an earlier pass is never
        // kept. A row without a name view counts as an empty name. The supplier is true only once
        // both beacons' rows are bound.
        BooleanSupplier shown = () -> { // the two beacons' rows (and the factory-beacon row)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row[0] = null; carName[0] = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                String name = r.findViewById(R.id.name) == null ? "" : ((TextView) r.findViewById(R.id.name)).getText().toString();
                if (name.equals("Beacon 7")) row[0] = r;
                if (name.equals("Car beacon")) carName[0] = ((TextView) r.findViewById(R.id.car_name)).getText().toString();
            }
            return row[0] != null && carName[0] != null;
        };
        // runFor does not fail when time runs out; the assertions that follow catch a list that
        // never filled.
        BeaconTripEventsTest.runFor(100, shown);
        assertEquals("CAR-1 Volvo V60", carName[0]);
        assertEquals("Beacon 7", ((TextView) row[0].findViewById(R.id.name)).getText().toString());
        // not seen by a scan yet, so out of range
        assertEquals(app.getString(R.string.beacon_out_of_range), ((TextView) row[0].findViewById(R.id.range)).getText().toString());
        // tracking starts, and with it the app's beacon scan, which finds the beacon in range
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);
        String inRange = app.getString(R.string.beacon_in_range);
        // Calls shown again each step because a rebind can replace the row view, so row[0] is
        // refreshed before its range text is read.
        BeaconTripEventsTest.runFor(60, () -> shown.getAsBoolean() && inRange.contentEquals(((TextView) row[0].findViewById(R.id.range)).getText()));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1,1) on the switch is enough for the row to start the next
        // screen, as the intent checks below show.
        row[0].findViewById(R.id.beacon_switcher).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSBeaconsListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("filter", false));
        // Lower-cased because the extra's case may differ from the constant's.
        assertEquals(BEACON_UUID, started.getStringExtra("beaconUUID").toLowerCase());
        // The id the backend gave the stored beacon, not a local one; -1 shows up if the extra is
        // missing.
        assertEquals(stored.getInt("id"), started.getIntExtra("beaconId", -1));

        // the beacon screen connects to it and writes the stored beacon's identity
        PSBeaconsListActivity connect = Robolectric.buildActivity(PSBeaconsListActivity.class, started).setup().get();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // Waits until the screen has opened a GATT connection to the advertised address before
        // handing it a service.
        BeaconTripEventsTest.runFor(60, () -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), 0);
        BeaconPairingTest.characteristic(service, 0xFF05, BeaconSdkTest.hex(BEACON_UUID.replace("-", "")));
        BeaconPairingTest.characteristic(service, 0xFF06, new byte[]{0, 7});
        // Two big-endian bytes, as the advertisement encodes them: 1 * 256 + 44 = 300, the minor
        // the beacon advertises; the major bytes {0, 7} likewise give 7.
        BeaconPairingTest.characteristic(service, 0xFF07, new byte[]{1, 44});
        // Seeded with a name other than the stored one, so the last assertion can only pass if the
        // app wrote it.
        BluetoothGattCharacteristic name = BeaconPairingTest.characteristic(service, 0xFF01, "Unset".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A26, "2.4.1".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A27, "B1".getBytes());
        BeaconPairingTest.characteristic(service, 0x2A29, "Acme".getBytes());
        // Registered before the connected state is simulated, so it is in place for what the app
        // reads once connected.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BeaconTripEventsTest.runFor(30, () -> shadowOf(connect).getResultCode() == Activity.RESULT_OK);
        // Repeated after runFor because runFor returns quietly on timeout.
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        assertEquals("Beacon 7", new String(name.getValue()));
    }
}
