package nl.syvemex.passenger.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconMainActivity;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.services.BeaconBluetoothService;

/** Job 37: the beacon hub shows the user's beacon orders and starts the scan. */
@RunWith(RobolectricTestRunner.class)
public class BeaconMainTest {

    @Test
    public void showsOrdersAndStartsScan() throws Exception {
        ReflectionHelpers.setStaticField(BeaconBluetoothService.class, "instance", null);
        PSApplicationClass app = (PSApplicationClass) RuntimeEnvironment.getApplication();
        SignedInUser user = new SignedInUser(app, "beacon-hub@example.com");
        user.call("POST", "/premium/orders", new JSONObject().put("products",
                new JSONArray().put(new JSONObject().put("name", "Beacon").put("price", 25).put("quantity", 1))));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        PSBeaconMainActivity activity = Robolectric.buildActivity(PSBeaconMainActivity.class,
                new Intent(app, PSBeaconMainActivity.class).putExtra("autostart", true)).setup().get();
        LinearLayout orders = activity.findViewById(R.id.orders_container);
        for (int i = 0; i < 100 && orders.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, orders.getChildCount());

        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSBeaconsListActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("filter", false));
    }
}
