/*
 * Walks the beacon hub from its orders to a beacon connection. Setup places one order of two
 * beacons at the server, turns Bluetooth and GPS on, and stores the server's beacon settings in
 * Realm. It also queues a scan result for an iBeacon with the default UUID and starts the location
 * service, all before the hub is built. The test checks the single order row's status and the
 * order detail total. It then follows the last button to the beacon list with the filter extra
 * set, and waits for a GATT connection to the queued beacon's address.
 */
package nl.syvemex.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.backend.BackendStandIn;
import nl.syvemex.passenger.beacon.BeaconTripEventsTest;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.BeaconSetting;

/** Job 37: the beacon hub lists the user's orders with their status, an order shows its total, and the scan row opens the beacon search, whose scan connects to the beacon nearby. */
@RunWith(RobolectricTestRunner.class)
public class PSBeaconMainActivityTest {
    /**
     * Address of the beacon in the queued scan result. The same address is used later to look up
     * the GATT connections made to it.
     */
    static final String MAC = "AC:23:3F:00:77:88";

    @After
    public void stop() {
        BackendStandIn.stop();
        // Runs with the backend stop so that beacon scanning set up during the test does not carry
        // into the next one.
        BeaconTripEventsTest.forgetBeaconScanning();
    }

    @Test
    public void ordersShownAndScanOpensBeaconList() throws Exception {
        ScreenTestSupport.startBackend();
        JSONObject user = ScreenTestSupport.signIn("bea@example.com");
        // One product at 19.0 with quantity 2, so the order total checked later is 38.0.
        ScreenTestSupport.call("POST", "/premium/orders", new JSONObject().put("products", new JSONArray()
                .put(new JSONObject().put("name", "Beacon").put("price", 19.0).put("quantity", 2))), user.getString("token"));
        BeaconTripEventsTest.bluetoothOn(PSApplicationClass.getInstance());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the beacon settings, as the timeline fetches them, and a new beacon nearby; tracking runs, and with it the app's beacon scan
        JSONObject settings = ScreenTestSupport.call("GET", "/settings", null, user.getString("token"));
        RealmManager.getThreadRealm().executeTransaction(r -> r.createObjectFromJson(BeaconSetting.class, settings));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Major and minor are both 1. The UUID is taken from the stored settings'
        // default_beacon_uuid, so it matches the settings written above.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(BeaconTripEventsTest.iBeacon(MAC, settings.getString("default_beacon_uuid"), 1, 1));
        // startCommand(0, 1) passes flags 0 and start id 1 to the service.
        Robolectric.buildService(PSLocationService.class).create().startCommand(0, 1);

        PSBeaconMainActivity screen = Robolectric.buildActivity(PSBeaconMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PSBeaconMainActivity.class)).setup().get();
        LinearLayout orders = screen.findViewById(R.id.orders_container);
        // The orders list fills after a server call, so the test waits for its single row before
        // reading it.
        ScreenTestSupport.await(() -> orders.getChildCount() == 1);
        // The expected text is the submitted-status string after title-casing, compared with the
        // row's status view.
        assertEquals(nl.syvemex.passenger.utils.PassengerUtils.toTitleCase(screen.getString(R.string.order_status_submitted)), ((TextView) orders.getChildAt(0).findViewById(R.id.status)).getText().toString());
        assertTrue(orders.getChildAt(0).isShown());
        orders.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        PSOrderDetailsActivity order = Robolectric.buildActivity(PSOrderDetailsActivity.class, details).setup().get();
        // The total is formatted with the default locale and two decimals: 2 × 19.0 gives "38.00
        // EUR" in an English locale.
        assertEquals(String.format(java.util.Locale.getDefault(), "%.2f %s", 38.0, "EUR"), ((TextView) order.findViewById(R.id.order_total)).getText().toString());

        LinearLayout buttons = screen.findViewById(R.id.buttons_container);
        // The scan row is taken to be the last child of the buttons container. A button added
        // after it would receive this click instead.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PSBeaconsListActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to false, so a missing filter extra fails here just as a false
        // one does.
        assertTrue(next.getBooleanExtra("filter", false));
        // the beacon screen's scan finds the beacon and connects to it
        Robolectric.buildActivity(PSBeaconsListActivity.class, next).setup();
        // Runs until the beacon's device has at least one GATT connection, with 60 as the limit
        // passed to runFor.
        BeaconTripEventsTest.runFor(60, () -> !shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());
        // Exactly one connection is expected, so a second connect to the same beacon fails the
        // test.
        assertEquals(1, shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().size());
    }
}
